/*
 * Picks a random look for a role: a random sex selects one HAIR and one CLOTH row, and one value
 * is drawn from each. The weapon argument selects a WEAPON row to draw from. Weapon 0 is handled
 * apart because row 0 is empty, and arguments outside 0 to 15 throw
 * ArrayIndexOutOfBoundsException; the body is always 2.
 */
package HD;

import HD.tool.Tool;

import action.ActionRoleConnect;

public class TmpAction implements ActionRoleConnect {

    private final byte[][] WEAPON = new byte[][]{{}, {1}, {2, 3}, {2}, {4, 5}, {7, 8, 9}, {7, 8, 9}, {7, 8, 9}, {1, 2, 4, 5}, {1, 2}, {1}, {1}, {2, 3}, {2, 3}, {2, 3}, {1}};
    private final byte[][] HAIR = new byte[][]{{11, 13, 15, 17}, {9, 19, 21, 23}};
    private final byte[][] CLOTH = new byte[][]{{11, 13, 17, 15}, {9, 19, 21, 23}};
    private int hair, cloth, weapon;

    public TmpAction(int weapon) {
        int sex = Tool.getRandom(0, 1);
        byte[] data = HAIR[sex];
        this.hair = data[Tool.getRandom(0, data.length - 1)];
        data = CLOTH[sex];
        this.cloth = data[Tool.getRandom(0, data.length - 1)];
        if (weapon != 0) {
            data = WEAPON[weapon];
            this.weapon = data[Tool.getRandom(0, data.length - 1)];
        } else {
            this.weapon = 0;
        }
    }

    public int getClothing() {
        return cloth;
    }

    public int getHair() {
        return hair;
    }

    public int getWeapon() {
        return weapon;
    }

    public int getBody() {
        return 2;
    }
}
