/*
 * Animates an 8-frame boss effect that loops forever, since finish never reports an end. The frame
 * advances once every three run calls, and the paint overloads draw the current frame at a role's
 * feet or at a given point.
 */
package battle;

import HD.battle.effect.connect.RoleEffectConnect;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BossEffect implements RoleEffectConnect {

    private Image[] imgbosseffect = new Image[8];
    private byte count;
    private byte index;

    public BossEffect() {
        for (byte i = 0; i < imgbosseffect.length; i++) {
            imgbosseffect[i] = ImageReader.getImage("bosseffect" + i + ".png",
                    38);
        }
    }

    /**
     * count runs 0, 1, 2; the third call resets it and advances index, wrapping from 7 back to 0.
     */
    public void run() {
        if (count < 2) {
            count++;
        } else {
            count = 0;
            if (index < imgbosseffect.length - 1) {
                index++;
            } else if (index >= imgbosseffect.length - 1) {
                index = 0;
            }
        }
    }

    public void paint(Graphics g) {
    }

    public void paint(Graphics g, Role role) {
        // Anchor 3 is HCENTER|VCENTER, so the frame is centred on the role's centre x at 15 px
        // above its bottom edge.
        g.drawImage(imgbosseffect[index], role.getSJCenterX(), role.getSJY() + role.getHeight() - 15, 3);
    }

    public void paint(Graphics g, int x, int y) {
        // Anchor 33 is HCENTER|BOTTOM, so the point is the frame's bottom middle.
        g.drawImage(imgbosseffect[index], x, y, 33);
    }

    public boolean finish() {
        return false;
    }


}
