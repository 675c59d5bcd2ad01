/*
 * Paints one fixed image; run does nothing, so static tiles can share the animation interface.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//静态置入
public class staticForm implements FormConnect {

    private Image img;

    public staticForm(Image img){
        this.img = img;
    }

    public void paint(Graphics g,int x ,int y){
        g.drawImage( img , x ,y, 20);
    }

    public void run(){
    }
}
