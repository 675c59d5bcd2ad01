/*
 * Invisible layout anchor: fixed-size bounds at (x, y), V ignored, and paint draws nothing.
 */
package HD.battle.ui.menulistbar;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class MenuList_Line extends JObject{ //菜单上的那条线

    public MenuList_Line(int x, int y , int V) {
        initialization(x, y, 898, 32, 3);
    }

    public void paint(Graphics g) {
    }

    public void released() {

    }


}
