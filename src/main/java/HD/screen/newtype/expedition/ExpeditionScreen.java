/*
 * Shows the player's expedition teams in a scaled info plate, two teams per page, and runs every
 * team action as a request on command -37 whose reply is read under key 219. Construction sends
 * the team-list request; paint polls ExpeditionListData.finish, then builds one TeamComponent row
 * per team slot and drops the Later overlay, which also re-enables touch input. Rows offer
 * unlocking (price query, then payment), editing, one-key resending of a saved setup, early finish
 * for gems and reward collection. Most successful replies call refresh(), which repeats the load
 * cycle; collecting rewards also saves the team setup to the record store for the one-key button.
 */
package HD.screen.newtype.expedition;

import A.begin.Begin;

import HD.TripleAskFrame;
import HD.connect.EventConnect;
import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.PropComponentList;
import HD.screen.item.screen.BaseScreen;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.MultipleChoice;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.MatrixChange;
import HD.ui.fitting.price.GemPrice;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.fitting.price.PrestigePrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

/**
 * Root module of the screen: MatrixChange gets the plate as its context and the same uniform scale
 * for both axes.
 */
public class ExpeditionScreen extends MatrixChange{
    /**
     * Team states as read into ExpeditionTeamData.state; TeamComponent.unlock picks the row's
     * button and animation from them, and any other value leaves the row with no button.
     */
    public static final byte STATE_NONE = 0;
    public static final byte STATE_FIGHTING = 1;
    public static final byte STATE_FIGHT_OVER = 2;
    /**
     * Non-null while a team-list load is pending; the three pointer handlers drop all input until
     * logic() clears it.
     */
    private Later later;
    /**
     * Reply object of the current load; refresh() replaces it, so logic() only ever checks the
     * newest request.
     */
    private ExpeditionListData expeditionListData;
    private Center center = new Center();
    private InfoPlate plate = new InfoPlate(920,600);
    /**
     * Uniform scale, at most 1, that makes the whole plate fit the canvas; getScaleWidth and
     * getScaleHeight both return it.
     */
    private float scale;
    @Override
    protected float getScaleWidth() {
        return scale;
    }

    @Override
    protected float getScaleHeight() {
        return scale;
    }

    public ExpeditionScreen() {
        plate.setContext(center);
        plate.setOnCloseListener(new EventConnect() {
            @Override
            public void action() {
                GameManage.remove(ExpeditionScreen.this);
            }
        });
        plate.addFunctionBtn(new BattleAreaBtn());
        plate.addFunctionBtn(new AbilityBtn());
        plate.addFunctionBtn(new DetailedBtn());
        // If the plate reports 920x600 on an 800x480 canvas, scaleX is 0.8696 and scaleY is 0.8,
        // so scale is 0.8; a canvas larger than the plate in both directions gives 1, so the plate
        // is never enlarged.
        float scaleX = Math.min(1.0f, (float) GameCanvas.width / plate.getWidth());
        float scaleY = Math.min(1.0f, (float) GameCanvas.height / plate.getHeight());
        scale = Math.min(scaleX,scaleY);
        // scale is set before super.init(), so any call to getScaleWidth or getScaleHeight made
        // during initialisation already sees the final value instead of 0.
        super.init();
        super.setContext(plate);
        // Starts the first load: the Later overlay appears and the ExpeditionListData constructor
        // registers its reply and sends the list request.
        later = new Later();
        expeditionListData = new ExpeditionListData();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // logic() runs after the plate is drawn and before the overlay, so on the frame the data
        // arrives the overlay is no longer painted.
        logic();
        if (later != null) {
            later.paint(g);
        }
    }

    /**
     * Moves the loaded data into the team list once per load: after finish is seen, later becomes
     * null and the check is skipped until refresh() creates a new overlay.
     */
    private void logic() {
        if (later != null){
            if (expeditionListData.finish){
                center.init(expeditionListData);
                later = null;
            }
        }
    }

    /**
     * While later is set, touches are dropped, so rows built from the previous load cannot be
     * pressed; pointerReleased and pointerDragged use the same gate.
     */
    @Override
    public void pointerPressed(int x, int y) {
        if (later == null){
            super.pointerPressed(x, y);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (later == null){
            super.pointerReleased(x, y);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if (later == null){
            super.pointerDragged(x, y);
        }
    }

    /**
     * Restarts the load cycle: a new list request is sent and the overlay returns, blocking input;
     * the rows are rebuilt by Center.init once the reply sets finish.
     */
    private void refresh(){
        expeditionListData = new ExpeditionListData();
        later = new Later();
    }

    /**
     * This button and AbilityBtn close the expedition screen before loading their target screen,
     * so the two are never loaded together.
     */
    private class BattleAreaBtn extends GlassButton {

        @Override
        public Image getWordImage() {
            return getImage("word_area.png",7);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.remove(ExpeditionScreen.this);
            GameManage.loadModule(new ExpeditionBattleAreaScreen());
        }
    }

    private class AbilityBtn extends GlassButton{

        @Override
        public Image getWordImage() {
            return getImage("word_skill.png",7);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.remove(ExpeditionScreen.this);
            GameManage.loadModule(new AbilityListScreen());
        }
    }

    private class DetailedBtn extends GlassButton{

        @Override
        public Image getWordImage() {
            return getImage("word_detailed.png",7);
        }

        /**
         * Unlike the other two plate buttons, this one keeps the expedition screen loaded and
         * opens the help text on top of it.
         */
        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new InfoScreen());
        }

        /**
         * Re-centres the help plate on every paint, so it follows the current canvas size, and
         * forwards press and release to it; its close listener removes only this module.
         */
        private class InfoScreen extends Module{
            private Plate plate = new Plate();

            @Override
            public void paint(Graphics g) {
                plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
                plate.paint(g);
            }

            @Override
            public void pointerPressed(int x, int y) {
                plate.pointerPressed(x, y);
            }

            @Override
            public void pointerReleased(int x, int y) {
                plate.pointerReleased(x, y);
            }

            private class Plate extends InfoPlate{

                public Plate() {
                    super(240);
                    setOnCloseListener(new EventConnect() {
                        @Override
                        public void action() {
                            GameManage.remove(InfoScreen.this);
                        }
                    });
                    // The help text is wrapped to the plate width minus 64 pixels.
                    CString context = new CString(Config.FONT_20,
                            "请先开启远征区域，并将佣兵存入" +
                                    "¤ffff00银行的兵站" +
                                    "¤ffffff中。$" +
                                    "远征将会获得大量的" +
                                    "¤ffff00佣兵经验值以及区域特产" +
                                    "¤ffffff。$" +
                                    "远征成功归来有一定几率" +
                                    "获得远征特技，战斗区域" +
                                    "¤ffff00等级越高获得特技概率越高" +
                                    "¤ffffff。",
                            getWidth() - 64,8);
                    context.setInsideColor(0xffffff);
                    setContext(context);
                    CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 远征说明");
                    title.setInsideColor(0xffffff);
                    setTitle(title);
                }
            }
        }
    }

    /**
     * Content of the main plate: an 896x496 area holding the paged team list and, under it, the
     * page switcher bound to that list.
     */
    private class Center extends JObject{
        private List list;
        private NextPage nextPage;
        public Center() {
            initialization(x, y, 896, 496, anchor);
            // The list is 848 wide, the same as a TeamComponent, and 440 high, which fits two
            // 214-high rows placed 224 apart (224 + 214 = 438).
            list = new List(getWidth() - 48,getHeight() - 56);
            nextPage = new NextPage(list);
        }

        /**
         * Called by logic() once per completed load; List.create discards the rows of the previous
         * load.
         */
        public void init(ExpeditionListData expeditionListData){
            list.create(expeditionListData);
        }

        @Override
        public void paint(Graphics g) {
            list.position(getMiddleX(), getTop(), 17);
            list.paint(g);
            nextPage.position(list.getMiddleX(), getBottom() - 8, 33);
            nextPage.paint(g);
        }

        /**
         * Both children get the press and each decides whether it was hit; drags go to the list
         * only.
         */
        @Override
        public void pointerPressed(int x, int y) {
            list.pointerPressed(x, y);
            nextPage.pointerPressed(x, y);
        }

        @Override
        public void pointerReleased(int x, int y) {
            list.pointerReleased(x, y);
            nextPage.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            list.pointerDragged(x, y);
        }

        /**
         * Keeps every team row in all and the rows of the current page in render; paint, the
         * pointer handlers and paging all act on render.
         */
        private class List extends JObject {

            private int page;
            /**
             * Rows per page; paint places them 224 pixels apart, so the Center height has to leave
             * room for this many rows.
             */
            private final int PAGE_PROP_LIMIT = 2;
            private Vector all;
            private Vector render;
            private CString info;
            public List(int width,int height) {
                initialization(x, y, width, height, anchor);
                all = new Vector();
                render = new Vector();
                info = new CString(Config.FONT_20,"加载中…");
                info.setInsideColor(0xc0c0c0);
            }

            /**
             * Builds one locked row per team slot, unlocks the rows named by each team's server
             * index, and gives the price plane and unlock button only to the first row past the
             * active count. Example: teamLimit 4 and teamActiveSize 2 with indexes 0 and 1 unlock
             * rows 0 and 1, offer row 2 for unlocking and leave row 3 locked without a price.
             */
            public void create(ExpeditionListData expeditionListData){
                // render is emptied too, so the next paint refills it through refresh() from the
                // new rows; page keeps its value across loads.
                render.removeAllElements();
                all.removeAllElements();
                for(int i = 0; i < expeditionListData.teamLimit; i++){
                    TeamComponent teamComponent = new TeamComponent(i,expeditionListData.skillLimitInTeam,expeditionListData.mercenaryLimitInTeam);
                    all.addElement(teamComponent);
                }
                for(int i = 0; i < expeditionListData.teamList.size(); i++){
                    // The team's index, not its position in teamList, picks the row, so every
                    // index has to be below teamLimit.
                    ExpeditionTeamData expeditionTeamData = (ExpeditionTeamData) expeditionListData.teamList.elementAt(i);
                    ((TeamComponent)all.elementAt(expeditionTeamData.index)).unlock(expeditionTeamData);
                }
                // canUnlock takes gold, prestige and gem in that order and passes them on in the
                // prestige, gold, gem order that UnlockTeamPricePlane's constructor expects.
                if (expeditionListData.teamActiveSize < all.size()){
                    ((TeamComponent)all.elementAt(expeditionListData.teamActiveSize)).canUnlock(expeditionListData.teamUnlockGold,expeditionListData.teamUnlockPrestige,expeditionListData.teamUnlockGem);
                }
            }

            @Override
            public void paint(Graphics g) {
                // Refills render whenever the current page has rows but render holds fewer than a
                // full page; on a last page holding a single row the condition stays true, so that
                // row is re-added on each paint with the same result.
                if (page * PAGE_PROP_LIMIT < all.size()) {
                    if (render.size() < PAGE_PROP_LIMIT) {
                        refresh();
                    }
                }
                // The placeholder text is drawn only while there are no rows at all, as before the
                // first create().
                if (all.isEmpty()) {
                    info.position(getMiddleX(), getMiddleY(), 3);
                    info.paint(g);
                }
                for (int i = 0; i < render.size(); i++) {
                    TeamComponent prop = (TeamComponent) render.elementAt(i);
                    // Row i of the page sits i * 224 pixels below the list top: 0 for the first
                    // row, 224 for the second.
                    prop.position(getMiddleX(), getTop() + (i * 224), 17);
                    prop.paint(g);
                }
            }

            /**
             * Only the first rendered row under the point receives the press, so overlapping
             * bounds cannot start two actions.
             */
            @Override
            public void pointerPressed(int x, int y) {
                Enumeration enumeration = render.elements();
                while (enumeration.hasMoreElements()) {
                    JObject obj = (JObject) enumeration.nextElement();
                    if (obj.collideWish(x, y)) {
                        obj.pointerPressed(x, y);
                        break;
                    }
                }
            }

            /**
             * Every rendered row gets the release, not only the one under the point, so each can
             * reset its pushed state; the row's own handler checks the position before acting.
             */
            @Override
            public void pointerReleased(int x, int y) {
                Enumeration enumeration = render.elements();
                while (enumeration.hasMoreElements()) {
                    JObject obj = (JObject) enumeration.nextElement();
                    obj.pointerReleased(x, y);
                }
            }

            /**
             * Copies the current page's slice of all into render. Example: with 5 rows, page 1
             * starts at index 2 and ends at 2 + min(2, 3) = 4, giving rows 2 and 3; page 2 ends at
             * 4 + min(2, 1) = 5, giving only row 4.
             */
            private void refresh() {
                render.removeAllElements();
                if (page * PAGE_PROP_LIMIT < all.size()) {
                    int size = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                    for (int i = page * PAGE_PROP_LIMIT; i < size; i++) {
                        JObject shell = (JObject) all.elementAt(i);
                        render.addElement(shell);
                    }
                }
            }

            /**
             * Moves back one page, wrapping from the first page to the last: with 5 rows the last
             * page is (5 - 1) / 2 = 2. With no rows the integer division gives 0 and the rebuilt
             * render stays empty.
             */
            public void pageUp() {
                if (page > 0) {
                    page--;
                } else {
                    page = (all.size() - 1) / PAGE_PROP_LIMIT;
                }
                render.removeAllElements();
                int size = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                for (int i = page * PAGE_PROP_LIMIT; i < size; i++) {
                    JObject shell = (JObject) all.elementAt(i);
                    render.addElement(shell);
                }
            }

            /**
             * Moves forward while the next page still starts inside all, else wraps to 0: with 5
             * rows on page 2 the test (2 + 1) * 2 < 5 fails, so page returns to 0.
             */
            public void pageDown() {
                if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
                    page++;
                } else {
                    page = 0;
                }
                render.removeAllElements();
                int size = page * PAGE_PROP_LIMIT + Math.min(PAGE_PROP_LIMIT, all.size() - page * PAGE_PROP_LIMIT);
                for (int i = page * PAGE_PROP_LIMIT; i < size; i++) {
                    JObject shell = (JObject) all.elementAt(i);
                    render.addElement(shell);
                }
            }

            public int getPage() {
                return page;
            }

            /**
             * Page count rounded up: 5 rows give 2 + 1 = 3 pages, 4 rows give 2, and no rows give
             * 0.
             */
            public int getPageLimit() {
                return (all.size() / PAGE_PROP_LIMIT) + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
            }
        }

        /**
         * Lets NextPageShell drive List paging; without a list the checks report page 0 of 1 and
         * paging does nothing.
         */
        private class NextPage extends NextPageShell{
            private List list;
            public NextPage(List list) {
                super(400);
                this.list = list;
            }

            @Override
            protected void pageUp() {
                if (list == null){return;}
                list.pageUp();
            }

            @Override
            protected void pageDown() {
                if (list == null){return;}
                list.pageDown();
            }

            @Override
            protected int getPage() {
                if (list == null){return 0;}
                return list.getPage();
            }

            @Override
            protected int getPageLimit() {
                if (list == null){return 1;}
                return list.getPageLimit();
            }
        }
    }

    /**
     * One 848x214 team row. A row starts locked; unlock() fills it from ExpeditionTeamData and
     * picks its button, while canUnlock() only adds the unlock price and button to a row that
     * stays locked. Role and skill slots keep their own locked state for slots the team has not
     * opened.
     */
    private class TeamComponent extends JObject{
        /**
         * True once unlock() has run; paint and the slot taps on release depend on it.
         */
        private boolean unlock;
        /**
         * Animated label, set only for the fighting and finished states; pointerReleased treats a
         * null effect as an idle team and only then offers slot unlocking.
         */
        private JObject effect;
        /**
         * Server data of an unlocked row; stays null for locked rows.
         */
        private ExpeditionTeamData teamData;

        private ImageObject line;

        private ImageObject wdExpeditionSkill;
        private ImageObject shortLine;
        private AbilityObject[] skillRect;
        private ImageObject wdFightpoint;
        private NumberC fightpoint;
        private ImageObject wdMap;
        private CString map_2;
        private ImageObject wdLasttime;
        private NumberC lasttime;
        /**
         * Main action button: UnlockBtn, EditorBtn, FinishBtn or RewardBtn depending on how the
         * row was set up; null for a locked row that is not the next one to unlock.
         */
        private JButton btn;
        /**
         * Extra button, created only for an idle team whose setup was stored earlier under this
         * row's record key.
         */
        private JButton oneKeyBtn;

        private ImageObject lockIcon;
        private CString lockTip;
        private UnlockTeamPricePlane unlockTeamPricePlane;
        private ExRolePlane[] role;
        /**
         * Position of this row among all team slots; used in the record key and in every unlock
         * and edit request.
         */
        private int teamIndex;


        /**
         * skillLimitInTeam and roleLength size the slot arrays; every slot starts locked until
         * unlock() opens the first fighterLength and skillLength of them.
         */
        public TeamComponent(int teamIndex,int skillLimitInTeam,int roleLength) {
            initialization(x, y, 848, 214, anchor);
            this.teamIndex = teamIndex;
            line = new ImageObject(getImage("line8.png", 5));

            wdExpeditionSkill = new ImageObject(getImage("word_title_specialskill.png", 7));
            shortLine = new ImageObject(getImage("line4.png", 5));
            lockIcon = new ImageObject(getImage("lock.png", 5));
            lockTip = new CString(Config.FONT_20, "未解锁");
            lockTip.setInsideColor(0xff0000);
            this.skillRect = new AbilityObject[skillLimitInTeam];
            for (int i = 0; i < skillRect.length; i ++){
                this.skillRect[i] = new AbilityObject();
                this.skillRect[i].lock(true);
            }
            this.role = new ExRolePlane[roleLength];
            for (int i = 0; i < role.length; i ++){
                this.role[i] = new ExRolePlane();
                this.role[i].lock(true);
            }
        }

        /**
         * Makes this locked row the purchasable one: paint's locked branch shows the price plane,
         * and UnlockBtn starts the unlock flow with type 0.
         */
        public void canUnlock(int goldPrice,int prestigePrice,int gemPrice){
            unlockTeamPricePlane = new UnlockTeamPricePlane(prestigePrice,goldPrice,gemPrice);
            btn = new UnlockBtn();
        }

        public void unlock(ExpeditionTeamData expeditionTeamData){
            this.teamData = expeditionTeamData;
            unlock = true;
            // Only the first fighterLength role slots and skillLength skill slots are opened, so
            // these counts must not exceed the array sizes taken from the list limits.
            for (int i = 0; i < expeditionTeamData.fighterLength; i ++){
                role[i].lock(false);
            }
            for (int i = 0; i < expeditionTeamData.skillLength; i ++){
                skillRect[i].lock(false);
            }
            wdFightpoint = new ImageObject(getImage("word_title_totalfightpoint.png",7));
            wdMap = new ImageObject(getImage("word_title_battlearea.png",7));
            wdLasttime = new ImageObject(getImage("word_title_lasttime.png",7));
            fightpoint = new NumberC("0");
            // Map 0 shows a dash placeholder instead of an area name.
            map_2 = new CString(Config.FONT_20, expeditionTeamData.map == 0 ? "— —" : Mapclass.getAreaName(expeditionTeamData.map));
            map_2.setInsideColor(0xffffff);
            // Initial text only; paint recomputes the remaining time from endTime on each frame.
            lasttime = new NumberC(Tool.getLastTimeSMH(expeditionTeamData.endTime));
            // Members fill role slots in list order, so the member count must not exceed the role
            // array length.
            for(int i = 0; i < expeditionTeamData.members.size(); i++){
                Mercenary mercenary = (Mercenary) expeditionTeamData.members.elementAt(i);
                role[i].add(mercenary);
            }
            for(int i = 0; i < expeditionTeamData.abilityList.size(); i++){
                ExAbility ability = (ExAbility) expeditionTeamData.abilityList.elementAt(i);
                // Each skill slot is cleared before its ability is added.
                skillRect[i].clean();
                skillRect[i].add(ability);
            }
            // Any state other than the three constants leaves btn and effect unset, so the row
            // shows its data but no action button.
            switch (expeditionTeamData.state){
                case STATE_NONE:
                    btn = new EditorBtn();
                    // The one-key button appears only when a setup was stored for this account,
                    // server, role and team index; RewardBtn.saveTeamData writes that record when
                    // rewards arrive.
                    if (Record.getRmsState(Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex)){
                        oneKeyBtn = new OneKeyButton();
                    }
                    break;
                case STATE_FIGHTING:
                    effect = new WordEffect1();
                    btn = new FinishBtn();
                    break;
                case STATE_FIGHT_OVER:
                    effect = new WordEffect2();
                    btn = new RewardBtn();
                    break;
            }
        }

        /**
         * Switches the row to the finished look locally when the countdown in paint reaches zero,
         * without asking the server. Nulling the time labels makes paint skip the countdown block,
         * so this runs once; teamData.state itself is left unchanged.
         */
        private void beInclude(){
            effect = new WordEffect2();
            btn = new RewardBtn();
            wdLasttime = null;
            lasttime = null;
        }
        /**
         * Sums the fight points of the filled role slots, empty slots counting 0; paint calls it
         * each frame, so the total follows any change in the slots.
         */
        private int getFightPoint(){
            int fp = 0;
            for (int i = 0; i < role.length; i ++){
                if (role[i].getData() != null){
                    fp += role[i].getData().getFightPoint();
                }
            }
            return fp;
        }

        @Override
        public void paint(Graphics g) {
            line.position(getMiddleX(), getBottom(), 3);
            line.paint(g);

            wdExpeditionSkill.position(getRight() - 360, getTop() + 12, 20);
            wdExpeditionSkill.paint(g);
            shortLine.position(wdExpeditionSkill.getLeft(),wdExpeditionSkill.getBottom() + 4, 20);
            shortLine.paint(g);
            if (role != null){
                for(int i = 0; i < role.length; i ++){
                    // Role slots run left to right, 92 pixels apart from 8 pixels in: slot 2 sits
                    // at left + 192.
                    role[i].position(getLeft() + 8 + i * 92,getTop(), 20);
                    role[i].paint(g);
                }
                if (skillRect != null){
                    for(int i = 0; i < skillRect.length; i++){
                        // Skill slots are laid out from the right edge leftwards, 72 pixels apart,
                        // with the last slot rightmost: for three slots, slot 2 is at right - 8,
                        // slot 1 at right - 80 and slot 0 at right - 152. Their vertical place
                        // comes from role[0], so the row needs at least one role slot.
                        skillRect[skillRect.length - 1 - i].position(getRight() - 8 - i * 72, role[0].getBottom() - 2, 40);
                        skillRect[skillRect.length - 1 - i].paint(g);
                    }
                }
            }
            if (btn != null){
                btn.position(getRight(), getBottom(), 40);
                btn.paint(g);
                // The one-key button is placed just left of the main button and is drawn only
                // while a main button exists.
                if (oneKeyBtn != null){
                    oneKeyBtn.position(btn.getLeft() - 4, btn.getBottom(), 40);
                    oneKeyBtn.paint(g);
                }
            }
            if (unlock){
                wdFightpoint.position(getLeft() + 8, line.getBottom() - 64, 36);
                wdFightpoint.paint(g);
                fightpoint.setNumber(String.valueOf(getFightPoint()));
                fightpoint.position(wdFightpoint.getRight() + 16, wdFightpoint.getMiddleY(), 6);
                fightpoint.paint(g);

                wdMap.position(getLeft() + 280, line.getBottom() - 64, 36);
                wdMap.paint(g);
                map_2.position(wdMap.getRight() + 16, wdMap.getMiddleY(), 6);
                map_2.paint(g);

                // The countdown is drawn only for a row with an end time, not already finished,
                // whose labels beInclude has not cleared.
                if (teamData != null && teamData.endTime > 0 && wdLasttime != null && lasttime != null && teamData.state != STATE_FIGHT_OVER){
                    // endTime is compared with System.currentTimeMillis, so it has to be an
                    // absolute time in milliseconds; a remainder of zero or less ends the
                    // countdown.
                    long nTime = teamData.endTime - System.currentTimeMillis();
                    wdLasttime.position(getLeft() + 8, line.getBottom() - 16, 36);
                    wdLasttime.paint(g);
                    lasttime.setNumber(Tool.getLastTimeSMH(nTime));
                    lasttime.position(wdLasttime.getRight() + 16, wdLasttime.getMiddleY(), 6);
                    lasttime.paint(g);
                    if (nTime <= 0){
                        beInclude();
                    }
                }
                if (effect != null){
                    effect.position(getMiddleX() - 32, getBottom() - 8, 36);
                    effect.paint(g);
                }
            }else {
                // Locked rows show the lock label and icon; the price plane appears only on the
                // row picked by canUnlock.
                lockTip.position(getLeft() + 48, getBottom() - 8, 36);
                lockTip.paint(g);
                lockIcon.position(getLeft() + 16, lockTip.getMiddleY(), 6);
                lockIcon.paint(g);
                if (unlockTeamPricePlane != null){
                    unlockTeamPricePlane.position(getRight() - 128, getBottom(), 40);
                    unlockTeamPricePlane.paint(g);
                }
            }
        }

        /**
         * Marks at most one role slot and one skill slot as pushed, the first hit in each array;
         * both buttons are tested on their own.
         */
        @Override
        public void pointerPressed(int x, int y) {
            for(int i = 0; i < role.length; i ++){
                if (role[i].collideWish(x, y)){
                    role[i].push(true);
                    break;
                }
            }
            for(int i = 0; i < skillRect.length; i ++){
                if (skillRect[i].collideWish(x, y)){
                    skillRect[i].push(true);
                    break;
                }
            }
            if (btn != null && btn.collideWish(x, y)){
                btn.push(true);
            }
            if (oneKeyBtn != null && oneKeyBtn.collideWish(x, y)){
                oneKeyBtn.push(true);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            for (int i = 0; i < role.length; i ++){
                // A slot acts only if it was pushed, the release is still inside it and the row is
                // unlocked; pushed is then cleared on every slot, hit or not.
                if (role[i].ispush() && role[i].collideWish(x, y) && unlock){
                    if (role[i].islocked()){
                        // Locked slots can be bought only while the team is idle (no effect). The
                        // request carries type 1 and the slot's 1-based position: tapping role
                        // slot index 2 sends 3. The screen is locked here and unlocked by the
                        // price reply.
                        if (effect == null){
                            Config.lockScreen();
                            new SelectedUnlockModeScreen(teamIndex,1,i + 1);
                        }
                    }else {
                        // An opened slot holding a mercenary shows that mercenary's full record,
                        // fetched from the server by its code.
                        if (role[i].getData() != null){
                            checkMercenaryInfo(role[i].getData().getnCode());
                        }
                    }
                }
                role[i].push(false);
            }
            for(int i = 0; i < skillRect.length; i ++){
                if (skillRect[i].ispush() && skillRect[i].collideWish(x, y) && unlock){
                    if (skillRect[i].islocked()){
                        if (effect == null){
                            Config.lockScreen();
                            // Skill slots use type 2 with the same 1-based position.
                            new SelectedUnlockModeScreen(teamIndex,2,i + 1);
                        }
                    }else {
                        if (skillRect[i].getData() != null){
                            Image ic = skillRect[i].getData().getIcon();
                            String n = skillRect[i].getData().getName();
                            String e = skillRect[i].getData().getExplain();
                            // Filled skill slots show their icon, name and explanation locally,
                            // without a request.
                            GameManage.loadModule(new ExItemInfoScreen(ic,n,e));
                        }
                    }
                }
                skillRect[i].push(false);
            }
            if (btn != null){
                // A button fires only if the release lands on it after a press on it; pushed is
                // reset either way.
                if (btn.ispush() && btn.collideWish(x, y)){
                    btn.action();
                }
                btn.push(false);
            }
            if (oneKeyBtn != null){
                if (oneKeyBtn.ispush() && oneKeyBtn.collideWish(x, y)){
                    oneKeyBtn.action();
                }
                oneKeyBtn.push(false);
            }

        }

        /**
         * Requests one mercenary's details with a byte 1 and its code on command 67. The screen
         * stays locked until WarehouseMercenaryInfoReply runs; if building or sending the request
         * throws, it is unlocked here instead.
         */
        private void checkMercenaryInfo(long nCode){
            Config.lockScreen();
            try {
                GameManage.net.addReply(new WarehouseMercenaryInfoReply());
                SendStream send = new SendStream();
                GameDataOutputStream gdos = send.getGdos();
                gdos.writeByte((byte)1);
                gdos.writeLong(nCode);
                send.send((byte)67);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }

        /**
         * Early finish takes two round trips: sub-command 10 asks for the gem price, then
         * FinishPriceRequestScreen confirms with sub-command 11.
         */
        private class FinishBtn extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_complete.png",7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                try {
                    Config.lockScreen();
                    GameManage.net.addReply(new GetPriceReply());
                    SendStream send = new SendStream();
                    GameDataOutputStream gdos = send.getGdos();
                    gdos.writeByte((byte)10);
                    gdos.writeLong(teamData.ncode);
                    send.send((byte)-37);
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
            }

            private class GetPriceReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                /**
                 * Skips a leading byte, then reads an error code; only code 0 carries the gem
                 * price. Unlisted codes show nothing, and the screen is unlocked in every case,
                 * including a read error.
                 */
                @Override
                public void readData(ByteArrayInputStream bis) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bis);
                        gdis.readByte();
                        byte error = gdis.readByte();
                        switch (error){
                            case 0:
                                int gemPrice = gdis.readInt();
                                // Uses the team code of the row whose button sent the request.
                                GameManage.loadModule(new FinishPriceRequestScreen(gemPrice,teamData.ncode));
                                break;
                            case 1:
                                MessageBox.getInstance().sendMessage("发生异常！！");
                                break;
                            case 7:
                                MessageBox.getInstance().sendMessage("队伍不存在");
                                break;
                            case 11:
                                MessageBox.getInstance().sendMessage("队伍不在远征中");
                                break;
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Config.UnlockScreen();
                }
            }

            private class FinishPriceRequestScreen extends RequestScreen{

                private int price;
                private long teamCode;

                public FinishPriceRequestScreen(int price,long teamCode) {
                    this.price = price;
                    this.teamCode = teamCode;
                    super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
                }

                @Override
                protected String getContext() {
                    return new StringBuffer()
                            .append("立即完成远征$")
                            .append("价格：¤6666cc").append(price).append("宝石").toString();
                }

                @Override
                protected void confirm() {
                    // The dialog is removed before sending; FinishReply handles the outcome.
                    GameManage.remove(this);
                    Config.lockScreen();
                    try {
                        GameManage.net.addReply(new FinishReply());
                        SendStream send = new SendStream();
                        GameDataOutputStream gdos = send.getGdos();
                        gdos.writeByte((byte)11);
                        gdos.writeLong(teamCode);
                        send.send((byte)-37);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.UnlockScreen();
                    }
                }

                @Override
                protected void cancel() {
                    GameManage.remove(this);
                }

                private class FinishReply implements NetReply{

                    @Override
                    public String getKey() {
                        return String.valueOf(219);
                    }

                    /**
                     * Code 0 reloads the whole list, which rebuilds this row from the team's new
                     * state; code 2 opens the not-enough-gem screen, and the other listed codes
                     * show a message.
                     */
                    @Override
                    public void readData(ByteArrayInputStream bis) {
                        GameManage.net.removeReply(getKey());
                        try {
                            GameDataInputStream gdis = new GameDataInputStream(bis);
                            gdis.readByte();
                            byte error = gdis.readByte();
                            switch (error){
                                case 0:
                                    GameManage.remove(FinishPriceRequestScreen.this);
                                    ExpeditionScreen.this.refresh();
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("未知错误");
                                    break;
                                case 2:
                                    GameManage.loadModule(new NotEnoughGemScreen(1));
                                    break;
                                case 7:
                                    MessageBox.getInstance().sendMessage("队伍不存在");
                                    break;
                                case 11:
                                    MessageBox.getInstance().sendMessage("队伍不在远征中");
                                    break;
                            }
                            gdis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Config.UnlockScreen();
                    }
                }
            }
        }

        /**
         * Hands the editor this row's team index and its own role and skill slot arrays, and
         * closes the list screen.
         */
        private class EditorBtn extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_editor.png",7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                GameManage.remove(ExpeditionScreen.this);
                GameManage.loadModule(new ExpeditionEditorScreen(teamIndex,role,skillRect));
            }
        }

        /**
         * Resends the last stored setup of this team without opening the editor.
         */
        private class OneKeyButton extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_onekey.png",7);
            }

            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                sendEditor();
            }

            /**
             * Loads map from record slot 1 and role and skill codes from slots 2 and 3, the slots
             * RewardBtn.saveTeamData fills, passing 0 and null as defaults. Both code arrays are
             * required; if either is null a message is shown and neither a lock nor a request
             * happens. The body is sub-command 2, team index, role count and codes, skill count
             * and codes, then the map.
             */
            private void sendEditor(){
                String rmsKey = Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex;
                byte map = Record.loadDate(rmsKey, (byte) 0, 1);
                long[] roleCode = Record.loadDate(rmsKey, (long[]) null, 2);
                long[] skillCode = Record.loadDate(rmsKey, (long[]) null, 3);
                if ( roleCode != null && skillCode != null){
                    try {
                        Config.lockScreen();
                        SendStream send = new SendStream();
                        GameDataOutputStream gdos = send.getGdos();
                        gdos.writeByte((byte)2);
                        gdos.writeByte((byte)teamIndex);
                        // Each count goes out as a single byte ahead of its longs; the reply
                        // handler is registered just before send.
                        gdos.writeByte(roleCode.length);
                        for (int j = 0; j < roleCode.length; j++) {
                            gdos.writeLong(roleCode[j]);
                        }
                        gdos.writeByte(skillCode.length);
                        for (int j = 0; j < skillCode.length; j++) {
                            gdos.writeLong(skillCode[j]);
                        }
                        gdos.writeByte(map);
                        GameManage.net.addReply(new ExpeditionEditorReply());
                        send.send((byte)-37);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.UnlockScreen();
                    }
                }else {
                    MessageBox.getInstance().sendMessage("重组错误，请检查后重试");
                }
            }

            private class ExpeditionEditorReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                /**
                 * Code 0 reloads the list; code 3 opens the not-enough-gem screen with 0, and the
                 * other listed codes show a message. Unlisted codes only unlock the screen.
                 */
                @Override
                public void readData(ByteArrayInputStream bis) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bis);
                        gdis.readByte();
                        byte error = gdis.readByte();
                        switch (error){
                            case 0:
                                ExpeditionScreen.this.refresh();
                                break;
                            case 1:
                                MessageBox.getInstance().sendMessage("编辑队伍失败");
                                break;
                            case 3:
                                GameManage.loadModule(new NotEnoughGemScreen(0));
                                break;
                            case 5:
                                MessageBox.getInstance().sendMessage("佣兵信息错误");
                                break;
                            case 6:
                                MessageBox.getInstance().sendMessage("地图信息错误");
                                break;
                            case 7:
                                MessageBox.getInstance().sendMessage("队伍信息错误");
                                break;
                            case 9:
                                MessageBox.getInstance().sendMessage("出战佣兵数量异常");
                                break;
                            case 10:
                                MessageBox.getInstance().sendMessage("该队伍正在远征中");
                                break;
                            case 14:
                                MessageBox.getInstance().sendMessage("特技信息错误");
                                break;
                            case 15:
                                MessageBox.getInstance().sendMessage("特技不存在");
                                break;
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Config.UnlockScreen();
                }
            }

        }

        private class RewardBtn extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_include.png",7);
            }

            /**
             * Asks for the finished team's rewards with sub-command 7 and the team code; nothing
             * happens on a row without team data.
             */
            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                if (teamData == null){
                    return;
                }
                try {
                    Config.lockScreen();
                    GameManage.net.addReply(new GetRewardReply());
                    SendStream send = new SendStream();
                    GameDataOutputStream gdos = send.getGdos();
                    gdos.writeByte((byte)7);
                    gdos.writeLong(teamData.ncode);
                    send.send((byte)-37);
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
            }

            private class GetRewardReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                @Override
                public void readData(ByteArrayInputStream bis) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bis);
                        gdis.readByte();
                        byte error = gdis.readByte();
                        switch (error){
                            case 0:
                                Vector props = new Vector();
                                // Success layout: experience, a short count of props with seven
                                // fields each, a boolean followed by an optional ability, then two
                                // ints handed on as mp and lv.
                                int exp = gdis.readInt();
                                // The short itself is the loop counter, so a count of 0 or less
                                // reads no props.
                                for(short i = gdis.readShort(); i > 0; i--){
                                    Prop prop = new Prop();
                                    prop.setCode(gdis.readInt());
                                    prop.setName(gdis.readUTF());
                                    prop.setIconCode(gdis.readInt());
                                    prop.setType(gdis.readByte());
                                    prop.setId(gdis.readShort());
                                    prop.setAmounts(gdis.readShort());
                                    prop.setExplain(gdis.readUTF());
                                    prop.create();
                                    props.addElement(prop);
                                }
                                ExAbility ability = null;
                                if (gdis.readBoolean()){
                                    ability = new ExAbility();
                                    ability.setCode(gdis.readLong());
                                    ability.setName(gdis.readUTF());
                                    ability.setSerical(gdis.readShort());
                                    ability.create();
                                }
                                int mp = gdis.readInt();
                                int lv = gdis.readInt();
                                GameManage.loadModule(new RewardsListScreen(props,teamData.ncode,mp,lv,exp,ability));
                                // The setup that earned these rewards is stored so the one-key
                                // button can resend it later.
                                saveTeamData(teamData);
                                break;
                            case 1:
                                MessageBox.getInstance().sendMessage("收取失败！！");
                                break;
                            case 7:
                                MessageBox.getInstance().sendMessage("队伍不存在");
                                break;
                            case 10:
                                MessageBox.getInstance().sendMessage("队伍正在远征中");
                                break;
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Config.UnlockScreen();
                }
            }

            /**
             * Stores map in record slot 1, member codes in slot 2 and ability codes in slot 3
             * under the key account&server&role&teamIndex; unlock() tests this key and
             * OneKeyButton.sendEditor reads the same slots. Example: three members and no
             * abilities give a 3-element role array and an empty skill array.
             */
            public void saveTeamData(ExpeditionTeamData expeditionTeamData) {
                String rmsKey = Begin.getAccountName() + "&" + Begin.serverName + "&" + MapManage.role.name + "&" + teamIndex;
                long[] roleCodes = new long[expeditionTeamData.members.size()];
                for (int i = 0; i < expeditionTeamData.members.size(); i++) {
                    roleCodes[i] = ((Mercenary)expeditionTeamData.members.elementAt(i)).getnCode();
                }
                long[] skillCodes = new long[expeditionTeamData.abilityList.size()];
                for (int i = 0; i < expeditionTeamData.abilityList.size(); i++) {
                    skillCodes[i] = ((ExAbility)expeditionTeamData.abilityList.elementAt(i)).getCode();
                }
                Record.saveDate(rmsKey, expeditionTeamData.map, 1);
                Record.saveDate(rmsKey, roleCodes, 2);
                Record.saveDate(rmsKey, skillCodes, 3);
            }
        }

        private class UnlockBtn extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_btn_unlock.png",7);
            }

            /**
             * Row unlocking reuses the slot flow with type 0 and position 1; the screen stays
             * locked until the price reply.
             */
            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                Config.lockScreen();
                new SelectedUnlockModeScreen(teamIndex,0,1);
            }
        }

        /**
         * Two-step unlock dialog: the constructor only sends the price query, and AskPriceReply
         * loads this module after init() has built askFrame, so paint never meets a null frame.
         * Callers lock the screen before constructing it.
         */
        private class SelectedUnlockModeScreen extends Module{
            private AskFrame askFrame;
            private int teamIndex;
            private int type;
            private int amount;
            private int goldPrice;
            private int prestigePrice;
            private int gemPrice;

            public SelectedUnlockModeScreen(int teamIndex,int type,int amount) {
                this.teamIndex = teamIndex;
                this.type = type;
                this.amount = amount;
                try {
                    GameManage.net.addReply(new AskPriceReply());
                    SendStream send = new SendStream();
                    GameDataOutputStream gdos = send.getGdos();
                    // Bytes: sub-command 3, team index, type, position; the callers pass type 0
                    // for the row, 1 for a role slot and 2 for a skill slot.
                    gdos.writeByte((byte)3);
                    gdos.writeByte((byte)teamIndex);
                    gdos.writeByte(type);
                    gdos.writeByte(amount);
                    send.send((byte)-37);
                } catch (Exception e) {
                    e.printStackTrace();
                    Config.UnlockScreen();
                }
            }

            /**
             * Keeps the three prices for the payment step and builds the choice text: gold with
             * prestige together, or gems.
             */
            private void init(int goldPrice,int prestigePrice,int gemPrice){
                this.goldPrice = goldPrice;
                this.prestigePrice = prestigePrice;
                this.gemPrice = gemPrice;
                StringBuffer buffer = new StringBuffer();
                buffer.append("解锁该项需：$");
                buffer.append("¤FFD700").append(goldPrice).append("金币").append("、");
                buffer.append("¤DDA0DD").append(prestigePrice).append("声望").append("¤FFFFFF");
                buffer.append("    或    ");
                buffer.append("¤6666CC").append(gemPrice).append("宝石");
                askFrame = new AskFrame(buffer.toString());
            }

            @Override
            public void paint(Graphics g) {
                askFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
                askFrame.paint(g);
            }

            @Override
            public void pointerPressed(int x, int y) {
                askFrame.pointerPressed(x, y);
            }

            @Override
            public void pointerReleased(int x, int y) {
                askFrame.pointerReleased(x, y);
            }

            private class AskPriceReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                /**
                 * This reply has no error byte: after the leading byte come the gold, prestige and
                 * gem ints, read in that order because Java evaluates the arguments left to right.
                 */
                @Override
                public void readData(ByteArrayInputStream bis) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bis);
                        gdis.readByte();
                        SelectedUnlockModeScreen.this.init(gdis.readInt(),gdis.readInt(),gdis.readInt());
                        GameManage.loadModule(SelectedUnlockModeScreen.this);
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Config.UnlockScreen();
                }
            }

            private class AskFrame extends TripleAskFrame{

                public AskFrame(String str) {
                    super(str);
                }

                @Override
                public Image getFirstBtnImage() {
                    return getImage("word_normal.png",7);
                }

                @Override
                public Image getSecondBtnImage() {
                    return getImage("word_gem.png",7);
                }

                /**
                 * The first button pays with gold and prestige (isnormal true), the second with
                 * gems (false); both close this dialog and open the confirmation.
                 */
                @Override
                public void firstEvent() {
                    GameManage.remove(SelectedUnlockModeScreen.this);
                    GameManage.loadModule(new PayAskRequestScreen(teamIndex,type,amount,goldPrice,prestigePrice,gemPrice,true));
                }

                @Override
                public void secondEvent() {
                    GameManage.remove(SelectedUnlockModeScreen.this);
                    GameManage.loadModule(new PayAskRequestScreen(teamIndex,type,amount,goldPrice,prestigePrice,gemPrice,false));
                }

                @Override
                public void cancelEvent() {
                    GameManage.remove(SelectedUnlockModeScreen.this);
                }
            }
        }

        /**
         * Shows the row unlock cost. Items are stored as gem, separator word, prestige, gold, and
         * paint places each one left of the previous, so they read gold, prestige, separator, gem
         * from left to right. A price of 0 or less is left out, while the separator is always
         * added.
         */
        private class UnlockTeamPricePlane extends JObject{

            private ImageObject priceTip;
            private ImageObject priceLine;
            private Vector prices;

            public UnlockTeamPricePlane(int prestigePrice,int goldPrice,int gemPrice) {
                initialization(x, y, 400, 72, anchor);
                priceTip = new ImageObject(getImage("word_title_unlock_price.png",7));
                priceLine = new ImageObject(getImage("line5.png",5));
                CString cs = new CString(Config.FONT_20,"或");
                cs.setInsideColor(0xffffff);
                prices = new Vector();
                if (gemPrice > 0){
                    prices.addElement(new GemPrice(gemPrice));
                }
                prices.addElement(cs);
                if (prestigePrice > 0){
                    prices.addElement(new PrestigePrice(prestigePrice));
                }
                if (goldPrice > 0){
                    prices.addElement(new GoldPrice(goldPrice));
                }
            }

            @Override
            public void paint(Graphics g) {
                priceTip.position(getRight() - 16, getTop(), 24);
                priceTip.paint(g);
                priceLine.position(priceTip.getRight(), priceTip.getBottom() + 10, 24);
                priceLine.paint(g);
                if (!prices.isEmpty()){
                    JObject object = (JObject) prices.firstElement();
                    object.position(getRight() - 24, priceLine.getBottom() + 10, 24);
                    object.paint(g);
                    for(int i = 1; i < prices.size(); i++){
                        JObject price = (JObject) prices.elementAt(i);
                        JObject previous = (JObject) prices.elementAt(i - 1);
                        // Each item sits 16 pixels left of the previous item's left edge, on the
                        // previous item's vertical centre.
                        price.position(previous.getLeft() - 16, previous.getMiddleY(), 10);
                        price.paint(g);
                    }
                }
            }
        }

        /**
         * Parses the full mercenary record for checkMercenaryInfo and opens MercenaryInfoScreen;
         * every value is read by position, so the field order must match the server's exactly.
         */
        private class WarehouseMercenaryInfoReply implements NetReply{

            @Override
            public String getKey() {
                return String.valueOf(67);
            }

            @Override
            public void readData(ByteArrayInputStream bis) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bis);
                    gdis.readByte();
                    byte error = gdis.readByte();
                    switch (error){
                        case 0:
                            Mercenary mercenary = new Mercenary();
                            mercenary.setId(gdis.readInt());
                            mercenary.setName(gdis.readUTF());
                            // The action array length comes from one byte ahead of its ints.
                            int[] actionData = new int[gdis.readByte()];
                            for (int i = 0; i < actionData.length; i++) {
                                actionData[i] = gdis.readInt();
                            }
                            mercenary.setActionData(actionData);
                            mercenary.setStr(gdis.readInt());
                            mercenary.setCon(gdis.readInt());
                            mercenary.setSpi(gdis.readInt());
                            mercenary.setWis(gdis.readInt());
                            mercenary.setAgi(gdis.readInt());
                            mercenary.setLuk(gdis.readInt());
                            mercenary.setConstellation(gdis.readUTF());
                            mercenary.setJob(JobData.getJobType(gdis.readUTF()));
                            mercenary.setType(gdis.readByte());
                            mercenary.setLevel(gdis.readByte());
                            mercenary.setExp(gdis.readInt());
                            mercenary.setNextexp(gdis.readInt());
                            mercenary.setHp(gdis.readInt());
                            mercenary.setMaxhp(gdis.readInt());
                            mercenary.setMp(gdis.readInt());
                            mercenary.setMaxmp(gdis.readInt());
                            mercenary.setAtk(gdis.readShort());
                            mercenary.setDef(gdis.readShort());
                            mercenary.setMag(gdis.readShort());
                            mercenary.setInv(gdis.readShort());
                            mercenary.setHit(gdis.readShort());
                            mercenary.setAvo(gdis.readShort());
                            mercenary.setRat(gdis.readShort());
                            // These nine values arrive as ints and are narrowed to short, keeping
                            // only the low 16 bits.
                            mercenary.setLoa((short)gdis.readInt());
                            mercenary.setPar((short)gdis.readInt());
                            mercenary.setCtk((short)gdis.readInt());
                            mercenary.setSwi((short)gdis.readInt());
                            mercenary.setFoc((short)gdis.readInt());
                            mercenary.setMed((short)gdis.readInt());
                            mercenary.setSna((short)gdis.readInt());
                            mercenary.setCom((short)gdis.readInt());
                            mercenary.setEve((short)gdis.readInt());
                            // skill data is not shown here, it is only skipped
                            byte skillSize = gdis.readByte();
                            for(int i = 0; i < skillSize; i++){
                                gdis.readShort();
                            }
                            skillSize = gdis.readByte();
                            for(int i = 0; i < skillSize; i++){
                                gdis.readShort();
                                gdis.readByte();
                                gdis.readInt();
                                gdis.readInt();
                                gdis.readByte();
                            }
                            // The third skipped list is counted by a short and the fourth by a
                            // byte read into the same variable; reading every skipped field keeps
                            // the growth values that follow aligned.
                            short skillSize2 = gdis.readShort();
                            for(int i = 0; i < skillSize2; i++){
                                gdis.readShort();
                            }
                            skillSize2 = gdis.readByte();
                            for(int i = 0; i < skillSize2; i++){
                                gdis.readShort();
                                gdis.readByte();
                                gdis.readByte();
                            }
                            mercenary.setGrowthStr(gdis.readShort());
                            mercenary.setGrowthCon(gdis.readShort());
                            mercenary.setGrowthSpi(gdis.readShort());
                            mercenary.setGrowthWis(gdis.readShort());
                            mercenary.setGrowthAgi(gdis.readShort());
                            mercenary.setGrowthLuk(gdis.readShort());
                            mercenary.setLoyalty(gdis.readByte());
                            mercenary.setWater(gdis.readInt());
                            mercenary.setFire(gdis.readInt());
                            mercenary.setWind(gdis.readInt());
                            mercenary.setSoil(gdis.readInt());
                            // Equipment lands in a six-entry array at the index ItemData.getSide
                            // gives for its category, so two items with the same side leave only
                            // the later one and sides without an item stay null.
                            Equipment[] equipment = new Equipment[6];
                            byte equipmentNum = gdis.readByte();
                            for (byte j = 0; j < equipmentNum; j++){
                                Equipment equipment1 = new Equipment();
                                equipment1.setCode(gdis.readInt());
                                equipment1.setName(gdis.readUTF());
                                equipment1.setType(gdis.readByte());
                                // & 0xff reads the amount as unsigned: a byte of -1 becomes 255.
                                equipment1.setAmounts(gdis.readByte() & 0xff);
                                equipment1.setIconCode(gdis.readInt());
                                equipment1.setFunction(gdis.readByte());
                                equipment1.setGrade(gdis.readByte());
                                equipment1.setSellPrice(gdis.readShort());
                                equipment1.setEquiplevel(gdis.readByte());
                                equipment1.setSlot(gdis.readByte());
                                equipment1.setAtk(gdis.readShort());
                                equipment1.setMag(gdis.readShort());
                                equipment1.setDef(gdis.readShort());
                                equipment1.setInv(gdis.readShort());
                                equipment1.setCri(gdis.readShort());
                                equipment1.setHit(gdis.readShort());
                                equipment1.setAvo(gdis.readShort());
                                equipment1.setRat(gdis.readShort());
                                equipment1.setStr(gdis.readShort());
                                equipment1.setCon(gdis.readShort());
                                equipment1.setSpi(gdis.readShort());
                                equipment1.setWis(gdis.readShort());
                                equipment1.setAgi(gdis.readShort());
                                equipment1.setLuk(gdis.readShort());
                                equipment1.setCate(gdis.readByte());
                                equipment1.setDurable(gdis.readShort());
                                equipment1.setMaxDurable(gdis.readShort());
                                equipment1.create();
                                equipment[ItemData.getSide(equipment1.getCate())] = equipment1;
                            }
                            // Only error code 0 builds the screen; any other code just reaches the
                            // unlock below.
                            gdis.close();
                            MercenaryInfoScreen screen = new MercenaryInfoScreen(mercenary);
                            screen.addEquipment(equipment);
                            GameManage.loadModule(screen);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }

        /**
         * Plays the button sound and does nothing else on action.
         */
        private class BattleBtn extends GlassButton{

            @Override
            public Image getWordImage() {
                return getImage("word_battle.png",7);
            }
            @Override
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            }
        }
    }

    /**
     * Lists a finished team's rewards and lets the player take all of them, take a selection, or
     * give up the rest. The plate is 96 pixels taller when an ability was won: 280 without one,
     * 376 with one.
     */
    private class RewardsListScreen extends Module{
        private Plate plate;
        private ExAbility ability;
        private long teamCode;
        public RewardsListScreen(Vector props,long teamCode,int mp,int lv,int exp,ExAbility ability) {
            this.ability = ability;
            this.teamCode = teamCode;
            plate = new Plate(280 + (ability == null ? 0 : 96),mp,lv,exp);
            // addAbility runs after init, so the ability takes the first list position ahead of
            // the props; later init calls put it back there.
            plate.center.init(props);
            plate.center.addAbility(ability);
        }

        @Override
        public void paint(Graphics g) {
            plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
            plate.paint(g);
        }

        @Override
        public void pointerPressed(int x, int y) {
            // Presses outside the plate are ignored; releases and drags are always passed on so a
            // press that started inside can complete.
            if (plate.collideWish(x, y)){
                plate.pointerPressed(x, y);
            }
        }

        @Override
        public void pointerReleased(int x, int y) {
            plate.pointerReleased(x, y);
        }

        @Override
        public void pointerDragged(int x, int y) {
            plate.pointerDragged(x, y);
        }

        private class Plate extends InfoPlate{

            private MultipleChoice multipleChoice;
            public Center center = new Center();

            public Plate(int height,int mp,int lv,int exp) {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, height, 3);
                setTitle(new Title());
                setContext(center);
                setOnCloseListener(new EventConnect() {
                    @Override
                    public void action() {
                        // props holds only material rows, so a won ability alone does not block
                        // closing. With no props left, closing just reloads the expedition list;
                        // otherwise ExitRequestScreen asks first.
                        if (center.props.isEmpty()){
                            GameManage.remove(RewardsListScreen.this);
                            ExpeditionScreen.this.refresh();
                        }else {
                            GameManage.loadModule(new ExitRequestScreen());
                        }
                    }
                });
                setBottomContext(new ImageObject(null));
                CString cs = new CString(Config.FONT_20,"远征所得经验："+exp);
                cs.setInsideColor(0xffffff);
                setLeftBottomContext(cs);
                addFunctionBtn(new IncludeBtn());
                addFunctionBtn(new AllIncludeBtn());
                addFunctionBtn(new PackBtn());
            }

            /**
             * The shared background is drawn before the plate on every frame.
             */
            @Override
            public void paint(Graphics g) {
                Config.renderBackGround(g);
                super.paint(g);
            }

            private class AllIncludeBtn extends GlassButton{

                @Override
                public Image getWordImage() {
                    return getImage("word_allinclude.png",7);
                }

                /**
                 * Takes every listed prop: sub-command 8, team code, a short count and one int
                 * code per MaterialRect in props; the ability is never in this list.
                 */
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    Config.lockScreen();
                    try {
                        GameManage.net.addReply(new IncludeReply());
                        SendStream send = new SendStream();
                        GameDataOutputStream gdos = send.getGdos();
                        gdos.writeByte((byte)8);
                        gdos.writeLong(teamCode);
                        int size = center.props.size();
                        gdos.writeShort(size);
                        for (int i = 0; i < size; i++) {
                            Prop selectedProp = ((MaterialRect)center.props.elementAt(i)).getProp();
                            gdos.writeInt(selectedProp.getCode());
                        }
                        send.send((byte)-37);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.UnlockScreen();
                    }
                }
            }

            private class IncludeBtn extends GlassButton{

                @Override
                public Image getWordImage() {
                    return getImage("word_include.png",7);
                }

                /**
                 * Enters selection mode: the plate buttons become Cancel and Confirm, and a
                 * MultipleChoice over the current props is created once; while it exists, tapping
                 * a prop toggles its choice instead of showing details.
                 */
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    removeAllButtons();
                    addFunctionBtn(new CancelBtn());
                    addFunctionBtn(new ConfirmBtn());
                    if (multipleChoice == null){
                        multipleChoice = new MultipleChoice();
                        for(int i = 0; i < center.props.size(); i++){
                            multipleChoice.add((MaterialRect) center.props.elementAt(i));
                        }
                    }
                }
            }

            private class ConfirmBtn extends GlassButton{

                @Override
                public Image getWordImage() {
                    return getImage("word_confirm.png",7);
                }

                /**
                 * Sends the same take request as AllIncludeBtn but only for the chosen props, then
                 * returns the plate to normal mode before the reply arrives. From here on the
                 * close listener always asks for confirmation, whatever props holds.
                 */
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    Config.lockScreen();
                    if (multipleChoice != null){
                        Vector props = multipleChoice.getChoices();
                        try {
                            GameManage.net.addReply(new IncludeReply());
                            SendStream send = new SendStream();
                            GameDataOutputStream gdos = send.getGdos();
                            gdos.writeByte((byte)8);
                            gdos.writeLong(teamCode);
                            int size = props.size();
                            gdos.writeShort(size);
                            for (int i = 0; i < size; i++) {
                                Prop selectedProp = ((MaterialRect)props.elementAt(i)).getProp();
                                gdos.writeInt(selectedProp.getCode());
                            }
                            send.send((byte)-37);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Config.UnlockScreen();
                        }
                    }
                    removeAllButtons();
                    setOnCloseListener(new EventConnect() {
                        @Override
                        public void action() {
                            GameManage.loadModule(new ExitRequestScreen());
                        }
                    });
                    addFunctionBtn(new IncludeBtn());
                    addFunctionBtn(new AllIncludeBtn());
                    addFunctionBtn(new PackBtn());
                    multipleChoice = null;
                }
            }

            private class CancelBtn extends GlassButton{

                @Override
                public Image getWordImage() {
                    return getImage("word_cancel.png",7);
                }

                /**
                 * Leaves selection mode without a request: restores the normal buttons and close
                 * listener, clears the selection mark on every prop and drops the MultipleChoice.
                 */
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    removeAllButtons();
                    setOnCloseListener(new EventConnect() {
                        @Override
                        public void action() {
                            GameManage.loadModule(new ExitRequestScreen());
                        }
                    });
                    addFunctionBtn(new IncludeBtn());
                    addFunctionBtn(new AllIncludeBtn());
                    addFunctionBtn(new PackBtn());
                    int size = center.props.size();
                    for(int i = 0; i < size; i++){
                        ((MaterialRect)center.props.elementAt(i)).choiceClear();
                    }
                    multipleChoice = null;
                }
            }

            private class PackBtn extends GlassButton{

                @Override
                public Image getWordImage() {
                    return getImage("word_pack.png",7);
                }

                /**
                 * Opens the bag screen on top; the reward list stays loaded underneath.
                 */
                @Override
                public void action() {
                    OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                    GameManage.loadModule(new BaseScreen(BaseScreen.PROP));
                }
            }

            /**
             * Sized to its own text so the plate can lay it out; the text is centred in that box
             * on each paint.
             */
            private class Title extends JObject{

                private CString cs;
                public Title() {
                    cs = new CString(Config.FONT_BLOD_ITALIC_28, "● 远征报告");
                    cs.setInsideColor(0xffffff);
                    initialization(x, y, cs.getWidth(), cs.getHeight(), anchor);
                }

                @Override
                public void paint(Graphics g) {
                    cs.position(getMiddleX(), getMiddleY(), 3);
                    cs.paint(g);
                }
            }

            /**
             * Holds the reward list. props mirrors the MaterialRect rows only, which the take and
             * close logic read; the ability cell is in the list but never in props.
             */
            private class Center extends JObject{
                private List list;
                private Vector props;
                private AbilityObject abilityObject;
                public Center() {
                    // Sized from the plate, 48 pixels narrower and 120 shorter, so the plate
                    // height chosen in RewardsListScreen decides how many rows fit.
                    initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 120, anchor);
                    list = new List(getWidth(), getHeight());
                    props = new Vector();
                }

                /**
                 * Rebuilds both the list and props from a fresh Prop vector, as after a partial
                 * take; an ability added earlier is put back at index 0.
                 */
                public void init(Vector ps){
                    list.removeAllElements();
                    props.removeAllElements();
                    for(int i = 0; i < ps.size(); i++){
                        Prop selectedProp = (Prop) ps.elementAt(i);
                        MaterialRect rect = new MaterialRect();
                        rect.add(selectedProp);
                        list.addOption(rect);
                        props.addElement(rect);
                    }
                    if (abilityObject != null){
                        list.insterOption(abilityObject,0);
                    }
                }

                public void addAbility(ExAbility ability){
                    if (ability != null){
                        abilityObject = new AbilityObject(72,72);
                        abilityObject.add(ability);
                        list.insterOption(abilityObject,0);
                    }
                }

                @Override
                public void paint(Graphics g) {
                    list.position(getMiddleX(), getMiddleY(), 3);
                    list.paint(g);
                }

                @Override
                public void pointerPressed(int x, int y) {
                    if (list.collideWish(x, y)){
                        list.pointerPressed(x, y);
                    }
                }

                @Override
                public void pointerReleased(int x, int y) {
                    list.pointerReleased(x, y);
                }

                @Override
                public void pointerDragged(int x, int y) {
                    list.pointerDragged(x, y);
                }

                private class List extends PropComponentList{

                    public List(int width, int height) {
                        super(width, height);
                        super.setRowDes(4);
                        super.setColDes(12);
                    }

                    /**
                     * Tap handling order: the ability cell always shows its info; in selection
                     * mode a prop tap toggles its choice; otherwise a prop with data shows its
                     * details.
                     */
                    @Override
                    protected void action(PropShellConnect connect) {
                        if (connect instanceof AbilityObject){
                            ExAbility ability = ((AbilityObject) connect).getData();
                            GameManage.loadModule(new ExItemInfoScreen(ability.getIcon(),ability.getName(),ability.getExplain()));
                        }else if (multipleChoice != null){
                            if (connect.hasSelected()) {
                                multipleChoice.cancel(connect);
                            } else {
                                multipleChoice.choice(connect);
                            }
                        }else {
                            if (connect.getProp() != null) {
                                Image image = connect.getProp().getIcon();
                                String name = connect.getProp().getName();
                                String explain = connect.getProp().getExplain();
                                GameManage.loadModule(new ExItemInfoScreen(image, name, explain));
                            }
                        }
                    }

                }
            }

            private class IncludeReply implements NetReply{

                @Override
                public String getKey() {
                    return String.valueOf(219);
                }

                /**
                 * On success the server sends the props still left to take, then the bag amount
                 * and its limit. An empty remainder closes the list, reloads the expedition list
                 * and plays the success sound; otherwise the list is rebuilt from the remainder
                 * and, once amount reaches limit (for example 40 of 40), a bag-full message
                 * appears.
                 */
                @Override
                public void readData(ByteArrayInputStream bis) {
                    GameManage.net.removeReply(getKey());
                    try {
                        GameDataInputStream gdis = new GameDataInputStream(bis);
                        gdis.readByte();
                        byte error = gdis.readByte();
                        switch (error){
                            case 0:
                                Vector vector = new Vector();
                                short num = gdis.readShort();
                                for(int i = 0; i < num; i++){
                                    Prop rwProp = new Prop();
                                    rwProp.setCode(gdis.readInt());
                                    rwProp.setName(gdis.readUTF());
                                    rwProp.setIconCode(gdis.readInt());
                                    rwProp.setType(gdis.readByte());
                                    rwProp.setId(gdis.readShort());
                                    rwProp.setAmounts(gdis.readShort());
                                    rwProp.setExplain(gdis.readUTF());
                                    rwProp.create();
                                    vector.addElement(rwProp);
                                }
                                int amount = gdis.readInt();
                                int limit = gdis.readInt();
                                if (vector.isEmpty()){
                                    GameManage.remove(RewardsListScreen.this);
                                    ExpeditionScreen.this.refresh();
                                    OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                                }else {
                                    RewardsListScreen.this.plate.center.init(vector);
                                    if (amount >= limit){
                                        MessageBox.getInstance().sendMessage("您的背包满了");
                                    }
                                }
                                break;
                            case 1:
                                MessageBox.getInstance().sendMessage("收取失败！！");
                                break;
                            case 7:
                                MessageBox.getInstance().sendMessage("队伍不存在");
                                break;
                            case 10:
                                MessageBox.getInstance().sendMessage("队伍正在远征中");
                                break;
                        }
                        gdis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Config.UnlockScreen();
                }
            }

            private class ExitRequestScreen extends RequestScreen{

                public ExitRequestScreen() {
                    super.init(GameCanvas.width >> 1,GameCanvas.height >> 1, 3);
                }

                @Override
                protected String getContext() {
                    return "还有未收取的战利品，是否放弃并关闭界面$¤ffff00（小贴士：放弃战利品不可再找回）";
                }

                /**
                 * Sub-command 9 with the team code confirms giving up the untaken rewards; on code
                 * 0 the reply closes the reward list and reloads the expedition list.
                 */
                @Override
                protected void confirm() {
                    GameManage.remove(this);
                    Config.lockScreen();
                    try {
                        GameManage.net.addReply(new ExitReply());
                        SendStream send = new SendStream();
                        GameDataOutputStream gdos = send.getGdos();
                        gdos.writeByte((byte)9);
                        gdos.writeLong(teamCode);
                        send.send((byte)-37);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Config.UnlockScreen();
                    }
                }

                @Override
                protected void cancel() {
                    GameManage.remove(this);
                }

                private class ExitReply implements NetReply{

                    @Override
                    public String getKey() {
                        return String.valueOf(219);
                    }

                    @Override
                    public void readData(ByteArrayInputStream bis) {
                        GameManage.net.removeReply(getKey());
                        try {
                            GameDataInputStream gdis = new GameDataInputStream(bis);
                            gdis.readByte();
                            byte error = gdis.readByte();
                            switch (error){
                                case 0:
                                    GameManage.remove(RewardsListScreen.this);
                                    ExpeditionScreen.this.refresh();
                                    break;
                                case 1:
                                    MessageBox.getInstance().sendMessage("未知错误");
                                    break;
                                case 7:
                                    MessageBox.getInstance().sendMessage("队伍不存在");
                                    break;
                                case 10:
                                    MessageBox.getInstance().sendMessage("队伍正在远征中");
                                    break;
                            }
                            gdis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Config.UnlockScreen();
                    }
                }
            }
        }
    }

    private class PayAskRequestScreen extends RequestScreen{
        private int teamIndex;
        private int type;
        private int amount;
        private int goldPrice;
        private int prestigePrice;
        private int gemPrice;
        private boolean isnormal;

        /**
         * Final payment confirmation for any unlock; it carries the team index, type and position
         * from SelectedUnlockModeScreen and shows only the price of the chosen mode.
         */
        public PayAskRequestScreen(int teamIndex,int type,int amount,int goldPrice,int prestigePrice,int gemPrice,boolean isnormal) {
            this.teamIndex = teamIndex;
            this.type = type;
            this.amount = amount;
            this.goldPrice = goldPrice;
            this.prestigePrice = prestigePrice;
            this.gemPrice = gemPrice;
            this.isnormal = isnormal;
            super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        }

        @Override
        protected String getContext() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("确定进行此项操作吗？$");
            buffer.append("价格：");
            if (!isnormal){
                buffer.append("¤6666CC");
                buffer.append(gemPrice).append("宝石");
            }else {
                buffer.append("¤FFD700");
                buffer.append(goldPrice).append("金币");
                buffer.append("、¤DDA0DD");
                buffer.append(prestigePrice).append("声望");
            }
            return buffer.toString();
        }

        /**
         * Sub-command 4 repeats the unlock target and appends the pay mode byte: 0 for gold and
         * prestige, 1 for gems.
         */
        @Override
        protected void confirm() {
            GameManage.remove(this);
            Config.lockScreen();
            try {
                GameManage.net.addReply(new PayReply());
                SendStream send = new SendStream();
                GameDataOutputStream gdos = send.getGdos();
                gdos.writeByte((byte)4);
                gdos.writeByte((byte)teamIndex);
                gdos.writeByte((byte)type);
                gdos.writeByte((byte)amount);
                gdos.writeByte((byte)(isnormal ? 0 : 1));
                send.send((byte)-37);
            } catch (Exception e) {
                e.printStackTrace();
                Config.UnlockScreen();
            }
        }

        @Override
        protected void cancel() {
            GameManage.remove(this);
        }

        private class PayReply implements NetReply{

            @Override
            public String getKey() {
                return String.valueOf(219);
            }

            /**
             * Code 0 reloads the list so the new row or slot shows as opened; codes 2 and 3 open
             * the not-enough-gem screen with 1 and 0; unlisted codes only unlock the screen.
             */
            @Override
            public void readData(ByteArrayInputStream bis) {
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bis);
                    gdis.readByte();
                    byte error = gdis.readByte();
                    switch (error){
                        case 0:
                            ExpeditionScreen.this.refresh();
                            MessageBox.getInstance().sendMessage("解锁成功");
                            break;
                        case 1:
                            MessageBox.getInstance().sendMessage("解锁失败！！");
                            break;
                        case 2:
                            GameManage.loadModule(new NotEnoughGemScreen(1));
                            break;
                        case 3:
                            GameManage.loadModule(new NotEnoughGemScreen(0));
                            break;
                        case 4:
                            MessageBox.getInstance().sendMessage("声望不足");
                            break;
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Config.UnlockScreen();
            }
        }
    }

    /**
     * Reveals the fighting label in four widths through a clip from its left edge: 74, 84, 95 and
     * 112 pixels. count runs 0 to 8, so each width stays for 9 paints and a full cycle takes 36
     * paints before returning to the narrowest.
     */
    private class WordEffect1 extends JObject{
        private int[] effectPosition = {74, 84, 95, 112};
        private ImageObject effect;
        private byte frame;
        private byte count;

        public WordEffect1() {
            effect = new ImageObject(getImage("word_effect_fighting.png",7));
            initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
        }
        @Override
        public void paint(Graphics g) {
            g.setClip(getLeft(),getTop(),effectPosition[frame], effect.getHeight());
            effect.position(getMiddleX(), getMiddleY(), 3);
            effect.paint(g);
            // The clip is reset right after drawing, so later painting in the frame is not cut
            // off.
            Config.resetClip(g);

            if (count < 8){
                count ++;
            }else {
                count = 0;
                if (frame < effectPosition.length - 1){
                    frame ++;
                }else {
                    frame = 0;
                }
            }
        }
    }

    /**
     * Pulses the finished label's alpha: it rises from 0 by 15 per paint to 255 (17 steps), then
     * falls by 15 to a floor of 30 (15 steps) and rises again, so after the first rise it never
     * fully fades. Alpha returns to 255 after drawing so other objects are unaffected.
     */
    private class WordEffect2 extends JObject{
        private ImageObject effect;
        private boolean fadingBack;
        private int alpha;

        public WordEffect2() {
            effect = new ImageObject(getImage("word_effect_complete.png",7));
            initialization(x, y, effect.getWidth(), effect.getHeight(), anchor);
        }

        @Override
        public void paint(Graphics g) {
            g.setAlphaValue(alpha);
            effect.position(getMiddleX(), getMiddleY(), 3);
            effect.paint(g);
            g.setAlphaValue(255);
            if (!fadingBack){
                if (alpha < 255){
                    alpha += 15;
                    alpha = Math.min(255,alpha);
                }else {
                    fadingBack = true;
                }
            }else {
                if (alpha > 30){
                    alpha -= 15;
                    alpha = Math.max(30,alpha);
                }else {
                    fadingBack = false;
                }
            }
        }
    }

    /**
     * Holder for one active team as parsed by ExpeditionListData: index picks the list row,
     * fighterLength and skillLength how many slots are open, endTime the absolute end for the
     * countdown, map 0 for no area, and state one of the STATE constants. members holds Mercenary
     * and abilityList ExAbility objects.
     */
    private class ExpeditionTeamData{
        public long ncode;
        public int index;
        public int fighterLength;
        public int skillLength;
        public long endTime;
        public byte map;
        public byte state;
        public Vector members = new Vector();
        public Vector abilityList = new Vector();

        public ExpeditionTeamData() {

        }
    }

    /**
     * Request and reply of one team-list load. The constructor registers this object and sends
     * command -37 with sub-command 0; readData fills the fields and sets finish, which
     * ExpeditionScreen.logic checks on each paint.
     */
    private class ExpeditionListData implements NetReply{
        public boolean finish;
        public int teamLimit;
        public int mercenaryLimitInTeam;
        public int skillLimitInTeam;
        public int teamActiveSize;
        public int teamUnlockGold;
        public int teamUnlockPrestige;
        public int teamUnlockGem;
        public Vector teamList = new Vector();

        public ExpeditionListData() {
            GameManage.net.addReply(this);
            try {
                // If sending throws, the exception is only printed; finish then stays false and
                // the loading overlay remains.
                GameManage.net.sendData((byte)-37,(byte)0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        @Override
        public String getKey() {
            return String.valueOf(219);
        }

        @Override
        public void readData(ByteArrayInputStream bis) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(bis);
                gdis.readByte();
                byte error = gdis.readByte();
                switch (error){
                    case 0:
                        teamLimit = gdis.readByte();
                        mercenaryLimitInTeam = gdis.readByte();
                        skillLimitInTeam = gdis.readByte();
                        teamActiveSize = gdis.readByte();
                        // The three unlock prices are in the stream only while some team slot is
                        // still locked; reading them otherwise would shift every team record.
                        if (teamActiveSize < teamLimit){
                            teamUnlockGold = gdis.readInt();
                            teamUnlockPrestige = gdis.readInt();
                            teamUnlockGem = gdis.readInt();
                        }
                        // Each active team: code, index, open fighter and skill counts, end time,
                        // map, state, then a short-counted member list and a short-counted ability
                        // list.
                        for(int i = 0; i <  teamActiveSize; i++){
                            ExpeditionTeamData teamData = new ExpeditionTeamData();
                            teamData.ncode = gdis.readLong();
                            teamData.index = gdis.readShort();
                            teamData.fighterLength = gdis.readShort();
                            teamData.skillLength = gdis.readShort();
                            teamData.endTime = gdis.readLong();
                            teamData.map = gdis.readByte();
                            teamData.state = gdis.readByte();
                            short memberSize = gdis.readShort();
                            for(int j = 0; j < memberSize; j++){
                                Mercenary mercenary = new Mercenary();
                                mercenary.setnCode(gdis.readLong());
                                mercenary.setId(gdis.readInt());
                                // Here the job comes as a byte, unlike the mercenary detail reply,
                                // which sends it as text for JobData.getJobType.
                                mercenary.setJob(gdis.readByte());
                                mercenary.setName(gdis.readUTF());
                                int[] action = new int[gdis.readByte()];
                                for (int k = 0; k < action.length; k++){
                                    action[k] = gdis.readInt();
                                }
                                mercenary.setActionData(action);
                                mercenary.setLevel(gdis.readByte());
                                mercenary.setFightPoint(gdis.readInt());
                                teamData.members.addElement(mercenary);
                            }
                            // The team is added before its abilities are read; the same object is
                            // filled afterwards, so the stored entry still ends up complete.
                            teamList.addElement(teamData);
                            short abilitySize = gdis.readShort();
                            for(int j = 0; j < abilitySize; j++){
                                ExAbility extraTraits = new ExAbility();
                                extraTraits.setCode(gdis.readLong());
                                extraTraits.setName(gdis.readUTF());
                                extraTraits.setTeamCode(gdis.readLong());
                                extraTraits.setSerical(gdis.readShort());
                                extraTraits.setState(gdis.readByte());
                                extraTraits.create();
                                teamData.abilityList.addElement(extraTraits);
                            }
                        }
                        break;
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish is set whatever happened, so a nonzero error code or a read exception also
            // ends loading; the fields then keep what was read, zero by default, and the list gets
            // no rows.
            finish = true;
        }
    }
}
