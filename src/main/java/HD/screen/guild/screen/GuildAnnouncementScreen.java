/*
 * Shows the guild announcement as wrapped, scrollable text inside a framed panel, with a divider
 * and a centered row of buttons. Only members whose purview includes EDITOR_ANNOUNCEMENT get an
 * edit button. Editing opens multi-line input, filters the text, keeps it in announcement and
 * sends byte 9 plus the text on channel -75. An EidtAnnouncementReply is registered under key
 * "181" first. On result 0 the reply rebuilds the list from the pending text and stores it in
 * GuildData.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.ViewClipObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

//公会公告页面
public class GuildAnnouncementScreen extends engineModule.Module {
	/**
	 * Pending text, set before the request is sent. It is shown and saved only when the server
	 * reports success.
	 */
	private String announcement;

	private GuildData data;

	private ViewClipObject bg;
	private ImageObject line;

	private Vector btns;

	private JList list;
	private JSlipC slip;

	public GuildAnnouncementScreen(GuildData data) {
		this.data = data;

		bg = new ViewClipObject(ImageReader.getImage("rect5.png", 5),
				420, 400);

		line = new ImageObject(ImageReader.getImage("line7.png", 5));

		btns = new Vector();

		// The list is 48 narrower and 104 shorter than the frame, leaving room for the divider and
		// buttons below it.
		list = new JList(bg.getWidth() - 48, bg.getHeight() - 104);
		slip = new JSlipC(list.getHeight() * 6 / 7);

		// The member is looked up by the player's role name. If there is no match, no edit button
		// is offered.
		GuildMember member = data.getMemberInfo(MapManage.role.getName());
		// 具有编辑公告权限时显示编辑按钮
		if (member != null
				&& (member.getPurview() & GuildData.EDITOR_ANNOUNCEMENT) == GuildData.EDITOR_ANNOUNCEMENT)
			btns.addElement(new EditorBtn());
		// Close is always added last, so it sits rightmost.
		btns.addElement(new CloseBtn());
		
		create(data.getAnnouncement());
	}
	
	private void create(String context){
		list.removeAllElements();
		
		//将\n替换为$
		char[] tempChar = context.toCharArray();
		for(int i = 0; i<tempChar.length; i++){
			if(tempChar[i] == '\n'){
				tempChar[i] = '$';
				continue;
			}
		}
		
		String value = new String(tempChar);
		// The whole text becomes one CString as wide as the list. The list therefore holds a
		// single element whose height drives scrolling.
		CString cstr = new CString(Config.FONT_18, value, list.getWidth(), Graphics.HCENTER | Graphics.VCENTER);
		cstr.setInsideColor(0xffffff);
		list.addOption(cstr);
	}

	public void paint(Graphics g) {
		// The frame is repositioned on every paint, so it follows the current canvas size.
		bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
				| Graphics.VCENTER);

		bg.paint(g);
		bg.paint(g);
		
		list.position(bg.getMiddleX(), bg.getTop() + 24, Graphics.HCENTER
				| Graphics.TOP);
		list.paint(g);

		if (!list.isEmpty()) {
			slip.position(list.getRight() + 4, list.getMiddleY(),
					Graphics.VCENTER | Graphics.LEFT);
			// The slider ratio is built from the list top, first element top, total height,
			// visible height and scroll offset.
			slip.updataradio(list.getTop(), list.firstElement().getTop(),
					list.getTotalHeight(), list.getHeight(),
					list.getMoveHeight());
			slip.paint(g);
		}

		line.position(bg.getMiddleX(), bg.getBottom() - 72, Graphics.HCENTER
				| Graphics.VCENTER);
		line.paint(g);

		for (int i = 0; i < btns.size(); i++) {
			JButton btn = (JButton) btns.elementAt(i);
			// Buttons are 88 apart, centered on the divider. With two buttons, x = mid - 88 + 44 +
			// 88i gives mid - 44 and mid + 44. With one button, x = mid.
			btn.position(
					line.getMiddleX() - (btns.size() * 88 >> 1) + 44  + 88
							* i, line.getBottom() + 4, Graphics.HCENTER | Graphics.TOP);
			btn.paint(g);
		}

	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = (JButton) btns.elementAt(i);
			// Only the first button under the finger is marked pressed.
			if (btn.collideWish(x, y)) {
				btn.push(true);
				break;
			}
		}
	}

	/**
	 * An action fires only if its button was pressed and the release is still on it. Every button
	 * is then reset.
	 */
	public void pointerReleased(int x, int y) {
		for (int i = 0; i < btns.size(); i++) {
			JButton btn = (JButton) btns.elementAt(i);
			if (btn.ispush() && btn.collideWish(x, y))
				btn.action();
			btn.push(false);
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void pointerDragged(int px, int py) {
	}

	// 关闭按钮
	private class CloseBtn extends GlassButton {
		public CloseBtn() {
		}

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}

	}

	// 编辑提示
	private class EditorBtn extends GlassButton {

		public EditorBtn() {
		}

		public Image getWordImage() {
			return getImage("word_editor.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			// Pre-fills the input with the current announcement, or with "" when it is null or
			// empty.
			String context = data.getAnnouncement() != null
					&& !data.getAnnouncement().equals("") ? data
					.getAnnouncement() : "";

			AndroidInput androidInput = new AndroidInput(context,"请输入公会简介，最多100个汉字", 100,new InputAction() {
						public void action(EditText v) {
							String inputValue = v.getText().toString();
							if (inputValue == null) {
								return;
							}

							String sts = inputValue.trim();
							// Blank or whitespace-only input sends nothing.
							if (sts!=null && !sts.equals("")) {

								// The Shield.doFilter output, not the raw input, is both sent and
								// kept as pending text.
								final String doFilter = Shield.doFilter(sts);

								announcement = doFilter;

								try {
									// The reply is registered before sending so an early response
									// finds its handler.
									GameManage.net.addReply(new EidtAnnouncementReply());

									ByteArrayOutputStream bOut = new ByteArrayOutputStream();
									GameDataOutputStream dOut = new GameDataOutputStream(bOut);

									// 写入消息头
									dOut.writeByte(9);

									// 更新的公告信息
									dOut.writeUTF(doFilter);

									byte[] bs = bOut.toByteArray();
									bOut.close();
									dOut.close();
									GameManage.net.sendData((byte) -75, bs);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
								
						}
				});
			androidInput.setSingleLine(false);
		}
	}

	private class EidtAnnouncementReply implements NetReply {

		public EidtAnnouncementReply() {
		}

		public String getKey() {
			return String.valueOf(181);
		}

		public void readData(ByteArrayInputStream bais) {
			GameManage.net.removeReply(getKey());

			try {
				GameDataInputStream dis = new GameDataInputStream(bais);

				byte manage = dis.readByte();
				byte recode = dis.readByte();

				// Only replies whose first byte is 9 are handled. Others are read and dropped.
				if (manage == 9) {
					switch (recode) {
					case 0:// 修改公告成功
						MessageBox.getInstance().sendMessage("修改公告成功");
						// On success the panel is rebuilt from the pending text and GuildData is
						// updated with it.
						if(announcement != null){
							create(announcement);
							data.setAnnouncement(announcement);
						}
						break;
					case 1:// 发起失败 你还没有公会
						MessageBox.getInstance().sendMessage("你还没有公会");
						break;
					case 2:// 发起失败 你的权限不足
						MessageBox.getInstance().sendMessage("你的权限不足");
					default:
						break;
					}
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Unlocks after parsing, including when parsing throws, because the catch block falls
			// through to here.
			Config.UnlockScreen();
		}

	}
}
