/*
 * Runs a two-sided trading screen between the player's role and the given Npc, with the other
 * party's offer on a left plate and the player's on a right plate. Touches on the buttons and
 * bottom bar send request messages over GameManage.net: opcode 100 adds an item, 105 removes one,
 * 106 sets money, 104 confirms and 102 finishes. The screen only changes when the six reply
 * handlers registered in the constructor receive answers. Each handler compares the sender key
 * with MapManage.role.key to pick the plate it updates. end() unregisters those handlers and sends
 * opcode 103.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.connect.PropEventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.MessageBox;
import HD.screen.component.ButtonArea;
import HD.screen.component.Calculator;
import HD.screen.component.MiniPack;
import HD.screen.component.bottombtn.BottomArea;
import HD.screen.component.bottombtn.FunctionBar;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.TradingItemInfo;
import HD.screen.itemswitch.ItemSwitchPlate;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.frame.TitlePlate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.Npc;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class SwitchScreen extends engineModule.Module {
    /**
     * Null unless the gold button has opened it; while it is non-null it is painted in place of
     * the own plate and gets the first chance at presses on that side.
     */
    private SwitchCalculator calculator;
    /**
     * Last pack opened by the add button; exit() removes it as a module along with this screen.
     */
    private MiniPack miniPack;
    private Npc       npc;

    private TitlePlate plate;
    private BottomArea bottomArea;

    /**
     * The other party's plate is anchored top-left, the player's plate (own) top-right.
     */
    private ItemSwitchPlate other;
    private ItemSwitchPlate own;

    private ButtonArea btnArea;
    /**
     * Kept as a field so the prop function button can run the same action as the add button.
     */
    private AddButton  add;

    /**
     * Centre button; ConfirmReply replaces it with a ConfirmButton or a FinishButton depending on
     * the confirm state.
     */
    private JButton btn;

    /**
     * Props the player has asked to add, passed into each new MiniPack; the reset button empties
     * it.
     */
    private Vector outVec;

    public SwitchScreen(Npc npc) {
        this.npc=npc;
        
        plate=new TitlePlate();
        bottomArea=new BottomArea(new FunctionEvent());

        other=new ItemSwitchPlate(true);
        other.setName(npc.getName());
        other.setEvent(new CheckItemEvent());
        own=new ItemSwitchPlate(false);
        own.setName(MapManage.role.getName());
        own.setEvent(new CheckItemEvent());

        this.btnArea=new ButtonArea();
        this.btnArea.addButton(new ResetButton());
        this.add=new AddButton();
        this.btnArea.addButton(add);
        this.btn=new ConfirmButton();
        this.outVec=new Vector();
        
        //协议
        GameManage.net.addReply(new AddItemReply());
        // Handlers are looked up by the opcode strings returned from getKey; end() removes the
        // same six keys, so any handler added here must also be removed there.
        GameManage.net.addReply(new RemoveItemReply());
        GameManage.net.addReply(new ChangeMoneyReply());
        GameManage.net.addReply(new ConfirmReply());
        GameManage.net.addReply(new FinishReply());
        GameManage.net.addReply(new ExitReply());
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);

        plate.paint(g);

        // Positions are recomputed on every paint, so the layout follows the plate's current
        // geometry.
        other.position(plate.getLeft()+24,plate.getTitleBottom()+8,Graphics.TOP|Graphics.LEFT);
        other.paint(g);

        own.position(plate.getRight()-24,plate.getTitleBottom()+8,Graphics.TOP|Graphics.RIGHT);
        // While the calculator is open, the own plate is not drawn at all; the calculator is
        // anchored to the plate's bottom centre.
        if(calculator!=null){
            calculator.position(own.getMiddleX(),own.getBottom(),Graphics.BOTTOM|Graphics.HCENTER);
            calculator.paint(g);
        }
        else {
            own.paint(g);
        }

        bottomArea.position(plate.getMiddleX(),plate.getBottom()-14,Graphics.BOTTOM|Graphics.HCENTER);
        bottomArea.paint(g);

        btnArea.position(plate.getRight()-16,plate.getTitleBottom()-2,Graphics.BOTTOM|Graphics.RIGHT);
        btnArea.paint(g);

        btn.position(plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
        btn.paint(g);

    }

    public void pointerPressed(int x, int y) {

        // The first chain delivers a press to only the first component hit; the calculator/own
        // chain below runs separately, so one press can reach both groups.
        if(bottomArea.collideWish(x,y)){
            bottomArea.pointerPressed(x,y);
        }
        else if(other.collideWish(x,y)){
            other.pointerPressed(x, y);
        }
        else if(btnArea.collideWish(x,y)){
            btnArea.pointerPressed(x,y);
        }
        else if(btn.collideWish(x,y)){
            // Only marks the button as pressed; its action runs on release (see pointerReleased).
            btn.push(true);
        }

        if(calculator!=null&&calculator.collideWish(x,y)){
            calculator.pointerPressed(x,y);
        }
        else if(own.collideWish(x,y)){
            own.pointerPressed(x,y);
        }
    }

    public void pointerReleased(int x, int y) {
        // Releases are forwarded to every component regardless of where the press landed, so each
        // one can reset its own pressed state.
        bottomArea.pointerReleased(x,y);
        other.pointerReleased(x,y);
        own.pointerReleased(x,y);
        btnArea.pointerReleased(x,y);

        // The action fires only if the button was pressed and the finger lifts inside it; dragging
        // off cancels.
        if(btn.ispush()&&btn.collideWish(x,y)){
            btn.action();
        }
        // Always cleared so a cancelled press does not stay armed for the next release.
        btn.push(false);


        if(calculator!=null){
            calculator.pointerReleased(x,y);
        }
    }



    public void pointerDragged(int x, int y) {
        other.pointerDragged(x,y);
        own.pointerDragged(x,y);
    }

    private class AddButton extends BlackButton{

        public AddButton() {
            super.setContext("添加");
        }

        /**
         * Opens the player's pack as a separate module; choosing an item calls back into Event
         * below.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if(outVec!=null) miniPack=new MiniPack(outVec);
            else miniPack=new MiniPack();
            miniPack.noBanging();
            miniPack.setEvent(new Event());
            
            GameManage.loadModule(miniPack);
        }


        private class Event implements MiniPackEventConnect{

            /**
             * Bound items are rejected locally; any other item's code is sent as a 4-byte int
             * under opcode 100. The prop is recorded in outVec straight away, before the server
             * replies.
             */
            public void confiremEvent(Prop prop) {
                if(prop.isBinging()){
                    MessageBox.getInstance().sendMessage("不能交易绑定的物品");
                }

                else{
                    try{
                        // Same serialisation pattern as elsewhere here: write into a byte array
                        // stream, then hand the bytes to sendData.
                        ByteArrayOutputStream _bo=new ByteArrayOutputStream();
                        GameDataOutputStream _do=new GameDataOutputStream(_bo);

                        _do.writeInt(prop.getCode());
                        byte[] p=_bo.toByteArray();

                        _bo.close();
                        _do.close();

                        GameManage.net.sendData((byte)100,p);
                    }catch(Exception e){ e.printStackTrace();}

                    outVec.addElement(prop);
                }

            }

            public void exitEvent() {
            }
        }

    }

    //处理服务器及client交换数据,如金钱,
    private class SwitchCalculator extends Calculator{

        protected Image getIcon() {
            return getImage("icon_money.png", 6);
        }

        /**
         * Runs when the player confirms an amount. A positive amount is sent under opcode 106; for
         * example 500 becomes a 4-byte payload. With zero or less, nothing is sent, but the
         * calculator still closes.
         */
        protected void confirm() {
            int value=getAmount();
            if(value>0){
                try{
                    ByteArrayOutputStream _bo=new ByteArrayOutputStream();
                    GameDataOutputStream _do=new GameDataOutputStream(_bo);

                    _do.writeInt(value);
                    byte[] p=_bo.toByteArray();

                    _bo.close();
                    _do.close();

                    GameManage.net.sendData((byte)106,p);
                }catch(Exception e){ e.printStackTrace();}
            }

            // Clears and drops the outer field, which GoldBtnEvent set to this instance, so paint
            // goes back to drawing the own plate.
            calculator.clear();
            calculator=null;
            // Passes index 0 to the bar, the prop slot in the order set up by FunctionEvent.
            bottomArea.bar.light(0);
        }
    }

    //事件接口
    private class FunctionEvent extends FunctionBar {

        /**
         * Only slots 0, 1 and 4 get events; slots 2 and 3 have null icons in getSource and no
         * handler.
         */
        public FunctionEvent() {
            fm[0].setEvent(new PropBtnEvent());
            fm[1].setEvent(new GoldBtnEvent());
            fm[4].setEvent(new ExitBtnEvent());
        }

        /**
         * Array positions match the fm indices wired in the constructor: prop, gold, two empty
         * slots, exit.
         */
        protected Image[] getSource() {
            return new Image[]{getImage("function_icon_prop.png", 5), getImage("function_icon_gold.png", 5), null, null, getImage("function_icon_exit.png", 5)};
        }
    }
    private class CheckItemEvent implements PropEventConnect{

        /**
         * Used by both plates; opens the item info module for the touched prop's code in trading
         * mode.
         */
        public void action(Prop prop) {
           /**
             * 打开ItemInfo.打开Scree,摆出ItemInfo
             */
            GameManage.loadModule(new ItemInfoScreenData(new TradingItemInfo(prop.getCode())));
        }
    }
    private class ResetButton extends BlackButton{
        
        public ResetButton() {
            super.setContext("还原");
        }
        
        /**
         * Sends one opcode-105 removal per block on the own plate. The plate is left unchanged
         * here and only updates when RemoveItemReply arrives. If the plate is empty, nothing is
         * sent and outVec is left as is.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            Vector vec=own.getOptions();
            if(!vec.isEmpty()){
                for (int i = 0; i < vec.size(); i++) {
                    int code=((PropBlock)vec.elementAt(i)).getProp().getCode();
                    try{
                        ByteArrayOutputStream _bo=new ByteArrayOutputStream();
                        GameDataOutputStream _do=new GameDataOutputStream(_bo);
        
                        _do.writeInt(code);//key
                        byte[] p=_bo.toByteArray();
        
                        _bo.close();
                        _do.close();
        
                        GameManage.net.sendData((byte)105,p);
                    }catch(Exception e){ e.printStackTrace();}
                }
                
                outVec.removeAllElements();
            }
        }
    }
    private class ConfirmButton extends BlackButton{

        /**
         * Label image drawn centred over the button's own background in paint.
         */
        private Image word= getImage("word_title_confirm.png", 7);

        public void paint(Graphics g) {
            super.paint(g);
            g.drawImage(word,getMiddleX(),getMiddleY()+2,Graphics.VCENTER|Graphics.HCENTER);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            try{
                // Sends opcode 104 with a single payload byte of 1 to ask for confirmation.
                GameManage.net.sendData((byte)104,(byte)1);
            }catch(Exception e){ e.printStackTrace();}
        }
    }
    private class ExitBtnEvent implements EventConnect{

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            // Leaves by removing the pack and this module from GameManage.
            exit();
        }
    }
    
    private class GoldBtnEvent implements EventConnect{

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Any open calculator is cleared before the new one replaces it.
            if(calculator!=null) calculator.clear();
            calculator=new SwitchCalculator();
        }
    }

    private class PropBtnEvent implements EventConnect{

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // Closes the calculator so the own plate shows again, then opens the pack just like
            // the add button.
            if(calculator!=null){
                calculator.clear();
                calculator=null;
            }
            add.action();
        }
    }
    
    private class AddItemReply implements NetReply{

        /**
         * Key strings are the decimal forms of the opcode bytes, so 100 here matches
         * sendData((byte)100, ...).
         */
        public String getKey() {
            return String.valueOf(100);
        }

        public void readData(ByteArrayInputStream _b) {
            try{
                GameDataInputStream _d=new GameDataInputStream(_b);

                // Reply layout: a result byte; on 0 it is followed by the sender's role key and a
                // prop record. Results 1 to 4 show a message, and any other value is ignored.
                byte reslut=_d.readByte();
                switch(reslut){
                    case 0x00:
                        int key=_d.readInt();
                        // Must be read after the key, because the prop record follows it in the
                        // stream.
                        Prop prop=getProp(_d);
                        if(key==MapManage.role.key)
                            own.add(prop);
                        else other.add(prop);
                        break;
                    case 0x01:
                    case 0x02:
                    case 0x03:
                    case 0x04:
                        MessageBox.getInstance().sendMessage("该物品不能交易");
                        break;
                }
                _d.close();
            }catch(Exception e){e.printStackTrace();}
        }

        /**
         * 获得道具信息
         */
        private Prop getProp(GameDataInputStream _d) throws IOException {
            // Reads the common prop fields in a fixed wire order; changing that order breaks every
            // following read.
            Prop prop = null;
            //道具信息
            int key=_d.readInt();
            String name=_d.readUTF();
            byte type=_d.readByte();
            short amounts=_d.readShort();
            int iconCode=_d.readInt();
            byte function=_d.readByte();
            byte grade = _d.readByte();
            short sellPrice = _d.readShort();
            // Masked to read the byte as unsigned, so a raw byte of -56 gives level 200 rather
            // than -56.
            int level = (int)_d.readByte()&0xff; //无符号字节
            byte creatWayType=_d.readByte();
            String creatFrom=_d.readUTF();

            //装备
            if(type==7){
                prop=new Equipment();
            }
            //  开始拿装备属性
            if(prop instanceof Equipment){ Equipment equipment = (Equipment)prop;
                //所需要的级别
                byte equipLevel =_d.readByte();
                //装备部位
                byte equipPart = _d.readByte();
                // The stat shorts must be read in exactly this order: atk, mag, def, inv, cri,
                // hit, avo, rat, str, con, spi, wis, agi, luk.
                equipment.setAtk(_d.readShort());
                equipment.setMag(_d.readShort());
                //防御值
                equipment.setDef(_d.readShort());
                equipment.setInv(_d.readShort());
                equipment.setCri(_d.readShort());
                equipment.setHit(_d.readShort());
                equipment.setAvo(_d.readShort());
                equipment.setRat(_d.readShort());
                equipment.setStr(_d.readShort());
                equipment.setCon(_d.readShort());
                equipment.setSpi(_d.readShort());
                equipment.setWis(_d.readShort());
                equipment.setAgi(_d.readShort());
                equipment.setLuk(_d.readShort());

                equipment.setEquiplevel(equipLevel);
                equipment.setSlot(equipPart);
                equipment.setCate(_d.readByte());
            }

          //Prop通用属性
            if(prop==null)
                prop=new Prop();

            prop.setCode(key);
            prop.setName(name);
            prop.setType(type);
            prop.setAmounts(amounts);
            prop.setIconCode(iconCode);
            prop.setFunction(function);
            prop.setGrade(grade);
            prop.setSellPrice(sellPrice);
            prop.setLevel(level);
            prop.setCreateWayType(creatWayType);
            prop.setCreateFrom(creatFrom);

            // Called after all setters, so it sees the complete field set.
            prop.create();
            return prop;
        }
    }
    private class RemoveItemReply implements NetReply{

        public String getKey() {
            return String.valueOf(105);
        }

        public void readData(ByteArrayInputStream _b) {
            try{
                GameDataInputStream _d=new GameDataInputStream(_b);

                // On result 0, reads the sender key and the prop code and removes that prop from
                // the matching plate; any other result shows an error. outVec is not touched here.
                byte reslut=_d.readByte();
                switch(reslut){
                    case 0x00:
                        int key=_d.readInt();
                        int propKey=_d.readInt();
                        if(key==MapManage.role.key)
                            own.remove(propKey);
                        else {
                            other.remove(propKey);
                        }
                        break;
                    case 0x01:
                    default:
                        MessageBox.getInstance().sendMessage("出错啦！ >_<");
                    
                }

                _d.close();
            }catch(Exception e){e.printStackTrace(); }
        }

    }
    private class ChangeMoneyReply implements NetReply{

        public String getKey() {
            return String.valueOf(106);
        }

        public void readData(ByteArrayInputStream _b) {
            try{
                GameDataInputStream _d = new GameDataInputStream(_b);

                // On result 0, sets the displayed money for the side whose key matches; any other
                // result reports a bad amount.
                byte reslut = _d.readByte();
                switch (reslut) {
                    case 0x00:
                        int key = _d.readInt();
                        int value = _d.readInt();
                        if (key == MapManage.role.key)
                            own.setMoney(value);
                        else {
                            other.setMoney(value);
                        }
                        break;
                    case 0x01:
                    default:
                        MessageBox.getInstance().sendMessage("输入金额有误");
                            break;
                }
            }catch(Exception e){ e.printStackTrace();}
        }
    }
    private class ConfirmReply implements NetReply{

        public String getKey() {
            return String.valueOf(104);
        }

        public void readData(ByteArrayInputStream _b) {
            try{
                GameDataInputStream _d = new GameDataInputStream(_b);

                // On result 0, reads the sender key and a type byte. For the player, type 0
                // restores a ConfirmButton with own unconfirmed, and any other type installs a
                // FinishButton and marks own confirmed. For the other party, only type 1 marks it
                // confirmed.
                byte reslut = _d.readByte();
                switch (reslut) {
                    case 0x00:
                        int key=_d.readInt();
                        byte type=_d.readByte();
                        if(key==MapManage.role.key){
                            // The previous button is cleared before being replaced.
                            if(btn!=null){
                                btn.clear();
                                btn=null;
                            }
                            if(type==0x00){
                                btn=new ConfirmButton();
                                own.setState(false);
                            }
                            else{
                                btn=new FinishButton();
                                own.setState(true);
                            }
                        }
                        else {
                            if(type==0x01) other.setState(true);
                            else other.setState(false);
                        }
                        break;
                    case 0x01:
                    default:
                        MessageBox.getInstance().sendMessage("背包满了");
                            break;
                }
                _d.close();
            }catch(Exception e){ e.printStackTrace();}
        }
    }
    private class FinishReply implements NetReply{

        public String getKey() {
            return String.valueOf(102);
        }

        public void readData(ByteArrayInputStream _b) {
            // The screen closes before the result is read, so it closes on every outcome,
            // including a read failure; the message is then shown over whatever screen is
            // underneath.
            exit();
            try{
                GameDataInputStream _d = new GameDataInputStream(_b);

                byte reslut = _d.readByte();
                switch (reslut) {
                    case 0x00:
                        OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS,1);
                        MessageBox.getInstance().sendMessage("交易成功");
                        break;
                    case 0x01:
                        MessageBox.getInstance().sendMessage("你的背包满了");
                        break;
                    case 0x02:
                        MessageBox.getInstance().sendMessage("对方背包满了");
                        break;
                    default:
                        MessageBox.getInstance().sendMessage("交易信息错误");
                        break;
                }
                _d.close();
            }catch(Exception e){ e.printStackTrace();}
        }
    }
    private class ExitReply implements NetReply{

        public String getKey() {
            return String.valueOf(103);
        }

        public void readData(ByteArrayInputStream _b) {
            // The other side leaving or the server cancelling closes the screen with the error
            // sound.
            OutMedia.playVoice(OutMedia.VOICE_MISTAKE,1);
            exit();
        }
    }

    private class FinishButton extends BlackButton{

        /**
         * Per-instance guard, so opcode 102 is sent at most once per FinishButton; a later
         * ConfirmReply creates a fresh button with the guard reset.
         */
        private boolean isComplete;
        
        private Image word= getImage("word_switch_complete.png", 7);

        public FinishButton() {
            
        }

        public void paint(Graphics g) {
            super.paint(g);
            g.drawImage(word,getMiddleX(),getMiddleY()+2,Graphics.VCENTER|Graphics.HCENTER);
        }

        public void action() {
            // Finishing is refused until the other plate's state is true, meaning the other party
            // has confirmed.
            if(!other.getState()) return ;
            if(isComplete) return ;

            isComplete=true;
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            try{
                GameManage.net.sendData((byte)102);
            }catch(Exception e){ e.printStackTrace();}
        }
    }
    /**
     * The pack is removed too if one was ever opened, so it does not stay loaded after this screen
     * closes.
     */
    private void exit(){
        if(miniPack!=null) GameManage.remove(miniPack);
        GameManage.remove(this);
    }

    /**
     * Clears the drawing components, unregisters the six reply keys registered in the constructor,
     * then sends opcode 103 with no payload to signal leaving.
     */
    public void end() {
        if(plate!=null) plate.clear();
        if(bottomArea!=null) bottomArea.clear();
        if(other!=null) other.clear();
        if(own!=null) own.clear();
        if(calculator!=null) calculator.clear();

        GameManage.net.removeReply(String.valueOf(100));
        GameManage.net.removeReply(String.valueOf(105));
        GameManage.net.removeReply(String.valueOf(106));
        GameManage.net.removeReply(String.valueOf(104));
        GameManage.net.removeReply(String.valueOf(102));
        GameManage.net.removeReply(String.valueOf(103));
        try{
            GameManage.net.sendData((byte)103);
        }catch(Exception e){ e.printStackTrace();}

    }
}
