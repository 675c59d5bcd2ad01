/*
 * Shows the finals battle list, reusing the parent's panel, rows, paging and reply parsing, but
 * requesting pages with sub-command 12 and watching with 13, neither of which carries a team id.
 * Closing the panel returns to ServerBattleBaseScreen instead of the team list.
 */
package HD.crossservice;

import HD.connect.EventConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;

import JObject.ImageObject;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class BestBattleListScreen extends BattleListScreen {

	public BestBattleListScreen(ServerTeamData team) {
		super(team);
	}

	/**
	 * A compile-time constant, so it already holds 3 when the parent constructor calls init,
	 * before this class's fields are set.
	 */
	private final byte LIMIT = 3;

	/**
	 * Replaces the close listener and text title that Plate sets with its own, and always asks for
	 * the page starting at record 0.
	 */
	@Override
	protected void init() {

		plate = new Plate();

		plate.setOnCloseListener(new EventConnect() {

			@Override
			public void action() {
				GameManage.remove(BestBattleListScreen.this);
				GameManage.loadModule(new ServerBattleBaseScreen());
				Config.battleBackModule=null;
			}
		});

		ImageObject title=new ImageObject(ImageReader.getImage("title_finals.png", 5));
		plate.setTitle(title);
		
		send(0);
	}

	@Override
	protected void send(int startid) {

		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte(12);
			gdos.writeInt(startid);
			gdos.writeInt(startid + LIMIT);
			stream.send((byte) -70);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void watch(int id) {
		Config.lockScreen();
		try {
			GameManage.net.addReply(new BattleListReply());
			SendStream stream = new SendStream();
			GameDataOutputStream gdos = stream.getGdos();
			gdos.writeByte(13);
			gdos.writeInt(id);
			stream.send((byte) -70);
		} catch (Exception e) {
			e.printStackTrace();
			GameManage.net.removeReply(String.valueOf(186));
			Config.UnlockScreen();
		}
	}

}
