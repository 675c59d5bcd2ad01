/*
 * Loading module that builds a PropDescribe for a prop and then swaps itself for an ItemInfoScreen
 * showing it. The description is decoded at once from a Prop's stored info or a given stream, or
 * else requested from the server with command 75 and decoded in CheckReply. The finish flag links
 * these paths to logic(), which paint() runs each frame while the Later animation is drawn.
 * createRes() must run before paint(), because it creates that animation.
 */
package HD.screen.iteminfo;

import HD.connect.ItemInfoScreenEvent;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.iteminfo.connect.ItemInfoConnect;
import HD.ui.PropDescribe;
import HD.ui.object.button.JButton;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

public class ItemInfoScreenData extends engineModule.Module{
	private ItemInfoScreenEvent event;
	private Later later;
	private PropDescribe pd;
	/**
	 * Default placement is the screen centre. position() only affects a description built later,
	 * so it matters only on the server path, since the other constructors build pd immediately.
	 */
	private int x = GameCanvas.width>>1;
	private int y = GameCanvas.height>>1;
	private int anchor = Graphics.HCENTER|Graphics.VCENTER;
	private JButton[]btns;
	private boolean finish;
	
	public ItemInfoScreenData(Prop p){
		init(p);
	}
	
	public ItemInfoScreenData(Prop p,JButton[]btns){
		this.btns = btns;
		init(p);
	}
	
	public ItemInfoScreenData(ItemInfoConnect e){
		init(e);
	}
	
	public ItemInfoScreenData(ItemInfoConnect e,JButton[]btns){
		this.btns = btns;
		init(e);
	}
	
	public ItemInfoScreenData(GameDataInputStream in){
		createPropDescribe(in);
		finish = true;
	}
	
	//request the info packet from the server
	private void init(ItemInfoConnect e){
		try{
			// A null or failed payload sets finish without a description, so logic() just removes
			// this module.
			byte[]data = e.getData();
			if(e != null&&data!=null){
				// The reply handler is registered before sending, so a reply is never missed; its
				// key matches the command byte, "75".
				GameManage.net.addReply(new CheckReply());
				GameManage.net.sendData((byte)75, data);
			}else{
				finish = true;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			finish = true;
		}
	}
	
	private void init(Prop p){
		// A prop without info still finishes, and the module closes without opening a screen.
		if(p.hasInfo()){
			ByteArrayInputStream bi = new ByteArrayInputStream(p.getInfo());
			GameDataInputStream in = new GameDataInputStream(bi);
			createPropDescribe(in);
		}
		finish = true;
	}
	
	public void setEvent(ItemInfoScreenEvent event){
		this.event = event;
	}
	
	public void createRes() {
		this.later = new Later();
	}
	
	public void paint(Graphics g) {
		later.paint(g);
		logic();
	}
	
	public void position(int x,int y,int anchor){
		this.x = x;
		this.y = y;
		this.anchor = anchor;
	}
	
	public void logic(){
		// Cleared before acting, so the switch to ItemInfoScreen happens once even though logic
		// runs every frame. The event and buttons given here are handed over to the new screen.
		if(finish){
			finish = false;
			if(pd != null){
				exit();
				ItemInfoScreen s = new ItemInfoScreen(pd);
				s.setEvent(event);
				if(btns != null)
					for (int i = 0; i < btns.length; i++) {
						s.addBtn(btns[i]);
					}
				GameManage.loadModule(s);
			}else{
				exit();
			}
		}
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	private void createPropDescribe(GameDataInputStream in){
		pd = new PropDescribe(in, x, y, anchor);
	}
	
	/**
	 * Handles the single server reply to command 75 and decodes the description that follows its
	 * status bytes.
	 */
	private class CheckReply implements NetReply{

		public String getKey(){
			return String.valueOf(75);
		}

		public void readData(ByteArrayInputStream bi){
			// Unregisters at once, so a later packet with the same key is not handled by this
			// object.
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream in = new GameDataInputStream(bi);
				// The first byte chooses the layout. Type 4 is followed by the description
				// directly; 8, 13, 17 and any other type carry a second status byte, where 0 means
				// a description follows and other values show a message. For example, bytes 13,1
				// show the mail error and leave status 1.
				byte status = in.readByte();
				switch (status) {
				case 4:
					createPropDescribe(in);
					status = 0;
					break;
				case 8:
					status = in.readByte();
					switch (status) {
					case 0:
						createPropDescribe(in);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("副本已经关闭");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("查看道具异常");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				case 13://mail
					status = in.readByte();
					switch (status) {
					case 0:
						createPropDescribe(in);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("邮件信息错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				case 17:
					status = in.readByte();
					switch (status) {
					case 0:
						createPropDescribe(in);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该区域不属于己方公会势力");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("该物品不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("物品信息错误");
						break;
					}
					break;
				default:
					status = in.readByte();
					if(status != 0){
						MessageBox.getInstance().sendMessage("当前物品不能查看！");
					}else{
						createPropDescribe(in);
					}
				}
				// A nonzero status removes the module here; pd stays null, so logic() opens no
				// screen afterwards.
				if(status != 0)//error.
					exit();
				in.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after an exception, so the loading module never waits forever.
			finish = true;
		}
	}
	
}
