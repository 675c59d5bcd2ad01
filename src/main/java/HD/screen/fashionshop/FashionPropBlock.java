/*
 * Renders one fashion item as a 240 by 320 card: a framed background, the item icon from
 * FashionBlock, two captioned titles for name and slot, and a StatusArea at the bottom. StatusArea
 * holds a two-tab header whose buttons flip the shared suit flag and call change(). change()
 * rebuilds a scrolling JList, either from the item's own describe entries or from its suit's name,
 * member items and set bonuses. paint lays every child out relative to the background on each
 * frame, so the card follows whatever position its owner gives it. Pointer events go only to
 * StatusArea; the other parts are display-only.
 */
package HD.screen.fashionshop;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.describe.propdata.OrnamentDescribe;
import HD.ui.describe.propdata.PropDescribeConnect;
import HD.ui.describe.propdata.SkillDescribe;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.ViewClipObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import other.JSlipC;

/**
 * 单个时装的展示块
 *
 */
public class FashionPropBlock extends Component{
	/**
	 * Frame sized to the whole card; the other children are placed from its edges, so it has to be
	 * positioned first in paint.
	 */
	private ViewClipObject bg;
	private FashionBlock icon;
	private Title name,side;
	private StatusArea statusArea;
	
	public FashionPropBlock(FashionProp prop) {
		super();
		// The inherited x, y and anchor are passed back unchanged; only the 240 by 320 size is
		// fixed here, and the owner repositions the card every frame.
		this.initialization(x, y, 240, 320, anchor);
		this.bg = new ViewClipObject(this.getImage("rect3.png", 5), this.getWidth(), this.getHeight());
		this.icon = new FashionBlock(prop.getSide(), prop.getImageSerial());
		this.name = new Title(this.getImage("word_fusion_name.png", 7),prop.getName(), 0xff6103);
		// getSide turns the numeric slot code into a label; codes it does not match keep its
		// default label.
		this.side = new Title(this.getImage("word_fusion_side.png", 7),getSide(prop.getSide()), 0xffffff);
		this.statusArea = new StatusArea(prop);
	}

	@Override
	public void paint(Graphics g) {
		// Order matters: icon, name and status area read bg's edges, and side reads name's bottom,
		// so each is positioned after what it depends on.
		this.bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		this.bg.paint(g);
		this.icon.position(bg.getLeft()+16, bg.getTop()+16, Graphics.TOP|Graphics.LEFT);
		this.icon.paint(g);
		this.name.position(bg.getRight()-16, bg.getTop()+16, Graphics.TOP|Graphics.RIGHT);
		this.name.paint(g);
		this.side.position(bg.getRight()-16, this.name.getBottom()+8, Graphics.TOP|Graphics.RIGHT);
		this.side.paint(g);
		// Bottom-anchored 16 px above the frame's bottom, so a 168 px area spans y 136 to 304 of
		// the 320 px card, leaving the top for icon and titles.
		this.statusArea.position(bg.getMiddleX(), bg.getBottom()-16, Graphics.BOTTOM|Graphics.HCENTER);
		this.statusArea.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		this.statusArea.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		this.statusArea.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		this.statusArea.pointerDragged(x, y);
	}
	
	// ===========

	private class Title extends JObject{
		/**
		 * title is the caption image, line the divider drawn across the middle, context the value
		 * text.
		 */
		private ImageObject title,line;
		private CString context;
		
		public Title(Image title,String side,int color) {
			super();
			this.initialization(x, y, 112, 48, anchor);
			this.title = new ImageObject(title);
			this.line = new ImageObject(getImage("line3.png", 5));
			// Values longer than six characters use FONT_16BLODIT instead of FONT_20BLOD so they
			// fit the 112 px width; a seven-character name takes the smaller font.
			if(side.length() > 6){
				this.context = new CString(Config.FONT_16BLODIT, side);
			}else{
				this.context = new CString(Config.FONT_20BLOD, side);
			}
			this.context.setInsideColor(color);
		}
		
		@Override
		public void paint(Graphics g) {
			this.line.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
			this.line.paint(g);
			// The caption sits 4 px above the divider and the value at the bottom-right corner, so
			// they fall on opposite sides of the line.
			this.title.position(getLeft(), line.getTop()-4, Graphics.BOTTOM|Graphics.LEFT);
			this.title.paint(g);
			this.context.position(this.getRight(), this.getBottom(), Graphics.BOTTOM|Graphics.RIGHT);
			this.context.paint(g);
		}
	}
	
	/**
	 * Tabbed panel whose suit flag selects what change() puts in the list; the flag is written by
	 * the MenuTitle button handlers.
	 */
	private class StatusArea extends JObject{
		private MenuTitle title;
		private JList list;
		private JSlipC slip;
		private FashionProp prop;
		/**
		 * False at start, so the first change() shows the item's own attributes, matching
		 * statusBtn starting selected.
		 */
		private boolean suit;
		
		public StatusArea(FashionProp prop) {
			super();
			// Width is the card width less 32 (208 for a 240 card); the list gets the height under
			// a 40 px header band, 128 px, and the scroll indicator 128*6/7 = 109 px by integer
			// division.
			this.initialization(x, y, FashionPropBlock.this.getWidth()-32, 168, anchor);
			this.prop = prop;
			title = new MenuTitle();
			this.list = new JList(this.getWidth(), this.getHeight()-40);
			this.slip = new JSlipC(this.list.getHeight()*6/7);
			change();
		}
		
		/**
		 * Rebuilds the list from scratch on each tab switch; without removeAllElements the
		 * previous tab's entries would remain.
		 */
		private void change(){
			this.list.removeAllElements();
			if(suit){
				this.list.setDelay(2);
				if(prop.suit != null){
					// Suit content is gathered in a vector first and moved into the list in one
					// pass at the end.
					Vector<JObject> suits = new Vector<JObject>();
					CString name = new CString(Config.FONT_18,prop.suit.getName());
					name.setInsideColor(0x32cd32);
					suits.addElement(name);
					Vector<FashionSuitItem> items = prop.suit.getSuitItems();
					for (int i = 0; i < items.size(); i++) {
						FashionSuitItem item = items.elementAt(i);
						// Four leading spaces indent member item names under the suit name.
						CString item_name = new CString(Config.FONT_16, "    "+item.getName());
						item_name.setInsideColor(0x32cd32);
						suits.addElement(item_name);
					}
					// A single-space line in the larger font acts as a blank separator between
					// members and bonuses.
					suits.addElement(new CString(Config.FONT_20, " "));
					Vector<FashionSuitStatus> status = prop.suit.getSuitItemStatus();
					for (int i = 0; i < status.size(); i++) {
						FashionSuitStatus suit_status = status.elementAt(i);
						// Each bonus header shows the piece count cast to int, e.g. an amount of 3
						// gives "(3)  " followed by the label.
						CString need = new CString(Config.FONT_14,"("+(int)suit_status.getAmount()+")  "+"套装：");
						need.setInsideColor(0x32cd32);
						suits.addElement(need);
						Vector<PropDescribeConnect> describes = suit_status.getDescribe();
						for (int j = 0; j < describes.size(); j++) {
							PropDescribeConnect con = describes.elementAt(j);
							// Only describe types 7 and 9 are shown, cast to SkillDescribe and
							// OrnamentDescribe; any other type is dropped silently, and ornament
							// objects get 24 px less width.
							switch (con.getType()) {
							case 7:
								// Com adds 16 px and right-aligns the object, so bonus lines
								// appear indented from the list's left edge.
								suits.addElement(new Com(((SkillDescribe)con).getObject(list.getWidth(), Config.FONT_14)));
								break;
							case 9:
								suits.addElement(new Com(((OrnamentDescribe)con).getObject(list.getWidth()-24, Config.FONT_14)));
								break;
							}
						}
					}
					for (int i = 0; i < suits.size(); i++) {
						this.list.addOption(suits.elementAt(i));
					}
				}else{
					// An item without a suit shows one grey message line instead.
					CString context = new CString(Config.FONT_16,"该装备无套装属性");
					context.setInsideColor(0xc0c0c0);
					this.list.addOption(context);
				}
			}else{
				this.list.setDelay(2);
				Vector<PropDescribeConnect> describes = prop.getDescribe();
				for (int j = 0; j < describes.size(); j++) {
					PropDescribeConnect con = describes.elementAt(j);
					// Same type filter as the suit branch, but entries are added directly without
					// the Com indent.
					switch (con.getType()) {
					case 7:
						this.list.addOption(((SkillDescribe)con).getObject(list.getWidth(), Config.FONT_14));
						break;
					case 9:
						this.list.addOption(((OrnamentDescribe)con).getObject(list.getWidth()-24, Config.FONT_14));
						break;
					}
				}
			}
		}
		
		@Override
		public void paint(Graphics g) {
			this.title.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
			this.title.paint(g);
			this.list.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
			this.list.paint(g);
			// The indicator reads list.firstElement() to compute its ratio, so it is skipped while
			// the list is empty.
			if(!this.list.isEmpty()){
				this.slip.position(list.getRight()+8, list.getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
				this.slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				this.slip.paint(g);
			}
		}
		
		@Override
		public void pointerPressed(int x, int y) {
			this.title.pointerPressed(x, y);
			// Presses outside the list start no list press, but release and drag are always
			// forwarded so a press begun inside can end anywhere.
			if(this.list.collideWish(x, y)){
				this.list.pointerPressed(x, y);
			}
		}
		
		@Override
		public void pointerReleased(int x, int y) {
			this.title.pointerReleased(x, y);
			this.list.pointerReleased(x, y);
		}
		
		@Override
		public void pointerDragged(int x, int y) {
			this.list.pointerDragged(x, y);
			// startTime is called on every drag event for as long as the list reports dragging.
			if(this.list.isDragged()){
				this.slip.startTime();
			}
		}
		
		// =========
		
		private class MenuTitle extends JObject{
			/**
			 * Two side-by-side tab buttons over a shared background; their handlers set the
			 * enclosing suit flag, keep exactly one button selected and rebuild the list.
			 */
			private ImageObject bg;
			private TitleBtn statusBtn,suitBtn;

			public MenuTitle() {
				super();
				bg = new ImageObject(getImage("ui_button_back1.png", 5));
				statusBtn = new TitleBtn(getImage("ui_word_fusionstatus_on.png", 5),
						getImage("ui_word_fusionstatus_off.png", 5));
				statusBtn.selected = true;
				statusBtn.addEvent(new EventConnect() {
					@Override
					public void action() {
						// The two handlers mirror each other: both selected flags are derived from
						// suit, so the buttons are never on together.
						suit = false;
						statusBtn.selected = !suit;
						suitBtn.selected = suit;
						change();
					}
				});
				suitBtn = new TitleBtn(getImage("ui_word_suitstatus_on.png", 5),
						getImage("ui_word_suitstatus_off.png", 5));
				suitBtn.addEvent(new EventConnect() {
					@Override
					public void action() {
						suit = true;
						statusBtn.selected = !suit;
						suitBtn.selected = suit;
						change();
					}
				});
				// Size comes from the background image, so bg must be loaded before this call.
				this.initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				this.bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				this.bg.paint(g);
				// Both buttons anchor on the background centre, statusBtn by its right edge and
				// suitBtn by its left, so they meet in the middle.
				this.statusBtn.position(this.bg.getMiddleX(),this.bg.getMiddleY(),Graphics.VCENTER | Graphics.RIGHT);
				this.statusBtn.paint(g);
				this.suitBtn.position(this.bg.getMiddleX(),this.bg.getMiddleY(),Graphics.VCENTER | Graphics.LEFT);
				this.suitBtn.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(this.statusBtn.collideWish(x, y)){
					this.statusBtn.push(true);
				}else if(this.suitBtn.collideWish(x, y)){
					this.suitBtn.push(true);
				}
			}
			
			@Override
			public void pointerReleased(int x, int y) {
				// An action fires only when the release lands on the button that was pressed; both
				// push states are cleared afterward regardless.
				if(this.statusBtn.ispush() && this.statusBtn.collideWish(x, y)){
					this.statusBtn.action();
				}else if(this.suitBtn.ispush() && this.suitBtn.collideWish(x, y)){
					this.suitBtn.action();
				}
				this.suitBtn.push(false);
				this.statusBtn.push(false);
			}
			
			private class TitleBtn extends JButton{
				private ImageObject on,off,word_on,word_off;
				private EventConnect event;
				/**
				 * Chooses which image pair paint draws; the handlers set it directly, independent
				 * of push state.
				 */
				private boolean selected;
				
				public TitleBtn(Image on,Image off) {
					super();
					this.on = new ImageObject(getImage("ui_button_on1.png", 5));
					this.off = new ImageObject(getImage("ui_button_off1.png", 5));
					this.word_on = new ImageObject(on);
					this.word_off = new ImageObject(off);
					this.initialization(x, y, this.on.getWidth(), this.on.getHeight(), anchor);
				}
				
				public void addEvent(EventConnect event){
					this.event = event;
				}
				
				@Override
				public void paint(Graphics g) {
					if(this.selected){
						this.on.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						this.on.paint(g);
						// Caption drawn 2 px below the centre of the button face.
						this.word_on.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER | Graphics.HCENTER);
						this.word_on.paint(g);
					}else{
						this.off.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						this.off.paint(g);
						this.word_off.position(getMiddleX(), getMiddleY()+2, Graphics.VCENTER | Graphics.HCENTER);
						this.word_off.paint(g);
					}
				}
				
				@Override
				public void action() {
					// A button with no event attached does nothing on action.
					if(this.event != null){
						this.event.action();
					}
				}
			}
		}
	}
	
	/**
	 * Wraps a describe object, widening it by 16 px and right-aligning it inside so it shows
	 * indented in the list.
	 */
	private class Com extends JObject{
		private JObject o;

		public Com(JObject o) {
			super();
			this.o = o;
			this.initialization(x, y, this.o.getWidth()+16, this.o.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g) {
			this.o.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			this.o.paint(g);
		}
	}
	
	// =============
	
	private String getSide(int side){
		// Codes 5 and 6 share one label; any code other than 1, 4, 5 or 6 returns the default
		// label.
		String s = "无";
		switch (side) {
		case 1:
			s = "服饰";
			break;
		case 4:
			s = "饰品";
			break;
		case 5:
		case 6:
			s = "头饰";
			break;
		default:
			break;
		}
		return s;
	}
}
