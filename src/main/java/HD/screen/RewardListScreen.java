/*
 * Shows a modal list of reward items under a heading, laid out six per row on a panel sized to the
 * row count. Both constructors wrap each Prop in its own PropBlock and compute the same panel
 * height. Paint positions every block from the divider line on each frame. Releasing on a pressed
 * block opens its item info screen, and pressing then releasing outside the panel removes this
 * screen.
 */
package HD.screen;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class RewardListScreen extends engineModule.Module {

    /**
     * Set when a press lands outside the panel; a release outside it then closes the screen.
     */
    private boolean touch;

    private final byte LINE_LIMIT = 6;
    /**
     * Vertical distance between rows of blocks, and also the height each row adds to the panel.
     */
    private final int DELAY_Y = 136;
    private RgbObject bg;
    private CString name;
    private ImageObject line;
    private Vector<PropBlock> rewards;

    public RewardListScreen(String name, Vector<Prop> rewards) {

        // Row count is the ceiling of size divided by six: 7 rewards gives 7/6 = 1 then 2 rows, 12
        // gives 12/6 - 1 = 1 then 2 rows, and an empty list gives -1 then 0 rows.
        int arrayLenght = 0;
        if (rewards.size() % LINE_LIMIT == 0) {
            arrayLenght = rewards.size() / LINE_LIMIT - 1;
        } else {
            arrayLenght = rewards.size() / LINE_LIMIT;
        }
        arrayLenght++;
        // Height is 72 plus one DELAY_Y per row, so two rows make a panel 640 wide and 344 high.
        bg = new RgbObject(640, 2 * 36 + arrayLenght * DELAY_Y, 0xbf000000);
        this.name = new CString(Config.FONT_22, name);
        this.name.setInsideColor(0xffffff);
        line = new ImageObject(ImageReader.getImage("line13.png", 5));
        this.rewards = new Vector<PropBlock>();
        for (int i = 0; i < rewards.size(); i++) {
            Prop prop = rewards.elementAt(i);
            PropBlock block = new PropBlock();
            block.add(prop);
            this.rewards.add(block);
        }
    }

    public RewardListScreen(String name, Prop[] rewards) {

        // Same row computation as the Vector constructor.
        int arrayLenght = 0;
        if (rewards.length % LINE_LIMIT == 0) {
            arrayLenght = rewards.length / LINE_LIMIT - 1;
        } else {
            arrayLenght = rewards.length / LINE_LIMIT;
        }
        arrayLenght++;
        bg = new RgbObject(640, 2 * 36 + arrayLenght * DELAY_Y, 0xbf000000);
        this.name = new CString(Config.FONT_22, name);
        this.name.setInsideColor(0xffffff);
        line = new ImageObject(ImageReader.getImage("line13.png", 5));
        this.rewards = new Vector<PropBlock>();
        for (int i = 0; i < rewards.length; i++) {
            Prop prop = rewards[i];
            PropBlock block = new PropBlock();
            block.add(prop);
            this.rewards.add(block);
        }

    }

    public void paint(Graphics g) {
        Config.renderBackGround(g);
        bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        bg.paint(g);
        line.position(bg.getLeft() + 24, bg.getTop() + 50, Graphics.LEFT | Graphics.TOP);
        line.paint(g);
        name.position(line.getLeft(), line.getTop() - 8, Graphics.LEFT | Graphics.BOTTOM);
        name.paint(g);
        for (int i = 0; i < rewards.size(); i++) {
            PropBlock block = rewards.elementAt(i);
            // Blocks sit 96 pixels apart across a row and start 16 pixels below the line; index 7
            // lands in column 1 of row 1.
            int x = line.getLeft() + ((i % LINE_LIMIT) * 96);
            int y = line.getBottom() + ((i / LINE_LIMIT) * DELAY_Y) + 16;
            // A pressed block is drawn one pixel down and right as press feedback.
            if (block.ispush()) {
                block.position(x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
            } else {
                block.position(x, y, Graphics.LEFT | Graphics.TOP);
            }
            block.paint(g);
        }
        bg.drawRect(g, 0xffffff);
    }

    public void pointerPressed(int x, int y) {
        if (!bg.collideWish(x, y)) {
            touch = true;
        } else {
            for (int i = 0; i < rewards.size(); i++) {
                PropBlock block = rewards.elementAt(i);
                if (block.collideWish(x, y)) {
                    block.push(true);
                }
            }
        }
    }

    public void pointerReleased(int x, int y) {
        if (touch && !bg.collideWish(x, y)) {
            GameManage.remove(this);
        } else {
            for (int i = 0; i < rewards.size(); i++) {
                PropBlock block = rewards.elementAt(i);
                // Only a block that was pressed and is still under the pointer opens its info;
                // every block is then released regardless.
                if (block.ispush() && block.collideWish(x, y)) {
                    Prop prop = block.getProp();
                    GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(prop.getType(), prop.getId())));
                }
                block.push(false);
            }
        }
    }
}
