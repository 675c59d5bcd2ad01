/*
 * Holds a scrolling list of skill rows. loadData empties the list and refills it from a role, and
 * paint places it inside the panel. The touch handlers pass events to the list, and clear on
 * release frees it.
 */
package HD.ui.statusarea;

import HD.Leader;
import HD.data.instance.Skill;
import HD.screen.figure.area.comprehensive.component.SkillComponent;

import JObject.PreciseList;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The skills of the chosen role: the active job skills first, then the passive ones.
 */
public class SkillPanel extends ComprehensiveArea.InfoPanel {

	private PreciseList list;

	public SkillPanel() {
		// The list is 16 px smaller than the panel in each direction, which leaves an 8 px margin
		// that paint keeps by placing it at getTop() + 8.
		list = new PreciseList(getWidth() - 16, getHeight() - 16);
	}

	protected Image getTitle(boolean on) {
		return getImage(on ? "word_comprehensive_skill_on.png" : "word_comprehensive_skill_off.png", 7);
	}

	public void loadData(Leader leader) {
		// The list is emptied before the null check, so a null leader leaves the panel blank
		// instead of showing the previous role.
		list.removeAllElements();
		if (leader == null) {
			return;
		}
		add(leader.initiative);
		add(leader.passive);
	}

	private void add(Vector<Skill> skills) {
		if (skills == null) {
			return;
		}
		for (int i = 0; i < skills.size(); i++) {
			// Each row is 29 px tall and as wide as the list.
			SkillComponent sc = new SkillComponent(list.getWidth(), 29);
			sc.loadData(skills.elementAt(i));
			list.addOption(sc);
		}
	}

	public void paint(Graphics g) {
		list.position(getMiddleX(), getTop() + 8, TOP | HCENTER);
		list.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Only a press inside the list reaches it, while releases and drags always do, so a drag
		// that leaves the list still ends there.
		if (list.collideWish(x, y)) {
			list.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		list.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		list.pointerDragged(x, y);
	}

	protected void released() {
		list.clear();
	}
}
