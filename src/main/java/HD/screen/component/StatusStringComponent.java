/*
 * Draws one status row: an underline along the bottom right, an optional icon at the left, a label
 * image placed site px along the line, and a value string right-aligned above the line. set()
 * replaces the value text, and setSite moves the label.
 */
package HD.screen.component;

import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 带下划线的显示状态和内容的组建
 * 
 */
public class StatusStringComponent extends JObject {
    // 描述状态值的信息集
    private CString context;
    // 描述刻度
    private int site;
    // 状态类型图标
    private Image icon;
    // 状态描述
    private Image word;
    // 下划线
    private ImageObject line;

    public StatusStringComponent(Image icon, Image word) {
        this.icon = icon;
        this.word = word;
        line = new ImageObject(getImage("line3.png", 5));
        // The 28 px of extra width leaves room for the icon left of the line; the height is fixed
        // at 28.
        initialization(x, y, line.getWidth() + 28, 28, anchor);
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void paint(Graphics g) {
        line.position(getRight(), getBottom(), RIGHT | BOTTOM);
        line.paint(g);
        if (icon != null) {
            g.drawImage(icon, getLeft() + 10, getMiddleY(), HCENTER | VCENTER);
        }
        // word is drawn without a null check, unlike icon, and sits 2 px above the line.
        g.drawImage(word, line.getLeft() + site, line.getTop() - 2, LEFT | BOTTOM);
        if (context != null) {
            context.position(line.getRight(), line.getTop() - 2, RIGHT | BOTTOM);
            context.paint(g);
        }
    }

    public void set(String s) {
        this.context = new CString(Config.FONT_18, s);
        this.context.setInsideColor(0xffffff);
    }

    /**
     * Only the line image is cleared.
     */
    public void released() {
        line.clear();
    }
}
