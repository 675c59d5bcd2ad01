/*
 * Popup offering two ways to split a prop's stack: one split of a chosen quantity, or repeated
 * splits of a fixed quantity per part. A tap that both starts and ends outside its 240 by 128
 * region closes it, and choosing a button closes it and loads the matching SplitPlate screen. Both
 * paths register a NetReply keyed "54", send message 54 with the prop code and an amount, read an
 * int result, and may call the added PropFunctionConnect's refresh. The single path locks the
 * screen until its reply; the batch path shows a wait screen and resends while replies allow.
 */
package HD.screen.component;

import HD.data.prop.Prop;
import HD.effect.connect.WordJumpEffect;
import HD.messagebox.MessageBox;
import HD.screen.connect.PropFunctionConnect;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.menubtn.BlackButton;

import JObject.ImageObject;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class FreedomSplitScreen extends engineModule.Module {
	private PropFunctionConnect event;

	/**
	 * True when the last press landed outside bg; a release outside then closes the popup.
	 */
	private boolean push;

	private Prop prop;

	private RgbObject bg;

	private AnySplitBtn anySplitBtn;
	private AmountSplitBtn amountSplitBtn;

	public FreedomSplitScreen(Prop prop, int x, int y, int anchor) {
		this.prop = prop;

		// bg is never painted here; it only provides the positioned region used for hit tests and
		// button layout.
		bg = new RgbObject(240, 128, 0x00000000);
		bg.position(x, y, anchor);

		anySplitBtn = new AnySplitBtn();
		amountSplitBtn = new AmountSplitBtn();
	}

	public void addEvent(PropFunctionConnect event) {
		this.event = event;
	}

	@Override
	public void paint(Graphics g) {
		// Anchors 0x21 (BOTTOM|HCENTER) and 0x11 (TOP|HCENTER) stack the two buttons with an
		// 8-pixel gap around bg's centre.
		anySplitBtn.position(bg.getMiddleX(), bg.getMiddleY() - 4, 0x21);
		anySplitBtn.paint(g);
		amountSplitBtn.position(bg.getMiddleX(), bg.getMiddleY() + 4, 0x11);
		amountSplitBtn.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if (bg.collideWish(x, y)) {
			push = false;
			if (anySplitBtn.collideWish(x, y)) {
				anySplitBtn.push(true);
			} else if (amountSplitBtn.collideWish(x, y)) {
				amountSplitBtn.push(true);
			}
		} else {
			push = true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (push && !bg.collideWish(x, y)) {
			GameManage.remove(this);
			return;
		}

		if (anySplitBtn.ispush() && anySplitBtn.collideWish(x, y)) {
			anySplitBtn.action();
		} else if (amountSplitBtn.ispush() && amountSplitBtn.collideWish(x, y)) {
			amountSplitBtn.action();
		}
		anySplitBtn.push(false);
		amountSplitBtn.push(false);
	}

	private class AnySplitBtn extends BlackButton {
		public AnySplitBtn() {
			setContext("自由拆分");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AnySplitScreen());
		}
	}

	private class AmountSplitBtn extends BlackButton {
		public AmountSplitBtn() {
			setContext("批量拆分");
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.remove(FreedomSplitScreen.this);
			GameManage.loadModule(new AmountSplitScreen());
		}
	}

	private class AmountSplitScreen extends engineModule.Module {
		private engineModule.Module waitModule;

		private SplitPlate splitPlate;

		public AmountSplitScreen() {
			waitModule = new WaitScreen();
			splitPlate = new SplitPlate(FreedomSplitScreen.this.prop) {
				@Override
				public void confirmEvent() {
					// The reply is registered before the send so the server's answer finds a
					// handler; limit starts at the prop's getAmounts value and amount is the
					// per-part quantity entered.
					GameManage.remove(AmountSplitScreen.this);
					GameManage.net.addReply(new AmountSplitReply(FreedomSplitScreen.this.prop
							.getAmounts(), getAmounts()));
					GameManage.loadModule(waitModule);
					AmountSplitScreen.this.send(getAmounts());
				}

				@Override
				public void CancelEvent() {
					GameManage.remove(AmountSplitScreen.this);
				}
			};
			splitPlate.setTitle("请输入每份拆分的数量");
		}

		@Override
		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					0x03);
			splitPlate.paint(g);
		}

		/**
		 * Presses reach the plate only inside its bounds, while releases and drags are forwarded
		 * wherever they land.
		 */
		@Override
		public void pointerPressed(int x, int y) {
			if (splitPlate.collideWish(x, y)) {
				splitPlate.pointerPressed(x, y);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			splitPlate.pointerReleased(x, y);
		}
		
		@Override
        public void pointerDragged(int x, int y) {
            splitPlate.pointerDragged(x, y);
        }

		/**
		 * Writes the prop code as an int and the quantity as a short, then sends type 54; any
		 * exception is only printed.
		 */
		private void send(int amounts) {
			try {
				SendStream sStream = new SendStream();
				GameDataOutputStream gdos = sStream.getGdos();
				gdos.writeInt(FreedomSplitScreen.this.prop.getCode()); // 道具id
				gdos.writeShort(amounts); // 数量

				sStream.send((byte) 54);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class AmountSplitReply implements NetReply {
			/**
			 * Remaining stack size as tracked here; it falls by amount on every nonzero reply.
			 */
			private int limit;
			private int amount;

			public AmountSplitReply(int limit, int amount) {
				this.limit = limit;
				this.amount = amount;
			}

			@Override
			public String getKey() {
				return String.valueOf(54);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(is);
					int code = gdis.readInt();
					GameActivity.print("code:" + code + " limit:" + limit
							+ " amount:" + amount);
					// While the server returns nonzero and limit exceeds amount, the same request
					// is sent again. limit drops by amount on each nonzero reply, so the loop ends
					// on code 0 or when the remainder no longer exceeds amount.
					if (code != 0) {
						limit -= amount;
						// Example: with limit 10 and amount 3, a resend happens at 7 and again at
						// 4, then the loop stops at 1 because 1 minus 3 is not positive, so three
						// splits are requested in all.
						if (limit - amount > 0) {
							Thread.sleep(50);
							AmountSplitScreen.this.send(amount);
						} else {
							if (FreedomSplitScreen.this.event != null) {
								FreedomSplitScreen.this.event.refresh();
							}
							// Finishing unregisters the "54" handler and takes down the wait
							// screen, the same as on code 0.
							GameManage.net.removeReply(getKey());
							GameManage.remove(waitModule);
						}
					} else {
						if (FreedomSplitScreen.this.event != null) {
							FreedomSplitScreen.this.event.refresh();
						}
						GameManage.net.removeReply(getKey());
						GameManage.remove(waitModule);
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Centred frame with animated text, shown until a reply handler removes it; it defines no
		 * pointer handling.
		 */
		private class WaitScreen extends engineModule.Module {
			private ImageObject bg;
			private WordJumpEffect jumpEffect;

			public WaitScreen() {
				bg = new ImageObject(ImageReader.getImage("frame2.png", 0x24));
				jumpEffect = new WordJumpEffect(Config.FONT_24, "玩命拆分中...",
						0xffffff);
				jumpEffect.start();
			}

			@Override
			public void paint(Graphics g) {
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 0x03);
				bg.paint(g);
				jumpEffect.position(bg.getMiddleX(), bg.getMiddleY(), 0x03);
				jumpEffect.paint(g);
			}
		}
	}

	private class AnySplitScreen extends engineModule.Module {
		/**
		 * The plate's confirm closes this screen, locks input and sends one request for the
		 * entered quantity.
		 */
		private SplitPlate splitPlate = new SplitPlate(FreedomSplitScreen.this.prop) {
			@Override
			public void confirmEvent() {
				GameManage.remove(AnySplitScreen.this);

				try {
					// The lock is lifted at the end of SplitReply.readData, after its try block,
					// so it is released even when reading fails.
					Config.lockScreen();

					GameManage.net.addReply(new SplitReply());

					SendStream sStream = new SendStream();
					GameDataOutputStream gdos = sStream.getGdos();
					gdos.writeInt(FreedomSplitScreen.this.prop.getCode()); // 道具id
					gdos.writeShort(getAmounts()); // 数量

					sStream.send((byte) 54);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void CancelEvent() {
				GameManage.remove(AnySplitScreen.this);
			}
		};

		public AnySplitScreen() {
		}

		@Override
		public void paint(Graphics g) {
			splitPlate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					0x03);
			splitPlate.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y) {
			if (splitPlate.collideWish(x, y)) {
				splitPlate.pointerPressed(x, y);
			}
		}
		
		@Override
        public void pointerReleased(int x, int y) {
            splitPlate.pointerReleased(x, y);
        }
        
        @Override
        public void pointerDragged(int x, int y) {
            splitPlate.pointerDragged(x, y);
        }

		private class SplitReply implements NetReply {
			@Override
			public String getKey() {
				return String.valueOf(54);
			}

			@Override
			public void readData(ByteArrayInputStream is) {
				// Unregistering first means this handler serves only one response.
				GameManage.net.removeReply(getKey());

				try {
					GameDataInputStream gdis = new GameDataInputStream(is);
					// On this path a nonzero code plays the success sound and refreshes, while
					// zero shows the failure message.
					if (gdis.readInt() != 0) {
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						if (FreedomSplitScreen.this.event != null) {
							FreedomSplitScreen.this.event.refresh();
						}
					} else {
						MessageBox.getInstance().sendMessage("拆分失败");
					}

					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
		}
	}
}
