/*
 * Plays a looping sprite animation: the inner Star shows one frame per run call, drawing
 * img_star[array[index]] at its point, then hides for a pause before starting again. Eff_Star
 * holds the shared state (frame sequence, images, pause length and timestamp) and forwards paint,
 * run and queries to its one Star. run must be called each frame for the animation to move; paint
 * only draws the current frame.
 */
package Object;

import battle.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Eff_Star {
    private byte[] array;
    private byte length;
    private Star star;
    private int w, h;
    private Image[] img_star;
    private int time;//动画时间间隔
    private int startime;
    private int endtime;
    private long scoreTime;

    public Eff_Star(Image[] img, int width, int height) {
        array = new byte[]{0, 3, 0, 0, 3, 3, 2, 2, 2, 1,
                1, 1, 1, 0, 0};
        img_star = img;
        length = (byte) array.length;
        // The star goes at half the width and, because Star negates its second argument, at minus
        // a third of the height; e.g. 240x320 gives Star x 120, y -106.
        w = width / 2;
        h = height / 3;
        star = new Star(w, h);
        time = 1000;
        startime = 1500;
        endtime = 2000;
    }
    
    public Eff_Star(int x, int h, Image[] img) {
        array = new byte[]{0, 3, 0, 0, 3, 3, 2, 2, 2, 1,
                1, 1, 1, 0, 0};
        img_star = img;
        length = (byte) array.length;
        // Star negates its second argument, so passing -h leaves the star's y at +h.
        star = new Star(x, -h);
        time = 1000;
        startime = 1500;
        endtime = 2000;
    }
    
    public Eff_Star(int x, int h, Image[] img, byte[] array) {
    	this.array = new byte[]{0, 3, 0, 0, 3, 3, 2, 2, 2, 1, 1, 1, 1, 0, 0};

    	img_star = img;
    	
    	// length comes from the caller's array, which also replaces the default sequence assigned
    	// above.
    	length = (byte)array.length;
    	
    	star = new Star(x, -h);
    	
    	time = 1000;
    	
    	startime = 1500;
    	
    	endtime = 2000;
    	
    	this.array = array;
    }
    

    public void paint(Graphics g, int x, int y) {
        star.paint(g, x, y);
    }
    
    public void paint(Graphics g) {
    	star.paint(g);
    }
    
    public void run() {
        star.run();
    }

    public byte getpointerIndex() {
        return star.getpointerIndex();
    }

    public boolean isLast() {
        return star.isLast();
    }

    public class Star {
        private byte select;//0表示正在播放动画，1表示暂停等待（不绘制）
        private byte index;//记录当前帧数。
        private int x, y;

        public Star(int x, int h) {
            this.x = x;
            y = -h;
        }

        public void paint(Graphics g, int x, int y) {
            // State 1 is the hidden pause. Anchor 3 is HCENTER|VCENTER, so the frame is centred on
            // the offset point.
            if (select != 1)

                g.drawImage(img_star[array[index]], x + this.x, y + this.y, 3);
        }
        
        public void paint(Graphics g) {
        	if(select != 1) {
        		g.drawImage(img_star[array[index]], x, y, 3);
        	}
        }

        /**
         * In state 0 each call shows the next frame, and after the last frame it stamps scoreTime
         * and hides. In state 1 it waits until more than time ms have passed. Then it restarts at
         * frame 0 with a new pause from Tools.getRandom(startime, endtime). The first pause is
         * 1000 ms.
         */
        public void run() {
            switch (select) {
                case 0:
                    if (index < length - 1)
                        index++;
                    else {
                        scoreTime = System.currentTimeMillis();

                        select = 1;
                    }
                    break;
                case 1:
                    if (System.currentTimeMillis() - scoreTime > time) {
                        select = 0;
                        index = 0;
                        time = Tools.getRandom(startime, endtime);
                    }

                    break;

                default:
            }
        }

        public boolean isLast() {
            return index == array.length - 1;
        }

        public byte getpointerIndex() {
            return index;
        }
    }
}
