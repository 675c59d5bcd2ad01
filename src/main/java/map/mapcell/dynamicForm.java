/*
 * Shows one animation frame per paint; run moves to the next frame on every fourth call and wraps
 * back to the first frame.
 */
package map.mapcell;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//动画置入
public class dynamicForm implements FormConnect {

    private Image [] img;

    private int index;

    private byte count;//计数器

    private byte lastF;//帧数

    public dynamicForm(Image [] img ){
        this.img = img;
        lastF = (byte)img.length;
    }

    public void paint(Graphics g,int x ,int y){
        g.drawImage( img[index] , x ,y, 20);
    }

    public void run(){
        // The frame advances on calls 1, 5, 9 and so on; after count wraps from 127 to -128 the
        // cadence stays at four, because -128 % 4 is 0.
        if(count++%4==0)index++;
        if(index>=lastF)index=0;
    }
}
