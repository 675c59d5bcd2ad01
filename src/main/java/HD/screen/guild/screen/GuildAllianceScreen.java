/*
 * Shows the guild's alliance list as twelve fixed slots in a centered info plate. The player can
 * ask the server to add an ally by name, or to drop one after a confirm dialog, and the server's
 * answer is applied here. The constructor copies names from GuildData into the slots. Touches flow
 * from the module to the plate, then to Center, then to each slot's delete button. Both requests
 * lock the screen, register an AllianceEventReply under key "181", and send byte 11, a sub-action
 * byte and the guild name on channel -75. The reply unlocks the screen and updates both the slots
 * and GuildData, but only on success.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.GuildData;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

//公会同盟
public class GuildAllianceScreen extends engineModule.Module {
	/**
	 * Sets both the number of slots Center builds and the cap AddBtn checks. An alliance name
	 * beyond the twelfth finds no empty slot in Center.add and is not shown.
	 */
	private final byte LIMIT = 12;//公会同盟最大数

	private GuildData data;

	private Plate plate;

	public GuildAllianceScreen(GuildData data) {
		this.data = data;

		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
				| Graphics.VCENTER);
		
		Vector alliance = data.getAlliance();
		// Each alliance entry is cast to String and fills the next empty slot in list order.
		for(int i = 0; i<alliance.size(); i++){
			String obj = (String)alliance.elementAt(i);
			plate.center.add(obj);
		}
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {
		// Presses reach the plate only inside its bounds. Release and drag are always forwarded,
		// so a press that slides off the plate still gets its button state reset.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int px, int py) {
		plate.pointerDragged(px, py);
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void end() {
		if (plate != null)
			plate.clear();
	}

	// 板块
	private class Plate extends InfoPlate {
		private Center center;

		public Plate(int x, int y, int anchor) {
			super(x, y, 360, anchor);
			center = new Center();

			super.addFunctionBtn(new ReturnBtn());
			super.addFunctionBtn(new AddBtn());

			super.setTitle(new Title());
			super.setContext(center);
		}

		// 公会界面返回按钮
		private class ReturnBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_return.png", 7);
			}

			public ReturnBtn() {
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
				GameManage.loadModule(new GuildScreen());
			}

		}

		// 添加同盟按钮
		private class AddBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_add.png", 7);
			}

			public AddBtn() {
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Counts filled slots rather than GuildData entries. The two agree as long as
				// every successful reply updates both.
				if(plate.center.size() < LIMIT){
					new AndroidInput("输入公会名称", 10, new InputAction() {
						
						@Override
						public void action(EditText v) {
							String name = v.getText().toString().trim();
							
							// Names containing blocked words are rejected here and never reach the
							// server.
							if(Shield.hasWord(name)){
								MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
								return;
							}
							
							// 0 means send, 1 means already an ally, 2 means a hostile guild. The
							// alliance list is checked first, so a name in both lists reports as
							// an ally.
							int refuse = 0;
							if (data.getAlliance().indexOf(name) != -1)
								refuse = 1;
							else if (data.getHostile().indexOf(name) != -1)
								refuse = 2;

							if(refuse == 0)
								send(name);
							else if (refuse == 1) {
								MessageBox.getInstance().sendMessage(
										"该公会已是你的同盟公会！");
								return;
							} else if (refuse == 2) {
								MessageBox.getInstance().sendMessage(
										"不可与敌对公会同盟！");
								return;
							}
						}
					});
					return;
				}
				MessageBox.getInstance().sendMessage("同盟公会已达上限");
			}
			
			/**
			 * The screen is locked before sending, and AllianceEventReply unlocks it (a failed send
			 * unlocks it at once and drops the handler). The reply is
			 * registered before sendData so an early response still finds a handler.
			 */
			private void send(final String name){
				Config.lockScreen();
				try {
					GameManage.net.addReply(new AllianceEventReply(name));

					ByteArrayOutputStream bOut = new ByteArrayOutputStream();
					GameDataOutputStream dOut = new GameDataOutputStream(bOut);

					// 写入消息头
					dOut.writeByte(11);
					dOut.writeByte(1);// 添加同盟

					// 公会名称
					dOut.writeUTF(name);

					// The bytes are taken before the streams are closed.
					byte[] bs = bOut.toByteArray();
					bOut.close();
					dOut.close();
					GameManage.net.sendData((byte) -75, bs);
				} catch (Exception e) {
					e.printStackTrace();
					// Uses the same key that AllianceEventReply.getKey returns, so the handler
					// registered above is the one dropped.
					GameManage.net.removeReply(String.valueOf(181));
					Config.UnlockScreen();
				}
			}

		}

		private class Center extends JObject {
			private Vector v;//同盟公会列表

			public Center() {
				// Uses the plate's x, y and anchor as its initial placement over a 560 by 280
				// area.
				initialization(x, y, 560, 280, anchor);

				v = new Vector();
				// All twelve slots exist up front. A slot counts as used only when it holds a
				// name.
				for (byte i = 0; i < LIMIT; i++) {
					AllianceComponent ac = new AllianceComponent();
					v.addElement(ac);
				}
			}
			
			/**
			 * Fills the first empty slot and stops. When all slots are full the name is dropped,
			 * and duplicates are not checked.
			 */
			public void add(String name){
				for(int i = 0; i<v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty()){
						ac.create(name);
						break;
					}
				}
			}
			
			/**
			 * Removes the first filled slot whose text equals the name, then appends a fresh empty
			 * slot. The list stays at LIMIT entries and later names shift up one position.
			 */
			public void remove(String name){
				for(int i = 0; i<v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty() || !ac.name.getString().equals(name))
						continue;
					
					v.remove(ac);
					// 补回空位，保持栏位总数不变
					v.addElement(new AllianceComponent());
					break;
				}
			}
			
			public int size(){
				int cnt = 0;
				for(int i = 0; i<v.size(); i++){
					AllianceComponent ac = (AllianceComponent)v.elementAt(i);
					if(ac.isEmpty())
						continue;
					
					cnt++;
				}
				return cnt;
			}
			
			public void paint(Graphics g){
				for (int i = 0; i < v.size(); i++) {
					AllianceComponent ac = (AllianceComponent) v.elementAt(i);
					
					// Slots are laid out in two columns of 40-pixel rows. Even indexes are
					// left-aligned and odd ones right-aligned, and the row is i/2. For example,
					// index 5 goes in the right column at top + 80.
					if(i%2 == 0)
						ac.position(getLeft(), getTop()+i/2*40, Graphics.LEFT | Graphics.TOP);
					else
						ac.position(getRight(), getTop()+i/2*40, Graphics.RIGHT | Graphics.TOP);
					ac.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
				for (int i = 0; i < v.size(); i++) {
					AllianceComponent ac = (AllianceComponent) v.elementAt(i);
					if (ac.collideWish(x, y))
						ac.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				for (int i = 0; i < v.size(); i++) {
					AllianceComponent ac = (AllianceComponent) v.elementAt(i);
					ac.pointerReleased(x, y);
				}
			}

			public void pointerDragged(int px, int py) {
			}

			private class AllianceComponent extends JObject {
				private CString name;
				private Btn btn;
				private ImageObject line;
				
				public AllianceComponent(){
					// Each slot is 248 by 40. The delete button and divider image are created even
					// for empty slots.
					initialization(x, y, 248, 40, anchor);
					
					btn = new Btn();
					
					line = new ImageObject(getImage("line6.png", 5));
				}

				public void create(String name){
					this.name = new CString(Config.FONT_22, name);
					this.name.setInsideColor(0xffffff);
				}
				
				public boolean isEmpty(){
					return this.name == null;
				}
				
				public void paint(Graphics g) {
					line.position(getLeft(), getBottom(), Graphics.LEFT
							| Graphics.BOTTOM);
					line.paint(g);
					
					if(name != null){
						name.position(line.getMiddleX(), line.getTop() - 4, Graphics.HCENTER
								| Graphics.BOTTOM);
						name.paint(g);

						btn.position(getRight(), getMiddleY(), Graphics.VCENTER
								| Graphics.RIGHT);
						btn.paint(g);
					}
				}
				
				/**
				 * Empty slots ignore touches, so their hidden delete button can never fire.
				 */
				public void pointerPressed(int x, int y) {
					if(name == null)
						return;
					
					if (btn.collideWish(x, y))
						btn.push(true);
				}

				public void pointerReleased(int x, int y) {
					if(name == null)
						return;
					
					// Delete fires only when the button was pressed and the release lands on it.
					// The pressed state is cleared either way.
					if (btn.ispush() && btn.collideWish(x, y))
						btn.action();
					btn.push(false);
				}

				//删除按钮
				private class Btn extends SmallGlassButton {

					public Image getWordImage() {
						return getImage("word_little_delete.png", 7);
					}

					public Btn() {
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Opens the confirm dialog with the slot's current name text.
						GameManage.loadModule(new Request(name.getString()));
					}

				}

				private class Request extends RequestScreen {
					private String name;

					public Request(String name) {
						this.name = name;
						
						init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
								| Graphics.VCENTER);
					}

					/**
					 * Puts the guild name in brackets between the two markers embedded in the
					 * prompt string.
					 */
					protected String getContext() {
						return new StringBuffer("是否解除与¤f2737f")
								.append("[" + name + "]")
								.append("¤ffffff的同盟关系？").toString();
					}

					/**
					 * The dialog is removed before the screen locks. The lock is released by
					 * AllianceEventReply when the server answers, or at once when sending fails.
					 */
					protected void confirm() {
						GameManage.remove(this);
						Config.lockScreen();
						try {
							GameManage.net.addReply(new AllianceEventReply(name));

							ByteArrayOutputStream bOut = new ByteArrayOutputStream();
							GameDataOutputStream dOut = new GameDataOutputStream(bOut);

							// 写入消息头
							dOut.writeByte(11);
							// Sub-action 0 requests removal; the rest of the packet matches the
							// add request.
							dOut.writeByte(0);// 解除同盟

							// 公会名称
							dOut.writeUTF(name);

							byte[] bs = bOut.toByteArray();
							bOut.close();
							dOut.close();
							GameManage.net.sendData((byte) -75, bs);
						} catch (Exception e) {
							e.printStackTrace();
							GameManage.net.removeReply(String.valueOf(181));
							Config.UnlockScreen();
						}
					}

					/**
					 * Cancel only closes the dialog; nothing is sent and the screen is not locked.
					 */
					protected void cancel() {
						GameManage.remove(this);
					}

				}
			}
		}

		private class Title extends JObject {
			private CString word;

			public Title() {
				word = new CString(Config.FONT_28, " ● 同盟公会列表");
				word.setInsideColor(0xffffff);
				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				word.paint(g);
			}

		}
	}
	
	//公会结盟反馈
	private class AllianceEventReply implements NetReply {
		/**
		 * The name is captured at send time, because the reply body carries only status bytes. It
		 * decides which slot and GuildData entry change.
		 */
		private String name;

		public AllianceEventReply(String name) {
			this.name = name;
		}

		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unlocks and deregisters before parsing, so a malformed reply still frees the screen
			// and stops this handler from catching later replies.
			Config.UnlockScreen();
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream dis = new GameDataInputStream(bais);

				byte manage = dis.readByte();
				byte recode = dis.readByte();

				// Replies whose first byte is not 11 are ignored apart from the unlock above.
				if (manage == 11) {
					switch (recode) {
					case 0://操作结果
						byte result = dis.readByte();
						// A result of 0 removes the name, 1 adds it, and 2 only shows a message.
						// Any other value changes nothing and shows nothing.
						if(result == 0){//解除同盟成功
							plate.center.remove(name);
							data.removeAlliance(name);
							MessageBox.getInstance().sendMessage("操作成功");
						}else if(result == 1){//添加同盟成功
							plate.center.add(name);
							data.addAlliance(name);
							MessageBox.getInstance().sendMessage("添加同盟公会成功");
						}else if(result == 2)//敌对公会成功
							MessageBox.getInstance().sendMessage("添加敌对公会成功");
						break;
						
					// Codes 1 to 4 only show a message and leave the slots and GuildData
					// untouched.
					case 1://发起失败  你还没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2://发起失败 你的权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
						break;
					case 3://添加同盟公会失败
						MessageBox.getInstance().sendMessage("添加同盟公会失败");
						break;
					case 4://添加同盟公会失败
						MessageBox.getInstance().sendMessage("添加同盟公会失败");
						break;
					default:
						break;

					}
				}
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
