/*
 * Plays a five-frame face animation above the player's character. facerun advances a state machine
 * once per tick, and renderFace draws the image for the current frame at 0.7 alpha, mirrored
 * unless the role faces direction 3 or 7. The constructor loads the images for one index, and each
 * frame's draw position adds the supplied posx/posy row to the built-in offx/offy tables. getEnd
 * turns true once the animation is in its holding state, and reset or the end of that hold starts
 * it over.
 */
package face;

import HD.tool.ImageReader;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import map.MapManage;

public class Face_Base {
	private Image[] img_face;
	private byte frame;// 当前帧
	private byte select;// 流程控制标记
	private long times;// 计时器
	private boolean isfinish;// 是否执行完成
	private byte[] posx, posy;// 表情aabb框与角色保持一致
	private byte limitcount=8;
	private byte[] imagenum={2};//每个表情都有几张图
	private byte index;
	/**
	 * Maps each frame 0-4 to an image slot, which must stay below imagenum[index]; that is 2 for
	 * index 0, so only slots 0 and 1 are usable.
	 */
	private byte[] imageindex={0,1,1,1,0};//帧内指向取哪张图
	private byte[][] offx={{12, 4,-2, 0, 5}, {0}};
	private byte[][] offy={{-20,-12,2,-2,-12}, {0}};
	
	public Face_Base()
	{
		
	}
	
	public Face_Base(byte index,byte[] posx,byte[] posy)
	{
		this.posx=posx;
		this.posy=posy;
		img_face=new Image[imagenum[index]];
		// Image names join the index and the slot, so index 0 loads "0-0.png" and "0-1.png".
		for(int i=0;i<imagenum[index];i++)img_face[i]=ImageReader.getImage(index+"-"+i+".png", Graphics.BOTTOM|Graphics.HCENTER);
		this.index=index;
	}
	
	/***渲染更新
	 * @param g
	 * @param x
	 * @param y
	 */
	public void paint(Graphics g,int x,int y){
		renderFace(g,x,y);
	}
	
	public void render(Graphics g,int x,int y){
		renderFace(g, x,y);
	}
	
	/***播放表情
	 * @param g
	 * @param x
	 * @param y
	 */
	public void renderFace(Graphics g,int x,int y){
		g.setAlpha(0.7f);
		// Nothing is drawn while select is 5, so the face vanishes for the three-second hold
		// before the loop restarts.
		if(select<=4)
		{
			if(MapManage.role.dir==7||MapManage.role.dir==3)
			{
				g.drawImage(img_face[imageindex[frame]], x+posx[frame]-offx[0][frame], y+posy[frame]+offy[0][frame], Graphics.BOTTOM|Graphics.HCENTER);
			}
			else
			{
				GameCanvas.flipConnect.drawImage(g, img_face[imageindex[frame]], x+posx[frame]+(img_face[imageindex[frame]].getWidth()>>1)+offx[0][frame]-5, y+posy[frame]-img_face[imageindex[frame]].getHeight()+offy[0][frame], 1);
			}
		}
		// Alpha is put back to 1 so that later drawing is not left translucent.
		g.setAlpha(1);
	}
	
	public void run(){
		facerun();
	}
	
	public void facerun(){
		// Trace: case 0 sets frame to 0, then case 1 raises it over three ticks to 3. Case 2 waits
		// more than 1000 ms, case 3 moves to frame 4, and case 4 stamps the time. Case 5 marks the
		// animation finished, and after 3000 ms it clears everything so the next tick begins again
		// at case 0.
		switch(select){
		case 0:
			frame=0;
			times=System.currentTimeMillis();
			select++;
			isfinish=false;
			break;
		case 1:
			frame++;
			if(frame>=3)
			{
				select++;
				times=System.currentTimeMillis();
			}
			break;
		case 2:
			if((System.currentTimeMillis()-times)>1000)
			{
				select++;
				times=0;
			}
			break;
		case 3:
			frame++;
			select++;
			break;
		case 4:
			select++;
			times=System.currentTimeMillis();
			break;
		case 5:
			isfinish=true;
			if((System.currentTimeMillis() - times)>3000)
			{
				frame=0;
				select=0;
				times = 0;
				isfinish = false;
				return;
			}
		}
	}

	public boolean getEnd() {
		return isfinish;
	}
	
	public void setstable(boolean isstable)
	{
		
	}
	
	private void runMissionGan()
	{
		
	}
	
    public void reset()
    {
        this.frame=0; //////帧
        this.select=0;
        this.times=0;
        this.isfinish=false; //////结束
    }
    
    public void setCount(int count)
    {
    	this.limitcount=(byte)count;
    }
    
    public byte getindex()
    {
    	return index;
    }
}
