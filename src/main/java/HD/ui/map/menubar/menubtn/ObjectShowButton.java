/*
 * Map button for one interactive object or a group of NPCs. It shows a CaiStatusIcon chosen by the
 * object type and sends the matching request over GameManage.net. The first constructor serves a
 * single object with its key and ShowConnect; the second starts an NPC list in npcvec that
 * addNpcSc grows. sendItemFun acts on the single object by type. sendNpcFun opens a chooser for
 * several NPCs or starts the function of a lone one; both encode keys with transOrder.
 */
package HD.ui.map.menubar.menubtn;

import HD.ui.object.button.JButton;

import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;
import map.cellobj.CollectItem;

import npc.Npc;
import npc.selectlist.NpcListScreen;

import other.GameConfig;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class ObjectShowButton extends JButton {
	private Map map;

	private ShowConnect sc;

	private byte type;

	private byte count;

	private int key;

	private CaiStatusIcon statusicon;

	private Vector veclist;

	private Vector npcvec;

	public ObjectShowButton(Map map, int type, int key, ShowConnect sc, int x,
			int y, int anchor0) {
		this.type = (byte) type;
		this.key = key;
		this.map = map;
		this.sc = sc;
		// Types 10, 13 and 15 use icon kind 1; 4 and 7 use kind 0; 8 uses kind 2; -10 uses kind 3;
		// 6 uses kind 4. Paint needs one of these, since it draws statusicon without a null check.
		if (type == 10 || type == 13 || type == 15) {
			statusicon = new CaiStatusIcon(1);
		} else if (type == 4 || type == 7) {
			statusicon = new CaiStatusIcon(0);
		} else if (type == 8) {
			statusicon = new CaiStatusIcon(2);
		} else if (type == -10) {
			statusicon = new CaiStatusIcon(3);
		} else if (type == 6) {
			statusicon = new CaiStatusIcon(4);
		}
		initialization(x, y, 10, 10, 20);
	}

	public ObjectShowButton(Map map, int type, ShowConnect sc, int x, int y,
			int anchor0) {
		this.type = (byte) type;
		this.map = map;

		// Only this constructor creates npcvec and veclist, so the NPC methods do nothing on
		// single-object buttons. Here sc goes only into npcvec, not the sc field.
		npcvec = new Vector();
		veclist = new Vector();
		npcvec.addElement(sc);

		if (type == 10 || type == 13 || type == 15) {
			statusicon = new CaiStatusIcon(1);
		} else if (type == 4 || type == 7) {
			statusicon = new CaiStatusIcon(0);
		} else if (type == 8) {
			statusicon = new CaiStatusIcon(2);
		} else if (type == -10) {
			statusicon = new CaiStatusIcon(3);
		} else if (type == 6) {
			statusicon = new CaiStatusIcon(4);
		}
	}

	public void addNpcSc(ShowConnect nsc) {
		if (npcvec != null) {
			npcvec.addElement(nsc);
		}
	}

	public void clearNpcVec() {
		if (npcvec != null) {
			npcvec.removeAllElements();
		}
	}

	public void action() {

	}

	public void paint(Graphics g) {

		// Types 4 and 7 shift the icon 2 left and 3 up; the others centre it on the midpoint.
		if (type == 10 || type == 13 || type == 15) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);

		} else if (type == 4 || type == 7) {
			statusicon.position(getMiddleX() - 2, getMiddleY() - 3, 3);

		} else if (type == 8) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		} else if (type == -10) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		} else if (type == 6) {
			statusicon.position(getMiddleX(), getMiddleY(), 3);
		}
		statusicon.paint(g);
		// Advancing after each draw ties the animation speed to the paint rate.
		statusicon.run();
	}

	public boolean isCaiJin() {
		return map.getValHash().containsKey("caijin")
				|| map.getValHash().containsKey("caijinzhi");
	}

	public boolean isNpcDialog() {
		if (veclist == null) {
			return false;
		}
		if (veclist.isEmpty()) {
			return false;
		}
		// Only a single listed NPC counts, and key is overwritten with that NPC's key as a side
		// effect.
		if (veclist.size() > 1) {
			return false;
		}
		key = ((Npc) (veclist.firstElement())).key;
		if (map.rolemg.getNpcHash().containsKey(String.valueOf(key)))
			return ((Npc) (map.rolemg.getNpcHash().get(String.valueOf(key))))
					.getDialogCon() != null;
		return false;
	}

	public void sendItemFun() throws IOException {
		// objkey is set first because the common send at the end reads it.
		map.objkey = this.key;
		switch (type) {
		case 10:
		case 13:
		case 15:
			if (sc != null) {
				map.rolemg.OpenBox(sc);
			}
			break;
		case 4:
			if (sc != null) {
				map.rolemg.caiEff(sc);
			}
			break;
		case 7:
			// Type 7 requires sc to be a CollectItem. Without plate content, another item's
			// content is cleared, addzhiwuFun runs and nothing is sent. Otherwise this item's
			// content is cleared and caiEff runs, as for type 4.
			if (((CollectItem) sc).getcon() == null) {
				checkCropPlate();
				CollectItem cc = (CollectItem) sc;
				map.rolemg.addzhiwuFun(Integer.parseInt(sc.getKey()), cc
						.getObjName(), cc.getNpcName(), cc
						.getobjlev(), cc.getShengTimeL(), cc
						.getObjRow(), cc.getObjCol());
				return;
			} else {
			((CollectItem) sc).setPlateCon(null);
				map.rolemg.caiEff(sc);
			}
			break;
		case 8:
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			try {
				// Type 8 sends opcode -80 with the key and returns, skipping the opcode 92 send;
				// I/O errors here are printed, not thrown.
				GameManage.net.sendData((byte) -80, transOrder(key));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		case 6:
			break;
		}
		// Every type that does not return above, including 6 and unlisted types, ends here. An
		// IOException from this send reaches the caller.
		GameConfig.addsendNOP("", 2, false);
		GameManage.net.sendData((byte) 92, transOrder(map.objkey));

	}

	private void checkCropPlate() {
		// Clears the plate content of the first type-7 entry that has one, then stops, so at most
		// one entry changes; every element must be a ShowConnect.
		Enumeration index = map.getValHash().elements();
		while (index.hasMoreElements()) {
			ShowConnect sc = (ShowConnect) index.nextElement();
			if (sc.getType() != 7) {
				continue;
			}
		
			CollectItem cc = (CollectItem) sc;
			if (cc.getcon() != null) {
				cc.setPlateCon(null);
				break;
			}
		
		}

	}

	public void sendNpcFun() {

		try {
			if (npcvec == null) {
				return;
			}
			if (npcvec.isEmpty()) {
				return;
			}
			// With several NPCs, veclist gets a copy of them and the choice moves to
			// NpcListScreen.
			if (npcvec.size() > 1) {
				veclist.removeAllElements();
				for (int i = 0; i < npcvec.size(); i++) {
					veclist.addElement(npcvec.elementAt(i));
				}
				GameManage.loadModule(new NpcListScreen(veclist));
				return;
			} else if (npcvec.size() == 1) {
				key = ((Npc) npcvec.firstElement()).key;
				veclist.removeAllElements();
				veclist.addElement(npcvec.firstElement());
			} else {
				return;
			}

			if (map.rolemg.getNpcHash().containsKey(String.valueOf(key))) {
				Npc n = ((Npc) (map.rolemg.getNpcHash().get(String
						.valueOf(key))));
				// Setting the function flag right after makes repeat calls no-ops while it stays
				// true; NPCs with a dialog are skipped.
				if (!n.getnpcfunction() && n.getDialogCon() == null) {
					map.rolemg.NpcShowButton(n);
					n.setnpcfunction(true);
					n.setnpcfuning(true);
					n.createNpcAim();
					// Player control is disabled before opcode 28 is sent for the NPC key.
					MapManage.role.setControl(false);
					GameManage.net.sendData((byte) 28, transOrder(key));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private byte[] transOrder(int key) {
		// Writes key with writeInt and returns the buffer; if writing throws, the bytes written so
		// far are returned.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(baos);
		try {
			dos.writeInt(key);
		} catch (Exception e) {

		}
		return baos.toByteArray();
	}

	/**
	 * The key may have been replaced by isNpcDialog or sendNpcFun with the last single NPC's key.
	 */
	public int getkey() {
		return key;
	}

}
