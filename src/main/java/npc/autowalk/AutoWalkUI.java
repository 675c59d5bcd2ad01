package npc.autowalk;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * Wraps one auto-walk button, created with smp.getLeft() minus 8, 74 and 24.
 */
public class AutoWalkUI extends JObject {
    private AutoWalkButton autobtn;

    /**
     * 构造器
     *
     */
    public AutoWalkUI() {
        autobtn = new AutoWalkButton(MapManage.smp.getLeft() - 8, 74, 24);
    }

    /**
     * 绘制
     *
     * @param g
     *            绘图画笔
     */
    @Override
    public void paint(Graphics g) {
        autobtn.paint(g);
    }

    /**
     * 指针点击
     *
     * @param mx
     *            指针点击X坐标
     * @param my
     *            指针点击Y坐标
     */
    @Override
    public void pointerPressed(int mx, int my) {
        // Presses reach the button only inside its area.
        if (autobtn.collideWish(mx, my)) {
            autobtn.pointerPressed(mx, my);
        }
    }

    /**
     * 指针释放
     *
     * @param mx
     *            指针释放X坐标
     * @param my
     *            指针释放Y坐标
     */
    @Override
    public void pointerReleased(int mx, int my) {
        // Releases are forwarded wherever they occur, so every press the button received is
        // followed by its release.
        autobtn.pointerReleased(mx, my);
    }

    /**
     * 碰撞判断
     *
     * @param mx
     *            碰撞判断X坐标
     * @param my
     *            碰撞判断Y坐标
     */
    @Override
    public boolean collideWish(int mx, int my) {
        return autobtn.collideWish(mx, my);
    }

    /**
     * 清空
     */
    @Override
    public void released() {
        autobtn.clear();
    }
}
