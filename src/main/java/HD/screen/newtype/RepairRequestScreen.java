/*
 * Shows a panel that asks how to repair with one item and offers batch repair, single repair or
 * cancel. Each frame centers the panel, puts the button row at its bottom and draws a dark message
 * strip halfway between the panel's top and the buttons. The two repair buttons close this screen
 * and open RepairBatchScreen or RepairScreen with the same item and callback, while cancel only
 * closes it and never runs the callback.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 道具【修理单】界面。
 */
public class RepairRequestScreen extends engineModule.Module {
     
    private Background background;
    
    /**
     * Translucent black strip behind the prompt text, as wide as the panel and 48 high.
     */
    private RgbObject bg ;

    private Btns btns;
    
    private CString message;

    private EventConnect event;
    
    // 道具
    private Prop prop;

    public RepairRequestScreen(Prop prop) {
        this.prop = prop;

        this.background = new Background(168);
        this.btns = new Btns();
        // Built after background because its width comes from the panel.
        bg = new RgbObject(background.getWidth(), 48, 0xe5000000);
        
        // The text width is 14/16 of the strip, for example 280 on a 320 strip, which leaves room
        // for the 1/16 left inset used in paint.
        message = new CString(Config.FONT_22, "请选择修理的方式", bg.getWidth() * 14 / 16, 4);
        message.setInsideColor(0xffffff);
    }

    public void setEvent(EventConnect event) {
        this.event = event;
    }

    public void paint(Graphics g) {

        background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        background.paint(g);
        
        // The buttons are placed before the strip because getOrigin reads the top of the row.
        btns.position(background.getMiddleX(), background.getBottom() - 8, Graphics.HCENTER | Graphics.BOTTOM);
        btns.paint(g);
        
        if(bg != null) {
            bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
            bg.paint(g);
        }
        if(message != null) {
            // The left inset is 1/16 of the strip width, for example 20 on a 320 strip, and the
            // text sits 8 below the strip's center.
            message.position(bg.getLeft() + (bg.getWidth() >> 4), getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
            message.paint(g);
        }
    }

    public void pointerPressed(int x, int y) {

        if (btns.collideWish(x, y)) {
            btns.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {

        btns.pointerReleased(x, y);
    }
    
    /**
     * Clears the panel when the module is released.
     */
    protected void released() {
        if(background != null) {
            background.clear();
        }
    }

    /**
     * Only removes this screen; the callback is passed on to the next screen rather than run here.
     */
    private void exit() {
        GameManage.remove(this);
    }

    /**
     * Row of the three buttons; its width is the sum of their widths plus 16, and each button
     * keeps its own pressed state.
     */
    private class Btns extends JObject {

        private JButton onekeyRepair, repair, cancel;

        public Btns() {

            onekeyRepair = new OneKeyRepariBtn();
            repair = new RepairBtn();
            cancel = new CancelBtn();

            initialization(x, y, onekeyRepair.getWidth() + repair.getWidth() + cancel.getWidth() + 16, 48, anchor);
        }

        public void paint(Graphics g) {

            onekeyRepair.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            onekeyRepair.paint(g);

            // The batch and repair buttons sit 4 apart on the left and cancel is pinned to the
            // right edge, so what remains of the extra 16 becomes the gap before cancel.
            repair.position(onekeyRepair.getRight() + 4, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
            repair.paint(g);

            cancel.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            cancel.paint(g);
        }

        /**
         * At most one button is marked as pressed, checked in the order repair, cancel, batch.
         */
        public void pointerPressed(int x, int y) {

            if (repair.collideWish(x, y)) {
                repair.push(true);
            } else if (cancel.collideWish(x, y)) {
                cancel.push(true);
            } else if(onekeyRepair.collideWish(x, y)) {
                onekeyRepair.push(true);
            }
        }

        /**
         * A button acts only if it was pressed and the release lands on it; all three are cleared
         * after every release.
         */
        public void pointerReleased(int x, int y) {

            if (repair.ispush() && repair.collideWish(x, y)) {
                repair.action();
            } else if (cancel.ispush() && cancel.collideWish(x, y)) {
                cancel.action();
            } else if (onekeyRepair.ispush() && onekeyRepair.collideWish(x, y)) {
                onekeyRepair.action();
            }
            onekeyRepair.push(false);
            repair.push(false);
            cancel.push(false);
        }

    }
    
    
    /**
     * Batch repair button drawn from its own frame, glow and label images.
     */
    private class OneKeyRepariBtn extends JButton {
        
        private ImageObject frame;
        private Image imgLight;
        
        private Image word;

        public OneKeyRepariBtn() {

            frame = new ImageObject(getImage("frame_button2.png", 5));
            imgLight = getImage("frame_button2_light.png", 5);
            word = getImage("word_manyrepair.png", 7);
            
            // Its hit area is 8 narrower than the frame image.
            initialization(x, y, frame.getWidth() - 8, frame.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            
            // The glow image is drawn first, so while pressed it shows behind the frame.
            if(ispush()) g.drawImage(imgLight, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            
            frame.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
            frame.paint(g);
            
            g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

            // This screen is removed before the batch screen is loaded.
            exit();

            RepairBatchScreen repairBatchScreen = new RepairBatchScreen(prop);
            repairBatchScreen.setEvent(event);
            GameManage.loadModule(repairBatchScreen);
        }
    }
    
    private class RepairBtn extends GlassButton {
    
        public Image getWordImage() {
            return getImage("word_repair.png", 7);
        }
    
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            exit();
            RepairScreen repairScreen = new RepairScreen(prop);
            repairScreen.setEvent(event);
            GameManage.loadModule(repairScreen);
        }
    }

    private class CancelBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_cancel.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            exit();
        }

    }
    
    /**
     * Returns the y halfway between the panel's top and the button row's top; for example, a panel
     * top of 100 and a row top of 260 give 100 + (160 >> 1) = 180.
     */
    public int getOrigin(){
        return background.getTop() + ((btns.getTop() - background.getTop()) >> 1);
    }
}
