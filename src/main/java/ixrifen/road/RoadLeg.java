/*
 * Draws a single animated footprint of the road trail. It loads three frame images, draws the
 * current one turned toward its direction and advances one frame per run call. isend turns true
 * after the last frame.
 */
package ixrifen.road;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class RoadLeg extends JObject 
{

    public RoadLeg(int dir ,int mx,int my,int layer,int row,int col)
    {
        for(int i=0;i<3;++i)
        {
            img[i] =getImage((i+1)+".png",11);
        }
        this.dir = (byte)dir;
        initialization(mx,my,48,48,layer);
        // px and py keep the position set by initialization as a fixed world location, which
        // RoadSignLeg shifts by the scroll every frame.
        px = getLeft();
        py = getTop();
        this.row = (short)row;
        this.col = (short)col;
    }

    @Override
    public void paint(Graphics g)
    {
        renderleg(g);
    }
    
    public void reset()
    {
        
    }
    
    public void renderleg(Graphics g)
    {
        if(frame>2)
            return ;
        // Up draws the image unchanged, and the other directions hand it to GameCanvas.flipConnect
        // with a mode number for each direction. Any other dir value draws nothing.
        switch(dir)
        {
            case 1://下
                down(g);
                break;
            case 2://左
                left(g);
                break;
            case 3://右
                right(g);
                break;
            case 4://上
                up(g);
                break;
        }
    }
    
     
    /**
     * Each leg is drawn for exactly three paints. Because paint comes before run, frames 0, 1 and
     * 2 show, and the third run sets finish and frame 3, which renderleg skips.
     */
    public void run()
    {
        
        if(frame<2)
            ++frame;
        else 
        {
            this.finish =true;
            frame = 3;
        }
    }
    
    public boolean isend()
    {
        return  finish;
    }
        
    private byte count;
    private byte dir;
    private byte frame;
    private Image img[]= new Image[3];
    private boolean finish;
    public int px;
    public int py;
    
    
    public byte getFrame()
    {
        return frame;
    }
    
    public void up(Graphics g)
    {
        g.drawImage(img[frame],getLeft(),getTop(),Graphics.TOP|Graphics.LEFT);
    }

    public void down(Graphics g)
    {
        GameCanvas.flipConnect.drawImage(g,img[frame],getLeft(),getTop(),4);
    }

    public void left(Graphics g)
    {
        GameCanvas.flipConnect.drawImage(g,img[frame],getLeft(),getTop(),8);
    }

    public void right(Graphics g)
    {
        GameCanvas.flipConnect.drawImage(g,img[frame],getLeft(),getTop(),2);
    }
    
    /**
     * Cuts a sheet into width-by-height tiles in row-major order. Example: a 96x96 sheet of 48x48
     * tiles gives col 2 and len 4, and tile 3 is drawn offset by -48,-48.
     */
    private Image[] getImageArray(Image img,int width,int height)
   {
       int col=img.getWidth()/width;
       int len=(img.getHeight()/height)*col;
       Image[] arr=new Image[len];
       for(int i=0;i<len;i++)
       {
           arr[i]=GameManage.shadeImage(width,height);
           arr[i].getGraphics().drawImage(img,
                   -(i%col)*width,
                   -(i/col)*height,
                   Graphics.TOP|Graphics.LEFT);
       }
       return arr;
   }


    public short getrow() {
        return row;
    }


    public short getcol() {
     return    col;
    }
    private short  row;
    private short col;
}
