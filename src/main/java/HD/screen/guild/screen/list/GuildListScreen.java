/*
 * Shows a paged list of guilds fetched from the server and lets the player apply to join one.
 * Building the screen creates a Data object, which registers a reply handler and sends the list
 * request at once. While that request is pending, a Later overlay is painted and all pointer input
 * is dropped. Each paint polls Data.finish; once it is set, the overlay is cleared and any
 * received GuildData array becomes GuildComponent rows in Center's list, six per page. Each row's
 * apply button sends a join request and registers GuildApplyReply, which swaps the button for an
 * applied label on success or shows a message box on refusal.
 */
package HD.screen.guild.screen.list;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildListScreen extends engineModule.Module {

    /**
     * Horizontal centre offsets of the five columns, measured from the left edge. The header
     * images in Center and the five text fields of every GuildComponent both use these values, so
     * the header and the rows line up.
     */
    private final int SIDE[] = { 64, 176, 276, 384, 504 };
    private Plate plate;
    /**
     * Loading overlay. It is non-null until the guild list has been handled and null from then on.
     */
    private Later later;
    private Data data;

    public GuildListScreen() {
        plate = new Plate();
        later = new Later();
        data = new Data();
    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        plate.paint(g);
        // logic runs after the plate is drawn. On the frame the list arrives, the overlay is
        // already gone, but the rows first appear on the next paint.
        logic();
        if (later != null) {
            later.paint(g);
        }
    }

    private void logic() {
        // This branch runs only once, because clearing later both stops the overlay and makes the
        // condition false afterwards, so the list is never filled twice. If sending failed or the
        // reply had another sub-type, guildDatas is null and the list stays empty, showing its
        // placeholder text.
        if (later != null && data.finish) {
            later = null;
            if (data.guildDatas != null) {
                plate.center.init(data.guildDatas);
            }
        }
    }

    public void pointerPressed(int x, int y) {
        // Input is ignored until the list reply has been handled, so nothing on an unfilled list
        // can be pressed.
        if (later != null) {
            return;
        }
        plate.pointerPressed(x, y);
    }

    public void pointerReleased(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerReleased(x, y);
    }

    public void pointerDragged(int x, int y) {
        if (later != null) {
            return;
        }
        plate.pointerDragged(x, y);
    }

    /**
     * Framed panel of 728 by 480 holding the title, a close button and Center as its content.
     */
    private class Plate extends InfoPlate {

        private Center center;

        public Plate() {
            super(728, 480);
            CString str = new CString(Config.FONT_BLOD_ITALIC_28, " ● 公会列表");
            str.setInsideColor(0xffffff);
            setTitle(str);
            addFunctionBtn(new CloseBtn());
            center = new Center();
            setContext(center);
        }

        private class CloseBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_close.png", 7);
            }

            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                // Removes the outer screen instance, not the button, from the game manager.
                GameManage.remove(GuildListScreen.this);
            }
        }

        /**
         * Content area of 680 by 392: a header strip with column titles, the guild rows below it
         * and a page switcher at the bottom.
         */
        private class Center extends JObject {

            private final String SOURCE[] = { "word_rank_10.png",
                    "word_rank_7.png", "word_rank_9.png", "word_rank_12.png",
                    "word_rank_11.png" };
            private LinearFrame titleBg;
            private ImageObject line;
            private ImageObject[] titleWord;
            private List list;
            private NextPage nextPage;

            public Center() {
                initialization(x, y, 680, 392, anchor);
                titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
                line = new ImageObject(getImage("line9.png", 5));

                titleWord = new ImageObject[SOURCE.length];
                for (int i = 0; i < titleWord.length; i++) {
                    titleWord[i] = new ImageObject(getImage(SOURCE[i], 7));
                }

                // The list is 48 narrower and 96 shorter than Center, giving 632 by 296. With
                // 48-pixel rows that holds the six rows of a page (6 × 48 = 288).
                list = new List(getWidth() - 48, getHeight() - 96);
                nextPage = new NextPage(list);
            }

            public void init(GuildData[] guildDatas) {
                list.init(guildDatas);
            }

            public void paint(Graphics g) {
                titleBg.position(getMiddleX(), getTop(), Graphics.HCENTER
                        | Graphics.TOP);
                titleBg.paint(g);
                line.position(titleBg.getMiddleX(), titleBg.getBottom(),
                        Graphics.HCENTER | Graphics.BOTTOM);
                line.paint(g);

                // Header images are placed by the shared SIDE offsets from the header's left edge,
                // matching where GuildComponent draws each field.
                for (int i = 0; i < titleWord.length; i++) {
                    titleWord[i].position(titleBg.getLeft() + SIDE[i],
                            titleBg.getMiddleY(), Graphics.VCENTER
                                    | Graphics.HCENTER);
                    titleWord[i].paint(g);
                }
                // Positions are recomputed on every paint from the parts above. The list sits 8
                // pixels under the header line and the page switcher 8 pixels above Center's
                // bottom.
                list.position(getMiddleX(), line.getBottom() + 8, Graphics.HCENTER
                        | Graphics.TOP);
                list.paint(g);
                nextPage.position(list.getMiddleX(), getBottom() - 8,
                        Graphics.HCENTER | Graphics.BOTTOM);
                nextPage.paint(g);
            }

            public void pointerPressed(int x, int y) {
                list.pointerPressed(x, y);
                // Both children receive every press, and each does its own hit testing.
                nextPage.pointerPressed(x, y);
            }

            public void pointerReleased(int x, int y) {
                list.pointerReleased(x, y);
                nextPage.pointerReleased(x, y);
            }
            
            public void pointerDragged(int x, int y) {
                list.pointerDragged(x, y);
            }

            /**
             * Holds every row in all and the current page's rows in render; only render is drawn
             * and receives input.
             */
            private class List extends JObject {

                private final int PAGE_PROP_LIMIT = 6;
                /**
                 * Zero-based page index. Page N covers indices N*6 through N*6+5 of all.
                 */
                private int page;
                private Vector all;
                private Vector render;
                private CString info;

                public List(int w, int h) {
                    initialization(x, y, w, h, anchor);
                    all = new Vector();
                    render = new Vector();

                    info = new CString(Config.FONT_20, "暂时还没有任何公会");
                    info.setInsideColor(0xc0c0c0);
                }

                /**
                 * Appends rather than replaces, and does not touch render or page. The rows become
                 * visible when paint sees render is short and calls refresh.
                 */
                public void init(GuildData[] guildDatas) {
                    for (int i = 0; i < guildDatas.length; i++) {
                        GuildComponent gc = new GuildComponent();
                        gc.init(guildDatas[i]);
                        all.addElement(gc);
                    }
                }

                /**
                 * Resets to page 0 with both vectors empty, so the next fill starts from a fresh
                 * first page.
                 */
                public void removeAllElements() {
                    page = 0;
                    render.removeAllElements();
                    all.removeAllElements();
                }

                public void paint(Graphics g) {
                    // Rebuilds render when the current page has rows but fewer than six are shown;
                    // this is how the first page appears after init. On a short last page, such as
                    // page 2 with 13 guilds (one row), the condition stays true and the same rows
                    // are rebuilt on each paint.
                    if (page * PAGE_PROP_LIMIT < all.size()
                            && render.size() < PAGE_PROP_LIMIT) {
                        refresh();
                    }

                    // The placeholder text ("no guilds yet") shows only when there are no rows at
                    // all.
                    if (all.isEmpty()) {
                        info.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
                                | Graphics.VCENTER);
                        info.paint(g);
                    }

                    for (int i = 0; i < render.size(); i++) {
                        GuildComponent gc = (GuildComponent) render.elementAt(i);
                        // Rows stack downward 48 pixels apart from the list's top, matching
                        // GuildComponent's height.
                        gc.position(getMiddleX(), getTop() + i * 48,
                                Graphics.HCENTER | Graphics.TOP);
                        gc.paint(g);
                    }
                }

                public void pointerPressed(int x, int y) {
                    Enumeration enumeration = render.elements();
                    // Only the first rendered row whose bounds contain the point receives the
                    // press.
                    while (enumeration.hasMoreElements()) {
                        JObject jo = (JObject) enumeration.nextElement();
                        if (jo.collideWish(x, y)) {
                            jo.pointerPressed(x, y);
                            break;
                        }
                    }
                }

                public void pointerReleased(int x, int y) {
                    // Every rendered row receives the release, not just the pressed one, so each
                    // apply button can clear its pushed state even if the finger moved off it.
                    Enumeration enumeration = render.elements();
                    while (enumeration.hasMoreElements()) {
                        JObject jo = (JObject) enumeration.nextElement();
                        jo.pointerReleased(x, y);
                    }
                }

                private void refresh() {
                    render.removeAllElements();
                    if (page * PAGE_PROP_LIMIT < all.size()) {
                        // The end index is the page start plus the remaining rows, capped at six.
                        // With 13 rows, page 2 gives 12 + min(6, 1) = 13, so only index 12 is
                        // copied.
                        int lastIndex = page
                                * PAGE_PROP_LIMIT
                                + Math.min(PAGE_PROP_LIMIT, all.size() - page
                                        * PAGE_PROP_LIMIT);
                        for (int i = page * PAGE_PROP_LIMIT; i < lastIndex; i++) {
                            JObject jo = (JObject) all.elementAt(i);
                            render.addElement(jo);
                        }
                    }
                }

                public void pageUp() {
                    // Wraps from the first page to the last. With 13 rows, (13 - 1) / 6 = 2. With
                    // no rows, Java's truncating division makes (0 - 1) / 6 equal 0, so page stays
                    // 0 and the loop below copies nothing.
                    if (page > 0) {
                        page--;
                    } else {
                        page = (all.size() - 1) / PAGE_PROP_LIMIT;
                    }

                    render.removeAllElements();
                    int lastIndex = page
                            * PAGE_PROP_LIMIT
                            + Math.min(PAGE_PROP_LIMIT, all.size() - page
                                    * PAGE_PROP_LIMIT);
                    for (int i = page * PAGE_PROP_LIMIT; i < lastIndex; i++) {
                        JObject jo = (JObject) all.elementAt(i);
                        render.addElement(jo);
                    }
                }

                public void pageDown() {
                    // Advances only if the next page would start inside the list; otherwise it
                    // wraps to page 0. With 13 rows on page 2, 3 × 6 = 18 is not below 13, so page
                    // returns to 0.
                    if ((page + 1) * PAGE_PROP_LIMIT < all.size()) {
                        page++;
                    } else {
                        page = 0;
                    }

                    render.removeAllElements();
                    int lastIndex = page
                            * PAGE_PROP_LIMIT
                            + Math.min(PAGE_PROP_LIMIT, all.size() - page
                                    * PAGE_PROP_LIMIT);
                    for (int i = page * PAGE_PROP_LIMIT; i < lastIndex; i++) {
                        JObject jo = (JObject) all.elementAt(i);
                        render.addElement(jo);
                    }
                }

                public int getPage() {
                    return page;
                }

                /**
                 * Page count rounded up: 13 rows give 13 / 6 + 1 = 3, 12 rows give exactly 2, and
                 * an empty list gives 0.
                 */
                public int getPageLimit() {
                    return all.size() / PAGE_PROP_LIMIT
                            + (all.size() % PAGE_PROP_LIMIT == 0 ? 0 : 1);
                }
            }

            /**
             * Adapts the page switcher to List through these hooks. When list is null, the checks
             * fall back to page 0 of 1.
             */
            private class NextPage extends NextPageShell {

                private List list;

                public NextPage(List list) {
                    super(400);
                    this.list = list;
                }

                protected void pageUp() {
                    if (list == null) {
                        return;
                    }
                    list.pageUp();
                }

                protected void pageDown() {
                    if (list == null) {
                        return;
                    }
                    list.pageDown();
                }

                protected int getPage() {
                    if (list == null) {
                        return 0;
                    }
                    return list.getPage();
                }

                protected int getPageLimit() {
                    if (list == null) {
                        return 1;
                    }
                    return list.getPageLimit();
                }
            }
        }
    }

    /**
     * One table row of 680 by 48. It shows a guild's five fields in the SIDE columns and, at its
     * right end, either an apply button or, after a successful application, a green label.
     */
    private class GuildComponent extends JObject {

        private GuildData data;
        private CString name, level, member, base, chairman;
        /**
         * Holds either an ApplyBtn or, after apply(), a CString. The pointer handlers act only
         * while it is an ApplyBtn, so an applied row ignores further presses.
         */
        private JObject state;

        public GuildComponent() {
            initialization(x, y, 680, 48, anchor);
            name = new CString(Config.FONT_22, "");
            name.setInsideColor(0xffffff);
            level = new CString(Config.FONT_22, "");
            level.setInsideColor(0xffffff);
            member = new CString(Config.FONT_22, "");
            member.setInsideColor(0xffffff);
            base = new CString(Config.FONT_22, "");
            base.setInsideColor(0xffffff);
            chairman = new CString(Config.FONT_22, "");
            chairman.setInsideColor(0xffffff);
            state = new ApplyBtn();
        }

        public void init(GuildData gd) {
            data = gd;
            name.setString(gd.name);
            level.setString(String.valueOf(gd.level));
            // Shown as current members over the member limit, for example "12/30".
            member.setString(gd.member + "/" + gd.menberlimit);
            base.setString(String.valueOf(gd.base));
            chairman.setString(gd.chairman);
        }

        /**
         * Called by GuildApplyReply on success. It replaces the button with a green "已申请"
         * (applied) label, which the row keeps from then on.
         */
        public void apply() {
            state = null;
            CString str = new CString(Config.FONT_22, "已申请");
            str.setInsideColor(0x00ff00);
            state = str;
        }

        public void paint(Graphics g) {
            name.position(getLeft() + SIDE[0], getMiddleY(), Graphics.VCENTER
                    | Graphics.HCENTER);
            name.paint(g);
            level.position(getLeft() + SIDE[1], getMiddleY(), Graphics.VCENTER
                    | Graphics.HCENTER);
            level.paint(g);
            member.position(getLeft() + SIDE[2], getMiddleY(), Graphics.VCENTER
                    | Graphics.HCENTER);
            member.paint(g);
            base.position(getLeft() + SIDE[3], getMiddleY(), Graphics.VCENTER
                    | Graphics.HCENTER);
            base.paint(g);
            chairman.position(getLeft() + SIDE[4], getMiddleY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            chairman.paint(g);
            // The state widget is centred 48 pixels in from the row's right edge, independent of
            // SIDE.
            state.position(getRight() - 48, getMiddleY(), Graphics.VCENTER
                    | Graphics.HCENTER);
            state.paint(g);
        }

        public void pointerPressed(int x, int y) {
            // A press only marks the button as pushed; the request is sent on release.
            if (state != null && state instanceof ApplyBtn) {
                ApplyBtn btn = (ApplyBtn) state;
                if (btn.collideWish(x, y)) {
                    btn.push(true);
                }
            }
        }

        public void pointerReleased(int x, int y) {
            if (state != null && state instanceof ApplyBtn) {
                ApplyBtn btn = (ApplyBtn) state;
                // Fires only when the press started on the button and the release also lands on
                // it. push(false) then resets the button in every case.
                if (btn.ispush() && btn.collideWish(x, y)) {
                    btn.action();
                }
                btn.push(false);
            }
        }

        private class ApplyBtn extends GlassButton {

            public Image getWordImage() {
                return getImage("word_apply.png", 7);
            }

            /**
             * The reply handler is registered before the request is sent, so a fast answer cannot
             * arrive unhandled. The request is command -77 with sub-type 3 and the guild name. The
             * screen stays locked until GuildApplyReply runs or sending fails.
             */
            public void action() {
                OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                // A row that was never given data by init sends no request.
                if (data != null) {
                    try {
                        Config.lockScreen();
                        GameManage.net.addReply(new GuildApplyReply(GuildComponent.this));
                        SendStream ss = new SendStream();
                        GameDataOutputStream gdos = ss.getGdos();
                        gdos.writeByte(3);
                        gdos.writeUTF(data.name);
                        ss.send((byte) -77);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure, the handler registered above is removed by its key and the
                        // screen lock is released, so the screen does not stay locked.
                        GameManage.net.removeReply(String.valueOf(179));
                        Config.UnlockScreen();
                    }
                }
            }
        }
    }

    /**
     * Sends the guild list request as soon as it is built and collects the reply. finish becomes
     * true once the reply is handled or sending fails, and paint polls it.
     */
    private class Data {

        public GuildData[] guildDatas;
        public boolean finish;

        public Data() {
            try {
                // The handler is registered before the send, so the reply always has a handler
                // waiting for it.
                GameManage.net.addReply(new GuildListReply());
                GameManage.net.sendData((byte) -77, (byte) 4);
            } catch (IOException e) {
                e.printStackTrace();
                // Sending failed, so the handler is dropped and finish is set with guildDatas
                // still null. The screen then removes its overlay and shows an empty list.
                GameManage.net.removeReply(String.valueOf(179));
                finish = true;
            }
        }

        private class GuildListReply implements NetReply {

            /**
             * This handler and GuildApplyReply both register under the same key string.
             */
            public String getKey() {
                return String.valueOf(179);
            }

            public void readData(ByteArrayInputStream bais) {
                // Unregisters itself first, so this handler runs for one reply only.
                GameManage.net.removeReply(getKey());
                try {
                    GameDataInputStream gdis = new GameDataInputStream(bais);
                    // Only a sub-type 4 reply is parsed. It holds a count, then for each guild its
                    // name, level as one byte, member count and limit as ints, base as one byte,
                    // and the chairman's name. Any other sub-type leaves guildDatas null.
                    if (gdis.readByte() == 4) {
                        guildDatas = new GuildData[gdis.readInt()];
                        for (int i = 0; i < guildDatas.length; i++) {
                            GuildData gd = new GuildData();
                            gd.name = gdis.readUTF();
                            gd.level = gdis.readByte();
                            gd.member = gdis.readInt();
                            gd.menberlimit = gdis.readInt();
                            gd.base = gdis.readByte();
                            gd.chairman = gdis.readUTF();
                            guildDatas[i] = gd;
                        }
                    }
                    gdis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set outside the try, so even a malformed reply ends the loading state.
                finish = true;
            }
        }
    }

    /**
     * Handles the answer to one apply request and updates the row that sent it.
     */
    private class GuildApplyReply implements NetReply {

        private GuildComponent gc;

        public GuildApplyReply(GuildComponent gc) {
            this.gc = gc;
        }

        public String getKey() {
            return String.valueOf(179);
        }

        public void readData(ByteArrayInputStream bais) {
            GameManage.net.removeReply(getKey());
            try {
                GameDataInputStream gdis = new GameDataInputStream(bais);
                // Sub-type 3 answers carry a status byte. Status 0 switches the row to its applied
                // label; 1 (failure), 2 (guild does not exist) and 3 (guild full) each show a
                // message box. Any other status does nothing.
                if (gdis.readByte() == 3) {
                    switch (gdis.readByte()) {
                    case 0:
                        gc.apply();
                        break;
                    case 1:
                        MessageBox.getInstance().sendMessage("申请公会失败！");
                        break;
                    case 2:
                        MessageBox.getInstance().sendMessage("申请公会不存在！");
                        break;
                    case 3:
                        MessageBox.getInstance().sendMessage("申请公会成员已达上限！");
                        break;
                    }
                }
                gdis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The unlock sits after the try, so the lock taken in ApplyBtn.action is released
            // whatever the reply held, even if parsing threw.
            Config.UnlockScreen();
        }
    }

    /**
     * Plain holder for one guild as parsed from the list reply; GuildComponent.init copies its
     * fields into the row's text.
     */
    private class GuildData {

        public String name;
        public int level;
        public int member;
        public int menberlimit;
        public int base;
        public String chairman;
    }
}
