/*
 * Character detail panel built from a Player: role info, a status plate and a job panel, with six
 * growth rows added for mercenaries. The right-hand area shows the job panel. Once addEquipInfo
 * has supplied an equipment list, change toggles that area between the two. paint places role info
 * at the top left, status at the bottom left and the right area at the bottom right.
 */
package HD.ui.fitting;

import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.playerstatus.JobInfoManage;
import HD.ui.PlayerStatusPlate;
import HD.ui.RoleInfo;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class PlayerInfo extends JObject {

	private RoleInfo roleinfo;
	private PlayerStatusPlate status;
	private JobInfoManage jobInfo;
	private EquipmentList equipmentList;

	private JObject rightArea;

	public PlayerInfo(Player p, int w, int h) {

		initialization(x, y, w, h, anchor);

		roleinfo = new RoleInfo();
		roleinfo.init(p);
		status = new PlayerStatusPlate(p);
		jobInfo = new JobInfoManage();
		Job job = new Job();
		job.setId(p.getJob());
		job.setLevel(p.getJoblevel());
		job.setExp(p.getExp());
		job.setNextexp(p.getJobnextexp());
		jobInfo.create(job);

		// Growth rows are added only when the player is a Mercenary, always in this order of six
		// attributes.
		if (p instanceof Mercenary) {
			Mercenary mercenary = (Mercenary) p;
			jobInfo.growth("力量", mercenary.getGrowthStr());
			jobInfo.growth("体质", mercenary.getGrowthCon());
			jobInfo.growth("精神", mercenary.getGrowthSpi());
			jobInfo.growth("睿智", mercenary.getGrowthWis());
			jobInfo.growth("敏捷", mercenary.getGrowthAgi());
			jobInfo.growth("幸运", mercenary.getGrowthLuk());
		}

		rightArea = jobInfo;

	}

	/**
	 * Each equipment goes in at its array index as its slot. Calling this again replaces the
	 * earlier list. An empty array still creates a list, which makes change toggle.
	 */
	public void addEquipInfo(Equipment[] eqArr) {

		equipmentList = new EquipmentList();

		for (int i = 0; i < eqArr.length; i++) {
			equipmentList.addEquipment(eqArr[i], i);
		}
	}

	public void change() {
		if (equipmentList != null) {
			// With no equipment list this does nothing, so the job panel stays shown.
			rightArea = rightArea != jobInfo ? jobInfo : equipmentList;
		}
	}

	public void paint(Graphics g) {

		roleinfo.position(getLeft(), getTop() + 16, 20);
		roleinfo.paint(g);

		status.position(getLeft() + 24, getBottom(), 36);
		status.paint(g);

		// Anchor 33 is BOTTOM|HCENTER: the right area's bottom centre sits 170px left of the
		// panel's right edge, on its bottom line.
		rightArea.position(getRight() - 170, getBottom(), 33);
		rightArea.paint(g);
	}

	public void pointerPressed(int x, int y) {

		// Only the first child hit gets the press, and the job panel is checked before the status
		// plate.
		if (jobInfo.collideWish(x, y))
			jobInfo.pointerPressed(x, y);
		else if (status.collideWish(x, y))
			status.pointerPressed(x, y);

	}

	public void pointerReleased(int x, int y) {

		// Releases and drags go to both children whatever the pointer position, so each sees the
		// release even if the pointer has left it.
		jobInfo.pointerReleased(x, y);
		status.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {

		jobInfo.pointerDragged(x, y);
		status.pointerDragged(x, y);
	}

	protected void released() {

		if (roleinfo != null)
			roleinfo.clear();
		if (status != null)
			status.clear();
		if (jobInfo != null)
			jobInfo.clear();

	}

}
