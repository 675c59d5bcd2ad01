/*
 * Builds the reincarnation panel. It loads two sets of player stats and the costs from the server,
 * lets the player pick an element crystal and optionally pay gems to raise the element success
 * rate, then submits the reincarnation. Creating Data registers a reply and sends command 74 with
 * a zero byte. While the Later overlay exists, pointer input is dropped; run() removes the overlay
 * and fills the Context widgets once Data.finish is true. The shared isUP flag, set through a gem
 * confirmation dialog, drives the success rate, the gem price and the last byte sent by
 * reincarnation(). The outer ReincarnationReply turns the server's answer into a report screen or
 * a message, and always unlocks the screen.
 */
package HD.screen.newtype;

import A.begin.Begin;

import HD.connect.PropShellConnect;
import HD.data.instance.Player;
import HD.data.prop.Prop;
import HD.effect.ReincarnationEffect;
import HD.effect.ScienceLightEffect;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_PACK;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.PropComponentList;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.Strip;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.ItemListModule;
import HD.ui.RoleRect;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * Top-level module. The later field also serves as the loading flag: while it is non-null, the
 * overlay paints over the plate and every pointer handler returns early.
 */
public class ReincarnationScreen extends Module {
	private Plate plate;
	private Later later;
	/**
	 * Filled asynchronously by its own reply. Its numbers are only meaningful once finish is true.
	 */
	private Data data;
	/**
	 * Becomes true only after the player confirms the gem cost with enough gems, and false again
	 * when the boost is switched off. It is read by ElementArea.getPro, getPrice and the last byte
	 * of the reincarnation request.
	 */
	private boolean isUP;

	/**
	 * Plate and Later are built before Data because Data's constructor sends the fetch at once.
	 * The reply may arrive later and only sets a flag that run() polls.
	 */
	public ReincarnationScreen() {
		plate = new Plate();
		later = new Later();
		ASSETS.REFRESH();
		data = new Data();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
	}

	@Override
	public void run() {
		// Takes effect at most once: clearing later makes the condition false afterwards, so
		// Context.init runs a single time with the loaded data.
		if (later != null && data != null && data.finish) {
			later = null;
			plate.context.init(data);
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Input is swallowed until the loading overlay is gone, so no widget can act on unloaded
		// zero values.
		if (later != null) {
			return;
		}
		plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}

	private void exit() {
		// Removes this module from the manager's stack. The nested buttons reach it through
		// ReincarnationScreen.this.
		GameManage.remove(ReincarnationScreen.this);
	}

	/**
	 * 转生请求
	 */
	private void reincarnation() {
		// The screen stays locked until the outer ReincarnationReply unlocks it, which it does at
		// the end of readData whatever the reply holds, or until sending the request fails.
		Config.lockScreen();
		// Both reply classes answer to key 74, and each removes its own registration as its first
		// step. Registering here routes the answer to the outer ReincarnationReply.
		GameManage.net.addReply(new ReincarnationReply());
		try {
			// Payload layout: byte 1 selects the reincarnation action (the Data fetch sends 0 on
			// the same command), then the int code of the chosen crystal, then the boost flag as
			// one byte.
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bas);
			dos.writeByte(1);// 转生
			Prop element = plate.context.elementArea.getProp();
			if (element != null) {
				dos.writeInt(element.getCode());
			} else {
				// A code of 0 is sent when no crystal has been chosen.
				dos.writeInt(0);
			}
			dos.writeByte(isUP ? 1 : 0);
			byte[] bys = bas.toByteArray();
			bas.close();
			dos.close();
			GameManage.net.sendData((byte) 74, bys);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed send gets no reply, so the lock must be released here or the screen would
			// stay frozen.
			Config.UnlockScreen();
		}
	}

	/**
	 * 转生数据
	 * 
	 */
	private class Data {
		/**
		 * Set at the end of the reply's readData whether parsing succeeded, threw, or stopped on a
		 * nonzero leading byte; run() polls it. In the last two cases the numeric fields keep
		 * their previous values.
		 */
		public boolean finish;
		/**
		 * Highest success percent reachable with crystals alone. ElementArea uses 100 - maxSuccess
		 * as the points the gem boost adds.
		 */
		public int maxSuccess;
		public int prestige;
		/**
		 * Gold cost, shown in the requirement area and the confirmation text.
		 */
		public int price;
		/**
		 * Gem cost per boosted percent point: the boost price is (100 - maxSuccess) * stagePrice.
		 */
		public int stagePrice;
		/**
		 * Percent points each crystal adds: elementPro = crystal amount * stageSuccess.
		 */
		public int stageSuccess;
		public Player p1 = new Player();
		public Player p2 = new Player();

		/**
		 * Sends command 74 with a single 0 byte. An IOException is only printed, which leaves
		 * finish false and the loading overlay up.
		 */
		public Data() {
			try {
				GameManage.net.addReply(new ReincarnationReply());
				GameManage.net.sendData((byte) 74, (byte) 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 达到最高成功率所需的水晶数量（向上取整）
		 */
		public int stoneLimit() {
			// Number of crystals needed to reach maxSuccess, rounded up. Example: maxSuccess 50
			// and stageSuccess 15 give remainder 5 and quotient 3, so the result is 4.
			// stageSuccess must be nonzero.
			int remainder = maxSuccess % stageSuccess;
			int count = maxSuccess / stageSuccess;
			return remainder != 0 ? count + 1 : count;
		}

		/**
		 * Reply for the initial fetch. It only fills Data and sets finish; it never touches the
		 * screen lock.
		 */
		private class ReincarnationReply implements NetReply {

			@Override
			public String getKey() {
				return String.valueOf(74);
			}

			@Override
			public void readData(ByteArrayInputStream bas) {
				// Unregisters first, so a later answer on key 74 goes to whatever reply is
				// registered next.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream dis = new GameDataInputStream(bas);
					// A nonzero leading byte sets finish and returns, so run() still drops the
					// loading overlay, with no data parsed.
					if (dis.readByte() != 0) {
						finish = true;
						return;
					}
					// Action data is prefixed by a one-byte count, followed by that many ints. It
					// is read only for p1.
					byte length = dis.readByte();
					int[] actionData = new int[length];
					for (int index = 0; index < length; index++) {
						actionData[index] = dis.readInt();
					}
					p1.setActionData(actionData);
					// The read order must match the server layout exactly: level and reincarnation
					// bytes, max HP/MP ints, six short attributes, then the four element ints. p2
					// repeats this without the action data.
					p1.setLevel(dis.readByte());
					p1.setReincarnation(dis.readByte());
					p1.setMaxhp(dis.readInt());
					p1.setMaxmp(dis.readInt());
					p1.setStr(dis.readShort());
					p1.setCon(dis.readShort());
					p1.setSpi(dis.readShort());
					p1.setWis(dis.readShort());
					p1.setAgi(dis.readShort());
					p1.setLuk(dis.readShort());
					p1.setSoil(dis.readInt());
					p1.setWater(dis.readInt());
					p1.setFire(dis.readInt());
					p1.setWind(dis.readInt());
					p2.setLevel(dis.readByte());
					p2.setReincarnation(dis.readByte());
					p2.setMaxhp(dis.readInt());
					p2.setMaxmp(dis.readInt());
					p2.setStr(dis.readShort());
					p2.setCon(dis.readShort());
					p2.setSpi(dis.readShort());
					p2.setWis(dis.readShort());
					p2.setAgi(dis.readShort());
					p2.setLuk(dis.readShort());
					p2.setSoil(dis.readInt());
					p2.setWater(dis.readInt());
					p2.setFire(dis.readInt());
					p2.setWind(dis.readInt());
					// Trailing fields: gold price and prestige as ints, then stage price, stage
					// success and the success cap as single bytes.
					price = dis.readInt();
					prestige = dis.readInt();
					stagePrice = dis.readByte();
					stageSuccess = dis.readByte();
					maxSuccess = dis.readByte();
					dis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after normal parsing and after a caught exception, so the overlay is
				// removed in both cases.
				finish = true;
			}
		}
	}

	/**
	 * The main panel, centered on the canvas at 880 by 520. It carries the close and detail
	 * function buttons and shows Context as its body.
	 */
	private class Plate extends InfoPlate {
		public Context context;

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 880, 520, 3);
			// Context has to exist before setContext hands it to InfoPlate.
			context = new Context();
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new DetailedBtn());
			CString c = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转世重生");
			c.setInsideColor(16777215);
			setTitle(c);
			setContext(context);
		}

		/**
		 * 正文
		 * 
		 */
		private class Context extends JObject {
			// 配置
			private StateArea left;
			private StateArea right;
			private RequirementArea requirementArea;
			/**
			 * Shows the p1 figure, which is added in init once data arrives.
			 */
			private RoleRect roleRect;
			private ScienceLightEffect effect;
			private ReincarnationBtn btn;
			private ArtifactBtn artifactBtn;
			private ElementArea elementArea;

			/**
			 * The body is 800 by 408. Children are created here but only filled with values in
			 * init.
			 */
			public Context() {
				super();
				initialization(x, y, 800, 408, anchor);

				left = new StateArea(getImage("word_title_reincarnation_later_glance.png", 7));
				right = new StateArea(getImage("word_title_reincarnation_before_glance.png", 7));
				requirementArea = new RequirementArea();
				roleRect = new RoleRect();
				effect = new ScienceLightEffect();
				btn = new ReincarnationBtn();
				artifactBtn = new ArtifactBtn();
				elementArea = new ElementArea();
			}

			/**
			 * Called once from ReincarnationScreen.run after loading. Before that, the child areas
			 * show their construction defaults.
			 */
			public void init(Data data) {
				left.init(data.p1);
				right.init(data.p2);
				requirementArea.init(data);
				roleRect.add(data.p1);
				elementArea.init(data);
			}

			/**
			 * Every child is re-anchored to the Context bounds on each frame. Order matters: the
			 * light effect is painted before roleRect so it sits behind the figure. btn is placed
			 * before artifactBtn because artifactBtn is stacked on btn's top edge.
			 */
			@Override
			public void paint(Graphics g) {
				left.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				left.paint(g);
				right.position(getRight(), getTop(), Graphics.TOP | Graphics.RIGHT);
				right.paint(g);
				requirementArea.position(getLeft(), getBottom(), Graphics.BOTTOM | Graphics.LEFT);
				requirementArea.paint(g);
				elementArea.position(getRight(), getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
				elementArea.paint(g);
				roleRect.position(getMiddleX(), getTop() + 32, Graphics.TOP | Graphics.HCENTER);
				effect.position(roleRect.getMiddleX(), roleRect.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				effect.paint(g);
				roleRect.paint(g);
				btn.position(roleRect.getMiddleX(), right.getBottom() - 24, Graphics.BOTTOM | Graphics.HCENTER);
				btn.paint(g);
				artifactBtn.position(roleRect.getMiddleX(), btn.getTop(), Graphics.BOTTOM | Graphics.HCENTER);
				artifactBtn.paint(g);
			}

			/**
			 * Only one button can be armed per press. elementArea always gets the event too and
			 * runs its own hit tests.
			 */
			@Override
			public void pointerPressed(int x, int y) {
				if (btn.collideWish(x, y)) {
					btn.push(true);
				} else if (artifactBtn.collideWish(x, y)) {
					artifactBtn.push(true);
				}
				elementArea.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				// A button fires only if it was armed on press and the release is still inside it.
				// Both are disarmed afterwards whatever happened.
				if (btn.ispush() && btn.collideWish(x, y)) {
					btn.action();
				} else if (artifactBtn.ispush() && artifactBtn.collideWish(x, y)) {
					artifactBtn.action();
				}
				btn.push(false);
				artifactBtn.push(false);
				elementArea.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				elementArea.pointerDragged(x, y);
			}

			/**
			 * 元素提升区域
			 * 
			 */
			private class ElementArea extends JObject {
				private PropBtn propBtn;
				private ExplanationBtn btn;
				private ImageObject settlement;
				private GemPrice price;
				private ImageObject successProbability;
				private CString pro;
				/**
				 * Crystal amount times stageSuccess, uncapped. Readers clamp it to maxSuccess.
				 */
				private int elementPro;
				/**
				 * Gem price of the boost, computed once in init.
				 */
				private int maxPirce;// 最高成功率消耗
				private int maxSuccess;// 最高成功率

				public ElementArea() {
					super();
					initialization(x, y, 300, 96, anchor);
					propBtn = new PropBtn();
					btn = new ExplanationBtn();
					settlement = new ImageObject(getImage("word_settlement.png", 7));
					price = new GemPrice(0);
					successProbability = new ImageObject(getImage("word_title_success.png", 7));
					pro = new CString(Config.FONT_ITALIC_20, "0");
					pro.setInsideColor(16777215);
				}

				/**
				 * 获取成功概率
				 */
				public int getPro() {
					// Example: maxSuccess 60 and elementPro 45 give 45. With isUP set, it becomes
					// 45 + 100 - 60 = 85. With elementPro 80, the cap gives 60, and the boost
					// takes it to 100.
					int pro = Math.min(maxSuccess, elementPro);
					if (isUP) {
						pro += 100;
						pro -= maxSuccess;
					}
					return pro;
				}

				public void init(Data data) {
					// Example: maxSuccess 60 and stagePrice 2 give (100 - 60) * 2 = 80 gems.
					this.maxPirce = (100 - data.maxSuccess) * data.stagePrice;
					this.maxSuccess = data.maxSuccess;
				}

				public Prop getProp() {
					return propBtn.getProp();
				}

				public int getPrice() {
					// The gem price is charged only while the boost is confirmed; otherwise the
					// request shows no gem cost.
					return isUP ? maxPirce : 0;
				}

				/**
				 * Layout is chained: each piece is positioned from the one painted before it, so
				 * reordering these calls would shift the layout.
				 */
				@Override
				public void paint(Graphics g) {
					propBtn.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
					propBtn.paint(g);
					btn.position(propBtn.getRight() + 16, propBtn.getTop(), Graphics.TOP | Graphics.LEFT);
					btn.paint(g);
					settlement.position(btn.getLeft() + 16, btn.getBottom() + 12, Graphics.TOP | Graphics.LEFT);
					settlement.paint(g);
					price.position(getRight() - 24, settlement.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					price.paint(g);
					successProbability.position(settlement.getRight(), getBottom() - 2, Graphics.BOTTOM | Graphics.RIGHT);
					successProbability.paint(g);
					pro.position(getRight() - 24, successProbability.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					pro.paint(g);
				}

				@Override
				public void pointerPressed(int x, int y) {
					if (btn.collideWish(x, y)) {
						btn.push(true);
					} else if (propBtn.collideWish(x, y)) {
						propBtn.push(true);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					// Same arm-then-release rule as Context. Both buttons are disarmed on every
					// release.
					if (btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					} else if (propBtn.ispush() && propBtn.collideWish(x, y)) {
						propBtn.action();
					}
					propBtn.push(false);
					btn.push(false);
				}

				@Override
				public void pointerDragged(int x, int y) {
				}

				/**
				 * Refreshes the price and percent text from isUP and elementPro. It must run after
				 * any change to either, because nothing else rewrites these strings. Example:
				 * elementPro 45, maxSuccess 60 and the boost on shows 85, then (+40) in another
				 * colour, then %.
				 */
				private void up() {
					int up = 100 - maxSuccess;
					if (isUP) {
						price.setPrice(maxPirce);
						StringBuffer sf = new StringBuffer();
						sf.append(Math.min(elementPro, maxSuccess) + up).append("¤00ff00");
						sf.append("(+" + up + ")").append("¤ffffff").append("%");
						pro.setString(sf.toString());
					} else {
						price.setPrice(0);
						pro.setString(Math.min(elementPro, maxSuccess) + "%");
					}
				}

				/**
				 * 石头按钮
				 */
				private class PropBtn extends JButton {
					/**
					 * Starts as a grayscale placeholder and is replaced with the crystal's own
					 * icon by add().
					 */
					private ImageObject icon;
					private ImageObject rect;
					private ImageObject shadow;
					private ImageObject material;

					/**
					 * Created only when more than one crystal is chosen.
					 */
					private NumberC amount;
					/**
					 * Shows chosen amount over stoneLimit(), the count needed to hit the cap.
					 */
					private NumberC proLimit;
					private Prop prop;

					public PropBtn() {
						Image img = Image.createGrayscaleImage(getImage("252.png", 2));
						icon = new ImageObject(img);
						rect = new ImageObject(getImage("block.png", 5));
						shadow = new ImageObject(getImage("shadow.png", 5));
						material = new ImageObject(getImage("make_word_material.png", 7));
						initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
					}

					@Override
					public void paint(Graphics g) {
						// Shifts the frame by one pixel while pressed to give press feedback.
						if (ispush()) {
							rect.position(getLeft() + 1, getTop() + 1, Graphics.TOP | Graphics.LEFT);
						} else {
							rect.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
						}
						rect.paint(g);
						icon.position(rect.getMiddleX(), rect.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						icon.paint(g);
						shadow.position(rect.getMiddleX(), rect.getBottom() - 16, Graphics.VCENTER | Graphics.HCENTER);
						shadow.paint(g);
						if (amount != null) {
							amount.position(rect.getRight() - 2, rect.getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
							amount.paint(g);
						}
						if (proLimit != null) {
							proLimit.position(rect.getMiddleX(), rect.getBottom() + 12, Graphics.TOP | Graphics.HCENTER);
							proLimit.paint(g);
						}
						material.position(rect.getMiddleX(), rect.getBottom(), Graphics.VCENTER | Graphics.HCENTER);
						material.paint(g);
					}

					/**
					 * Fetches the player's pack with command 41. PackInfo.event() unlocks the
					 * screen before opening the selection list, and a failed send unlocks it
					 * below.
					 */
					@Override
					public void action() {
						// The screen is locked while the pack is fetched. PackInfo.event() unlocks
						// it before opening the selection list; a failed send unlocks it below.
						Config.lockScreen();
						GameManage.net.addReply(new PackInfo());
						try {
							GameManage.net.sendData((byte) 41);
						} catch (Exception e) {
							e.printStackTrace();
							Config.UnlockScreen();
						}
					}

					/**
					 * Example: 3 crystals with a stoneLimit of 4 show a badge of 3 and the label
					 * 3/4. A single crystal gets no badge but still shows 1/4.
					 */
					public void add(Prop prop) {
						this.prop = prop;
						icon = new ImageObject(prop.getIcon());
						if (prop.getAmounts() > 1) {
							amount = new NumberC(String.valueOf(prop.getAmounts()));
						} else {
							amount = null;
						}
						proLimit = new NumberC(String.valueOf(prop.getAmounts() + "/" + data.stoneLimit()));
					}

					public Prop getProp() {
						return prop;
					}

					private class PackInfo extends ORDER_PACK {
						@Override
						protected void event() {
							// Keeps only material-side props of type 9 with ids 66 to 69, the same
							// ids ReincarnationRequest.getElement labels as earth, wind, fire and
							// water.
							Vector value = new Vector();
							Vector vector = getPropOfSide(ORDER_PACK.MATERIAL);
							for (int index = 0; index < vector.size(); index++) {
								Prop prop = (Prop) vector.elementAt(index);
								if (prop.getType() == 9) {
									if (prop.getId() >= 66 && prop.getId() <= 69) {
										value.addElement(prop);
									}
								}
							}
							// Unlocked before the list module opens, so the list can take input.
							Config.UnlockScreen();
							ItemListModule screen = new ItemListModule("选择相应的元素水晶", value);
							screen.setEvent(new MiniPackEventConnect() {

								@Override
								public void exitEvent() {
								}

								// Stores the crystal, recomputes elementPro from its amount, and
								// redraws the text. isUP is left as it was, so a confirmed boost
								// survives a crystal change.
								@Override
								public void confiremEvent(Prop prop) {
									add(prop);
									elementPro = prop.getAmounts() * data.stageSuccess;
									up();
								}
							});
							GameManage.loadModule(screen);
						}
					}
				}

				/**
				 * 提升按钮
				 * 
				 */
				private class ExplanationBtn extends BlackButton {

					public ExplanationBtn() {
						super();
						setContext("提升");
					}

					/**
					 * Without a crystal it only shows a message. When not boosted, it opens the
					 * gem confirmation dialog. When already boosted, it switches the boost off
					 * directly with no dialog and restores the label.
					 */
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						if (propBtn.getProp() == null) {
							MessageBox.getInstance().sendMessage("提升元素需添加相应的水晶");
						} else {
							if (!isUP) {
								// The dialog text shows maxPirce as the cost.
								Module screen = new Request(maxPirce);
								GameManage.loadModule(screen);
							} else {
								isUP = false;
								setContext("提升");
								up();
							}
						}
					}

					private class Request extends RequestScreen {
						private int price;

						public Request(int price) {
							super();
							this.price = price;
							super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
						}

						/**
						 * The dialog removes itself first. The player's gem balance from ASSETS is
						 * checked against maxPirce at confirm time. No gems are deducted here; the
						 * text says they are taken after reincarnation completes.
						 */
						@Override
						protected void confirm() {
							GameManage.remove(Request.this);
							if (ASSETS.GET_GEM() < maxPirce) {
								GameManage.loadModule(new NotEnoughGemScreen(1));
							} else {
								isUP = true;
								up();
								ExplanationBtn.this.setContext("提升（已确认）");
							}
						}

						@Override
						protected void cancel() {
							GameManage.remove(Request.this);
						}

						@Override
						protected String getContext() {
							StringBuffer sf = new StringBuffer();
							sf.append("提升元素成功率需要消耗");
							sf.append("¤6666cc");
							sf.append(price + "宝石").append("$");
							sf.append("¤FFFF00");
							sf.append("提示：宝石会于转生完成之后扣除");
							return sf.toString();
						}

					}
				}

				/**
				 * 水晶列表
				 * 
				 */
				private class StoneListScreen extends Module {
					private PropBtn block;
					private ImageObject bg;
					private List center;
					private CString str;

					/**
					 * The background frame is 272 by 251, anchored so its bottom-right corner sits
					 * at the centre of the crystal button. The list is inset 32 pixels in each
					 * direction, with one ItemBlock per prop in the given vector.
					 */
					public StoneListScreen(PropBtn block, Vector vector) {
						super();
						this.block = block;
						bg = new ImageObject(new ViewFrame(ElementArea.this.getImage("rect5.png", 5), ElementArea.this.x,
								ElementArea.this.y, 272, 251, ElementArea.this.anchor).getImage());
						bg.position(block.getMiddleX(), block.getMiddleY(), Graphics.BOTTOM | Graphics.RIGHT);
						center = new List(bg.getWidth() - 32, bg.getHeight() - 32);
						for (int index = 0; index < vector.size(); index++) {
							ItemBlock p = new ItemBlock();
							p.add(new CompItem((Prop) vector.elementAt(index)));
							center.addOption(p);
						}
						str = new CString(Config.FONT_20, "没有可使用的元素水晶");
						str.setInsideColor(16777215);
					}

					@Override
					public void paint(Graphics g) {
						bg.paint(g);
						// With no props, a centred message is shown instead of the list.
						if (center.isEmpty()) {
							str.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							str.paint(g);
						} else {
							center.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
							center.paint(g);
						}
					}

					private void exit() {
						GameManage.remove(StoneListScreen.this);
					}

					/**
					 * A press outside the background closes the list. A press inside the
					 * background but outside the list does nothing.
					 */
					@Override
					public void pointerPressed(int x, int y) {
						if (center.collideWish(x, y)) {
							center.pointerPressed(x, y);
						} else if (!bg.collideWish(x, y)) {
							exit();
						}
					}

					@Override
					public void pointerReleased(int x, int y) {
						center.pointerReleased(x, y);
					}

					@Override
					public void pointerDragged(int x, int y) {
						center.pointerDragged(x, y);
					}

					private class List extends PropComponentList {
						public List(int width, int height) {
							super(width, height);
							super.setColDes(8);
							super.setRowDes(12);
						}

						/**
						 * Performs the same three steps as the pack list's confirmEvent, then
						 * closes this list. A null prop is ignored and the list stays open.
						 */
						@Override
						protected void action(PropShellConnect connect) {
							Prop prop = connect.getProp();
							if (prop != null) {
								block.add(prop);
								elementPro = prop.getAmounts() * data.stageSuccess;
								up();
								GameManage.remove(StoneListScreen.this);
							}
						}
					}
				}

			}

			/**
			 * 信息陈列展示
			 * 
			 */
			private class StateArea extends JObject {
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;
				private ReincarnationEffect effect;
				private Strip level;
				private Vector state;

				/**
				 * The area is 304 by 304. The framed background is 24 pixels shorter, leaving room
				 * for the title word and line above it. The order in which components are added to
				 * state fixes the indices that init relies on.
				 */
				public StateArea(Image image) {
					super();
					initialization(x, y, 304, 304, anchor);
					Image img = new ViewFrame(getImage("rect13.png", 5), getWidth(), getHeight() - 24)
							.getImage();
					bg = new ImageObject(img);
					word = new ImageObject(image);
					line = new ImageObject(getImage("line5.png", 5));
					level = new Strip(getImage("status_lv.png", 5),
							getImage("status_level_strip.png", 5));
					state = new Vector();
					// Max HP and max MP carry no icon, only a label.
					StatusComponent maxhp = new StatusComponent(null, getImage("word_state_maxhp.png", 7));
					maxhp.setSite(-26);
					StatusComponent maxmp = new StatusComponent(null, getImage("word_state_maxmp.png", 7));
					maxmp.setSite(-26);
					state.addElement(maxhp);
					state.addElement(maxmp);
					state.addElement(new StatusComponent(getImage("icon_state_wind.png", 6),
							getImage("word_state_wind.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_fire.png", 6),
							getImage("word_state_fire.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_water.png", 6),
							getImage("word_state_water.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_soil.png", 6),
							getImage("word_state_soil.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_str.png", 6),
							getImage("word_state_str.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_con.png", 6),
							getImage("word_state_con.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_spi.png", 6),
							getImage("word_state_spi.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_wis.png", 6),
							getImage("word_state_wis.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_agi.png", 6),
							getImage("word_state_agi.png", 7)));
					state.addElement(new StatusComponent(getImage("icon_state_luk.png", 6),
							getImage("word_state_luk.png", 7)));
				}

				/**
				 * Indices must match the constructor's order: 0 and 1 are max HP and MP, 2 to 5
				 * are wind, fire, water and soil, and 6 to 11 are the six attributes.
				 */
				public void init(Player player) {
					level.set(player.getLevel());
					((StatusComponent) state.elementAt(0)).set(String.valueOf(player.getMaxhp()));
					((StatusComponent) state.elementAt(1)).set(String.valueOf(player.getMaxmp()));
					((StatusComponent) state.elementAt(2)).set(String.valueOf(player.getWind()));
					((StatusComponent) state.elementAt(3)).set(String.valueOf(player.getFire()));
					((StatusComponent) state.elementAt(4)).set(String.valueOf(player.getWater()));
					((StatusComponent) state.elementAt(5)).set(String.valueOf(player.getSoil()));
					((StatusComponent) state.elementAt(6)).set(String.valueOf(player.getStr()));
					((StatusComponent) state.elementAt(7)).set(String.valueOf(player.getCon()));
					((StatusComponent) state.elementAt(8)).set(String.valueOf(player.getSpi()));
					((StatusComponent) state.elementAt(9)).set(String.valueOf(player.getWis()));
					((StatusComponent) state.elementAt(10)).set(String.valueOf(player.getAgi()));
					((StatusComponent) state.elementAt(11)).set(String.valueOf(player.getLuk()));
					// The badge is built only for a positive count and gets the count minus one;
					// for example, 2 reincarnations pass 1. Otherwise effect stays null and
					// nothing is drawn.
					if (player.getReincarnation() > 0) {
						effect = new ReincarnationEffect(player.getReincarnation() - 1);
					}
				}

				@Override
				public void paint(Graphics g) {
					word.position(getLeft() + 8, getTop(), Graphics.TOP | Graphics.LEFT);
					word.paint(g);
					line.position(getLeft(), word.getBottom() + 2, Graphics.TOP | Graphics.LEFT);
					line.paint(g);
					bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
					bg.paint(g);
					level.position(getLeft() + 24, bg.getTop() + 8, Graphics.TOP | Graphics.LEFT);
					level.paint(g);

					// The first six entries form the left column and the rest the right, each row
					// 36 pixels apart. Example: index 7 goes to the right column at bg top + 48 +
					// 36.
					int size = state.size();
					for (int index = 0; index < size; index++) {
						StatusComponent s = (StatusComponent) state.elementAt(index);
						if (index < 6) {
							s.position(bg.getLeft() + 16, bg.getTop() + 48 + index * 36, Graphics.TOP | Graphics.LEFT);
						} else {
							s.position(bg.getRight() - 20, bg.getTop() + 48 + (index - 6) * 36, Graphics.TOP | Graphics.RIGHT);
						}
						s.paint(g);
					}
					if (effect != null) {
						effect.position(getRight() - 8, level.getBottom(), Graphics.BOTTOM | Graphics.RIGHT);
						effect.paint(g);
					}
				}
			}

			/**
			 * 转生需求
			 * 
			 * 
			 */
			private class RequirementArea extends JObject {
				private ImageObject bg;
				private ImageObject word;
				private ImageObject line;

				private CString solt;
				private CString price;

				public RequirementArea() {
					super();
					initialization(x, y, 480, 96, anchor);
					Image img = new ViewFrame(getImage("rect13.png", 5), getWidth(), getHeight() - 24)
							.getImage();
					bg = new ImageObject(img);
					word = new ImageObject(getImage("word_title_reincarnation_glance.png", 7));
					line = new ImageObject(getImage("line5.png", 5));
					solt = new CString(Config.FONT_20, "", 640);
					solt.setInsideColor(16776960);
					price = new CString(Config.FONT_20, "");
					price.setInsideColor(16776960);
				}

				/**
				 * The number of each zodiac soul required is taken from p2's reincarnation count.
				 * The second line lists the gold and prestige costs from Data.
				 */
				public void init(Data data) {
					StringBuffer sf = new StringBuffer();
					sf.append("星座之魂：").append("¤00ff00");
					sf.append("十二星座之魂各需").append("¤ffff00");
					sf.append(data.p2.getReincarnation()).append("¤00ff00");
					sf.append("个");
					solt.setString(sf.toString());

					StringBuffer sf1 = new StringBuffer();
					sf1.append("所需资源：").append("¤FFD700");
					sf1.append("金币x" + data.price).append("¤ffffff");
					sf1.append("，").append("¤dda0dd");
					sf1.append("声望x" + data.prestige);
					price.setString(sf1.toString());
				}

				@Override
				public void paint(Graphics g) {
					bg.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
					bg.paint(g);
					word.position(getLeft() + 12, getTop() + 4, Graphics.TOP | Graphics.LEFT);
					word.paint(g);
					line.position(getLeft() + 4, word.getBottom() + 2, Graphics.TOP | Graphics.LEFT);
					line.paint(g);
					solt.position(getLeft() + 8, line.getBottom() + 12, Graphics.TOP | Graphics.LEFT);
					solt.paint(g);
					price.position(getLeft() + 8, solt.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
					price.paint(g);
				}
			}

			/**
			 * 提交转生
			 * 
			 */
			private class ReincarnationBtn extends LagerGlassButton {

				public ReincarnationBtn() {
					super();
				}

				/**
				 * Allowed only while p1's reincarnation count is below 5. The current price,
				 * success rate and crystal are captured at this moment and passed to the
				 * confirmation dialog.
				 */
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if (data.p1.getReincarnation() < 5) {
						Module screen = new ReincarnationRequest(data, elementArea.getPrice(), elementArea.getPro(),
								elementArea.getProp());
						GameManage.loadModule(screen);
					} else {
						MessageBox.getInstance().sendMessage("转生次数已达上限");
					}
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_reincarnation.png", 5);
				}
			}

			/**
			 * 领取神器
			 * 
			 * 
			 */
			private class ArtifactBtn extends LagerGlassButton {

				public ArtifactBtn() {
					super();
				}

				/**
				 * Opens the artifact screen with this screen as its argument, then removes this
				 * screen from the stack.
				 */
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Module screen = new ReceiveArtifactScreen(ReincarnationScreen.this);
					GameManage.loadModule(screen);
					ReincarnationScreen.this.exit();
				}

				@Override
				public Image getWordImage() {
					return getImage("function_icon_artifact.png", 5);
				}
			}

		}

		/**
		 * 关闭按钮
		 * 
		 * 
		 */
		private class CloseBtn extends GlassButton {

			public CloseBtn() {
				super();
			}

			/**
			 * Closes the whole reincarnation screen.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				ReincarnationScreen.this.exit();
			}

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
		}

		/**
		 * 说明按钮
		 * 
		 * 
		 */
		private class DetailedBtn extends GlassButton {

			public DetailedBtn() {
				super();
			}

			/**
			 * Passes this screen to DetailedScreen so its close button can reload the same
			 * instance with the already loaded data. This screen is removed after the help screen
			 * is loaded.
			 */
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				Module screen = new DetailedScreen(ReincarnationScreen.this);
				GameManage.loadModule(screen);
				GameManage.remove(ReincarnationScreen.this);
			}

			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png", 7);
			}
		}

		/**
		 * 转生说明
		 * 
		 */
		private class DetailedScreen extends Module {
			/**
			 * The module to restore on close.
			 */
			private Module last;
			private DetailedPlate plate;

			public DetailedScreen(Module last) {
				super();
				this.last = last;
				plate = new DetailedPlate();
			}

			@Override
			public void paint(Graphics g) {
				plate.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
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

			private class DetailedPlate extends InfoPlate {
				private JList context;

				public DetailedPlate() {
					super(GameCanvas.width >> 1, GameCanvas.height >> 1, 640, 360, 3);
					CString c = new CString(Config.FONT_BLOD_ITALIC_28, " ● 转生说明简介");
					c.setInsideColor(16777215);
					setTitle(c);
					// The scroll list is inset 80 pixels in width and 104 in height from the
					// plate.
					context = new JList(getWidth() - 80, getHeight() - 104);
					// This local CString shadows the field, so this.context is used explicitly to
					// reach the JList.
					CString context = new CString(Config.FONT_18, getText(), this.context.getWidth(), 2);
					context.setInsideColor(16777215);
					this.context.addOption(context);
					setContext(this.context);
					addFunctionBtn(new CloseBtn());
				}

				private String getText() {
					return "¤0000ff · 转生说明$¤ffffff人物达到99级之后就可进行转生。$¤ffffff转生之后会将人物身上的所有装备卸下，请预留足够的背包空间。$转生需要收取一定的¤ffff00金币和声望¤ffffff，如果想要提升元素属性还必须放入相应的¤ffff00元素水晶¤ffffff。每次转生只可提升一次元素属性，提升成功后，相应的元素属性会¤ffff00增加10点¤ffffff。$每次转生成功之后都会¤ffff00奖励额外的20点属性点¤ffffff。$转生完成之后将¤ffff00只保留当前职业，其他职业全部重置¤ffffff。$ $¤7FFF00注意：转生时，六属性个位数之和越小越趋近于完美转生。$ $¤0000ff · 提升元素说明 $¤ffffff提升元素属性需要放入相应的元素水晶：$¤873324土之水晶 -> 土$¤32CD32风之水晶 -> 风$¤E3170D火之水晶 -> 火$¤87CEEB水之水晶 -> 水$¤ffff00每个元素水晶都会提升一些成功率，使用元素水晶提升成功率并不能达到100%的成功率，而且转生的等级越高，元素水晶提升的成功率越低。";
				}

				private class CloseBtn extends GlassButton {

					public CloseBtn() {
						super();
					}

					@Override
					public Image getWordImage() {
						return getImage("word_close.png", 7);
					}

					/**
					 * Removes the help screen, then reloads the saved module so its state is kept.
					 */
					@Override
					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						GameManage.remove(DetailedScreen.this);
						GameManage.loadModule(last);
					}
				}
			}
		}
	}

	/**
	 * 转生网络返回
	 * 
	 */
	private class ReincarnationReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(74);
		}

		/**
		 * Only a leading byte of 1 carries a result type. Any other value, an unknown type, or a
		 * parsing exception falls through to the unlock at the end.
		 */
		@Override
		public void readData(ByteArrayInputStream bas) {
			GameManage.net.removeReply(getKey());
			byte b = 0;
			try {
				GameDataInputStream dis = new GameDataInputStream(bas);
				b = dis.readByte();
				if (b == 1) {
					byte type = dis.readByte();
					switch (type) {
					case 0:
						// 转生结果
						byte result = dis.readByte();
						StringBuffer sf = new StringBuffer();
						sf.append("¤ffff00");
						sf.append("转生成功！！！");
						if (result == 0) {
							sf.append("$¤A020F0");
							sf.append("元素属性提升成功！！！");
						}
						sf.append("$¤ffffff");
						sf.append("请重新登录游戏以完成转生。");

						Module toScreen = new ReincarnationReportScreen(sf.toString());
						GameManage.loadModule(toScreen);
						break;
					case 1:
						MessageBox.getInstance().sendMessage("转生次数已达上限");
						break;
					case 2:
						// Types 2 and 4 both open NotEnoughGemScreen, with the arguments 0 and 1
						// respectively.
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case 3:
						MessageBox.getInstance().sendMessage("您的声望不足");
						break;
					case 4:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case 5:
						MessageBox.getInstance().sendMessage("星座之魂不足，请检查背包是否有足够的星座之魂");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的背包剩余空间不足,无法卸下身上的装备");
						break;
					}
				}
				// Skipped when a read throws; the stream is then left to the catch path.
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always reached, so the lock taken in reincarnation() is released whatever the reply
			// contains.
			Config.UnlockScreen();
		}

		/**
		 * 转生报告
		 * 
		 * 
		 */
		private class ReincarnationReportScreen extends Module {
			private ReincarnationReport report;

			public ReincarnationReportScreen(String content) {
				super();
				report = new ReincarnationReport(content);
			}

			@Override
			public void paint(Graphics g) {
				report.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y) {
				report.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y) {
				report.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				report.pointerDragged(x, y);
			}

			private class ReincarnationReport extends SingleRequestFrame {

				public ReincarnationReport(String content) {
					super(content, GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				/**
				 * The report asks the player to log in again, and this action enforces it. It
				 * closes the game, clears Begin.hasIntoGame, and replaces the current module with
				 * a fresh Begin.
				 */
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameConfig.GameClose();
					Begin.hasIntoGame = false;
					GameManage.changeModule(new Begin());
				}
			}
		}

	}

	/**
	 * 转生请求
	 * 
	 */
	private class ReincarnationRequest extends RequestScreen {
		/**
		 * These fields hold the values captured when the dialog was opened; later changes in
		 * ElementArea do not affect them.
		 */
		private Data data;
		private int gem;
		private int pro;
		private Prop prop;

		public ReincarnationRequest(Data data, int gem, int pro, Prop element) {
			super();
			this.data = data;
			this.gem = gem;
			this.pro = pro;
			this.prop = element;
			super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		/**
		 * The element line appears only when pro is positive, and the gem price only when gem is
		 * positive. pro can be positive only after a crystal was chosen, so prop is set whenever
		 * getElement is reached.
		 */
		@Override
		protected String getContext() {
			StringBuffer sf = new StringBuffer();
			sf.append("当前转生次数为").append("¤ffff00");
			sf.append(data.p1.getReincarnation()).append("¤ffffff");
			sf.append("次").append("¤ffff00");
			sf.append("（转生将重置职业，详见说明）");
			sf.append("$").append("¤ffff00");
			sf.append("消耗：").append("¤00ff00");
			sf.append("十二星座之魂x" + (int) data.p2.getReincarnation());
			sf.append("¤ffff00").append("，");
			sf.append("¤FFD700");
			sf.append("金币x" + data.price);
			sf.append("¤ffff00").append("，");
			sf.append("¤dda0dd");
			sf.append("声望x" + data.prestige);

			if (pro > 0) {
				sf.append("$").append("¤ffff00");
				sf.append("元素提升几率：").append("¤ffffff");
				sf.append(pro + "%");
				sf.append("¤ffff00");
				sf.append("，提升属性：" + getElement(prop.getId()));

				if (gem > 0) {
					sf.append("¤ffff00");
					sf.append("，价格：").append("¤6666cc");
					sf.append("宝石x" + gem);
				}
			}
			return sf.toString();
		}

		/**
		 * With a positive success rate the request is sent at once. Otherwise a second dialog
		 * warns that no element boost is included before sending.
		 */
		@Override
		protected void confirm() {
			GameManage.remove(this);
			if (pro > 0) {
				reincarnation();
			} else {
				GameManage.loadModule(new RequestAgain());
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

		/**
		 * Maps the crystal ids accepted by the pack filter to coloured element labels. Any other
		 * id shows a grey "none".
		 */
		private String getElement(int id) {
			switch (id) {
			case 66:
				return "¤873324" + "土";
			case 67:
				return "¤32CD32" + "风";
			case 68:
				return "¤E3170D" + "火";
			case 69:
				return "¤87CEEB" + "水";
			}
			return "¤c0c0c0" + "无";
		}

		/**
		 * 再次确认
		 * 
		 */
		private class RequestAgain extends RequestScreen {

			/**
			 * Centred on the canvas like the other request dialogs.
			 */
			public RequestAgain() {
				super();
				super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			}

			/**
			 * Closes itself and then sends the request with no crystal boost to the server.
			 */
			@Override
			protected void confirm() {
				GameManage.remove(this);
				reincarnation();
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				StringBuffer sf = new StringBuffer();
				sf.append("本次转生未选择提升元素属性，是否继续转生？");
				sf.append("$");
				sf.append("¤ffff00");
				sf.append("提示：提升元素属性，每次转生只可进行一次");
				return sf.toString();
			}

		}
	}
}
