/*
 * A reward cell that draws a PropBlock of props, centred on itself, and is sized to that block.
 */
package HD.battle.ui.frame.rewardlab;

import HD.battle.ui.menulistbar.BKIconBase;
import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import javax.microedition.lcdui.Graphics;

public class IconBattleItem extends BKIconBase {
    private PropBlock block = new PropBlock();

    public IconBattleItem() {
        // Takes its size from the PropBlock and keeps the x, y and anchor values the fields
        // already hold.
        initialization(this.x, this.y, this.block.getWidth(), this.block.getHeight(), this.anchor);
    }

    public void paint(Graphics g) {
        this.block.position(getMiddleX(), getMiddleY(), 3);
        this.block.paint(g);
    }

    public void add(Prop prop) {
        this.block.add(prop);
    }

    protected void released() {
        // Empties the block when the cell is released.
        this.block.clear();
    }
}
