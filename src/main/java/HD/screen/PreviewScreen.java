/*
 * Shows a character-selection screen. On construction it asks the server (request 13) for the
 * account's characters and, once the reply is parsed, fills a left and a right panel, each with a
 * rotatable model, name, job, constellation and four statistic strips. Touch input goes from
 * PreviewScreen to the back button or to one of the panels, which pass it on to their own parts.
 * From a panel the player can create a character, delete one through a confirm dialog (request
 * 11), or start with one: request 12 returns a key, the screen size goes out as request 70, and
 * the reply under key 27 reads map data into the chosen role and switches to the map module.
 * tmpRole carries the chosen role from the start button to that last reply.
 */
package HD.screen;

import A.begin.Begin;

import HD.AskScreen;
import HD.Scenario;
import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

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

import ui.OutMedia;

/**
 * 预览模块
 */
public class PreviewScreen extends engineModule.Module{
    
    /** 选中进入游戏的角色 */
    private Role tmpRole;
    
    /**
     * Painted as the backdrop and handed on unchanged to CreatePlayerScreen and to the
     * PreviewScreen rebuilt after a deletion.
     */
    private Scenario scenario;
    
    /** 后续处理 */
    private Later later;
    
    /** 盘子 */
    private JPalte plate;
    
    /** 返回按钮 */
    private ReturnBtn backBtn;
    
    /** 左侧角色 */
    private RoleInfomation leftRole;
    
    /** 右侧角色 */
    private RoleInfomation rightRole;
    
    /**
     * 构造函数
     * @param scenario 场景对象
     */
    public PreviewScreen(Scenario scenario) {
        this.scenario = scenario;
        later = new Later();
        // Centred on screen and moved 24 pixels down; the button and both panels are placed from
        // its edges, so it must be built first.
        plate = new JPalte(GameCanvas.width >> 1, (GameCanvas.height >> 1) + 24, Graphics.VCENTER | Graphics.HCENTER);
        // Centred 24 pixels in from the plate's right edge, on the plate's top edge.
        backBtn = new ReturnBtn(plate.getRight() - 24, plate.getTop(), Graphics.VCENTER | Graphics.HCENTER);
        // The two panels mirror each other: centres 252 pixels in from the plate's left and right
        // edges, tops 88 pixels below the plate's top.
        leftRole = new RoleInfomation(plate.getLeft() + 252, plate.getTop() + 88, Graphics.TOP | Graphics.HCENTER);
        rightRole = new RoleInfomation(plate.getRight() - 252, plate.getTop() + 88, Graphics.TOP | Graphics.HCENTER);
        // The Data instance is not stored. Its reply fills its own arrays and passes itself to
        // create. Until that reply is parsed, or the request fails to send, later stays non-null
        // and all touch input on this screen is ignored.
        new Data();
        // Registered once for the screen's lifetime and not removed in its readData, so it handles
        // key 27 whenever it arrives; it relies on a start button having set tmpRole first.
        GameManage.net.addReply(new StartGameReply());
    }
    
    /**
     * 创建角色内容
     * @param data 预览数据
     */
    private void create(Data data) {
        // Index 0 fills the left panel and every other non-null index fills the right one, so with
        // more than two entries the last one shown on the right wins; a null entry leaves its
        // panel on the create button.
        for (int i = 0; i < data.role.length; i++) {
            if (data.role[i] != null) {
                if (i == 0) leftRole.setData(data.role[i], data.rd[i]);
                else rightRole.setData(data.role[i], data.rd[i]);
            }
        }
    }
    
    @Override
    public void paint(Graphics g) {
        // Drawing order gives the layering: backdrop, plate, back button, panels, then the waiting
        // overlay on top while later is set.
        scenario.paint(g);
        plate.paint(g);
        backBtn.paint(g);
        leftRole.paint(g);
        rightRole.paint(g);
        if (later != null) {
            later.paint(g);
        }
    }
    
    @Override
    public void pointerPressed(int x, int y) {
        // Only one target takes a press, tried in the order back button, left panel, right panel;
        // each panel then hit-tests its own parts.
        if (later == null) {
            if (backBtn.collideWish(x, y)) {
                backBtn.push(true);
            } else if (leftRole.collideWish(x, y)) {
                leftRole.pointerPressed(x, y);
            } else if (rightRole.collideWish(x, y)) {
                rightRole.pointerPressed(x, y);
            }
        }
    }
    
    @Override
    public void pointerReleased(int x, int y) {
        // The back action fires only when the press began on it and the release is still inside;
        // its pressed state is cleared on every release, and both panels receive every release
        // wherever the press began.
        if (later == null) {
            if (backBtn.ispush() && backBtn.collideWish(x, y)) {
                backBtn.action();
            }
            backBtn.push(false);
            leftRole.pointerReleased(x, y);
            rightRole.pointerReleased(x, y);
        }
    }
    
    
    
    /*****************************************************************************************************
     * 盘子 *
     ****************************************************************************************************/
    private class JPalte extends PackPlate {
        
        public JPalte(int x, int y, int anchor) {
            super(x, y, anchor);
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
        }
    }
    
    
    /*****************************************************************************************************
     * 数据 *
     ****************************************************************************************************/
    private class Data {

        /** 角色 */
        private Role[] role;
        /** 角色数据 */
        private RData[] rd;
        
        /**
         * The reply is registered before the request is sent so an early answer is not missed;
         * request 13 carries no payload.
         */
        public Data() {
            GameManage.net.addReply(new PreviewReply());
            try {
                GameManage.net.sendData((byte)13);
            } catch (IOException e) {
                e.printStackTrace();
                later = null;
            }
        }
        
        private class PreviewReply implements NetReply { //预览数据的回复

            @Override
            public String getKey() {
                return String.valueOf(13);
            }

            @Override
            public void readData(ByteArrayInputStream ba) {
                // Begin.realIntoGame is set as soon as a reply arrives, before any parsing, so it
                // becomes true even when parsing fails.
                System.out.println("preview");
                Begin.realIntoGame = true;
                GameDataInputStream in = new GameDataInputStream(ba);
                try {
                    // The count is a signed byte: 0 gives empty arrays and two panels left on
                    // their create buttons, and a negative value throws NegativeArraySizeException
                    // into the catch below.
                    byte len = in.readByte();//人数
                    role = new Role[len];
                    rd = new RData[role.length];
                    for (int i = 0; i < role.length; i++) {
                        // Each record is read in a fixed order: name, reincarnation level, career,
                        // level, one skipped byte, two skipped ints, prestige, pk, rank text,
                        // activity, a nested byte block, then the status ints; changing any read
                        // shifts every field after it.
                        String name = in.readUTF();//名字
                        byte lungeed = in.readByte();//轮回等级
                        byte career = in.readByte();//职业
                        byte level = in.readByte();//等级 	
                        in.readByte();
                        in.readInt();
                        in.readInt();
                        int prestige = in.readInt();//威望
                        int pk = in.readInt();//pk值
                        String rank = in.readUTF();//段位
                        int active = in.readInt();//活跃度
                        // The nested block is parsed from its own stream: star first, then a byte
                        // count and that many bytes skipped, then two more skipped bytes; anything
                        // after that in the block is ignored.
                        byte[] b = in.readByteArray();//val
                        ByteArrayInputStream bai = new ByteArrayInputStream(b);
                        GameDataInputStream g = new GameDataInputStream(bai);
                        byte star = g.readByte();//星座
                        // The count is signed, so a negative value skips nothing rather than
                        // failing.
                        int num = g.readByte();
                        for (int j = 0; j < num; j++) {
                            g.readByte();
                        }
                        g.readByte();
                        g.readByte();
                        
                        // One signed byte gives the length, followed by that many ints; the array
                        // goes into the Role constructor with a fixed second argument of 5.
                        num = in.readByte(); //状态数组
                        int[] vals = new int[num];
                        for (int j = 0; j < vals.length; j++) {
                            vals[j] = in.readInt();
                        }
                        role[i] = new Role(vals, (byte) 5);
                        role[i].name = name;
                        role[i].reincarnationLevel = lungeed;
                        role[i].level = level;
                        role[i].star = star;
                        role[i].job = career;
                        
                        // RData keeps the four display-only values that the Role object is not
                        // given.
                        rd[i] = new RData();
                        rd[i].prestige = prestige;
                        rd[i].pk = pk;
                        rd[i].rank = rank;
                        rd[i].active = active;
                    }
                    create(Data.this);
                    // Besides a failed send, input is unblocked only here. If anything above
                    // throws, including a star value outside 0 to 11 in setData, later stays set
                    // and the screen stays locked.
                    later = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removal sits outside the try, so this handler is dropped after one reply whether
                // parsing succeeded or not.
                GameManage.net.removeReply(getKey());
            }
        }
    }
    
    /**
     * Holder passed alongside each Role to RoleInfomation.setData, which turns the numbers into
     * strings for the strips.
     */
    private class RData {
        
        /** 威望 */
        public int prestige;
        
        /** pk值 */
        public int pk;
        
        /** 段位 */
        public String rank;
        
        /** 活跃度 */
        public int active;
    }
    
    
    
    /*****************************************************************************************************
     * 按钮 *
     ****************************************************************************************************/
    
    /** 返回按钮 */
    private class ReturnBtn extends ReturnButton {

        public ReturnBtn(int x, int y, int anchor) {
            super(x, y, anchor);
        }

        @Override
        public void action() {
            // Plays the back sound, calls GameConfig.GameClose, then replaces the desk with a new
            // Begin screen.
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1); //播放声音
            GameConfig.GameClose();
            GameManage.changeDesk(new Begin()); // 回到开始场景
        }
    }
    
    
    
    /*****************************************************************************************************
     * 角色信息 *
     ****************************************************************************************************/
    
    /** 角色信息 */
    private class RoleInfomation extends JObject {
        
        /** 角色 */
        private Role role;
        
        /** 模型 */
        private Model model;
        
        /** 创建 */
        private JButton confrim;
        
        /** 删除 */
        private JButton delete;
        
        private Info constellation;
        private Info job;
        private Name name;
        private Info rank;
        private Info prestige;
        private Info kill;
        private Info active;
        
        public RoleInfomation(int x, int y, int anchor) {
            // The panel is 300 by 312 from its anchor; the model and strips below are laid out
            // from its top-left corner.
            initialization(x, y, 300, 312, anchor);
            model = new Model(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            // Starts as a create button; setData swaps in a start button once the slot holds a
            // role.
            confrim = new CreateButton();
            delete = new DeleteButton();
            // Constellation sits 16 pixels right of the model, bottom-aligned with it; job is
            // stacked on top of it and name on top of job; under the model a two-by-two grid holds
            // rank and prestige, then kill and active. Each strip is placed from one built before
            // it, so this order must stay.
            constellation = new Info(getImage("word_strip_constellation.png", 7), model.getRight() + 16, model.getBottom() - 2, 168, 40, Graphics.BOTTOM | Graphics.LEFT);
            job = new Info(getImage("word_strip_job.png", 7), constellation.getMiddleX(), constellation.getTop(), 168, 40, Graphics.BOTTOM | Graphics.HCENTER);
            name = new Name(job.getMiddleX(), job.getTop(), 168, 40, Graphics.BOTTOM | Graphics.HCENTER);
            rank = new Info(getImage("word_strip_title.png", 7), model.getLeft(), model.getBottom(), 145, 56, Graphics.TOP | Graphics.LEFT);
            prestige = new Info(getImage("word_strip_prestige.png", 7), rank.getRight(), rank.getBottom(), 145, 56, Graphics.BOTTOM | Graphics.LEFT);
            kill = new Info(getImage("word_strip_pk.png", 7), rank.getLeft(), rank.getBottom(), 145, 56, Graphics.TOP | Graphics.LEFT);
            active = new Info(getImage("word_strip_active.png", 7), kill.getRight(), kill.getBottom(), 145, 56, Graphics.BOTTOM | Graphics.LEFT);
        }


        /**
         * Dragging is ignored on the panel; only press and release are handled.
         */
        @Override
        public void pointerDragged(int x, int y) {}

        @Override
        public void paint(Graphics g) {
            model.paint(g);
            // Both buttons are placed on every paint because neither gets a position when built
            // and confrim can be replaced in setData; their hit tests use the position from the
            // latest paint.
            confrim.position(getLeft() + 16, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
            confrim.paint(g);
            delete.position(getRight() - 20, getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
            delete.paint(g);
            name.paint(g);
            job.paint(g);
            constellation.paint(g);
            rank.paint(g);
            prestige.paint(g);
            kill.paint(g);
            active.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // At most one of model, confirm and delete is pressed, tried in that order.
            if (model.collideWish(x, y)) {
                model.push(true);
            } else if (confrim.collideWish(x, y)) {
                confrim.push(true);
            } else if (delete.collideWish(x, y)) {
                delete.push(true);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            // At most one action fires, only for the part whose press began there and whose
            // release is still inside; all three pressed states are then cleared.
            if (model.ispush() && model.collideWish(x, y)) {
                model.action();
            } else if (confrim.ispush() && confrim.collideWish(x, y)) {
                confrim.action();
            } else if (delete.ispush() && delete.collideWish(x, y)) {
                delete.action();
            }
            model.push(false);
            confrim.push(false);
            delete.push(false);
        }
        
        /**
         * Called from create once per filled slot; model.setData builds the animation from the
         * role, and the texts are stored for the strips to draw on the next paint.
         */
        public void setData(Role role, RData rd) {
            this.role = role;
            model.setData(role);
            confrim = new StartButton();
            name.set(role.name);
            job.set(JobData.getName(role.job));
            // role.star indexes this twelve-entry table directly.
            String text[] = {
                    "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座",
                    "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座"};
            constellation.set(text[role.star]);
            rank.set(rd.rank);
            prestige.set(String.valueOf(rd.prestige));
            kill.set(String.valueOf(rd.pk));
            active.set(String.valueOf(rd.active));
        }
        
        
        private class CreateButton extends TransButton {

            /** 创建文字 */
            private Image word;

            /**
             * A 190 by 40 button; its label image is loaded once and drawn over the linear.png
             * background returned by getImage.
             */
            public CreateButton() {
                super(190, 40);
                word = getImage("word_button_create.png", 7);
            }

            @Override
            public Image getImage() {
                return getImage("linear.png", 5);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1); //播放声音
                GameManage.changeDesk(new CreatePlayerScreen(scenario));
            }

            @Override
            public void paint(Graphics g) {
                super.paint(g);
                // While pressed the label is drawn at offset (+1, -1) instead of (0, -2), one
                // pixel right and one pixel lower.
                if (ispush()) {
                    g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(word, getMiddleX(), getMiddleY() - 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
        
        /** 一个信息 */
        private class Info extends JObject{
            
            /**
             * One labelled strip: an underline stretched to the strip width, an icon at the left,
             * and the text 16 pixels right of the icon.
             */
            private String context;
            private ImageObject icon;
            private LinearFrame line;
            
            public Info(Image icon, int x, int y, int width, int height, int anchor) {
                initialization(x, y, width, height, anchor);
                this.icon = new ImageObject(icon);
                this.line = new LinearFrame(getImage("line.png", 5), width);
            }
            
            public void set(String text) {
                context = text;
            }

            @Override
            public void paint(Graphics g) {
                // Children are positioned on every paint from the strip's current bounds; the icon
                // sits 8 pixels in and 4 pixels above the bottom, the text is bottom-aligned with
                // the icon, and no text is drawn until set has been called.
                line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
                line.paint(g);
                icon.position(getLeft() + 8, getBottom() - 4, Graphics.BOTTOM | Graphics.LEFT);
                icon.paint(g);
                if (context != null) Tool.borderString2(g, Config.FONT_24, context, icon.getRight() + 16, icon.getBottom(), Graphics.BOTTOM | Graphics.LEFT, 0x683F27, 0xFFFFFF);
            }
        }
        
        private class Name extends JObject {
            
            /**
             * Like Info but with no icon: the same underline, and the text centred 4 pixels above
             * the bottom.
             */
            private String s;
            private LinearFrame line;
            
            public Name(int x, int y, int width, int height, int anchor) {
                initialization(x, y, width, height, anchor);
                line = new LinearFrame(getImage("line.png", 5), width);
            }


            @Override
            public void paint(Graphics g) {
                line.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
                line.paint(g);
                if (s != null) Tool.borderString2(g, Config.FONT_24, s, getMiddleX(), getBottom() - 4, Graphics.BOTTOM | Graphics.HCENTER, 0x683F27, 0xFFFFFF);
            }
            
            public void set(String text) {
                s = text;
            }
        }
        
        
        /** 模型 */
        private class Model extends TransButton {

            /** 当前显示的朝向序号 */
            private byte act;

            /** 角色 */
            private Role role;

            @Override
            public Image getImage() {
                return getImage("linear.png", 5);
            }

            /**
             * act indexes this table and starts at 0, so the first Action gets 1; each tap moves
             * act to the next entry and wraps after the last.
             */
            private final byte[] DIRECTION = {1, 3, 4, 2};
            
            /** 阴影 */
            private Image shadow;

            public Model(int x, int y, int anchor) {
                // A fixed 104 by 128 button anchored at the panel's top-left.
                super(x, y, 104, 128, anchor);
                shadow = getImage("shadow.png", 5);
            }

            @Override
            public void paint(Graphics g) {
                // For a set role: shadow centred 28 pixels above the bottom, the animation
                // advanced with run and drawn, then a "Lv." label at the bottom-left.
                super.paint(g);
                if (role != null) {
                    g.drawImage(shadow, getMiddleX(), getBottom() - 28, Graphics.VCENTER | Graphics.HCENTER);
                    role.ac.run();
                    role.ac.paint(g);
                    Tool.borderString2(g, Config.FONT_20 , "Lv."+ (int) role.getLevel(), getLeft() + 8, getBottom() - 6, Graphics.BOTTOM | Graphics.LEFT, 0x683F27, 0xFFFFFF);
                }
            }

            /**
             * Replaces role.ac with a new Action for the current direction; x centres it on the
             * model and y puts its bottom 24 pixels above the model's bottom.
             */
            public void setData(Role role) {
                this.role = role;
                role.ac = new Action(role.getActionData(), DIRECTION[act]);
                this.role.ac.setX(getMiddleX() - (role.ac.getWidth() >> 1));
                this.role.ac.setY(getBottom() - 24 - role.ac.getHeight());
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1); //播放声音
                // act runs 0, 1, 2, 3 and back to 0: from act 3 a tap sets 0 and the direction
                // value is 1 again. The sound plays even on an empty slot.
                if (act < DIRECTION.length - 1) {
                    act += 1;
                } else {
                    act = 0;
                }
                if (role != null) {
                    setData(role);
                }
            }
            
            
            /**
             * Forwards body, clothing and hair from the given Role; the weapon is always reported
             * as 0.
             */
            private class RoleConnect implements ActionRoleConnect {

                private Role role;

                public RoleConnect(Role r) {
                    this.role = r;
                }

                @Override
                public int getBody() {
                    return role.getBody();
                }

                @Override
                public int getClothing() {
                    return role.getCloth();
                }

                @Override
                public int getHair() {
                    return role.getHair();
                }

                @Override
                public int getWeapon() {
                    return 0;
                }
            }
        }
        
        
        private class DeleteButton extends JButton {
            
            private Image on;
            private Image off;

            /**
             * The size comes from the x_off image; x, y and anchor are whatever the inherited
             * fields hold here, and the real position is set by RoleInfomation.paint.
             */
            public DeleteButton() {
                on = getImage("x_on.png", 5);
                off = getImage("x_off.png", 5);
                initialization(x, y, off.getWidth(), off.getHeight(), anchor);
            }

            @Override
            public void paint(Graphics g) {
                if (ispush()) {
                    g.drawImage(on, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(off, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                }
            }

            @Override
            public void action() {
                // Only a panel that holds a role opens the dialog; GameManage.loadModule shows
                // AskModule over this screen.
                if (role != null) {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1); //播放声音
                    GameManage.loadModule(new AskModule(role));
                }
            }
            
            /** 询问模块 */
            private class AskModule extends engineModule.Module {

                private Ask ask;

                private Role role;

                public AskModule(Role r) {
                    this.role = r;
                    String text = "\u00a4000000"+"是否删除人物"+"\u00a4" + "1e90ff" + r.getName();
                    ask = new Ask(text, plate.getMiddleX(), plate.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
                }

                @Override
                public void paint(Graphics g) {
                    ask.paint(g);
                }

                @Override
                public void pointerPressed(int x, int y) {
                    // A press is forwarded only inside the dialog; every release is forwarded.
                    if (ask.collideWish(x, y)) {
                        ask.pointerPressed(x, y);
                    }
                }

                @Override
                public void pointerReleased(int x, int y) {
                    ask.pointerReleased(x, y);
                }
                

                private class Ask extends AskScreen {
                    public Ask(String text, int x, int y, int anchor) {
                        super(text, x, y, anchor);
                    }

                    @Override
                    public void confirm() {
                        // Closes the dialog first, locks the screen until DeletePlayerReply or a
                        // failure unlocks it, and registers the reply before sending the role name
                        // followed by an empty string.
                        GameManage.loadModule(null);
                        Config.lockScreen();
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1); //播放声音
                        try {
                            GameManage.net.addReply(new DeletePlayerReply());
                            ByteArrayOutputStream ba = new ByteArrayOutputStream();
                            GameDataOutputStream out = new GameDataOutputStream(ba);
                            out.writeUTF(role.getName());
                            out.writeUTF(""); // 二级密码（空）
                            // The bytes are taken before the streams are closed, so closing does
                            // not change b.
                            byte[] b = ba.toByteArray();
                            out.close();
                            ba.close();
                            GameManage.net.sendData((byte)11,b);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On any failure the reply is unregistered and the screen unlocked, so
                            // input works again and a stray reply 11 goes unhandled.
                            GameManage.net.removeReply(String.valueOf(11));
                            Config.UnlockScreen();
                        }
                    }
                    @Override
                    public void cancel() {
                        OutMedia.playVoice(OutMedia.VOICE_BACK, 1); //播放声音
                        GameManage.loadModule(null);
                    }
                }
            }
            
            private class DeletePlayerReply implements NetReply { // 删除人物返回指令
                @Override
                public String getKey() {
                    return String.valueOf(11);
                }
                @Override
                public void readData(ByteArrayInputStream ba) {
                    // Unlocks before parsing so the screen becomes usable even if the read throws.
                    Config.UnlockScreen();
                    try {
                        // 解析
                        GameDataInputStream in = new GameDataInputStream(ba);
                        byte b = in.readByte();
                        switch (b) {
                        // Status 0 replaces the desk with a fresh PreviewScreen, which sends
                        // request 13 again and redraws both slots; status 1 shows a message and
                        // then falls into default, which only breaks; other codes change nothing.
                        case 0:
                            // 删除成功，刷新界面
                            GameManage.changeDesk(new PreviewScreen(scenario));
                            break;
                        case 1:
                            // 密码错误
                            MessageBox.getInstance().sendMessage("密码错误");
                        default:
                            // 其他错误代码不处理
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dropped after one reply in every case, since removal sits outside the try.
                    GameManage.net.removeReply(getKey());
                }
            }
        }
        
        private class StartButton extends TransButton {

            /** 开始文字 */
            private Image word;

            public StartButton() {
                super(190, 40);
                word = getImage("word_button_login.png", 7);
            }

            @Override
            public Image getImage() {
                return getImage("linear.png", 5);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1); //播放声音
                // tmpRole carries this panel's role to StartGameReply; the screen is then locked
                // and the reply registered before the role name is sent.
                tmpRole = role;
                //向服务器发送请求
                Config.lockScreen();
                try {
                    GameManage.net.addReply(new LoadDataReply());
                    ByteArrayOutputStream ba = new ByteArrayOutputStream();
                    GameDataOutputStream out = new GameDataOutputStream(ba);
                    out.writeUTF(role.getName());
                    byte[] b = ba.toByteArray();
                    ba.close();
                    out.close();
                    GameManage.net.sendData((byte)12,b);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the reply is unregistered and the screen unlocked, leaving the
                    // player on this screen.
                    GameManage.net.removeReply(String.valueOf(12));
                    Config.UnlockScreen();
                }
            }

            @Override
            public void paint(Graphics g) {
                super.paint(g);
                if (ispush()) {
                    g.drawImage(word, getMiddleX() + 1, getMiddleY() - 1, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    g.drawImage(word, getMiddleX(), getMiddleY() - 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
            
            private class LoadDataReply implements NetReply { // 读取人物数据的返回方法
                @Override
                public String getKey() {
                    return String.valueOf(12);
                }
                @Override
                public void readData(ByteArrayInputStream ba) {
                    // Unlocks first, stores the returned int on the role as its key, then sends
                    // the screen width and height as two shorts under request 70; the handler is
                    // dropped after one reply even if a read fails.
                    Config.UnlockScreen();
                    try {
                        // 解析
                        GameDataInputStream in = new GameDataInputStream(ba);
                        role.key = in.readInt(); // 服务器生成的关键字
                        in.close();
                        // 发送客户端屏幕大小
                        ByteArrayOutputStream ba1 = new ByteArrayOutputStream();
                        GameDataOutputStream out = new GameDataOutputStream(ba1);
                        out.writeShort(GameCanvas.width);
                        out.writeShort(GameCanvas.height);
                        byte[] b = ba1.toByteArray();
                        ba1.close();
                        out.close();
                        GameManage.net.sendData((byte) 70, b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameManage.net.removeReply(getKey());
                }
            }
        }
    }
    
    /**
     * 开始游戏回应
     */
    private class StartGameReply implements NetReply {

        /**
         * Tile counts filled by ScreenInit and read by createLayout.
         */
        private byte row;
        private byte col;
        private void ScreenInit() {
            // Counts 48-pixel tiles across and down, rounding up, then keeps half of each plus 6.
            // Example: a width of 480 gives 10 tiles and col 5 + 6 = 11; a height of 800 gives 16
            // remainder 32, so 17 tiles and row 8 + 6 = 14.
            col = (byte) (GameCanvas.width / 48); // 屏幕可容纳宽度，按48大小来划分
            if (GameCanvas.width % 48 != 0) ++col; // 如果不能整除
            row = (byte) (GameCanvas.height / 48); // 屏幕可容纳高度，按48大小来划分
            if (GameCanvas.height % 48 != 0) ++row; // 如果不能整除
            row = (byte) ((row >> 1) + 3 + 2 + 1); // 补充
            col = (byte) ((col >> 1) + 3 + 2 + 1); // 补充
        }
        private void createLayout(Role role) {
            // Each derived field steps down from the counts; with row 14 and col 11: FanweiRow 13,
            // FanweiCol 10, NoneRow 12, NoneCol 9, AddRow 10, AddCol 7, screenrow 7, screencol 4.
            ScreenInit();
            role.FanweiCol = (byte) (col - 1);
            role.FanweiRow = (byte) (row - 1);
            role.NoneRow = (byte) (role.FanweiRow - 1);
            role.NoneCol = (byte) (role.FanweiCol - 1);
            role.AddRow = (byte) (role.NoneRow - 2);
            role.AddCol = (byte) (role.NoneCol - 2);
            role.screenrow = (byte) (row - 7);
            role.screencol = (byte) (col - 7);
        }
        
        
        @Override
        public String getKey() {
            return String.valueOf(27);
        }

        @Override
        public void readData(ByteArrayInputStream ba) {
            try {
                GameDataInputStream in = new GameDataInputStream(ba);
                // tmpRole is set only by a start button; if key 27 arrives first, role is null,
                // the first field write throws into the catch, and the desk does not change.
                Role role = tmpRole;
                // 获取地图信息
                role.mapType = in.readByte();
                // The map header is read in order: type byte, number int, column and row counts as
                // unsigned bytes (0 to 255), cell type as a signed byte, then two unsigned bytes
                // for fubencol and fubenrow.
                role.mapNO = in.readInt();
                System.out.println("地图类型preview：" + (int) role.mapType + " 地图编号：" + role.mapNO);
                role.mapCol = in.readByte() & 0xFF;
                role.mapRow = in.readByte() & 0xFF;
                role.cellType = in.readByte();
                role.fubencol = (short)(in.readByte()&0xFF);
                role.fubenrow = (short)(in.readByte()&0xFF);
                // The role is then prepared for the map: layout from the screen size, open key 0,
                // out-of-battle flag set, speed reset to its default, direction 1;
                // ImageReader.release runs before the map module is created.
                role.adjustNameW(); // 调整角色名字显示宽度
                createLayout(role);
                role.setOpenKey(0);
                role.setoutBattle(true);
                role.speed = role.speedDef;
                //清除图片缓存
                ImageReader.release();
                role.dir = 1;
                // Request -42 goes out before the desk switch; if sending throws, the catch skips
                // changeDesk and this screen stays.
                GameManage.net.sendData((byte) -42,getarray()); //发送加载地图图片
                
                GameManage.changeDesk(new MapManage(role,new ChangeMap()));
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Builds the same five bytes each time, byte 7 then int 1, and returns null if writing
         * throws.
         */
        public byte[] getarray() {
            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            GameDataOutputStream out = new GameDataOutputStream(ba);
            byte[] b = null;
            try {
                // 固定参数
                out.writeByte(7);
                out.writeInt(1);
                b = ba.toByteArray();
                out.close();
                ba.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return b;
        }
        
    }
}
