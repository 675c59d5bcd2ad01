/*
 * Shows a red-packet reward screen: a closed mail icon over a rotating light that, once tapped and
 * once the reward props are known, switches to an open icon with the props appearing one by one
 * below it. Props come either from the constructor argument or, in the no-argument constructor,
 * from a network reply that fills props, effectList and propBgFrame later. paint draws the closed
 * or open state according to the open flag. The pointer handlers open the packet through the mail
 * button and close the screen when a press and a release both land outside the background frame.
 * EffectList lays out IconEffect items in a grid and starts each one only after the previous one
 * has finished growing.
 */
package HD.screen.newtype;

import HD.data.prop.Prop;
import HD.effect.connect.EffectConnect;
import HD.order.ORDER_PACK;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RotateObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 开红包前端
 */
public class OpenRedBagScreen extends engineModule.Module {

    private ImageObject redBagOpenIcon; // 红包开启 icon
    private boolean open; // 点击判断
    private ImageObject bgFrame;
    private RotateObject lightEffect;
    private ImageObject titleBgFrame;
    private CString titleWord; // 中奖啦
    private JButton mailIconBtn;
    private EffectList effectList;
    private ImageObject propBgFrame;
    private Vector<Prop> props;
    private boolean closeScreen;

    public OpenRedBagScreen() {
        this.props = props;
        redBagOpenIcon = new ImageObject(ImageReader.getImage("Icon_mail_02.png", 5));
        bgFrame = new ImageObject(ImageReader.getImage("Paper_11.png", 5));
        Image light = ImageReader.getImage("bak_light.png", 5);
        lightEffect = new RotateObject(light, 0, 5, light.getWidth() >> 1, light.getHeight() >> 1);
        titleBgFrame = new ImageObject(ImageReader.getImage("s1title_1image.png", 5));
        titleWord = new CString(Config.FONT_20BLOD, "哇~中奖啦！");
        titleWord.setInsideColor(0xffffff);
        mailIconBtn = new MailIconBtn();
        // The reply handler runs later, so until it fires effectList and propBgFrame stay null;
        // MailIconBtn.action checks propBgFrame, so the open state is never painted before they
        // exist.
        GameManage.net.addReply(new ORDER_PACK() {
            @Override
            protected void event() {
                props = new Vector<>();
                // At most 8 props are kept, which is the two rows of four that EffectList lays
                // out; for example, 11 received props yield 8 shown.
                int size = Math.min(super.getAmounts(), 8);
                Vector propOfSide = super.getPropOfSide(ORDER_PACK.ALL);
                for (int i = 0; i < size; i++) {
                    props.add((Prop) propOfSide.elementAt(i));
                }
                effectList = new EffectList(props);
                Image propBgFrameTmp = ImageReader.getImage("Paper_Talk_03.png", 5);
                // More than four props need a second row, so the panel is sized to 85% of the
                // image height instead of half; its width is always 70% of the image width.
                int bgHeight = (int) (props.size() > 4 ? 0.85f * propBgFrameTmp.getHeight() : propBgFrameTmp.getHeight() * 0.5f);
                propBgFrame = new ImageObject(Image.createImage(propBgFrameTmp, (int) (propBgFrameTmp.getWidth() * 0.7f), bgHeight));
            }
        });
        try {
            // The reply is registered before this send, so the handler is already in place when
            // the answer arrives.
            GameManage.net.sendData((byte) 41);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the props are already known: everything, including effectList and the panel, is
     * built at once, so the mail button can open immediately. props must hold at least one prop,
     * because EffectList starts element 0.
     */
    public OpenRedBagScreen(Vector<Prop> props) {
        this.props = props;
        bgFrame = new ImageObject(ImageReader.getImage("Paper_11.png", 5));
        redBagOpenIcon = new ImageObject(ImageReader.getImage("Icon_mail_02.png", 5));
        Image light = ImageReader.getImage("bak_light.png", 5);
        lightEffect = new RotateObject(light, 0, 5, light.getWidth() >> 1, light.getHeight() >> 1);
        titleBgFrame = new ImageObject(ImageReader.getImage("s1title_1image.png", 5));
        titleWord = new CString(Config.FONT_20BLOD, "哇~中奖啦！");
        titleWord.setInsideColor(0xffffff);
        mailIconBtn = new MailIconBtn();
        effectList = new EffectList(props);
        Image propBgFrameTmp = ImageReader.getImage("Paper_Talk_03.png", 5);
        int bgHeight = (int) (this.props.size() > 4 ? 0.85f * propBgFrameTmp.getHeight() : propBgFrameTmp.getHeight() * 0.5f);
        propBgFrame = new ImageObject(Image.createImage(propBgFrameTmp, (int) (propBgFrameTmp.getWidth() * 0.7f), bgHeight));
    }


    @Override
    public void paint(Graphics g) {
        Config.renderBackGround(g);
        bgFrame.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
        bgFrame.paint(g);
        // open switches between the revealed rewards and the tappable mail button; in both states
        // the light is drawn before the icon, so it sits behind it.
        if (open) {
            redBagOpenIcon.position(bgFrame.getMiddleX(), bgFrame.getMiddleY() - 8, 33);
            lightEffect.position(redBagOpenIcon.getMiddleX(), redBagOpenIcon.getMiddleY(), 3);
            lightEffect.paint(g);
            redBagOpenIcon.paint(g);
            // The prop panel sits 120 pixels below the frame centre, and effectList is centred
            // inside it.
            propBgFrame.position(bgFrame.getMiddleX(), bgFrame.getMiddleY() + 120, 3);
            propBgFrame.paint(g);
            // 道具
            effectList.position(propBgFrame.getMiddleX(), propBgFrame.getMiddleY(), 3);
            effectList.paint(g);
        } else {
            mailIconBtn.position(bgFrame.getMiddleX(), bgFrame.getMiddleY(), 3);
            lightEffect.position(mailIconBtn.getMiddleX(), mailIconBtn.getMiddleY(), 3);
            lightEffect.paint(g);
            mailIconBtn.paint(g);
        }
        // The title is drawn last in both states, so it stays on top of the icon and the light.
        titleBgFrame.position(bgFrame.getMiddleX(), bgFrame.getTop() + 48, 17);
        titleBgFrame.paint(g);
        titleWord.position(titleBgFrame.getMiddleX(), titleBgFrame.getMiddleY() + 4, 3);
        titleWord.paint(g);
    }

    @Override
    public void pointerPressed(int x, int y) {
        // Before opening, only presses on the mail button count. After opening, a press outside
        // the background frame marks the screen for closing, and presses inside go to effectList,
        // whose handlers are empty.
        if (!open) {
            if (mailIconBtn.collideWish(x, y)) {
                mailIconBtn.push(true);
            }
        } else {
            if (bgFrame.collideWish(x, y)) {
                effectList.pointerPressed(x, y);
            } else {
                closeScreen = true;
            }
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if (!open) {
            // The action fires only when this button was pressed and the release is still over it,
            // so dragging off the button cancels the tap.
            if (mailIconBtn.ispush()) {
                if (mailIconBtn.collideWish(x, y)) {
                    mailIconBtn.push(false);
                    mailIconBtn.action();
                }
            }
        } else {
            effectList.pointerReleased(x, y);
            // Closing needs both a press outside the frame (which sets closeScreen) and a release
            // outside it. closeScreen is never cleared, so after one outside press any later
            // release outside the frame closes the screen.
            if (closeScreen) {
                if (!bgFrame.collideWish(x, y)) {
                    GameManage.remove(this);
                }
            }
        }
    }

    /**
     * 邮包
     */
    private class MailIconBtn extends JButton {

        /**
         * Image of the closed mail icon, which is all this button paints.
         */
        private ImageObject boxOn;

        public MailIconBtn() {
            boxOn = new ImageObject(ImageReader.getImage("Icon_mail_01.png", 5));
            initialization(x, y, boxOn.getWidth(), boxOn.getHeight(), anchor);
        }

        @Override
        public void action() {
            // Does nothing until propBgFrame exists, that is, until the props have arrived or were
            // passed in; this keeps paint from touching null reward objects.
            if (propBgFrame != null) {
                open = true;
            }
        }

        @Override
        public void paint(Graphics g) {
            boxOn.position(getMiddleX(), getMiddleY(), 3);
            boxOn.paint(g);
        }


    }

    // 道具List
    private class EffectList extends JObject {

        // 当前显示的位置
        private int index;
        /**
         * 显示的道具
         */
        private IconEffect[] iconEffects;
        /**
         * 实际要显示的道具集合
         */
        private Vector render;

        /**
         * 传入道具显示集合
         */
        public EffectList(Vector<Prop> props) {
            // One IconEffect is made per prop. Only the first is started and put in render; the
            // rest are appended as each predecessor finishes.
            iconEffects = new IconEffect[props.size()];
            for (int i = 0; i < iconEffects.length; i++) {
                iconEffects[i] = new IconEffect(props.elementAt(i));
            }
            render = new Vector();
            iconEffects[index].start();
            render.add(iconEffects[index]);
            // Each cell is 72 wide and 68 high, and five or more props take two rows; for example,
            // 6 props give a 288 x 136 block and 3 props give 216 x 68.
            int height = props.size() > 4 ? 136 : 68;
            initialization(x, y, Math.min(4, iconEffects.length) * 72, height, anchor);
        }

        @Override
        public void paint(Graphics g) {
            // startX is the centre of the first column, which is the left edge plus half a cell.
            // With 6 props and width 288, startX = middle - 144 + 36 = middle - 108, and prop 5
            // lands in column 1, row 1, at startX + 72, top + 34 + 68.
            int startX = getMiddleX() - getWidth() / 2 + getWidth() / Math.min(4, iconEffects.length) / 2;
            for (int i = 0, c = render.size(); i < c; i++) {
                IconEffect iconEffect = (IconEffect) render.elementAt(i);
                iconEffect.position(startX + i % 4 * 72, getTop() + 34 + i / 4 * 68, 3);
                iconEffect.paint(g);
            }
            // 在这里来控制道具的渐变
            if (iconEffects[index].finish()) {
                if (index < iconEffects.length - 1) {
                    iconEffects[++index].start();
                    render.add(iconEffects[index]);
                }
            }
        }

        @Override
        public void pointerPressed(int x, int y) {

        }

        @Override
        public void pointerReleased(int x, int y) {

        }
    }

    private class IconEffect extends JButton implements EffectConnect {

        private final float SCALE_LIMIT;
        private float scale;
        private ItemBlock ib;
        // 前端 ItemBlock 隐藏起来 通过矩阵移动显示
        private Matrix matrix;
        private boolean start, finish;
        private Image canvas;
        private Graphics cg;

        public IconEffect(Prop prop) {
            SCALE_LIMIT = 1.0f;
            // Icons start at half size and grow by 0.3 on each painted frame once started.
            scale = 0.5f;
            ib = new ItemBlock();
            ib.add(new CompItem(prop));
            matrix = new Matrix();
            matrix.setScale(scale, scale);
            // The bounds and the offscreen canvas are twice the block size so the grown icon fits;
            // the block is drawn centred into the canvas, which the matrix then scales onto the
            // screen.
            initialization(x, y, ib.getWidth() * 2, ib.getHeight() * 2, anchor);
            canvas = GameManage.shadeImage(ib.getWidth() * 2, ib.getHeight() * 2);
            cg = canvas.getGraphics();
        }

        @Override
        public void start() {
            start = true;
        }

        @Override
        public boolean finish() {
            return finish;
        }

        @Override
        public void paint(Graphics g) {
            // Shift binds looser than minus, so this is the left edge plus half the gap between
            // the bounds and the scaled canvas, which centres the canvas; for example, a width of
            // 100 and a canvas of 100 at scale 0.5 give left + 25.
            int tx = getLeft() + (getWidth() - (int) (canvas.getWidth() * scale) >> 1);
            int ty = getTop() + (getHeight() - (int) (canvas.getHeight() * scale) >> 1);
            g.translate(tx, ty);
            cg.createBitmap();
            draw(cg);
            g.drawImage(canvas, matrix);
            g.translate(-tx, -ty);
            // Growth trace: frames draw at 0.5, 0.8 and 1.1. The next check finds 1.1 >= 1.0,
            // clamps the scale to 1.0 and sets finish, which lets EffectList start the next icon.
            if (start) {
                if (scale >= SCALE_LIMIT) {
                    scale = SCALE_LIMIT;
                    start = false;
                    finish = true;
                } else {
                    scale += 0.3f;
                }
                matrix.setScale(scale, scale);
            }

        }

        private void draw(Graphics g) {
            ib.position(canvas.getWidth() >> 1, canvas.getHeight() >> 1, 3);
            ib.paint(g);
            // movement is called once per paint, after the block has been drawn into the canvas.
            ib.movement();
        }

        @Override
        public void action() {

        }
    }
}
