/*
 * Draws a menu icon whose background bobs up and down, with the image above its centre and the
 * label below; subclasses add drawing in render.
 */
package HD.ui.configset;

import HD.battle.ui.menulistbar.IconManage;

import javax.microedition.lcdui.Graphics;

public class IconManageS extends IconManage {
    /**
     * Vertical pixel offsets added to the resting y, one per animation step.
     */
    private byte[] frame={0,1,2,3,4,4,3,2,1}; //运动帧
    //*底图控制权
    private byte index;
    //底图运动项目控制
    private byte count = 0; //初始化起作用
     private byte movecount;
    private int time;
    private int facty;
    
    public IconManageS(int x, int y, int W) {
        super(x,y, W);
        this.facty=y;
    }
    public IconManageS(int x, int y,int W,int time) {
		super(x, y, W);this.facty=y;
		// Delay counts paint calls, three per unit; the other constructor leaves it 0, so
		// animation starts at once.
		this.time=time*3;
	}

    public void paint(Graphics g) {
       if(count<time) 
        count+=1;
       else{
        //控制底图移动，循环
        if(movecount%3==0){
          movecount=0;
          if(index<frame.length-1)
             index+=1;
          else
             index=0;
        }
        movecount+=1;
       }
       bk.position(getMiddleX(), facty+frame[index], 3);
       bk.paint(g);
       if (icon!=null) {
           icon.position(bk.getMiddleX()-2, bk.getMiddleY()-13,3);
           icon.paint(g);
       }
       if (cs_word!=null) {
           cs_word.position(bk.getMiddleX(), bk.getMiddleY()+32,3);
           cs_word.paint(g);
       }
       render(g);
    }
    
    protected void render(Graphics g) { }
    
    public void push(boolean var) {
        bk.push(var);   
    }
    
    public void action() {}

    public void close() {}


}
