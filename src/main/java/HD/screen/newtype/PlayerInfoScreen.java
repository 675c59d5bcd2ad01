/*
 * Shows a player's status screen as a module: a centered info plate holding a name strip with the
 * character figure, a two-column list of twenty stats, a job list, a hint line and a cancel
 * button. Building the module registers a network reply handler and shows a Later waiting box.
 * When the reply arrives, the handler sets finish and fills the plate through create, and the next
 * paint drops the waiting box. Until then all pointer input is ignored. The cancel button removes
 * the module from GameManage.
 */
package HD.screen.newtype;

import HD.ActRole;
import HD.data.instance.Job;
import HD.data.instance.Player;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.StatusComponent;
import HD.screen.figure.playerstatus.JobInfoList;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class PlayerInfoScreen extends Module {
	private Plate plate = new Plate();
	/**
	 * Waiting box; non-null means data has not arrived yet, and every pointer handler returns
	 * early while it is set.
	 */
	private Later later;
	private Data data;
	
	
	public PlayerInfoScreen(String foot) {
		later = new Later();
		data = new Data(foot);
	}
	
	private void create(Data data) {
		plate.init(data);
	}
	
	/**
	 * The plate is painted first and the waiting box over it; logic runs in between, so on the
	 * frame where finish is seen the box is already skipped.
	 */
	public void paint(Graphics g) {
		plate.paint(g);
		logic();
		if(later != null) {
			later.paint(g);
		}
	}

	private void logic() {
		if(later != null && data != null) {
			if(data.finish) {
				later = null;
			}
		}
	}
	
	/**
	 * Only presses that hit the plate are passed on, while releases and drags below are forwarded
	 * unconditionally, so a drag that began inside still reaches the plate after leaving its
	 * bounds.
	 */
	public void pointerPressed(int x, int y) {
		if(later != null) {
			return;
		}
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x, int y) {
		if(later != null) {
			return;
		}
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		if(later != null) {
			return;
		}
		plate.pointerDragged(x, y);
	}
	
	/**
	 * Called when the module ends; clearing the plate lets its content run its released hooks and
	 * free its images.
	 */
	public void end() {
		plate.clear();
	}
	
	private class Plate extends InfoPlate {
		public Plate() {
			// Centered on the screen by halving the canvas size with shifts, at a fixed width of
			// 480.
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 480, 3);
			setTitle(new ImageObject(getImage("title_figure_state.png", 5)));
			setBottomContext(new RightBottom());
			addFunctionBtn(new CancelBtn());
		}
		
		/**
		 * Content is built only here, after the reply arrives; until then the plate shows just
		 * title, hint and button.
		 */
		public void init(Data data) {
			setContext(new Center(data.player, data.jobs,
					getWidth(), 345));
		}

		//底部提示文字
		private class RightBottom extends JObject {
			private CString front;
			private CString center;
			private CString back;
			
			public RightBottom() {
				front = new CString(Config.FONT_16, "您可以在");
				front.setInsideColor(0xffffff);
				center = new CString(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, 18), "“装备界面”");
				center.setInsideColor(0xffffff);
				back = new CString(Config.FONT_16, "为雇佣兵换上新装备！");
				back.setInsideColor(0xffffff);
				initialization(x, y, front.getWidth() + center.getWidth() + 
						back.getWidth(), front.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				// Each piece is placed at the right edge of the one before and centered on its
				// middle line, so the larger bold middle text stays on one baseline-free center
				// line with the others.
				front.position(getLeft(), getMiddleY(), 
						Graphics.LEFT | Graphics.VCENTER);
				front.paint(g);
				center.position(front.getRight(), front.getMiddleY(), 
						Graphics.LEFT | Graphics.VCENTER);
				center.paint(g);
				back.position(center.getRight(), center.getMiddleY(), 
						Graphics.LEFT | Graphics.VCENTER);
				back.paint(g);
			}
		}
		
		//取消按钮
		private class CancelBtn extends GlassButton {
			// 取消按钮图片
			public Image getWordImage() {
				return getImage("word_cancel.png", 7);
			}
			
			// 取消事件
			public void action() {
				// Plays the back sound before leaving so the cue starts even though the module is
				// removed right after.
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				PlayerInfoScreen.this.exit();
			}
		}
		
		/**
		 * Content area sized to the plate's width and 345 high: the name strip at the top left,
		 * stats bottom left, jobs bottom right.
		 */
		private class Center extends JObject {
			private RoleInfo roleinfo;
			private StatusPlate status;
			private JobInfoList job;
			
			//创建
			public Center(Player me, Job[] jobs, int width, int height) {
				initialization(x, y, width, height, anchor);
				roleinfo = new RoleInfo(me);
				status = new StatusPlate(me);
				// The jobs array passed in is not handed to the list here; the list is created
				// empty at 300 by 335.
				job = new JobInfoList(300, 335);
			}
			
			//描绘
			public void paint(Graphics g) {
				roleinfo.position(getLeft(), getTop() + 16, 
						Graphics.LEFT | Graphics.TOP);
				roleinfo.paint(g);
				status.position(getLeft() + 24, getBottom(), 
						Graphics.LEFT | Graphics.BOTTOM);
				status.paint(g);
				job.position(getRight() - 20, getBottom(), 
						Graphics.RIGHT | Graphics.BOTTOM);
				job.paint(g);
			}
			
			//按下事件
			public void pointerPressed(int x, int y) {
				// The job list is tested first, so where the two areas overlap the press goes to
				// the job list only.
				if(job.collideWish(x, y)) {
					job.pointerPressed(x, y);
				} else if(status.collideWish(x, y)) {
					status.pointerPressed(x, y);
				}
			}
			//弹起事件
			public void pointerReleased(int x, int y) {
				job.pointerReleased(x, y);
				status.pointerReleased(x, y);
			}
			//拖动事件
			public void pointerDragged(int x, int y) {
				job.pointerDragged(x, y);
				status.pointerDragged(x, y);
			}
			//清除时
			protected void released() {
				if(roleinfo != null) {
					roleinfo.clear();
				}
				if(status != null) {
					status.clear();
				}
				if(job != null) {
					job.clear();
				}
			}
			//小人儿信息
			private class RoleInfo extends JObject {
				private ImageObject bg;
				private ActRole act;
				private CString context;
				
				/**
				 * Name strip image as background, with the character figure standing on its bottom
				 * edge and the bold name drawn beside it.
				 */
				public RoleInfo(Player me) {
					super();
					bg = new ImageObject(getImage("name_strip.png", 5));
					//增加小人儿
					act = new ActRole(me.getCloth(), me.getHair(), me.getWeapon());
					// Whether the figure is drawn in soul form depends only on the player type
					// being 3.
					act.soul(me.getType() == 3);
					context = new CString(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_BOLD, 22), me.getName());
					context.setInsideColor(0xffffff);
					initialization(x, y, bg.getWidth(), 
							bg.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), 
							Graphics.LEFT | Graphics.TOP);
					bg.paint(g);
					//添加小人儿
					if(act != null) {
						act.position(getMiddleX(), getBottom(), 
								Graphics.HCENTER | Graphics.BOTTOM);
						act.paint(g);
					}					
					if(context != null) {
						// The name starts 76 pixels in from the strip's left edge and is centered
						// vertically on it.
						context.position(getLeft() + 76, getMiddleY(), 
								Graphics.LEFT | Graphics.VCENTER);
						context.paint(g);
					}
				}
			}
			//状态属性
			private class StatusPlate extends JObject {
				private ViewFrame f;
				private PreciseList list;
				
				public StatusPlate(Player me) {
					// Fixed 300 by 288 framed panel; the list inside is 32 narrower than the frame
					// and 16 shorter than the panel, so 272 high.
					initialization(x, y, 300, 288, anchor);
					f = new ViewFrame(getImage("rect4.png", 5), 
							getWidth(), getHeight());
					list = new PreciseList(f.getWidth() - 32, 
							getHeight() - 16);
					StatusComponent maxhm, maxmp, str, con, spi,
								wis, agi, luk;
					StatusComponent atk, def, hit, avo, load, rat;
					StatusComponent mag, inv, wind, fire, water, soil;
					
					//系统自带的血量和蓝量规则与其他属性不同，这里特殊处理
					
					maxhm = new StatusComponent(null, getImage(
							"word_state_maxhp.png", 7));
					// Each value is turned into text by concatenating it with an empty string.
					maxhm.set(me.getMaxhp() + "");
					maxhm.setSite(-12);
					maxmp = new StatusComponent(null, 
							getImage("word_state_maxmp.png", 7));
					maxmp.set(me.getMaxmp() + "");
					maxmp.setSite(-12);
					
					str = new StatusComponent(getImage("icon_state_str.png", 6), 
							getImage("word_state_str.png", 7));
					str.set(me.getStr() + "");
					
					con = new StatusComponent(getImage("icon_state_con.png", 6), 
							getImage("word_state_con.png", 7));
					con.set(me.getCon() + "");
					
					spi = new StatusComponent(getImage("icon_state_spi.png", 6), 
							getImage("word_state_spi.png", 7));
					spi.set(me.getSpi() + "");
					
					wis = new StatusComponent(getImage("icon_state_wis.png", 6), 
							getImage("word_state_wis.png", 7));
					wis.set(me.getWis() + "");
					
					agi = new StatusComponent(getImage("icon_state_agi.png", 6), 
							getImage("word_state_agi.png", 7));
					agi.set(me.getAgi() + "");
					
					luk = new StatusComponent(getImage("icon_state_luk.png", 6), 
							getImage("word_state_luk.png", 7));
					luk.set(me.getLuk() + "");
					
					atk = new StatusComponent(getImage("icon_state_atk.png", 6), 
							getImage("word_state_atk.png", 7));
					atk.set(me.getAtk() + "");
					
					mag = new StatusComponent(getImage("icon_state_mag.png", 6), 
							getImage("word_state_mag.png", 7));
					mag.set(me.getMag() + "");
					
					def = new StatusComponent(getImage("icon_state_def.png", 6), 
							getImage("word_state_def.png", 7));
					def.set(me.getDef() + "");
					
					inv = new StatusComponent(getImage("icon_state_inv.png", 6), 
							getImage("word_state_inv.png", 7));
					inv.set(me.getInv() + "");
					
					hit = new StatusComponent(getImage("icon_state_hit.png", 6), 
							getImage("word_state_hit.png", 7));
					hit.set(me.getHit() + "");
					
					avo = new StatusComponent(getImage("icon_state_avo.png", 6), 
							getImage("word_state_avo.png", 7));
					avo.set(me.getAvo() + "");
					
					load = new StatusComponent(getImage("icon_state_load.png", 6), 
							getImage("word_state_load.png", 7));
					load.set(me.getLoa() + "");
					
					rat = new StatusComponent(getImage("icon_state_rat.png", 6), 
							getImage("word_state_rat.png", 7));
					rat.set(me.getRat() + "");
					
					wind = new StatusComponent(getImage("icon_state_wind.png", 6), 
							getImage("word_state_wind.png", 7));
					wind.set(me.getWind() + "");
					
					fire = new StatusComponent(getImage("icon_state_fire.png", 6), 
							getImage("word_state_fire.png", 7));
					fire.set(me.getFire() + "");
					
					water = new StatusComponent(getImage("icon_state_water.png", 6), 
							getImage("word_state_water.png", 7));
					water.set(me.getWater() + "");
					
					soil = new StatusComponent(getImage("icon_state_soil.png", 6), 
							getImage("word_state_soil.png", 7));
					soil.set(me.getSoil() + "");
					
					// Ten rows of two, left column max hp, max mp, the six base stats, then wind
					// and water; right column atk, mag, def, inv, hit, avo, load, rat, fire, soil.
					// Ten rows of 34 give 340 pixels against a 272-pixel list, more than fits at
					// once, which is why drags are forwarded to the list.
					list.addOption(new StatusLine(maxhm, atk));
					list.addOption(new StatusLine(maxmp, mag));
					list.addOption(new StatusLine(str, def));
					list.addOption(new StatusLine(con, inv));
					list.addOption(new StatusLine(spi, hit));
					list.addOption(new StatusLine(wis, avo));
					list.addOption(new StatusLine(agi, load));
					list.addOption(new StatusLine(luk, rat));
					list.addOption(new StatusLine(wind, fire));
					list.addOption(new StatusLine(water, soil));
				}
				
				public void paint(Graphics g) {
					f.position(getLeft(), getTop(), 
							Graphics.LEFT | Graphics.TOP);
					f.paint(g);
					//属性列表
					list.position(f.getMiddleX(), f.getMiddleY() - 4, 
							Graphics.HCENTER | Graphics.VCENTER);
					list.paint(g);
				}
				
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)) {
						list.pointerPressed(x, y);
					}
				}
				
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
				}
				
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
				}
				
				/**
				 * Clears the frame and the list; the rows inside clear their own components
				 * through StatusLine.released.
				 */
				protected void released() {
					if(f != null) {
						f.clear();
					}
					if(list != null) {
						list.clear();
					}
				}
				
				/**
				 * One row 268 wide and 34 high, which equals 300 minus 32 when the frame keeps the
				 * width it was given.
				 */
				private class StatusLine extends JObject {
					private StatusComponent left;
					private StatusComponent right;
					
					public StatusLine(StatusComponent left,
							StatusComponent right) {
						this.left = left;
						this.right = right;
						initialization(x, y, 268, 34, anchor);
					}
					
					public void paint(Graphics g) {
						// Left value hugs the row's left edge and right value its right edge, both
						// centered vertically, leaving the gap between them free.
						left.position(getLeft(), getMiddleY(), 
								Graphics.LEFT | Graphics.VCENTER);
						left.paint(g);
						right.position(getRight(), getMiddleY(), 
								Graphics.RIGHT | Graphics.VCENTER);
						right.paint(g);
					}
					
					protected void released() {
						if(left != null) {
							left.clear();
						}
						if(right != null) {
							right.clear();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Holds what the reply supplies and the finish flag that logic polls each frame to drop the
	 * waiting box.
	 */
	private class Data {
		public Player player;
		public Job[] jobs;
		public boolean finish;
		
		/**
		 * The foot argument is taken but not used here. If registering the reply throws, the trace
		 * is printed and finish stays false, so the waiting box stays up and input stays blocked.
		 */
		public Data(String foot) {
			try {
				GameManage.net.addReply(new InfoReply());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class InfoReply implements NetReply {
			/**
			 * Runs on a network reply; finish is set before create, and both sit inside the try,
			 * so an exception in either leaves the trace printed and the handler still removed
			 * below.
			 */
			public void readData(ByteArrayInputStream i) {
				//1.读取数据
				try {
					GameDataInputStream in = new GameDataInputStream(i);
					in.close();
					finish = true;
					create(Data.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//2.恢复默认
				GameManage.net.removeReply(this.getKey());
			}
			
			public String getKey() {
				return null;
			}
		}
	}
	
	//退出该模块
	private void exit() {
		GameManage.remove(this);
	}
}
