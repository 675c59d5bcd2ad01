/*
 * A list entry that shows one item in a PropBlock and turns a confirmed tap into a union request.
 * The owner sets the push flag through push(). collideselect then acts only when that flag is set
 * and the point lies inside the block. In that case it closes the owning UnionListScreen and sends
 * the item key with the shown prop's code. The role is then switched into an EatShow crop status.
 */
package crop.cunion;

import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.eat.EatShow;

import streamPack.GameDataOutputStream;

public class SelectUnionlab extends JObject implements GroupConnect{
	private PropBlock block;
	private int iconspeed;
	private boolean push;
	private UnionListScreen list;
	private int itemkey;
	
	public SelectUnionlab(int x, int y, int anchor,int itemkey,UnionListScreen list) {
		this.list=list;
		this.itemkey=itemkey;
		block=new PropBlock();
		initialization(x, y, block.getWidth(), block.getHeight(), anchor);
	}
	public void paint(Graphics g) {
		// The block is re-centred on this entry's middle on every paint, so it follows the entry
		// when the list moves it.
		block.position(getMiddleX(), getMiddleY(), 3);
		block.paint(g);
	}
	public void add(Prop prop){
		block.add(prop);
	}
	
	protected void released() {
		block.clear();
	}
	
	public void setspeed(int speed) {
		this.iconspeed=speed;
	}
	public int getspeed() {
		return iconspeed;
	}
	public void push(boolean push) {
		this.push=push;
	}
	/**
	 * Both conditions are required: without a prior push(true), a release over the block returns
	 * false and sends nothing.
	 */
	public boolean collideselect(int x, int y) {
		if(push
				&&block.collideWish(x, y)){
			// The list screen is removed before the request is built, so it closes even when
			// sending fails.
			GameManage.remove(list);
			createUnion();
			return true;
		}
		return false;
	}
	/**
	 * The payload is byte 0, then the int item key, then the int prop code, sent as command 0xB6.
	 * If writing or sending throws IOException, the crop status is not changed and the error is
	 * only printed.
	 */
	private void createUnion() {
		try {
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			GameDataOutputStream out=new GameDataOutputStream(bos);
			out.writeByte(0);
			out.writeInt(itemkey);
			// This needs a prior add(); the list screen adds the prop right after constructing
			// each entry.
			out.writeInt(block.getProp().getCode());
			byte[] buffer=bos.toByteArray();
			GameManage.net.sendData((byte)0xB6, buffer);
			MapManage.role.setCropStatus(new EatShow(0));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public boolean collide(int x, int y) {
		return block.collideWish(x, y);
	}
	
}
