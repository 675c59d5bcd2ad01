/*
 * Draws a tile for one Prop inside a PropRect frame: its icon with a shadow, a stack count, level,
 * name, bind lock, slot label and an optional light effect, plus an optional checkbox. add builds
 * every part from the prop and remove drops them all, so paint draws only the parts that are
 * non-null, and updata rebuilds them from the same prop. When config state 0 is on, the prop's
 * type, id and value are also drawn in green over the tile.
 */
package HD.screen.component.propcomponent;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ReincarnationLightEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.fitting.PropContext;
import HD.ui.fitting.PropName;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.PropRect;
import HD.ui.object.lv.LevelE;
import HD.ui.object.number.NumberC;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

/*
 * 道具块
 */
public class PropBlock extends Component implements PropShellConnect {
	private ImageObject amountRect;
	private NumberC amounts;
	private ImageObject shadow;
	private PropRect bg;
	private ChoiceBlock cb;
	private PropContext context;
	private LevelE level;
	private PropName name;
	private ImageObject lock;
	private Prop p;
	private CString slot;
	private ReincarnationLightEffect effect;

	public PropBlock() {
		bg = new PropRect();
		shadow = new ImageObject(getImage("prop_shadow.png",5));
		initialization(x,y,bg.getWidth(), bg.getHeight(), anchor);
	}

	/**
	 * Until this runs, or after choiceClear, select does nothing and hasSelected returns false.
	 */
	public void choiceInit() {
		cb = new ChoiceBlock();
	}

	public void choiceClear() {
		cb = null;
	}

	public void select(boolean s) {
		if (cb != null) {
			cb.select(s);
		}
	}

	public boolean hasSelected() {
		if (cb != null) {
			return cb.hasSelected();
		}
		return false;
	}

	public void paint(Graphics g) {
		// While pushed, the frame shifts one pixel right and down. Every other part is positioned
		// from bg, so they all move with it.
		if (ispush()) {
			bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
		} else
			bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
		bg.paint(g);
		//道具信息
		if (context != null) {
			shadow.position(bg.getMiddleX(),bg.getMiddleY()+22,Graphics.HCENTER|Graphics.VCENTER);
			shadow.paint(g);
			context.position(bg.getMiddleX(), bg.getMiddleY() + 8,
					Graphics.HCENTER | Graphics.VCENTER);
			context.paint(g);
			if(effect!=null){
				effect.position(bg.getMiddleX(), bg.getBottom(), 33);
				effect.paint(g);
			}
			// The count sits in amountRect at the icon's bottom-right corner. amounts exists only
			// for props that are not type 7 and have more than one, so a stack of 5 shows 5 and a
			// stack of 1 shows nothing.
			if (amounts != null && amountRect != null) {
				// 数量类背景
				amountRect.position(context.getRight(), context.getBottom(),
						Graphics.BOTTOM | Graphics.RIGHT);
				amountRect.paint(g);
				amounts.position(amountRect.getMiddleX(),
						amountRect.getMiddleY(), Graphics.HCENTER
								| Graphics.VCENTER);
				amounts.paint(g);
			}
			if(level!=null){
				level.position(bg.getLeft()+8,bg.getTop()+6,20);
				level.paint(g);
			}
		}
		// 道具名称
		if (name != null) {
			name.position(this.bg.getMiddleX(), bg.getBottom() - 4,
					33);
			name.paint(g);
		}
		// 选择框
		if (cb != null) {
			cb.position(bg.getRight() - 2, bg.getTop()+2,
					Graphics.TOP | Graphics.RIGHT);
			cb.paint(g);
			// With a checkbox, the slot label goes just below it, right-aligned (anchor 24 is
			// TOP|RIGHT). Without one, the label takes the checkbox's corner.
			if(slot!=null){
				slot.position(cb.getRight(), cb.getBottom()+2, 24);
				slot.paint(g);
			}
		} else if(slot!=null){
			slot.position(bg.getRight() - 8, bg.getTop() + 6,
					Graphics.TOP | Graphics.RIGHT);
			slot.paint(g);
		}
		// 绑定标志
		if (lock != null) {
			lock.position(bg.getLeft() + 8, bg.getTop() + 24,
					Graphics.TOP | Graphics.LEFT);
			lock.paint(g);
		}
		if(p!=null&&GameManage.getConfigState(0)){
			g.setColor(0x00ff00);
			g.setFont(Config.FONT_14);
			g.drawString("T:"+p.getType(), getLeft(),getTop(), 20);
			g.drawString("I:"+p.getId(), getLeft(),getTop()+16, 20);
			g.drawString("V:"+p.getValue(), getLeft(),getTop()+32, 20);
			g.setFont(GameCanvas.font);
		}
	}

	/**
	 * Also marks the name as selected, so the name follows the pressed state.
	 */
	public void push(boolean p) {
		super.push(p);
		if(name!=null)
			name.selected(p);
	}

	public Prop getProp() {
		return p;
	}

	public void add(Prop p) {
		// Clears the previous prop's parts first, so that amounts, slot, lock and effect, which
		// are set only under some conditions, do not carry over.
		remove();
		this.p = p;
			amountRect = new ImageObject(getImage("rect10.png",5));
			context = new PropContext(p);
			if (p.getType() != 7 && p.getAmounts() > 1) {
				amounts = new NumberC(String.valueOf(p.getAmounts()));
			}
			level=new LevelE();
			// A slot label such as [2] is made only for a type 7 Equipment with a positive slot
			// count.
			if(p.getType()==7&&p instanceof Equipment){
				Equipment e=(Equipment) p;
				if(e.getSlot()>0){
					slot=new CString(Config.FONT_16,"["+e.getSlot()+"]");
					slot.setInsideColor(0xcccccc);
				}
			}
			level.set(String.valueOf(p.getLevel()));
			name = new PropName(p);
			if (p.isBinging()) {
				lock = new ImageObject(getImage("lock.png",5));
			}
			// 转身装备光效
			if(ItemData.isLegend(p)){
				effect=new ReincarnationLightEffect(4);
			}
	}

	/*
	 * 刷新界面，将p重新add一次
	 */
	public void updata() {
		if (p != null) {
			add(p);
		}
	}

	public void remove() {
		p = null;
		amountRect = null;
		amounts = null;
		context = null;
		level=null;
		name = null;
		lock = null;
		slot = null;
		effect = null;
	}

}
