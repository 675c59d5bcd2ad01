/*
 * Runs the character-creation screen: one panel picks hair, clothing, constellation, job and name,
 * and two side panels show the job description and constellation text for the current choices.
 * Each frame, paint lays the panels out relative to each other, and pointer events go down to
 * inner arrow selectors and buttons, which act on release only if they were pressed first. The
 * create button builds a local Role, sends the choices with message key 10 and registers a reply
 * handler under the same key. While that request is pending, the non-null creating overlay blocks
 * all pointer input. A zero reply moves on into the game, and any other reply shows an error and
 * unblocks the screen.
 */
package A.begin.module.enter.newenter;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.LagerGlassButton;
import HD.screen.figure.StatusComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.tool.TxtConfigReader;
import HD.ui.RoleRect;
import HD.ui.object.arrow.Arrow;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;
import ysj.sdk.HashModule;

/** 人物创建 */
public class CreateRoleScreen extends engineModule.Module {
 	/**
 	 * Hair appearance ids in selector order. HairSelect's index points into this array, and
 	 * changeHair turns each entry back into its 1-based position.
 	 */
 	private final byte[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };
	/**
	 * Clothing appearance ids in selector order. The order differs from HAIR (17 before 15), and
	 * changeCloth follows this order, so CLOTH[i] always maps to i + 1.
	 */
	private final byte[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };

	/**
	 * Base stats for each of the 12 constellations, one row per ConstellationSelect index 0..11.
	 * The six columns follow StatusArea's order of str, con, spi, wis, agi, luk. Row count must
	 * stay 12 because ConstellationSelect wraps at a hard-coded 11.
	 */
	private final byte[][] STATUS = { 
			{20, 14, 14, 14, 16, 14},
			{16, 18, 14, 16, 14, 14},
			{16, 14, 16, 14, 18, 14},
			{16, 16, 14, 18, 14, 14},
			{20, 14, 16, 14, 14, 14},
			{16, 14, 18, 16, 14, 14},
			{17, 15, 15, 15, 15, 15}, 
			{18, 14, 18, 14, 14, 14},
			{16, 14, 14, 14, 18, 16},
			{16, 17, 14, 17, 14, 14},
			{16, 17, 17, 14, 14, 14}, 
			{19, 14, 14, 14, 14, 17}, };
	
	/**
	 * Job ids offered, in selector order. JobSelect's index points here, and the chosen id is both
	 * sent to the server and stored on the Role.
	 */
	private final byte[] JOB = { 2, 3, 4, 5, 6, 7, 9, 10 };

	/** 创建页面 */
	private Creating creating;
	/** 当前角色 */
	private Role role;
	
	private Begin begin;
	
	/** 角色信息面板 */
	private RoleInfoPlate roleInfoPlate;
	/** 星座信息面板 */
	private ConstellationInfoPlate constellationInfoPlate;
	/** 职业信息面板 */
	private JobInfoPlate jobInfoPlate;
	/** 退出按钮 */
	private ExitBtn exitBtn;
	
	/**
	 * Builds every panel up front and turns off drawing of the owning Begin module. ExitBtn and a
	 * successful creation reply turn it back on.
	 */
	public CreateRoleScreen(Begin begin) {
		this.begin = begin;
		roleInfoPlate = new RoleInfoPlate();
		constellationInfoPlate = new ConstellationInfoPlate();
		jobInfoPlate = new JobInfoPlate();
		exitBtn = new ExitBtn();
		begin.doDraw(false);
	}

	/**
	 * 绘制
	 */
	public void paint(Graphics g) {
		// Anchor 10 is RIGHT|VCENTER in Graphics constants, so the role panel's right edge sits
		// 48px left of screen center and its middle 48px below center.
		roleInfoPlate.position((GameCanvas.width >> 1) - 48, (GameCanvas.height >> 1) + 48, 10);
		roleInfoPlate.paint(g);
		// Anchor 20 is LEFT|TOP. This line reads roleInfoPlate.getTop(), so it must run after
		// roleInfoPlate has been positioned in the same frame.
		jobInfoPlate.position((GameCanvas.width >> 1) + 48, roleInfoPlate.getTop(), 20);
		jobInfoPlate.paint(g);
		
		// Anchor 40 is RIGHT|BOTTOM, which aligns this panel's bottom-right corner with the job
		// panel's right edge and the role panel's bottom.
		constellationInfoPlate.position(jobInfoPlate.getRight(), roleInfoPlate.getBottom(), 40);
		constellationInfoPlate.paint(g);
		
		// Anchor 24 is RIGHT|TOP, pinning the exit button near the top-right corner.
		exitBtn.position(GameCanvas.width - 56, 14, 24);
		exitBtn.paint(g);
		
		// The creation overlay is painted last so it covers the panels while the request is
		// pending.
		if (creating != null) {
			creating.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			creating.paint(g);
		}
	}

	/**
	 * A press only marks buttons as pushed. The matching action fires in pointerReleased, and only
	 * if the release lands on the same button.
	 */
	public void pointerPressed(int x, int y) {
		if (creating != null)
			return;
		
		roleInfoPlate.pointerPressed(x, y);
		constellationInfoPlate.pointerPressed(x, y);
		jobInfoPlate.pointerPressed(x, y);
		
		if (exitBtn.collideWish(x, y)) {
			exitBtn.push(true);
		}
	}

	public void pointerReleased(int x, int y) {
		if (creating != null)
			return;
		
		roleInfoPlate.pointerReleased(x, y);
		constellationInfoPlate.pointerReleased(x, y);
		jobInfoPlate.pointerReleased(x, y);

		// Requiring both the earlier push and a release over the button means that sliding off
		// before release cancels the exit.
		if (exitBtn.ispush() && exitBtn.collideWish(x, y)) {
			exitBtn.action();
		}
		// Push state is cleared on every release so that a later tap starts fresh.
		exitBtn.push(false);
	}
	
	/**
	 * Only the job description list scrolls, so dragging is forwarded to that panel alone.
	 */
	public void pointerDragged(int x, int y) {
		if (creating != null)
			return;
		
		jobInfoPlate.pointerDragged(x, y);
	}

	/**
	 * Turns a CLOTH entry into its 1-based position in CLOTH. For example, index 2 gives CLOTH[2]
	 * = 17, which returns 3. Any value not in CLOTH returns 0.
	 */
	private int changeCloth(int index) {
		switch (index) {
		case 11:	return 1;
		case 13:	return 2;
		case 17:	return 3;
		case 15:	return 4;
		case 9:		return 5;
		case 19:	return 6;
		case 21:	return 7;
		case 23:	return 8;
		}

		return 0;
	}

	/**
	 * Turns a HAIR entry into its 1-based position in HAIR. For example, HAIR[3] = 17 returns 4,
	 * while changeCloth maps 17 to 3 because the two arrays are ordered differently.
	 */
	private int changeHair(int index) {
		switch (index) {
		case 11:	return 1;
		case 13:	return 2;
		case 15:	return 3;
		case 17:	return 4;
		case 9:		return 5;
		case 19:	return 6;
		case 21:	return 7;
		case 23:	return 8;
		}

		return 0;
	}

	/** 职业信息面板 */
	private class JobInfoPlate extends JObject {
		/** 图标 */
		private ImageObject jobIcon;
		/** 面板背景 */
		private ImageObject bg;
		/** 职业名称 */
		private CString name;
		/** 职业倾向 */
		private CString jobType;
		
		/** 职业介绍列表 */
		private JList list;
		/** 拉条 */
		private JSlipC slip;
		
		/**
		 * The list takes the background size minus 48px across and 100px down, leaving room for
		 * the icon/name header above it. The scrollbar is 6/7 of the list height. set(JOB[0]) must
		 * come after list and slip exist because it fills the list.
		 */
		public JobInfoPlate() {
			Image b = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 345).getImage();
			bg = new ImageObject(b);
			
			name = new CString(Config.FONT_28, "");
			name.setInsideColor(0xffffff);
			
			jobType = new CString(Config.FONT_20, "");
			jobType.setInsideColor(0xffffff);
			
			list = new JList(bg.getWidth() - 48, bg.getHeight() - 100);
			list.setDelay(8);
			
			slip = new JSlipC(list.getHeight() * 6 / 7);
			
			set(JOB[0]);
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		/**
		 * Rebuilds the icon, the colored job name, the leaning label and the three description
		 * entries each time the job changes. jobinfo.dat is reopened on every call, and its
		 * paragraphs are looked up by job name plus a fixed suffix.
		 */
		public void set(int job) {
			jobIcon = new ImageObject(getImage(job + ".png", 16));
			
			name.setString(JobData.getName(job));
			name.setInsideColor(JobData.getJobColorInt(job));
			
			String type;
			// Job ids not named in any case fall to the default, which gives an empty type, so the
			// label shows only its surrounding text.
			switch (job) {
			case 2:
			case 4:
			case 5:
			case 10:
				type = "战斗型";
				break;
			case 3:
			case 6:
				type = "防御型"; 
				break;
			case 1:
			case 7:
			case 9:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				type = "辅助型"; 
				break;
			default:
				type = ""; 
				break;
			}
			jobType.setString("（偏向" + type + "）");
			
			try {
				// The old entries are cleared first so that switching jobs replaces the
				// description instead of appending to it. If reading fails part-way, the list
				// keeps whatever was added before the exception.
				list.removeAllElements();

				String jobname = JobData.getName(job);
				TxtConfigReader dataStream = new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
				
				/** 职业说明 */
				String jobInfo = dataStream.getParagraph(jobname + "职业说明");
				// Each paragraph has its wrap marker replaced by the character with code 36 before
				// it is laid out at the list width.
				jobInfo = dataStream.replaceWrap(jobInfo, String.valueOf((char) 36));
				CString s = new CString(Config.FONT_18, jobInfo, list.getWidth(), 4);
				s.setInsideColor(0xffffff);
				list.addOption(s);
				
				/** 职业特性 */
				String jobFeature = dataStream.getParagraph(jobname + "职业特性");
				jobFeature = dataStream.replaceWrap(jobFeature, String.valueOf((char) 36));
				list.addOption(new Paragraph("职业特性", jobFeature, list.getWidth()));
				
				/** 职业成长 */
				String jobGrow = dataStream.getParagraph(jobname + "职业成长");
				jobGrow = dataStream.replaceWrap(jobGrow, String.valueOf((char) 36));
				list.addOption(new Paragraph("职业成长", jobGrow, list.getWidth()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			// Anchor 33 is HCENTER|BOTTOM, so the list's bottom sits 24px above the panel's
			// bottom. The header below is placed relative to the list's top.
			list.position(bg.getMiddleX() - 4, bg.getBottom() - 24, 33);
			list.paint(g);
			
			// The icon sits on the list's top-left corner with an 8px gap. The name is 16px to its
			// right, and the leaning label shares the name's bottom line.
			if (jobIcon != null) {
				jobIcon.position(list.getLeft(), list.getTop() - 8, Graphics.LEFT | Graphics.BOTTOM);
				jobIcon.paint(g);
				
				name.position(jobIcon.getRight() + 16, jobIcon.getMiddleY(), 6);
				name.paint(g);
				jobType.position(name.getRight() + 8, name.getBottom(), Graphics.LEFT | Graphics.BOTTOM);
				jobType.paint(g);
			}
			
			// The scrollbar needs the first element's top to work out the scroll ratio, so it is
			// drawn only when the list has entries.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 8, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}

		/**
		 * Presses start list scrolling only inside the list. Releases and drags are always
		 * forwarded, so a scroll that leaves the list still ends.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			
			// The scrollbar timer is restarted only while the list reports that it is being
			// dragged.
			if (list.isDragged()) {
				slip.startTime();
			}
		}

		/** 说明段落 */
		private class Paragraph extends JObject {
			/** 背景 */
			private ImageObject bg;
			/** 标题 */
			private CString title;
			/** 内容 */
			private CString context;
			
			/**
			 * Height is the title strip plus an 8px gap plus the wrapped text height. paint pins
			 * the strip to the top and the text to the bottom, which leaves exactly that gap
			 * between them.
			 */
			public Paragraph(String t, String c, int width) {
				bg = new ImageObject(getImage("name_strip.png", 5));
				
				title = new CString(Config.FONT_22, t);
				title.setInsideColor(0xfafff0);
				
				context = new CString(Config.FONT_18, c, width, 4);
				context.setInsideColor(0xffffff);
				
				initialization(x, y, width, bg.getHeight() + 8 + context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				bg.paint(g);
				
				title.position(bg.getLeft(), bg.getMiddleY(), 6);
				title.paint(g);
				
				context.position(getMiddleX(), getBottom(), 33);
				context.paint(g);
			}
		}
	}
	
	/** 星座信息面板 */
	private class ConstellationInfoPlate extends JObject {
		/** 面板背景 */
		private ImageObject bg;
		/** 星座说明 */
		private CString explain;
		
		/**
		 * The explanation wraps at the background width minus 48px, which matches the 24px left
		 * inset used in paint. set(0) shows the first constellation so it agrees with
		 * ConstellationSelect's starting index.
		 */
		public ConstellationInfoPlate() {
			Image b = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 120).getImage();
			bg = new ImageObject(b);

			explain = new CString(Config.FONT_18, "", bg.getWidth() - 48, 4);
			explain.setInsideColor(0xffffff);
			
			set(0);
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void set(int index) {
			// The wrap width is passed again on every update so that new text wraps the same way
			// as the initial text.
			explain.setString(ConstellationData.getExplain(index), bg.getWidth() - 48);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);

			explain.position(bg.getLeft() + 24, bg.getTop() + 16, Graphics.LEFT | Graphics.TOP);
			explain.paint(g);
		}
	}
	
	/** 角色信息面板 */
	private class RoleInfoPlate extends JObject {
		/** 名称 */
		private String name = "";
		
		/** 面板背景 */
		private ImageObject bg;
		/** 角色造型 */
		private RoleRect role;
		/** 发型选择 */
		private TextSelect hairSelect;
		/** 服饰选择 */
		private TextSelect clothSelect;
		/** 职业标题 */
		private ImageObject titleJob;
		/** 星座标题 */
		private ImageObject titleConstellation;
		/** 星座选择 */
		private TextSelect constellationSelect;
		/** 职业选择 */
		private TextSelect jobSelect;
		/** 属性区域 */
		private StatusArea statusArea;
		
		/** 点击输入名称 */
		private NameInput nameInput;
		
		/** 人物创建 */
		private CreateRoleBtn btn;
		
		/**
		 * The preview starts with CLOTH[0] and HAIR[0], which matches the starting index 0 of both
		 * selectors.
		 */
		public RoleInfoPlate() {
			Image b = new ViewFrame(ImageReader.getImage("rect12.png", 5), 415, 469).getImage();
			bg = new ImageObject(b);
			
			role = new RoleRect();
			role.reset(CLOTH[0], HAIR[0], 0);
			
			hairSelect = new HairSelect();
			clothSelect = new ClothSelect();
			
			titleJob = new ImageObject(getImage("word_title_job.png", 7));
			titleConstellation = new ImageObject(getImage("word_title_constellation.png", 7));
			
			constellationSelect = new ConstellationSelect();
			jobSelect = new JobSelect();
			
			statusArea = new StatusArea();
			
			nameInput = new NameInput();
			
			btn = new CreateRoleBtn();
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		/**
		 * Holds the filtered name accepted by NameInput. It stays empty until a valid name is
		 * entered, and the create button refuses to send an empty name.
		 */
		public String getName() {
			return name;
		}

		/**
		 * Each widget is placed relative to one painted earlier in this method: selectors beside
		 * the preview, the name box above the hair selector, then constellation, job and stats
		 * stacked below with 16–24px gaps. Reordering these calls would make some widgets read
		 * stale positions.
		 */
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			role.position(bg.getLeft() + 32, bg.getTop() + 24, Graphics.LEFT | Graphics.TOP);
			role.paint(g);
			hairSelect.position(bg.getRight() - 48, role.getTop() + 40, Graphics.RIGHT | Graphics.TOP);
			hairSelect.paint(g);
			clothSelect.position(bg.getRight() - 48, hairSelect.getBottom() + 8, Graphics.RIGHT | Graphics.TOP);
			clothSelect.paint(g);
			
			nameInput.position(hairSelect.getMiddleX(), hairSelect.getTop() - 8, Graphics.BOTTOM | Graphics.HCENTER);
			nameInput.paint(g);
			
			titleConstellation.position(role.getLeft(), role.getBottom() + 24, Graphics.LEFT | Graphics.TOP);
			titleConstellation.paint(g);
			constellationSelect.position(titleConstellation.getRight() + 24, titleConstellation.getMiddleY(), 6);
			constellationSelect.paint(g);

			titleJob.position(role.getLeft(), constellationSelect.getBottom() + 16, Graphics.LEFT | Graphics.TOP);
			titleJob.paint(g);
			jobSelect.position(titleJob.getRight() + 24, titleJob.getMiddleY(), 6);
			jobSelect.paint(g);

			statusArea.position(role.getLeft(), jobSelect.getBottom() + 16, Graphics.LEFT | Graphics.TOP);
			statusArea.paint(g);

			btn.position(bg.getMiddleX() - 4, bg.getBottom() - 28, 33);
			btn.paint(g);
		}
		
		/**
		 * Every selector gets the press so its own arrows can test for a hit. The name box takes
		 * priority over the create button if both contain the point.
		 */
		public void pointerPressed(int x, int y) {
			hairSelect.pointerPressed(x, y);
			clothSelect.pointerPressed(x, y);
			constellationSelect.pointerPressed(x, y);
			jobSelect.pointerPressed(x, y);
			
			if (nameInput.collideWish(x, y)) {
				nameInput.push(true);
			} else if (btn.collideWish(x, y)) {
				btn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			hairSelect.pointerReleased(x, y);
			clothSelect.pointerReleased(x, y);
			constellationSelect.pointerReleased(x, y);
			jobSelect.pointerReleased(x, y);
			
			if (nameInput.ispush() && nameInput.collideWish(x, y)) {
				nameInput.action();
			} else if (btn.ispush() && btn.collideWish(x, y)) {
				btn.action();
			}
			// Both push flags are cleared after any release, whether or not an action fired.
			btn.push(false);
			nameInput.push(false);
		}
		
		/** 人物创建按钮 */
		private class CreateRoleBtn extends LagerGlassButton {

			public CreateRoleBtn() {
				desHeight(4);
			}

			public Image getWordImage() {
				return getImage("create.png", 36);
			}

			/**
			 * The name check runs before anything is built, so an empty name leaves the screen
			 * unblocked and sends nothing.
			 */
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				if (RoleInfoPlate.this.getName().equals("")) {
					MessageBox.getInstance().sendMessage("人物名称不能为空");
					return;
				}

				try {
					// Only slots 0–2 are filled. Slot 1 gets the 1-based cloth position and slot 2
					// the 1-based hair position, the same numbers that are sent to the server
					// below.
					int[] args = new int[7];
					args[0] = 1;
					args[1] = changeCloth(CLOTH[clothSelect.getIndex()]);
					args[2] = changeHair(HAIR[hairSelect.getIndex()]);
					
					CreateRoleScreen.this.role = new Role(args, (byte) 5);
					CreateRoleScreen.this.role.name = RoleInfoPlate.this.getName();
					CreateRoleScreen.this.role.job = JOB[jobSelect.getIndex()];
					CreateRoleScreen.this.role.level = 1;
					
					// Setting creating before sending blocks all pointer input on this screen
					// until the reply or a failed send clears it, or the screen is removed.
					creating = new Creating();
					
					// The reply handler is registered before sending so that a fast reply under
					// key 10 has a handler waiting.
					GameManage.net.addReply(new CreateRoleReply());
					
					SendStream send = new SendStream();
					GameDataOutputStream out = send.getGdos();
					// Hair and cloth go as 1-based indexes, the constellation as its 0-based
					// index, then the name and the actual job id from JOB. For example, hair index
					// 0, cloth 2, constellation 5, job index 1 writes 1, 3, 5, name, 3.
					out.writeByte(hairSelect.getIndex() + 1);
					out.writeByte(clothSelect.getIndex() + 1);
					out.writeByte(constellationSelect.getIndex());
					out.writeUTF(RoleInfoPlate.this.getName());
					out.writeByte(JOB[jobSelect.getIndex()]);
					send.send((byte) 10);
				} catch (Exception e) {
					e.printStackTrace();
					creating = null;
				}
			}
			
			private class CreateRoleReply implements NetReply {

				public String getKey() {
					// The key must match the message id 10 used by send.send so this handler
					// receives the creation reply.
					return String.valueOf(10);
				}

				public void readData(ByteArrayInputStream in) {
					// The handler removes itself first, so it handles one reply per registration.
					// Each button press registers a new one.
					GameManage.net.removeReply(getKey());
					
					try {
						GameDataInputStream gdis = new GameDataInputStream(in);
						
						int result = gdis.readByte();
						switch (result) {
						// Result 0 means success: close the previous module, enter the game,
						// remove this screen, restore Begin drawing, load any module registered
						// under key 10 and notify the SDK with the Role built before sending.
						case 0:
							if (begin.getPrevious() != null) {
								begin.getPrevious().exit();
							}
							// 进入游戏
							new ModuleEnter(begin).enter(begin.getPrevious());
							GameManage.remove(CreateRoleScreen.this);
							begin.doDraw(true);
							if (HashModule.getModule(String.valueOf(10)) != null) {
								GameManage.loadModule(HashModule.getModule(String.valueOf(10)));
							}
							
							// 创建角色
							if (GameActivity.getSDK() != null) {
								GameActivity.getSDK().onCreateRole(GameActivity.activity, CreateRoleScreen.this.role);
							}
							break;
						case 1:
							MessageBox.getInstance().sendMessage("头发编号错误！");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("衣服编号错误！");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("星座编号错误！");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("名称含有非法词汇！");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("用户名重复，请重新输入！");
							break;
						}
						
						// Every non-zero result, including codes with no message, clears the
						// overlay so the player can change their choices and try again.
						if (result != 0)
							creating = null;
						
						gdis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// The screen is unlocked after every reply, whether it succeeded, failed or
					// threw.
					Config.UnlockScreen();
				}
				
			}
		}
		
		/** 属性区域 */
		private class StatusArea extends JObject {
			/** 六项属性 */
			private StatusComponent[] status;
			
			/**
			 * The order of the six components fixes the column order expected in each STATUS row.
			 * reset(0) shows the first constellation's stats.
			 */
			public StatusArea() {
				status = new StatusComponent[6];
				status[0] = new StatusComponent(getImage("icon_state_str.png", 6),
						getImage("word_state_str.png", 7));
				status[1] = new StatusComponent(getImage("icon_state_con.png", 6),
						getImage("word_state_con.png", 7));
				status[2] = new StatusComponent(getImage("icon_state_spi.png", 6),
						getImage("word_state_spi.png", 7));
				status[3] = new StatusComponent(getImage("icon_state_wis.png", 6),
						getImage("word_state_wis.png", 7));
				status[4] = new StatusComponent(getImage("icon_state_agi.png", 6),
						getImage("word_state_agi.png", 7));
				status[5] = new StatusComponent(getImage("icon_state_luk.png", 6),
						getImage("word_state_luk.png", 7));
				
				reset(0);
				
				initialization(x, y, 408, 96, anchor);
			}
			
			/**
			 * index is a constellation index 0..11. Higher values would run past the end of
			 * STATUS.
			 */
			public void reset(int index) {
				for (int i = 0; i < status.length; i++) {
					status[i].set(String.valueOf(STATUS[index][i]));
				}
			}

			public void paint(Graphics g) {
				for (int i = 0; i < status.length; i++) {
					// i / 3 picks the column and i % 3 the row, giving two columns 204px apart and
					// three rows 42px apart. For example, i = 4 lands at (left + 204, top + 42).
					// This fills the 408×96 area.
					status[i].position(getLeft() + (i / 3) * 204, getTop() + (i % 3) * 42, Graphics.LEFT | Graphics.TOP);
					status[i].paint(g);
				}
			}
		}
		
		/** 发型选择 */
		private class HairSelect extends TextSelect {
			
			private int index;

			public HairSelect() {
				super(200, 32);

				set("发型" + (index + 1));
			}

			public int getIndex() {
				return index;
			}
			
			/**
			 * Moving left from the first style wraps to the last one. The preview is rebuilt with
			 * the new hair while its current cloth and weapon are kept.
			 */
			public void left() {
				if (index > 0) {
					index--;

					RoleInfoPlate.this.role.reset(RoleInfoPlate.this.role.cloth, HAIR[index], RoleInfoPlate.this.role.weapon);
				} else {
					index = HAIR.length - 1;

					RoleInfoPlate.this.role.reset(RoleInfoPlate.this.role.cloth, HAIR[index], RoleInfoPlate.this.role.weapon);
				}

				set("发型" + (index + 1));
			}

			/**
			 * Moving right past the last style wraps to 0, so the index always stays within HAIR.
			 */
			public void right() {
				if (index < HAIR.length - 1) {
					index++;

					RoleInfoPlate.this.role.reset(RoleInfoPlate.this.role.cloth, HAIR[index], RoleInfoPlate.this.role.weapon);
				} else {
					index = 0;

					RoleInfoPlate.this.role.reset(RoleInfoPlate.this.role.cloth, HAIR[index], RoleInfoPlate.this.role.weapon);
				}

				set("发型" + (index + 1));
			}
		}
		
		/** 服饰选择 */
		private class ClothSelect extends TextSelect {

			private int index;

			public ClothSelect() {
				super(200, 32);

				set("服饰" + (index + 1));
			}

			public int getIndex() {
				return index;
			}

			/**
			 * This mirrors HairSelect but swaps only the cloth id and keeps the preview's current
			 * hair and weapon.
			 */
			public void left() {
				if (index > 0) {
					index--;

					RoleInfoPlate.this.role.reset(CLOTH[index], RoleInfoPlate.this.role.hair, RoleInfoPlate.this.role.weapon);
				} else {
					index = CLOTH.length - 1;

					RoleInfoPlate.this.role.reset(CLOTH[index], RoleInfoPlate.this.role.hair, RoleInfoPlate.this.role.weapon);
				}

				set("服饰" + (index + 1));
			}

			public void right() {
				if (index < CLOTH.length - 1) {
					index++;

					RoleInfoPlate.this.role.reset(CLOTH[index], RoleInfoPlate.this.role.hair, RoleInfoPlate.this.role.weapon);
				} else {
					index = 0;

					RoleInfoPlate.this.role.reset(CLOTH[index], RoleInfoPlate.this.role.hair, RoleInfoPlate.this.role.weapon);
				}

				set("服饰" + (index + 1));
			}
		}
		
		/** 星座选择 */
		private class ConstellationSelect extends TextSelect {
			
			private int index;
			
			public ConstellationSelect() {
				super(240, 32);
				
				set(ConstellationData.getConstellation(index));
			}
			
			public int getIndex() {
				return index;
			}

			/**
			 * Wraps between 0 and 11, then updates the explanation panel and stat area so both
			 * show the new constellation.
			 */
			public void left() {
				if (index > 0) {
					index--;
				} else {
					index = 11;
				}

				constellationInfoPlate.set(index);
				
				statusArea.reset(index);
				
				set(ConstellationData.getConstellation(index));
			}

			public void right() {
				if (index < 11) {
					index++;
				} else {
					index = 0;
				}

				constellationInfoPlate.set(index);
				
				statusArea.reset(index);
				
				set(ConstellationData.getConstellation(index));
			}
			
		}
		
		/** 职业选择 */
		private class JobSelect extends TextSelect {
			
			private int index;
			
			public JobSelect() {
				super(240, 32);
				
				set(JobData.getName(JOB[0]));
			}
			
			public int getIndex() {
				return index;
			}

			/**
			 * Wraps within JOB and rebuilds the job description panel with the actual job id, not
			 * the selector index.
			 */
			public void left() {
				if (index > 0) {
					index--;
				} else {
					index = JOB.length - 1;
				}
				
				jobInfoPlate.set(JOB[index]);
				set(JobData.getName(JOB[index]));
			}

			public void right() {
				if (index < JOB.length - 1) {
					index++;
				} else {
					index = 0;
				}
				
				jobInfoPlate.set(JOB[index]);
				set(JobData.getName(JOB[index]));
			}
		}
		
		/**
		 * 点击输入名称
		 */
		private class NameInput extends JButton {
			/** 背景 */
			private ImageObject bg;
			/** 名称 */
			private CString name;
			
			/**
			 * The label starts as a gray prompt. After a valid name is accepted it shows that name
			 * in white.
			 */
			public NameInput() {
				this.bg = new ImageObject(getImage("frame_z3.png", 5));
				
				this.name = new CString(Config.FONT_20BLOD, "点此输入名称");
				this.name.setInsideColor(0xc0c0c0);
				
				initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				this.bg.position(this.getMiddleX(), this.getMiddleY(), 3);
				bg.paint(g);
				
				this.name.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				this.name.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				
				// The prompt is checked in this order: allowed characters, then length, then
				// emptiness. Only text that passes all three is filtered and stored.
				new NormalAndroidInput("输入角色名称", 20, new InputAction() {
					public void action(EditText editText) {
						String text = editText.getText().toString().trim();
						
						if (!checkString(text)) {
							String message = "角色名称不能含有特殊字符";
							if (GameManage.chineseConvertor != null) {
								message = GameManage.chineseConvertor.s2t(message);
							}
							MessageBox.getInstance().sendMessage(message);
							return;
						}
						
						// Tool.getLength decides the limit of 10. The message says this is 5
						// Chinese characters or 10 letters.
						if (Tool.getLength(text) > 10) {
							String message = "角色名称输入过长\n最长为5个汉字或10个字母";
							if (GameManage.chineseConvertor != null) {
								message = GameManage.chineseConvertor.s2t(message);
							}
							MessageBox.getInstance().sendMessage(message);
							return;
						}
						
						// An empty entry (for example, only spaces) returns without a message and
						// keeps the previous name.
						if (text == null || text.equals("")) {
							return;
						}
						
						// The filtered text, not the raw input, is both shown and stored, so the
						// name sent to the server is the filtered one.
						String n = Shield.doFilter(text);

						NameInput.this.name.setString(n);
						NameInput.this.name.setInsideColor(0xffffff);
						
						RoleInfoPlate.this.name = n;
					}
				});
			}
			
			/**
			 * Accepts only ASCII digits, ASCII letters and chars from 0x4e00 up to but not
			 * including 0xe76c. The exclusive bounds ':' '[' '{' are the characters just after '9'
			 * 'Z' 'z'. For example, "Ab1" passes and "A b" fails at the space. An empty string
			 * passes.
			 */
			public boolean checkString(String input) {
				for (int i = 0; i < input.length(); i++) {
					char key = input.charAt(i);
					
					//check 0-9
					if (key >= '0' && key < ':') {}
					//check A-Z
					else if (key >= 'A' && key < '[') {}
					//check a-z
					else if (key >= 'a' && key < '{') {}
					//check 汉字
					else if (key >= 0x4e00 && key < 0xe76c) {}
					else {
						return false;
					}
				}
				return true;
			}
			
		}
	}
	
	/**
	 * 点击选择或匹配左右的一些点击选择
	 */
	private abstract class TextSelect extends JObject {
		/** 左箭头 */
		private BArrow arrowLeft;
		/** 右箭头 */
		private BArrow arrowRight;
		/** 功能名称 */
		private CString label;
		
		/**
		 * Each subclass keeps its own index and implements left and right. This base class only
		 * draws the label between the two arrows and turns arrow taps into those calls.
		 */
		public TextSelect(int width, int height) {
			arrowLeft = new BArrow(1);
			arrowRight = new BArrow(0);
			label = new CString(Config.FONT_20, "");
			label.setInsideColor(0xffffff);
			
			initialization(x, y, width, height, anchor);
		}

		public void set(String con) {
			label.setString(con);
		}
		
		public void paint(Graphics g) {
			label.position(getMiddleX(), getMiddleY(), 3);
			label.paint(g);
			
			// Anchor 6 is LEFT|VCENTER and anchor 10 is RIGHT|VCENTER, so the arrows sit inside
			// the two ends of the selector's width.
			arrowLeft.position(getLeft(), getMiddleY(), 6);
			arrowLeft.paint(g);
			
			arrowRight.position(getRight(), getMiddleY(), 10);
			arrowRight.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (arrowLeft.collideWish(x, y)) {
				arrowLeft.push(true);
			} else if (arrowRight.collideWish(x, y)) {
				arrowRight.push(true);
			}
		}

		/**
		 * A step happens only when the release lands on the same arrow that was pressed. Both
		 * flags are then cleared.
		 */
		public void pointerReleased(int x, int y) {
			if (arrowLeft.ispush() && arrowLeft.collideWish(x, y)) {
				left();
			} else if (arrowRight.ispush() && arrowRight.collideWish(x, y)) {
				right();
			}
			arrowRight.push(false);
			arrowLeft.push(false);
		}
		
		public abstract int getIndex();
		public abstract void left();
		public abstract void right();
	}
	
	/** 退出按钮 */
	private class ExitBtn extends LagerGlassButton {
		public ExitBtn() {
			desHeight(0);
			desWidth(6);
		}

		public Image getWordImage() {
			return getImage("back.png", 36);
		}

		/**
		 * Begin drawing is turned back on before this screen is removed, undoing the doDraw(false)
		 * in the constructor.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			
			begin.doDraw(true);
			GameManage.remove(CreateRoleScreen.this);
		}

	}
	
	/** 箭头按钮 */
	private class BArrow extends Component {
		/** 未点击 */
		private Arrow off;
		/** 被点击 */
		private Arrow on;

		/**
		 * The hit area is fixed at 32×32 whatever the arrow images measure. paint swaps to the
		 * second image while the arrow is pushed.
		 */
		public BArrow(int direction) {
			off = new Arrow(getImage("arrow3.png", 5), direction);
			on = new Arrow(getImage("arrow4.png", 5), direction);
			
			initialization(x, y, 32, 32, anchor);
		}
		
		public void paint(Graphics g) {
			if (ispush()) {
				on.position(getMiddleX(), getMiddleY(), 3);
				on.paint(g);
			} else {
				off.position(getMiddleX(), getMiddleY(), 3);
				off.paint(g);
			}
		}
	}
	
	/** 创建页面 */
	private class Creating extends JObject {
		/** 背景 */
		private ImageObject bg;
		/** 跳跃字效 */
		private WordJumpEffect effect;
		
		/**
		 * The jump effect is started here, so it animates from the moment the create button sets
		 * this overlay.
		 */
		public Creating() {
			bg = new ImageObject(getImage("frame2.png", 36));
			effect = new WordJumpEffect(Config.FONT_28, "人物创建中...", 0xffffff);
			effect.start();
			
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			
			effect.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			effect.paint(g);
		}
	}
}
