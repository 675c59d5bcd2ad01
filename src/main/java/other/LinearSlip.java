/*
 * A horizontal slider with a 3-pixel track, an arrow image at each end and a draggable block.
 * Touch handlers set the block's pixel offset move, getRatio turns that offset into a percentage,
 * and updata sets the offset from a value pair instead.
 */
package other;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class LinearSlip extends JObject {

    public LinearSlip(int height) {
        this(0, 0, height, 20);
    }

    /**
     * The height argument becomes the widget width, and the height is fixed at 24; length, the
     * block's travel range, is that width minus the block width.
     */
    public LinearSlip(int x, int y, int height, int anchor) {
        initialization(x, y, height, 24, anchor);
        Image arr = getImage("slip_arrow.png", 5);
        // The arrow and block are drawn through flipConnect into new images whose width and height
        // are swapped from the loaded files.
        arrow = GameManage.shadeImage(arr.getHeight(), arr.getWidth());
        GameCanvas.flipConnect.drawImage(arrow.getGraphics(), arr, 0, 0, 8);
        Image cul = getImage("slip_block.png", 5);
        Image cur = GameManage.shadeImage(cul.getHeight(), cul.getWidth());
        GameCanvas.flipConnect.drawImage(cur.getGraphics(), cul, 0, 0, 2);
        cursor = new ImageObject(cur);
        this.length = getWidth() - cursor.getWidth();
    }

    private Image arrow;
    private ImageObject cursor;
    private int move, length;
    private boolean dragged, hasDragged, push;

    @Override
    public void paint(Graphics g) {
        g.setColor(0x754f3c);
        g.fillRect(getLeft(), getMiddleY() - 1, getWidth(), 3);
        g.drawImage(arrow, getLeft(), getMiddleY(), RIGHT | VCENTER);
        GameCanvas.flipConnect.drawImage(g, arrow, getRight(), getMiddleY() - (arrow.getHeight() >> 1), 4);

        cursor.position(getLeft() + move, getMiddleY(), VCENTER | LEFT);
        cursor.paint(g);
    }

    @Override
    public void pointerPressed(int i, int j) {
        // A press on the block starts a drag; a press elsewhere moves the block to the touch x
        // minus the left edge and the block width, clamped only at zero.
        if (cursor.collideWish(i, j)) {
            dragged = true;
        } else {
            // 触摸x坐标在某个范围内，改变滑块位置
            move = Math.max(0, i - (getLeft() + cursor.getWidth()));
        }
    }

    @Override
    public void pointerReleased(int i, int j) {
        dragged = false;
        hasDragged = false;
    }

    @Override
    public void pointerDragged(int i, int j) {
        if (dragged) {
            hasDragged = true;
            // While dragging, the offset is clamped between 0 and the width minus the block width,
            // and hasDragged stays true until release.
            move = Math.min(getWidth() - cursor.getWidth(), Math.max(0, i - (getLeft() + cursor.getWidth())));
        }
    }

    public boolean hasDragged() {
        return hasDragged;
    }

    public int getRatio() {
        // For example, a width of 124, a block width of 24 and a move of 50 give 50 * 100 / 100 =
        // 50.
        return move * 100 / (getWidth() - cursor.getWidth());
    }

    public void reset() {
        move = 0;
    }

    public void updata(int value, int totla) {
        if (value == 0) {
            return;
        }

        // 计算滑块移动的像素位移
        move = length * totla * 100 / value / 100;

        // For example, length 200, totla 30 and value 60 give 200 * 30 * 100 / 60 / 100 = 100,
        // which is then clamped to 0..length.
        if (move < 0) {
            move = 0;
        } else if (move > length) {
            move = length;
        }
    }

    public void push(boolean k) {
        push = k;
    }

    public boolean ispush() {
        return push;
    }

}
