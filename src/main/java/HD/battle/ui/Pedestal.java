/*
 * Builds and drives the battle command menu: six entries, indexed 0 to 5, held in a
 * MenuListManage. Direct references to the magic, stunk and item entries are kept so callers can
 * grey them out. Drawing, running and presses happen only while show is true, and close() resets
 * the menu and hides it. Releases also service the battle's auto button, and after a menu action
 * the entry matching the battle's stored operation index is found through getTitle() and then
 * pressed again or unpushed.
 */
package HD.battle.ui;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AttackLab;
import HD.battle.ui.menulistbar.functionMenu.Defenselab;
import HD.battle.ui.menulistbar.functionMenu.EscapeLab;
import HD.battle.ui.menulistbar.functionMenu.ItemLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 排放菜单
 * 
 */
public class Pedestal extends JObject {

	private MagicLab magiclab;
	private StunkLab stunklab;
	private ItemLab itemlab;
	private MenuListManage menulist;
	private boolean show;
	private JBattle battle;

	public Pedestal(JBattle battle, int x, int y, int anchor) {
		// Each entry is placed at the right screen edge at the menu's vertical centre. Its last
		// argument is its index, which matches the names returned by getTitle().
		menulist = new MenuListManage(90, x, y, anchor);
		menulist.add(new AttackLab(battle, "battle_menu_0.png",
				GameCanvas.width, menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER,
				0));
		menulist.add(new Defenselab(battle, "battle_menu_1.png",
				GameCanvas.width, menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER,
				1));
		magiclab = new MagicLab(battle, "battle_menu_2.png", GameCanvas.width,
				menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER, 2);
		stunklab = new StunkLab(battle, "battle_menu_3.png", GameCanvas.width,
				menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER, 3);
		itemlab = new ItemLab(battle, "battle_menu_4.png", GameCanvas.width,
				menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER, 4);
		menulist.add(magiclab);
		menulist.add(stunklab);
		menulist.add(itemlab);
		menulist.add(new EscapeLab(battle, "battle_menu_5.png",
				GameCanvas.width, menulist.getMiddleY(), Graphics.LEFT | Graphics.VCENTER,
				5));
		menulist.initcaidan();
		menulist.pointerPressed(x, y);
		this.battle = battle;
	}

	public void paint(Graphics g) {
		if (show)
			menulist.paint(g);

	}

	public void movement() {
		if (show)
			menulist.run();
	}

	public void reset() {
		menulist.setway(1);
		menulist.reset();
		menulist.resetSit();
	}

	public void setshow(boolean b) {
		show = b;
	}

	public void pointerPressed(int x, int y) {
		if (!show)
			return;
		// Presses reach the menu only while its group reports way -1.
		if (menulist.getMenuGroup().getWay() == -1)
			menulist.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		// While the menu is hidden, a release only triggers the auto button, and only if the
		// button was pressed and the release lands on it.
		if (!show && battle.getAutoLab().ispush()
				&& battle.getAutoLab().collide(x, y)) {
			battle.getAutoLab().action();
		} else if(!show) {
			// Nothing else responds while the menu is hidden.
		}
		else if (battle.getAutoLab().ispush()
				&& battle.getAutoLab().collide(x, y)) {
			battle.getAutoLab().action();

			// If battle.auto is 1 after the action, the menu hides and the battle is locked.
			if (battle.auto == 1) {
				setshow(false);
				battle.lock();
			}

		} else {
			if (menulist.getMenuGroup().getWay() == -1) {
				menulist.pointerReleased(x, y);
				// A menu action that was not part of a drag then applies the stored choice.
				if (menulist.getfunction() && !menulist.isdragged()) {

					// With no icon selected, the entry named for the battle's operation index is
					// pressed and released at its stored coordinates. When no entry is stored
					// under that name, the first entry is used instead.
					if (menulist.getselectIcon() == null) {
						String name = getTitle(battle.getoperationdata()
								.getIndex());
						if(battle.getoperationdata().getCon(name)!=null)
						{
							int x1 = battle.getoperationdata().getx(name);
							int y1 = battle.getoperationdata().gety(name);
							menulist.pointerPressed(x1, y1);
							menulist.pointerReleased(x1, y1);
						}else
						{
							int x2=menulist.getMenuGroup().getfirst().getX();
							int y2=menulist.getMenuGroup().getfirst().getY();
							menulist.pointerPressed(x2, y2);
							menulist.pointerReleased(x2, y2);
						}
					} else {
						// With an icon selected, the stored entry is unpushed if it is a different
						// one, so the stored entry and the newly selected icon do not both show as
						// pressed.
						String name = getTitle(battle.getoperationdata()
								.getIndex());
						if (battle.getoperationdata().getCon(name) != null
								&& menulist.getselectIcon() != battle
										.getoperationdata().getCon(name))
							battle.getoperationdata().getCon(name).push(false);
					}
				}
			}
		}
		// Runs after every branch, whether the menu is hidden or not: the auto button's pressed
		// state is cleared on every release, and the menu's pressed state is reset.
		battle.getAutoLab().push(false);
		if(menulist!=null){
			menulist.pushreset();
		}
	}

	public void pointerDragged(int x, int y) {
		menulist.pointerDragged(x, y);
	}

	public void close() {
		reset();
		setshow(false);
	}

	public void setMagicLab(boolean b) {
		magiclab.setGray(b);
	}

	public void setStunklab(boolean b) {
		stunklab.setGray(b);
	}

	public void setItemlab(boolean b) {
		itemlab.setGray(b);
	}

	/**
	 * Maps an operation index to the entry name used as the key into the battle's operation data.
	 * The cases follow the indexes the constructor gives the entries.
	 */
	public String getTitle(int index) {
		switch (index) {
		case 0:
			return "AttackLab";
		case 1:
			return "Defenselab";
		case 2:
			return "MagicLab";
		case 3:
			return "StunkLab";
		case 4:
			return "ItemLab";
		case 5:
			return "Escapelab";
		}
		return "";
	}
}
