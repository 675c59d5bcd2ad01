/*
 * Shows a character preview: six equipment slots around a scaled unit animation, a title line, a
 * fight-point figure and, for some characters, a nobility button with a help icon. loadRole sets
 * the character and decides which title and button appear. loadEquipments, equip and unload fill
 * or clear the slot chosen by ItemData.getSide. Releasing on a filled slot opens an item info
 * screen with an unload button, whose action is forwarded to the ItemInfoEventConnect given to
 * setUnloadEvent.
 */
package HD.screen.figure.area;

import HD.Leader;
import HD.UnitAction;
import HD.data.ItemData;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.screen.TitleInfoListScreen;
import HD.screen.TitleOfNobilityScreen;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.figure.area.comprehensive.component.ItemInfoEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EquipItemInfo;
import HD.screen.iteminfo.connect.MercenaryEquipItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

/**
 * 实体预览界面
 */
public class PlayerPreviewArea extends JObject {
	
	/**
	 * Set by loadRole; slot taps open nothing while it is null.
	 */
	private Player player;

	/**爵位按钮*/
	private JButton btn;
	/**卸下按钮的点击事件*/
	private ItemInfoEventConnect unloadEvent;
	/**物品格间隔*/
	private final byte BLOCK_DELAY=96;
	/**各个格子位置*/
	private final int[][] POSITION={{16,0*BLOCK_DELAY},{238,0*BLOCK_DELAY},{238,1*BLOCK_DELAY},{16,1*BLOCK_DELAY},{238,2*BLOCK_DELAY},{16,2*BLOCK_DELAY}};
	/**装备图标旁的描述*/
	private final String[] EQUIP_SIDE_DESCRIPTION={"武器","头盔","盔甲","副手","靴子","饰品",};
	/**装备格子*/
	private ItemBlock[] equipments;
	/**物品格旁的描述*/
	private CString[] description;
	/**单位动作*/
	private UnitAction unitAction;
	/**称号文字*/
	private CString title;
	/** 战斗力 */
	private FightPoint fightPoint;
	/** 爵位问号 */
	private ImageObject wen;

	/**
	 * 320 by 264 area with one ItemBlock and one grey label per entry of EQUIP_SIDE_DESCRIPTION,
	 * so a slot's index equals its side index.
	 */
	public PlayerPreviewArea() {
		this.initialization(this.x, this.y, 320, 264,this.anchor);
		this.equipments=new ItemBlock[EQUIP_SIDE_DESCRIPTION.length];
		for (int i = 0; i < equipments.length; i++) {
			this.equipments[i]=new ItemBlock();
		}
		this.description=new CString[this.EQUIP_SIDE_DESCRIPTION.length];
		for (int i = 0; i < description.length; i++) {
			this.description[i]=new CString(Config.FONT_16,this.EQUIP_SIDE_DESCRIPTION[i]);
			this.description[i].setInsideColor(0x929493);
		}
		this.unitAction=new UnitAction();
		// The unit is drawn at double scale.
		this.unitAction.setScale(2.0F);
		this.fightPoint = new FightPoint();
		wen = new ImageObject(getImage("wen.png", 2), 24, 24);
	}
	
	/**
	 * 设置卸下点击事件
	 * @param unloadEvent [卸下按钮的点击事件] 
	 */
	public void setUnloadEvent(ItemInfoEventConnect unloadEvent) {
		this.unloadEvent = unloadEvent;
	}

	@Override
	public void paint(Graphics g) {
		for (int i = 0; i < this.equipments.length; i++) {
			// POSITION puts the slots in two columns, 96 px apart vertically: x 16 holds indices
			// 0, 3 and 5, and x 238 holds 1, 2 and 4, at y 0, 96 and 192 from the top.
			this.equipments[i].position(this.getLeft()+this.POSITION[i][0], this.getTop()+this.POSITION[i][1], Graphics.TOP|Graphics.LEFT);
			this.equipments[i].paint(g);
			// The label is drawn only on empty slots and shifts 1 pixel when the slot is pressed.
			if(!this.equipments[i].hasItem()){
				if(equipments[i].ispush()){
					this.description[i].position(equipments[i].getMiddleX()+1, equipments[i].getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
				}else{
					this.description[i].position(equipments[i].getMiddleX(), equipments[i].getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				}
				this.description[i].paint(g);
			}
		}
		if(this.unitAction!=null){
			this.unitAction.position(this.getMiddleX(), this.getMiddleY()-16, Graphics.HCENTER|Graphics.VCENTER);
			this.unitAction.paint(g);
		}
		if (title != null) {
			title.position(getMiddleX(), getTop() + 32, Graphics.HCENTER | Graphics.VCENTER);
			title.paint(g);
		}
		if(this.btn!=null){
			// With the button present, fight points sit 56 px above the bottom and the help icon
			// is centred 24 px right of the button's right edge; without it, fight points drop to
			// 24 px and the icon is neither drawn nor tappable.
			this.btn.position(this.getMiddleX(), this.getBottom()-16, Graphics.BOTTOM|Graphics.HCENTER);
			this.btn.paint(g);
			fightPoint.position(getMiddleX(), this.getBottom()-56, Graphics.BOTTOM|Graphics.HCENTER);
			wen.position(btn.getRight() + 24, btn.getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			wen.paint(g);
		} else {
			fightPoint.position(getMiddleX(), this.getBottom() - 24, Graphics.BOTTOM | Graphics.HCENTER);
		}
		fightPoint.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Only the first slot that is hit gets pressed.
		for (int i = 0; i < equipments.length; i++) {
			if(this.equipments[i].collideWish(x, y)){
				this.equipments[i].push(true);
				break;
			}
		}
		if (btn != null) {
			if (this.btn.collideWish(x, y)) {
				this.btn.push(true);
			} else if (wen.collideWish(x, y)) {
				wen.push(true);
			}
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < equipments.length; i++) {
			if(this.equipments[i].ispush()&&this.equipments[i].collideWish(x, y)){
				// A null prop opens nothing.
				Equipment equip=(Equipment) this.equipments[i].getProp();
				if(equip!=null){
					JButton[] btns={new UnloadBtn(equip)};
					if(player!=null){
						// When the player's code equals MapManage.role.key the screen uses
						// EquipItemInfo, otherwise MercenaryEquipItemInfo with that code; both get
						// the slot side and the unload button.
						GameManage.loadModule(player.getCode()==MapManage.role.key?new ItemInfoScreenData(new EquipItemInfo(ItemData.getSide(equip.getCate())),btns):new ItemInfoScreenData(new MercenaryEquipItemInfo(player.getCode(),ItemData.getSide(equip.getCate())),btns));
					}
				}
			}
			// Every slot's pressed state is cleared on release.
			this.equipments[i].push(false);
		}
		if (btn != null) {
			if (this.btn.ispush() && this.btn.collideWish(x, y)) {
				btn.action();
			}
			this.btn.push(false);
			if (wen.ispush() && wen.collideWish(x, y)) {
				GameManage.loadModule(new TitleInfoListScreen());
			}
			wen.push(false);
		}
	}
	
	/**
	 * 载入角色数据
	 * @param leader [对象] 
	 */
	public void loadRole(Leader leader) {
		// Cleared first so a previous character's button never carries over.
		this.btn = null;
		this.player = leader.info;
		this.unitAction.set(this.player);
		// The text starts empty and only the mercenary branch fills it.
		this.title = new CString(Config.FONT_20, "");
		if (leader.title != null) {
			this.title.setStyle(3);
			this.title.setInsideColor(0xfacc00);
		}
		// Mercenaries get a title from MercenaryTitleData by id and no button; others get the
		// nobility button unless their title equals 亲王, and a null title also gets it.
		if (this.player instanceof Mercenary) {
			int id = ((Mercenary) player).getId();
			this.title.setString(MercenaryTitleData.getInstance().getTitle(id));
			this.title.setColor(MercenaryTitleData.getInstance().getTitleColorEx(id),0xcccccc);
		} else if (!"亲王".equals(leader.title)) {
			this.btn = new NobilityLevelBtn();
		}
		this.fightPoint.set(leader.info.getFightPoint());
	}
	
	/**
	 * 装备数据
	 */
	public void loadEquipments(Equipment[] e) {
		for (int i = 0; i < equipments.length; i++) {
			// All slots are emptied first, so any slot with no matching entry in e ends up empty.
			equipments[i].remove();
		}
		for (int i = 0; i < e.length; i++) {
			this.equip(e[i]);
		}
	}
	
	/**
	 * 装备
	 */
	public void equip(Equipment e) {
		// Null items and sides outside 0 to 5 are ignored.
		if(e==null)return;
		int side=ItemData.getSide(e.getCate());
		if(side<0||side>=this.equipments.length)return;
		CompItem item=new CompItem(e);
		this.equipments[side].add(item);
	}
	
	/**
	 * 卸下
	 */
	public void unload(Equipment e) {
		if(e==null)return;
		int side=ItemData.getSide(e.getCate());
		if(side<0||side>=this.equipments.length)return;
		// Clears both the item and its effects from that slot.
		this.equipments[side].remove();
		this.equipments[side].removeAllEffect();;
	}

	/**
	 * 爵位称号点击按钮
	 */
	private class NobilityLevelBtn extends ItemInfoButton {

		@Override
		public Image getWordImage() {
			return ImageReader.getImage("ui_word_titileofnobility.png", 5);
		}

		@Override
		public void action() {
			GameManage.loadModule(new TitleOfNobilityScreen());
		}
	}
	
	/**
	 * 卸下按钮
	 */
	private class UnloadBtn extends ItemInfoButton {
		
		private Equipment e;
		
		public UnloadBtn(Equipment e) {
			this.e = e;
		}

		@Override
		public Image getWordImage() {
			return getImage("button_word_unload.png",5);
		}

		@Override
		public void action() {
			// Does nothing if setUnloadEvent was never called.
			if (unloadEvent != null) {
				unloadEvent.action(e);
			}
		}
	}
	
}
