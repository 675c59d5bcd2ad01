/*
 * Shows a paged chooser for a prop. At the top is a header with the prop's icon, name and grade
 * stars. Below it is a grid of up to six role cards per page, with page-turn controls and a close
 * button. Context owns the current page index and rebuilds its list of RoleInfo cards whenever the
 * page changes, and each card re-reads its player's status every frame. A press marks the card
 * under the pointer, and a release on that same card plays a sound and a flash and hands the
 * card's Player to actionEvent. The close button calls exitEvent, and subclasses decide what both
 * events do.
 */
package HD.screen.component;

import HD.ActRole;
import HD.data.ItemData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.connect.StarsFlashEffect;
import HD.layout.Component;
import HD.screen.figure.Strip;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.PropIcon;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

public abstract class SelectRoleEventPlate extends InfoPlate {

    /** 每次显示至多显示6个角色供选择 */
    private final byte LIMIT = 6;

    /**
     * Shared card frame image; its height sets every RoleInfo's height and the vertical step
     * between rows in Context.paint.
     */
    private Image rect;

    public SelectRoleEventPlate(Prop p, Player[] players) {
        // Fixed plate size; Context takes its own size from this, so it must be set before Context
        // is created.
        super(800, 528);
        // Built before setContext because the Context constructor creates RoleInfo cards, and each
        // one reads rect's height.
        rect = new ViewFrame(ImageReader.getImage("r.png", 5),
                89, 112).getImage();
        super.setTitle(new Title(p));
        super.setBgImage(getImage("rect13.png", 5));
        super.setContext(new Context(players));
        super.addFunctionBtn(new CloseBtn());
    }

    /**
     * 发生点击动作指定角色触发的事件
     * 
     * @param player
     */
    public abstract void actionEvent(Player player);

    /**
     * 退出该层界面触发的事件
     */
    public abstract void exitEvent();

    /**
     * Keeps the full player array and the page index; render holds only the cards of the current
     * page and is rebuilt by createPage.
     */
    private class Context extends JObject {
        // 提示内容
        private CString tip;
        // 每页中存放的角色信息组件
        private Vector render;
        // 提供页面的转换
        private NextPageShell nextPageShell;
        // 当前页码
        private int page;
        // 玩家列表
        private Player[] players;

        public Context(Player[] players) {
            // Sized from the outer plate, 32 narrower and 96 shorter, which gives 768 by 432 for
            // an 800 by 528 plate.
            initialization(x, y, SelectRoleEventPlate.this.getWidth() - 32,
                    SelectRoleEventPlate.this.getHeight() - 96, anchor);
            this.players = players;
            render = new Vector();

            tip = new CString(Config.FONT_ITALIC_18, "空空如也");
            tip.setInsideColor(0xc0c0c0);
            // Page turns on the shell call back into Context, and the shell reads Context's page
            // field for its display.
            nextPageShell = new NextPageShell(320) {

                @Override
                protected void pageUp() {
                    Context.this.pageUp();
                }

                @Override
                protected void pageDown() {
                    Context.this.pageDown();
                }

                @Override
                protected int getPage() {
                    return page;
                }

                @Override
                protected int getPageLimit() {
                    // Rounds up: 13 players with LIMIT 6 give 2 + 1 = 3 pages, 12 players give
                    // exactly 2, and no players give 0.
                    return (players.length % LIMIT == 0 ? players.length
                            / LIMIT : players.length / LIMIT + 1);
                }
            };
            // page starts at 0, so this builds the first page.
            createPage();
        }

        public void paint(Graphics g) {

            // render is empty only when players is empty, and then the placeholder tip is centered
            // instead of cards.
            if (render.isEmpty()) {
                tip.position(getMiddleX(), getMiddleY(), MIDDLE);
                tip.paint(g);
            } else {
                for (int i = 0; i < render.size(); i++) {
                    RoleInfo roleInfo = (RoleInfo) render.elementAt(i);
                    // Two columns 384 px apart, and row i / 2 steps down by the frame height; for
                    // example, i = 3 lands in column 1, row 1.
                    roleInfo.position(getLeft() + (i % 2) * 384,
                            getTop() + (i / 2) * rect.getHeight(), LEFT
                                    | TOP);
                    roleInfo.paint(g);
                }
            }
            nextPageShell.position(getMiddleX(), getBottom() - 8, HCENTER
                    | BOTTOM);
            nextPageShell.paint(g);
        }

        public void pointerPressed(int x, int y) {
            // The page shell sees every press first; then only the first card hit is marked
            // pushed, because of the break.
            nextPageShell.pointerPressed(x, y);
            for (int i = 0; i < render.size(); i++) {
                RoleInfo com = (RoleInfo) render.elementAt(i);
                if (com.collideWish(x, y)) {
                    com.push(true);
                    break;
                }
            }
        }

        public void pointerReleased(int x, int y) {
            nextPageShell.pointerReleased(x, y);
            for (int i = 0; i < render.size(); i++) {
                RoleInfo com = (RoleInfo) render.elementAt(i);
                // A card fires only when it was pressed and the release is also on it; every card
                // is unpushed afterwards, so dragging off a card cancels it.
                if (com.ispush() && com.collideWish(x, y)) {
                    OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
                    com.playEffect();
                    actionEvent(com.player);
                }
                com.push(false);
            }
        }

        public void pointerDragged(int x, int y) {
            nextPageShell.pointerDragged(x, y);
        }

        /**
         * 创建页面
         */
        public void createPage() {
            // end is clamped to the array length: with 13 players on page 2, end = 12 + min(6, 1)
            // = 13, so only index 12 is added.
            render.removeAllElements();
            int end = page * LIMIT + Math.min(LIMIT, players.length - page * LIMIT);
            for (int i = page * LIMIT; i < end; i++) {
                render.addElement(new RoleInfo(players[i], 360));
            }
        }

        /**
         * 向上翻页
         */
        public void pageUp() {
            // 只有一页时无法"上一页"
            if (players.length <= LIMIT) {
                // With LIMIT or fewer players there is only one page, so turning would just
                // rebuild the same page.
                return;
            }
            // Steps back one page, and from page 0 wraps to the last index (length - 1) / LIMIT;
            // with 13 players that is page 2.
            if (page > 0) {
                page--;
            } else {
                // 展示最后一页
                page = (players.length - 1) / LIMIT;
            }
            createPage();
        }

        /**
         * 向下翻页
         */
        public void pageDown() {
            // 只有一页时无法"下一页"
            if (players.length <= LIMIT) {
                return;
            }
            // Advances while the next page still starts inside the array: with 13 players, page 1
            // goes to 2 because 12 < 13, and page 2 wraps to 0 because 18 >= 13.
            if ((page + 1) * LIMIT < players.length) {
                page++;
            } else {
                // 展示第一页
                page = 0;
            }
            createPage();
        }
    }

    /**
     * One card: the frame with the figure, optional star level and name, and three status strips
     * drawn to the right of the frame; it also keeps the list of running flash effects.
     */
    private class RoleInfo extends Component {
        // 玩家
        public Player player;
        // 角色背景框
        private ImageObject roleRect;
        // 仿真人物
        private ActRole role;
        // 角色名
        private CString name;
        // 角色状态
        private Strip[] strip;
        // 特效
        private Vector effect;
        // 星级
        private MercenaryStarLevel starlevel;

        public RoleInfo(Player player, int width) {
            // Card height equals the frame height so that rows in Context.paint do not overlap;
            // the width of 360 passed in fits inside the 384 px column step.
            initialization(x, y, width, rect.getHeight(), anchor);
            this.player = player;
            roleRect = new ImageObject(rect);
            role = new ActRole(player.getCloth(), player.getHair(), player
                    .getWeapon());
            // Players whose type is 3 get soul(true) set on their figure.
            if (player.getType() == 3) {
                role.soul(true);
            }
            name = new CString(Config.FONT_BLOD_18, player.getName());
            name.setInsideColor(0xffffff);
            // Fixed order of level, HP, then MP; refresh and paint both rely on these indices.
            strip = new Strip[3];
            strip[0] = new Strip(getImage("status_lv.png",
                    5), getImage(
                    "status_level_strip.png", 5));
            strip[1] = new Strip(getImage("status_hp.png",
                    5), getImage(
                    "status_hp_strip.png", 5));
            strip[2] = new Strip(getImage("status_mp.png",
                    5), getImage(
                    "status_mp_strip.png", 5));
            effect = new Vector();
            // 只有佣兵有星级信息
            if (player instanceof Mercenary) {
                starlevel = new MercenaryStarLevel(
                        ((Mercenary) player).getEvolutionLevel(),
                        (byte) 1);
            }
        }

        public void refresh() {
            if (player == null) {
                return;
            }
            // Pulls live values from the player, so the bars follow any change to the player
            // without an explicit update.
            strip[0].set(player.getLevel());
            strip[1].set(player.getHp(), player.getMaxhp());
            strip[2].set(player.getMp(), player.getMaxmp());
        }

        public void playEffect() {
            // Each successful click adds a new flash sized to the frame, so several flashes can
            // run at once.
            StarsFlashEffect effect = new StarsFlashEffect(10, roleRect
                    .getWidth(), roleRect.getHeight());
            effect.start();
            this.effect.addElement(effect);
        }

        public void paint(Graphics g) {
            // A pushed card is drawn 2 px down and right; everything else is positioned from
            // roleRect, so the whole card shifts with it.
            if (ispush()) {
                roleRect.position(getLeft() + 2, getTop() + 2, LEFT | TOP);
            } else {
                roleRect.position(getLeft(), getTop(), LEFT | TOP);
            }
            roleRect.paint(g);
            role.position(roleRect.getMiddleX(), roleRect.getMiddleY(),
                    HCENTER | VCENTER);
            role.paint(g);
            if (starlevel != null) {
                starlevel.position(role.getLeft() - 10, role.getBottom(),
                        LEFT | BOTTOM);
                starlevel.paint(g);
            }
            name.position(roleRect.getMiddleX(), roleRect.getBottom() - 8,
                    HCENTER | BOTTOM);
            name.paint(g);
            for (int i = 0; i < strip.length; i++) {
                // Strips sit 24 px right of the frame at offsets -32, 0 and +32 from the frame's
                // vertical middle.
                strip[i].position(roleRect.getRight() + 24, roleRect.getMiddleY() - 32 + i * 32,
                        LEFT | VCENTER);
                strip[i].paint(g);
            }
            // Each running flash is drawn centered on the frame and dropped from the list once it
            // reports it has finished.
            for (Enumeration e = effect.elements(); e.hasMoreElements();) {
                StarsFlashEffect se = (StarsFlashEffect) e.nextElement();
                se.position(roleRect.getMiddleX(),
                        roleRect.getMiddleY(), HCENTER | VCENTER);
                se.paint(g);
                if (se.finish()) {
                    effect.remove(se);
                }
            }
            // Runs after drawing, so the strips show the values that were read at the end of the
            // previous frame.
            refresh();
        }
    }

    /**
     * Plays the back sound and calls exitEvent; closing the plate is left to the subclass.
     */
    private class CloseBtn extends GlassButton {

        @Override
        public Image getWordImage() {
            return getImage("word_close.png", 7);
        }

        @Override
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exitEvent();
        }

    }

    /**
     * Header that shows the prop's icon, a name and amount line, an optional star row, and a light
     * effect for legend props.
     */
    private class Title extends JObject {
        private Prop p;
        private PropIcon icon;
        private CString context;
        private StarLevel level;
        private EquipColorful colorful;
        // 重生特效
        private ReincarnationLightEffect effect;

        public Title(Prop p) {
            this.p = p;
            icon = new PropIcon(p);
            // Starts with a single space so the text has a height for layout; the title's width is
            // computed from this placeholder, not from the real name set in paint.
            context = new CString(Config.FONT_BLOD_ITALIC_28, " ");
            // A star row is shown only for grade above 0, with its size taken from
            // ItemData.getGradeStar.
            if (p.getGrade() > 0) {
                level = new StarLevel(ItemData.getGradeStar(p.getGrade()));
            }
            colorful = new EquipColorful();
            // Only legend props get the light effect; paint checks for null.
            if (ItemData.isLegend(p)) {
                effect = new ReincarnationLightEffect(4);
            }
            initialization(x, y, icon.getWidth() + context.getWidth() + 8,
                    context.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            icon.position(getLeft(), getMiddleY(), LEFT | VCENTER);
            icon.paint(g);
            if (effect != null) {
                effect.position(icon.getMiddleX(), icon.getBottom() + 16, HCENTER | BOTTOM);
                effect.paint(g);
            }
            if (ItemData.isLegend(p)) {
                context.setInsideColor(colorful.getColorful());
            }
            // Rebuilt every frame. For types other than 7, the name is prefixed with ¤ and a
            // colour from getLevelColor, followed by "¤ffffff x" and the amount. Type 7 shows the
            // bare name in a whole-string colour instead.
            StringBuffer buff = new StringBuffer();
            if (p.getType() != 7) {
                buff.append("¤" + ItemData.getLevelColor(p.getType(), p.getGrade())
                        + p.getName());
                buff.append("¤ffffff x" + p.getAmounts());
                context.setInsideColor(0xffffff);
            } else {
                buff.append(p.getName());
                context.setInsideColor(ItemData.getLevelColorInt(p.getType(),
                        p.getGrade()));
            }
            context.setString(buff.toString());
            context.position(icon.getRight() + 8, getMiddleY(), LEFT | VCENTER);
            context.paint(g);
            // Stars are placed 16 px right of the text's current right edge.
            if (level != null) {
                level.position(context.getRight() + 16, context.getMiddleY(), LEFT | VCENTER);
                level.paint(g);
            }
        }
    }
}
