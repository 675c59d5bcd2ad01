/*
 * Vertical menu of RectButtons that are stacked downward from the list's top edge and centred on
 * its middle. The list grows in height as buttons are added. A press marks the button under the
 * pointer as pushed. A release over a pushed button fires the shared listener and then that
 * button's action.
 */
package HD.ui.object.functionlist;

import HD.connect.EventConnect;
import HD.ui.object.button.menubtn.RectButton;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/*
* 功能菜单
*
* */
public class FunctionList extends JObject {
    /**
     * A single listener, replaced by each addEventListener call, that runs before any button's own
     * action.
     */
    private EventConnect eventListener;
    // 按钮队列
    private Vector buttons;

    public FunctionList(int x, int y, int anchor) {
        initialization(x, y, w, h, anchor);
        buttons = new Vector();
    }

    // 监听
    public void addEventListener(EventConnect event) {
        eventListener = event;
    }

    // 绘制
    public void paint(Graphics g) {
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            RectButton button = (RectButton) buttons.elementAt(i);
            button.paint(g);
        }

    }

    // 添加选项, 依次向下排列
    public void addFunction(RectButton button) {
        // 初始的添加按钮
        if (buttons.isEmpty()) {
            // The first button resets the list bounds to that button's size at the current
            // top-left, so the list width stays the first button's width.
            initialization(getLeft(), getTop(), button.getWidth(), button.getHeight(), Graphics.TOP | Graphics.LEFT);
            button.setAnchor(Graphics.TOP | Graphics.HCENTER);
            button.setMiddleX(getMiddleX());
            button.setTop(getTop());
        } else {
            RectButton last = (RectButton) buttons.lastElement();
            button.setAnchor(Graphics.TOP | Graphics.HCENTER);
            // Later buttons take the last button's centre X and start at its bottom edge. For
            // example, with 40-pixel buttons and a top of 100, the second button starts at 140 and
            // the third at 180.
            button.setMiddleX(last.getMiddleX());
            button.setTop(last.getBottom());
            // Only the height grows; buttons wider than the first one stick out past the list
            // bounds used by collideWish.
            h += button.getHeight();
        }
        buttons.addElement(button);
    }

    // 按下
    public void pointerPressed(int x, int y) {
        // Presses outside the list bounds are ignored, and at most one button, the first hit, is
        // marked pushed.
        if (collideWish(x, y)) {
            int count = buttons.size();
            for (int i = 0; i < count; i++) {
                RectButton button = (RectButton) buttons.elementAt(i);
                if (button.collideWish(x, y)) {
                    button.push(true);
                    break;
                }
            }
        }
    }

    // 释放
    public void pointerReleased(int x, int y) {
        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            RectButton button = (RectButton) buttons.elementAt(i);
            // A button fires only if it was pushed and the release lands on it. Buttons checked
            // before the match are unpushed, while buttons after the match are not visited.
            if (button.ispush() && button.collideWish(x, y)) {
                if (eventListener != null)
                    eventListener.action();
                button.action();
                button.push(false);
                break;
            }
            button.push(false);
        }
    }
}
