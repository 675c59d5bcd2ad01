/*
 * Lets the player pick a battle target for the chosen skill or magic, then encodes that choice
 * into a command packet and sends it with code 111. createRes resolves the player's own Role and
 * places every role into a friend grid and an enemy grid. It then filters those grids through the
 * skill's rule into the candidate list, marks each candidate with a shadow, and may pick a target
 * automatically. A target can come from a tap on a role, from the battle name list, from the
 * overlap list screen or from a head frame, and all of these paths end in cast. cast records the
 * target in the battle's operation data, sends the packet, locks the battle and sets havesend,
 * which shuts off further input. The close button goes back to whichever menu opened this screen,
 * and end strips the effects added here.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.connect.SelectObjectEventConnect;
import HD.battle.effect.connect.ArrowEffect;
import HD.battle.effect.connect.RoleEffectConnect;
import HD.battle.effect.connect.ShadowEffect;
import HD.battle.screen.npcbar.BarSelectCon;
import HD.battle.screen.npcbar.BatNpcListScreen;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.BattleSelectConnect;
import HD.connect.HeadAreaEventConnect;
import HD.messagebox.MessageBox;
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
 * Every constructor registers this screen with the battle's auto-close list, and end() removes it
 * again, so the two calls must stay paired.
 */
public class SelectObjectScreen extends engineModule.Module implements AutoCloseConnect,BarSelectCon {

	private CloseBtn closeBtn;
	/**
	 * Grids are indexed [row][column], with 2 rows and 10 columns; initializeForceArray fills only
	 * columns 0 to 4, and a null slot means no role stands at that site.
	 */
	private RoleShell[][] enemy;
	private RoleShell[][] friend;
	/**
	 * Most recent pick, set by SelectPress and by the name-list branch of pointerReleased.
	 */
	private RoleShell last;
	/**
	 * Candidates produced by rule(); only roles in this list react to taps, to the name list, to
	 * SelectAction and to head-frame picks.
	 */
	private Vector selective;
	/**
	 * Every non-null shell from both grids, friends first.
	 */
	private Vector intact;
	private SelectObjectEventConnect event;
	private MagicTypeScreen magictype;
	private SkillSelectiveScreen skill;
	private JBattle battle;
	/**
	 * Set when there are no candidates; the next paint consumes it by firing the close button's
	 * action, so the screen closes itself.
	 */
	boolean novecclose;
	private Role player;
	/**
	 * Set by rule 3; paint then sends a command aimed at the player on its first frame and closes
	 * the screen.
	 */
	private boolean myself;
	/**
	 * True once a command packet has gone out; pointer press and release are ignored and the close
	 * button is no longer drawn.
	 */
	private boolean havesend;

	/**
	 * With a skill screen, closing returns to that screen, and a single candidate is cast on
	 * automatically in checkselective.
	 */
	public SelectObjectScreen(JBattle battle, SkillSelectiveScreen skill,
			SelectObjectEventConnect event) {
		this.event = event;
		this.skill = skill;
		this.battle = battle;
		battle.addautoclose(this);
	}
	
	/**
	 * With a magic-type screen, its scope replaces the skill's scope in select and is written as
	 * the last byte of the default packet in cast.
	 */
	public SelectObjectScreen(JBattle battle, MagicTypeScreen magictype,
			SelectObjectEventConnect event) {
		this.event = event;
		this.magictype = magictype;
		this.battle = battle;
		battle.addautoclose(this);
	}
	
	/**
	 * Without a parent screen, closing returns to the battle's own menu.
	 */
	public SelectObjectScreen(JBattle battle,
			SelectObjectEventConnect event) {
		this.event = event;
		this.battle = battle;
		battle.addautoclose(this);		
	}

	/**
	 * Order matters: player must be known before initializeForceArray and rule() read its site
	 * direction, weapon and key; the grids must exist before the candidates are built; and
	 * checkselective needs the finished candidate list.
	 */
	@Override
	public void createRes() {
		selective = new Vector();
		// The player's own battle role is looked up in the event's role table by the map role's
		// key.
		player = (Role)event.getHtRole().get(MapManage.role.getKey());
		
		// The close button sits 10 px from the right edge and 195 px above the bottom of the
		// canvas.
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height-195,10);

		enemy = new RoleShell[2][10];
		friend = new RoleShell[2][10];
		initializeForceArray();
		initializeSelective();
		initializeIntact();
		checkselective();
		// Replaces the head area's handler so that tapping a head frame casts on the matching
		// candidate.
		battle.getHeadArea().setEvent(new PlayerSelect());
	}

	/**
	 * Drawing is also where deferred work runs: the self-target send and the automatic close both
	 * happen here.
	 */
	@Override
	public void paint(Graphics g) {
		// Packet layout matches the default branch of cast: skill id byte, skill level byte, the
		// player's key as an int, then target byte 0.
		if(myself){
			myself=false;
			
			//发送瞬间命令数据
			try {
				ByteArrayOutputStream bo=new ByteArrayOutputStream();
				GameDataOutputStream dio=new GameDataOutputStream(bo);
				dio.writeByte(event.getSkill().getId());
				dio.writeByte(event.getSkill().getLevel());
				dio.writeInt(player.getKey());
				dio.writeByte(0);
				byte[] b=bo.toByteArray();
				bo.close();
				dio.close();
				
				// The battle is locked and havesend is set before sending, so no touch can start a
				// second command.
				battle.lock();
				havesend=true;
				GameManage.net.sendData((byte) 111, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sits outside the try, so the screen closes even when building or sending the packet
			// threw.
			GameManage.loadModule(null);
			return;
		}
		
		
		if(!havesend){
			closeBtn.paint(g);
		}
		if(novecclose){
			novecclose=false;
			closeBtn.action();
		}
	}

	/**
	 * Presses only update pushed states in priority order: close button, auto label, chat window,
	 * name-list arrow, name list, head area; role targets are chosen on release.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (havesend)
			return;
		if (closeBtn.collideWish(x, y)) {
			closeBtn.push(true);
		} else {
			// A press on the auto label is swallowed here, so nothing beneath it reacts.
			if (battle.getAutoLab().collide(x,y)){
			}
			else
				if(MapScreenUI.chatWindow.collideWish(x,y)){
					MapScreenUI.chatWindow.pointerPressed(x,y);
			}else{
				// The arrow press returns early so the name list is not also marked pushed.
				if(battle.getBattlenameList().ListArrowCollide(x,y)){
					battle.getBattlenameList().arrowpush(true);
					return;
				}
		if (battle.getBattlenameList().listcollideWish(x,y)) {
			battle.getBattlenameList().Namepush(true);
			battle.getBattlenameList().pointerPressed(x, y);
		}else 
			if(battle.getHeadArea().collideWish(x, y)){
				battle.getHeadArea().pointerPressed(x, y);	
			}
			}
		}
	}

	/**
	 * Release resolves the action: close, auto toggle, chat, overlapping roles, a single role, or
	 * a pick from the name list. At the end the pushed flags are reset on every path except the
	 * early returns.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if (havesend)
			return;
		// An arrow release returns before the other pushed flags are cleared.
		if (battle.getBattlenameList().Arrowispush()) {
			battle.getBattlenameList().arrowpush(false);
			return;
		}
		// The head area gets every release, before any other check, so head-frame picks work
		// whatever else was hit.
		battle.getHeadArea().pointerReleased(x, y);
		// Close fires only when both the press and the release landed on the button.
		if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
			closeBtn.action();
		} else{
			if (battle.getAutoLab().ispush()
					&& battle.getAutoLab().collide(x,y)) {
				battle.getAutoLab().action();
			// If the auto toggle turned auto mode on (auto == 1), the battle is locked and the
			// screen closes without casting.
			if(JBattle.auto==1){
				battle.lock();
				GameManage.loadModule(null);
			}
				}else{
			if(MapScreenUI.chatWindow.collideWish(x,y))MapScreenUI.chatWindow.pointerReleased(x,y);
			else
			if (BatSelectbar(x, y)){
				if(battle.getBattlenameList().Nameispush()){
					battle.getBattlenameList().pointerReleased(x, y);
				}
			}else{
				// Because BatSelectbar already handled touches covering two or more candidates, at
				// most one candidate can match here.
				boolean ison = false;
		for (int i = 0; i < selective.size(); i++) {
			RoleShell r = (RoleShell) (selective.elementAt(i));
		if(r.getRole().collideWish(x, y, battle.battle.standx, battle.battle.standy,GameView.battlecofX, GameView.battlecofY)){
					SelectPress(r);
					ison = true;
				}
			}
		
		// A miss on every role falls back to the name list, but only when it was pressed and the
		// release is inside it: its selection is cleared, the list picks anew, and the pick is
		// matched by key to a candidate.
		if (!ison) {
					if(battle.getBattlenameList().Nameispush()){
			boolean pointspush=false;
			if(battle.getBattlenameList().listcollideWish(x,y))pointspush=true;
			if(pointspush){
			battle.getBattlenameList().ClearSelectRole();
					battle.getBattlenameList().pointerReleased(x, y);
			
			if(battle.getBattlenameList().getSelectRole()!=null){
				for (int i = 0; i < selective.size(); i++) {
					RoleShell r = (RoleShell) (selective.elementAt(i));
					if(r.role.getKey()==battle.getBattlenameList().getSelectRole().getKey()){
							last = r;
							operationcheck(last);
							cast(last);
							break;
						}
					}
				}
		}
		}
				} else {
					// A role was hit while the name list was also pressed; the release is still
					// forwarded so the list can finish its own press.
					if(battle.getBattlenameList().Nameispush()){
					battle.getBattlenameList().pointerReleased(x, y);
					}
				}
			}
		}
		}
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(x,y);
	}

	/**
	 * Dragging never casts; it only scrolls the name list, and it is ignored while the list arrow
	 * is pushed.
	 */
	@Override
	public void pointerDragged(int x, int y) {
		if (battle.getBattlenameList().Arrowispush()) {//获取箭头点击状态
			return;
		}
		if (battle.getBattlenameList().listcollideWish(x,y)) {
			battle.getBattlenameList().pointerDragged(x, y);
		}
	}

	/**
	 * Collects the role of each candidate whose hit box contains the point. Two or more open a
	 * BatNpcListScreen with this screen as its BarSelectCon callback and return true; zero or one
	 * return false.
	 */
	private boolean BatSelectbar(int x, int y) {
		Vector v = null;
		for (int i = 0; i < selective.size(); i++) {
			RoleShell r = (RoleShell)selective.elementAt(i);
			if (r.getRole().collideWish(x, y, battle.battle.standx, battle.battle.standy, GameView.battlecofX, GameView.battlecofY)) {
				if (v == null) {
					v = new Vector();
				}
				v.addElement(r.getRole());
			}
		}
		if (v != null) {
			if(v.size()>1){
				GameManage.loadModule(new BatNpcListScreen(v,battle,this));
				return true;
			}
		}
		return false;
	}

	 /**
	  * Clears the arrow on every shell in both grids, records r as the last pick and the stored
	  * operation target, then sends the command.
	  */
	 public void SelectPress(RoleShell r) {
		last = r;
		 for (int j = 0; j < friend.length; j++) {
			 for (int i = 0; i < friend[j].length; i++) {
				 if (friend[j][i] != null)
					 friend[j][i].select(false);
				 }
			 }
		 for (int j = 0; j < enemy.length; j++) {
			 for (int i = 0; i < enemy[j].length; i++) {
				 if (enemy[j][i] != null)
					 enemy[j][i].select(false);
				 }
			 }
		 operationcheck(r);
		 cast(r);
	 }
	
	 /**
	  * Matches by role code rather than key; only the first candidate with that code is used.
	  */
	 @Override
	 public void SelectAction(int code) {
		 for (int i = 0; i < selective.size(); i++) {
			 RoleShell r = (RoleShell) (selective.elementAt(i));
			 if (r.getRole().getCode() == code) {
				 SelectPress(r);
				break;
				}
			}
	 }

	/**
	 * Removes both the arrow and the shadow from every shell. It runs after a successful cast and
	 * from end().
	 */
	private void RemoveShadow() {
		for (int j = 0; j < friend.length; j++) {
			for (int i = 0; i < friend[j].length; i++) {
				if (friend[j][i] != null){
					friend[j][i].select(false);
					friend[j][i].removeShadow();
				}
			}
		}

		for (int j = 0; j < enemy.length; j++) {
			for (int i = 0; i < enemy[j].length; i++) {
				if (enemy[j][i] != null){
					enemy[j][i].select(false);
					enemy[j][i].removeShadow();
				}
			}
		}
	}
	
	@Override
	public void end() {
		RemoveShadow();
		event.end();
		battle.removeautoclose(this);
	}
	
	/**
	 * Stores r under the key "SelectObjectScreen" only when nothing is stored yet or the stored id
	 * differs; cast then overwrites it anyway.
	 */
	private void operationcheck(RoleShell r){
		if(battle.getoperationdata().getCon("SelectObjectScreen")==null){
			battle.getoperationdata().setData("SelectObjectScreen", r);
		}else{
			if(battle.getoperationdata().getCon("SelectObjectScreen").getId()!=r.getId()){
				battle.getoperationdata().setData("SelectObjectScreen", r);
			}
		}
	}
	
	/**
	 * With exactly one candidate, it casts only when a skill screen opened this screen. With
	 * several candidates and no magic screen, it casts on the first one when the skill id is 61.
	 * Rule 3 also leaves the list empty and sets novecclose, but paint handles myself first and
	 * returns.
	 */
	private void checkselective(){
		//检查可选目标,如果条件不符合... 自动选择
		if (!selective.isEmpty()) {
			if (selective.size() == 1) {
				if(skill!=null){
					cast((RoleShell) (this.selective.firstElement()));	
				}
			} else {
				if(magictype!=null){
					magictype.getScope();	
				}else{
					if(event!=null){
						if(event.getSkill().getId()==61){
							cast((RoleShell) (this.selective.firstElement()));		
						}
					}
				}
			}
		} else {
			novecclose=true;
			// The no-target message is skipped for skill ids 10 and 11; the screen still closes on
			// the next paint.
			if((event.getSkill().getId()!=11)&&(event.getSkill().getId()!=10))MessageBox.getInstance().sendMessage("没有可选择的人物！");
		}
	}

	/**
	 * Builds the packet per skill id: 15 sends only its id byte; 31 sends its id byte plus the
	 * target key as an int; any other id sends id, level, target key and a scope byte, which is
	 * the magic scope or 0.
	 */
	private void cast(RoleShell r) {
		battle.getoperationdata().setData("SelectObjectScreen", r);
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream dio = new GameDataOutputStream(bo);
			byte[] b = null;
			switch (event.getSkill().getId()) {
			case 15:
				dio.writeByte(15);
				b = bo.toByteArray();
				break;
				
			case 31:
				dio.writeByte(31);
				dio.writeInt(r.getRole().getKey());
				b = bo.toByteArray();
				break;
				
			default:
				dio.writeByte(event.getSkill().getId());
				dio.writeByte(event.getSkill().getLevel());
				dio.writeInt(r.getRole().getKey());
				byte target;
				if(magictype!=null){
					target=magictype.getScope();	
				}else{
					target=0;
				}
				
				dio.writeByte(target);
				b = bo.toByteArray();
				break;
			}
			bo.close();
			dio.close();
			// On success the event is notified first, then havesend and the lock block further
			// input. If an exception was thrown, none of this runs and the player can pick again.
			if (b != null) {
				event.action();
				havesend=true;
				battle.lock();
				GameManage.net.sendData((byte) 111, b);
				RemoveShadow();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks arrows by scope: 0 marks the target alone; 1 marks the target plus its live orthogonal
	 * neighbours; 2 marks every live role on the target's side; any other value marks the target
	 * alone. With scope 1 and a target at enemy[1][2], enemy[0][2], enemy[1][1] and enemy[1][3]
	 * are marked if they are alive.
	 */
	private void select(RoleShell r) {
		byte scope = event.getSkill().getScope();
		if (magictype != null) {
			scope = magictype.getScope();
		}
		if (scope == 0) {
			r.select(true);
		} else if (scope == 1) {
			//选中目标及其相邻的存活角色
			r.select(true);
			// The side is the friend grid when the target shares the player's site direction, and
			// the enemy grid otherwise.
			RoleShell[][] side = r.getRole().getSiteDirect() == player.getSiteDirect() ? friend : enemy;
			for (int j = 0; j < side.length; j++) {
				for (int i = 0; i < side[j].length; i++) {
					// Neighbours are marked only when the target itself is alive; break leaves
					// just the column loop.
					if (side[j][i] != null && !side[j][i].getRole().dead() && side[j][i] == r) {
						if (j - 1 >= 0 && side[j - 1][i] != null && !side[j - 1][i].getRole().dead())
							side[j - 1][i].select(true);
						if (j + 1 <= side.length - 1 && side[j + 1][i] != null && !side[j + 1][i].getRole().dead())
							side[j + 1][i].select(true);
						if (i - 1 >= 0 && side[j][i - 1] != null && !side[j][i - 1].getRole().dead())
							side[j][i - 1].select(true);
						if (i + 1 <= side[j].length - 1 && side[j][i + 1] != null && !side[j][i + 1].getRole().dead())
							side[j][i + 1].select(true);
						break;
					}
				}
			}
		} else if (scope == 2) {
			//选中目标一方的全部存活角色
			RoleShell[][] side = r.getRole().getSiteDirect() == player.getSiteDirect() ? friend : enemy;
			for (int j = 0; j < side.length; j++) {
				for (int i = 0; i < side[j].length; i++) {
					if (side[j][i] != null && !side[j][i].getRole().dead())
						side[j][i].select(true);
				}
			}
		} else {
			r.select(true);
		}
	}

	/**
	 * Lists friends before enemies, skipping empty slots.
	 */
	private void initializeIntact() {
		intact = new Vector();
		for (int j = 0; j < friend.length; j++) {
			for (int i = 0; i < friend[j].length; i++) {
				if (friend[j][i] != null) {
					intact.addElement(friend[j][i]);
				}
			}
		}

		for (int j = 0; j < enemy.length; j++) {
			for (int i = 0; i < enemy[j].length; i++) {
				if (enemy[j][i] != null) {
					intact.addElement(enemy[j][i]);
				}
			}
		}
	}

	/**
	 * xx stays -1 when no earlier target was stored. If a new candidate has the stored id, the new
	 * shell replaces the stored one, so later id checks in operationcheck compare against a
	 * current object.
	 */
	private void initializeSelective() {
		int xx=-1;
		 if(battle.getoperationdata().getCon("SelectObjectScreen")!=null){
			 xx=battle.getoperationdata().getCon("SelectObjectScreen").getId();	
		 }
		selective = rule(event.getSkill().getRule());
		for (int i = 0; i < selective.size(); i++) {
			((RoleShell) (this.selective.elementAt(i))).addShadow();
			//恢复之前选中的战斗目标
			if(xx==((RoleShell) (this.selective.elementAt(i))).getId()){
					battle.getoperationdata().setData("SelectObjectScreen", ((RoleShell) (this.selective.elementAt(i))));
			}
		}
	}

	/**
	 * Site numbers 1 to 10 fill one grid and 11 to 20 fill the other; site direction 0 makes 1 to
	 * 10 friends, otherwise the sides swap. For 1 to 10, column = (n-1)/2, odd sites go to row 0
	 * and even sites to row 1. For 11 to 20, column = (n-11)/2 with the rows reversed, so site 14
	 * goes to [0][1].
	 */
	private void initializeForceArray() {
		Enumeration htRole = event.getHtRole().elements();
		Role role;
		if (player.getSiteDirect()==0) {
			while (htRole.hasMoreElements()) {
				role = (Role) htRole.nextElement();

				// Other site numbers are ignored, and a later role with the same site number
				// overwrites the earlier one.
				switch (role.getSiteNumber()) {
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
			while (htRole.hasMoreElements()) {
				role = (Role) htRole.nextElement();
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
	 * Enemies are listed before friends wherever both sides appear, so the first element used for
	 * automatic casts is an enemy when one qualifies; an unknown rule yields an empty list.
	 */
	private Vector rule(int Rule) {
		byte bs;
		Vector v = new Vector();
		switch (Rule) {
		case 0:
			//双方全部角色
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						v.addElement(enemy[j][i]);
					}
				}
			}
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						v.addElement(friend[j][i]);
					}
				}
			}
			break;
		// Weapon values 4, 5 and 6 allow every live enemy; any other weapon falls back to the
		// per-column choice of rule 2.
		case 1:
			//攻击_远程/物理型
			bs=player.getWeapon();
			if(bs==4||bs==5||bs==6){		
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						if(enemy[j][i].getRole().dead())continue;
						v.addElement(enemy[j][i]);
					}
				}
			}
			}else{
				for (int i = 0; i < enemy[1].length; i++) {				
					if (enemy[1][i] != null&&!enemy[1][i].getRole().dead()) {
						v.addElement(enemy[1][i]);			
					}else
					if (enemy[0][i] != null&&!enemy[0][i].getRole().dead()) {
						v.addElement(enemy[0][i]);
					}
				}
			}
			break;
		// At most one role per column: the live role in row 1 if there is one, else the live role
		// in row 0. Example: a dead role at [1][0] and a live one at [0][0] give [0][0].
		case 2:
			//攻击_单体
			for (int i = 0; i < enemy[1].length; i++) {				
				if (enemy[1][i] != null&&!enemy[1][i].getRole().dead()) {
					v.addElement(enemy[1][i]);			
				}else
				if (enemy[0][i] != null&&!enemy[0][i].getRole().dead()) {
					v.addElement(enemy[0][i]);
				}
			}
			break;
		// The list stays empty; only the flag is set, and paint sends the command.
		case 3:
			//本人,不用处理
			myself=true;
			break;
		case 4:
			//本方全体
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {			
						if(!friend[j][i].getRole().dead())v.addElement(friend[j][i]);				
					}
				}
			}
			break;
		case 5:
			//敌方全体
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						if(!enemy[j][i].getRole().dead())v.addElement(enemy[j][i]);
					}
				}
			}
			break;
		case 6:
			//本方死亡角色
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						if(friend[j][i].getRole().dead())v.addElement(friend[j][i]);
					}
				}
			}
			break;
		// The player is excluded by comparing each role's code with the player's key.
		case 7:
			//本方存活角色(不包括本人)
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						if(friend[j][i].getRole().dead())continue;
						if(friend[j][i].getRole().getCode()!=player.getKey())
						v.addElement(friend[j][i]);
					}
				}
			}
			break;
		case 8:
			//本方角色(不包括本人)
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						if(friend[j][i].getRole().getCode()!=player.getKey())
							v.addElement(friend[j][i]);
					}
				}
			}
			break;
		case 9:
			//双方存活角色
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						if(enemy[j][i].getRole().dead())continue;
						v.addElement(enemy[j][i]);
					}
				}
			}
			
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						if(friend[j][i].getRole().dead())continue;
						v.addElement(friend[j][i]);
					}
				}
			}
			break;
		case 10:
			//敌方全部角色及本方角色(不包括本人)
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						v.addElement(enemy[j][i]);
					}
				}
			}
			
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null) {
						if(friend[j][i].getRole().getCode()!=player.getKey())
						v.addElement(friend[j][i]);
					}
				}
			}
			break;
		case 11:
			//双方存活角色(不包括本人)
			for (int j = 0; j < enemy.length; j++) {
				for (int i = 0; i < enemy[j].length; i++) {
					if (enemy[j][i] != null) {
						if(enemy[j][i].getRole().dead())continue;
						v.addElement(enemy[j][i]);
					}
				}
			}
			for (int j = 0; j < friend.length; j++) {
				for (int i = 0; i < friend[j].length; i++) {
					if (friend[j][i] != null&&friend[j][i].getRole().getCode()!=player.getKey()) {
						if(friend[j][i].getRole().dead())continue;
						v.addElement(friend[j][i]);
					}
				}
			}
			break;
		}
		return v;
	}

	/**
	 * Hook for the auto-close list joined in the constructor; it only unloads the module.
	 */
	@Override
	public void autoclose() {
		GameManage.loadModule(null);
	}

	/**
	 * Each wrapper owns one shadow and one arrow instance, so removals take off exactly the
	 * effects this screen added. getId returns the role key, getSite always returns 0, and push
	 * does nothing.
	 */
	private class RoleShell implements BattleSelectConnect{

		private Role role;
		private boolean selected;
		private RoleEffectConnect shadow;
		private RoleEffectConnect arrow;

		public RoleShell(Role role) {
			this.role = role;
			this.shadow = new ShadowEffect();
			this.arrow = new ArrowEffect();
		}
		
		public Role getRole() {
			return role;
		}
		
		public void addShadow() {
			this.role.roleEffect.addBottomEffect(shadow);
		}
		
		public void removeShadow() {
			this.role.roleEffect.removeBottomEffect(shadow);
		}
		
		/**
		 * The arrow is drawn as a top effect only while the shell is selected.
		 */
		public void select(boolean selected) {
			this.selected = selected;
			if(selected)
				this.role.roleEffect.addTopEffect(arrow);
			else
				this.role.roleEffect.removeTopEffect(arrow);
		}
		
		public boolean isSelected() {
			return this.selected;
		}

		@Override
		public void push(boolean ispush) {
		}

		@Override
		public int getX() {
			return this.role.getSJX();
		}

		@Override
		public int getY() {
			return this.role.getSJY();
		}

		@Override
		public int getId() {
			return this.role.getKey();
		}

		@Override
		public int getSite() {
			return 0;
		}
	}

	/**
	 * Used both for taps on the button and for the automatic close when there are no candidates.
	 * It re-shows the skill screen, else the magic screen, else the battle menu, then resets the
	 * menu, plays the back sound and unloads this screen.
	 */
	private class CloseBtn extends BackLab {
		public CloseBtn(int x,int y,int str){
			super(x,y,str);
		}
		@Override
		public void action() {
			if (skill != null) {
				skill.setshow(true);
			}else if(magictype!=null){
				magictype.setshow(true);
			}else{
				battle.setshow(true);
			}
			battle.battlemenureset();
			push(true);
			OutMedia.playVoice(OutMedia.VOICE_BACK,1);
			GameManage.loadModule(null);
		}
	}
	
	@Override
	public boolean canselect() {
		return true;
	}
	
	/**
	 * A head-frame tap casts directly on the candidate whose key equals the head role's code,
	 * without clearing the arrows first; a role outside the candidate list is ignored.
	 */
	private class PlayerSelect implements HeadAreaEventConnect {

		@Override
		public void action(HeadFrameInterface head) {
			int code=head.getRole().getCode();
 		 for (int i = 0; i < selective.size(); i++) {
			 RoleShell r = (RoleShell) (selective.elementAt(i));
			 if(r.getId()==code) {
					cast(r);
					break;
				}
			}
		}
		
	}
	
}
