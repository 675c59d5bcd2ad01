/*
 * Animates a mission NPC status icon by cycling frames loaded per type: type 1 loads "gan" images,
 * type 2 "swen" and type 3 "wen". run advances the frame and wraps at the type's image count.
 * paint draws the current frame with anchor 33 (bottom edge, horizontally centred) at the given
 * point.
 */
package ixrifen;

import JObject.JObject;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//任务NPC状态
public class MissionNpcStatus extends JObject {
	
	private byte imageframe;
	private byte frame;
	private byte time;
	private byte upindex;
	private byte updowntime;
	
	private int posx,posy;
	
	/**
	 * Indexed by type-1. Images are loaded only for types 1 to 3, so a type-4 or type-5 array
	 * stays all null.
	 */
	private byte[] imagenum=new byte[]{6,6,6,6,6}; //每个状态对应的图片数量
	private byte[] updown=new byte[]{0,-1,-2};
	
	private byte type; //1.未接 2.执行中 3.完成
	
	private Image[] img_status;
	
	public MissionNpcStatus(ImageManage im_status,int posx,int posy,int type){
		
		this.posx=posx;
		this.posy=posy;
		
		this.type=(byte)type;
		// type must be 1 to 5, or indexing imagenum throws.
		img_status=new Image[imagenum[type-1]];
		if(type == 1){
			for(int i=0;i<img_status.length;i++){
				img_status[i]=getImage("gan"+(i+1)+".png",10);
			}
		}else if(type == 2){
			for(int i=0;i<img_status.length;i++){
				img_status[i]=getImage("swen"+(i+1)+".png",10);
			}
		}else if(type == 3){
			for(int i=0;i<img_status.length;i++){
				img_status[i]=getImage("wen"+(i+1)+".png",10);
			}
		}
	}

	public void run() {
		if(type==1 || type==2 || type==3 || type==4){
			// The test uses time before it is incremented, so the frame changes on calls 4, 8, 12
			// and so on. Each frame therefore lasts four calls.
			if(time++ == 3){
				frame++;
				if(frame>imagenum[type-1]-1){
					frame=0;
				}
				time=0;
			}
		}
	}
	
	
	public byte getMissionType(){
		return type;
	}
	
	public void paint(Graphics g, int x, int y) {	
		
		// Types 4 and 5 fall through every case and draw nothing.
		switch(type){
		case 1:
			g.drawImage(img_status[frame], x, y, 33);
			break;
		case 2:
			//没有上下浮动效果
			g.drawImage(img_status[frame], x, y, 33);
			break;
		case 3:
			g.drawImage(img_status[frame], x, y, 33);
			break;
		}
		
	}

	public void paint(Graphics g) {
		
	}
	
	
}
