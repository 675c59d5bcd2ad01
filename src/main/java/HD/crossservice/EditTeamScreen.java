/*
 * Shows a team editor where the player drags mercenaries from a paged list into ten numbered
 * slots, names the team and submits it to the server. The constructor locks the screen and
 * requests the mercenary list; MercenaryListReply parses the answer into list and then into
 * MemberArea. A press on a list entry or a filled slot sets the shared selected field, and while
 * it is set Context moves that Member with the pointer and, on release, lets TeamArea swap it
 * between slots or take it from the list. The confirm button sends each occupied slot with its
 * mercenary code, and JoinReply returns to the team list on success.
 */
package HD.crossservice;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.DetailedInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.player.FlagFrame;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberQ;

import JObject.ImageObject;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * 配置队伍
 */
public class EditTeamScreen extends engineModule.Module {
	/**
	 * Single panel that receives all painting and pointer events of this module.
	 */
	private Plate plate;
	// 选中的佣兵
	private Member selected;
	
	/**
	 * The screen stays locked until MercenaryListReply unlocks it, or is unlocked here if sending
	 * fails; the reply handler is registered before the request goes out. Its key 151 equals the
	 * unsigned value of the request byte -105.
	 */
	public EditTeamScreen() {
		this.list = new Vector<Mercenary>();
		this.plate = new Plate();
		try {
			Config.lockScreen();
			GameManage.net.addReply(new MercenaryListReply());
			GameManage.net.sendData((byte) -105);
		} catch (IOException e) {
			e.printStackTrace();
			Config.UnlockScreen();
		}
	}
	
	/**
	 * 返回队伍列表页面
	 */
	private void back(){
		// Also called from the close listener and from JoinReply on a result of 0.
		GameManage.remove(this);
		GameManage.loadModule(new TeamListScreen());
	}
	
	@Override
	public void paint(Graphics g) {
		// Re-centred on every frame, so the panel follows any change of canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x,y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x,y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x,y);
	}

	/**
	 * 信息板
	 */
	private class Plate extends InfoPlate {
		private String teamName;
		private Context context;
		
		public Plate() {
			// The close listener leaves for the team list; the two function buttons confirm the
			// team and rename it.
			super(480);
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					back();
				}
			});
			// 加入按钮
			super.addFunctionBtn(new JoinBtn());
			// 编辑按钮
			super.addFunctionBtn(new EditBtn());
			
			this.context = new Context();
			super.setContext(context);
			
			// Default team name is the player's role name plus a fixed suffix; EditBtn restores
			// this same default on empty input.
			this.editTitle(MapManage.role.getName() + "\u7684\u961f\u4f0d");
		}
		
		public void editTitle(String name){
			// The bare name is kept in teamName for the join request, while the displayed title
			// gets a separator prefix and white colour.
			this.teamName = name;
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " \u00b7 " + name);
			title.setInsideColor(0xffffff);
			super.setTitle(title);
		}
		
		/**
		 * 加入参赛队伍按钮
		 */
		private class JoinBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}

			@Override
			public void action() {
				// 获取队员位置
				Vector p = plate.context.teamArea.memberPosition();
				// Nothing is sent when no slot is filled; the player only sees a message.
				if (p.isEmpty()) {
					MessageBox.getInstance().sendMessage("\u5c1a\u672a\u914d\u7f6e\u53c2\u8d5b\u961f\u5458");
				} else {
					// 发送加入队伍
					Config.lockScreen();
					// The lock set above stays on until JoinReply unlocks it; key 186 is the
					// unsigned value of the request byte -70.
					GameManage.net.addReply(new JoinReply());
					try {
						SendStream send = new SendStream();
						GameDataOutputStream gdos = send.getGdos();
						// Payload: a leading byte 2, which JoinReply expects back as its type, the
						// team name, the slot count, then per slot the code as an int followed by
						// the slot number as a byte. Example: slot 4 holding code 42 is written as
						// int 42, then byte 4.
						gdos.writeByte(2);
						gdos.writeUTF(teamName);
						gdos.writeByte(p.size());
						for(int i = 0; i < p.size(); i++){
							int[] s = (int[]) p.elementAt(i);
							gdos.writeInt(s[1]);
							gdos.writeByte(s[0]);
						}
						send.send((byte) -70);
					} catch (Exception e) {
						e.printStackTrace();
						// On a failed send the pending reply handler is removed and the screen
						// unlocked, so no stale handler or lock remains.
						GameManage.net.removeReply(String.valueOf(186));
						Config.UnlockScreen();
					}
				}
			}
		}
		
		/**
		 * 编辑队名按钮
		 */
		private class EditBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_changename.png", 7);
			}

			@Override
			public void action() {
				// 队伍重命名
				new AndroidInput("\u8bf7\u8f93\u5165\u60a8\u7684\u6218\u961f\u540d\u79f0", 6, new InputAction() {
					@Override
					public void action(EditText et) {
						// Input is trimmed first, so whitespace alone counts as empty and restores
						// the default name; names longer than ten characters or containing a word
						// that Shield flags are refused with a message and leave the title
						// unchanged.
						String title = et.getText().toString().trim();
						if(title.equals(""))
							plate.editTitle(MapManage.role.getName() + "\u7684\u961f\u4f0d");
						else if(title.length() > 10)
							MessageBox.getInstance().sendMessage("\u961f\u4f0d\u540d\u79f0\u8fc7\u957f");
						else if(Shield.hasWord(title))
							GameActivity.handlerMessage(0, "message", "\u5185\u5bb9\u975e\u6cd5\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
						else
							plate.editTitle(title);
					}
				});
			}
		}
		
		/**
		 * 内容
		 */
		private class Context extends JObject {
			private MemberArea memberArea;
			private TeamArea teamArea;
			
			public Context() {
				// Fills the panel less a 32 pixel horizontal and 88 pixel vertical margin.
				super.initialization(x, y, Plate.this.getWidth() - 32, Plate.this.getHeight() - 88, anchor);
				this.teamArea = new TeamArea();
				this.memberArea = new MemberArea();
			}
			
			@Override
			public void paint(Graphics g) {
				// 队伍
				teamArea.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
				teamArea.paint(g);

				// 佣兵列表
				memberArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				memberArea.paint(g);
				
				// 可以移动的队员
				if(selected != null){
					// Drawn last so the dragged member appears above both areas; the areas
					// themselves skip it while it is selected.
					selected.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// Presses reach the areas only when nothing is being dragged; a press may set
				// selected and start a drag.
				if(selected == null){
					// 队伍
					teamArea.pointerPressed(x, y);
					// 佣兵列表
					memberArea.pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				if(selected == null){
					// 队伍
					teamArea.pointerReleased(x,y);
					// 佣兵列表
					memberArea.pointerReleased(x, y);
				}else{
					// Release ends a drag: a member already in a slot is moved or swapped by where
					// its centre lies, and a list member is moved into a slot only if TeamArea.add
					// accepts it, otherwise it stays in the list. selected is cleared in every
					// case, so a drop outside any slot snaps the member back.
					if(teamArea.have(selected)){
						teamArea.change(selected);
					} else if(memberArea.have(selected)){
						if(teamArea.add(selected))
							memberArea.all.remove(selected);
					}
					selected = null;
				}
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				if(selected == null){
					// 队伍
					teamArea.pointerDragged(x, y);
					// 佣兵列表
					memberArea.pointerDragged(x, y);
				}else{
					// While dragging, the member's centre follows the pointer; the areas get no
					// drag events.
					selected.position(x, y, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
		
		/**
		 * 成员区域
		 */
		private class MemberArea extends JObject {
			/**
			 * Members shown per page.
			 */
			private final byte LIMIT = 5;
			private ImageObject title;
			private ImageObject line;
			private LeftArrow leftArrow;
			private RightArrow rightArrow;
			private int page;
			/**
			 * Members not placed in any slot; entries leave it when added to a slot and return to
			 * its end when cancelled from one.
			 */
			private Vector all;
			
			public MemberArea() {
				this.all = new Vector<Member>();
				this.title = new ImageObject(getImage("word_title_enhancedlevel.png", 7));
				this.line = new ImageObject(getImage("line9.png", 5));
				this.leftArrow = new LeftArrow();
				this.rightArrow = new RightArrow();
				super.initialization(x, y, 640, 120, anchor);
			}
			
			public boolean have(Member m){
				for(int i = 0; i < all.size(); i++){
					Member t = (Member) all.elementAt(i);
					// Compared by identity, since the same Member object moves between the list
					// and the slots.
					if(t == m)
						return true;
				}
				return false;
			}
			
			/**
			 * 通过佣兵列表，初始化成员
			 */
			public void init(Vector mercenaries){
				// 佣兵列表
				for(int i = 0; i < mercenaries.size(); i++){
					Mercenary mer = (Mercenary) mercenaries.elementAt(i);
					// Appends to existing entries, so calling it twice would list each mercenary
					// twice.
					this.all.add(new Member(mer));
				}
			}
			
			@Override
			public void paint(Graphics g) {
				// 标题
				title.position(getLeft() + 24, getTop(), Graphics.LEFT | Graphics.TOP);
				title.paint(g);
				// 底线
				line.position(getLeft(), title.getBottom() + 4, Graphics.LEFT | Graphics.TOP);
				line.paint(g);

				// Index range of the current page. Example with 12 members: page 2 gives pageCount
				// 10 and k = 10 + min(5, 2) = 12, showing entries 10 and 11.
				int pageCount = page * LIMIT;
				int k = pageCount + Math.min(LIMIT, (all.size() - pageCount));
				// 根据条目及相关参数，处理一下页数
				if(pageCount >= all.size() && page > 0)
					page--;
				
				for(int i = page * LIMIT; i < k; i++){
					Member m = (Member) all.elementAt(i);
					if(selected == null || m != selected){
						// Five columns 100 pixels apart starting 242 left of centre: column 0 at
						// -242, column 4 at +158.
						m.position(getMiddleX() - 242 + (i - page * LIMIT) * 100, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
						m.paint(g);
					}
				}
				
				// 左箭头
				leftArrow.position(getLeft() + 16, getMiddleY() + 12, Graphics.VCENTER | Graphics.LEFT);
				leftArrow.paint(g);
				// 右箭头
				rightArrow.position(getRight() - 16, getMiddleY() + 12, Graphics.VCENTER | Graphics.RIGHT);
				rightArrow.paint(g);
			}
			
			/**
			 * 向下翻页
			 */
			public void pageDown() {
				// Wraps around: with 12 members, page 2 goes to 0 because 3 * 5 is not below 12.
				if((page + 1) * LIMIT < all.size()){
					page++;
				}else
					page = 0;
			}
			
			/**
			 * 向上翻页
			 */
			public void pageUp(){
				if(page > 0)
					page--;
				else
					page = (all.size() - 1) / LIMIT;
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(leftArrow.collideWish(x, y)){
					leftArrow.push(true);
				}else if(rightArrow.collideWish(x, y)){
					rightArrow.push(true);
				}else{
					// A press on a visible entry starts dragging it; entries on other pages are
					// not tested.
					int pageCount = page * LIMIT;
					int k = pageCount + Math.min(LIMIT, (all.size() - pageCount));
					for(int i = page * LIMIT; i < k; i++){
						Member m = (Member) all.elementAt(i);
						if(m.collideWish(x, y)){
							selected = m;
							break;
						}
					}
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				// An arrow acts only if both press and release land on it; both flags are cleared
				// on every release.
				if(leftArrow.ispush() && leftArrow.collideWish(x, y)){
					leftArrow.action();
				} else if(rightArrow.ispush() && rightArrow.collideWish(x, y)){
					rightArrow.action();
				}
				leftArrow.push(false);
				rightArrow.push(false);
			}
			
			private class LeftArrow extends JButton {
				private Image img;
				
				public LeftArrow() {
					Image tmp = ImageReader.getImage("big_arrow_left.png", 47);
					// Arrow image is scaled to 75 percent, for example 40 pixels becomes 30; the
					// hit box is 16 pixels wider than the image.
					this.img = Image.createImage(tmp, tmp.getWidth() * 75 / 100, tmp.getHeight() * 75 / 100);
					super.initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
				}
				
				@Override
				public void paint(Graphics g) {
					if(ispush()){
						// Pressed image shifts 2 pixels outward as feedback; the right arrow
						// shifts the other way.
						g.drawImage(img, getMiddleX() - 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}else{
						g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				
				@Override
				public void action() {
					pageUp();
				}
			}
			
			private class RightArrow extends JButton {
				private Image img;
				
				public RightArrow() {
					Image tmp = ImageReader.getImage("big_arrow_right.png", 47);
					this.img = Image.createImage(tmp, tmp.getWidth() * 75 / 100, tmp.getHeight() * 75 / 100);
					super.initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
				}
				
				@Override
				public void paint(Graphics g) {
					if(ispush()){
						g.drawImage(img, getMiddleX() + 2, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}else{
						g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					}
				}
				
				@Override
				public void action() {
					pageDown();
				}
			}
		}
		
		/**
		 * 队伍区域
		 */
		private class TeamArea extends JObject {
			/**
			 * Column spacing of slots; DELAY_COL below is the row spacing.
			 */
			private final int DELAY_ROW = 104;
			private final int DELAY_COL = 136;
			private Guard[] guard;
			
			public TeamArea() {
				initialization(x, y, 511, 255, anchor);
				// Ten slots numbered 1 to 10, although at most TEAM_MEMBER_LIMIT may be filled at
				// once.
				guard = new Guard[10];
				for(int i = 0; i < guard.length; i++){
					guard[i] = new Guard(i + 1);
				}
			}
			
			@Override
			public void paint(Graphics g) {
				for(int i = 0; i < guard.length; i++){
					// Two rows of five: index 7 lands in column 2 (left + 208) and row 1 (top +
					// 136).
					guard[i].position(getLeft() + i % 5 * DELAY_ROW, getTop() + i / 5 * DELAY_COL, Graphics.LEFT | Graphics.TOP);
					guard[i].paint(g);
				}
			}
			
			public boolean have(Member mcs){
				for(int i = 0; i < guard.length; i++){
					if(guard[i].member == mcs)
						return true;
				}
				return false;
			}
			
			public boolean add(Member mcs){
				// Counts filled slots; once the limit is reached every drop from the list is
				// refused.
				int n = 0;
				for(int i = 0; i < guard.length; i++){
					if(guard[i].member != null)
						n++;
				}
				if(n >= TEAM_MEMBER_LIMIT)
					return false;
				
				for(int i = 0; i < guard.length; i++){
					// Takes the first empty slot containing the member's centre; a drop on a
					// filled slot or outside all slots returns false.
					if(guard[i].collideWish(mcs.getMiddleX(), mcs.getMiddleY()) && guard[i].member == null){
						guard[i].add(mcs);
						return true;
					}
				}
				return false;
			}
			
			public void change(Member mcs){
				for(int i = 0; i < guard.length; i++){
					if(guard[i].collideWish(mcs.getMiddleX(), mcs.getMiddleY())){
						// Dropping on an empty slot clears the member's old slot and fills this
						// one, which also creates new buttons for it.
						if(guard[i].member == null){
							// 遍历默认队伍,将mcs清除
							for(int j = 0; j < guard.length; j++){
								if(guard[j].member == mcs){
									guard[j].member = null;
									break;
								}
							}
							// 给当前守护者添加佣兵
							guard[i].add(mcs);
						}else if(guard[i].member != mcs){
							// 交换对象
							Member tmp = guard[i].member;
							for(int j = 0; j < guard.length; j++){
								if(guard[j].member == mcs){
									guard[j].member = tmp;
									break;
								}
							}
							guard[i].member = mcs;
						}
					}
				}
			}
			
			/**
			 * 默认队伍成员所在位置
			 * @return 元素为 int[]{队伍位置, 佣兵编号}
			 */
			public Vector memberPosition(){
				Vector tmp = new Vector();
				for(int i = 0; i < guard.length; i++){
					if(guard[i].member != null)
						tmp.addElement(new int[]{ (i + 1), guard[i].member.m.getCode() });
				}
				return tmp;
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				for(int i = 0; i < guard.length; i++){
					// Every slot gets the event; each one returns early if empty.
					guard[i].pointerPressed(x, y);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				for(int i = 0; i < guard.length; i++){
					guard[i].pointerReleased(x, y);
				}
			}
			
			/**
			 * 守护者
			 */
			private class Guard extends Component {
				private ImageObject bg;
				private Member member;
				private NumberQ num;
				private JButton checkBtn;
				private JButton levelBtn;
				
				public Guard(int i) {
					// Slot size is taken from its background image.
					this.bg = new ImageObject(getImage("prop_block.png", 5));
					this.num = new NumberQ(String.valueOf(i));
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				
				public void add(Member mcs) {
					this.member = mcs;
					// Buttons exist only once a member is added, so they must not be used while
					// member is null; press and release return early in that case.
					this.checkBtn = new CheckBtn();
					this.levelBtn = new LevelBtn();
				}
				
				@Override
				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					bg.paint(g);
					// The slot number shows when the slot is empty and also while its member is
					// being dragged away.
					if(member == null || (selected != null && member == selected)){
						// 序号
						num.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						num.paint(g);
					}else{
						member.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						member.paint(g);
						
						checkBtn.position(getMiddleX(), getBottom() - 8, Graphics.BOTTOM | Graphics.RIGHT);
						checkBtn.paint(g);
						
						levelBtn.position(getMiddleX(), getBottom() - 8, Graphics.BOTTOM | Graphics.LEFT);
						levelBtn.paint(g);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(member == null)
						return;
					
					// Buttons are tested before the slot body, so pressing a button does not start
					// a drag.
					if(checkBtn.collideWish(x, y)){
						checkBtn.push(true);
					}else if(levelBtn.collideWish(x, y)){
						levelBtn.push(true);
					}else if(collideWish(x, y)){
						selected = member;
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					if(member == null)
						return;
					
					if(checkBtn.ispush() && checkBtn.collideWish(x, y)){
						checkBtn.action();
					}else if(levelBtn.ispush() && levelBtn.collideWish(x, y)){
						levelBtn.action();
					}
					checkBtn.push(false);
					levelBtn.push(false);
				}
				
				/**
				 * 展开详细信息
				 */
				private class CheckBtn extends BtnMatrix {
					
					public CheckBtn() {
						// Width, height and scale are passed unchanged to BtnMatrix; LevelBtn uses
						// the same values.
						super(46, 24, 0.5f);
					}
					
					@Override
					protected Image getBg() {
						return getImage("frame_button1.png", 5);
					}
					
					@Override
					protected Image getBgLight() {
						return getImage("frame_button1_light.png", 5);
					}
					
					@Override
					protected Image getContext() {
						return getImage("word_detailed.png", 7);
					}
					
					@Override
					public void action() {
						if(member != null)
							GameManage.loadModule(new DetailedInfoScreen(member.m.getCode()));
					}
					
				}
				
				/**
				 * 取消加入队伍
				 */
				private class LevelBtn extends BtnMatrix {

					public LevelBtn() {
						super(46, 24, 0.5f);
					}

					@Override
					protected Image getBg() {
						return getImage("frame_button1.png", 5);
					}

					@Override
					protected Image getBgLight() {
						return getImage("frame_button1_light.png", 5);
					}

					@Override
					protected Image getContext() {
						return getImage("word_cancel.png", 7);
					}

					@Override
					public void action() {
						if(member != null){
							// Puts the member back at the end of the list and empties the slot,
							// freeing one place under the limit.
							plate.context.memberArea.all.add(member);
							member = null;
						}
					}
					
				}
			}
		}
	}
	
	/**
	 * Maximum number of filled slots, checked in TeamArea.add.
	 */
	private final byte TEAM_MEMBER_LIMIT = 5;
	/**
	 * Mercenaries read from the server reply, handed to MemberArea.init.
	 */
	private Vector list;
	
	/**
	 * 佣兵成员
	 */
	private class Member extends Component {
		private FlagFrame frame;
		public Mercenary m;
		
		public Member(Mercenary m) {
			this.m = m;
			// Adapter that feeds the mercenary's level, HP, MP, hair, name and code to FlagFrame,
			// with fixed values for the rest: isMer false, jobicon 0 and no buff list.
			RoleConnect o = new RoleConnect() {
				
				@Override
				public boolean isMer() {return false;}
				
				@Override
				public int jobicon() {return 0;}
				
				@Override
				public byte getLevel() {return (byte) m.getLevel();}
				
				@Override
				public byte getEvolutionLevel() {return m.getEvolutionLevel();}

				@Override
				public int getHpMax() {return m.getMaxhp();}

				@Override
				public int getMpMax() {return m.getMaxmp();}

				@Override
				public int getHp() {return m.getHp();}

				@Override
				public int getMp() {return m.getMp();}

				@Override
				public int getHair() {return m.getHair();}

				@Override
				public String getName() {return m.getName();}

				@Override
				public int getCode() {return m.getCode();}

				@Override
				public Vector getBuffVec() {return null;}

				@Override
				public int getReincarnationLevel() {return m.getReincarnation();}
			};
			frame = new FlagFrame(o);
			// Member size equals its frame, so hit tests cover the whole frame.
			super.initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			frame.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			frame.paint(g);
		}
	}
	
	private class MercenaryListReply implements NetReply {
		@Override
		public String getKey() {return String.valueOf(151);}
		
		@Override
		public void readData(ByteArrayInputStream buff) {
			// One-shot handler: it unregisters itself before parsing.
			GameManage.net.removeReply(getKey());
			try{
				GameDataInputStream gdis = new GameDataInputStream(buff);
				// A leading byte is read and ignored; the count that follows is a signed byte, so
				// a negative count reads no entries.
				gdis.readByte();
				byte count = gdis.readByte();
				for(int i = 0; i < count; i++){
					Mercenary mercenary = new Mercenary();
					// Fields are read in exactly the order the server writes them; any change in
					// order shifts every later value.
					mercenary.battle(gdis.readByte() == 1 ? true : false);
					mercenary.setCode(gdis.readInt());
					mercenary.setId(gdis.readInt());
					mercenary.setName(gdis.readUTF());
					mercenary.setLevel(gdis.readByte());
					mercenary.setEvolutionLevel(gdis.readByte());
					mercenary.setJob(JobData.getJobType(gdis.readUTF()));
					mercenary.setType(gdis.readByte());
					// 动作数据
					byte a_count = gdis.readByte();
					int[] action_data = new int[a_count];
					for(int j = 0; j < a_count; j++){
						action_data[j] = gdis.readInt();
					}
					mercenary.setActionData(action_data);
					
					mercenary.setHp(gdis.readShort());
					mercenary.setMaxhp(gdis.readShort());
					mercenary.setMp(gdis.readShort());
					mercenary.setMaxmp(gdis.readShort());
					list.add(mercenary);
				}
				gdis.close();
				// The list is built only after all entries parse; on an IOException no members are
				// added, but the screen is still unlocked.
				plate.context.memberArea.init(list);
			}catch(IOException e){
				e.printStackTrace();
			}
			Config.UnlockScreen();
		}
	}
	
	/**
	 * 加入参赛回复
	 */
	private class JoinReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(186);
		}

		@Override
		public void readData(ByteArrayInputStream buff) {
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(buff);
				byte type = gdis.readByte();
				// Only type 2, the value written first by JoinBtn, is handled: result 0 leaves for
				// the team list, while 1, 2 and any other value show a message and keep the screen
				// open.
				if(type == 2){
					byte result = gdis.readByte();
					switch(result){
					case 0 :
						back();
						break;
					case 1 :
						MessageBox.getInstance().sendMessage("\u53c2\u8d5b\u5931\u8d25");
						break;
					case 2 :
						MessageBox.getInstance().sendMessage("\u60a8\u5df2\u7ecf\u6709\u961f\u4f0d\u53c2\u8d5b\u4e86");
						break;
					default :
						MessageBox.getInstance().sendMessage("\u64cd\u4f5c\u5931\u8d25");
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlocks on every path, releasing the lock taken in JoinBtn.
			Config.UnlockScreen();
		}
		
	}
}
