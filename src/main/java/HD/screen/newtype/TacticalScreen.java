/*
 * Builds a full-screen editor for choosing which skills a character, identified by code, uses as
 * tactical skills and which target-selection mode each one uses, then saves that choice to the
 * server. On construction, SkillData and TacticalListData each register a reply handler and send a
 * request. Their handlers fill the skill list and the slot list, pass them to the Plate through
 * skillCreate and tacticalCreate, and set finish flags that paint checks before it stops drawing
 * the later object. Inside the plate, Center keeps the slot list on the left and swaps the right
 * area between the owned-skill list and a mode list, driven by the Set and Confirm buttons.
 * Tapping a skill fills the first empty slot; closing the screen sends every filled slot, and
 * buying a price slot goes through a confirmation dialog whose reply opens the next slot.
 */
package HD.screen.newtype;

import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.SpecialSkillComponent;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.lv.LevelB;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

import ysj.main.GameActivity;

public class TacticalScreen extends engineModule.Module {

	/**
	 * Identifies whose tactics are edited: it is compared with MapManage.role.key to choose
	 * between the player and mercenary requests, and it is written as an int into every packet
	 * sent with command -5.
	 */
	private int code;
	
	private Plate plate;
	
	/**
	 * Painted on top of the plate each frame until logic() sets it to null; it is never recreated
	 * afterwards.
	 */
	private Later later;

	/**
	 * Skill lookup shared by SkillData and TacticalListData and by all reply parsing below.
	 */
	private SKILL skillLibrary;
	
	private SkillData skillData;
	private TacticalListData tacticalListData;
	
	public TacticalScreen(int code) {
		this.code = code;
		
		plate = new Plate();
		
		later = new Later();
		
		skillLibrary = new SKILL();
		
		// Order matters: skillLibrary and plate are assigned above because these constructors read
		// skillLibrary at once and send requests whose replies call into plate.
		skillData = new SkillData(code);
		tacticalListData = new TacticalListData(code);
	}
	
	/**
	 * 所有技能
	 * @param data
	 */
	private void skillCreate(SkillData data) {
		// Called from a reply handler once the skill list is complete; it only forwards to the
		// Center's skill list, which appends one row per skill.
		plate.initSkillData(data);
	}	
	
	/**
	 * 战术技能
	 * @param data
	 */
	private void tacticalCreate(TacticalListData data) {
		// Passes the parsed slot contents and the per-slot prices; the price vector alone decides
		// how many slots exist.
		plate.initTacticalData(data.tactical, data.price);
	}
	
	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Recentered on every frame, with half width and half height taken by shifts.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
		if(later != null)
			later.paint(g);
		// Runs after painting, so the later object is drawn for at least one more frame after both
		// requests have finished.
		logic();
	}
	
	private void logic() {
		// Stays until both SkillData and TacticalListData report finish; if a reply never arrives
		// or throws while parsing, its finish stays false and later keeps being painted.
		if(later == null || skillData == null || !skillData.finish || tacticalListData == null || !tacticalListData.finish)
			return;
		later = null;
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		// Presses outside the plate are ignored, while release and drag below are always
		// forwarded, so a press that started inside can still be released or scrolled after the
		// finger leaves the plate.
		if(plate.collideWish(x, y))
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

	private void exit() {
		// Removes this screen module; CloseBtn calls it before it sends the save packet.
		GameManage.remove(this);
	}
	
	/**
	 * 获得范围技能
	 * @return
	 */
	private Vector getScopeSkills(Vector ss, int id) {
		// Only id 1049 yields anything: each skill in ss with base id 18 to 21 is copied, renamed
		// and given scope 1, and any other id returns an empty vector. For ss holding skills 18
		// and 20 the result is two copies, both with scope 1; the local scope only acts as a match
		// flag, since the copies always get 1.
		Vector vt = new Vector();
		String name = "";
		int scope = 0;		
		if(id == 1049) {
			for (int i = 0; i < ss.size(); i++) {
				Skill s = (Skill)ss.elementAt(i);
				switch(s.getId()) {
				case 18: name = "烈焰术"; scope = 1; break;
				case 19: name = "狂风术"; scope = 1; break;
				case 20: name = "冰冻术"; scope = 1; break;
				case 21: name = "流星雨"; scope = 1; break;
				default: name = ""; scope = 0; break;
				}
				if(scope != 0) {
					Skill s1 = new Skill(s);
					s1.setName(name);
					s1.setScope((byte)1);
					vt.addElement(s1);
				}
			}
		}
		
		return vt;
	}

	private Skill getScopeSkill(Vector ss, int id) {
		// Maps an upgrade id to the base skill id (sid) it widens and a scope, 1 for the first
		// tier and 2 for the second; for example 101 gives sid 18 with scope 2. Ids outside 100 to
		// 119 and 189 to 198 leave sid at 0 and return null.
		String name = "";
		int scope = 0;
		int sid = 0;
		switch(id) {
		case 100: name = "烈焰术"; scope = 1; sid = 18; break;
		case 101: name = "地狱火"; scope = 2; sid = 18; break;
		case 102: name = "狂风术"; scope = 1; sid = 19; break;
		case 103: name = "复仇风暴"; scope = 2; sid = 19; break;
		case 104: name = "流星雨"; scope = 1; sid = 21; break;
		case 105: name = "虚空流星"; scope = 2; sid = 21; break;
		case 106: name = "冰冻术"; scope = 1; sid = 20; break;
		case 107: name = "冰麟"; scope = 2; sid = 20; break;
		case 108: name = "猛毒"; scope = 1; sid = 22; break;
		case 109: name = "毒云术"; scope = 2; sid = 22; break;
		case 110: name = "石之诅咒"; scope = 1; sid = 24; break;
		case 111: name = "凝视之眼"; scope = 2; sid = 24; break;
		case 112: name = "睡眠术"; scope = 1; sid = 23; break;
		case 113: name = "沉睡之云"; scope = 2; sid = 23; break;
		case 114: name = "狂躁术"; scope = 1; sid = 25; break;
		case 115: name = "神经控制"; scope = 2; sid = 25; break;
		case 116: name = "恢复之泉"; scope = 1; sid = 26; break;
		case 117: name = "大地复苏"; scope = 2; sid = 26; break;
		case 118: name = "圣水术"; scope = 1; sid = 27; break;
		case 119: name = "洁净仪式"; scope = 2; sid = 27; break;
		case 189: name = "大复活术"; scope = 1; sid = 44; break;
		case 190: name = "超复活术"; scope = 2; sid = 44; break;
		case 191: name = "大吸收"; scope = 1; sid = 28; break;
		case 192: name = "超吸收"; scope = 2; sid = 28; break;
		case 193: name = "大结界"; scope = 1; sid = 29; break;
		case 194: name = "超结界"; scope = 2; sid = 29; break;
		case 195: name = "大魔吸"; scope = 1; sid = 36; break;
		case 196: name = "超魔吸"; scope = 2; sid = 36; break;
		case 197: name = "大镜反"; scope = 1; sid = 37; break;
		case 198: name = "超镜反"; scope = 2; sid = 37; break;
		}
		
		if(sid == 0)
			return null;
		
		GameActivity.print(">>>>>   " + sid);
		
		// Searches only the skills gathered so far, so the base skill must already be in ss. The
		// first match is copied, renamed and rescoped while the original stays untouched; with no
		// match the result is null and the caller adds nothing.
		for (int i = 0; i < ss.size(); i++) {
			Skill s = (Skill)ss.elementAt(i);
			GameActivity.print(">>>>>>>>>>>>>>>>>>>    " + s.getName() + "  " + s.getId());
			if(s.getId() == sid) {
				Skill s1 = new Skill(s);
				s1.setName(name);
				s1.setScope((byte)scope);
				return s1;
			}
		}
		
		return null;
	}
	
	/**
	 * 生成主动技能名称
	 * @param s
	 * @return
	 */
	private String getSkillName(Skill s) {
		// Reverse of getScopeSkill's table: a base id together with scope 1 or 2 picks the display
		// name, so skill 18 with scope 2 gets the same name that getScopeSkill gives id 101. Other
		// ids, and scopes other than 1 and 2, fall back to the skill's own name.
		switch(s.getId()) {
			case 18: if(s.getScope() == 1) return "烈焰术"; else if(s.getScope() == 2) return "地狱火"; break;
			case 19: if(s.getScope() == 1) return "狂风术"; else if(s.getScope() == 2) return "复仇风暴"; break;
			case 20: if(s.getScope() == 1) return "冰冻术"; else if(s.getScope() == 2) return "冰麟"; break;
			case 21: if(s.getScope() == 1) return "流星雨"; else if(s.getScope() == 2) return "虚空流星"; break;
			case 22: if(s.getScope() == 1) return "猛毒"; else if(s.getScope() == 2) return "毒云术"; break;
			case 23: if(s.getScope() == 1) return "睡眠术"; else if(s.getScope() == 2) return "沉睡之云"; break;
			case 24: if(s.getScope() == 1) return "石之诅咒"; else if(s.getScope() == 2) return "凝视之眼"; break;
			case 25: if(s.getScope() == 1) return "狂躁术"; else if(s.getScope() == 2) return "神经控制"; break;
			case 26: if(s.getScope() == 1) return "恢复之泉"; else if(s.getScope() == 2) return "大地复苏"; break;
			case 27: if(s.getScope() == 1) return "圣水术"; else if(s.getScope() == 2) return "洁净仪式"; break;
			case 28: if(s.getScope() == 1) return "大吸收"; else if(s.getScope() == 2) return "超吸收"; break;
			case 29: if(s.getScope() == 1) return "大结界"; else if(s.getScope() == 2) return "超结界"; break;
			case 36: if(s.getScope() == 1) return "大魔吸"; else if(s.getScope() == 2) return "超魔吸"; break;
			case 37: if(s.getScope() == 1) return "大镜反"; else if(s.getScope() == 2) return "超镜反"; break;
			case 44: if(s.getScope() == 1) return "大复活术"; else if(s.getScope() == 2) return "超复活术"; break;
		}
		return s.getName();
	}
	
	private String getModeString(int mode) {
		// Modes 1 to 14 are exactly the rows AiList builds; any other value yields an empty
		// string, which TacticalOption then shows between its angle brackets.
		switch(mode) {
    	case 1: return "选择玩家选取的目标";
    	case 2: return "选择生命值最高的目标";
    	case 3: return "选择生命值最低的目标";
    	case 4: return "选择法力值最高的目标";
    	case 5: return "选择法力值最低的目标";
    	case 6: return "随机选择目标";
    	case 7: return "选择法师职业的目标";
    	case 8: return "选择牧师职业的目标";
    	case 9: return "选择战士职业的目标";
    	case 10: return "选择术士职业的目标";
    	case 11: return "选择圣骑士职业的目标";
    	case 12: return "选择游侠职业的目标";
    	case 13: return "选择游荡者职业的目标";
    	case 14: return "选择玩家本身为目标";
    	}
		return "";
	}
	
	/**
	 * Frame around the whole editor: Center is its content and the title image sits on top. The
	 * function buttons are Close plus one of Set or Confirm, which swap each other in their
	 * actions; both are built once here so every swap reuses the same two objects.
	 */
	private class Plate extends InfoPlate {
		
		private Center center;
		private SetBtn setBtn;
		private DefineBtn defineBtn;
		
		public Plate() {
			super(480);
			center = new Center();
			
			setTitle(new Title());
			setContext(center);
			
			setBtn = new SetBtn();
			defineBtn = new DefineBtn();
			
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(setBtn);
		}
		
		/**
		 * 所有技能
		 * @param data
		 */
		public void initSkillData(SkillData data) {
			center.initSkillData(data);
		}
		
		/**
		 * 战术技能
		 * @param data
		 */
		public void initTacticalData(Vector data, Vector price) {
			center.initTacticalData(data, price);
		}	
		
		
		/**
		 * Holds the slot list on the left and a right area that is either the owned-skill list or
		 * a freshly built mode list. rightArea also decides what a slot tap does: in the skill
		 * view a tap empties the slot, and in the mode view it selects the slot for editing.
		 */
		private class Center extends JObject {
			
			private TacticalList tacticalList;
			
			private SkillList skillList;
			
			private JObject rightArea; 
			
			public Center() {
				initialization(x, y, 608, 376, anchor);
				tacticalList = new TacticalList();
				skillList = new SkillList();
				rightArea = skillList;
			}
			
			public void changeAiMode() {
				// A new AiList is built on each call, so its checked row always reflects the
				// selected slot's current mode. If the selection is a PriceOption or LockOption,
				// init is skipped and the list stays empty with no header.
				AiList al = new AiList();
				if(tacticalList.getSelected() instanceof TacticalOption) {
					al.init(((TacticalOption)tacticalList.getSelected()).getData());
				}
				rightArea = al;
				
			}
			
			public void changeSkillList() {
				// Restores the skill view and rebuilds the selected slot's mode label so that an
				// edit made in the mode list shows up.
				rightArea = skillList;
				if(tacticalList.getSelected() instanceof TacticalOption) {
					((TacticalOption)tacticalList.getSelected()).init();
				}
			}
			
			public boolean hasTactical() {
				return tacticalList.hasTactical();
			}
			
			/**
			 * 所有技能
			 * @param data
			 */
			public void initSkillData(SkillData data) {
				skillList.init(data.skills);
			}
			
			/**
			 * 战术技能
			 * @param data
			 */
			public void initTacticalData(Vector data, Vector price) {
				tacticalList.initTactical(data, price);
			}	
			
			@Override
			public void paint(Graphics g) {
				tacticalList.position(getLeft(), getBottom(), 36);
				tacticalList.paint(g);
				
				rightArea.position(getRight(), getBottom(), 40);
				rightArea.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				// Only one child gets the press, chosen by hit test with the slot list first;
				// release and drag go to both so each can clear its own pushed state.
				if(tacticalList.collideWish(x, y))
					tacticalList.pointerPressed(x, y);
				else if(rightArea.collideWish(x, y))
					rightArea.pointerPressed(x, y);
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				tacticalList.pointerReleased(x, y);
				rightArea.pointerReleased(x, y);
			}
			
			@Override
			public void pointerDragged(int x, int y) {
				tacticalList.pointerDragged(x, y);
				rightArea.pointerDragged(x, y);
			}
			
			/**
			 * 添加技能到战术技能
			 * @param s
			 */
			private void addTactical(Skill s) {
				// Every new entry starts with mode 6, which getModeString describes as random
				// target selection. The Skill object is stored as passed, and nothing stops the
				// same skill from filling several slots.
				tacticalList.addTactial(new TacticalData(s, 6));
			}
			
			/**
			 * Scrollable column of numbered slots in server order: usable TacticalOptions, at most
			 * one PriceOption that can be bought, and LockOptions after it. selected is the last
			 * pressed slot, and it is also the slot that AiList edits.
			 */
			private class TacticalList extends JObject {				

				private TacticalConnect selected;
				
				private ImageObject background;
				
				private ImageObject line;
				
				private ImageObject word;
				
				private PreciseList list;
				
				private JSlipC slip;
				
				public TacticalList() {
					initialization(x, y, 272, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(), getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					word = new ImageObject(getImage("word_tactical_skill.png", 7));
					// The list leaves 32 pixels at the bottom for the divider line and caption,
					// and the scrollbar is 48 shorter than the list.
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/**
				 * 开启下一个技能
				 */
				public void open() {
					// Turns the first PriceOption into a usable slot and, if the slot after it is
					// a LockOption, replaces that one with a PriceOption carrying its own price.
					// ++i makes the new slot's number one-based while i - 1 puts it back at the
					// old index; afterwards i points at the following slot. Example:
					// T1,T2,P3,L4,L5 becomes T1,T2,T3,P4,L5. The break limits each call to one
					// slot.
					for(int i = 0; i < list.size(); i++) {
						if(list.elementAt(i) instanceof PriceOption) {
							list.removeOption(i);
							list.insterOption(new TacticalOption(++i), i - 1);
							
							if(i < list.size()) {
								TacticalConnect tc = (TacticalConnect)list.elementAt(i);
								if(tc instanceof LockOption) {
									list.removeOption(i);
									// i is now the zero-based index of the next slot, so i + 1 is
									// its one-based number.
									list.insterOption(new PriceOption(i + 1, ((LockOption)tc).getPrice()), i);
								}
							}
							break;
						}
					}
				}
				
				public Vector getTacticalList() {
					// Collects the data of filled slots in list order, skipping empty ones; this
					// order is what CloseBtn sends.
					Vector tacticals = new Vector();
					for (int i = 0; i < list.size(); i++) {
						TacticalConnect tc = (TacticalConnect)list.elementAt(i);
						if(tc instanceof TacticalOption) {
							TacticalData td = ((TacticalOption)tc).getData();
							if(td != null)
								tacticals.addElement(td);
						}
					}
					return tacticals;
				}
				
				public void setSelected(TacticalConnect selected) {
					this.selected = selected;
				}
				
				public TacticalConnect getSelected() {
					return selected;
				}
				
				/**
				 * True as soon as any slot holds data; SetBtn refuses to enter mode editing
				 * otherwise.
				 */
				public boolean hasTactical() {
					for (int i = 0; i < list.size(); i++) {
						if(list.elementAt(i) instanceof TacticalOption) {
							if(((TacticalOption)list.elementAt(i)).hasData())
								return true;
						}
					}
					return false;
				}
				
				public void initTactical(Vector vt, Vector price) {
					// One slot per price entry, numbered from 1: a price of 0 or less gives a
					// usable slot, the first positive price a PriceOption, and every later
					// positive price a LockOption. Prices 0,0,500,800 give T1,T2,P3,L4.
					boolean first = true;
					for (int i = 0; i < price.size(); i++) {
						int p = (Integer)price.elementAt(i);
						if(p > 0) {
							if(first) {
								list.addOption(new PriceOption(i + 1, p));
								first = false;
							}else
								list.addOption(new LockOption(i + 1, p));
						}else 
							list.addOption(new TacticalOption(i + 1));
					}
					
					// Saved entries are matched to slots by position: entry a goes into slot a
					// only if that slot is usable, and otherwise it is dropped. More entries than
					// price slots would make elementAt throw, so the reply must carry at least as
					// many prices as entries.
					int a = 0;
					while(a < vt.size()) {
						TacticalConnect tc = (TacticalConnect)list.elementAt(a);
						if(tc instanceof TacticalOption)
							((TacticalOption)tc).add((TacticalData)vt.elementAt(a));
						a++;
					}
					
					// The first slot becomes the selection, so changeAiMode has a target even
					// before any tap.
					if(list.isEmpty() == false)
						selected = (TacticalConnect)list.firstElement();
				}
				
				/**
				 * Fills the first slot without data; when every usable slot is full, the data is
				 * dropped without any message.
				 */
				public void addTactial(TacticalData data) {
					Vector options = list.getOptions();
					
					for (int i = 0; i < options.size(); i++) {
						TacticalConnect tc = (TacticalConnect)options.elementAt(i);
						if(tc instanceof TacticalOption) {
							TacticalOption option = (TacticalOption)tc;
							if(!option.hasData()) {
								option.add(data);
								return;
							}
						}
					}
				}
				
				@Override
				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					
					line.position(getMiddleX() , getBottom() - 28, 33);
					line.paint(g);
					
					word.position(getLeft() + 24, getBottom() - 4, 36);
					word.paint(g);

					// The scrollbar reads firstElement, so both list and scrollbar are skipped
					// while the list is empty.
					list.position(getMiddleX(), getTop(), 17);
					if(!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)) {
						list.pointerPressed(x, y);					
						// The option under the finger is pushed and remembered; its action fires
						// on release only if the release lands on this same option.
						TacticalConnect tc = (TacticalConnect)list.getObject(x, y);
						if(tc != null) {
							tc.push(true);
							selected = tc;
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					TacticalConnect tc = (TacticalConnect)list.getObject(x, y);
					// Requiring tc == selected means that a press on one slot followed by a
					// release on another does nothing.
					if(tc != null && tc == selected) {
						tc.push(false);
						tc.action();
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					// Dragging restarts the scrollbar's timer, and once overDraggedHeight(8)
					// reports true the pressed slot is released so that scrolling does not end in
					// its action.
					if(list.isDragged())
						slip.startTime();
					if(list.overDraggedHeight(8))
						if(selected != null) selected.push(false);
				}
			}
			
			/**
			 * Right-hand view listing every owned skill, including the two defaults and any scope
			 * copies; tapping a row adds that skill to the first empty slot.
			 */
			private class SkillList extends JObject {
				
				private Component selected;
				
				private ImageObject background;
				
				private ImageObject line;
				
				private ImageObject word;
				
				private PreciseList list;
				
				private JSlipC slip;
				
				
				public SkillList() {
					initialization(x, y, 328, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(), getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					word = new ImageObject(getImage("word_have_skill.png", 7));
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				/**
				 * 生成列表
				 * @param vt
				 */
				public void init(Vector vt) {
					for (int i = 0; i < vt.size(); i++) {
						// Rows are 47 high and 16 narrower than the list; SkillOption trims
						// another 16 from the width for its highlight strip.
						SkillOption so = new SkillOption((Skill)vt.elementAt(i), getWidth() - 16, 47);
						list.addOption(so);
					}
				}
				
				@Override
				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					
					line.position(getMiddleX() , getBottom() - 28, 33);
					line.paint(g);
					
					word.position(getRight() - 24, getBottom() - 4, 40);
					word.paint(g);

					list.position(getMiddleX(), getTop(), 17);
					if(!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)) {
						list.pointerPressed(x, y);						
						Component c = (Component)list.getObject(x, y);
						if(c != null) {
							c.push(true);
							selected = c;
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					Component c = (Component)list.getObject(x, y);
					// Adds the skill only if released on the pressed row; the row's own Skill
					// object is what ends up in the slot.
					if(c != null && c == selected) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						c.push(false);
						Center.this.addTactical(((SkillOption)c).getData());
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if(list.isDragged())
						slip.startTime();
					if(list.overDraggedHeight(y))
						if(selected != null) selected.push(false);
				}
				
			}
			
			/**
			 * Right-hand view for editing one slot: a header naming the slot and its skill, then
			 * one row per target mode with the current mode checked. changeAiMode builds a fresh
			 * one for whichever slot is selected.
			 */
			private class AiList extends JObject {
				
				private AiMode selected;
				
				private SkillName word;
				
				private ImageObject background;
				
				private ImageObject line;
				
				private PreciseList list;
				
				private JSlipC slip;
				
				public AiList() {
					initialization(x, y, 328, Center.this.getHeight(), anchor);
					background = new ImageObject(new ViewFrame(getImage("rect14.png", 5), getWidth(), getHeight() + 12).getImage());
					line = new ImageObject(getImage("line5.png", 5));
					list = new PreciseList(getWidth(), getHeight() - 32);
					slip = new JSlipC(list.getHeight() - 48);
				}

				public void init(TacticalData data) {
					// For an empty slot, the list stays empty and no header is drawn.
					if(data == null) return;
					word = new SkillName(data);
					// i runs from 1 to 14, covering every value getModeString knows; the row equal
					// to the slot's current mode starts checked.
					for (int i = 1; i < 15; i++) {
						AiMode mode = new AiMode(getModeString(i), i, getWidth() - 16, 42);
						if(i == data.getMode()) {
							mode.select(true);
							selected = mode;
						}
						list.addOption(mode);
					}
				}
				
				@Override
				public void paint(Graphics g) {
					background.position(getLeft(), getTop(), 20);
					background.paint(g);
					
					line.position(getMiddleX() , getBottom() - 28, 33);
					line.paint(g);
					
					if(word != null) {
						word.position(getRight() - 24, getBottom() - 4, 40);
						word.paint(g);
					}

					list.position(getMiddleX(), getTop(), 17);
					if(!list.isEmpty()) {
						list.paint(g);
						slip.position(list.getRight() - 16, list.getMiddleY(), 10);
						slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
						slip.paint(g);
					}
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(list.collideWish(x, y)) {
						list.pointerPressed(x, y);						
						AiMode c = (AiMode)list.getObject(x, y);
						if(c != null) {
							c.push(true);
							selected = c;
						}
					}
				}
				
				@Override
				public void pointerReleased(int x, int y) {
					list.pointerReleased(x, y);
					AiMode c = (AiMode)list.getObject(x, y);
					if(c != null && c == selected) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						// Unchecks every row, writes the tapped row's mode into the selected
						// slot's data and refreshes that slot's label, provided the selection is a
						// TacticalOption. Because every row is unchecked by the end of the loop,
						// the toggle below always ends checked, leaving exactly one row checked.
						for (int i = 0; i < list.size(); i++) {
							((AiMode)list.elementAt(i)).select(false);
							if(tacticalList.getSelected() instanceof TacticalOption) {
								TacticalOption to = (TacticalOption)tacticalList.getSelected();
								to.getData().setMode(c.getMode());
								to.init();
							}
						}
						c.push(false);		
						c.select(!c.hasSelected());
					}
				}
				
				@Override
				public void pointerDragged(int x, int y) {
					list.pointerDragged(x, y);
					if(list.isDragged())
						slip.startTime();
					if(list.overDraggedHeight(y))
						if(selected != null) selected.push(false);
				}
				
				/**
				 * Header for AiList: slot number image, skill icon and skill name in one row; its
				 * width is the sum of the three plus 16 for the gaps.
				 */
				private class SkillName extends JObject {
					
					private ImageObject number;
					
					private ImageObject icon;
				
					private CString name;
					
					public SkillName(TacticalData data) {
						// The number image is looked up by the slot index set in
						// TacticalOption.add, and the icon by the skill id.
						number = new ImageObject(getImage("make_word_" + data.getIndex() + "..png", 7));
						icon = new ImageObject(getImage(data.getSkill().getId() + ".png", 3));
						name = new CString(Config.FONT_18, data.getSkill().getName());
						name.setInsideColor(0xffffff);
						initialization(x, y, number.getWidth() + icon.getWidth() + name.getWidth() + 16, name.getHeight(), anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						number.position(getLeft(), getMiddleY(), 6);
						number.paint(g);
						
						icon.position(number.getRight() + 8, getMiddleY(), 6);
						icon.paint(g);
						
						name.position(getRight(), getMiddleY(), 10);
						name.paint(g);
					}
				}
				
			}
			
			
			/**
			 * A usable numbered slot that may hold one TacticalData. The number is fixed at
			 * construction and copied into the data's index when the slot is filled; icon, name,
			 * level and mode labels exist only while data is set, and paint draws them only then.
			 */
			private class TacticalOption extends TacticalConnect {

				private int number;
				
				private TacticalData data;
				
				private ImageObject no;
				
				private RgbObject bg;
				
				private ImageObject icon;
				
				private LevelB lv;
				
				private CString name;
				
				private CString mode;
				
				public TacticalOption(int no) {
					initialization(x, y, 240, 56, anchor);
					number = no;
					this.no = new ImageObject(getImage("make_word_" + no + "..png", 7));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
				}
				
				
				/**
				 * Refreshes only the mode label from the data's current mode; the CString is
				 * created on first use and reused after that.
				 */
				public void init() {
					if(data == null) return;
					if(mode == null) {
						mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
						mode.setInsideColor(0xffffff);
					}else {
						mode.setString("< " + getModeString(data.getMode()) + " >");
					}
				}
				
				/**
				 * Empties the slot; mode is kept but is not drawn, because paint checks data
				 * first, and add replaces it on the next fill.
				 */
				public void delete() {
					data = null;
					icon = null;
					name = null;
					lv = null;
				}
				
				/**
				 * 添加技能配置
				 * @param data
				 */
				public void add(TacticalData data) {
					this.data = data;
					data.setIndex(number);
					icon = new ImageObject(getImage(data.getSkill().getId() + ".png", 3));
					String s = getSkillName(data.getSkill());
					// Names shorter than 9 by Tool.getLength use the 24 font and longer ones the
					// 18 font; the level badge is placed 112 to the right of the name's left edge
					// whatever the name's width.
					if(Tool.getLength(s) < 9)
						name = new CString(Config.FONT_24, s);
					else
						name = new CString(Config.FONT_18, s);
					name.setInsideColor(0xffffff);
					lv = new LevelB();
					lv.set(String.valueOf(data.getSkill().getLevel()));
					mode = new CString(Config.FONT_12, "< " + getModeString(data.getMode()) + " >");
					mode.setInsideColor(0xffffff);
				}
				
				public boolean hasData() {
					return data != null;
				}
				
				public TacticalData getData() {
					return data;
				}
				
				@Override
				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					// The strip is drawn only while the slot is pressed.
					if(ispush()) bg.paint(g);
					if(no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						if(data != null) {
							icon.position(no.getRight() + 20, no.getMiddleY(), 3);
							icon.paint(g);
							
							name.position(icon.getMiddleX() + 20, icon.getMiddleY(), 6);
							name.paint(g);
							
							lv.position(name.getLeft() + 112, icon.getMiddleY(), 6);
							lv.paint(g);
							
							mode.position(getRight(), getBottom() - 2, 40);
							mode.paint(g);						
						}
					}
				}
				
				/**
				 * What a tap does depends on the right area: in the skill view it plays the back
				 * sound and empties the slot; in the mode view it makes this slot the selection
				 * and rebuilds the mode list for it.
				 */
				@Override
				public void action() {
					if(rightArea instanceof SkillList) {
						OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
						delete();						
					}else {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						plate.center.tacticalList.setSelected(this);
						Plate.this.center.changeAiMode();		
					}
				}
			}
			
			/**
			 * The one slot that can be bought: it shows its price and, in the skill view only,
			 * opens UnlockRequest with that price. In the mode view a tap only plays the error
			 * sound.
			 */
			private class PriceOption extends TacticalConnect {
				
				private int price;
				
				private ImageObject no;
				
				private RgbObject bg;
				
				private PriceContext context;
				
				public PriceOption(int no, int price) {
					initialization(x, y, 240, 56, anchor);
					this.price = price;
					this.no = new ImageObject(getImage("make_word_" + no + "..png", 7));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
					context = new PriceContext(price);
				}
				
				@Override
				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if(ispush()) bg.paint(g);
					if(no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), 3);
						context.paint(g);						
					}
				}
				
				@Override
				public void action() {
					if(rightArea instanceof SkillList) {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
						GameManage.loadModule(new UnlockRequest(price));						
					}else {
						OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
					}
				}
				
				/**
				 * Inline label made of a word, the gem price and another word, with 2 pixels
				 * between the parts and a fixed height of 24.
				 */
				private class PriceContext extends JObject {
					
					private CString before;
					
					private CString after;
					
					private GemPrice price;
					
					private int iPrice;
					
					public PriceContext(int price) {
						iPrice = price;
						before = new CString(Config.FONT_20, "需要");
						before.setInsideColor(0xffffff);
						after = new CString(Config.FONT_20, "开启");
						after.setInsideColor(0xffffff);
						this.price = new GemPrice(price);
						this.price.changeSide();
						initialization(x, y, before.getWidth() + 2 + this.price.getWidth() + 2 + after.getWidth(), 24, anchor);
					}
					
					@Override
					public void paint(Graphics g) {
						before.position(getLeft(), getMiddleY(), 6);
						before.paint(g);
						
						after.position(getRight(), getMiddleY(), 10);
						after.paint(g);
						
						price.position(before.getRight() + 2, getMiddleY(), 6);
						price.paint(g);
					}
					
					public int getPrice() {
						return iPrice;
					}
				}
				
			}
			
			/**
			 * A slot that cannot be bought yet; a tap only plays the error sound. Its price is
			 * kept so that open() can turn it into the next PriceOption.
			 */
			private class LockOption extends TacticalConnect {
				
				private int price;
				
				private ImageObject no;
				
				private RgbObject bg;
				
				private ImageObject context;
				
				public LockOption(int no, int price) {
					this.price = price;
					initialization(x, y, 240, 56, anchor);
					this.no = new ImageObject(getImage("make_word_" + no + "..png", 7));
					bg = new RgbObject(getWidth() - 40, getHeight(), 0x72FFFFFF);
					context = new ImageObject(getImage("j_word_lock.png", 7));
				}
				
				@Override
				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if(ispush()) bg.paint(g);
					if(no != null) {
						no.position(getLeft() + 32, getTop() + 22, 10);
						no.paint(g);
						
						context.position(getMiddleX() + no.getWidth(), no.getMiddleY(), 3);
						context.paint(g);
					}
				}
				
				public int getPrice() {
					return price;
				}
				
				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE, 1);
				}
			}
			
			/**
			 * Mode row: a label on the left and a ChoiceBlock showing whether it is checked; mode
			 * is the 1 to 14 value written into TacticalData.
			 */
			private class AiMode extends Component {
				
				/**
				 * Horizontal span between the label's left edge and the check box's right edge:
				 * each sits half of it, 138, from the row's centre.
				 */
				private int delay = 276;
				
				private CString context;
				
				private ChoiceBlock cb;
				
				private int mode;
				
				public AiMode(String mode, int index, int w, int h) {
					this.mode = index;
					context = new CString(Config.FONT_22, mode);
					context.setInsideColor(0xffffff);
					cb = new ChoiceBlock();
					initialization(x, y, w, h, anchor);
				}

				@Override
				public void paint(Graphics g) {
					context.position(getMiddleX() - (delay >> 1), getMiddleY(), 6);
					context.paint(g);
					
					cb.position(getMiddleX() + (delay >> 1), getMiddleY(), 10);
					cb.paint(g);					
				}
				
				public void select(boolean yes) {
					cb.select(yes);
				}
				
				public boolean hasSelected() {
					return cb.hasSelected();
				}
				
				public int getMode() {
					return mode;
				}
				
			}
			
			/**
			 * Row wrapping one Skill for SkillList; the Skill returned by getData is placed into a
			 * slot as is.
			 */
			private class SkillOption extends Component {
				
				private Skill s;
				
				private RgbObject bg;
				
				private SpecialSkillComponent option;
				
				/**
				 * The row is exactly the size of its highlight strip, 16 narrower than the width
				 * passed in.
				 */
				public SkillOption(Skill s, int w, int h) {
					this.s = s;
					bg = new RgbObject(w - 16, h, 0x72FFFFFF);
					option = new SpecialSkillComponent(s);
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}

				@Override
				public void paint(Graphics g) {
					bg.position(getRight(), getMiddleY(), 10);
					if(ispush()) bg.paint(g);
					
					option.position(getMiddleX() + 12, getMiddleY(), 3);
					option.paint(g);
				}
				
				public Skill getData() {
					return s;
				}
			}
			
		}
		
		/**
		 * Switches to mode editing for the selected slot and replaces itself with Confirm; with no
		 * filled slot it only shows a message.
		 */
		private class SetBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_set.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(center.hasTactical()) {
					center.changeAiMode();
					removeFunctionBtn(this);
					addFunctionBtn(defineBtn);
				}else {
					MessageBox.getInstance().sendMessage("尚未设置战术技能");
				}
			}
			
		}
		
		/**
		 * Returns to the skill view and swaps back to Set; AiList has already written the mode
		 * changes into TacticalData, so nothing is sent here.
		 */
		private class DefineBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_confirm.png", 7);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				center.changeSkillList();
				removeFunctionBtn(this);
				addFunctionBtn(setBtn);
			}
			
		}
		
		
		private class Title extends JObject {
			private ImageObject img;
			public Title() {
				img = new ImageObject(getImage("title_tacticalword.png", 5));
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			@Override
			public void paint(Graphics g) { 
				img.position(getLeft(), getTop(), 20);
				img.paint(g);
			}
		}
		
		/**
		 * Closing also saves: the screen is removed first, then the filled slots are sent.
		 */
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			
			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				
				TacticalScreen.this.exit();
				
				try {
					GameManage.net.addReply(new SetTactialReply());
					
					// Packet for command -5: byte 1, the code as an int, the entry count as a
					// byte, then scope, skill id and mode as one byte each per entry, in slot
					// order. Ids are written as bytes and read back with & 0xFF, so ids up to 255
					// survive the round trip.
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					GameDataOutputStream data = new GameDataOutputStream(buf);
					data.writeByte(1);//战术
					data.writeInt(TacticalScreen.this.code);
					
					Vector tvt = center.tacticalList.getTacticalList();
					data.writeByte(tvt.size());//<------------技能个数
					for (int i = 0; i < tvt.size(); i++) {
						TacticalData ttd = (TacticalData)tvt.elementAt(i);
						data.writeByte(ttd.getSkill().getScope());
						data.writeByte(ttd.getSkill().getId());
						data.writeByte(ttd.getMode());
					}
					
					byte b[] = buf.toByteArray();
					buf.close();
					data.close();
					GameManage.net.sendData((byte) -5, b);
				} catch (Exception e) {
					// A failure here is only printed; the screen is already gone and no message is
					// shown.
					e.printStackTrace();
				}
			}			
			
			/**
			 * Reply key 251 is shared with the list and unlock handlers; this one ignores the
			 * payload, confirms with a message and removes its own registration.
			 */
			private class SetTactialReply implements NetReply{

				public String getKey() { return String.valueOf(251); }
				public void readData(ByteArrayInputStream data) {
					
					OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					
					MessageBox.getInstance().sendMessage("战术设置成功");
					
					GameManage.net.removeReply(getKey());
				}
				
			}
		}
	}
	
	/**
	 * Common type for slot rows, so TacticalList can push, select and run action on any of them.
	 */
	private abstract class TacticalConnect extends Component {
		public abstract void action();
	}
	
	
	/**
	 * One slot's content: the skill, its target mode from 1 to 14 stored as a byte, and the
	 * one-based slot index that is set when it is placed in a slot.
	 */
	private class TacticalData {
		private Skill skill;
		private byte mode;//模式;
		private int price;                  
		private int index;
		
		public TacticalData(Skill s, int mode) {
			skill = s;
			this.mode = (byte)mode;
		}
		
		public void setIndex(int i) {
			index = i;
		}
		
		public int getIndex() {
			return index;
		}
		
		public Skill getSkill() {
			return skill;
		}
		
		public int getMode() {
			return mode;
		}
		
		public void setMode(int i) {
			mode = (byte)i;
		}
		
		public void setPrice(int p) {
			price = p;
		}
		
		public int getPrice() {
			return price;
		}
	}
	
	/**
	 * Requests the saved slots and prices for code when constructed; its reply fills tactical and
	 * price and hands them to the plate.
	 */
	private class TacticalListData {
		public boolean finish = false;
		private Vector tactical;
		private Vector price;
		
		public TacticalListData(int code) {
			tactical = new Vector();
			price = new Vector();
			try {
				GameManage.net.addReply(new TactialListReply());
				
				// Sub-operation byte 0 followed by the code as an int, sent with command -5; the
				// reply comes back under key 251.
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(buf);
				data.writeByte(0);//战术
				data.writeInt(code);
				
				byte b[] = buf.toByteArray();
				GameManage.net.sendData((byte) -5, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private class TactialListReply implements NetReply {
			public String getKey() { return String.valueOf(251); }
			public void readData(ByteArrayInputStream buf) {
				try {
					GameDataInputStream data = new GameDataInputStream(buf);
					// Reply layout: one skipped byte, the entry count, then scope, unsigned id and
					// mode bytes for each entry, then a price count and one int price per slot.
					data.readByte();
					byte nb = data.readByte();//<------------技能个数
					for (int i = 0; i < nb; i++) {
						int scope = data.readByte();
						int id = data.readByte() & 0XFF;
						int mode = data.readByte();
						// Entries whose id the library lookup does not return are dropped, which
						// moves every later entry one slot earlier when initTactical matches
						// entries to slots by position.
						Skill s = skillLibrary.getSkill(id);
						if(s != null) {
							GameActivity.print(s.getName() + "  " + s.getScope());
							// Copied before the scope is set, so the library's own skill keeps its
							// scope.
							s = new Skill(s);
							s.setScope((byte)scope);
							tactical.addElement(new TacticalData(s, mode));
						}
					}
					
					byte tn = data.readByte();//<------------价格个数
					for (int i = 0; i < tn; i++) {
						price.addElement(new Integer(data.readInt()));
					}
					
					data.close();
					
					// The plate is filled before finish is set, so later is removed only once the
					// slots exist; a failure anywhere above leaves finish false.
					tacticalCreate(TacticalListData.this);
					
					finish = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Removed even when parsing failed, so the handler runs once per request.
				GameManage.net.removeReply(getKey());
			}
		}
	
	}
	
	/**
	 * Builds the owned-skill list: two default skills, then whatever the player or mercenary reply
	 * adds, including scope copies made by getScopeSkills and getScopeSkill.
	 */
	private class SkillData {
		public boolean finish;
		public Vector skills;
		
		public SkillData(int code) {
			skills = new Vector();
			
			//默认技能
			Skill defence = skillLibrary.getSkill(31);
			// Skills 31 and 15 are offered in every case, at level 1 with exp and next exp both
			// 100; these values are set on the objects getSkill returns.
			defence.setLevel((byte)1);
			defence.setExp(100);
			defence.setNextexp(100);
			Skill move = skillLibrary.getSkill(15);
			move.setLevel((byte)1);
			move.setExp(100);
			move.setNextexp(100);
			skills.addElement(defence);
			skills.addElement(move);
			
			// If code is the player's own role key, command 73 asks for the player's skills;
			// otherwise the mercenary info order is sent and SkillReply parses its reply.
			if(code == MapManage.role.key) {
				try {
					//角色
					GameManage.net.addReply(new PlayerSkillReply());
					GameManage.net.sendData((byte) 73);
				} catch (Exception e) {e.printStackTrace();}
			}else {
				//佣兵
				GameManage.net.addReply(new SkillReply());
				ORDER_MERCENARY_INFO.send(code);
			}
		}
		
		/**
		 * Parses the player's skill reply in sections: superior flags, owned skills, upgrades,
		 * then two lists of scope ids. The sections must be read in exactly this order.
		 */
		private class PlayerSkillReply implements NetReply{

			public String getKey() { return String.valueOf(73); }
			public void readData(ByteArrayInputStream buf) { 
				try {
					
					GameDataInputStream data = new GameDataInputStream(buf);
					
					int snum = data.readByte();
					
					// Each listed id only gets the superior flag; these skills are not added to
					// the list here.
					for (int i = 0; i < snum; i++) {
						short id = data.readShort();
						skillLibrary.getSkill(id).setSuperior(true);
					}
					
					int sn = data.readByte();
					for (int i = 0; i < sn; i++) {
						int id = data.readShort();
						Skill s = skillLibrary.getSkill(id);
						// Level, exp, next exp and a short expend are read in this order for each
						// owned skill.
						s.setLevel(data.readByte());
						s.setExp(data.readInt());
						s.setNextexp(data.readInt());
						s.setExpend(data.readShort());
						skills.addElement(s);
					}
					
					//升级技
					int un = data.readByte();
					// Each upgrade adds lv to the current level; the short between lv and expend
					// is read and skipped. The skill is appended only if the list does not already
					// contain it.
					for (int i = 0; i < un; i++) {
						short id = data.readShort();
						byte lv = data.readByte();
						data.readShort();
						short expend = data.readShort();
						
						Skill s = skillLibrary.getSkill(id);
						s.setLevel((byte)(s.getLevel() + lv));
						s.setExpend(expend);
						if(skills.indexOf(s) == -1)
							skills.addElement(s);
					}
					
					// Each scope id sets its library skill to level 1, then appends copies from
					// getScopeSkills (only for id 1049) and from getScopeSkill. Since
					// getScopeSkill searches the list built so far, id 101 adds a scope 2 copy
					// only if base skill 18 is already present.
					int scn = data.readShort();
					for (int i = 0; i < scn; i++) {
						int id = data.readShort();
						skillLibrary.getSkill(id).setLevel((byte)1);
						Vector vt = getScopeSkills(skills, id);
						if(vt.isEmpty() == false) {
							for (int j = 0; j < vt.size(); j++) {
								skills.addElement(vt.elementAt(j));
							}
						}
						
						Skill s1 = getScopeSkill(skills, id);
						if(s1 != null)
							skills.addElement(s1);
					}
					
					// A second list with the same format and handling as the first.
					scn = data.readShort();
					for (int i = 0; i < scn; i++) {
						int id = data.readShort();
						skillLibrary.getSkill(id).setLevel((byte)1);
						Vector vt = getScopeSkills(skills, id);
						if(vt.isEmpty() == false) {
							for (int j = 0; j < vt.size(); j++) {
								skills.addElement(vt.elementAt(j));
							}
						}
						
						Skill s1 = getScopeSkill(skills, id);
						if(s1 != null)
							skills.addElement(s1);
					}
					
					data.close();
					
					// As in TactialListReply, the list is handed to the plate before finish is
					// set.
					skillCreate(SkillData.this);
					
					finish = true;
					
				} catch (Exception e) {e.printStackTrace();}
				GameManage.net.removeReply(getKey());
			}
			
		}
		
		/**
		 * Parses the full mercenary info reply, reading and discarding the fields this screen does
		 * not use so that the stream stays aligned with the skill sections. Field types and order
		 * must match the reply exactly, because one wrong read shifts every value after it.
		 */
		private class SkillReply extends ORDER_MERCENARY_INFO {

			@Override
			public void readData(ByteArrayInputStream buf) {
				
				try {
					
					GameDataInputStream data = new GameDataInputStream(buf);
					data.readInt();
					data.readInt();
					data.readUTF();
					byte len = data.readByte();
					// A length-prefixed array of ints, read to advance the stream.
					int b4[] = new int[len];
					for (int i = 0; i < b4.length; i++) {
						b4[i] = data.readInt();
					}
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readUTF();
					JobData.getJobType(data.readUTF());
					
					data.readByte();
					data.readByte();
					
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					
					// The skill sections follow here in a different order than in the player
					// reply: scope ids come before upgrades, and expend is an unsigned byte
					// instead of a short.
					byte superSkillNum = data.readByte();
					for (int i = 0; i < superSkillNum; i++) {
						int id = data.readShort();
						skillLibrary.getSkill(id).setSuperior(true);
					}
					
					int skillNum = data.readByte();
					for (int i = 0; i < skillNum; i++) {
						int id = data.readShort();
						// This lookup goes through getHt with the id converted to a string key.
						Skill s = skillLibrary.getHt().get(String.valueOf(id));
						s.setLevel(data.readByte());
						s.setExp(data.readInt());
						s.setNextexp(data.readInt());
						s.setExpend((short)(data.readByte() & 0Xff));
						skills.addElement(s);
					}
					
					int scn = data.readShort();
					for (int i = 0; i < scn; i++) {
						int id = data.readShort();
						skillLibrary.getSkill(id).setLevel((byte)1);
						Vector vt = getScopeSkills(skills, id);
						if(vt.isEmpty() == false) {
							for (int j = 0; j < vt.size(); j++) {
								skills.addElement(vt.elementAt(j));
							}
						}
						
						Skill s1 = getScopeSkill(skills, id);
						if(s1 != null)
							skills.addElement(s1);
					}
					
					//升级技
					int un = data.readByte();
					// Mercenary upgrades add lv to the level as in the player reply, but the skill
					// is appended only when it is absent and its type is 1.
					for (int i = 0; i < un; i++) {
						int id = data.readShort();
						byte lv = data.readByte();
						byte expend = data.readByte();
						
						Skill s = skillLibrary.getSkill(id);
						s.setLevel((byte)(s.getLevel() + lv));
						s.setExpend((short)(expend & 0Xff));
						if(skills.indexOf(s) == -1)
							if(s.getType() == 1)
								skills.addElement(s);
					}
					
					scn = data.readShort();
					for (int i = 0; i < scn; i++) {
						int id = data.readShort();
						skillLibrary.getSkill(id).setLevel((byte)1);
						Vector vt = getScopeSkills(skills, id);
						if(vt.isEmpty() == false) {
							for (int j = 0; j < vt.size(); j++) {
								skills.addElement(vt.elementAt(j));
							}
						}
						Skill s1 = getScopeSkill(skills, id);
						if(s1 != null)
							skills.addElement(s1);
					}
					
					// Trailing fields are consumed even though nothing uses them.
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					data.readShort();
					
					data.readByte();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readInt();
					data.readByte();
					
					data.close();
					
					skillCreate(SkillData.this);
					
					finish = true;
					
				} catch (Exception e) {e.printStackTrace();}

				GameManage.net.removeReply(getKey());
			}

			@Override
			public void event(Mercenary mer) {}
			
		}

	}
	
	/**
	 * Confirmation dialog for buying the current PriceOption; only the code goes to the server,
	 * and the price appears only in the prompt.
	 */
	private class UnlockRequest extends RequestScreen {

		private int price;
		
		public UnlockRequest(int price) {
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}
		
		@Override
		protected String getContext() {
			StringBuffer s = new StringBuffer("是否消耗\u00a46666cc"); 
			s.append(price + "宝石");
			s.append("\u00a4FFFFFF开启？");
			return s.toString();
		}

		@Override
		protected void confirm() {
			// The lock is held until UnlockTactialReply arrives, or released when sending fails.
			// The dialog itself closes right after sending, without waiting.
			Config.lockScreen();
			
			try {
				GameManage.net.addReply(new UnlockTactialReply());
				
				// Sub-operation byte 2 followed by the code, sent with command -5; the reply uses
				// key 251, the same key as the other two requests.
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				GameDataOutputStream data = new GameDataOutputStream(buf);
				data.writeByte(2);//解锁
				data.writeInt(TacticalScreen.this.code);
				
				byte b[] = buf.toByteArray();
				GameManage.net.sendData((byte) -5, b);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
			
			exit();
		}

		@Override
		protected void cancel() {
			exit();
		}
		
		private void exit() {
			GameManage.remove(this);
		}
		
		/**
		 * Releases the screen lock and its registration before parsing, so neither stays held if
		 * parsing throws. A result of 0 opens the next slot and refreshes assets; any other value
		 * only shows the shortage message.
		 */
		private class UnlockTactialReply implements NetReply {
			public String getKey() { return String.valueOf(251); }
			public void readData(ByteArrayInputStream buf) {
				
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
				
				try {
					GameDataInputStream data = new GameDataInputStream(buf);
					// Skips the leading byte; the second byte is the result.
					data.readByte();
					
					byte result = data.readByte();
					if(result != 0) {
						MessageBox.getInstance().sendMessage("您的宝石不足，充值就能获得宝石哦！");
					}else {
						MessageBox.getInstance().sendMessage("开启成功");
						plate.center.tacticalList.open();
						//刷新宝石
						ASSETS.REFRESH();
					}
					
					data.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
