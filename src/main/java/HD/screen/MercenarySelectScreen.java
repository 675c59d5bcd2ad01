/*
 * Shows a pop-up list of the player's mercenaries fetched from the server, and passes the row the
 * user taps to a caller-supplied event before closing. The constructor builds the plate and list,
 * then locks the screen, registers a reply handler and sends the request. The reply parses every
 * mercenary record and keeps those that pass each added rule. It then fills the list and unlocks
 * the screen. Rules are checked only while the reply is parsed, so a rule added after that point
 * does not change the list.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.connect.JObjectEventConnect;
import HD.connect.MercenaryRuleConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.rolerect.RoleDataRect;

import JObject.ComponentList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class MercenarySelectScreen extends engineModule.Module {
	private InfoPlate plate = new InfoPlate(360);
	private ComponentList list;
	private RoleDataRect selected;
	private JObjectEventConnect event;
	private Vector<MercenaryRuleConnect> rules;

	public MercenarySelectScreen() {
		// The list fills the plate's inner area, which is 32 pixels narrower and 104 pixels
		// shorter than the plate.
		list = new ComponentList(plate.getWidth()-32, plate.getHeight()-104);
		plate.setContext(list);
		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(MercenarySelectScreen.this);
			}
		});
		CString title = new CString(Config.FONT_24BLODIT, "● 佣兵一览表");
		title.setInsideColor(16777215);
		plate.setTitle(title);
		sendOrder();
	}

	private void sendOrder() {
		// The screen stays locked until the reply handler, or the failure branch below, unlocks
		// it.
		Config.lockScreen();
		try {
			GameManage.net.addReply(new MercenaryListReply());
			GameManage.net.sendData((byte) -105);
		} catch (IOException e) {
			e.printStackTrace();
			// If sending fails, the handler registered just above is withdrawn under the same key
			// it reports, and the lock is released.
			GameManage.net.removeReply(String.valueOf(151));
			Config.UnlockScreen();
		}
	}

	private class MercenaryListReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(151);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			// The handler removes itself before parsing, so it processes only one reply.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				Vector<Mercenary> mercenarys = new Vector<Mercenary>();
				// A leading byte is read and discarded, and the record count comes next.
				gdis.readByte();
				// The count is a signed byte, so a negative value makes the loop run zero times.
				byte count = gdis.readByte();
				for (int i = 0; i < count; i++) {
					Mercenary mercenary = new Mercenary();
					// A flag byte of 1 marks the mercenary as in battle, and any other value does
					// not.
					mercenary.battle(gdis.readByte() == 1 ? true : false);
					mercenary.setCode(gdis.readInt());
					mercenary.setId(gdis.readInt());
					mercenary.setName(gdis.readUTF());
					mercenary.setLevel(gdis.readByte());
					mercenary.setEvolutionLevel(gdis.readByte());
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					mercenary.setType(gdis.readByte());
					// The action data is a one-byte length followed by that many ints.
					int[] actionData = new int[gdis.readByte()];
					for (int j = 0; j < actionData.length; j++) {
						actionData[j] = gdis.readInt();
					}
					mercenary.setActionData(actionData);
					mercenary.setHp(gdis.readShort());
					mercenary.setMaxhp(gdis.readShort());
					mercenary.setMp(gdis.readShort());
					mercenary.setMaxmp(gdis.readShort());
					mercenarys.addElement(mercenary);
				}
				gdis.close();
				if (count > 0) {
					for (int i = 0; i < mercenarys.size(); i++) {
						Mercenary m = mercenarys.elementAt(i);
						// Only mercenaries that every rule accepts become list rows. Rows are
						// added only after all records are read, so a read failure adds none.
						if(rule(m)){
							list.addOption(new RoleDataRect(m));
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The unlock runs whether or not parsing threw.
			Config.UnlockScreen();
		}
	}
	
	public void setEvent(JObjectEventConnect event){
		this.event = event;
	}

	public void addRule(MercenaryRuleConnect rule){
		if(rules==null){
			rules = new Vector<MercenaryRuleConnect>();
		}
		rules.add(rule);
	}
	
	/**
	 * Returns true when no rules are set. Otherwise the first rule that rejects m ends the loop
	 * with false.
	 */
	private boolean rule(Mercenary m){
		for(int i=0;rules!=null&&i<rules.size();i++){
			if(!rules.elementAt(i).rule(m)){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// The plate is re-centred on the canvas at each paint.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
		// Each press sets selected to the row under the pointer, or to null when no row is hit,
		// and marks that row pushed.
		if((selected = (RoleDataRect) list.getObject(x, y)) != null){
			selected.push(true);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
		if(selected!=null){
			// A tap counts only if the row is still pushed and the release lands on it. Then the
			// event receives the row and the screen closes. The push flag is cleared in either
			// case.
			if(selected.ispush() && selected.collideWish(x, y)){
				if(event!=null){
					event.action(selected);
				}
				GameManage.remove(this);
			}
			selected.push(false);
		}
	}
}
