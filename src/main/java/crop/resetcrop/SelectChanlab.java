/*
 * One pickable list entry wrapping a PropBlock for a single prop. It implements GroupConnect so a
 * GroupList can set its speed and push state and hit-test it. A hit while pushed loads a null
 * module, sends packet -81 naming zhikey and the prop's code, and then plays rolemg's ChanEffect.
 */
package crop.resetcrop;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import streamPack.GameDataOutputStream;

public class SelectChanlab extends JObject  implements GroupConnect{
	private boolean push;
	private int iconspeed;
	private int zhikey;
	private PropBlock block;
	private RoleManage rolemg;
	public SelectChanlab(int x,int y,int depth,int zhikey,RoleManage rolemg){
		this.rolemg = rolemg;
		this.zhikey = zhikey;
		block = new PropBlock();
		// Size comes from the PropBlock, so the entry is exactly as large as the drawn block.
		initialization(x, y, block.getWidth(), block.getHeight(), depth);
	}
	public void paint(Graphics g){
		block.position(getMiddleX(), getMiddleY(), 3);
		block.paint(g);
	}
	public void add(Prop p){
		block.add(p);
	}
	protected void released() {
		block.clear();
	}
	@Override
	public void setspeed(int speed) {
		iconspeed = speed;
	}
	@Override
	public int getspeed() {
		return iconspeed;
	}
	@Override
	public void push(boolean ispush) {
		push = ispush;
	}
	@Override
	public boolean collideselect(int x, int y) {
		// A hit counts only after push(true); otherwise every tap returns false.
		if(push){
			if(block.collideWish(x, y)){
				GameManage.loadModule(null);
				try {
					ByteArrayOutputStream arrayoutput = new ByteArrayOutputStream();
					GameDataOutputStream dataoutput = new GameDataOutputStream(arrayoutput);
					// Payload is one byte 1 followed by two ints, nine bytes in all.
					dataoutput.writeByte(1);
					dataoutput.writeInt(zhikey);
					// 道具的编号
					dataoutput.writeInt(block.getProp().getCode());

					byte[] packStream = arrayoutput.toByteArray();
					GameManage.net.sendData((byte) -81, packStream);

					rolemg.ChanEffect();
					
				} catch (IOException e) {
					// On a write or send failure ChanEffect is skipped, but the method still
					// returns true because the hit was made.
					e.printStackTrace();
				}
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	@Override
	public boolean collide(int x, int y) {
		return block.collideWish(x, y);
	}
	
}
