/*
 * Runs the equipment advance screen: the player picks an equipment from the pack and a material
 * equipment, the server supplies a gem and a before/after preview, and the advance button sends
 * the final request. The constructor registers Reply and PackReply, then asks for the pack with
 * command 41. PackReply rebuilds equipmentInPack, runs the pending firstEvent once and clears
 * later, which unblocks input. Choosing equipment sends sub-command 4, choosing a material sends
 * 5, and the button sends 6. Reply.readData handles all three answers, and a successful 6 opens
 * AdvancedRequestScreen. Every send locks the screen, and readData unlocks it.
 */
package HD.screen.furnace.screen;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.BoomEffect;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.TxtReadLine;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;
import JObject.ViewClipObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Owns the shared state that the inner areas and replies read and write: the pack map, the
 * material list, the pending first event and the input-blocking overlay.
 */
public class AdvancedScreen extends JObject implements Screen {

	/**
	 * Set only when the workshop already holds an equipment. The outer PackReply runs it once,
	 * after the pack map is filled, and then sets it to null.
	 */
	private EventConnect firstEvent;// 进入界面后第一个事件

	/**
	 * Shares the chosen equipment in both directions: Context reads it on construction, and
	 * picking an equipment writes it back.
	 */
	private WorkshopBaseScreen sbs;// 主从关系

	/**
	 * Maps the equipment code, as a String, to an Equipment. It is cleared and refilled on each
	 * pack reply, feeds the equipment picker, and resolves the material codes that reply 4 sends.
	 */
	private Hashtable equipmentInPack;// 装备列表

	/**
	 * Holds only the codes from reply 4 that were found in equipmentInPack. It is the list offered
	 * when the player picks a material.
	 */
	private Vector materials;// 可选材料
	private Image title;

	private Context context;// 打造上下文

	/**
	 * While this is non-null, all pointer input is dropped and it is painted over the screen. The
	 * outer PackReply sets it to null once the pack has arrived.
	 */
	private Later later;

	public AdvancedScreen(WorkshopBaseScreen sbs, int absX, int absY, int w,
			int h, int anchor) {
		this.initialization(absX, absY, w, h, anchor);

		this.sbs = sbs;

		// Reply's key is "124", which matches the command byte that its send methods use, so
		// answers to sub-commands 4, 5 and 6 reach readData.
		GameManage.net.addReply(new Reply());

		equipmentInPack = new Hashtable();
		materials = new Vector();

		this.title = this.getImage("screen_title_advanced_larger.png", 5);

		context = new Context();

		later = new Later();

		GameManage.net.addReply(new PackReply());
		try {
			// Sent right after PackReply is registered. Until that reply arrives, later stays set
			// and the screen ignores taps.
			GameManage.net.sendData((byte) 41);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {

		// The title is drawn at a fixed offset of 128 and 54 from the screen's top-left corner,
		// not centred on the screen.
		g.drawImage(title, this.getLeft() + 128, this.getTop() + 54,
				Graphics.VCENTER | Graphics.HCENTER);

		// 打造区域
		context.position(this.getMiddleX(), this.getTop() + 116,
				Graphics.HCENTER | Graphics.TOP);
		context.paint(g);

		// The overlay is painted last, so it covers the whole context while the pack is loading.
		if (later != null)
			later.paint(g);
	}// end paint

	/**
	 * A press reaches the context only when it lands inside it and no overlay is shown.
	 */
	public void pointerPressed(int px, int py) {

		if (this.later != null) {
			return;
		}

		if (context.collideWish(px, py)) {
			context.pointerPressed(px, py);
		}

	}// end pointerPressed

	public void pointerReleased(int px, int py) {

		// 调用时，是否有遮罩动画。如果遮罩动画存在，锁屏，不接受事件
		if (this.later != null) {
			return;
		}

		// A release is forwarded without a hit test so that child areas can clear their pushed
		// flags even when the finger leaves them.
		context.pointerReleased(px, py);
	}// end pointerReleased

	public void pointerDragged(int px, int py) {

		// 调用时，是否有遮罩动画。如果遮罩动画存在，锁屏，不接受事件
		if (this.later != null) {
			return;
		}

		context.pointerDragged(px, py);

	}// end pointerDragged

	/**
	 * Always allows the screen to close; there is no pending-state check.
	 */
	public boolean finish() {
		return true;
	}// end finish

	/**
	 * Groups the four areas and the two levels of clearing. clean() drops everything including the
	 * chosen equipment, and reset() keeps the equipment but drops the material, gem and preview.
	 */
	private class Context extends JObject {

		private EquipmentArea equipmentArea;// 装备区：放置能进阶的装备
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;// 装备进阶信息显示区
		private ExplainArea explainArea;// 打造规则说明
		private BtnArea btnArea;

		public Context() {
			// The size is fixed at 904 by 320. The real position is applied by
			// AdvancedScreen.paint on every frame.
			this.initialization(this.x, this.y, 904, 320, this.anchor);

			equipmentArea = new EquipmentArea();
			equipmentUpdateInfoArea = new EquipmentUpdateInfoArea();
			explainArea = new ExplainArea();
			btnArea = new BtnArea();

			// Adding the workshop's equipment is deferred until the pack arrives, because the
			// answer to send4 resolves material codes through equipmentInPack. Sent earlier, that
			// answer would find no materials.
			Equipment e = sbs.getEquipment();
			if (e != null) {
				firstEvent = new EventConnect() {

					public void action() {
						equipmentArea.add(e);
						new Reply().send4(e.getCode());
					}
				};
			}
		}// end Context

		/**
		 * Used after a successful advance. It also zeroes the price and hides the status text
		 * through btnArea.reset.
		 */
		public void clean() {
			equipmentArea.reset();
			btnArea.reset();
			this.reset();
		}// end clean

		/**
		 * Used when reply 4 succeeds: a new equipment's material list makes the previous material,
		 * gem and preview invalid.
		 */
		public void reset() {
			this.equipmentArea.stoneArea.equipment.remove();
			this.equipmentArea.stoneArea.gem.remove();
			this.equipmentUpdateInfoArea.reset();
		}// end reset

		public void paint(Graphics g) {

			// Layout: the equipment area sits at the top-left, the preview sits 8 right and 92
			// down, the button area sits at the top-right, and the explanation sits at the
			// bottom-right.
			equipmentArea.position(this.getLeft(), this.getTop(),
					Graphics.LEFT | Graphics.TOP);
			equipmentArea.paint(g);
			equipmentUpdateInfoArea.position(this.getLeft() + 8, this.getTop()
					+ 92, Graphics.LEFT | Graphics.TOP);
			equipmentUpdateInfoArea.paint(g);
			btnArea.position(this.getRight(), this.getTop(), Graphics.RIGHT
					| Graphics.TOP);
			btnArea.paint(g);
			explainArea.position(this.getRight(), this.getBottom(),
					Graphics.RIGHT | Graphics.BOTTOM);
			explainArea.paint(g);
		}

		public void pointerPressed(int px, int py) {

			// Only the first area hit in this order receives the press.
			if (equipmentArea.collideWish(px, py))
				equipmentArea.pointerPressed(px, py);
			else if (btnArea.collideWish(px, py))
				btnArea.pointerPressed(px, py);
			else if (explainArea.collideWish(px, py))
				explainArea.pointerPressed(px, py);
			else if (equipmentUpdateInfoArea.collideWish(px, py))
				equipmentUpdateInfoArea.pointerPressed(px, py);

		}// end pointerPressed

		public void pointerReleased(int px, int py) {
			// collide已被方法内部解决
			equipmentArea.pointerReleased(px, py);
			btnArea.pointerReleased(px, py);
			explainArea.pointerReleased(px, py);
			equipmentUpdateInfoArea.pointerReleased(px, py);

		}// end pointerReleased

		/**
		 * Drags go to all four areas without hit tests. Each area ignores drags it does not use.
		 */
		public void pointerDragged(int px, int py) {
			equipmentArea.pointerDragged(px, py);
			btnArea.pointerDragged(px, py);
			explainArea.pointerDragged(px, py);
			equipmentUpdateInfoArea.pointerDragged(px, py);
		}// end pointerDragged

		/**
		 * Shows the slot for the equipment being advanced, its name and level, and the nested
		 * material and gem slots.
		 */
		private class EquipmentArea extends JObject {

			private Block equip;
			private ImageObject line;
			private CString name;
			private CString level;// 例如，装备等级：8
			private ImageObject bg;
			private StoneArea stoneArea;// 增幅石和装备所在的区域

			public EquipmentArea() {
				// The slot shows a grey "点击" hint until an equipment is added.
				equip = new Block(getImage("word_title_equipment.png", 7));
				CString mid = new CString(Config.FONT_16, "点击");
				mid.setInsideColor(0xc0c0c0);
				equip.setMid(mid);

				line = new ImageObject(this.getImage("line9.png", 5));

				name = new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0xffffff);

				level = new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0xffffff);

				// The background is as wide as the divider line and 96 tall, while the area itself
				// is 80 tall. Centred, it therefore overhangs the area by 8 at the top and 8 at
				// the bottom.
				bg = new ImageObject(new ViewFrame(this.getImage("strip3.png",
						5), line.getWidth(), 96).getImage());

				stoneArea = new StoneArea();

				this.initialization(x, y, bg.getWidth(), 80, this.anchor);
			}// end EquipmentArea

			/**
			 * Restores the bare labels, so the name and level show no value until the next add.
			 */
			public void reset() {
				equip.remove();
				name.setString("名称：");
				level.setString("装备等级：");
			}// end reset

			/**
			 * The name gets the ¤ marker followed by the colour that ItemData.getLevelColor picks
			 * from the type and grade, and then the equipment's name.
			 */
			public void add(Equipment e) {
				equip.add(e);
				name.setString("名称：¤"
						+ ItemData.getLevelColor(e.getType(), e.getGrade())
						+ e.getName());
				level.setString("装备等级：" + e.getLevel());
			}// end add

			/**
			 * Callers treat a null result as no equipment chosen yet.
			 */
			public Equipment getEquipment() {
				return (Equipment) equip.getProp();
			}// end getEquipment

			public void paint(Graphics g) {

				bg.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				equip.position(this.getLeft() + 16, this.getTop(),
						Graphics.LEFT | Graphics.TOP);
				equip.paint(g);

				// The level text sits 8 to the right of the slot, on its bottom edge. The name is
				// drawn 8 above the level, and the material and gem pair is centred 440 from the
				// background's left edge.
				level.position(equip.getRight() + 8, equip.getBottom(),
						Graphics.LEFT | Graphics.BOTTOM);
				level.paint(g);

				name.position(level.getLeft(), level.getTop() - 8,
						Graphics.LEFT | Graphics.BOTTOM);
				name.paint(g);

				stoneArea.position(bg.getLeft() + 440, equip.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				stoneArea.paint(g);

				line.position(this.getMiddleX(), equip.getBottom() + 12,
						Graphics.HCENTER | Graphics.TOP);
				line.paint(g);
			}// end paint

			public void pointerPressed(int px, int py) {

				if (equip.collideWish(px, py))
					equip.push(true);
				else if (stoneArea.collideWish(px, py))
					stoneArea.pointerPressed(px, py);

			}// end pointerPressed

			public void pointerReleased(int px, int py) {

				// A click counts only when both the press and the release land on the slot.
				if (equip.ispush() && equip.collideWish(px, py)) {
					MiniPackEventConnect event = new MiniPackEventConnect() {
						public void exitEvent() {
						}// end exitEvent

						// Items that are not equipment are ignored. A chosen equipment is shown,
						// shared with the workshop, and clears the old material and gem. It then
						// asks the server, with sub-command 4, for its valid materials.
						public void confiremEvent(Prop prop) {
							if (!(prop instanceof Equipment))
								return;

							Equipment e = (Equipment) prop;
							equipmentArea.add(e);
							sbs.setEquipment(e);
							stoneArea.clean();
							new Reply().send4(e.getCode());
						}// end confiremEvent
					};

					// Copies the map values into a Vector for the list module. The order therefore
					// follows the Hashtable enumeration, not the order of the pack.
					Vector t = new Vector();
					Enumeration elements = equipmentInPack.elements();
					while (elements.hasMoreElements()) {
						t.add(elements.nextElement());
					}

					ItemListModule ilm = new ItemListModule("选择需要进阶的装备", t);
					ilm.setEvent(event);
					GameManage.loadModule(ilm);
				}// end if

				// The stone area always gets the release so that its pushed flags are cleared. The
				// equipment slot is unpushed last.
				stoneArea.pointerReleased(px, py);
				equip.push(false);
			}// end pointerReleased

			public void pointerDragged(int px, int py) {
				stoneArea.pointerDragged(px, py);
			}// end pointerDragged

		}// end EquipmentArea

		/**
		 * Holds two slots: a material that the player picks, and a gem that only the answer to
		 * sub-command 5 fills.
		 */
		private class StoneArea extends JObject {

			private BaseBlock equipment;
			private BaseBlock gem;

			public StoneArea() {
				equipment = new BaseBlock(this.getImage("make_word_material.png",
						7), this.getImage("3997697.png", 2));
				gem = new BaseBlock(this.getImage("word_title_aid.png", 7),
						this.getImage("429.png", 2));

				// The width is fixed at 184, and the height follows the gem slot.
				this.initialization(x, y, 184, gem.getHeight(), this.anchor);
			}// end StoneArea

			public void clean() {
				gem.remove();
				equipment.remove();
			}// end clean

			public void paint(Graphics g) {

				equipment.position(this.getLeft(), this.getTop(),
						Graphics.LEFT | Graphics.TOP);
				equipment.paint(g);

				gem.position(equipment.getRight() + 16, equipment.getMiddleY(),
						Graphics.LEFT | Graphics.VCENTER);
				gem.paint(g);
			}// end paint

			public void pointerPressed(int px, int py) {

				if (gem.collideWish(px, py))
					gem.push(true);
				else if (equipment.collideWish(px, py))
					equipment.push(true);
			}// end pointerPressed

			/**
			 * Only the material slot opens a picker. The gem slot is filled by the server.
			 */
			private void action(BaseBlock bb) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if (bb == equipment) {
					// A material can only be picked after the main equipment, because send5 needs
					// the main equipment's code.
					if (context.equipmentArea.getEquipment() == null) {
						MessageBox.getInstance().sendMessage("请先选择需要强化的装备");
						return;
					}

					MiniPackEventConnect event = new MiniPackEventConnect() {
						public void exitEvent() {
						}// end exitEvent

						public void confiremEvent(Prop prop) {
							if (!(prop instanceof Equipment))
								return;
							Equipment e = (Equipment) prop;
							// The material is shown at once. The answer to send5 then fills in the
							// gem, the preview and the price.
							equipment.add(e);

							new Reply().send5(
									context.equipmentArea.getEquipment()
											.getCode(), e.getCode());
						}// end confiremEvent
					};

					// Offers the list from the last successful reply 4. If no reply 4 has
					// succeeded, the list is empty.
					ItemListModule ilm = new ItemListModule("选择需要进阶的装备",
							materials);
					ilm.setEvent(event);
					GameManage.loadModule(ilm);
				}// end if
			}// end action

			public void pointerReleased(int px, int py) {

				// 宝石格点击不触发事件
				if (!(gem.ispush() && gem.collideWish(px, py))
						&& equipment.ispush() && equipment.collideWish(px, py))
					action(equipment);

				// Both flags are cleared after every release, whether or not an action ran.
				equipment.push(false);
				gem.push(false);
			}// end pointerReleased
		}// end StoneArea

		/**
		 * A block whose empty-slot hint is a greyscale copy of the given image.
		 */
		private class BaseBlock extends Block {

			public BaseBlock(Image title, Image mid) {
				super(title);

				this.setMid(new ImageObject(Image.createGrayscaleImage(mid)));
			}// end BaseBlock

			public void add(Prop p) {
				// The slot holds an object built from p, with its amount set to 1, so it always
				// displays a single unit.
				p = new Prop(p);
				p.setAmounts(1);
				compItem = new CompItem(p);
				itemBlock.add(compItem);
			}// end add
		}// end BaseBlock

		/**
		 * Holds the advance button, its gold cost, and a status line that is only shown after a
		 * successful reply 5.
		 */
		private class BtnArea extends JObject {

			private Btn btn;
			private GoldPrice price;

			/**
			 * Comes from reply 5. When true, pressing the button opens CoverRequestScreen instead
			 * of sending the request directly.
			 */
			private boolean hasCharacteristic;// 是否需询问特质覆盖

			private CString explain;

			public BtnArea() {
				this.initialization(x, y, 288, 72, this.anchor);
				btn = new Btn();

				price = new GoldPrice(0);
			}// end BtnArea

			public void reset() {
				price.setPrice(0);
				// A null explain hides the status text until the next call to init.
				explain = null;
			}// end reset

			/**
			 * Called only from a successful reply 5, with the cost and the trait flag that the
			 * server sent.
			 */
			public void init(int price, boolean flag) {
				this.hasCharacteristic = flag;
				this.price.setPrice(price);

				explain = new CString(Config.FONT_20, "");
				explain.setInsideColor(0x00ff00);
			}// end init

			public void paint(Graphics g) {

				btn.position(this.getMiddleX() - 16, this.getBottom(),
						Graphics.RIGHT | Graphics.BOTTOM);
				btn.paint(g);

				price.position(this.getMiddleX() + 16, btn.getMiddleY() - 4,
						Graphics.LEFT | Graphics.BOTTOM);
				price.paint(g);

				// Recomputed every frame. The text is red while either slot is empty. It is green
				// when both slots are filled and the level is below 90, for example level 89.
				// Otherwise it is orange, for example at level 90.
				if (explain != null) {
					// 判断按钮可不可以使用
					if (context.equipmentArea.stoneArea.equipment.getProp() == null
							|| context.equipmentArea.stoneArea.gem.getProp() == null) {

						explain.setString("材料不足！！");
						explain.setInsideColor(0xff0000);
					} else {
						Equipment e = context.equipmentArea.getEquipment();
						
						if(e != null && e.getLevel() < 90){
							explain.setString("可以强化！！");
							explain.setInsideColor(0x00ff00);
						}else{
							explain.setString("已达上限！！");
							explain.setInsideColor(0xff6100);
						}
					}
					explain.position(price.getLeft(), btn.getMiddleY() + 4,
							Graphics.LEFT | Graphics.TOP);
					explain.paint(g);
				}
			}// end paint

			public void pointerPressed(int px, int py) {
				if (btn.collideWish(px, py))
					btn.push(true);
			}// end pointerPressed

			public void pointerReleased(int px, int py) {

				if (btn.ispush() && btn.collideWish(px, py)) {
					btn.action();
				}
				btn.push(false);
			}// end pointerReleased

			private class Btn extends LagerGlassButton {

				private ScienceLightEffect effect;

				public Btn() {
					effect = new ScienceLightEffect();
				}// end Btn

				public Image getWordImage() {
					return getImage("function_icon_advanced.png", 5);
				}// end getWordImage

				public void paint(Graphics g) {
					effect.position(this.getMiddleX() - 32, this.getMiddleY(),
							Graphics.VCENTER | Graphics.HCENTER);
					effect.paint(g);

					super.paint(g);
				}

				/**
				 * The checks run in order: the main equipment first, then both slots. The request
				 * is sent only when all three codes exist.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Equipment e = context.equipmentArea.getEquipment();
					Prop p1 = context.equipmentArea.stoneArea.equipment
							.getProp();
					Prop p2 = context.equipmentArea.stoneArea.gem.getProp();

					if (e == null) {
						MessageBox.getInstance().sendMessage("请先确定需强化的装备！");
						return;
					}// end if

					if (p1 == null || p2 == null) {
						MessageBox.getInstance().sendMessage("材料不足！");
						return;
					}// end if

					// On the prompt, "yes" sends cover as true, "no" sends it as false, and cancel
					// sends nothing.
					if (hasCharacteristic) {
						// 要弹出询问框
						GameManage.loadModule(new CoverRequestScreen(e
								.getCode(), p1.getCode(), p2.getCode()));
					} else
						new Reply().send6(e.getCode(), p1.getCode(), p2
								.getCode(), false);
				}// end action
			}// end Btn
		}// end BtnArea

		/**
		 * Shows the two property panels from reply 5 side by side: the current values on the left
		 * and the result on the right, with arrows between them.
		 */
		private class EquipmentUpdateInfoArea extends JObject {

			private PropDescribe left;
			private PropDescribe right;

			private ViewClipObject bg;
			private ImageObject titleBg;
			private ImageObject leftTitleWord;
			private ImageObject rightTitleWord;

			private Arrow arrow;

			private boolean leftPositioned;
			private boolean rightPositioned;

			public EquipmentUpdateInfoArea() {
				// The area is 584 by 240. Each panel background is 264 by 208 (240 minus 32), so
				// two panels take 528 and leave 56 in the middle for the arrows.
				this.initialization(x, y, 584, 240, anchor);

				// One clipped background object is reused for both panels and moved between the
				// two paints.
				bg = new ViewClipObject(getImage("rect14.png", 5), 264,
						getHeight() - 32);

				LinearFrame lf = new LinearFrame(getImage("rect9.png", 5), 160);

				titleBg = new ImageObject(lf.getImage());

				leftTitleWord = new ImageObject(getImage("word_title_value.png",
						7));

				rightTitleWord = new ImageObject(getImage("word_title_result.png",
						7));

				arrow = new Arrow();
			}// end EquipmentUpdateInfoArea

			public void reset() {
				left = null;
				right = null;
				leftPositioned = false;
				rightPositioned = false;
			}// end reset

			/**
			 * Reads the two PropDescribe blocks from the stream in wire order, left and then
			 * right. This must run after the gem fields of reply 5 have been read.
			 */
			public void create(GameDataInputStream gdis) {
				this.reset();

				// PropDescribe.FONT is a shared static. It is switched to FONT_16 only around
				// these two constructions and then set to FONT_18, not back to whatever it held
				// before.
				PropDescribe.FONT = Config.FONT_16;
				// Each panel is the background minus 16 in both directions, which is 248 by 192.
				left = new PropDescribe(gdis, bg.getWidth() - 16, bg.getHeight()
						- 16);
				left.noBg(true);

				right = new PropDescribe(gdis, bg.getWidth() - 16, bg
						.getHeight() - 16);
				right.noBg(true);
				
				PropDescribe.FONT = Config.FONT_18;
			}// end create

			public void paint(Graphics g) {

				bg.position(this.getLeft(), this.getBottom(), Graphics.LEFT
						| Graphics.BOTTOM);
				// position确定视图的起始位置
				bg.paint(g);

				titleBg.position(bg.getRight(), bg.getTop() - 2, Graphics.RIGHT
						| Graphics.BOTTOM);
				titleBg.paint(g);

				leftTitleWord.position(titleBg.getMiddleX(), titleBg.getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				leftTitleWord.paint(g);

				if (left != null) {
					// Each panel is positioned only on its first paint after create. Later frames
					// keep that position until reset clears the flag.
					if (!leftPositioned) {
						leftPositioned = true;
						left.position(bg.getMiddleX(), bg.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}// end if

					left.paint(g);
				}// end if

				// The same arrow is painted twice, ending 4 above and starting 4 below the panels'
				// vertical centre.
				arrow.position(this.getMiddleX(), bg.getMiddleY() - 4, Graphics.BOTTOM
						| Graphics.HCENTER);
				arrow.paint(g);

				arrow.position(this.getMiddleX(), bg.getMiddleY() + 4, Graphics.HCENTER
						| Graphics.TOP);
				arrow.paint(g);

				// The shared background and title strip are now moved to the right edge for the
				// result panel.
				bg.position(this.getRight(), this.getBottom(), Graphics.RIGHT
						| Graphics.BOTTOM);
				// position确定视图的起始位置
				bg.paint(g);

				titleBg.position(bg.getRight(), bg.getTop() - 2, Graphics.RIGHT
						| Graphics.BOTTOM);
				titleBg.paint(g);
				
				rightTitleWord.position(titleBg.getMiddleX(), titleBg.getMiddleY(), Graphics.HCENTER
						| Graphics.VCENTER);
				rightTitleWord.paint(g);
				
				if (right != null) {
					if (!rightPositioned) {
						rightPositioned = true;
						right.position(bg.getMiddleX(), bg.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}// end if
					right.paint(g);
				}// end right
			}// end paint

			/**
			 * Events go to both panels without a hit test. Null panels, before any reply 5, are
			 * skipped.
			 */
			public void pointerPressed(int px, int py) {

				if (left != null)
					left.pointerPressed(px, py);
				if (right != null)
					right.pointerPressed(px, py);
			}// end pointerPressed

			public void pointerReleased(int px, int py) {
				if (left != null)
					left.pointerReleased(px, py);
				if (right != null)
					right.pointerReleased(px, py);
			}// end pointerReleased

			public void pointerDragged(int px, int py) {
				if (left != null)
					left.pointerDragged(px, py);
				if (right != null)
					right.pointerDragged(px, py);
			}// end pointerDragged

		}// end EquipmentUpdateInfoArea

		/**
		 * A scrollable rule text loaded from advancedInfo.dat, with a scroll indicator.
		 */
		private class ExplainArea extends JObject {

			private ImageObject bg;
			private JList list;
			private JSlipC slip;

			private ImageObject title;
			private ImageObject line;

			public ExplainArea() {
				this.initialization(x, y, 288, 224, this.anchor);

				// The background is 8 larger in each dimension and centred, which leaves a 4
				// margin on every side.
				bg = new ImageObject(new ViewFrame(this.getImage("strip3.png",
						5), this.getWidth() + 8, this.getHeight() + 8)
						.getImage());

				// The list is 280 by 192 (the area minus 8 and minus 32). The text wraps to the
				// list's width.
				list = new JList(this.getWidth() - 8, this.getHeight() - 32);
				CString cs = new CString(Config.FONT_18, getExplain(), list
						.getWidth(), 4);
				cs.setInsideColor(0xffffff);
				list.addOption(cs);

				// The indicator is 6/7 of the list's height: 192 × 6 / 7 gives 164 after integer
				// division.
				slip = new JSlipC(list.getHeight() * 6 / 7);

				title = new ImageObject(getImage("word_title_stoneglance.png",
						7));

				line = new ImageObject(getImage("line13.png", 5));
			}// end ExplainArea

			/**
			 * Joins the file's lines with '$' between them and none after the last, so lines A and
			 * B give "A$B". An empty file gives an empty string.
			 */
			private String getExplain() {
				StringBuffer sb = new StringBuffer();
				TxtReadLine trl = new TxtReadLine("advancedInfo.dat");

				for (int i = 0; i < trl.getSoucre().size(); i++) {
					sb.append(trl.getSoucre().elementAt(i));

					if (i < trl.getSoucre().size() - 1)
						sb.append('$');
				}// end for

				return sb.toString();
			}// end getExplain

			public void paint(Graphics g) {

				bg.position(this.getMiddleX(), this.getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);

				title.position(this.getLeft(), this.getTop(), Graphics.LEFT
						| Graphics.TOP);
				title.paint(g);

				line.position(this.getMiddleX(), title.getBottom() + 2,
						Graphics.HCENTER | Graphics.TOP);
				line.paint(g);

				list.position(this.getLeft(), this.getBottom() - 4, Graphics.LEFT
						| Graphics.BOTTOM);
				list.paint(g);

				// The indicator is only drawn when the list has content, because it is measured
				// from the first element's top.
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 6, list.getMiddleY(),
							Graphics.LEFT | Graphics.VCENTER);
					slip.updataradio(list.getTop(), list.firstElement()
							.getTop(), list.getTotalHeight(),
							list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}// end paint

			public void pointerPressed(int px, int py) {

				if (list.collideWish(px, py))
					list.pointerPressed(px, py);
			}// end pointerPressed

			public void pointerReleased(int px, int py) {
				list.pointerReleased(px, py);
			}// end pointerReleased

			public void pointerDragged(int px, int py) {
				list.pointerDragged(px, py);

				// Dragging the list restarts the indicator's timer.
				if (list.isDragged())
					slip.startTime();
			}// end pointerDragged
		}// end ExplainArea

	}// end Context

	private interface EquipmentEvent {
		public void action(Equipment e);
	}

	/**
	 * A pack-style slot with a title image on its top edge and an optional hint shown while it is
	 * empty.
	 */
	private class Block extends Component {

		protected CompItem compItem;
		protected JObject mid;
		protected ItemBlock itemBlock = new ItemBlock();
		protected ImageObject title;

		public Block() {
			this(null);
		}// end Block

		public Block(Image title) {
			this.title = new ImageObject(title);
			// The size is taken from ItemBlock, so every slot has the same dimensions.
			this.initialization(x, y, itemBlock.getWidth(),
					itemBlock.getHeight(), this.anchor);
		}// end Block

		public void setMid(JObject mid) {
			this.mid = mid;
		}// end setMid

		public void add(Prop p) {
			// compItem tracks whether the slot is occupied. paint uses it to decide whether to
			// show the hint.
			compItem = new CompItem(p);
			itemBlock.add(compItem);
		}// end add

		public void remove() {
			compItem = null;
			itemBlock.remove();
		}// end remove

		public Prop getProp() {
			return itemBlock.getProp();
		}// end getProp

		/**
		 * The title is centred on the block's top edge. While the block is pressed, the title and
		 * hint shift 1 right and 1 down.
		 */
		public void paint(Graphics g) {
			itemBlock.position(this.getMiddleX(), this.getMiddleY(),
					Graphics.HCENTER | Graphics.VCENTER);
			itemBlock.paint(g);

			if (title != null) {
				// 按下时标题偏移一个像素
				if (itemBlock.ispush())
					title.position(itemBlock.getMiddleX() + 1,
							itemBlock.getTop() + 1, Graphics.HCENTER
									| Graphics.VCENTER);
				else
					title.position(itemBlock.getMiddleX(), itemBlock.getTop(),
							Graphics.HCENTER | Graphics.VCENTER);
				title.paint(g);
			}

			// 格子为空时显示提示
			if (compItem == null && mid != null) {
				if (itemBlock.ispush())
					mid.position(itemBlock.getMiddleX() + 1,
							itemBlock.getMiddleY() + 1, Graphics.HCENTER
									| Graphics.VCENTER);
				else
					mid.position(itemBlock.getMiddleX(),
							itemBlock.getMiddleY(), Graphics.HCENTER
									| Graphics.VCENTER);
				mid.paint(g);
			}
		}// end paint

		public void push(boolean push) {
			itemBlock.push(push);
		}// end push

		public boolean ispush() {
			return itemBlock.ispush();
		}// end ispush
	}// end Block

	/**
	 * The result popup after a successful advance. It requests the pack again and stays blank and
	 * ignores taps until its PackReply finds the item with the given code.
	 */
	private class AdvancedRequestScreen extends engineModule.Module {

		private ImageObject bg;
		private ImageObject icon;
		private CString name;
		private RgbObject propBg;
		private RgbObject nameBg;
		private BoomEffect effect;
		private CString tip;
		private ImageObject title;

		private Equipment e;

		private int code;
		private boolean push;

		public AdvancedRequestScreen(int code) {
			this.code = code;
			Image bgImage = new ViewFrame(ImageReader.getImage("rect5.png",
					5), 320, 200).getImage();
			bg = new ImageObject(bgImage);
			effect = new BoomEffect();
			title = new ImageObject(ImageReader.getImage("get_prop_title.png",
					5));
			propBg = new RgbObject(64, 64, 0xb2000000);

			// Its own PackReply also refills the outer equipmentInPack, so the map reflects the
			// pack after the advance.
			GameManage.net.addReply(new PackReply(code));
			try {
				GameManage.net.sendData((byte) 41);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The lock is released in the inner PackReply's event.
			Config.lockScreen();
		}// end AdvancedRequestScreen

		/**
		 * Builds the name in the grade colour, a backing 64 wider and 8 taller than the name, and
		 * the icon. It then starts the burst effect.
		 */
		private void init(Equipment e) {
			e.create();

			name = new CString(Config.FONT_18, e.getName());
			name.setStyle(3);
			name.setColor(ItemData.getLevelColorInt(e.getType(), e.getGrade()),
					0xffffff);

			nameBg = new RgbObject(name.getWidth() + 64, name.getHeight() + 8,
					0x66000000);
			nameBg.setStyle((byte) 1);

			icon = new ImageObject(e.getIcon());
			effect.start();
		}// end init

		public void paint(Graphics g) {

			// Icon is the marker that init has run. Painting and input wait for it.
			if (icon == null)
				return;

			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
			bg.paint(g);

			title.position(bg.getMiddleX(), bg.getTop() + 16, Graphics.TOP
					| Graphics.HCENTER);
			title.paint(g);

			propBg.position(bg.getMiddleX(), bg.getMiddleY() + 8,
					Graphics.HCENTER | Graphics.VCENTER);
			propBg.paint(g);

			g.setColor(0xffffff);
			g.drawRect(propBg.getLeft(), propBg.getTop(), propBg.getWidth(),
					propBg.getHeight());

			icon.position(propBg.getMiddleX(), propBg.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			effect.position(icon.getMiddleX(), icon.getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
			effect.paint(g);
			icon.paint(g);

			nameBg.position(icon.getMiddleX(), bg.getBottom() - 16, Graphics.HCENTER
					| Graphics.BOTTOM);
			nameBg.paint(g);
			name
					.position(nameBg.getMiddleX(), nameBg.getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
			name.paint(g);

			if (tip != null) {
				tip.position(bg.getMiddleX(), bg.getBottom() - 24, Graphics.HCENTER
						| Graphics.BOTTOM);
				tip.paint(g);
			}
		}// end paint

		public void pointerPressed(int px, int py) {

			if (icon == null)
				return;

			// Pressing the icon marks it. Pressing outside the frame arms a close.
			if (icon.collideWish(px, py))
				icon.push(true);
			else if (!bg.collideWish(px, py)) {
				push = true;
			}
		}// end pointerPressed

		public void pointerReleased(int px, int py) {

			if (icon == null)
				return;

			// Releasing on the icon opens the item details. Releasing outside the frame after an
			// outside press removes the popup.
			if (icon.ispush() && icon.collideWish(px, py)) {
				GameManage.loadModule(new ItemInfoScreenData(
						new PackItemInfo(code)));
			} else if (push && !bg.collideWish(px, py))
				GameManage.remove(this);

			push = false;
			icon.push(false);
		}// end pointerReleased

		/**
		 * Uses the same filtering as the outer PackReply. It also calls init for the entry whose
		 * code matches, and does not run firstEvent or clear later.
		 */
		private class PackReply extends ORDER_PACK {

			private int code;

			public PackReply(int code) {
				this.code = code;
			}// end PackReply

			public void event() {
				Config.UnlockScreen();
				equipmentInPack.clear();

				Vector weapons = this.getPropOfSide(WEAPON);
				Vector armors = this.getPropOfSide(ARMAR);

				for (int i = 0; i < weapons.size(); i++) {
					Equipment e = (Equipment) weapons.elementAt(i);
					equipmentInPack.put(String.valueOf(e.getCode()), e);

					if (e.getCode() == code)
						AdvancedRequestScreen.this.init(e);
				}// end i

				for (int i = 0; i < armors.size(); i++) {
					Equipment e = (Equipment) armors.elementAt(i);
					// Only armour with a category below 20 is kept, in both pack replies.
					if (e.getCate() < 20) {
						equipmentInPack.put(String.valueOf(e.getCode()), e);

						if (e.getCode() == code)
							AdvancedRequestScreen.this.init(e);

					}// end if
				}// end i
			}// end event
		}// end PackReply
	}// end AdvancedRequestScreen

	/**
	 * Rebuilds the pack map from weapons and from armour with a category below 20. It then runs
	 * the pending first event once and clears the overlay, which is the point where input starts
	 * to work.
	 */
	private class PackReply extends ORDER_PACK {

		protected void event() {
			Config.UnlockScreen();
			equipmentInPack.clear();

			Vector weapons = this.getPropOfSide(WEAPON);
			Vector armors = this.getPropOfSide(ARMAR);

			for (int i = 0; i < weapons.size(); i++) {
				Equipment e = (Equipment) weapons.elementAt(i);
				equipmentInPack.put(String.valueOf(e.getCode()), e);
			}// end i

			for (int i = 0; i < armors.size(); i++) {
				Equipment e = (Equipment) armors.elementAt(i);
				if (e.getCate() < 20)
					equipmentInPack.put(String.valueOf(e.getCode()), e);
			}// end i

			if (firstEvent != null) {
				// Runs after the map is filled, so the send4 inside can be answered with materials
				// that resolve.
				firstEvent.action();
				firstEvent = null;
			}

			later = null;
		}// end event
	}// end PackReply

	/**
	 * Holds the three codes until the player answers the overwrite prompt, then forwards them to
	 * send6.
	 */
	private class CoverRequestScreen extends engineModule.Module {

		private CoverRequest request;
		private int equipmentCode;
		private int materialCode;
		private int gemCode;

		public CoverRequestScreen(int equipmentCode, int materialCode,
				int gemCode) {
			this.equipmentCode = equipmentCode;
			this.materialCode = materialCode;
			this.gemCode = gemCode;

			request = new CoverRequest();
		}// end CoverRequestScreen

		public void paint(Graphics g) {
			request.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			request.paint(g);
		}// end paint

		public void pointerPressed(int px, int py) {
			request.pointerPressed(px, py);
		}// end pointerPressed

		public void pointerReleased(int px, int py) {
			request.pointerReleased(px, py);
		}// end pointerReleased

		private class CoverRequest extends TripleAskFrame {

			public CoverRequest() {
				super("¤ffff00是否使用材料上的特质属性覆盖原有的特质属性？" + "$"
						+ "覆盖之后原装备的特质属性将消失");
			}// end CoverRequest

			public Image getFirstBtnImage() {
				return getImage("word_yes.png", 7);
			}// end getFirstBtnImage

			public Image getSecondBtnImage() {
				return getImage("word_no.png", 7);
			}// end getSecondBtnImage

			/**
			 * Each choice removes the prompt first. "Yes" then sends cover as true.
			 */
			public void firstEvent() {
				GameManage.remove(CoverRequestScreen.this);
				new Reply().send6(equipmentCode, materialCode, gemCode, true);
			}// end firstEvent

			public void secondEvent() {
				GameManage.remove(CoverRequestScreen.this);
				new Reply().send6(equipmentCode, materialCode, gemCode, false);
			}// end secondEvent

			public void cancelEvent() {
				GameManage.remove(CoverRequestScreen.this);
			}// end cancelEvent

		}// end CoverRequest
	}// end CoverRequestScreen

	/**
	 * One handler for network command 124. The first byte of each message is the sub-command: 4, 5
	 * or 6.
	 */
	private class Reply implements NetReply {

		public String getKey() {
			return String.valueOf(124);
		}// end getKey

		/**
		 * <b>[4]&lt;byte&gt;&lt;int&gt;</b><br>
		 * 进阶[装备编号]
		 */
		public void send4(int equipmentCode) {
			// Each send locks the screen. readData unlocks it after any reply.
			Config.lockScreen();

			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();

				// Format: sub-command 4, then the equipment code.
				gdos.writeByte(4);
				gdos.writeInt(equipmentCode);

				ss.send((byte) 124);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// end send4

		/**
		 * <b>[5]&lt;byte&gt;&lt;int&gt;&lt;int&gt;</b><br>
		 * 请求进阶[装备编号][装备编号]
		 */
		public void send5(int equipmentCode, int materialCode) {
			Config.lockScreen();

			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();

				gdos.writeByte(5);
				gdos.writeInt(equipmentCode);
				gdos.writeInt(materialCode);

				ss.send((byte) 124);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// end send5

		/**
		 * <b>[6]&lt;byte&gt;&lt;int&gt;&lt;int&gt;&lt;int&gt;&lt;boolean&gt;</b><br>
		 * 请求进阶[装备编号][装备编号][宝石编号][是否覆盖特质属性]
		 */
		public void send6(int equipmentCode, int materialCode, int gemCode,
				boolean cover) {
			Config.lockScreen();

			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();

				gdos.writeByte(6);
				gdos.writeInt(equipmentCode);
				gdos.writeInt(materialCode);
				gdos.writeInt(gemCode);
				gdos.writeBoolean(cover);

				ss.send((byte) 124);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}// end send6

		/**
		 * Reads the sub-command and then a status byte. A status of 0 carries data, and any other
		 * value shows a message.
		 */
		public void readData(ByteArrayInputStream data) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(data);
				byte btyType = gdis.readByte();

				switch (btyType) {

				/**
				 * <b>[4][0][int:材料数量][int:材料编号]...</b><br>
				 * 操作成功<br>
				 * <b>[4][1]</b><br>
				 * 道具不存在<br>
				 * <b>[4][2]</b><br>
				 * 只有装备可以进阶<br>
				 * <b>[4][3]</b><br>
				 * 该物品不可进阶
				 */
				case 4: {
					byte error = gdis.readByte();

					switch (error) {
					case 0: {

						// Clears the material, gem and preview before the new list arrives. Codes
						// missing from equipmentInPack are skipped, so a count of 3 with one
						// unknown code leaves 2 materials.
						context.reset();
						// 该方法内部删除每一个元素
						materials.removeAllElements();

						int count = gdis.readInt();

						for (int i = 0; i < count; i++) {
							int mc = gdis.readInt();
							Equipment e = (Equipment) equipmentInPack
									.get(String.valueOf(mc));
							if (e != null)
								materials.addElement(e);
						}
					}// end success

						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
					break;

				/**
				 * <b>[5][0]
				 * [boolean:是否有特质属性][int:进阶费用][int:宝石图标][int:宝石编号][PropDescribe][PropDescribe]</b><br>
				 * 操作成功<br>
				 * <b>[5][1]</b><br>
				 * 道具不存在<br>
				 * <b>[5][2]</b><br>
				 * 只有装备可以进阶<br>
				 * <b>[5][3]</b><br>
				 * 该物品不可进阶
				 */
				case 5: {
					byte error = gdis.readByte();

					switch (error) {
					case 0: {
						// Field order must match the wire: the trait flag, the cost, the gem icon
						// and the gem code, then the two PropDescribe blocks.
						boolean hasCharacteristic = gdis.readBoolean();
						int costs = gdis.readInt();
						int gemIcon = gdis.readInt();
						int gemCode = gdis.readInt();

						context.equipmentArea.stoneArea.gem.remove();
						
						// The gem slot stays empty unless both the icon and the code are non-zero.
						if (gemIcon != 0 && gemCode != 0) {
							Prop prop = new Prop();
							prop.setIconCode(gemIcon);
							prop.setCode(gemCode);
							prop.create();
							context.equipmentArea.stoneArea.gem.add(prop);							
						}

						// The preview is read before btnArea.init. That call creates the status
						// text, so the button status appears only after a full reply 5.
						context.equipmentUpdateInfoArea.create(gdis);
						context.btnArea.init(costs, hasCharacteristic);
					}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}
				}
					break;

				/**
				 * <b>[6][0][int:装备编号]</b><br>
				 * 操作成功<br>
				 * <b>[6][1]</b><br>
				 * 道具不存在<br>
				 * <b>[6][2]</b><br>
				 * 只有装备可以进阶<br>
				 * <b>[6][3]</b><br>
				 * 该物品不可进阶<br>
				 * <b>[6][4]</b><br>
				 * 宝石不足<br>
				 * <b>[6][5]</b><br>
				 * 进阶材料不匹配<br>
				 * <b>[6][6]</b><br>
				 * 进阶材料等级不匹配<br>
				 * <b>[6][7]</b><br>
				 * 材料不足<br>
				 * <b>[6][8]</b><br>
				 * 背包空间不足<br>
				 * <b>[6]其它</b><br>
				 * 未知错误
				 */
				case 6: {
					byte error = gdis.readByte();

					switch (error) {
					case 0:
						// After a success, the screen returns to its empty state, shared assets
						// are refreshed, and the popup opens for the returned code.
						context.clean();
						
						ASSETS.REFRESH();

						int code = gdis.readInt();

						GameManage
								.loadModule(new AdvancedRequestScreen(code));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以进阶");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可进阶");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("进阶材料不匹配");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("进阶材料等级不匹配");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("材料不足");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("背包空间不足");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
						break;
					}// end switch
				}// end advance
					break;
				}// end switch

				gdis.close();

			} catch (Exception e) {
				e.printStackTrace();
			}// end catch

			// Unlocks after every reply, including error statuses, unknown sub-commands and parse
			// exceptions.
			Config.UnlockScreen();
		}// end readData
	}// end Reply

}// end AdvancedScreen
