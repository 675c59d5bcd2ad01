/*
 * Lets the player pick which battle role an item chosen in ItemSelectScreen is used on, then sends
 * that choice to the server. createRes places the battle's roles into friend and enemy grids by
 * site number and filters them into the selective candidates using the item's type and rule. It
 * shadows those candidates and may cast at once when the choice is forced. A tap on a role sprite,
 * a tap on a head frame, or a row picked in BatNpcListScreen each ends in cast, which locks the
 * battle, sends one packet, sets havesend and calls GameManage.loadModule(null). The close button
 * goes back to the item screen without sending anything.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.tool.ItemLibrary;
import HD.ui.map.MapScreenUI;
import HD.ui.map.player.HeadFrameInterface;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameView;

/**
 * Implements AutoCloseConnect so the battle can close it through autoclose, and BarSelectCon so
 * BatNpcListScreen can report a pick through SelectAction.
 */
public class SelectObjectItemScreen extends engineModule.Module implements AutoCloseConnect, BarSelectCon{

	/**
	 * The Role in battle.htRole keyed by the map's own role key; its site direction decides which
	 * grid counts as friends.
	 */
	private Role player;
	private JBattle battle;
	/**关闭按钮*/
	private CloseBtn closeBtn;
	/**当前物品*/
	private ItemSelectScreen.PropShell shell;
	/**
	 * Candidate shells built by ruleitem; only these get shadows and react to taps or head frames.
	 */
	private Vector selective;
	/**
	 * Both grids are indexed [row][column]; initializeForceArray fills only columns 0 to 4, so the
	 * other slots stay null, and every loop skips nulls.
	 */
	private RoleShell[][] enemy;
	private RoleShell[][] friend;
	private ItemSelectScreen itemscreen;
	/**
	 * Set only by case 3 of rule.
	 */
	private boolean myself;
	/**
	 * Becomes true once cast has sent its packet; both pointer handlers return at once afterwards,
	 * so a second target cannot be sent.
	 */
	private boolean havesend;
	/**
	 * Every placed shell, friends first and then enemies, in grid order.
	 */
	private Vector intact;
	/**
	 * The shell most recently passed to SelectPress.
	 */
	private RoleShell last;

	public SelectObjectItemScreen (JBattle battle, ItemSelectScreen.PropShell shell, ItemSelectScreen itemscreen) {
		this.itemscreen = itemscreen;
		this.shell = shell;
		this.battle = battle;
		// Registers for auto-close; end removes the registration again.
		battle.addautoclose(this);
	}

	public void createRes () {
		selective = new Vector();
		// Must be set before initializeForceArray, which reads its site direction.
		player = (Role)battle.htRole.get(MapManage.role.getKey());
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
		enemy = new RoleShell[2][10];
		friend = new RoleShell[2][10];
		// The grids must be filled before initializeSelective and initializeIntact read them.
		initializeForceArray();
		initializeSelective();
		initializeIntact();
		// May already cast and leave here, before the head-area handler below is installed.
		checkselective();
		battle.getHeadArea().setEvent(new PlayerSelect());
	}
	
	/**
	 * Tapping a head frame casts straight on the matching candidate, skipping SelectPress, so no
	 * operation-data record is written; frames of non-candidates do nothing.
	 */
	private class PlayerSelect implements HeadAreaEventConnect {
		public void action(HeadFrameInterface hfi) {
			int id = hfi.getRole().getCode();
			// Compares the frame role's code with each candidate's getId, which is its role key.
			for (int i = 0; i < selective.size(); i++) {
				RoleShell rs = (RoleShell)selective.elementAt(i);
				if (rs.getId() == id) {
					cast((RoleShell)selective.elementAt(i));
					break;
				}
			}
		}
	}

	public void paint (Graphics g) {
		closeBtn.paint(g);
	}

	
	
	/**
	 * Only records press states, tried in order so the list arrow wins over anything under it; the
	 * actual choices happen on release.
	 */
	public void pointerPressed (int px, int py) {
		if (havesend) return;
		if (battle.getBattlenameList().ListArrowCollide(px, py)) {
			battle.getBattlenameList().arrowpush(true);
			return;
		} else if (battle.getBattlenameList().listcollideWish(px, py)) {
			battle.getBattlenameList().pointerPressed(px, py);
		} else if (closeBtn.collideWish(px, py)) {
			closeBtn.push(true);
		} else if (MapScreenUI.chatWindow.collideWish(px, py)) {
			MapScreenUI.chatWindow.pointerPressed(px, py);
		} else if (battle.getAutoLab().collide(px, py)) {
			
		} else if (battle.getBattlenameList().ListArrowCollide(px, py)) {
		} else if (battle.getBattlenameList().listcollideWish(px, py) && shell.getType() == 41 && ItemLibrary.getRule(shell.getId()) == 5) {
			battle.getBattlenameList().Namepush(true);
			battle.getBattlenameList().pointerPressed(px, py);
		} else if (battle.getHeadArea().collideWish(px, py)) {
			battle.getHeadArea().pointerPressed(px, py);
		}
	}
	
	/**
	 * Release handling decides the outcome: arrow and name-list releases stop early, then the
	 * close button, auto label, chat window, overlap list and finally a direct sprite hit are
	 * tried in turn.
	 */
	public void pointerReleased (int px, int py) {
		if (havesend) return;
		// Releasing an arrow press only clears that state, so the same gesture cannot also choose
		// a target.
		if (battle.getBattlenameList().Arrowispush()) {
			battle.getBattlenameList().arrowpush(false);
			return;
		} else if (battle.getBattlenameList().listcollideWish(px, py)) {
			return;
		}
		// Every release reaching here goes to the head area, whose PlayerSelect handler may cast.
		battle.getHeadArea().pointerReleased(px, py);
		if (closeBtn.ispush() && closeBtn.collideWish(px, py)) {
			closeBtn.action();
		} else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(px, py)) {
			battle.getAutoLab().action();
			// When the label has just switched auto mode on, the battle is locked and the screen
			// left without casting.
			if (JBattle.auto == 1) {
				battle.lock();
				GameManage.loadModule(null);
			}
		} else if (MapScreenUI.chatWindow.collideWish(px, py)) {
			MapScreenUI.chatWindow.pointerReleased(px, py);
		} else if (BatSelectbar(px, py)) {
			if (battle.getBattlenameList().Nameispush()) {
				battle.getBattlenameList().pointerReleased(px, py);
			}
		} else if (battle.getBattlenameList().Nameispush() && shell.getType() == 41 && ItemLibrary.getRule(shell.getId()) == 5) {
			battle.getBattlenameList().pointerReleased(px, py);
			
		} else {
			// Reached only when BatSelectbar found fewer than two candidates under the point, so
			// at most one SelectPress runs and casts.
			for (int i = 0; i < selective.size(); i++) {
				RoleShell rs = (RoleShell)selective.elementAt(i);
				if (rs.getRole().collideWish(px, py, battle.battle.standx, battle.battle.standy, GameView.battlecofX, GameView.battlecofY)) {
					SelectPress(rs);
				}
			}
		}
		// Press states are cleared after whichever branch ran, so a stale press cannot fire on a
		// later release.
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(px, py);
	}
	
	/**
	 * Gathers the roles of all candidates whose sprite contains the point, offset by the battle
	 * stand position and the view offset. Example: two overlapping candidates load
	 * BatNpcListScreen with both roles and return true; one or none load nothing and return false.
	 */
	private boolean BatSelectbar (int px, int py) {
		Vector v = null;
		for (int i = 0; i < selective.size(); i++) {
			RoleShell rs = (RoleShell)selective.elementAt(i);
			if (rs.getRole().collideWish(px, py, battle.battle.standx, battle.battle.standy, GameView.battlecofX, GameView.battlecofY)) {
				if (v == null) {
					v = new Vector();
				}
				v.addElement(rs.getRole());
			}
		}
		if (v != null && v.size() > 1) {
			GameManage.loadModule(new BatNpcListScreen(v, battle, this));
			return true;
		}
		return false;
	}
	
	
	/**
	 * Clears the arrow on every shell in both grids, records the choice in the battle's operation
	 * data, then casts, which ends the screen.
	 */
	public void SelectPress (RoleShell rs) {
		last = rs;
		for (int j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if (friend[j][k] != null) {
					friend[j][k].select(false);
				}
			}
		}
		for (int j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if (enemy[j][k] != null) {
					enemy[j][k].select(false);
				}
			}
		}
		operationcheck(rs);
		cast(rs);
	}
	
	/**
	 * BarSelectCon callback: finds the candidate whose role code equals code; a code matching no
	 * candidate does nothing.
	 */
	public void SelectAction (int code) {
		for (int i = 0; i < selective.size(); i++) {
			RoleShell sell = (RoleShell)selective.elementAt(i);
			if (sell.getRole().getCode() == code) {
				SelectPress(sell);
				break;
			}
		}
	}
	
	
	/**
	 * Unselects and drops the shadow of every placed shell in both grids, not just the candidates.
	 */
	private void RemoveShadow () {
		for (int j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if (friend[j][k] != null) {
					friend[j][k].select(false);
					friend[j][k].removeShadow();
				}
			}
		}
		for (int j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if (enemy[j][k] != null) {
					enemy[j][k].select(false);
					enemy[j][k].removeShadow();
				}
			}
		}
	}
	
	/**
	 * Teardown: clears effects and leaves the battle's auto-close list.
	 */
	public void end () {
		RemoveShadow();
		battle.removeautoclose(this);
	}
	
	/**
	 * Stores the shell under the key "SelectObjectItemScreen"; it is rewritten only when no entry
	 * exists or the stored id differs, so choosing the same role again keeps the entry.
	 */
	private void operationcheck (RoleShell sell) {
		if (battle.getoperationdata().getCon("SelectObjectItemScreen") == null) {
			battle.getoperationdata().setData("SelectObjectItemScreen", sell);
		} else if (battle.getoperationdata().getCon("SelectObjectItemScreen").getId() != sell.getId()) {
			battle.getoperationdata().setData("SelectObjectItemScreen", sell);
		}
	}
	
	/**
	 * Casts without waiting for a tap in the forced cases: exactly one candidate, or several when
	 * the item id is 73 or the scope is 2. Several candidates then go to the first one, which in
	 * grid order is row 0 columns 0 to 4 before row 1. With no candidates nothing happens and only
	 * the close button leaves.
	 */
	private void checkselective () {
		if (!selective.isEmpty()) {
			if (selective.size() == 1) {
				cast((RoleShell)selective.firstElement());
			} else {
				if (shell.getId() == 73) {
					cast((RoleShell)selective.firstElement());
				} else if (shell.getScope() == 2) {
					cast((RoleShell)selective.firstElement());
				}
			}
		}
	}
	
	/**
	 * Packet body: byte -10, int item code, int target role key, sent as message 111. The battle
	 * is locked and havesend set just before sending.
	 */
	private void cast (RoleShell sell) {
		try {
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			GameDataOutputStream outputStream = new GameDataOutputStream(bas);
			outputStream.writeByte(-10);
			outputStream.writeInt(shell.getCode());
			outputStream.writeInt(sell.getRole().getKey());
			byte[] bs = bas.toByteArray();
			bas.close();
			outputStream.close();
			if (bs != null) {
				battle.lock();
				havesend = true;
				GameManage.net.sendData((byte) 111, bs);
				RemoveShadow();
			}
		} catch (Exception ex) {
			// On failure the battle stays unlocked and havesend stays false, yet the screen below
			// is still left.
			ex.printStackTrace();
		}
		// Runs whether or not the packet went out.
		GameManage.loadModule(null);
	}
	
	private void select (RoleShell rs) {
		rs.select(true);
	}
	
	//初始化界面全员
	private void initializeIntact () {
		// Built after the grids so it holds every placed shell.
		intact = new Vector();
		for (int j = 0; j < friend.length; j++) {
			for (int k = 0; k < friend[j].length; k++) {
				if (friend[j][k] != null) {
					intact.addElement(friend[j][k]);
				}
			}
		}
		for (int j = 0; j < enemy.length; j++) {
			for (int k = 0; k < enemy[j].length; k++) {
				if (enemy[j][k] != null) {
					intact.addElement(enemy[j][k]);
				}
			}
		}
	}
	
	
	private void initializeSelective () {
		// Replaces the empty Vector made in createRes; the rule number comes from ItemLibrary by
		// item id.
		selective = ruleitem(shell.getType(), ItemLibrary.getRule(shell.getId()));
		for (int i = 0; i < selective.size(); i++) {
			((RoleShell)selective.elementAt(i)).addShadow();
		}
	}
	
	/**
	 * Maps site numbers to grid slots. Sites 1 to 10 belong to the player's side when its site
	 * direction is 0, otherwise sites 11 to 20 do. Sites outside 1 to 20 are skipped, and a
	 * repeated site overwrites the earlier shell.
	 */
	private void initializeForceArray () {
		Enumeration enumeration = battle.htRole.elements();
		if (player.getSiteDirect() == 0) {
			while (enumeration.hasMoreElements()) {
				Role role = (Role)enumeration.nextElement();
				switch (role.getSiteNumber()) {
					// In sites 1 to 10, odd sites go to row 0 and even ones to row 1, column
					// (site-1)/2; example: site 7 gives [0][3], site 8 gives [1][3].
					case 1:
						friend[0][0] = new RoleShell(role);
						break;
					case 2:
						friend[1][0] = new RoleShell(role);
						break;
					case 3:
						friend[0][1] = new RoleShell(role);
						break;
					case 4:
						friend[1][1] = new RoleShell(role);
						break;
					case 5:
						friend[0][2] = new RoleShell(role);
						break;
					case 6:
						friend[1][2] = new RoleShell(role);
						break;
					case 7:
						friend[0][3] = new RoleShell(role);
						break;
					case 8:
						friend[1][3] = new RoleShell(role);
						break;
					case 9:
						friend[0][4] = new RoleShell(role);
						break;
					case 10:
						friend[1][4] = new RoleShell(role);
						break;
					// In sites 11 to 20 the parity flips: even sites go to row 0, odd ones to row
					// 1, column (site-11)/2; example: site 14 gives [0][1], site 11 gives [1][0].
					case 11:
						enemy[1][0] = new RoleShell(role);
						break;
					case 12:
						enemy[0][0] = new RoleShell(role);
						break;
					case 13:
						enemy[1][1] = new RoleShell(role);
						break;
					case 14:
						enemy[0][1] = new RoleShell(role);
						break;
					case 15:
						enemy[1][2] = new RoleShell(role);
						break;
					case 16:
						enemy[0][2] = new RoleShell(role);
						break;
					case 17:
						enemy[1][3] = new RoleShell(role);
						break;
					case 18:
						enemy[0][3] = new RoleShell(role);
						break;
					case 19:
						enemy[1][4] = new RoleShell(role);
						break;
					case 20:
						enemy[0][4] = new RoleShell(role);
						break;
				}
			}
		} else {
			while (enumeration.hasMoreElements()) {
				Role role = (Role)enumeration.nextElement();
				switch (role.getSiteNumber()) {
					case 1:
						enemy[0][0] = new RoleShell(role);
						break;
					case 2:
						enemy[1][0] = new RoleShell(role);
						break;
					case 3:
						enemy[0][1] = new RoleShell(role);
						break;
					case 4:
						enemy[1][1] = new RoleShell(role);
						break;
					case 5:
						enemy[0][2] = new RoleShell(role);
						break;
					case 6:
						enemy[1][2] = new RoleShell(role);
						break;
					case 7:
						enemy[0][3] = new RoleShell(role);
						break;
					case 8:
						enemy[1][3] = new RoleShell(role);
						break;
					case 9:
						enemy[0][4] = new RoleShell(role);
						break;
					case 10:
						enemy[1][4] = new RoleShell(role);
						break;
					case 11:
						friend[1][0] = new RoleShell(role);
						break;
					case 12:
						friend[0][0] = new RoleShell(role);
						break;
					case 13:
						friend[1][1] = new RoleShell(role);
						break;
					case 14:
						friend[0][1] = new RoleShell(role);
						break;
					case 15:
						friend[1][2] = new RoleShell(role);
						break;
					case 16:
						friend[0][2] = new RoleShell(role);
						break;
					case 17:
						friend[1][3] = new RoleShell(role);
						break;
					case 18:
						friend[0][3] = new RoleShell(role);
						break;
					case 19:
						friend[1][4] = new RoleShell(role);
						break;
					case 20:
						friend[0][4] = new RoleShell(role);
						break;
				}
			}
		}
	}
	
	/**
	 * Builds a target list for action code p; codes other than 1 to 7 give an empty Vector.
	 */
	private Vector rule (int p) {
		byte wq;
		Vector v = new Vector();
		switch (p) {
			case 1:
				wq = player.getWeapon();
				// Weapons 4, 5 and 6 may reach any living enemy; other weapons get one target per
				// column as in case 2.
				if (wq == 4 || wq == 5 || wq == 6) {
					for (int j = 0; j < enemy.length; j++) {
						for (int k = 0; k < enemy[j].length; k++) {
							if (enemy[j][k] != null && !enemy[j][k].getRole().dead()) {
								v.addElement(enemy[j][k]);
							}
						}
					}
				} else {
					// Per column, a living row-1 enemy is taken, otherwise a living row-0 enemy;
					// example: dead [1][2] and living [0][2] add [0][2].
					for (int i = 0; i < enemy[1].length; i++) {
						if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
							v.addElement(enemy[1][i]);
						} else if (enemy[0][i] != null && !enemy[0][i].getRole().dead()) {
							v.addElement(enemy[0][i]);
						}
					}
				}
				break;
			case 2:
				for (int i = 0; i < enemy[1].length; i++) {
					if (enemy[1][i] != null && !enemy[1][i].getRole().dead()) {
						v.addElement(enemy[1][i]);
					} else if (enemy[0][i] != null && !enemy[0][i].getRole().dead()) {
						v.addElement(enemy[0][i]);
					}
				}
				break;
			case 3://只需要点击玩家，无需该选择
				myself = true;
				break;
			case 4:
				for (int j = 0; j < friend.length; j++) {
					for (int k = 0; k < friend[j].length; k++) {
						if (friend[j][k] != null && !friend[j][k].getRole().dead()) {
							v.addElement(friend[j][k]);
						}
					}
				}
				break;
			case 5:
				for (int j = 0; j < enemy.length; j++) {
					for (int k = 0; k < enemy[j].length; k++) {
						if (enemy[j][k] != null && !enemy[j][k].getRole().dead()) {
							v.addElement(enemy[j][k]);
						}
					}
				}
				break;
			case 6:
				for (int j = 0; j < friend.length; j++) {
					for (int k = 0; k < friend[j].length; k++) {
						// Only dead friends qualify here.
						if (friend[j][k] != null && friend[j][k].getRole().dead()) {
							v.addElement(friend[j][k]);
						}
					}
				}
				break;
			case 7:
				for (int j = 0; j < friend.length; j++) {
					for (int k = 0; k < friend[j].length; k++) {
						if (friend[j][k] != null && !friend[j][k].getRole().dead()) {
							// Skips the player by comparing each role code with the player's key.
							if (friend[j][k].getRole().getCode() != player.getKey()) {
								v.addElement(friend[j][k]);
							}
						}
					}
				}
				break;
		}
		return v;
	}
	
	// 玩家行动对应相应的类型
	public Vector ruleitem (int type, int rule) {
		Vector v = new Vector();
		switch (type) {
			case 41://道具格
				switch (rule) {
					// These rules yield no candidates, so checkselective does nothing and no
					// shadows appear.
					case 1:
					case 2:
					case 3:
					case 6:
						break;
					case 4:
						for (int j = 0; j < friend.length; j++) {
							for (int k = 0; k < friend[j].length; k++) {
								if (friend[j][k] != null && !friend[j][k].getRole().dead()) {
									v.addElement(friend[j][k]);
								}
							}
						}
						break;
					case 7:
						for (int j = 0; j < friend.length; j++) {
							for (int k = 0; k < friend[j].length; k++) {
								if (friend[j][k] != null && !friend[j][k].getRole().dead()) {
									if (friend[j][k].getRole().getCode() != player.getKey()) {
										v.addElement(friend[j][k]);
									}
								}
							}
						}
						break;
					// Unlike rule 7, dead friends are kept; only the player is left out.
					case 8:
						for (int j = 0; j < friend.length; j++) {
							for (int k = 0; k < friend[j].length; k++) {
								if (friend[j][k] != null) {
									if (friend[j][k].getRole().getCode() != player.getKey()) {
										v.addElement(friend[j][k]);
									}
								}
							}
						}
						break;
					case 5:
						for (int j = 0; j < enemy.length; j++) {
							for (int k = 0; k < enemy[j].length; k++) {
								if (enemy[j][k] != null && !enemy[j][k].getRole().dead()) {
									v.addElement(enemy[j][k]);
								}
							}
						}
						break;
				}
				break;

			case 1:
				for (int j = 0; j < friend.length; j++) {
					for (int k = 0; k < friend[j].length; k++) {
						if (friend[j][k] != null && !friend[j][k].getRole().dead()) {
							v.addElement(friend[j][k]);
						}
					}
				}
				break;
		}
		return v;
	}

	/**
	 * Leaves the screen without sending; shadows are removed by end, not here.
	 */
	public void autoclose () {
		GameManage.loadModule(null);
	}

	public boolean canselect () {
		return false;
	}

	/**
	 * Wraps a Role with its own shadow and arrow effect instances, so adding or removing them
	 * touches only this screen's effects on that role.
	 */
	private class RoleShell implements BattleSelectConnect {
		private Role role;
		/**阴影效果*/
		private RoleEffectConnect shadow;
		/**选择箭头*/
		private RoleEffectConnect arrow;
		private boolean selected;

		public RoleShell (Role role) {
			this.role = role;
			shadow = new ShadowEffect();
			arrow = new ArrowEffect();
		}

		public Role getRole () {
			return role;
		}
		
		public void addShadow () {
			role.roleEffect.addBottomEffect(shadow);
		}
		
		public void removeShadow () {
			role.roleEffect.removeBottomEffect(shadow);
		}
		
		/**
		 * Tracks the flag and adds or removes the arrow as a top effect.
		 */
		public void select (boolean p) {
			selected = p;
			if (p) {
				role.roleEffect.addTopEffect(arrow);
			} else {
				role.roleEffect.removeTopEffect(arrow);
			}
		}

		public boolean isSelected () {
			return selected;
		}
		
		public void push (boolean state) {
		}

		public int getX () {
			return role.getSJX();
		}

		public int getY () {
			return role.getSJY();
		}

		/**
		 * The role key; used for operation-data comparison and head-frame matching.
		 */
		public int getId () {
			return role.getKey();
		}

		public int getSite () {
			return 0;
		}
	}

	/**关闭按钮*/
	private class CloseBtn extends BackLab {

		public CloseBtn (int x, int y, int r) {
			super(x, y, r);
		}

		/**
		 * Re-shows the item screen, resets the battle menu, plays the back sound and leaves this
		 * screen; no packet is sent.
		 */
		public void action () {
			push(true);
			itemscreen.setshow(true);
			battle.battlemenureset();
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}
}
