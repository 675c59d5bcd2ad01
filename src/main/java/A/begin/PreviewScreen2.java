/*
 * Drives the character-select screen: it lays out a back button and two role panels, shows each
 * role's model, name, job, constellation and stats, and starts login or deletion from them.
 * Logging in goes in three steps. StartButton registers LoadDataReply and sends the role name
 * under key 12. That reply stores the returned key and sends the screen size under 70.
 * StartGameReply, registered in the constructor, then handles key 27 by filling tmpRole with map
 * data and switching the desk to MapManage. Touches go to the first hit component on press, and
 * every component is released on release.
 */
package A.begin;

import A.others.RData2;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.friendLine.FriendPing;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.ReturnButton;
import HD.ui.object.button.menubtn.TransButton;
import HD.ui.object.frame.PackPlate;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;
import action.ActionRoleConnect;

import engineModule.GameCanvas;
import engineModule.Manage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.ChangeMap;
import map.MapManage;

import torveRo.NetReply;

import npc.Role;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.main.GameActivity;

public class PreviewScreen2 extends engineModule.Module
{
    /**
     * Starts null, and touch input below is handled only while it is null. It is painted last,
     * over everything else.
     */
    private Later later;
    private JPalte plate;
    private ReturnBtn backBtn;
    private RoleInfomation leftRole;
    private RoleInfomation rightRole;
    /**
     * Role being logged in; StartButton.action sets it, and StartGameReply reads map data into it,
     * so it must be set before a key-27 reply arrives or that reply only prints a
     * NullPointerException.
     */
    private Role tmpRole;

    public PreviewScreen2(Scenario scenario)
    {
        // Built first because the back button and both role panels are positioned from its edges;
        // its centre sits 24 px below the screen centre.
        plate = new JPalte(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, 3);
        backBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), 3);
        leftRole = new RoleInfomation(plate.getLeft() + 252, plate.getTop() + 88, 17);
        rightRole = new RoleInfomation(plate.getRight() - 252, plate.getTop() + 88, 17);
        // Registered for the whole screen so the key-27 reply that follows a login is handled no
        // matter which panel started it.
        GameManage.net.addReply(new StartGameReply());
        new Data();
        Config.specialUnlock();
    }

    /**
     * 1 fires the left panel's login and 2 the right one's; any other value does nothing.
     */
    public void sendLoadRole(int i)
    {
        if (i == 1)
        {
            leftRole.sendLoadRole();
        }
        else if (i == 2)
        {
            rightRole.sendLoadRole();
        }
    }
    
    /**
     * Index 0 fills the left panel and every later index fills the right one, so with three or
     * more roles the last one shown wins. data must be at least as long as p.
     */
    public void setRoleData(Role[] p, RData2[] data)
    {
        for (int i = 0; i < p.length; ++i)
        {
            if (0 == i)
            {
                leftRole.setData(p[i], data[i]);
            }
            else
            {
                rightRole.setData(p[i], data[i]);
            }
        }
    }
    
    public void setTmpRole(Role tmpRole)
    {
        this.tmpRole = tmpRole;
    }

    public void paint(Graphics g)
    {
        plate.paint(g);
        backBtn.paint(g);
        leftRole.paint(g);
        rightRole.paint(g);
        if (later != null)
        {
            later.paint(g);
        }
    }

    /**
     * Only the first hit component is pushed, checked in the order back button, left panel, right
     * panel, so overlapping areas favour the earlier one.
     */
    public void pointerPressed(int i, int i1)
    {
        if (later == null) {
            if(backBtn.collideWish(i, i1)) {
                backBtn.push(true);
            }else if(leftRole.collideWish(i, i1)) {
                leftRole.pointerPressed(i, i1);
            }else if(rightRole.collideWish(i, i1)) {
                rightRole.pointerPressed(i, i1);
            }
        }
    }

    /**
     * The back action fires only if it was pushed and the release is still over it. Push state is
     * then cleared on all components, whether or not anything fired.
     */
    public void pointerReleased(int i, int i1)
    {
        if (later == null) {
            if (backBtn.ispush() && backBtn.collideWish(i, i1)) {
                backBtn.action();
            }
                backBtn.push(false);
                leftRole.pointerReleased(i, i1);
                rightRole.pointerReleased(i, i1);
        }
    }

    private class JPalte extends PackPlate
    {
        private Image border;

        public JPalte(int i, int i1, int i2)
        {
            super(i, i1, i2);
        }

        public void paint(Graphics g)
        {
            super.paint(g);
        }
    }

    private class ReturnBtn extends ReturnButton
    {
        public ReturnBtn(int i, int i1, int i2)
        {
            super(i, i1, i2);
        }

        public void action()
        {   
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            // The back button on this screen closes the game instead of returning to an earlier
            // screen.
            GameConfig.GameClose();
        }
    }

    /**
     * One 300x312 role slot holding a turntable model, two buttons, a name line and six info
     * strips.
     */
    private class RoleInfomation extends JObject
    {
        private Role role;
        private Model model;
        private JButton confrim;
        private JButton delete;
        private Info constellation;
        private Info job;
        private Info rank;
        private Info prestige;
        private Info kill;
        private Info active;
        private Name name;

        public RoleInfomation(int i, int i1, int i2)
        {
            initialization(i, i1, 300, 312, i2);
            model = new Model(getLeft(), getTop(), 20);
            confrim = new CreateButton();
            delete = new DeleteButton();
            // Each strip is placed from the one built before it, for example job from
            // constellation and name from job, so changing this order moves the whole layout.
            constellation = new Info(getImage("word_strip_constellation.png", 7), model.getRight() + 16, model.getBottom() - 2, 168, 40, 36);
            job = new Info(getImage("word_strip_job.png", 7), constellation.getMiddleX(), constellation.getTop(), 168, 40, 33);
            name = new Name(job.getMiddleX(), job.getTop(), 168, 40, 33);
            rank = new Info(getImage("word_strip_title.png", 7), model.getLeft(), model.getBottom(), 145, 56, 20);
            prestige = new Info(getImage("word_strip_prestige.png", 7), rank.getRight(), rank.getBottom(), 145, 56, 36);
            kill = new Info(getImage("word_strip_pk.png", 7), rank.getLeft(), rank.getBottom(), 145, 56, 20);
            active = new Info(getImage("word_strip_active.png", 7), kill.getRight(), kill.getBottom(), 145, 56, 36);
        }

        /**
         * Builds a fresh login button and fires it, the same as a tap. If setData has not run,
         * role is null; the NullPointerException from role.getName is caught, and the screen is
         * unlocked again.
         */
        public void sendLoadRole()
        {
            new StartButton().action();
        }

        public void paint(Graphics g)
        {
            model.paint(g);
            // Buttons are re-positioned on every paint because setData swaps confrim for a new
            // StartButton that has no position of its own.
            confrim.position(getLeft() + 16, getBottom(), 36);
            confrim.paint(g);
            delete.position(getRight() - 20, getBottom(), 40);
            delete.paint(g);
            name.paint(g);
            job.paint(g);
            constellation.paint(g);
            rank.paint(g);
            prestige.paint(g);
            kill.paint(g);
            active.paint(g);
        }

        /**
         * Pushes only the first of model, confirm and delete that contains the point.
         */
        public void pointerPressed(int i, int i1)
        {
            if (model.collideWish(i, i1)) {
                model.push(true);
            } else if (confrim.collideWish(i, i1)) {
                confrim.push(true);
            } else if (delete.collideWish(i, i1)) {
                delete.push(true);
            }
        }

        public void pointerReleased(int i, int i1)
        {
            // Only one action fires per release, with the model taking precedence. All three are
            // then unpushed so nothing stays highlighted.
            if (model.ispush() && model.collideWish(i, i1)) {
                model.action();
            }
            else if (confrim.ispush() && confrim.collideWish(i, i1)) {
                confrim.action();
            }
            else if (delete.ispush() && delete.collideWish(i, i1)) {
                delete.action();
            }
            model.push(false);
            confrim.push(false);
            delete.push(false);
        }

        public void pointerDragged(int i, int i1)
        {
        }

        /**
         * Once a role is loaded, the left button changes from the create button to a login button
         * bound to this panel's role.
         */
        public void setData(Role p, RData2 rD)
        {
            role = p;
            model.setData(p);
            confrim = new StartButton();
            name.set(p.name);
            job.set(JobData.getName(p.job));
            String[] info = {"牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座", "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座"};
            // p.star indexes the 12 names directly, so any value outside 0 to 11 throws
            // ArrayIndexOutOfBoundsException out of setData.
            constellation.set(info[p.star]);
            rank.set(rD.rank);
            prestige.set(String.valueOf(rD.prestige));
            kill.set(String.valueOf(rD.pk));
            active.set(String.valueOf(rD.active));
        }

        /**
         * One-shot handler for the key-12 reply that answers the login request from StartButton.
         */
        private class LoadDataReply implements NetReply
        {
            public String getKey() {
                return String.valueOf((byte) 12);
            }

            public void readData(ByteArrayInputStream bais) {
                // Unlocks first so the screen is released even if reading the reply fails.
                Config.UnlockScreen();
                try {
                    GameDataInputStream dis = new GameDataInputStream(bais);
                    // The key returned by the server is stored on the panel's role, the same
                    // object StartButton copied into tmpRole.
                    role.key = dis.readInt();
                    dis.close();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream dos = new GameDataOutputStream(baos);
                    // The next request carries the canvas width and height as two shorts, sent
                    // under key 70.
                    dos.writeShort(GameCanvas.width);
                    dos.writeShort(GameCanvas.height);
                    byte[] data = baos.toByteArray();
                    baos.close();
                    dos.close();
                    GameManage.net.sendData((byte) 70, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removed after one use, whether or not the read succeeded, so a later login
                // registers a fresh handler.
                GameManage.net.removeReply(getKey());
            }
        }

        private class StartButton extends TransButton
        {
            private Image word;

            public StartButton()
            {
                super(190, 40);
                word = getImage("word_button_login.png", 7);
            }

            public void paint(Graphics g)
            {
                super.paint(g);
                if (ispush()) {
                    g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
                } else {
                    g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
                }
            }

            public Image getImage()
            {
                return getImage("linear.png", 5);
            }

            /**
             * The login sequence stores the role as tmpRole, locks input, registers the reply, and
             * then sends the role name under key 12.
             */
            public void action()
            {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                tmpRole = role;
                Config.lockScreen();
                try {
                    // The handler is registered before sending so a fast reply is not missed. On
                    // any exception the lock is lifted again in the catch block.
                    GameManage.net.addReply(new LoadDataReply());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    GameDataOutputStream dos = new GameDataOutputStream(baos);
                    dos.writeUTF(role.getName());
                    byte[] data = baos.toByteArray();
                    baos.close();
                    dos.close();
                    GameManage.net.sendData((byte) 12, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
            }
        }

        private class CreateButton extends TransButton
        {
            private Image word;

            public CreateButton()
            {
                super(190, 40);
                word = getImage("word_button_create.png", 7);
            }

            public void paint(Graphics g)
            {
                super.paint(g);
                if (ispush()) {
                    g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, 3);
                } else {
                    g.drawImage(word, getMiddleX(), getMiddleY() - 2, 3);
                }
            }

            public Image getImage()
            {
                return getImage("linear.png", 5);
            }

            public void action()
            {
            }
        }

        private class DeleteButton extends JButton
        {
            private Image on;
            private Image off;

            public DeleteButton()
            {
                on = getImage("x_on.png", 5);
                off = getImage("x_off.png", 5);
                // The hit area is sized from the off image; on and off are then drawn centred on
                // it, since anchor 3 in drawImage is HCENTER|VCENTER.
                initialization(x, y, off.getWidth(), off.getHeight(), anchor);
            }

            public void paint(Graphics g)
            {
                if (ispush()) {
                    g.drawImage(on, getMiddleX(), getMiddleY(), 3);
                } else {
                    g.drawImage(off, getMiddleX(), getMiddleY(), 3);
                }
            }

            public void action()
            {
                // Does nothing on an empty panel; otherwise it opens a confirmation module for
                // this role.
                if (role != null) {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    Manage.loadModule(new AskModule(role));
                }
            }

            private class AskModule extends engineModule.Module
            {
                private Role role;
                private Ask ask;

                public AskModule(Role p)
                {
                    role = p;
                    String context = "\u00A4000000" + "是否删除人物" + "\u00A4" + "1e90ff" + p.getName();
                    // The confirmation dialog is centred on the screen plate rather than on the
                    // panel.
                    ask = new Ask(context, plate.getMiddleX(), plate.getMiddleY(), 3);
                }

                public void paint(Graphics g)
                {
                    ask.paint(g);
                }

                public void pointerPressed(int i, int i1)
                {
                    if (ask.collideWish(i, i1)) {
                        ask.pointerPressed(i, i1);
                    }
                }

                public void pointerReleased(int i, int i1)
                {
                    ask.pointerReleased(i, i1);
                }

                private class Ask extends AskScreen
                {
                    public Ask(String s, int x, int y, int anchor)
                    {
                        super(s, x, y, anchor);
                    }

                    /**
                     * Closes the dialog before locking the screen; DeletePlayerReply, or a failed
                     * send, unlocks it.
                     */
                    public void confirm()
                    {
                        Manage.loadModule(null);
                        Config.lockScreen();
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        try {
                            GameManage.net.addReply(new DeletePlayerReply());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            GameDataOutputStream dos = new GameDataOutputStream(baos);
                            // The request body is the role name followed by a second UTF string,
                            // written empty here, and is sent under key 11.
                            dos.writeUTF(role.getName());
                            dos.writeUTF("");
                            byte[] data = baos.toByteArray();
                            dos.close();
                            baos.close();
                            GameManage.net.sendData((byte) 11, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Config.UnlockScreen();
                        }
                    }

                    public void cancel()
                    {
                        OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                        Manage.loadModule(null);
                    }
                }

                private class DeletePlayerReply implements NetReply
                {
                    public String getKey() {
                        return String.valueOf((byte) 11);
                    }

                    public void readData(ByteArrayInputStream bais) {
                        Config.UnlockScreen();
                        try {
                            GameDataInputStream dis = new GameDataInputStream(bais);
                            // A result of 1 shows the wrong-password message; any other value
                            // shows nothing here.
                            int result = (int) dis.readByte();
                            if (result == 1) {
                                MessageBox.getInstance().sendMessage("密码错误");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        GameManage.net.removeReply(getKey());
                    }
                }
            }
        }

        private class Info extends JObject
        {
            private ImageObject icon;
            private LinearFrame line;
            private String context;

            public Info(Image icon, int x, int y, int width, int height, int anchor)
            {
                initialization(x, y, width, height, anchor);
            }

            public void set(String context)
            {
                this.context = context;
            }

            public void paint(Graphics g) {
            }
        }

        private class Model extends TransButton
        {
            /**
             * View directions stepped through by tapping the model; act indexes it and runs from 0
             * to 3.
             */
            private final byte[] DIRECTION = {1, 3, 4, 2};
            private byte act;
            private Image shadow;
            private Role p;

            public Model(int x, int y, int anchor)
            {
                super(x, y, 104, 128, anchor);
                shadow = getImage("shadow.png", 5);
            }

            public void setData(Role p)
            {
                this.p = p;
                // A new Action is built for the current direction on each call. It is centred
                // horizontally, and its bottom edge sits 24 px above the model box's bottom.
                p.ac = new Action(p.getActionData(), DIRECTION[act]);
                this.p.ac.setX(getMiddleX() - (p.ac.getWidth() >> 1));
                this.p.ac.setY(getBottom() - 24 - p.ac.getHeight());
            }

            public void paint(Graphics g)
            {
                super.paint(g);
                if (p != null) {
                    g.drawImage(shadow, getMiddleX(), getBottom() - 28, 3);
                    p.ac.run();
                    p.ac.paint(g);
                    // The level label is drawn at the box's bottom-left, inside the box 8 px from
                    // the left edge and 6 px from the bottom.
                    Tool.borderString2(g, Config.FONT_20, (new StringBuilder()).append("Lv.").append((int) p.getLevel()).toString(), getLeft() + 8, getBottom() - 6, 36, 6831911, 16777215);
                }
            }

            public Image getImage()
            {
                return getImage("linear.png", 5);
            }

            /**
             * Each tap advances the direction and wraps to 0: act 3 becomes 0, and act 1 becomes
             * 2. The model is rebuilt only when a role is loaded.
             */
            public void action()
            {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                if (act < DIRECTION.length - 1) {
                    ++act;
                } else {
                    act = 0;
                }
                if (p != null) {
                    setData(p);
                }
            }

            private class RoleConnect implements ActionRoleConnect
            {
                private Role p;

                public RoleConnect(Role p)
                {
                    this.p = p;
                }

                public int getBody() {
                    return p.getBody();
                }

                public int getClothing() {
                    return p.getCloth();
                }

                public int getHair() {
                    return p.getHair();
                }

                public int getWeapon() {
                    return 0;
                }
            }
        }

        private class Name extends JObject
        {
            private String s;
            private LinearFrame line;

            public Name(int x, int y, int width, int height, int anchor)
            {
                initialization(x, y, width, height, anchor);
                line = new LinearFrame(getImage("line.png", 5), width);
            }

            public void set(String s)
            {
                this.s = s;
            }

            public void paint(Graphics g)
            {
                // The underline is re-positioned on each paint, centred under the name, which is
                // drawn 4 px above the box bottom.
                line.position(getMiddleX(), getBottom(), 33);
                line.paint(g);
                if (s != null) {
                    Tool.borderString2(g, Config.FONT_24, s, getMiddleX(), getBottom() - 4, 33, 6831911, 16777215);
                }
            }
        }
    }

    private class Data
    {
        private RData[] rd;
        private Role[] role;

        public Data()
        {
        }
    }

    private class RData
    {
        public String rank;
        public int prestige;
        public byte pk;
        public int active;

        public RData()
        {
        }
    }

    /**
     * Handles the key-27 reply that finishes a login by loading map data into tmpRole and entering
     * the map.
     */
    private class StartGameReply implements NetReply
    {
        private byte screenCol;
        private byte screenRow;

        /**
         * Counts 48-pixel cells across and down, rounding up. For an 800x480 canvas, 800/48 is 16
         * with remainder 32, giving 17 columns; 480/48 is exactly 10, giving 10 rows.
         */
        private void ScreenInit() {
            screenCol = (byte) (GameCanvas.width / 48);
            if ((GameCanvas.width % 48) != 0) {
                screenCol++;
            }
            screenRow = (byte) (GameCanvas.height / 48);
            if ((GameCanvas.height % 48) != 0) {
                screenRow++;
            }
            // Halves each count and adds 6. Continuing the 800x480 example, rows become 5+6 = 11
            // and columns 8+6 = 14.
            screenRow = (byte) ((screenRow >> 1) + 3 + 2 + 1);//修正边界屏幕
            screenCol = (byte) ((screenCol >> 1) + 3 + 2 + 1);//修正边界屏幕
        }

        /**
         * Each range is derived from the previous one. With screenCol 14 and screenRow 11 it gives
         * FanweiCol 13, FanweiRow 10, NoneCol 12, NoneRow 9, AddCol 10, AddRow 7, screencol 7 and
         * screenrow 4.
         */
        private void createLayout(Role p) {
            ScreenInit();
            p.FanweiCol = (byte) (screenCol - 1);
            p.FanweiRow = (byte) (screenRow - 1);
            p.NoneRow = (byte) (p.FanweiRow - 1);
            p.NoneCol = (byte) (p.FanweiCol - 1);
            p.AddRow = (byte) (p.NoneRow - 2);
            p.AddCol = (byte) (p.NoneCol - 2);
            p.screenrow = (byte) (screenRow - 7);
            p.screencol = (byte) (screenCol - 7);
        }

        public String getKey() {
            return String.valueOf((byte) 27);
        }

        public void readData(ByteArrayInputStream bais) {
            try {
                GameDataInputStream dis = new GameDataInputStream(bais);
                // Relies on tmpRole having been set by StartButton.action or setTmpRole; if it is
                // null, the NullPointerException is caught and only printed.
                Role tR = tmpRole;
                tR.mapType = dis.readByte();
                tR.mapNO = dis.readInt();
                System.out.println("地图类型previe2：" + tR.mapType + " 地图编号：" + tR.mapNO);
                // The mask reads these bytes as unsigned 0 to 255, so a raw byte of -56 becomes
                // 200 rather than a negative size.
                tR.mapCol = dis.readByte() & 0xFF;
                tR.mapRow = dis.readByte() & 0xFF;
                tR.cellType = dis.readByte();
                tR.fubencol = (short)(dis.readByte() & 0xFF);
                tR.fubenrow = (short)(dis.readByte() & 0xFF);

                tR.adjustNameW();
                createLayout(tR);
                // Role state is reset to its defaults, including speed, facing and the open key,
                // before the map is created from it.
                tR.setOpenKey(0);
                tR.setoutBattle(true);
                tR.speed = tR.speedDef;

                ImageReader.release();
                tR.dir = 1;

                FriendPing.init();

                // Both stored map record stores are removed before entering the map.
                Record.deleteRecordStore("RadMap");
                Record.deleteRecordStore("TowerMap");

                GameActivity.getSDK().onCreateRole(
                        Begin.serverName, tmpRole, GameActivity.activity);
                SendStream sendStream = new SendStream();
                GameDataOutputStream dos = sendStream.getGdos();
                // A fixed request of byte 7 and int 1 is sent under key -42 before the desk
                // changes.
                dos.writeByte(7);
                dos.writeInt(1);
                sendStream.send((byte) -42);
                // Switching the desk leaves this screen. The Begin gateway is then closed and
                // cleared, once the game connection is in use.
                MapManage mME = new MapManage(tmpRole, new ChangeMap());
                Manage.changeDesk(mME);
                if (Begin.gateway != null) {
                    Begin.gateway.close();
                    Begin.gateway = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
