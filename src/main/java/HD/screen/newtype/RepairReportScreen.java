/*
 * Runs an automatic repair job for one repair item as a state machine that paint steps once per
 * frame. It first fetches the player's equipment (command 43), then the list of owned mercenaries
 * (command -128), then each mercenary's equipment (command 36), one mercenary at a time, and
 * collects every piece into equipments. It then sends repair requests (command -99) for the first
 * piece in the list until the server reports it finished, spending one item per successful repair.
 * The screen closes when the list is empty or the item runs out. Each request registers a reply
 * handler that parses the answer, unregisters itself and sets state to the next step, and state -1
 * means waiting for that reply.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.screen.component.Bg;
import HD.screen.component.GlassButton;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 修理道具【修理单】界面。
 */
public class RepairReportScreen extends engineModule.Module {

    /**
     * Dimmed panel centered on screen; the progress text and the close button are placed from its
     * edges each frame.
     */
    private Bg bg;

    private CloseBtn closeBtn;

    /**
     * Animated repairing text, started in the constructor so it moves from the first frame.
     */
    private WordJumpEffect effect;

    /**
     * Optional callback that exit runs after removing the screen, both when the job ends and when
     * the close button is pressed.
     */
    private EventConnect event;

    // 道具
    private Prop prop;

    // 装备
    private Vector equipments;

    // 雇佣兵
    private Vector mers;

    // 当前操作步骤
    private int state;

    /**
     * The lists start empty and only the reply handlers fill them; state starts at 0, so the first
     * paint sends the first request.
     */
    public RepairReportScreen(Prop prop) {
        this.prop = prop;
        this.equipments = new Vector();
        this.mers = new Vector();
        
        bg = new Bg(160);
        effect = new WordJumpEffect(Config.FONT_24, "修理中，请稍后...", 0xffffff);
        effect.start();
        
        closeBtn = new CloseBtn();
    }

    /**
     * If this is never called, exit skips the callback.
     */
    public void setEvent(EventConnect event) {
        this.event = event;
    }

    /**
     * Draws the panel, the text and the close button, then calls logic, so the network steps
     * advance at frame rate, at most one step per frame.
     */
    public void paint(Graphics g) {

        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);

        effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        effect.paint(g);

        closeBtn.position(bg.getRight() - 40, bg.getTop() + 24, Graphics.RIGHT | Graphics.TOP);
        closeBtn.paint(g);

        logic();
    }

    /**
     * Only marks the button as pressed; the action waits for a release over the same button.
     */
    public void pointerPressed(int x, int y) {

        if (closeBtn.collideWish(x, y)) {
            closeBtn.push(true);
        }
    }

    /**
     * The action fires only when both the press and the release land on the button; the pressed
     * flag is cleared on every release, so dragging off the button cancels it.
     */
    public void pointerReleased(int x, int y) {

        if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
            closeBtn.action();
        }
        closeBtn.push(false);
    }

    /**
     * Each case that sends a request first sets state to -1, so later frames do nothing until the
     * matching reply handler sets the next state; without that, every frame would send the request
     * again.
     */
    private void logic() {

        switch (state) {
        case 0:
            state = -1;
            try {

                // The handler is registered before the request goes out; its key is 43, the same
                // number as the command byte below.
                NetReply netReply = new PlayerEquipmentReply();
                GameManage.net.addReply(netReply);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GameDataOutputStream gameDataOutputStream = new GameDataOutputStream(byteArrayOutputStream);
                // The payload is only the role name, written in the stream's UTF form.
                gameDataOutputStream.writeUTF(MapManage.role.getName());
                // The bytes are taken out before the streams are closed.
                byte[] b = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
                gameDataOutputStream.close();
                
                GameManage.net.sendData((byte) 43, b);

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Step 1 asks for the owned mercenaries; this command carries no payload.
        case 1:
            state = -1;
            try {

                NetReply netReply = new PersonnelFigureReply();
                GameManage.net.addReply(netReply);

                // The byte -128 read as unsigned is 128, which is the key PersonnelFigureReply
                // returns.
                GameManage.net.sendData((byte) -128);

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Step 2 is a loop: each pass requests one mercenary's equipment, and that reply sets
        // state back to 2, until mers is empty and the job moves to step 3.
        case 2:
            if (mers.isEmpty()) {
                state = 3;
            } else {

                // mers holds boxed Integer ids that PersonnelFigureReply added.
                int mercenaryID = ((Integer)mers.firstElement()).intValue();

                try {

                    NetReply netReply = new MercenaryEquipmentListReply();
                    GameManage.net.addReply(netReply);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    GameDataOutputStream gameDataOutputStream = new GameDataOutputStream(byteArrayOutputStream);
                    gameDataOutputStream.writeInt(mercenaryID);
                    byte[] b = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    gameDataOutputStream.close();

                    GameManage.net.sendData((byte) 36, b);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The id is dropped right after its request, so each mercenary is asked for once.
                // For example, with ids [7, 9] the first pass sends 7 and leaves [9], the next
                // pass sends 9 and leaves [], and the pass after that goes to step 3.
                mers.remove(0);

                state = -1;
            }
            break;
        // Step 3 only prints the collected names to the console, then moves on in the same frame
        // without waiting for a reply.
        case 3:

            for (int u = 0; u < equipments.size(); u++) {

                Equipment data = (Equipment)equipments.elementAt(u);

                System.out.println(data.getName());
            }
            state = 4;
            break;
        // Step 4 always works on the first piece in the list; that piece leaves the head only when
        // the reply reports it done, and each successful repair spends one item.
        case 4:
            // Ends the job when nothing is left to repair or the item count is zero or below.
            if (equipments.isEmpty() || prop.getAmounts() <= 0) {
                state = 5;
            } else {

                Equipment equipment = (Equipment)equipments.firstElement();

                // The handler keeps the piece so that its reply can name it in the log.
                NetReply netReply = new RepairReply(equipment);
                GameManage.net.addReply(netReply);

                try {

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    GameDataOutputStream gameDataOutputStream = new GameDataOutputStream(byteArrayOutputStream);
                    // The payload is the piece's code followed by the item's code, both written as
                    // ints.
                    gameDataOutputStream.writeInt(equipment.getCode());
                    gameDataOutputStream.writeInt(prop.getCode());

                    byte[] b = byteArrayOutputStream.toByteArray();

                    gameDataOutputStream.close();
                    byteArrayOutputStream.close();

                    // The byte -99 read as unsigned is 157 (256 - 99), which is the key
                    // RepairReply returns.
                    GameManage.net.sendData((byte) -99, b);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                state = -1;
            }
            break;
        // State is set to -1 before exit so that no later frame calls exit again.
        case 5:
            state = -1;
            exit();
            break;
        }
    }

    /**
     * Removes this module first, then runs the callback if one was set.
     */
    private void exit() {
        GameManage.remove(this);

        if (event != null) {
            event.action();
        }
    }

    /**
     * Close stops the job at whatever step it has reached; it plays the back sound and goes
     * through exit, so the callback still runs.
     */
    private class CloseBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_close.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
        }

    }
    

    /**
     * 玩家的装备列表协议
     */
    private class PlayerEquipmentReply implements NetReply {

        public String getKey() {
            return String.valueOf(43);
        }

        /**
         * Reads a status byte and parses the equipment list only when that byte is 0.
         */
        public void readData(ByteArrayInputStream inputStream) {

            GameDataInputStream dis = new GameDataInputStream(inputStream);

            try {

                byte error = dis.readByte();

                if (error == 0) {

                    // These header values are read only to move the stream forward to the
                    // equipment count, so their order and sizes have to match the reply's layout.
                    dis.readUTF();
                    dis.readByte();
                    dis.readByte();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();

                    byte num = dis.readByte();
                    for (int u = 0; u < num; u++) {
                        
                        // In each slot, a presence byte of 0 means an empty slot with no further
                        // fields, so the loop goes straight to the next slot.
                        byte exist = dis.readByte();
                        
                        if (exist == 0) continue;
                        
                        Equipment data = new Equipment();
                        
                        dis.readByte();
                        data.setCate(dis.readByte()); // 装备种类
                        data.setName(dis.readUTF()); // 装备名字
                        data.setIconCode(dis.readInt()); // 图片代码
                        data.setGrade(dis.readByte()); // 装备等级
                        data.setEquiplevel(dis.readByte()); // 装备的前提等级
                        data.setSlot(dis.readByte()); // 插槽数量
                        // Masking with 0xff reads the count as 0 to 255 instead of -128 to 127;
                        // for example, byte -1 becomes 255.
                        data.setAmounts(dis.readByte() & 0xff); // 装备数量
                        data.setFunction(dis.readByte());
                        data.setType(dis.readByte());
                        data.setCode(dis.readInt()); // 道具ID
                        data.setValue(dis.readByte());
                        data.setAtk(dis.readShort());
                        data.setMag(dis.readShort());
                        data.setDef(dis.readShort());
                        data.setInv(dis.readShort());
                        data.setCri(dis.readShort());
                        data.setHit(dis.readShort());
                        data.setAvo(dis.readShort());
                        data.setRat(dis.readShort());
                        data.setStr(dis.readShort());
                        data.setCon(dis.readShort());
                        data.setSpi(dis.readShort());
                        data.setWis(dis.readShort());
                        data.setAgi(dis.readShort());
                        data.setLuk(dis.readShort());
                        data.setDurable(dis.readShort());
                        data.setMaxDurable(dis.readShort());

                        // create is called only after every field has been set.
                        data.create();

                        equipments.addElement(data);// 送入记录表。
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These lines run even if parsing threw, so the job still moves to step 1 with
            // whatever pieces were read.
            GameManage.net.removeReply(getKey());
            state = 1;
        }
    }
    
    /**
     * 我拥有的人员档
     */
    private class PersonnelFigureReply implements NetReply {

        public String getKey() {
           return String.valueOf(128);
        }

        /**
         * Keeps only each mercenary's id; the status byte, skill ids, station and formation
         * position are read just to step past them.
         */
        public void readData(ByteArrayInputStream byteArrayInputStream) {
           
            try {

                GameDataInputStream gameDataInputStream = new GameDataInputStream(byteArrayInputStream);

                byte error = gameDataInputStream.readByte();

                byte row = gameDataInputStream.readByte();
              
                for (int u = 0; u < row; u++) {

                    int code = gameDataInputStream.readInt(); // 佣兵ID

                    byte nums = gameDataInputStream.readByte(); // 招式列表
                    // The skill ids are still read one by one, because their count varies from row
                    // to row and the next row starts after them.
                    int[] skillID = new int[nums];
                    for (int s = 0; s < nums; s++) {
                        skillID[s] = gameDataInputStream.readInt();
                    }

                    byte reside = gameDataInputStream.readByte(); // 驻扎

                    byte position = gameDataInputStream.readByte(); // 佣兵在阵法中的位置

                    mers.addElement(new Integer(code));
                }
                
                gameDataInputStream.close();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Like the other handlers, it unregisters and advances even after an exception, here
            // to step 2.
            GameManage.net.removeReply(getKey());
            state = 2;
        }
    }

    /**
     * 返回人员装备列表
     */
    private class MercenaryEquipmentListReply implements NetReply {

        public String getKey() {
            return String.valueOf(36);
        }

        /**
         * Appends to the same equipments list as the player's pieces, but with a different field
         * order, a sell price, and no presence byte for each entry.
         */
        public void readData(ByteArrayInputStream byteArrayInputStream) {
            
            try {
                
                GameDataInputStream dis = new GameDataInputStream(byteArrayInputStream);

                byte error = dis.readByte();

                if (error == 0) {

                    // Header values that are read only to reach the equipment count.
                    dis.readUTF();
                    dis.readUTF();
                    dis.readByte();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();
                    dis.readShort();

                    byte num = dis.readByte();
                    for (int u = 0; u < num; u++) {

                        Equipment data = new Equipment();

                        data.setCode(dis.readInt());
                        data.setName(dis.readUTF());
                        data.setType(dis.readByte());
                        data.setAmounts(dis.readByte() & 0xff);
                        data.setIconCode(dis.readInt());
                        data.setFunction(dis.readByte());
                        data.setGrade(dis.readByte());
                        data.setSellPrice(dis.readShort());
                        data.setEquiplevel(dis.readByte());
                        data.setSlot(dis.readByte());
                        data.setAtk(dis.readShort());
                        data.setMag(dis.readShort());
                        data.setDef(dis.readShort());
                        data.setInv(dis.readShort());
                        data.setCri(dis.readShort());
                        data.setHit(dis.readShort());
                        data.setAvo(dis.readShort());
                        data.setRat(dis.readShort());
                        data.setStr(dis.readShort());
                        data.setCon(dis.readShort());
                        data.setSpi(dis.readShort());
                        data.setWis(dis.readShort());
                        data.setAgi(dis.readShort());
                        data.setLuk(dis.readShort());
                        data.setCate(dis.readByte());
                        data.setDurable(dis.readShort());
                        data.setMaxDurable(dis.readShort());
                        
                        data.create();
                        
                        equipments.addElement(data);

                    }
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Going back to state 2 makes logic request the next mercenary or, when none are left,
            // move to step 3.
            GameManage.net.removeReply(getKey());
            state = 2;
        }
    }

    /**
     * 修理一件装备
     */
    private class RepairReply implements NetReply {
        
        private Equipment equipment;
        
        public RepairReply(Equipment equipment) {
            this.equipment = equipment;
        }

        public String getKey() {
            return String.valueOf(157);
        }

        /**
         * A nonzero status removes the head piece as finished; a status of 0 keeps it at the head
         * and spends one item, so the same piece is sent again. For example, with 2 items and one
         * piece, status 0 leaves 1 item, a second status 0 leaves 0, and step 4 then ends the job.
         */
        public void readData(ByteArrayInputStream inputStream) {

            try {

                GameDataInputStream dis = new GameDataInputStream(inputStream);

                byte error = dis.readByte();

                if (error != 0) {
                    equipments.remove(0);
                    System.out.println("【" + equipment.getName() +"】完成");
                }else{
                    prop.setAmounts(prop.getAmounts() - 1);
                    System.out.println("修理了【" + equipment.getName() +"】");
                }
                dis.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            GameManage.net.removeReply(getKey());
            // Returns to step 4 after any answer.
            state = 4;
        }
    }
}
