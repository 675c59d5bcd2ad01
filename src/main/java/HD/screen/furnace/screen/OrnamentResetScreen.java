/*
 * Implements a workshop screen where the player picks a weapon or armor piece, sees its affix
 * lines, locks some of them and asks the server to re-roll the rest, either the type (改造) or the
 * value (淬炼, optionally with 圣光之石). The constructor asks for pack data (command 41), and input
 * stays blocked until PackReply fills the selectable list and clears later. Picking equipment
 * triggers two requests: protocol 75 fills the left list, and protocol 124 sub 7 returns the base
 * costs. Those costs live in changeGem, upGem and baseLockPrice, and lock changes add a doubling
 * lock price to them. A re-roll result fills the right list and opens DefineQuenchScreen;
 * confirming sends sub 10 and then sub 7, so the view and the prices both reload.
 */
package HD.screen.furnace.screen;

import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.Arrow;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.connect.Screen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.ExplainScreen;
import HD.ui.ItemListModule;
import HD.ui.PropDescribe;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.menubtn.BlackButton;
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
 * 配饰重置界面
 */
public class OrnamentResetScreen extends JObject implements Screen{
	
	/*
	 * 操作进行中的属性
	 */
	private int changeGem;								//改造费用
	private int upGem;									//淬炼费用
	/**
	 * Set only by reply sub 7. It is the price of the first locked line, and getLockPrice doubles
	 * it for each further lock.
	 */
	private int baseLockPrice;							//基础锁定费用
	/**
	 * Shares the currently chosen equipment with the workshop. It must be assigned before Context
	 * is built, because the Context constructor reads it to preload an item.
	 */
	private WorkshopBaseScreen sbs;						//工坊对象
	private Image title;								//标题图片
	private Context context;							//主体区域

	private ButtonArea btnArea;
	private CString tip;								//提示语
	/**
	 * While non-null, all pointer input is ignored and the wait indicator is painted. PackReply
	 * sets it to null once the pack data has been collected.
	 */
	private Later later;								//等待背包数据
	/**
	 * Filled by PackReply with weapon and armor equipment, and passed to the item picker.
	 */
	private Vector<Prop> list;							//可选装备列表

	public OrnamentResetScreen(WorkshopBaseScreen sbs,int posX, int posY, int width, int height,
			int anchor) {
		super();
		initialization(posX, posY, width, height, anchor);
		// Assigned before new Context() below, since Context's constructor calls
		// sbs.getEquipment().
		this.sbs=sbs;
		// This Reply instance stays registered under key 124 and handles every sub-protocol
		// response. The Reply objects created elsewhere are only used to send.
		GameManage.net.addReply(new Reply());
		title=getImage("screen_title_quench_larger.png",5);
		context=new Context();
		btnArea=new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		list=new Vector<Prop>();
		tip=new CString(Config.FONT_18, "小贴士：点击词条可锁定，锁定的词条不会进行改造或淬炼");
		tip.setInsideColor(0xffff00);
		later=new Later();
		// PackReply is registered before command 41 is sent, so the pack answer has a handler when
		// it arrives.
		GameManage.net.addReply(new PackReply());
		try {
			GameManage.net.sendData((byte) 41);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, Graphics.HCENTER|Graphics.VCENTER);
		context.position(getMiddleX(), getTop()+62+54, Graphics.TOP|Graphics.HCENTER);
		context.paint(g);
		btnArea.position(getRight()-16, getTop()+96, Graphics.BOTTOM|Graphics.RIGHT);
		btnArea.paint(g);
		tip.position(getMiddleX()-24, getTop()+84, Graphics.BOTTOM|Graphics.HCENTER);
		tip.paint(g);
		if(later!=null){
			later.paint(g);
		}
	}

	/**
	 * Presses go only to the child that was hit, with the main area checked first. Release and
	 * drag are forwarded to both children, and each child checks its own pressed state.
	 */
	public void pointerPressed(int x, int y) {
		if(later!=null){
			return;
		}
		if(context.collideWish(x, y)){
			context.pointerPressed(x, y);
		}else if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if(later!=null){
			return;
		}
		context.pointerReleased(x, y);
		btnArea.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if(later!=null){
			return;
		}
		context.pointerDragged(x, y);
		btnArea.pointerDragged(x, y);
	}

	public boolean finish() {
		return true;
	}
	/*
	 * 主体区域
	 */
	private class Context extends JObject{

		
		private EquipmentArea equipmentArea;				//选择装备区域
		private EquipmentUpdateInfoArea equipmentUpdateInfoArea;	//重铸前重铸后变量区域
		private BtnArea btnArea;							//按钮区域
		private Vector<Integer> lockSides=new Vector<Integer>();			//保存被锁住的词缀
		
		/**
		 * If the workshop already has equipment, it is shown at once and both of its data requests
		 * are sent, as if the player had picked it.
		 */
		public Context() {
			super();
			initialization(x, y, 904, 320, anchor);
			equipmentArea=new EquipmentArea();
			equipmentUpdateInfoArea=new EquipmentUpdateInfoArea();
			btnArea=new BtnArea();
			Equipment prop=OrnamentResetScreen.this.sbs.getEquipment();
			if(prop!=null){
				equipmentArea.add(prop);
				equipmentUpdateInfoArea.init(prop);
				Reply reply=new Reply();
				reply.send7(prop.getCode());
			}
		}

		public void paint(Graphics g) {
			equipmentArea.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
			equipmentArea.paint(g);
			equipmentUpdateInfoArea.position(getRight(), getTop(), Graphics.TOP|Graphics.RIGHT);
			equipmentUpdateInfoArea.paint(g);
			btnArea.position(getLeft(), getTop()+92, Graphics.TOP|Graphics.LEFT);
			btnArea.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(equipmentArea.collideWish(x, y)){
				equipmentArea.pointerPressed(x, y);
			}else if(btnArea.collideWish(x, y)){
				btnArea.pointerPressed(x, y);
			}else if(equipmentUpdateInfoArea.collideWish(x, y)){
				equipmentUpdateInfoArea.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			equipmentArea.pointerReleased(x, y);
			btnArea.pointerReleased(x, y);
			equipmentUpdateInfoArea.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			equipmentArea.pointerDragged(x, y);
			btnArea.pointerDragged(x, y);
			equipmentUpdateInfoArea.pointerDragged(x, y);
		}
		/*
		 * 装备选择区域
		 */
		private class EquipmentArea extends JObject{

			private Block equip;
			private ImageObject line;
			private CString name;
			private CString level;
			private ImageObject bg;

			public EquipmentArea() {
				super();
				equip=new Block(getImage("word_title_equipment.png",7));
				CString string=new CString(Config.FONT_16, "点击");
				string.setInsideColor(0xc0c0c0);
				equip.setMid(string);
				line=new ImageObject(getImage("line7.png",5));
				name=new CString(Config.FONT_BLOD_ITALIC_20, "名称：");
				name.setInsideColor(0xffffff);
				level=new CString(Config.FONT_16BLODIT, "装备等级：");
				level.setInsideColor(0xffffff);
				bg=new ImageObject(new ViewFrame(getImage("strip3.png",5),272,96).getImage());
				initialization(x, y, bg.getWidth(), 80, anchor);
			}
			
			/**
			 * Shows the name with a grade-dependent colour prefix from ItemData, and shows the
			 * level. The item is put into the Block.
			 */
			public void add(Equipment equipment){
				this.equip.add(equipment);
				name.setString("名称：\u00a4"+ItemData.getLevelColor(equipment.getType(), equipment.getGrade())+equipment.getName());
				level.setString("装备等级："+equipment.getLevel());
			}

			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				equip.position(getLeft()+16, getTop(), Graphics.TOP|Graphics.LEFT);
				equip.paint(g);
				level.position(equip.getRight()+8, equip.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
				level.paint(g);
				name.position(level.getLeft(), level.getTop()-8, Graphics.BOTTOM|Graphics.LEFT);
				name.paint(g);
				line.position(getMiddleX(), equip.getBottom()+12, Graphics.TOP|Graphics.HCENTER);
				line.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if(equip.collideWish(x, y)){
					equip.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				// Acts only when the press started on the slot and the release is still on it, so
				// dragging off the slot cancels the tap.
				if(equip.ispush()&&equip.collideWish(x, y)){
					MiniPackEventConnect connect=(new MiniPackEventConnect() {
						public void confiremEvent(Prop prop) {
							// The picker may return any Prop. Non-equipment choices are ignored
							// and the current selection is kept.
							if(!(prop instanceof Equipment)){
								return;
							}
							Equipment equipment=(Equipment)prop;
							equipmentArea.add(equipment);
							// The new choice is written back to the workshop, its affix lines are
							// reloaded (which also clears all locks), and a sub 7 request
							// refreshes the costs.
							sbs.setEquipment(equipment);
							context.equipmentUpdateInfoArea.init(equipment);
							Reply reply=new Reply();
							reply.send7(equipment.getCode());
						}
						public void exitEvent() {}
					});
					ItemListModule module=new ItemListModule("选择需要淬炼的装备", list);
					module.setEvent(connect);
					GameManage.loadModule(module);
				}
				// Pressed state is cleared on every release, whether or not it was a tap.
				equip.push(false);
			}

			public void pointerDragged(int x, int y) {}
			
		}
		/*
		 * 信息显示
		 */
		private class EquipmentUpdateInfoArea extends JObject{

			private CString eleft,eRight;
			
			private JObject selected;
			private ViewClipObject bg;
			private ImageObject titleBg;
			private ImageObject leftTitleWord,rightTitleWord;
			private JList left;
			private JSlipC leftSlip;
			private JList right;
			private JSlipC rightSlip;
			private Arrow arrow;

			public EquipmentUpdateInfoArea() {
				super();
				initialization(x, y, 584, 328, anchor);
				bg=new ViewClipObject(getImage("rect14.png",5),264,getHeight()-32);
				LinearFrame viewFrame=new LinearFrame(getImage("rect9.png",5),160);
				titleBg=new ImageObject(viewFrame.getImage());
				leftTitleWord=new ImageObject(getImage("word_title_value.png",7));
				rightTitleWord=new ImageObject(getImage("word_title_result.png",7));
				left=new JList(bg.getWidth()-40, bg.getHeight()-48);
				left.setDelay(6);
				// The scrollbar track length is 5/7 of the list height. For example, a list 200 px
				// tall gives a JSlipC of 142 px.
				leftSlip=new JSlipC(left.getHeight()*5/7);
				right=new JList(bg.getWidth()-40, bg.getHeight()-48);
				right.setDelay(6);
				rightSlip=new JSlipC(right.getHeight()*5/7);				
				arrow=new Arrow();
			}
			/**
			 * Reloads the left list for the given equipment and resets the state that belonged to
			 * the previous item. Locked indexes are dropped and both lists and placeholder texts
			 * are cleared. The right list stays empty until a re-roll result arrives.
			 */
			public void init(Equipment equipment) {
				Context.this.lockSides.removeAllElements();
				eleft=null;
				eRight=null;
				left.removeAllElements();
				right.removeAllElements();
				// This one-shot handler removes itself under key 75 as soon as it reads a
				// response, so each init call gets exactly one answer. The screen unlock at the
				// end runs even if parsing throws.
				GameManage.net.addReply(new NetReply() {
					
					public void readData(ByteArrayInputStream stream) {
						GameManage.net.removeReply(getKey());
						try {
							GameDataInputStream gdis=new GameDataInputStream(stream);
							byte type=gdis.readByte();
							if(type==1){
								switch(gdis.readByte()) {
								case 0:
									left.removeAllElements();
									// Only lines whose skill is null become lockable components.
									// That keeps list indexes, which are later sent as lock
									// positions, in the same order as those lines.
									PropDescribe describe=new PropDescribe(gdis,0);
									for(int i=0;i<describe.ornaments.size();i++){
										OrnamentDescribe od=(OrnamentDescribe)describe.ornaments.elementAt(i);
										if(od.skill==null){
											ValueLockComponent component=new ValueLockComponent(od.getContext());
											left.addOption(component);
										}
									}
									// The "no attributes" placeholders appear only when the
									// ornament list itself is empty. If every line carries a
									// skill, both panels are simply left blank.
									if(describe.ornaments.isEmpty()){
										eleft=new CString(Config.FONT_16, "没有任何属性");
										eleft.setInsideColor(0xc0c0c0);
										eRight=new CString(Config.FONT_16, "不可淬炼");
										eRight.setInsideColor(0xc0c0c0);
									}
									break;
								case 1:
									MessageBox.getInstance().sendMessage("物品信息错误");
									break;
								}
							}
							gdis.close();
						}catch(Exception e) {
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}
					public String getKey() {
						return String.valueOf(75);
					}
				});
				try {
					SendStream ss=new SendStream();
					GameDataOutputStream gdos=ss.getGdos();
					// Request layout: sub-type byte 1, then the equipment code as an int, sent on
					// protocol 75.
					gdos.writeByte(1);
					gdos.writeInt(equipment.getCode());
					ss.send((byte) 75);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}

			public void paint(Graphics g) {
				bg.position(getLeft(), getBottom(), Graphics.BOTTOM|Graphics.LEFT);
				bg.paint(g);
				titleBg.position(bg.getLeft(), bg.getTop()-2, Graphics.BOTTOM|Graphics.LEFT);
				titleBg.paint(g);
				leftTitleWord.position(titleBg.getLeft()+24, titleBg.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				leftTitleWord.paint(g);
				left.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				left.paint(g);
				// The scrollbar is drawn only for a non-empty list, because its position is
				// computed from the first element's top.
				if(!left.isEmpty()){
					leftSlip.position(left.getRight()+8, left.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					leftSlip.updataradio(left.getTop(),left.firstElement().getTop(),
					left.getTotalHeight(),left.getHeight(),left.getMoveHeight());
					leftSlip.paint(g);
				}
				if(eleft!=null){
					eleft.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					eleft.paint(g);
				}
				// The same arrow is drawn twice, once ending just above the panel midline and once
				// starting just below it.
				arrow.position(getMiddleX(), bg.getMiddleY()-4, Graphics.BOTTOM|Graphics.HCENTER);
				arrow.paint(g);
				arrow.position(getMiddleX(), bg.getMiddleY()+4, Graphics.TOP|Graphics.HCENTER);
				arrow.paint(g);
				// The background and title are moved to the right edge and painted again for the
				// result panel.
				bg.position(getRight(), getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
				bg.paint(g);
				titleBg.position(bg.getLeft(), bg.getTop()-2, Graphics.BOTTOM|Graphics.LEFT);
				titleBg.paint(g);
				rightTitleWord.position(titleBg.getLeft()+24, titleBg.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				rightTitleWord.paint(g);
				right.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				right.paint(g);
				if(!right.isEmpty()){
					rightSlip.position(right.getRight()+8, right.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					rightSlip.updataradio(right.getTop(),right.firstElement().getTop(),
					right.getTotalHeight(),right.getHeight(),right.getMoveHeight());
					rightSlip.paint(g);
				}
				if(eRight!=null){
					eRight.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					eRight.paint(g);
				}
			}

			/**
			 * Remembers which left-list line was under the press, so that the release can tell a
			 * tap from a drag to another line.
			 */
			public void pointerPressed(int x, int y) {
				left.pointerPressed(x, y);
				right.pointerPressed(x, y);
				if(left.collideWish(x, y)){
					selected=left.getObject(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				left.pointerReleased(x, y);
				right.pointerReleased(x, y);
				// A lock toggles only when the press and the release hit the same line. Releasing
				// outside the left list forgets the pressed line.
				if(left.collideWish(x, y)){
					if(selected!=null){
						JObject object=left.getObject(x, y);
						if(selected==object){
							ValueLockComponent component=((ValueLockComponent)object);
							// The list index is narrowed to a byte, because lock positions are
							// sent as single bytes.
							byte index=(byte)left.indexOf(component);
							if(component.isLock()){
								context.removeLock(index,component);
							}else{
								context.addLock(index,component);
							}
						}
					}
				}else{
					selected=null;
				}
			}

			public void pointerDragged(int x, int y) {
				left.pointerDragged(x, y);
				if(left.isDragged()){
					leftSlip.startTime();
				}
				right.pointerDragged(x, y);
				if(right.isDragged()){
					rightSlip.startTime();
				}
			}
			
		}
		/*
		 * 底层按钮
		 */
		private class BtnArea extends JObject{

			/**
			 * These fields shadow the outer screen's costs. They hold the prices including the
			 * lock surcharge, and the button actions read them.
			 */
			private int changeGem;
			private int upGem;
			private TypeBtn typebtn;
			public boolean show;
			private ValueBtn1 valuebtn1;
			private ValueBtn2 valuebtn2;
			private ChoiceBlock cb1,cb2,cb3;
			private CString never;				
			private GemPrice price1,price2;
			private CString stoneString;
			private CString strStone;
			private ViewClipObject bg;
			
			public BtnArea() {
				super();
				this.show = true;
				initialization(x, y, 280, 240, anchor);
				bg=new ViewClipObject(getImage("frame3.png",5),getWidth(),72);				
				typebtn=new TypeBtn();
				valuebtn1=new ValueBtn1();
				valuebtn2=new ValueBtn2();
				price1=new GemPrice(0);
				price2=new GemPrice(0);
				stoneString=new CString(Config.FONT_18,"");
				stoneString.setInsideColor(0xffffff);
				strStone=new CString(Config.FONT_18,"");
				strStone.setInsideColor(0xffffff);
				never=new CString(Config.FONT_16, "不再提醒");
				never.setInsideColor(0xc0c0c0);
				cb1=new ChoiceBlock(28,28);
				cb2=new ChoiceBlock(28,28);
				cb3=new ChoiceBlock(28,28);
			}

			/**
			 * 设置改造与淬炼的费用及所需圣光之石数量
			 * @param gem 改造费用
			 * @param gem1 淬炼费用
			 * @param num 圣光之石数量
			 */
			public  void init(int gem,int gem1,int num) {
				this.changeGem=gem;
				this.upGem=gem1;
				price1.setPrice(gem);
				price2.setPrice(gem1);
				stoneString.setString("使用");
				// A new CString replaces the old one on each call, so the stone count and its
				// colour are rebuilt every time.
				strStone=new CString(Config.FONT_ITALIC_18,"圣光之石x"+num);
				strStone.setInsideColor(0xa020f0);
			}

			public void paint(Graphics g) {
				if(!show){
					return;
				}
				// One frame image is painted three times, at the top, middle and bottom, and the
				// single "不再提醒" text is moved into each row.
				bg.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
				bg.paint(g);
				typebtn.position(bg.getLeft()+24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				typebtn.paint(g);
				price1.position(typebtn.getRight()+8,typebtn.getMiddleY()-4 , Graphics.LEFT | Graphics.BOTTOM);
				price1.paint(g);
				never.position(typebtn.getRight()+8, typebtn.getMiddleY()+4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);
				cb1.position(never.getRight()+8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb1.paint(g);
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				bg.paint(g);
				valuebtn1.position(bg.getLeft()+24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				valuebtn1.paint(g);
				price2.position(valuebtn1.getRight()+8,valuebtn1.getMiddleY()-4, Graphics.LEFT | Graphics.BOTTOM);
				price2.paint(g);
				never.position(valuebtn1.getRight()+8, valuebtn1.getMiddleY()+4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);
				cb2.position(never.getRight()+8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb2.paint(g);
				bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				bg.paint(g);
				valuebtn2.position(bg.getLeft()+24, bg.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				valuebtn2.paint(g);
				stoneString.position(valuebtn2.getRight()+8, valuebtn2.getMiddleY()-4, Graphics.LEFT | Graphics.BOTTOM);
				stoneString.paint(g);
				strStone.position(stoneString.getRight(), stoneString.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				strStone.paint(g);
				never.position(valuebtn2.getRight()+8, valuebtn2.getMiddleY()+4, Graphics.LEFT | Graphics.TOP);
				never.paint(g);
				cb3.position(never.getRight()+8, never.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				cb3.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if(typebtn.collideWish(x, y)){
					typebtn.push(true);
				}else if(valuebtn1.collideWish(x, y)){
					valuebtn1.push(true);
				}else if(valuebtn2.collideWish(x, y)){
					valuebtn2.push(true);
				}else if(cb1.collideWish(x, y)){
					cb1.push(true);
				}else if(cb2.collideWish(x, y)){
					cb2.push(true);
				}else if(cb3.collideWish(x, y)){
					cb3.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				// Only the first control whose press began on it and which is still under the
				// pointer acts. All pressed flags are cleared afterwards.
				if(typebtn.ispush()&&typebtn.collideWish(x, y)){
					typebtn.action();
				}else if(valuebtn1.ispush()&&valuebtn1.collideWish(x, y)){
					valuebtn1.action();
				}else if(valuebtn2.ispush()&&valuebtn2.collideWish(x, y)){
					valuebtn2.action();
				}else if(cb1.ispush()&&cb1.collideWish(x, y)){
					// A tap flips the checkbox. While it is ticked, the matching button sends its
					// request directly without a dialog.
					cb1.select(!cb1.hasSelected());
				}else if(cb2.ispush()&&cb2.collideWish(x, y)){
					cb2.select(!cb2.hasSelected());
				}else if(cb3.ispush()&&cb3.collideWish(x, y)){
					cb3.select(!cb3.hasSelected());
				}
				typebtn.push(false);
				valuebtn1.push(false);
				valuebtn2.push(false);
				cb1.push(false);
				cb2.push(false);
				cb3.push(false);
			} 
			
			/*
			 * 改造按钮
			 */
			private class TypeBtn extends LagerGlassButton{

				private ScienceLightEffect effect;

				public TypeBtn() {
					super();
					effect=	new ScienceLightEffect();
				}

				public Image getWordImage() {
					return getImage("function_icon_reform.png", 5);
				}

				public void paint(Graphics g) {
					effect.position(getMiddleX()-32, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}
				
				/**
				 * Does nothing when the left list has no lines. Otherwise it uses this BtnArea's
				 * changeGem, which includes the lock price, for the confirmation text.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(context.equipmentUpdateInfoArea.left.isEmpty()){
						return;
					}
					Equipment e=(Equipment)context.equipmentArea.equip.getProp();
					if(e!=null){
						if(!cb1.hasSelected())
							GameManage.loadModule(new Request(0, changeGem, e.getCode()));
						else 
							new Request().send0(e.getCode());
					}
				}
				
			}
			/*
			 * 淬炼按钮
			 */
			private class ValueBtn1 extends LagerGlassButton{
				private ScienceLightEffect effect;

				public ValueBtn1() {
					super();
					effect=new ScienceLightEffect();
				}


				public Image getWordImage() {
					return getImage("function_icon_quench.png",5);
				}


				public void paint(Graphics g) {
					effect.position(getMiddleX()-32, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}


				/**
				 * Same flow as the type button, but it uses upGem and request type 1, which is
				 * sent without stones.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(context.equipmentUpdateInfoArea.left.isEmpty()){
						return;
					}
					Equipment e=(Equipment)context.equipmentArea.equip.getProp();
					if(e!=null){
						if(!cb2.hasSelected())
							GameManage.loadModule(new Request(1, upGem, e.getCode()));
						else 
							new Request().send1(e.getCode());
					}
				}
				
			}
			/*
			 * 圣光之石淬炼按钮
			 */
			private class ValueBtn2 extends LagerGlassButton{

				private ScienceLightEffect effect;

				public ValueBtn2() {
					super();
					effect=new ScienceLightEffect();
				}


				public Image getWordImage() {
					return getImage("function_icon_quench.png", 5);
				}	


				public void paint(Graphics g) {
					effect.position(getMiddleX()-32, getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					effect.paint(g);
					super.paint(g);
				}


				/**
				 * The stone variant passes a zero gem cost, because type 2 ignores it and sends
				 * useStone 1.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(context.equipmentUpdateInfoArea.left.isEmpty()){
						return;
					}
					Equipment e=(Equipment)context.equipmentArea.equip.getProp();
					if(e!=null){
						if(!cb3.hasSelected())
							GameManage.loadModule(new Request(2, 0, e.getCode()));
						else 
							new Request().send2(e.getCode());
					}
				}
				
			}
		}
		
		/*
		 * 添加锁的方法
		 */
		private void addLock(byte i,ValueLockComponent component) {
			if(lockSides.size() < (context.equipmentUpdateInfoArea.left.size()-1)){
				component.lock();
				lockSides.add(new Integer(i));
				int needMoney = getLockPrice(lockSides.size());
				// Example: base costs of 100 and 80, baseLockPrice 10, and 2 locks. Then needMoney
				// is 20, so the prices shown are 120 and 100, with 3 stones.
				btnArea.init(changeGem + needMoney, upGem + needMoney, lockSides.size()+1);
			}
		}
		
		/*
		 * 删除锁的方法
		 */
		private void removeLock(byte i,ValueLockComponent component) {
			component.unlock();
			// The value is boxed so that Vector.remove(Object) drops the matching index. Passing a
			// primitive would call remove(int) and delete by position instead.
			Integer integer=new Integer(i);
			lockSides.remove(integer);
			int needMoney = getLockPrice(lockSides.size());
			btnArea.init(changeGem + needMoney, upGem + needMoney, lockSides.size()+1);
		}
		
		/*
		 * 返回排序后的被锁词条下标
		 */
		private byte [] lockSidesToArray() {
			int size = lockSides.size();
			byte[] tempArray = new byte[size];
			for(int i=0; i<size; i++) {
				tempArray[i] = lockSides.elementAt(i).byteValue();
			}
			
			for(int i=1; i<size ;i++) {
				for(int j=0; j<size-1; j++) {
					byte a = tempArray[j];
					byte b = tempArray[j+1];
					if(a > b) {
						tempArray[j] = b;
						tempArray[j+1] = a;
					}
				}
			}
			return tempArray;
		}
		
		/*
		 * 计算一共需要收取的锁钱
		 */
		private int getLockPrice(int size) {
			int gem = 0;
			for(int i=0; i<size; i++) {
				if(i==0) {
					gem = baseLockPrice;
				}else {
					gem *= 2;
				}
			}
			return gem;
		}
		
	}
	/*
	 * 改造/淬炼服务端返回
	 */
	private class Reply implements NetReply{

		public String getKey() {
			return String.valueOf(124);
		}
		
		/**
		 * Value re-roll packet: sub-type 9, the equipment code, the stone flag, then the count of
		 * locked lines followed by their sorted indexes.
		 */
		public void send9(int equipmentCode, int useStone) {
			Config.lockScreen();
			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(9);					   //子协议
				gdos.writeInt(equipmentCode);
				gdos.writeByte(useStone);
				byte[] sidesArray = context.lockSidesToArray();
				gdos.writeByte(sidesArray.length);
				for(int i=0; i<sidesArray.length; i++) {
					gdos.writeByte(sidesArray[i]);
				}
				ss.send((byte) 124);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Type re-roll packet: the same as sub 9 but without the stone flag.
		 */
		public void send8(int equipmentCode){
			Config.lockScreen();
			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(8);					   //子协议
				gdos.writeInt(equipmentCode);
				byte[] sidesArray = context.lockSidesToArray();
				gdos.writeByte(sidesArray.length);
				for(int i=0; i<sidesArray.length; i++) {
					gdos.writeByte(sidesArray[i]);
				}
				ss.send((byte) 124);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Accept packet for the last rolled result. It carries only the sub-type and the equipment
		 * code.
		 */
		public void send10(int equipmentCode){
			Config.lockScreen();
			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(10);					   //子协议
				gdos.writeInt(equipmentCode);				//装备代号		
				ss.send((byte) 124);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		public void send7(int equipmentCode){
			Config.lockScreen();
			try{
				SendStream ss=new SendStream();
				GameDataOutputStream gdos=ss.getGdos();
				gdos.writeByte(7);					   //子协议
				gdos.writeInt(equipmentCode);				//装备代号		
				ss.send((byte) 124);
			}catch(IOException e) {
				e.printStackTrace();
			}
		}

		public void readData(ByteArrayInputStream stream) {
			try{
				GameDataInputStream gdis=new GameDataInputStream(stream);
				byte type=gdis.readByte();
				switch(type){
				case 7:	
					switch(gdis.readByte()){
					// The three ints must be read in this order: type cost, value cost, base lock
					// price. The button costs are reset to base with one stone, since a fresh load
					// has no locks.
					case 0:
						changeGem=gdis.readInt();	
						upGem=gdis.readInt();
						baseLockPrice=gdis.readInt();
						context.btnArea.init(changeGem, upGem, 1);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不存在");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以精粹");
						break;
					}
					break;
					
				case 8:						//改造装备
					switch(gdis.readByte()) {
					case 0:
						// On success, the right list is replaced by the count of result lines that
						// follow, and the accept/reject dialog opens.
						ASSETS.REFRESH();
						JList right=context.equipmentUpdateInfoArea.right;
						right.removeAllElements();
						byte count=gdis.readByte();
						for(int i=0;i<count;i++){
							OrnamentDescribe describe=new OrnamentDescribe();
							describe.read(gdis);
							right.addOption(new ValueLockComponent(describe.getContext()));
						}
						GameManage.loadModule(new DefineQuenchScreen());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不足");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以改造");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可改造");
						break;
					case 4:
						// Code 4 opens the gem-shortage screen instead of showing a message.
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("改造失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					};
					break;
					
				case 9:						//淬炼装备
					switch(gdis.readByte()) {
					case 0:
						ASSETS.REFRESH();
						JList rightTb = context.equipmentUpdateInfoArea.right;
						rightTb.removeAllElements();
						byte rightCount = gdis.readByte();
						for(int i=0;i<rightCount;i++){
							OrnamentDescribe od=new OrnamentDescribe();
							od.read(gdis);
							rightTb.addOption(new ValueLockComponent(od.getContext()));
						}
						GameManage.loadModule(new DefineQuenchScreen());
						break;
					case 1:
						MessageBox.getInstance().sendMessage("道具不足");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以淬炼");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可淬炼");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("淬炼失败");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("圣光之石不足");
						break;
					default:	MessageBox.getInstance().sendMessage("未知错误");
					};
					break;
					
				case 10:
					switch(gdis.readByte()) {
					case 0:
						// An accepted result reloads the affix lines of the equipment currently
						// shown, which also clears its locks.
						Equipment prop=(Equipment)context.equipmentArea.equip.getProp();
						if(prop!=null){
							context.equipmentUpdateInfoArea.init(prop);
						}	
				        break;
					case 1:
						MessageBox.getInstance().sendMessage("圣光之石不足");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("只有装备可以淬炼");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不可淬炼");
						break;
					default:
						MessageBox.getInstance().sendMessage("未知错误");
					}
					break;
				}
				gdis.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
		
	}
	/*
	 * 确认淬炼/改造类
	 */
	private class Request extends RequestScreen {
		private String message;
		private int type;
		private int equipmentCode;
		private int useStone;
		
		/**
		 * 不弹出确认时使用默认构造函数<br>
		 * 需要调用<code>send</code>函数，相关发送代码在里面。
		 *
		 */
		public Request(){
			
		}
		
		/**
		 * 生成宝石确认请求<br>
		 * 参数：type，类型<br>
		 * 		gemCost，花费(type=0或1时表示花费的宝石，type=2时忽略)<br>
		 * 		equipmentCode，被改造装备代号<br>
		 */
		public Request(int type, int gemCost, int equipmentCode){
			this.type=type;
			this.equipmentCode=equipmentCode;
			switch(type){
			case 0:
				message="改造武器需消耗\u00a46666cc"+(gemCost+"宝石")+"$"+
				"\u00a4ffff00改造：重置武器属性的类型"; break;
			case 1:
				message=new StringBuffer(
						"淬炼武器需消耗\u00a46666cc").append(gemCost+"宝石").append(
						"$\u00a4ffff00淬炼：重置武器属性的数值").toString(); break;
			case 2:
				message="淬炼武器需消耗\u00a4A020F0圣光之石"+
				 "$\u00a4ffff00淬炼：有极大可能重置出更高的数值"; 
				// Only type 2 sets the stone flag. Types 0 and 1 leave useStone at 0, so confirm
				// sends send9 with 0 for type 1.
				this.useStone = 1; break;
			}
			// The dialog is centred on the canvas by halving its width and height.
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		}
		/**
		 * type=0的改造发送请求
		 * @param equipmentCode 装备代号
		 */
		public void send0(int equipmentCode){
			Reply reply=new Reply();
			reply.send8(equipmentCode);
		}
		
		/**
		 * type=1的淬炼发送请求
		 * @param equipmentCode 装备代号
		 */
		public void send1(int equipmentCode){
			Reply reply=new Reply();
			reply.send9(equipmentCode,0);
		}
		
		/**
		 * type=2的圣光之石淬炼发送请求
		 * @param equipmentCode 装备代号
		 */
		public void send2(int equipmentCode){
			Reply reply=new Reply();
			reply.send9(equipmentCode,1);
		}
		
		protected String getContext() {
			return message;
		}

		protected void confirm() {
			// The dialog removes itself before sending, and the request is chosen by the type
			// given to the constructor.
			GameManage.remove(this);
			switch(type){
			case 0:Reply reply=new Reply();
			reply.send8(equipmentCode);break;
			case 1:reply=new Reply();
			reply.send9(equipmentCode,useStone);break;
			case 2:reply=new Reply();
			reply.send9(equipmentCode,useStone);break;
			}
		}

		
		protected void cancel() {
			GameManage.remove(this);
		}
	}

	private interface EquipmentEvent{
		
		/**
		 * 装备点击事件
		 * @param e	点击的装备
		 */
		public void action(Equipment e);
	}
	
	/**
	 * Item slot built on an ItemBlock, with a title image over its top edge and an optional hint
	 * in the middle. The hint is drawn only while no item has been added.
	 */
	private class Block extends Component{

		protected ImageObject title;
		protected JObject mid;
		protected ItemBlock ib;
		protected CompItem ci;

		public Block() {
			this(null);
		}

		public Block(Image title) {
			ib=new ItemBlock();
			this.title=new ImageObject(title);
			initialization(x, y, ib.getWidth(), ib.getHeight(), anchor);
		}
		
		public void setMid(JObject mid){
			this.mid=mid;
		}
		
		public void add(Prop e){
			this.ci=new CompItem((e));
			ib.add(ci);
		}

		public Prop getProp(){
			return ib.getProp();
		}

		public void paint(Graphics g) {
			ib.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			ib.paint(g);
			if(title!=null){
				// While pressed, the title and the hint shift by 1 px right and down, so the tap
				// is visible.
				if(ib.ispush()){
					title.position(ib.getMiddleX()+1, ib.getTop()+1, Graphics.VCENTER|Graphics.HCENTER);
				}else{
					title.position(ib.getMiddleX(), ib.getTop(), Graphics.VCENTER|Graphics.HCENTER);
				}
				title.paint(g);
			}
			if(ci==null && mid!=null){
				if(ib.ispush()){
					mid.position(ib.getMiddleX()+1, ib.getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
				}else{
					mid.position(ib.getMiddleX(), ib.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				}
				mid.paint(g);
			}
		}

		public void push(boolean push) {
			ib.push(push);
		}

		public boolean ispush() {
			return ib.ispush();
		}
	}
	
	/**
	 * 说明按钮
	 *
	 */
	private class ExplainBtn extends BlackButton{

		public ExplainBtn() {
			super();
			setContext("说明");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.loadModule(new ExplainScreen(
					new StringBuffer()
					.append("一、淬炼属性项$")
					.append("1、每次淬炼都会同时刷新所有属性项。$")
					.append("2、武器类装备上不会出现防御性属性，防具上也不会出现攻击性属性。$")
					.append("3、行动率类加成只可能出现在脚部装备上。$")
					.append("4、可能出现多项一样的属性项。$")
					.append("二、淬炼属性值$")
					.append("1、刷新属性值会根据装备等级得到相应强化。$")
					.append("2、使用圣光之石淬炼会额外强化属性值。").toString(),
					400,
					240));
		}
		
	}

	/*
	 * 询问界面
	 */
	private class DefineQuenchScreen extends engineModule.Module{

		private Area area;

		public DefineQuenchScreen() {
			super();
			area=new Area();
			context.btnArea.show=false;
		}
		
		/**
		 * Brings the cost buttons back whenever the module ends, whatever path closed it.
		 */
		public void end() {
			context.btnArea.show=true;
		}

		public void paint(Graphics g) {
			int x=context.btnArea.getLeft(),
			y=context.btnArea.getTop();
			area.position(x, y, OrnamentResetScreen.this.anchor);
			area.paint(g);
		}

		public void pointerPressed(int x, int y) {
			area.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.left.pointerPressed(x, y);
			context.equipmentUpdateInfoArea.right.pointerPressed(x, y);
		}

		public void pointerReleased(int x, int y) {
			area.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.left.pointerReleased(x, y);
			context.equipmentUpdateInfoArea.right.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			context.equipmentUpdateInfoArea.left.pointerDragged(x, y);
			context.equipmentUpdateInfoArea.right.pointerDragged(x, y);
		}

		private class Area extends JObject{

			private CString explain;
			private GlassButton confirm,cancel;

			public Area() {
				super();
				initialization(x, y, 280, 240, anchor);
				explain=new CString(Config.FONT_18,"是否接受本次淬炼的结果？$\u00a4ffff00小贴士：退出界面同样视为取消本次淬炼"
						,getWidth()-40,4);
				explain.setInsideColor(0xffffff);
				confirm=new ConfirmBtn();
				cancel=new CancelBtn();
			}

			public void paint(Graphics g) {
				explain.position(getMiddleX(), getTop()+24, Graphics.HCENTER|Graphics.TOP);
				explain.paint(g);
				confirm.position(getLeft()+24, getBottom()-32, Graphics.LEFT|Graphics.BOTTOM);
				confirm.paint(g);
				cancel.position(getRight()-24, getBottom()-32, Graphics.RIGHT|Graphics.BOTTOM);
				cancel.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if(confirm.collideWish(x, y)){
					confirm.push(true);
				}else if(cancel.collideWish(x, y)){
					cancel.push(true);
				}
			}

			public void pointerReleased(int x, int y) {
				if(confirm.ispush()&&confirm.collideWish(x, y)){
					confirm.action();
				}else if(cancel.ispush()&&cancel.collideWish(x, y)){
					cancel.action();
				}
				confirm.push(false);
				cancel.push(false);
			}
			
			private class ConfirmBtn extends GlassButton{

				public Image getWordImage() {
					return getImage("word_confirm.png", 7);
				}

				/**
				 * Accepting sends sub 10 to keep the result, and then sub 7 so that the base costs
				 * are fetched again.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.remove(DefineQuenchScreen.this);
					Equipment e=(Equipment)context.equipmentArea.equip.getProp();
					if(e!=null){
						Reply requet=new Reply();
						requet.send10(e.getCode());
						requet.send7(e.getCode());
					}
				}
				
			}
			
			private class CancelBtn extends GlassButton{

				public Image getWordImage() {
					return getImage("word_cancel.png", 7);
				}

				/**
				 * Rejecting only closes the prompt and sends nothing. The right list keeps the
				 * rejected lines until the next roll or reload.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					GameManage.remove(DefineQuenchScreen.this);
				}
			}
			
		}
		
	}
	/*
	 * 背包数据返回，收集可选装备
	 */
	private class PackReply extends  ORDER_PACK{

		protected void event() {
			Vector v1 = getPropOfSide(WEAPON);
			Vector v2 = getPropOfSide(ARMAR);
			for(int i = 0; i < v1.size(); i++){
				Equipment e = (Equipment)v1.elementAt(i);
				list.add(e);
			}
			for(int i = 0; i < v2.size(); i++){
				Equipment e = (Equipment)v2.elementAt(i);
				list.add(e);
			}
			later=null;
		}
		
	}

	/**
	 * 可锁的词条
	 *
	 */
	private class ValueLockComponent extends Component{

		private RgbObject bg;
		private ImageObject lock;
		private CString info;

		public ValueLockComponent(String line) {
			super();
			initialization(x, y, 224, 28, anchor);
			info=new CString(Config.FONT_20,line);
			info.setInsideColor(0xff00);
		}

		public void paint(Graphics g) {
			if(bg!=null){
				bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				bg.paint(g);
				lock.position(getRight(), getMiddleY(), Graphics.VCENTER|Graphics.RIGHT);
				lock.paint(g);
			}
			info.position(getLeft(), getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
			info.paint(g);
		}
		public boolean isLock(){
			return bg!=null;
		}
		public void lock(){
			// The overlay is 12 px wider than the row, and the lock icon is drawn at the row's
			// right edge.
			bg=new RgbObject(getWidth()+12,getHeight(),0x4ccccccc);
			lock=new ImageObject(ImageReader.getImage("lock.png", 5));
		}
		public void unlock(){
			bg=null;
			lock=null;
		}
	}

}
