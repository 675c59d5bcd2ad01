/*
 * Wraps either a red or a blue arrow animation, chosen by the constructor's mode: 0 for red, 1 for
 * blue. It forwards drawing, ticking, the play count, looping and end queries to that arrow. Any
 * other mode creates neither arrow, so nothing is drawn and getEnd stays false.
 */
package npc.eat;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class EatShow extends JObject {
    private byte mode;
    private EatRedArrow eatredArrow;
    private EatBlueArrow eatblueArrow;

    /**
     * 常量使用说明
     * 0代表红，1代表蓝
     *
     * @param md 绘制状态0,1
     */
    public EatShow(int md) {
        mode = (byte) md;
        if (mode == 0) {
            initEatRed();
        } else if (mode == 1) {
            initEatBlue();
        }
    }

    /**
     * The arrow is moved to the given point and anchor before each draw, so it follows the
     * caller's position; each draw also ticks the animation once.
     */
    public void paint(Graphics g, int x, int y, int anc) {
        if (mode == 0) {
            renderEatRed(g, x, y, anc);
        } else if (mode == 1) {
            renderEatBlue(g, x, y, anc);
        }
    }

    private void initEatRed() {
        eatredArrow = new EatRedArrow();
    }

    private void initEatBlue() {
        eatblueArrow = new EatBlueArrow();
    }

    private void renderEatRed(Graphics g, int x, int y, int anc) {
        if (eatredArrow != null) {
            eatredArrow.position(x, y, anc);
            eatredArrow.paint(g);
        }
    }

    private void renderEatBlue(Graphics g, int x, int y, int anc) {
        if (eatblueArrow != null) {
            eatblueArrow.position(x, y, anc);
            eatblueArrow.paint(g);
        }
    }

    /**
     * 运行方法
     */
    public void run() {
        // Only the arrow chosen by mode exists, so at most one of these branches does work.
        if (eatredArrow != null) {
            eatredArrow.run();
        }
        if (eatblueArrow != null) {
            eatblueArrow.run();
        }
    }

    /**
     * 释放方法
     */
    @Override
    public void released() {
        if (eatredArrow != null) {
            eatredArrow.clear();
        }
        if (eatblueArrow != null) {
            eatblueArrow.clear();
        }
    }

    /**
     * 次数
     *
     * @param count 播放次数
     */
    public void setCount(int count) {
        // Replaces the remaining play count, which is checked only when a play ends; e.g. setting
        // 1 during the first play makes getEnd true after that play.
        if (mode == 0) {
            if (eatredArrow != null) {
                eatredArrow.setCount(count);
            }
        } else if (mode == 1) {
            if (eatblueArrow != null) {
                eatblueArrow.setCount(count);
            }
        }
    }

    /**
     * 获得是否结束
     *
     * @return true：结束，false：没结束
     */
    public boolean getEnd() {
        if (mode == 0) {
            if (eatredArrow != null) {
                return eatredArrow.getEnd();
            }
        } else if (mode == 1) {
            if (eatblueArrow != null) {
                return eatblueArrow.getEnd();
            }
        }
        // Reached for an unknown mode, or when no arrow was created.
        return false;
    }

    /**
     * 是否无限循环
     *
     * @param isB true：无限循环，false：不无限循环
     */
    public void setStable(boolean isB) {
        // With true the remaining count is not lowered, so the arrow loops unless its count was
        // already 0.
        if (mode == 0) {
            if (eatredArrow != null) {
                eatredArrow.setStable(isB);
            }
        } else if (mode == 1) {
            if (eatblueArrow != null) {
                eatblueArrow.setStable(isB);
            }
        }
    }

    /**
     * Draws nothing; drawing needs a position, which only the four-argument paint supplies.
     */
    @Override
    public void paint(Graphics g) {}
}
