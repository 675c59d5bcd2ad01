/*
 * Shows and edits the equipment of the selected character, which is either the player's own role
 * or a mercenary. It shows base and special stats, the six worn slots, and the backpack's weapons
 * and armour; a second "fashion" tab lets the user wear and hide fashion items. Choosing a
 * portrait or finishing an equip or unequip builds three loaders (StatusData, EquipmentListData
 * and PackEquipmentData). Each loader registers a NetReply and then sends its request, and each
 * reply fills widgets and sets a finish flag that logic() polls every frame. All fashion traffic
 * uses message 64 with a leading sub-command byte, and one FusionPackReplay registered in the
 * constructor dispatches on that byte.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.connect.ItemInfoScreenEvent;
import HD.crossservice.BtnMatrix;
import HD.data.ItemData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.FusionPage;
import HD.layout.LayoutEventConnect;
import HD.layout.PropLayout;
import HD.layout.PropPage;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.equipment_block.EquipmentBlockManage;
import HD.newhand.connect.equipment_block.event2.EquipmentTeachScreen2;
import HD.newhand.connect.equipment_block.event3.EquipmentTeachScreen3;
import HD.order.ORDER_MERCENARY_INFO;
import HD.order.ORDER_PACK;
import HD.screen.component.ButtonArea;
import HD.screen.component.PropFunctionScreen;
import HD.screen.connect.PropFunctionConnect;
import HD.screen.connect.Screen;
import HD.screen.data.EquipmentCompareScreen;
import HD.screen.fashionshop.FashionInfoScreen;
import HD.screen.fashionshop.FashionProp;
import HD.screen.figure.BaseStatusG;
import HD.screen.figure.BaseStatusGG;
import HD.screen.figure.EquipmentItem;
import HD.screen.figure.EquipmentList;
import HD.screen.figure.EquipmentListEventConnect;
import HD.screen.figure.Portrait;
import HD.screen.figure.PortraitAreaConnect;
import HD.screen.figure.area.PortraitArea;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.EquipItemInfo;
import HD.screen.iteminfo.connect.MercenaryEquipItemInfo;
import HD.screen.newtype.StatusInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.pack.FusionItemBlock;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class EquipScreen extends JObject implements Screen
{
    // 头像区
    private PortraitArea portraitArea;
    
    // 背包区
    public PropLayout bag;
    /**
     * Loader for the backpack's weapons and armour. It is null until a portrait action or
     * refresh() creates it, and logic() treats null as not ready.
     */
    private PackEquipmentData packEquipmentData;
        
    // 按钮区
    public ButtonArea btnArea;
    
    // 属性数据
    private BaseStatusG baseStatusG;
    /**
     * Special-stat panel; statusCreate fills it from the same Player as baseStatusG.
     */
    private BaseStatusGG baseStatusGG;
    /**
     * Current stat loader; replaced whenever the portrait changes or refresh() runs, so an older
     * loader's reply still writes into the panels but no longer counts toward allfinish.
     */
    private StatusData statusData;
    
    // 装备列表
    private EquipmentList equipmentList;
    /**
     * Kept in a field so the same listener instance serves the list for the life of the screen.
     */
    private EquipmentListEvent equipmentListEvent;
    /**
     * Current worn-equipment loader; its equipment array feeds equipCreate.
     */
    private EquipmentListData equipmentListData;
    
    // 提示
    private CString tip;
    
    /**
     * Owning screen: its headIndex chooses the first portrait and is updated on every portrait
     * change, and reload() is called on every refresh.
     */
    private FigureScreen fs;
    private Image title;
    
    /**
     * Becomes true once all three loaders report finish, and is cleared again by reset() and
     * refresh(). Tutorial steps in logic() only start while it is true.
     */
    private boolean allfinish;
    
    /**
     * Compare popup opened by a single tap on a backpack item; while it is non-null and unfinished
     * it swallows every pointer event.
     */
    private EquipmentCompareScreen describeScreen;
    
    private MenuTitle menuTitle;//换装 时装
    private FusionArea fusionArea;//时装界面
    /**
     * Chooses which of bag or fusionArea is painted and hit-tested, and makes EquipBtn send a
     * fashion equip instead of a normal one.
     */
    private boolean isFusion;//是否为时装状态
    
    /**
     * Builds every child widget; the x, y and anchor given here are only the screen's own frame,
     * since children are positioned afresh in each paint.
     */
    public EquipScreen(FigureScreen fs, int x, int y, int width, int height, int anchor)
    {
        initialization(x, y, width, height, anchor);
        this.fs = fs;
        this.title = getImage("screen_title_equip_larger.png", 5);
        bag = new PropLayout(344, 312);
        menuTitle = new MenuTitle();
        fusionArea = new FusionArea();
        // The bag starts with one page; refreshEquipmentPack reads page 0 without checking, so
        // this first page must exist before any pack reply arrives.
        bag.addPage(new PropPage(bag.getWidth(), bag.getHeight(), 4, 4));
        bag.setEvent(new EquipmentEvent());
        
        // The portrait strip opens on the head index the owning screen last stored.
        portraitArea = new PortraitArea(fs.headIndex);
        portraitArea.setEvent(new PortraitAreaEvent());
        
        btnArea = new ButtonArea();
        // RemoveBtn is added before EquipBtn, so it comes first in the button area.
        btnArea.addButton(new RemoveBtn());
        btnArea.addButton(new EquipBtn());
        
        baseStatusG = new BaseStatusG();
        baseStatusGG = new BaseStatusGG();
        
        equipmentList = new EquipmentList();
        equipmentListEvent = new EquipmentListEvent();
        equipmentList.setEvent(equipmentListEvent);
        
        tip = new CString(Config.FONT_14, "小贴士：时装界面长按图标可查看详细信息");
        tip.setInsideColor(0xffffff);		
        // Registered once for the whole screen: FusionPackReplay.readData never removes itself, so
        // every later message of type 64 lands here.
        GameManage.net.addReply(new FusionPackReplay());
    }
    
    public boolean finish()
    {
    	return allfinish;
    }
    
    /**
     * Each child is placed relative to one painted before it (bag and fusionArea hang under
     * menuTitle; the special-stat panel and equipment list chain rightwards from baseStatusG), so
     * reordering these calls moves the layout.
     */
    public void paint(Graphics g)
    {
    	// Anchor 3 is HCENTER|VCENTER in the lcdui Graphics API, so the title image is centred on
    	// this point.
    	g.drawImage(title, getLeft()+128, getTop()+54, 3);
        menuTitle.position(getLeft()+628, getTop()+106, 20);
        menuTitle.paint(g);
        if(isFusion==false){
        	bag.position(menuTitle.getLeft()-18, menuTitle.getBottom()-2, 20);
        	
	        bag.paint(g);
        }else{
        	fusionArea.position(menuTitle.getLeft(), menuTitle.getBottom() + 12, 20);
        	fusionArea.paint(g);
        }
        
        portraitArea.position(getLeft()+32, getTop()+112, 20);
        portraitArea.paint(g);
        
        btnArea.position(getRight()-16, getTop()+96, 40);
        btnArea.paint(g);
        
        baseStatusG.position(getLeft()+8, getTop()+168, 20);
        baseStatusG.paint(g);
        
        baseStatusGG.position(baseStatusG.getRight()+4, baseStatusG.getTop(), 20);
        baseStatusGG.paint(g);
        
        equipmentList.position(baseStatusGG.getRight()+4, baseStatusGG.getTop(), 20);
    	equipmentList.paint(g);
    	
    	// Painted after the main widgets so the compare popup sits on top of them.
    	if(describeScreen != null) {
    		describeScreen.paint(g);
    	}
    	
		// The long-press hint is only shown in fashion mode, where slots and fashion items react
		// to long presses.
		if(isFusion){
			tip.position(getRight()-20, getTop()+36, 24);
			tip.paint(g);
		}

    	// Loader completion and tutorial hand-off are checked once per frame, after drawing.
    	logic();
    }
    
    /**
     * Sets allfinish only when the stat loader, the equipment loader and the pack reply have all
     * finished; any null loader blocks it. Once ready, and while the tutorial manager allows it
     * and activity 2 is active, EquipmentBlockManage.screen picks tutorial step 2 or 3. Other
     * values start nothing.
     */
    private void logic()
    {
    	if(allfinish == false){
    		if(statusData != null && statusData.finish == true) {
    			if (equipmentListData != null && equipmentListData.finish == true){
    				if (packEquipmentData != null && packEquipmentData.packData.finish() == true )
    					allfinish = true;
    			}
    		}
    	}
    	// This test repeats every frame while true, so EquipmentBlockManage must move off steps 2
    	// and 3 itself to stop another hand-off.
    	if(allfinish && NewHandManage.canStart() && NewHandManage.hasActive((byte) 2)){
		switch (EquipmentBlockManage.screen) {
			case 2:
				EquipmentBlockManage.next(new EquipmentTeachScreen2(this));
				break;
			case 3:
				EquipmentBlockManage.next(new EquipmentTeachScreen3(this));
				break;
		}
		
	}
    }
    
    /**
     * Hit-tests children in a fixed priority and the first hit consumes the press. The order is
     * compare popup, tab bar, fashion area (fashion mode only), portraits, buttons, the two stat
     * panels, and finally the equipment list and the bag.
     */
    public void pointerPressed(int touchX, int touchY)
    {
    	// An open popup that is still loading blocks all input. A tap outside a loaded popup
    	// closes it and the same tap then falls through to the widgets below.
    	if(describeScreen != null) {
            if(!describeScreen.finish()) {
                return;
            }
            if(describeScreen.collideWish(touchX, touchY)) {
                describeScreen.pointerPressed(touchX, touchY);
                return;
            } else {
                describeScreen.clear();
                describeScreen = null;
            }
    	}
    	
    	if(menuTitle.collideWish(touchX, touchY)){
    		menuTitle.pointerPressed(touchX, touchY);
    		return;
    	}
    	if(isFusion && fusionArea.collideWish(touchX, touchY)){
    		fusionArea.pointerPressed(touchX, touchY);
    		return;
    	}
    	
    	if(portraitArea.collideWish(touchX, touchY)) {
    		portraitArea.pointerPressed(touchX, touchY);
    		return;
    	}
    	
    	if(btnArea.collideWish(touchX, touchY)) {
    		btnArea.pointerPressed(touchX, touchY);
    		return;
    	}
    	
    	// Tapping either stat panel opens a separate status-info module instead of passing the
    	// touch inward.
    	if(baseStatusG.collideWish(touchX, touchY)) {
    		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
    		GameManage.loadModule(new StatusInfoScreen("基础状态"));
    		return;
    	}
    	if(baseStatusGG.collideWish(touchX, touchY)) {
    		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
    		GameManage.loadModule(new StatusInfoScreen("特殊状态"));
    		return;
    	}
    	
    	// The equipment list receives every remaining press without a hit test and is expected to
    	// ignore touches outside itself.
    	equipmentList.pointerPressed(touchX, touchY);
    	
    	if(bag.collideWish(touchX, touchY)) {
    		bag.pointerPressed(touchX, touchY);
    		
    		// After the layout handles the press, the touched cell is marked pushed so it draws as
    		// pressed until release.
    		Component com = bag.getActElement(touchX, touchY);
    		if(com != null) {
    			com.push(true);
    		}
    	}
    }
    
    /**
     * Release is forwarded to every child whatever the position, so each one can clear its own
     * pushed state; fusionArea gets it even while hidden.
     */
    public void pointerReleased(int touchX, int touchY)
    {
    	if(describeScreen != null) {
            if(!describeScreen.finish()) {
                return;
            }
            // Reached only when the popup exists and has finished loading; a popup closed by the
            // press has already set the field to null.
            describeScreen.pointerReleased(touchX, touchY);
        }
    	
    	bag.pointerReleased(touchX, touchY);
    	portraitArea.pointerReleased(touchX, touchY);
    	btnArea.pointerReleased(touchX, touchY);
    	equipmentList.pointerReleased(touchX, touchY);
    	menuTitle.pointerReleased(touchX, touchY);
    	fusionArea.pointerReleased(touchX, touchY);
    }
    
    public void pointerDragged(int touchX, int touchY)
    {
    	if(describeScreen != null) {
            if(!describeScreen.finish()) {
                return;
            }
            describeScreen.pointerDragged(touchX, touchY);
        }
    	
    	bag.pointerDragged(touchX, touchY);
    	portraitArea.pointerDragged(touchX, touchY);
    	fusionArea.pointerDragged(touchX, touchY);
    }
    
    /**
     * Clears only the ready flag; the loaders are replaced separately by the caller.
     */
    private void reset()
    {
        allfinish = false;
    }
    
    /**
     * Clears the portraits, bag, buttons, stat panels and equipment list; each is null-checked
     * first.
     */
    public void released() {
        if(portraitArea != null) {
            portraitArea.clear();
        }
        
        if(bag != null) {
            bag.clear();
        }
        
        if(btnArea != null) {
            btnArea.clear();
        }
        
        if(baseStatusG != null) {
            baseStatusG.clear();
        }
        
        if(baseStatusGG != null) {
            baseStatusGG.clear();
        }
        
        if(equipmentList != null) {
            equipmentList.clear();
        }
    }
    
    /**
     * Copies the loaded Player's values into both stat panels. The load value comes from getLoa
     * and goes into setLoad. Both the role and mercenary replies call it, so it also pushes the
     * Player into the selected portrait when one is selected.
     */
    private void statusCreate(StatusData sd)
    {
    	baseStatusG.setAtk(sd.p.getAtk());
    	baseStatusG.setDef(sd.p.getDef());
    	baseStatusG.setMag(sd.p.getMag());
    	baseStatusG.setInv(sd.p.getInv());
    	baseStatusG.setHit(sd.p.getHit());
    	baseStatusG.setAvo(sd.p.getAvo());
    	baseStatusG.setLoad(sd.p.getLoa());
    	baseStatusG.setRat(sd.p.getRat());
    	
    	baseStatusGG.setPar(sd.p.getPar());
    	baseStatusGG.setCtk(sd.p.getCtk());
    	baseStatusGG.setSwi(sd.p.getSwi());
    	baseStatusGG.setFoc(sd.p.getFoc());
    	baseStatusGG.setMed(sd.p.getMed());
    	baseStatusGG.setSna(sd.p.getSna());
    	baseStatusGG.setCom(sd.p.getCom());
    	baseStatusGG.setEve(sd.p.getEve());
    	
    	Portrait selected = portraitArea.getSelected();
    	if(selected != null) {
			selected.initPlayer(sd.p);
		}
    }
    
    /**
     * Rebuilds the six worn slots from indexes 0 to 5, passing null for an empty slot; each array
     * index is also the slot index handed to the list, and only the order of the calls differs.
     */
    private void equipCreate(EquipmentListData eld) {
    	equipmentList.removeAllEquipments();
    	equipmentList.addEquipment(eld.equipment[0], 0);
    	equipmentList.addEquipment(eld.equipment[3], 3);
    	equipmentList.addEquipment(eld.equipment[1], 1);
    	equipmentList.addEquipment(eld.equipment[2], 2);
    	equipmentList.addEquipment(eld.equipment[4], 4);
    	equipmentList.addEquipment(eld.equipment[5], 5);
    }
    
    /**
     * Invoked by PackReply once the pack's weapon and armour list is ready.
     */
    private void packCreate()
    {
    	refreshEquipmentPack();
    }
        
    /**
     * Runs after a successful equip, unequip or fashion change, and on a refresh request from the
     * prop function screen. It reloads the owning screen, clears allfinish, and starts three fresh
     * loaders for the selected portrait's code, so a portrait must be selected.
     */
    private void refresh()
    {
    	fs.reload();
        allfinish = false;
        int code = portraitArea.getSelected().getData().getCode();
        equipmentListData = new EquipmentListData(code);
        packEquipmentData = new PackEquipmentData();
        statusData = new StatusData(code);
    }
    
	/**
	 * Fills the bag page by page: each item goes onto the page at index until that page reports
	 * full, then index moves on, reusing an existing page if there is one or else appending a new
	 * 4×4 page. For example, if a page holds 16, items 0–15 land on page 0 and item 16 goes to
	 * page 1. Does nothing while no pack loader exists.
	 */
	private void refreshEquipmentPack() {
		if (packEquipmentData != null) {
			// Reset first so earlier items are not shown twice when the pack is reloaded.
			bag.reset();
			Vector pages = bag.getPages();
			int index = 0;
			Equipment equipment;
			for (int i = 0; i < packEquipmentData.equipment.size(); i++) {
				equipment = (Equipment) packEquipmentData.equipment.elementAt(i);
				PropPage page = (PropPage) pages.elementAt(index);
				if (page.propFull() == false) {
					page.addProp(equipment);
				} else {
					index++;
					if (index < pages.size()) {
						page = (PropPage) pages.elementAt(index);
						page.addProp(equipment);
					} else {
						page = new PropPage(bag.getWidth(), bag.getHeight(), 4, 4);
						page.addProp(equipment);
						bag.addPage(page);
					}
				}
			}
		}
	}
    
    /**
     * Sends an equip request for the selected character. The role uses message 30 with the item
     * code; a mercenary uses message 37 with the item code followed by the mercenary code.
     */
    private void equipItem(Equipment e)
    {
    	int code = portraitArea.getSelected().getData().getCode();
    	if(code == MapManage.role.key) {
	    	try {
		        // The reply handler is registered before sending so a fast response still finds
		        // it; its key "30" matches the message type sent below.
		        GameManage.net.addReply(new PlayerEquipReply(e));
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        GameDataOutputStream gos = new GameDataOutputStream(baos);
		        gos.writeInt(e.getCode());
		        
		        byte[] data = baos.toByteArray();
		        baos.close();
		        gos.close();
		        GameManage.net.sendData((byte) 30, data);
		    } catch(Exception ex) {
		        ex.printStackTrace();
		    }
    	} else {
    		try {
		        // Keeps the equipment so a level failure in the reply can name it.
		        GameManage.net.addReply(new MercenaryEquipReply(e));
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        GameDataOutputStream gos = new GameDataOutputStream(baos);
		        gos.writeInt(e.getCode());
		        gos.writeInt(code);
		        
		        byte[] data = baos.toByteArray();
		        baos.close();
		        gos.close();
		        GameManage.net.sendData((byte) 37, data);
		    } catch(Exception ex) {
		        ex.printStackTrace();
		    }
    	}
    }
    
    /**
     * Sends an unequip request for one worn slot, identified by the slot's side byte rather than
     * the item code. The role uses message 31; a mercenary uses message 38 with its code appended.
     */
    private void removeItem(EquipmentItem ei)
    {
    	int code = portraitArea.getSelected().getData().getCode();
    	if(code == MapManage.role.key) {
	    	try {
		        GameManage.net.addReply(new PlayerDischargeReply(ei.getEquipment()));
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        GameDataOutputStream gos = new GameDataOutputStream(baos);
		        gos.writeByte(ei.getSide());
		        
		        byte[] data = baos.toByteArray();
		        baos.close();
		        gos.close();
		        GameManage.net.sendData((byte) 31, data);
		    } catch(Exception e) {
		        e.printStackTrace();
		    }
    	} else {
    		try {
		        GameManage.net.addReply(new MercenaryDischargeReply(ei.getEquipment()));
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        GameDataOutputStream gos = new GameDataOutputStream(baos);
		        gos.writeByte(ei.getSide());
		        gos.writeInt(code);
		        
		        byte[] data = baos.toByteArray();
		        baos.close();
		        gos.close();
		        GameManage.net.sendData((byte) 38, data);
		    } catch(Exception e) {
		        e.printStackTrace();
		    }
    	}
    }
    
    /**
     * Wears the fashion item selected in the fashion bag with sub-command 2 of message 64;
     * FusionPackReplay case 2 receives the answer. Nothing is sent when no cell is selected or the
     * cell is empty.
     */
    private void equipFusion(){
    	FusionItemBlock fashion = (FusionItemBlock)fusionArea.fusionPack.list.fusionBag.getSelected();
    	if(fashion!=null && fashion.hasItem()){
    		try {
    			SendStream s = new SendStream();
    			GameDataOutputStream gdos = s.getGdos();
    			gdos.writeByte(2);
    			gdos.writeInt(fashion.getFusion().getCode());
    	    	int code = portraitArea.getSelected().getData().getCode();
    	    	// The target field is 0 for the player's own role and the mercenary code
    	    	// otherwise; every fashion request in this screen uses the same convention.
    	    	if(code == MapManage.role.key) gdos.writeInt(0);
    	    	else gdos.writeInt(code);
    	    	s.send((byte) 64);
    	    	gdos.close();
    	    } catch(Exception e) {
    	        e.printStackTrace();
    	    }
    	}
    }
	
	/**
	 * Handles the answer to message 30. Result 0 skips one trailing byte and then reloads the
	 * whole screen; codes 1–7 show a message, and any other code is ignored silently.
	 */
	private class PlayerEquipReply implements NetReply {
	
	    private Equipment equipment;
	    
	    public PlayerEquipReply(Equipment e) {
	        this.equipment = e;
	    }
	    
	    public String getKey()
	    {
	        return String.valueOf(30);
	    }
	
	    public void readData(ByteArrayInputStream bais)
	    {
	        try {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            
	            int result = gis.readByte();
	            switch(result) {
	            case 0:
	            	gis.readByte();
	            	refresh();
	                break;
	            case 1:
	                MessageBox.getInstance().sendMessage("装备物品不存在");
	                break;
	            case 2:
	                MessageBox.getInstance().sendMessage("该物品不是装备");
	                break;
	            case 3:
	            	// The "¤" marker followed by a colour value switches text colour in the
	            	// message box: the item name is drawn in its grade colour, and the brackets
	            	// around it in white.
	            	StringBuffer sf = new StringBuffer("您等级不足，无法装备¤FFFFFF『");
					String s = "¤"+ItemData.getLevelColor(equipment.getType(), equipment.getGrade());
					sf.append(s).append(equipment.getName())
					.append("¤FFFFFF』");
	                MessageBox.getInstance().sendMessage(sf.toString());
	                break;
	            case 4:
	                MessageBox.getInstance().sendMessage("装备卸载失败");
	                break;
	            case 5:
	                MessageBox.getInstance().sendMessage("背包已满");
	                break;
	            case 6:
	                MessageBox.getInstance().sendMessage("背包道具删除失败");
	                break;
	            case 7:
	            	MessageBox.getInstance().sendMessage("负重超过上限");
	            	break;
	            }
	            gis.close();
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	        // Sits outside the try, so the handler is dropped after one reply even when parsing
	        // throws.
	        GameManage.net.removeReply(getKey());
	    }
	    
	}
	
	/**
	 * Handles the answer to message 37. Result 0 reloads; codes 1–7 map to messages, and unlike
	 * the role handler any unknown code gets a generic failure message.
	 */
	private class MercenaryEquipReply implements NetReply {
	
		private Equipment equipment;
		
	    public MercenaryEquipReply(Equipment e) {
	        this.equipment = e;
	    }
	    
	    public String getKey()
	    {
	        return String.valueOf(37);
	    }
	
	    public void readData(ByteArrayInputStream bais)
	    {
	        try {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            
	            int result = gis.readByte();
	            switch(result) {
	            case 0:
	            	gis.readByte();
	            	refresh();
	                break;
	            case 1:
	                MessageBox.getInstance().sendMessage("装备失败");
	                break;
	            case 2:
	                MessageBox.getInstance().sendMessage("道具错误");
	                break;
	            case 3:
	                MessageBox.getInstance().sendMessage("不是装备类型");
	                break;
	            case 4:
	                MessageBox.getInstance().sendMessage("佣兵信息错误");
	                break;
	            case 5:
	                MessageBox.getInstance().sendMessage("背包已满");
	                break;
	            case 6:
	            	Portrait selected = portraitArea.getSelected();
System.out.println("111111 " + (selected == null));	            	
System.out.println("22222 " + (selected.getPlayerData() == null));	            	
	            	if(selected != null && selected.getPlayerData() != null) {
		            	// Unlike the role version, the level failure message also names the
		            	// mercenary in its own colour.
		            	String s = "¤ffcc33" + selected.getPlayerData().getName() + "¤ffffff等级不足，无法装备¤" + ItemData.getLevelColor(equipment.getType(), equipment.getGrade()) + equipment.getName();
		                MessageBox.getInstance().sendMessage(s);
	            	}
	                break;
	            case 7:
	            	MessageBox.getInstance().sendMessage("负重超过上限");
	            	break;
	            default:
	            	MessageBox.getInstance().sendMessage("无法装备");
	            	break;
	            }
	            gis.close();
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	        GameManage.net.removeReply(getKey());
	    }
	    
	}
	
	/**
	 * Handles the answer to message 31. Result 0 reloads the screen, results 1–3 report why the
	 * slot could not be cleared, and other codes are ignored.
	 */
	private class PlayerDischargeReply implements NetReply {
	
	    private Equipment e;
	    
	    public PlayerDischargeReply(Equipment e) {
	        this.e = e;
	    }
	    
	    public String getKey()
	    {
	        return String.valueOf(31);
	    }
	
	    public void readData(ByteArrayInputStream bais)
	    {
	        try {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            
	            int result = gis.readByte();
	            switch(result) {
	            case 0:
	                ItemData.getSide(e.getCate());
	            	refresh();
	                break;
	            case 1:
	                MessageBox.getInstance().sendMessage("解除装备失败");
	                break;
	            case 2:
	                MessageBox.getInstance().sendMessage("该部位没有装备");
	                break;
	            case 3:
	                MessageBox.getInstance().sendMessage("背包已满，无法卸载装备");
	                break;
	            }
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	        GameManage.net.removeReply(getKey());
	    }
	    
	}
	
	/**
	 * Handles the answer to message 38. Result 0 reloads and results 1–4 show messages.
	 */
	private class MercenaryDischargeReply implements NetReply {
	
	    private Equipment e;
	    
	    public MercenaryDischargeReply(Equipment e) {
	        this.e = e;
	    }
	    
	    public String getKey()
	    {
	        return String.valueOf(38);
	    }
	
	    public void readData(ByteArrayInputStream bais)
	    {
	        try {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            
	            int result = gis.readByte();
	            switch(result) {
	            case 0:
	                ItemData.getSide(e.getCate());
	            	refresh();
	                break;
	            case 1:
	                MessageBox.getInstance().sendMessage("卸载失败");
	                break;
	            case 2:
	                MessageBox.getInstance().sendMessage("卸载装备位置错误");
	                break;
	            case 3:
	                MessageBox.getInstance().sendMessage("佣兵信息错误");
	                break;
	            case 4:
	                MessageBox.getInstance().sendMessage("背包已满");
	                break;
	            }
	            GameManage.net.removeReply(getKey());
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
	        GameManage.net.removeReply(getKey());
	    }
	}
	
    /**
     * Runs when a portrait is chosen. It stores the index on the owning screen, reloads it, clears
     * allfinish, and starts the stat, equipment and pack loaders for that character before asking
     * for its fashion slots.
     */
    private class PortraitAreaEvent implements PortraitAreaConnect {
        
        /**
         * Lets the first selection stay silent and makes only later user selections play the
         * click.
         */
        private boolean once;
        
        public void action(Portrait portrait)
        {
        	fs.headIndex = portraitArea.getIndex(portrait);
        	fs.reload();
            reset();
            if(once == false) {
                once = true;
            } else {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
            statusData = new StatusData(portrait.getData().getCode());
            equipmentListData = new EquipmentListData(portrait.getData().getCode());
            packEquipmentData = new PackEquipmentData();
            // The list's visible state is reset now, while equipCreate refills the slots only when
            // the equipment reply arrives.
            equipmentList.reset();
            
            fusionArea.sendFusionEquipmentList();
        }
        
    }
    
    /**
     * Reacts to the worn-slot list. A single tap clears the bag's selection, so only one side
     * holds a selection. A double tap on an occupied slot opens its detail module, choosing the
     * role or mercenary variant from the selected portrait.
     */
    private class EquipmentListEvent implements EquipmentListEventConnect {
    	
		public void onceTouch(EquipmentItem item) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			bag.resetSelect();
		}

		public void twiceTouch(EquipmentItem item) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(item.getEquipment() != null) {
				Portrait pt = portraitArea.getSelected();
				if(pt != null) {
					ItemInfoScreenData is;
					if(pt.isplayer()){
						is = new ItemInfoScreenData(new EquipItemInfo(item.getSide()));
						// The detail module is anchored just inside the slot's right edge, level
						// with the slot's centre.
						is.position(item.getRight()-24, item.getMiddleY(), 20);
						GameManage.loadModule(is);
					}else{
						is = new ItemInfoScreenData(new MercenaryEquipItemInfo(pt.getData().getCode(), item.getSide()));
						is.position(item.getRight()-24, item.getMiddleY(), 20);
						GameManage.loadModule(is);
					}
					is.setEvent(new Event(item));
				}			
			}
		}
		
		/**
		 * Ties the detail module to its slot: if the module is closed by a touch that lands on
		 * that same slot, the item is unequipped.
		 */
		private class Event implements ItemInfoScreenEvent {

			private EquipmentItem ei;
			
			public Event(EquipmentItem ei) {
				this.ei = ei;
			}
			
			public void closeAction(int x, int y) {
				if(ei.collideWish(x, y)) {
					removeItem(ei);
				}
			}
			
		}
    	
    }
    
	/**
	 * Single dispatcher for every message of type 64; the first byte is the sub-command. 0 is the
	 * fashion bag list, 1 is the worn fashion slots, 2 and 3 are wear and take-off results, 4 is
	 * the visibility flags, and 5 and 6 are plain status results.
	 */
	private class FusionPackReplay implements NetReply {
		
		
		public String getKey() {
	    	return String.valueOf(64);
	    }

		public void readData(ByteArrayInputStream bais) {
			try {
	    		GameDataInputStream gdis = new GameDataInputStream(bais);
	    		byte result = gdis.readByte();
	    		switch(result) {
	    		// Count, then one FashionProp per entry, all read from the stream in order and
	    		// handed to the bag for paging.
	    		case 0:
	    			Vector list = new Vector();
					int length = gdis.readInt();
					for(int i=0; i<length; i++){
						list.add(new FashionProp(gdis, FashionProp.IN_PACK));
					}
	    			fusionArea.fusionPack.init(list);
	    			break;
	    		case 1:
	    			// Every entry is read to keep the stream aligned, but only indexes 1, 4, 5 and
	    			// 6 are used. Index 1 goes to block 1, index 4 to block 2, and indexes 5 and 6
	    			// both go to block 0, each only when the prop's side equals its index. A code
	    			// of 0 empties the block. Because 6 comes after 5, a side-6 entry with code 0
	    			// clears a hat that entry 5 just added.
	    			int li = gdis.readInt();
	    			for(int i=0; i<li; i++){
	    				FashionProp p = new FashionProp(gdis, FashionProp.IN_PACK);
	    				switch(i){
		    			case 1:
		    				if(p.getCode()!=0){
		    					fusionArea.fusion[1].add(p);
		    				}else{
		    					fusionArea.fusion[1].remove();
		    				}
		    				break;
		    			case 4:
		    				if(p.getCode()!=0){
		    					fusionArea.fusion[2].add(p);
		    				}else{
		    					fusionArea.fusion[2].remove();
		    				}
		    				break;
		    			case 5:
		    				if(p.getSide()==5){
		    					if(p.getCode()!=0){
		    						fusionArea.fusion[0].add(p);
		    					}else{
		    						fusionArea.fusion[0].remove();
		    					}
		    				}
		    				break;
		    			case 6:
		    				if(p.getSide()==6){
		    					if(p.getCode()!=0){
		    						fusionArea.fusion[0].add(p);
		    					}else{
		    						fusionArea.fusion[0].remove();
		    					}
		    				}
		    				break;
		    			}
	    			}
	    			break;
	    		case 2:
	    			if(gdis.readByte()!=0) MessageBox.getInstance().sendMessage("装备失败");
	    			else{
	    				// After a successful wear, both the fashion lists and the normal screen
	    				// data are requested again.
	    				fusionArea.refresh();
	    				refresh();
	    			}
	    			break;
	    		case 3:
	    			if(gdis.readByte()!=0) MessageBox.getInstance().sendMessage("卸下失败");
	    			else{
	    				fusionArea.refresh();
	    				refresh();
	    			}
	    			break;
	    		// One boolean per checkbox; a false flag makes the box selected, the inverse of
	    		// what DefineBtn writes, so a round trip keeps each box's state.
	    		case 4:
	    			int len = gdis.readInt();
	    			for(int i=0; i<len; i++){
	    				fusionArea.cb[i].select(!gdis.readBoolean());
	    			}
	    			break;
	    		case 5:
	    			if(gdis.readByte()!=0) MessageBox.getInstance().sendMessage("操作失败");
	    			break;
	    		case 6:
	    			if(gdis.readByte()!=0) MessageBox.getInstance().sendMessage("操作失败");
	    			break;
	    		}
	    		gdis.close();
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	}
			// Runs for every sub-command, even after a parse error, releasing the lock taken by
			// the fashion tab, EditBtn or DefineBtn.
			Config.UnlockScreen();
		}
		
	} 
    
    /**
     * Unequips the slot currently selected in the worn-slot list; nothing happens if no slot is
     * selected or the slot is empty.
     */
    private class RemoveBtn extends BlackButton {
        
        public RemoveBtn()
        {
            setContext("解除");
        }
        
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            EquipmentItem selected = equipmentList.getSelected();
            if(selected != null && selected.getEquipment() != null) {
                removeItem(selected);
            }
        }
        
    }
    
    private class EquipBtn extends BlackButton {
        
        public EquipBtn()
        {
            setContext("装备");
        }
        
        /**
         * In fashion mode this wears the selected fashion item. Otherwise it equips the bag
         * selection only when its prop has type 7, the same check used before casting to Equipment
         * elsewhere.
         */
        public void action() {
        	OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        	
        	if(isFusion){
        		equipFusion();
        	}else{
        		ItemBlock selected = (ItemBlock) bag.getSelected();
        		if(selected != null && selected.getItem() != null && selected.getItem()
        				.getProp() != null &&selected.getItem().getProp().getType()
        				== 7) {
        			equipItem((Equipment) selected.getItem().getProp());
        		}
        	}
        }
        
    }
    
    /**
     * Handles taps on backpack cells. A single tap on an equipment item opens a compare popup just
     * inside the cell's bottom-left corner. A double tap on any item opens the prop function menu
     * centred on this screen.
     */
    private class EquipmentEvent implements LayoutEventConnect {
    	    	
		public void onceTouch(Component cam) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			ItemBlock ib = (ItemBlock) cam;
			if(ib.hasItem()) {
				Prop pro = ib.getItem().getProp();// 道具
				if(pro.getType() == 7) {
					Equipment eq = (Equipment) pro;
					// The item's category gives the worn slot it would occupy, and whatever is
					// worn there decides which compare form is used.
					byte side = (byte) ItemData.getSide(eq.getCate());
					
					Equipment pre = equipmentList.getEquipmentItem(side).getEquipment();
					int code = portraitArea.getSelected().getData().getCode();
					// 选中的是主角
					if(code == MapManage.role.getCode()) {
						// With something already worn in that slot the side is passed so the popup
						// compares both items; with the slot empty only the new item is shown.
						if(pre != null) {
							describeScreen = new EquipmentCompareScreen(eq.getCode(), 
									side, ib.getLeft()+24, ib.getBottom()-24, 
									24);
						} else {
							describeScreen = new EquipmentCompareScreen(eq.getCode(), 
									ib.getLeft()+24, ib.getBottom()-24, 
									24);
						}
					// 选中的是伙伴
					} else {
						if(pre != null) {
							describeScreen = new EquipmentCompareScreen(code, eq.getCode(), 
									side, ib.getLeft()+24, ib.getBottom()-24, 
									24);
						} else {
							describeScreen = new EquipmentCompareScreen(code, eq.getCode(), 
									ib.getLeft()+24, ib.getBottom()-24, 
									24);
						}
					}
				}
			}
		}
		
		public void twiceTouch(Component cam) {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			ItemBlock ib = (ItemBlock) cam;
			if(ib.hasItem()) {
				Prop pro = ib.getItem().getProp();
				PropFunctionScreen pfs = new PropFunctionScreen(pro, getMiddleX(), 
						getMiddleY(), 3);
				pfs.setEvent(new PropFunctionConnect() {
					
					// Inside this anonymous class an unqualified refresh() resolves to this
					// method, so removeProp also reloads the screen and clears the bag selection.
					public void refresh()
					{
						EquipScreen.this.refresh();
						bag.resetSelect();
					}
					
					public void removeProp(Prop prop)
					{
						refresh();
					}
					
					public void equip(Equipment eq)
					{
						equipItem(eq);
					}
					
					public void closeScreen()
					{
					}
				});
				GameManage.loadModule(pfs);
			}
		}
    	
    }
    
    /**
     * Loads one character's stats into a new Player tagged with its code. The role asks with
     * message 40 and reads the reply itself, while a mercenary goes through ORDER_MERCENARY_INFO.
     * finish is set only after the values reach the panels.
     */
    private class StatusData {
    	
    	public boolean finish;
    	
    	private Player p;
    	
    	public StatusData(int code) {
    		
    		p = new Player();
    		p.setCode(code);
    		
	    	try {
	    		if(code == MapManage.role.key) {
			        GameManage.net.addReply(new StatusReply());
			        GameManage.net.sendData((byte) 40);
	    		} else {
	    			GameManage.net.addReply(new MercenaryInfomationReply());
			        ORDER_MERCENARY_INFO.send(code);
	    		}
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
    	}
    	
    	/**
    	 * Parses the role's stat block in the exact field order the server writes, so adding or
    	 * moving a read shifts every later field.
    	 */
    	private class StatusReply implements NetReply {

	        public String getKey()
	        {
	            return String.valueOf(40);
	        }
	
	        public void readData(ByteArrayInputStream bais)
	        {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            try {
	            	p.setName(gis.readUTF());
	            	p.setReincarnation(gis.readByte());
	                // Levels are read as unsigned bytes, so a raw byte of -56 becomes level 200.
	                p.setLevel(gis.readByte() & 0xFF);
	                p.setExp(gis.readInt());
	                p.setNextexp(gis.readInt());
	                
	                p.setJob(gis.readByte());          //工种代码
	                p.setJoblevel(gis.readByte() & 0xFF);   //工种等级
	                p.setJobexp(gis.readInt());        //工种经验
	                p.setJobnextexp(gis.readInt());    //工种下一级的经验
	                
	                p.setHp(gis.readInt());            //体力
	                p.setMaxhp(gis.readInt());         //体力最大值
	                p.setMp(gis.readInt());            //魔力
	                p.setMaxmp(gis.readInt());         //魔力最大值
	                
	                p.setAtk(gis.readShort());         //物理攻击
	                p.setMag(gis.readShort());         //魔法攻击
	                p.setDef(gis.readShort());         //物理防御
	                p.setInv(gis.readShort());         //魔法防御
	                p.setCri(gis.readShort());         //致命
	                p.setHit(gis.readShort());         //命中
	                p.setAvo(gis.readShort());         //闪避
	                p.setRat(gis.readShort());         //毒攻击
	                
	                p.setStr(gis.readInt());             //力量
	                p.setCon(gis.readInt());             //体质
	                p.setSpi(gis.readInt());             //精神
	                p.setWis(gis.readInt());             //智力
	                p.setAgi(gis.readInt());             //敏捷
	                p.setLuk(gis.readInt());             //幸运
	                
	                p.setSoil(gis.readInt());           //土系异常抗性
	                p.setWater(gis.readInt());          //水系异常抗性
	                p.setFire(gis.readInt());           //火系异常抗性
	                p.setWind(gis.readInt());           //风系异常抗性
	                p.setConstellation(gis.readUTF()); 
	                
	                // Six per-element and status bytes are read only to advance the stream.
	                gis.readByte();       //土属性
	                gis.readByte();       //水属性
	                gis.readByte();       //火属性
	                gis.readByte();       //风属性
	                gis.readByte();       //乱舞
	                gis.readByte();       //眩晕
	                
	                // These arrive as ints and are narrowed to short by the cast, so 70000 would
	                // become 4464.
	                p.setLoa((short) gis.readInt());   //负重
	                p.setPar((short) gis.readInt());   //格挡
	                p.setCtk((short) gis.readInt());   //连击
	                p.setSwi((short) gis.readInt());   //疾行
	                p.setFoc((short) gis.readInt());   //聚气
	                p.setMed((short) gis.readInt());   //冥想
	                p.setSna((short) gis.readInt());   //呼啸
	                p.setCom((short) gis.readInt());   //共攻
	                p.setEve((short) gis.readInt()); //迷幻
	                
	                gis.close();
	                // Panels are filled before finish is set; if any read throws, finish stays
	                // false and allfinish never becomes true for this loader.
	                statusCreate(StatusData.this);
	                StatusData.this.finish = true;
	            } catch(Exception e) {
	                e.printStackTrace();
	            }
	            GameManage.net.removeReply(getKey());
	        }
   
        }
    	
    	/**
    	 * The mercenary data replaces the blank Player outright (Mercenary is assignable to the
    	 * Player field), then fills the panels and marks the loader finished.
    	 */
    	private class MercenaryInfomationReply extends ORDER_MERCENARY_INFO {

			public void event(Mercenary me) {
				p = me;
				statusCreate(StatusData.this);
				StatusData.this.finish = true;
				
				GameManage.net.removeReply(getKey());
			}
    		
    	}
    	
    }
    
    /**
     * Loads the six worn slots for one character into an array indexed by slot. The role asks with
     * message 43 carrying its name; a mercenary asks with message 36 carrying its code.
     */
    private class EquipmentListData {
    	
    	public boolean finish;
    	public Equipment[] equipment;
    	
    	public EquipmentListData(int code) {
        	equipment = new Equipment[6];
        	
        	if(code == MapManage.role.key) {
	    		try {
		            GameManage.net.addReply(new PlayerEquipmentReply());
		            
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            GameDataOutputStream gos = new GameDataOutputStream(baos);
		            gos.writeUTF(MapManage.role.getName());
		            
		            byte[] data = baos.toByteArray();
		            baos.close();
		            gos.close();
		            GameManage.net.sendData((byte) 43, data);
		        } catch(Exception e) {
		            e.printStackTrace();
		        }
        	} else {
        		try {
		            GameManage.net.addReply(new MercenaryEquipmentListReply());
		            
		            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		            GameDataOutputStream gos = new GameDataOutputStream(baos);
		            gos.writeInt(code);
		            
		            byte[] data = baos.toByteArray();
		            baos.close();
		            gos.close();
		            GameManage.net.sendData((byte) 36, data);
		        } catch(Exception e) {
		            e.printStackTrace();
		        }
        	}
    	}
    	
    	/**
    	 * Parses message 43. On result 0 it skips a header of one string, two bytes and fourteen
    	 * shorts. Then it reads a count, and for each entry reads an exists flag and, when the
    	 * flag is set, a slot byte followed by the item fields.
    	 */
    	private class PlayerEquipmentReply implements NetReply {
    		 
	        public String getKey()
        	{
	            return String.valueOf(43);
        	}
	
	        public void readData(ByteArrayInputStream bais)
	        {
	            GameDataInputStream gis = new GameDataInputStream(bais);
	            try {
	                byte result = gis.readByte();
	                switch(result) {
	                case 0:
	                    gis.readUTF();
	                    gis.readByte();
	                    gis.readByte();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    gis.readShort();
	                    byte quantity = gis.readByte();
	                    for(int i=0; i<quantity; i++) {
	                    	int exits = gis.readByte();
	                    	if(exits != 0) {
	                            Equipment em = new Equipment();
	                            byte part = gis.readByte();//装备所在部位的ID
	                            em.setCate(gis.readByte());//装备的种类
	                            em.setName(gis.readUTF());//装备名称
	                            em.setIconCode(gis.readInt());//图标ID
	                            em.setGrade(gis.readByte());//品质
	                            em.setEquiplevel(gis.readByte());//等級
	                            em.setSlot(gis.readByte());
	                            em.setAmounts(gis.readByte() & 0xFF);//数量
	                            em.setFunction(gis.readByte());//是否可用
	                            em.setType(gis.readByte());//道具类型
	                            em.setCode(gis.readInt());//道具ID
	                            em.setValue(gis.readByte());
	                            em.setAtk(gis.readShort());//攻击力
	                            em.setMag(gis.readShort());//魔法力
	                            em.setDef(gis.readShort());//防御力
	                            em.setInv(gis.readShort());//法术抗性
	                            em.setCri(gis.readShort());//致命
	                            em.setHit(gis.readShort());//命中
	                            em.setAvo(gis.readShort());//闪避
	                            em.setRat(gis.readShort());//毒性
	                            em.setStr(gis.readShort());//力量
	                            em.setCon(gis.readShort());//体质
	                            em.setSpi(gis.readShort());//精神
	                            em.setWis(gis.readShort());//智慧
	                            em.setAgi(gis.readShort());//敏捷
	                            em.setLuk(gis.readShort());//幸运
	                            em.setDurable(gis.readShort());//耐久
	                            em.setMaxDurable(gis.readShort());//耐久最大值
	                            em.create();
	                            // The slot byte indexes the six-entry array directly, so it must
	                            // be 0–5.
	                            equipment[part] = em;
	                    	}
	                
	                    }
	                    equipCreate(EquipmentListData.this);
	                    break;
	                case 1:
	                	MessageBox.getInstance().sendMessage("目标对象不在线");
	                	break;
	                case 2:
                		MessageBox.getInstance().sendMessage("目标对象查看功能未开启");
	                    break;
	                }
	                // Set after every result, including the offline and view-disabled failures, so
	                // the screen can still reach allfinish with empty slots.
	                EquipmentListData.this.finish = true;
	            } catch(Exception e) {
	                e.printStackTrace();
	            }
	            GameManage.net.removeReply(getKey());
	        }
    	}
    	
    	/**
    	 * Parses message 36, whose header is two strings, one byte and fourteen shorts. Entries
    	 * have no exists flag and a different field order, with the category near the end. The
    	 * slot is derived from the category via ItemData.getSide.
    	 */
    	private class MercenaryEquipmentListReply implements NetReply {
	   
	        public String getKey()
	        {
	            return String.valueOf(36);
	        }
	
	        public void readData(ByteArrayInputStream bais)
	        {
	            try {
	                GameDataInputStream gis = new GameDataInputStream(bais);
	                int result = gis.readByte();
	                switch(result) {
	                case 0:
	                	gis.readUTF();
                        gis.readUTF();
                        gis.readByte();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        gis.readShort();
                        byte quantity = gis.readByte();
                        for(int i=0; i<quantity; i++) {
                            Equipment em = new Equipment();
                            em.setCode(gis.readInt());//装备Id
                            em.setName(gis.readUTF());//装备名称
                            em.setType(gis.readByte());//装备类型
                            em.setAmounts(gis.readByte() & 0xFF);//装备数量
                            em.setIconCode(gis.readInt());//装备图标ID
                            em.setFunction(gis.readByte());//装备作用
                            em.setGrade(gis.readByte());//装备品质
                            em.setSellPrice(gis.readShort());//装备价格
                            em.setEquiplevel(gis.readByte());//装备等级
                            em.setSlot(gis.readByte());

                            em.setAtk(gis.readShort());//攻击力
                            em.setMag(gis.readShort());//魔攻
                            em.setDef(gis.readShort());//防御力
                            em.setInv(gis.readShort());//魔防
                            em.setCri(gis.readShort());//致命
                            em.setHit(gis.readShort());//命中
                            em.setAvo(gis.readShort());//闪避
                            em.setRat(gis.readShort());//毒攻击
                            em.setStr(gis.readShort());//力量
                            em.setCon(gis.readShort());//体质
                            em.setSpi(gis.readShort());//精神
                            em.setWis(gis.readShort());//智力
                            em.setAgi(gis.readShort());//敏捷
                            em.setLuk(gis.readShort());//幸运
                            em.setCate(gis.readByte());
                            em.setDurable(gis.readShort());//现在耐久
                            em.setMaxDurable(gis.readShort());//耐久最大值
                            em.create();
                            equipment[ItemData.getSide(em.getCate())] = em;
                        }
                        
                        gis.close();
                        equipCreate(EquipmentListData.this);
	                    // Only result 0 sets finish; any other result leaves this loader
	                    // unfinished.
	                    EquipmentListData.this.finish = true;
	                    break;
	                }
	            } catch(Exception e) {
	                e.printStackTrace();
	            }
	            GameManage.net.removeReply(getKey());
	        }
    	}
    	
    }

	/**
	 * Requests the whole pack with message 41 and keeps only the weapon and armour props. packData
	 * is built at field initialisation so it exists before the constructor registers it.
	 */
	private class PackEquipmentData {
    	
    	public Vector equipment;
        public PackReply packData = new PackReply();
    	
    	public PackEquipmentData() {
	    	GameManage.net.addReply(packData);
	        try {
	        	GameManage.net.sendData((byte) 41);
	        } catch(Exception e) {
	            e.printStackTrace();
	        }
    	}
    	
    	private class PackReply extends ORDER_PACK {

			/**
			 * Weapons are added before armour, so the bag shows all weapons first; then the bag
			 * pages are rebuilt.
			 */
			protected void event() {
				equipment = new Vector();
				
				Vector list = getPropOfSide(ORDER_PACK.WEAPON);
				for(int i=0; i<list.size(); i++) {
					equipment.addElement(list.elementAt(i));
				}
				
				list = getPropOfSide(ORDER_PACK.ARMAR);
				for(int i=0; i<list.size(); i++) {
					equipment.addElement(list.elementAt(i));
				}
				packCreate();
			}
    		
    	}
    	
    }
	
	/**
	 * Fashion tab: three worn-fashion blocks with sides 5, 1 and 4, a parallel checkbox per block,
	 * the fashion bag, and an edit/confirm button. The button is drawn beside the tab bar, outside
	 * this area's own bounds.
	 */
	private class FusionArea extends JObject{
		private FusionPack fusionPack;
		private FusionEquipmentBlock[] fusion;
		private ChoiceBlock[] cb;
		private final byte HAT = 0;
    	private final byte CLOTH = 1;
    	private final byte OTHER = 2;
    	private JButton btn;
    	private boolean isEdit;
    	private OnLongClick onLongClick;
		
		public FusionArea(){
			fusionPack = new FusionPack();
			fusion = new FusionEquipmentBlock[3];
			fusion[0] = new FusionEquipmentBlock(getImage("word_cargo_title_9.png", 7), (byte) 5);
			fusion[1] = new FusionEquipmentBlock(getImage("word_cargo_title_10.png", 7), (byte) 1);
			fusion[2] = new FusionEquipmentBlock(getImage("word_cargo_title_13.png", 7), (byte) 4);
			cb = new ChoiceBlock[fusion.length];
			for(int i=0; i<cb.length; i++){
				cb[i] = new ChoiceBlock();
			}
			btn = new EditBtn();
			// x, y and anchor are the inherited JObject fields at this point; the real position is
			// set each frame in EquipScreen.paint.
			initialization(x, y, 320, 300, anchor);
		}
		
		/**
		 * The edit button lies outside this area's rectangle, so it is included here to let
		 * EquipScreen route its taps to this area.
		 */
		public boolean collideWish(int x, int y) {
			return super.collideWish(x, y) || btn.collideWish(x, y);
		}
		
		/**
		 * Asks for the fashion bag with sub-command 0 and then for the worn slots with sub-command
		 * 1; both answers arrive through FusionPackReplay.
		 */
		public void refresh(){

			try {
				GameManage.net.sendData((byte) 64, (byte) 0);
				sendFusionEquipmentList();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Clears the three blocks and replaces the checkboxes before asking for the worn slots
		 * with sub-command 1, so stale items vanish until the reply refills them. It also leaves
		 * edit mode by restoring the edit button.
		 */
		public void sendFusionEquipmentList(){
			for(int i=0; i<fusion.length; i++){
				fusion[i].remove();
			}
			for(int i=0; i<cb.length; i++){
				cb[i] = new ChoiceBlock();
			}
			
			try {
    			SendStream s = new SendStream();
    			GameDataOutputStream gdos = s.getGdos();
    			gdos.writeByte(1);
    	    	int code = portraitArea.getSelected().getData().getCode();
    	    	if(code == MapManage.role.key) gdos.writeInt(0);
    	    	else gdos.writeInt(code);
    	    	s.send((byte) 64);
    	    } catch(IOException e) {
    	        e.printStackTrace();
    	    }
			if(isEdit){
				isEdit = false;
				btn = new EditBtn();
			}
		}
		
		public void paint(Graphics g){
			// Splits the width into three equal columns and centres each block in its column,
			// shifted 12 left. With a width of 320, w is 106 and x is 53, giving centres at
			// left+41, left+147 and left+253.
			int w = getWidth()/fusion.length;
			int x = w>>1;
			for(int i=0; i<fusion.length; i++){
				fusion[i].position(getLeft()-12+x+i*w, getTop(), 17);
				fusion[i].paint(g);
			}
			
			fusionPack.position(getLeft(), getBottom()-4, 36);
			fusionPack.paint(g);
			
			btn.position(menuTitle.getRight()+16, menuTitle.getMiddleY(), 6);
			btn.paint(g);
			
			// Checkboxes are drawn only in edit mode, at the top-right corner of their block.
			if(isEdit){
				for(int i=0; i<cb.length; i++){
					cb[i].position(fusion[i].getRight(), fusion[i].getTop()+10, 3);
					cb[i].paint(g);
				}
			}
			
			// A pending long press is checked once per frame, after drawing.
			if(onLongClick!=null) onLongClick.logic();
		}
		
		/**
		 * The first hit wins: the fashion bag, then the button, then per slot the checkbox before
		 * its block. Pressing an occupied block also starts the long-press timer.
		 */
		public void pointerPressed(int x, int y){
			if(fusionPack.collideWish(x, y)){
				fusionPack.pointerPressed(x, y);
			}else if(btn.collideWish(x, y)){
				btn.push(true);
			}else{
				for(int i=0; i<fusion.length; i++){
					if(cb[i].collideWish(x, y)){
						cb[i].push(true);
						break;
					}else if(fusion[i].collideWish(x, y)){
						fusion[i].push(true);
						if(fusion[i].hasItem()) onLongClick = new OnLongClick(fusion[i]);
						break;
					}
				}
			}
		}
		
		/**
		 * A tap counts only if the element was pressed and the release is still inside it. An
		 * occupied block tapped this way is taken off with sub-command 3 and its side. Every push
		 * state and any long press are cleared afterwards.
		 */
		public void pointerReleased(int x, int y){
			fusionPack.pointerReleased(x, y);
			if(btn.ispush() && btn.collideWish(x, y)){
				btn.action();
			}
			
			btn.push(false);
			
			for(int i=0; i<fusion.length; i++){
				if(cb[i].ispush() && cb[i].collideWish(x, y)){
					cb[i].select(!cb[i].hasSelected());
				}else if(fusion[i].ispush() && fusion[i].collideWish(x, y)){
					if(fusion[i].hasItem()){
						try {
			    			SendStream s = new SendStream();
			    			GameDataOutputStream gdos = s.getGdos();
			    			gdos.writeByte(3);
			    			gdos.writeByte(fusion[i].getSide());
			    	    	int code = portraitArea.getSelected().getData().getCode();
			    	    	if(code == MapManage.role.key) gdos.writeInt(0);
			    	    	else gdos.writeInt(code);
			    	    	s.send((byte) 64);
			    	    	gdos.close();
			    	    } catch(Exception e) {
			    	        e.printStackTrace();
			    	    }
					}
				}
				cb[i].push(false);
				fusion[i].push(false);
			}
			onLongClick = null;
		}
		
		public void pointerDragged(int x, int y){
			fusionPack.pointerDragged(x, y);
		}
		
		/**
		 * Groups the fashion bag under a title and divider line; input is only forwarded to the
		 * inner list.
		 */
		private class FusionPack extends JObject{

			private ImageObject title;
			private ImageObject line;
			private FusionList list;
			
			public FusionPack(){
				title = new ImageObject(getImage("word_fusionlist.png", 7));
				line = new ImageObject(getImage("line5.png", 5));
				list = new FusionList();
				initialization(x, y, 320, 184, anchor);
			}
			
			public void init(Vector list){
				this.list.init(list);
			}
			
			public void paint(Graphics g){
				line.position(getLeft(), getTop()+28, 20);
				line.paint(g);
				
				title.position(line.getLeft()+12, line.getTop()-2, 36);
				title.paint(g);
				
				list.position(line.getLeft()-16, line.getBottom(), 20);
				list.paint(g);
			}
			
			public void pointerPressed(int x, int y){
				if(list.collideWish(x, y)) list.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y){
				list.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y){
				list.pointerDragged(x, y);
			}
			
			/**
			 * Paged grid of owned fashion items, 4×2 per page, where a double tap wears the item
			 * and a 700 ms hold opens its details.
			 */
			private class FusionList extends JObject{

				private PropLayout fusionBag;
				
			    private OnLongClick1 onlongClick;
				
				public FusionList(){
					initialization(x, y, 344, 156, anchor);
					fusionBag = new PropLayout(getWidth(), getHeight());
					fusionBag.setEvent(new Event());
					fusionBag.addPage(new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2));
				}
				
				/**
				 * Same paging as the equipment bag: fill the current page until full, then reuse
				 * the next page or append a new 4×2 one.
				 */
				public void init(Vector list){
					
					this.fusionBag.reset();
					
					Vector pages = this.fusionBag.getPages();
					int index = 0;
					FashionProp prop;
					
					for(int i=0; i<list.size(); i++) {
						prop = (FashionProp) list.elementAt(i);
						FusionPage page = (FusionPage) pages.elementAt(index);
						if(page.fusionFull() == false) {
							page.addFusion(prop);
						} else {
							index++;
							if(index < pages.size()) {
								page = (FusionPage) pages.elementAt(index);
								page.addFusion(prop);
							} else {
								page = new FusionPage(fusionBag.getWidth(), fusionBag.getHeight(), 4, 2);
								page.addFusion(prop);
								fusionBag.addPage(page);
							}
						}
					}
				}
				
				public void paint(Graphics g){
					fusionBag.position(getLeft(), getBottom(), 36);
					fusionBag.paint(g);
					
					if(onlongClick != null) {
						onlongClick.logic();
					}
				}
				
				public void pointerPressed(int x, int y){
					if(fusionBag.collideWish(x, y)){
						fusionBag.pointerPressed(x, y);
						Component actElement = fusionBag.getActElement(x, y);
						
						if(actElement != null) {
		        			actElement.push(true);
		        			FusionItemBlock block = (FusionItemBlock) actElement;
		        			if(block.hasItem()) {
            			        // Only occupied cells start a long press; the timer is cancelled
            			        // on the next release.
            			        onlongClick = new OnLongClick1(block);
            			    }
		        		}
						
					}
				}
				
				public void pointerReleased(int x, int y){
					fusionBag.pointerReleased(x, y);
					onlongClick = null;
				}

				public void pointerDragged(int x, int y){
					fusionBag.pointerDragged(x, y);
				}
				
				private class Event implements LayoutEventConnect{

					public void onceTouch(Component cam) {
					}
					
					/**
					 * A double tap wears whatever is selected in the fashion bag, the same action
					 * as the Equip button in fashion mode.
					 */
					public void twiceTouch(Component cam) {
						equipFusion();
					}
					
				}
				
				/**
				 * Opens the fashion detail screen once the press has lasted more than 700 ms; isok
				 * keeps it from opening again during the same press.
				 */
				private class OnLongClick1 {
					public long time;
				    private FusionItemBlock fib;
				    private boolean isok;
				    
				    public OnLongClick1(FusionItemBlock fib) {
				        time = System.currentTimeMillis();
				        this.fib = fib;
				    }
				    
				    public void logic() {
				        if(!isok) {
				        	if(System.currentTimeMillis() - time > 700) {
					            isok = true;
					            GameManage.loadModule(new FashionInfoScreen(fib.getFusion()));
					            fib.push(false);
				        	}
				        }
				    }
				    
				}
				
			}
			
		}
		
		/**
		 * Worn-fashion slot drawn into an offscreen buffer 24 pixels larger than the slot
		 * background, then blitted through a 0.9 scale matrix. Its bounds are 90% of the
		 * background size to match what is drawn.
		 */
		private class FusionEquipmentBlock extends Component {
			
			private ImageObject bg;
			private Image render;
			private Graphics gBuff;
			private Matrix matrix;
			private ImageObject title;
			private FashionProp fusion;
			private ImageObject icon;
			private CString name;
			private byte side;
			private final float SCALE_WIDTH = 0.9f;
			private final float SCALE_HEIGHT = 0.9f;
			
			public FusionEquipmentBlock(Image title, byte side)
			{
				this.side = side;
				bg = new ImageObject(getImage("prop_block.png", 5));
				this.title = new ImageObject(title);
				render = GameManage.shadeImage(bg.getWidth() + 24, bg.getHeight() + 24);
				gBuff = render.getGraphics();
				matrix = new Matrix();
				matrix.setScale(SCALE_WIDTH, SCALE_HEIGHT);
				initialization(x, y, (int) (bg.getWidth() * SCALE_WIDTH), (int) (bg.getHeight() * SCALE_HEIGHT), anchor);
			}
			
			public void add(FashionProp fusion) {
				this.fusion = fusion;
				// The block takes the prop's own side, so its take-off request uses the side the
				// server reported.
				this.side = fusion.getSide();
				icon = new ImageObject(fusion.createImage());
				// Names shorter than 5 characters use the 18-point font; longer ones drop to 14 to
				// fit the block.
				if(fusion.getName().length() < 5) {
					name = new CString(Config.FONT_18, fusion.getName());
				} else {
					name = new CString(Config.FONT_14, fusion.getName());
				}
				name.setStyle(3);
				name.setColor(0xff6103, 0xC0C0C0);
			}
			
			public void remove() {
				fusion = null;
				icon = null;
				name = null;
			}
			
			public boolean hasItem() {
				return fusion != null;
			}
			
			public FashionProp getFusion() {
				return fusion;
			}
			
			public byte getSide() {
				return side;
			}
			
			/**
			 * The buffer is redrawn every frame. A pressed block is drawn one pixel right and down
			 * as press feedback.
			 */
			public void paint(Graphics g) {
				drawBuff(gBuff);
				// 被点击时改变位置
				if(ispush()) {
					int tx = getLeft()+1;
					int ty = getTop()+1;
					g.translate(tx, ty);
					g.drawImage(render, matrix);
					g.translate(-tx, -ty);
				} else {
					g.translate(getLeft(), getTop());
					g.drawImage(render, matrix);
					g.translate(-getLeft(), -getTop());
				}
				gBuff.createBitmap();
			}
			
			/**
			 * The background is centred in the buffer, leaving a 12-pixel margin on each side so
			 * the title, drawn 4 pixels above it, stays inside the buffer.
			 */
			private void drawBuff(Graphics g) {
				bg.position(render.getWidth() >> 1, render.getHeight() >> 1, 3);
				bg.paint(g);
				
				if(icon != null) {
					icon.position(bg.getMiddleX()-1, bg.getMiddleY()-1, 3);
					icon.paint(g);
				}
				
				if(name != null) {
					name.position(bg.getMiddleX()-1, bg.getBottom()-12, 33);
					name.paint(g);
				}
				
				title.position(bg.getLeft()+4, bg.getTop()-4, 6);
				title.paint(g);
			}
			
		}
		
		/**
		 * Locks input and asks for the current visibility flags with sub-command 4, whose reply
		 * fills the checkboxes and unlocks. It then enters edit mode and turns itself into the
		 * confirm button.
		 */
		private class EditBtn extends BtnMatrix{

			public EditBtn() {
				super(64, 40, 0.75f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_editor.png", 7);
			}

			public void action() {
				Config.lockScreen();
				try {
	    			SendStream s = new SendStream();
	    			GameDataOutputStream gdos = s.getGdos();
	    			gdos.writeByte(4);
	    	    	int code = portraitArea.getSelected().getData().getCode();
	    	    	if(code == MapManage.role.key) gdos.writeInt(0);
	    	    	else gdos.writeInt(code);
	    	    	s.send((byte) 64);
	    	    } catch(Exception e) {
	    	        e.printStackTrace();
	    	    }
				isEdit = true;
				btn = new DefineBtn();
			}
			
		}
		
		/**
		 * Sends sub-command 5 with the checkbox count and each box's state inverted, then leaves
		 * edit mode. For example, a selected box is sent as false, and case 4 reads false back as
		 * selected.
		 */
		private class DefineBtn extends BtnMatrix{

			public DefineBtn() {
				super(64, 40, 0.75f);
			}

			protected Image getBg() {
				return getImage("frame_button1.png", 5);
			}

			protected Image getBgLight() {
				return getImage("frame_button1_light.png", 5);
			}

			public Image getContext() {
				return getImage("word_confirm.png", 7);
			}

			public void action() {
				Config.lockScreen();
				try {
	    			SendStream s = new SendStream();
	    			GameDataOutputStream gdos = s.getGdos();
	    			gdos.writeByte(5);
	    	    	int code = portraitArea.getSelected().getData().getCode();
	    	    	if(code == MapManage.role.key) gdos.writeInt(0);
	    	    	else gdos.writeInt(code);
	    	    	gdos.writeInt(cb.length);
	    	    	for(int i=0; i<cb.length; i++){
	    	    		gdos.writeBoolean(!cb[i].hasSelected());
	    	    	}
	    	    	s.send((byte) 64);
	    	    } catch(Exception e) {
	    	        e.printStackTrace();
	    	    }
				isEdit = false;
				btn = new EditBtn();
			}
			
		}
		
		/**
		 * Same 700 ms hold logic as the bag's long press, but for a worn slot block.
		 */
		private class OnLongClick {
		    
		    public long time;
		    private FusionEquipmentBlock block;
		    private boolean isok;
		    
		    public OnLongClick(FusionEquipmentBlock fsb) {
		        time = System.currentTimeMillis();
		        this.block = fsb;
		    }
		    
		    public void logic() {
		        if(!isok) {
		        	if(System.currentTimeMillis() - time > 700) {
			            isok = true;
			            GameManage.loadModule(new FashionInfoScreen(block.getFusion()));
			            block.push(false);
		        	}
		        }
		    }
		    
		}
		
	}
	
	/**
	 * Two tabs on one background. The equipment tab only flips the flags, while the fashion tab
	 * also locks input and requests fresh fashion data, whose replies unlock it.
	 */
	private class MenuTitle extends JObject{

		private ImageObject bg;
		private TitleBtn equipmentBtn;
		private TitleBtn fashionBtn;
		
		public MenuTitle(){
			bg = new ImageObject(getImage("ui_button_back1.png", 5));
			equipmentBtn = new TitleBtn(getImage("ui_word_equipment_on.png", 5), getImage("ui_word_equipment_off.png", 5));
			equipmentBtn.selected = true;
			equipmentBtn.addEvent(new EventConnect() {
				public void action(){
					isFusion = false;
					equipmentBtn.selected = !isFusion;
					fashionBtn.selected = isFusion;
				}
			});
			fashionBtn = new TitleBtn(getImage("ui_word_fashion_on.png", 5), getImage("ui_word_fashion_off.png", 5));
			fashionBtn.addEvent(new EventConnect() {
				public void action(){
					isFusion = true;
					equipmentBtn.selected = !isFusion;
					fashionBtn.selected = isFusion;
					Config.lockScreen();
					fusionArea.refresh();
				}
			});
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g){
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			equipmentBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
			equipmentBtn.paint(g);
			
			fashionBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
			fashionBtn.paint(g);
		}
		
		public void pointerPressed(int x, int y){
			if(equipmentBtn.collideWish(x, y)){
				equipmentBtn.push(true);
			}else if(fashionBtn.collideWish(x, y)){
				fashionBtn.push(true);
			}
		}
		
		/**
		 * A tab fires only when press and release both land on it; both push states are then
		 * cleared.
		 */
		public void pointerReleased(int x, int y){
			if(equipmentBtn.ispush() && equipmentBtn.collideWish(x, y)){
				equipmentBtn.action();
			}else if(fashionBtn.ispush() && fashionBtn.collideWish(x, y)){
				fashionBtn.action();
			}
			fashionBtn.push(false);
			equipmentBtn.push(false);
		}
		
		/**
		 * Tab button that draws the on or off background with its matching word image two pixels
		 * lower, chosen by the selected flag MenuTitle sets.
		 */
		private class TitleBtn extends JButton {
			
			private ImageObject on;
			private ImageObject off;
			private ImageObject word_on;
			private ImageObject word_off;
			
			private EventConnect event;
			private boolean selected;
			
			public TitleBtn(Image on, Image off){
				
				this.on = new ImageObject(getImage("ui_button_on1.png", 5));
				this.off = new ImageObject(getImage("ui_button_off1.png", 5));
				word_on = new ImageObject(on);
				word_off = new ImageObject(off);
				initialization(x, y, this.on.getWidth(), this.on.getHeight(), anchor);
			}
			
			public void addEvent(EventConnect event){
				this.event = event;
			}
			
			public void paint(Graphics g){
				if(selected){
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					
					word_on.position(getMiddleX(), getMiddleY()+2, 3);
					word_on.paint(g);
				}else{
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					
					word_off.position(getMiddleX(), getMiddleY()+2, 3);
					word_off.paint(g);
				}		
			}
			
			public void action(){
				if(event!=null) event.action();
			}
			
		}
		
	}
        
}
