/*
 * Base for selectable objects: subclasses supply paint, and push stores a focus flag that pushWish
 * returns.
 */
package JObject;

import javax.microedition.lcdui.Graphics;

/**
 * 选项的概念。
 * 可选择的对象，需要从这个类进行继承。如果需要绘制可选对象的焦点。调用push（boolean ispush）
 */
public abstract class Option extends JObject {
    public abstract void paint(Graphics g);


    public final void push(boolean ispush) {
        this.ispush = ispush;
    }

    private boolean ispush;

    public final boolean pushWish() {
        return ispush;
    }
}
