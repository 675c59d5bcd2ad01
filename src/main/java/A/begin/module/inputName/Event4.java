/*
 * Tap action of the name frame: it plays a voice and opens an input built from the chat layout,
 * prefilled with the current name. On submit, it filters the name, shows and stores it, and sends
 * the same create-role request as the confirm button. This path applies no Tool.getLength check.
 * Its reply class treats the status byte the same way as Event20's.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.card.DataFrame;
import A.begin.module.finish.ModuleFinish;
import A.others.Event;
import A.others.Tools;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.tool.Config;

import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;
import main.Shield;

import telderen.game.main.R;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class Event4 implements Event{
	private DataFrame dataFrame;
	private CardData cardData;
	private Begin begin;
	public Event4(DataFrame dataFrame, CardData cardData,Begin begin) {
		super();
		this.dataFrame = dataFrame;
		this.cardData = cardData;
		this.begin=begin;
	}

	@Override
	public void event() {
		
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new AndroidInput(cardData.getName(), "", R.layout.chatinput, R.id.chatEditText, 16, new InputAction() {
			@Override
			public void action(EditText editText) {
				String name = editText.getText().toString().trim();
				// Blank input sends nothing and leaves the frame writable for another try.
				if (name != null && !name.equals("")) {

					name = Shield.doFilter(name);// 屏蔽字转换*号
					dataFrame.setFont(Config.FONT_24);
					dataFrame.setColor(0xffffff);
					dataFrame.setText(name);
					//更新输入名称框内容
					dataFrame.setIsWrite(false);//更新完名称之后让名称框失效
					// Stored before sendCreate because the request reads the name from cardData.
					cardData.setName(name);//设置输入的名称
					// 发送创建角色请求
					new COM_CREATEROLE().sendCreate();
				} 
				else {
					dataFrame.setIsWrite(true);
				}
				
				// Removes the last child of GameActivity.fl after every submit, blank or not, on
				// the premise that the input view is still on top.
				GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
			}
		});
	}

	/**
	 * 创建角色
	 *
	 */
	private class COM_CREATEROLE implements NetReply {

		@Override
		public String getKey() {
			byte key_main = 10;
			return String.valueOf(key_main);
		}

		@Override
		public void readData(ByteArrayInputStream inData) {
			try {
				System.out.println("Event4   创建新人");
				GameDataInputStream dis = new GameDataInputStream(inData);
				// 0 moves to ModuleFinish; 1 to 3 show a message box and rebuild ModuleCreate; 4
				// and 5 only notify; other codes are ignored.
				byte backByte = dis.readByte();
				switch (backByte) {
				case 0:// 角色创建成功
					new ModuleFinish(begin, cardData).enter(begin.getPrevious());
                    break;
				case 1:// 头发编号错误
					MessageBox.getInstance().sendMessage("头发编号错误！");
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 2:
					MessageBox.getInstance().sendMessage("衣服编号错误！");
					// 服装编号错误
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 3:
					// 星座编号错误
					MessageBox.getInstance().sendMessage("星座编号错误！");
					new ModuleCreate(begin, cardData).enter(begin.getPrevious());
					break;
				case 4:
					// 名称含有敏感词
					Tools.addInformAuto("名称含有非法词汇！");
					break;
				case 5:// 用户名重复，请重新输入
					Tools.addInformAuto("用户名重复，请重新输入！");
					break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Removed whether or not parsing threw, so each later request must register again, as
			// sendCreate does.
			GameManage.net.removeReply(getKey());
		}

		private void sendCreate() {
			try {
				// The handler goes in before the bytes go out, so a fast reply still finds it.
				GameManage.net.addReply(this);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream dos = new GameDataOutputStream(out);
				// Field order: three look bytes, the UTF name, then the profession byte.
				dos.writeByte(cardData.getHair());
				dos.writeByte(cardData.getClothing());
				dos.writeByte(cardData.getConstellation());
				dos.writeUTF(cardData.getName());
				dos.writeByte(cardData.getProfess());
				byte[] dataB = out.toByteArray();
				out.close();
				out.close();
				byte key_sub = 10;
				GameManage.net.sendData(key_sub, dataB);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
