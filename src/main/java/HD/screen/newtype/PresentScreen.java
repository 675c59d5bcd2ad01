/*
 * Shows a gift-code redemption screen, sends the entered code to the server and reports the
 * result. A code comes either from the Android text input opened in the constructor, with dashes
 * removed, or from the on-screen keypad through the confirm button. Both paths end in event, which
 * locks the screen, registers a CodeReply and sends the code as a UTF string. CodeReply unlocks
 * the screen, shows a message or the old-version notice depending on the result byte, and then
 * unregisters itself. Paint and pointer events are forwarded to the plate field.
 */
package HD.screen.newtype;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;

import JObject.ImageObject;
import JObject.JObject;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import master.order.MasterOrder0;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

/**
 * 礼品领取界面
 */
public class PresentScreen extends Module {
	private Plate plate;

	public PresentScreen() {
		// 输入法
		new AndroidInput("请输入兑换码", 100, new InputAction() {

			// Called with the text field; an empty trimmed string means the keyboard was
			// dismissed, so nothing is sent.
			@Override
			public void action(EditText str) {
				String code = str.getText().toString().trim();
				// 弹回了键盘
				if (code.equals(""))
					return;
				// A code equal to GM in any letter case calls MasterOrder0's send instead of
				// redeeming anything.
				if(code.toUpperCase().equals("GM"))
					new MasterOrder0().send();
				else{
					// Dashes are stripped so a code typed in dash-separated groups reaches event
					// in the same bare form the keypad produces.
					String key = code.replaceAll("-", "");
					event(key);
				}
			}
		});
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Presses are forwarded only inside the plate, but releases and drags always are, so a
		// button pushed inside is still reset when the finger lifts outside.
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	@Override
	public void end() {
		if (plate != null)
			plate.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	/** 发送兑换码 */
	private void event(String key) {
		// The screen stays locked until CodeReply.readData unlocks it, or below if sending fails.
		Config.lockScreen();
		// The reply handler is registered before the packet goes out, so it is already in place
		// when the answer arrives; if anything throws, no answer is expected and the screen is
		// unlocked again.
		try {
			// 设置收包
			GameManage.net.addReply(new CodeReply());
			// 打包
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bo);

			// 兑换码
			dos.writeUTF(key);

			// The payload holds only the UTF-encoded key; it is sent with type byte -33, whose
			// unsigned value 223 matches the key CodeReply returns.
			byte[] value = bo.toByteArray();
			bo.close();
			dos.close();

			// 发包
			GameManage.net.sendData((byte) -33, value);
		} catch (Exception e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}

	/**
	 * Panel holding the close, confirm and reset buttons, a title, the keypad as its body and a
	 * bottom label.
	 */
	private class Plate extends InfoPlate {
		private Input input;

		public Plate(int x, int y, int anchor) {
			super(x, y, 400, anchor);
			input = new Input();

			// 功能按钮
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DefineBtn());
			addFunctionBtn(new ResetBtn());

			setTitle(new Title());
			setContext(input);
			setBottomContext(new RightBottom());
		}

		/** 关闭按钮 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}

		/** 确定按钮 */
		private class DefineBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Sends the keypad code without the display separators; unlike the text-input
				// path, no empty check is made here.
				event(input.getContext());
			}
		}

		/** 重置按钮 */
		private class ResetBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_reset.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Drops the typed characters and the displayed number together.
				input.reset();
			}
		}

		/** 主题 */
		private class Title extends JObject {
			private ImageObject icon;
			private CString context;

			public Title() {
				icon = new ImageObject(getImage("thumbtack.png", 6));
				context = new CString(Config.FONT_BLOD_ITALIC_28, "请输入兑换码");
				context.setInsideColor(0xffffff);

				// Width is icon plus a 16-pixel gap plus the text, so placing the icon on the left
				// edge and the text on the right edge fills it exactly.
				initialization(x, y, icon.getWidth() + 16 + context.getWidth(),
						context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4, 36);
				icon.paint(g);

				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);
			}
		}

		/** 右下标物件 */
		private class RightBottom extends JObject {
			private CString context;

			public RightBottom() {
				context = new CString(Config.FONT_18, "");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(), 3);
				context.paint(g);
			}
		}

		/** 兑换码输入物件 */
		private class Input extends JObject {
			private StringBuffer code;

			/**
			 * Fifteen keys; the index of a name fixes both the character event appends and the
			 * image file Btn loads.
			 */
			private final String[] NAME = { "code_1", "code_2", "code_3",
					"code_4", "code_5", "code_6", "code_7", "code_8",
					"code_9", "code_0", "code_a", "code_b", "code_c",
					"code_d", "code_e" };
			/**
			 * Column and row pitch of the keypad grid in pixels.
			 */
			private final byte DES_X = 96;
			private final byte DES_Y = 68;

			/** 按钮物件 */
			private Btn[] btn;
			/** 分割线 */
			private ImageObject line;
			/** 号码 */
			private NumberF number;

			public Input() {
				btn = new Btn[NAME.length];

				for (int i = 0; i < btn.length; i++) {
					btn[i] = new Btn(NAME[i]);
				}

				line = new ImageObject(getImage("line11.png", 5));
				number = new NumberF();

				// 重置
				reset();

				initialization(x, y, 480, 236, anchor);
			}

			@Override
			public void paint(Graphics g) {
				// 兑换码号码
				number.position(getLeft() + 32, getTop() + 4, 20);
				number.paint(g);

				// 分割线
				line.position(getMiddleX(), number.getBottom() + 4, 3);
				line.paint(g);

				// 按钮
				for (int i = 0; i < btn.length; i++) {
					// Keys sit in 5 columns: x is middle - 240 + 48 + 96 * column, giving offsets
					// -192, -96, 0, 96 and 192; rows start 38 below the divider, 68 apart, so
					// index 7 lands in column 2, row 1.
					btn[i].position(
							getMiddleX() - DES_X * 5 / 2 + DES_X / 2 + DES_X
									* (i % 5), line.getBottom() + 4 + DES_Y / 2
									+ (i / 5) * DES_Y,
							3);
					btn[i].paint(g);
				}
			}

			public void reset() {
				code = new StringBuffer();
				number = new NumberF();
			}

			public String getContext() {
				return code.toString();
			}

			@Override
			public void pointerPressed(int x, int y) {
				// Only the first key under the pointer is pushed, even when several overlap.
				int i = 0;
				for (; i < btn.length; i++) {
					if (btn[i].collideWish(x, y))
						break;
				}

				if (i < btn.length)
					btn[i].push(true);
			}

			@Override
			public void pointerReleased(int x, int y) {
				// A key fires only if it was pushed and the pointer is still over it; every key is
				// then un-pushed.
				for (int i = 0; i < btn.length; i++) {
					if (btn[i].ispush() && btn[i].collideWish(x, y))
						btn[i].action();

					btn[i].push(false);
				}
			}

			@Override
			protected void released() {
				for (int i = 0; i < btn.length; i++)
					btn[i].clear();

				if (number != null)
					number.clear();
			}

			/** 输入事件 */
			private void event(Btn btn) {
				// At most 16 characters are taken; further presses are ignored and the display
				// stays as it was.
				if (code.length() < 16) {
					if (btn.getName().equals(NAME[0]))
						code.append(1);
					else if (btn.getName().equals(NAME[1]))
						code.append(2);
					else if (btn.getName().equals(NAME[2]))
						code.append(3);
					else if (btn.getName().equals(NAME[3]))
						code.append(4);
					else if (btn.getName().equals(NAME[4]))
						code.append(5);
					else if (btn.getName().equals(NAME[5]))
						code.append(6);
					else if (btn.getName().equals(NAME[6]))
						code.append(7);
					else if (btn.getName().equals(NAME[7]))
						code.append(8);
					else if (btn.getName().equals(NAME[8]))
						code.append(9);
					else if (btn.getName().equals(NAME[9]))
						code.append(0);
					else if (btn.getName().equals(NAME[10]))
						code.append('a');
					else if (btn.getName().equals(NAME[11]))
						code.append('b');
					else if (btn.getName().equals(NAME[12]))
						code.append('c');
					else if (btn.getName().equals(NAME[13]))
						code.append('d');
					else if (btn.getName().equals(NAME[14]))
						code.append('e');

					// 显示
					String mid = code.toString();
					StringBuffer shown = new StringBuffer();

					for (int i = 0; i < mid.length(); i++) {
						shown.append(mid.charAt(i));

						// A separator follows every fourth character except the sixteenth, so 8
						// characters show as 1234 - 5678 - and 16 show as four groups with no
						// trailing separator.
						if ((i + 1) % 4 == 0 && i != 0 && i != 15) {
							shown.append(" - ");
						}
					}

					number.setNumber(shown.toString());
				}
			}

			/** 按钮小物件 */
			private class Btn extends JButton {
				/** 名称 */
				private String name;
				private Image btn;

				public Btn(String name) {
					this.name = name;
					btn = getImage(name + ".png", 44);
					initialization(x, y, btn.getWidth(), btn.getHeight(),
							anchor);
				}

				public String getName() {
					return name;
				}

				@Override
				public void paint(Graphics g) {
					// When pushed, the key image is drawn one pixel right and down for a pressed
					// look; anchor 3 centres it on the key.
					if (ispush()) {
						g.drawImage(btn, getMiddleX() + 1, getMiddleY() + 1,
								3);
					} else {
						g.drawImage(btn, getMiddleX(), getMiddleY(),
								3);
					}
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					// Resolves to Input's event(Btn), which appends this key's character.
					event(this);
				}
			}
		}
	}

	/** 领取反馈 */
	private class CodeReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(223);
		}

		@Override
		public void readData(ByteArrayInputStream bis) {
			// Unlocking first means the screen is released even when reading the reply throws.
			Config.UnlockScreen();
			try {
				GameDataInputStream dis = new GameDataInputStream(bis);

				// Result byte: 0 success, 1 invalid code, 2 client too old, anything else a
				// generic input error.
				byte mark = dis.readByte();

				switch (mark) {
				case 0:
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					MessageBox.getInstance().sendMessage("兑换成功");
					break;
				case 1:
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
					MessageBox.getInstance().sendMessage("兑换码无效");
					break;
				case 2:
					GameManage.loadModule(new OldVersionNotice());
					break;
				default:
					MessageBox.getInstance().sendMessage("输入错误");
					break;
				}

				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs after the try, so the handler is removed whether or not parsing succeeded,
			// making it one-shot.
			GameManage.net.removeReply(getKey());
		}

	}
	/** 版本过旧提示 */
	private class OldVersionNotice extends Module{
		/**
		 * Guards against the dialog being built again if paint runs more than once.
		 */
		private boolean once;

		@Override
		public void paint(Graphics g) {
			if(!once){
				once = true;
				// The notice removes itself at once and only shows a native dialog; the confirm
				// button's listener does nothing beyond closing it.
				GameManage.remove(this);
				
				new AlertDialog.Builder(GameActivity.activity)
				.setTitle("温馨提示")
				.setMessage("该版本不可使用兑换码\n请至《异世界OL》官网下载最新客户端").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
			}
		}
	}
}
