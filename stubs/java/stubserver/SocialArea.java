/*
 * Stand-in server part (see GameServer and Area): social: chat, friends, mail; guild; the system menu (jobs/5-social-system.md).
 */
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import streamPack.GameDataInputStream;

class SocialArea extends Area {
	/** the system menu's settings mask (HD.ui.configset.ConfigStatus): bit 1 friend requests, 2 challenges, 4 trade, 5 team invites */
	static final int FRIEND = 1, TRADE = 4, TEAM = 5;
	/** a new role allows all four */
	static final int ALL_ALLOWED = 1 << FRIEND | 1 << 2 | 1 << TRADE | 1 << TEAM;

	/** per role key: the settings mask */
	final Map<Integer, Integer> settings = new HashMap<Integer, Integer>();

	SocialArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 71: { // system settings (ConfigStatus.SystemReply): byte 0 query, or byte 1 and the mask to keep
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 0) {
				r.writeInt(setting(s.role.key));
			} else {
				synchronized (this) {
					settings.put(s.role.key, in.readInt());
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 206: { // back to town (sent as -50; ReturnCity, MainRequestToTown): no reply of its own, the map change (27, as a door)
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			GameServer.MapData town = server.map(GameServer.FIRST_MAP);
			synchronized (server) {
				s.role.mapNo = GameServer.FIRST_MAP;
				s.role.col = town.startCol;
				s.role.row = town.startRow;
			}
			Reply r = new Reply(); // MapManage.TransMap, read by MapTrans
			r.writeByte(0);
			r.writeInt(s.role.mapNo);
			r.writeByte(town.cols);
			r.writeByte(town.rows);
			r.writeByte(0);
			r.writeByte(0);
			r.writeByte(0);
			s.send(27, r);
			return true;
		}
		default:
			return false;
		}
	}

	/** the role's settings mask */
	synchronized int setting(int roleKey) {
		Integer v = settings.get(roleKey);
		return v != null ? v : ALL_ALLOWED;
	}

	/** whether the role allows that (FRIEND, TRADE, TEAM) */
	boolean allows(int roleKey, int bit) {
		return (setting(roleKey) & 1 << bit) != 0;
	}
}
