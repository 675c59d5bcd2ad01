/*
 * A JButton with empty drawing, action and layer hooks, so subclasses override only what they use.
 */
package HD.battle.ui.menulistbar;

import HD.ui.object.button.JButton;

import javax.microedition.lcdui.Graphics;

public class BKIconBase extends JButton {
    public void paint(Graphics g) {
    }

    public void action() {
    }

    public void render1(Graphics g) {
    }

    public void render2(Graphics g) {
    }
}
