/*
 * Presents a paid appearance editor: a zoomable, animated preview of the player's figure, with
 * arrow controls that cycle through action, hair, clothing and weapon tables (plus wings, head and
 * cap when the static test flag is set) and that flip the figure between two facing directions. On
 * construction it maps the role's current hair and clothing ids to table indices and sends a price
 * query under command 0x9f. The reply sets a flag that paint polls; after that the price is passed
 * down to the confirm button and finish reports true. Confirming opens a dialog that sends the
 * chosen hair and clothing ids under the same command and, on success, asks the player to log in
 * again. All selection state lives in the outer instance's index fields, which the nested option
 * and arrow classes read and change directly.
 */
package HD.screen.blessing.screen;

import A.begin.Begin;

import HD.ActRole;
import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.askframe.SingleRequestFrame;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberP;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import action.Action;

import android.graphics.Matrix;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

//形象修改
public class PlayerImageScreen extends JObject implements Screen
{
	/**
	 * Static switch read when the screen is built. It swaps in larger hair and clothing tables,
	 * adds the wings, head and cap rows, and packs the rows 40 pixels apart instead of 80. Set it
	 * before constructing the screen: the option rows are chosen in the constructor, and only the
	 * row spacing in paint reads it again later.
	 */
	public static boolean _test;
	
	private ScreenEventConnect sbs;
	
	private Image title;
	
	/**
	 * Price query holder; its finish flag is set from the network reply and polled by logic().
	 */
	private Data data;
	private Image arrow;
	
	/**
	 * Index into the action row ACTIONS[direction][WEAPON[0][weapon]], so its valid range depends
	 * on the current weapon. The value given to ActRole is the byte found at that position, not
	 * the index itself.
	 */
	private int action;//动作
	/**
	 * Either 0 or 1; selects the first or second row of every appearance table, giving each item a
	 * separate id for each facing.
	 */
	private int direction;//方向
	/**
	 * Like the fields down to cap, this is an index into its table, not an id; the id handed to
	 * ActRole is always TABLE[direction][index].
	 */
	private int hair;//头发
	private int cloth;//衣服
	/**
	 * These three, and the three cloth components below, are zeroed whenever the hair or clothing
	 * selection changes.
	 */
	private int hairR;
	private int hairG;
	private int hairB;
	private int clothR;
	private int clothG;
	private int clothB;
	private int weapon;//武器
	private int wings;//背部
	private int head;//头饰
	private int cap;//帽子
	
	//动作
	private final byte[][][] ACTIONS = {
			{{9,11,13,19,21,25,27,28},{9,11,23,13,21,25,27,28},{9,11,10,34,36,13,21,25,27,28},{9,11,10,34,36,13,21,25,27,28},{9,11,12,13,21,25,27,28},{9,11,32,13,21,25,27,28},{9,11,12,13,21,25,27,28},{9,11,10,34,36,13,21,25,27,28},{9,11,10,34,36,13,21,25,27,28},{9,11,10,34,36,13,21,25,27,28}},
			{{14,16,18,20,22,26,27,30},{14,16,24,18,22,26,27,30},{14,16,15,35,37,18,22,26,27,30},{14,16,15,35,37,18,22,26,27,30},{14,16,17,18,22,26,27,30},{14,16,33,18,22,26,27,30},{14,16,17,18,22,26,27,30},{14,16,15,35,37,18,22,26,27,30},{14,16,15,35,37,18,22,26,27,30},{14,16,15,35,37,18,22,26,27,30}}
	};
	//角色
	private final byte[] BODY = {
			2,3
	};
	/**
	 * Each appearance table has one row per direction, with ids in the same order, so one index
	 * picks the matching item for either facing. For example, hair index 0 gives id 11 for
	 * direction 0 and 12 for direction 1.
	 */
	private byte[][] HAIR = {
			{11,13,15,17,9,19,21,23,0},{12,14,16,18,10,20,22,24,0}
	};
	private byte[][] CLOTH = {
			{11,13,17,15,9,19,21,23},{12,14,18,16,10,20,22,24}
	};
	/**
	 * WEAPON[0][weapon] is also used as the row index into ACTIONS for both directions. For
	 * example, weapon index 3 selects ACTIONS[d][3], which has ten actions, while row 0 has eight.
	 */
	private byte[][] WEAPON = {
			{0,1,2,3,4,5,6,7,8,9},{0,10,11,12,13,14,15,16,17,18}
	};
	private byte[][] WINGS = {
			{0,2,5,8,11,14,17,20,23,26,29},{0,3,6,9,12,15,18,21,24,27,30}
	};
	private byte[][] HEAD = {
			{0,2,5,8,11,14,17,20},{0,3,6,9,12,15,18,21}
	};
	private byte[][] CAP = {
			{0,2,5,8},{0,3,6,9}
	};
	
	private Center center;
	
	/**
	 * Latches true once the price reply has been applied; until then finish() returns false.
	 */
	private boolean allfinish;
	
	/**
	 * test() has to run before the index lookups and before Center is built, because both read
	 * HAIR and CLOTH. Since direction is still 0 here, the role's ids are matched against the
	 * first table row. An id that is not found leaves the index at its initial 0.
	 */
	public PlayerImageScreen(ScreenEventConnect sbs, int x, int y, int w, int h, int anchor)
	{
		initialization(x, y, w, h, anchor);
		test();
		this.sbs = sbs;
		this.title = getImage("screen_title_design_larger.png", 5);
		
		// A single 32x32 arrow image built from arrowbtn.png is shared by every arrow button; the
		// right-hand arrows draw it mirrored.
		arrow = Image.createImage(getImage("arrowbtn.png", 5), 32, 32);
		
		hair = getHairIndex(MapManage.role.getHair());
		cloth = getClothIndex(MapManage.role.getCloth());
		
		// Center is 96 pixels narrower and 236 pixels shorter than the screen. Its position is set
		// again on every paint, so only its size matters here.
		center = new Center(getWidth() - 96, getHeight() - 236);
		// Creating Data sends the price query at once; the answer arrives later and is picked up
		// by logic().
		data = new Data();
	}

	private void test()
	{
		if(!_test)
			return;
		
		HAIR = new byte[][]{{11,13,15,17,9,19,21,23,32,35,0},{12,14,16,18,10,20,22,24,33,36,0}};
		CLOTH = new byte[][]{{11,13,17,15,9,19,21,23,30,33,36,39,42,45,48,51,54,57,60,63,66,69,72},{12,14,18,16,10,20,22,24,31,34,37,40,43,46,49,52,55,58,61,64,67,70,73}};
		WEAPON = new byte[][]{{0,1,2,3,4,5,6,7,8,9},{0,10,11,12,13,14,15,16,17,18}};
	}
	
	private void init(Data data)
	{
		center.init(data);
	}

	/**
	 * Linear search of the current direction's row for the given hair id. On a miss it returns the
	 * current index unchanged, so an unknown id never moves the selection.
	 */
	private int getHairIndex(int hair)
	{
		for(int i=0; i<HAIR[direction].length; i++)
			if(hair == HAIR[direction][i])
				return i;
		
		return this.hair;
	}

	/**
	 * Same lookup as getHairIndex, over CLOTH.
	 */
	private int getClothIndex(int cloth)
	{
		for(int i=0; i<CLOTH[direction].length; i++)
			if(cloth == CLOTH[direction][i])
				return i;
		
		return this.cloth;
	}

	/**
	 * Each frame draws the title and the centred editor, then runs logic() so that a price reply
	 * that arrived since the last frame is applied.
	 */
	@Override
	public void paint(Graphics g)
	{
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);
		
		center.position(getMiddleX(), getTop() + 112, Graphics.TOP | Graphics.HCENTER);
		center.paint(g);
		
		logic();
	}

	/**
	 * Acts at most once: when data.finish is set, the price is handed to the confirm button and
	 * allfinish latches. A reply without a price still sets finish, so loading ends with a price
	 * of 0 in that case.
	 */
	private void logic()
	{
		if(!allfinish && data != null && data.finish)
		{
			init(data);
			allfinish = true;
		}
	}

	@Override
	public boolean finish()
	{
		return allfinish;
	}

	/**
	 * Presses outside the editor area are ignored. Releases and drags are always forwarded, so a
	 * press that started inside can still end.
	 */
	@Override
	public void pointerPressed(int x, int y)
	{
		if(center.collideWish(x, y))
			center.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		center.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		center.pointerDragged(x, y);
	}

	@Override
	protected void released()
	{
		
	}
	
	//center======================================================================================================================
	private class Center extends JObject
	{
		private RoleArea roleArea;
		private Enlarge enlarge;
		private Narrow narrow;
		private LeftArrow left;
		private RightArrow right;
		private Explain explain;
		private Vector options;

		public Center(int w, int h)
		{
			initialization(x, y, w, h, anchor);
			roleArea = new RoleArea();
			enlarge = new Enlarge();
			narrow = new Narrow();
			// Both direction arrows do the same thing because there are only two directions. Each
			// toggles direction and builds a fresh ActRole from the current indices, looked up in
			// the newly chosen row, keeping the action index. This is the only place BODY is
			// consulted; the option rows use reset() and carry over the existing body id.
			left = new LeftArrow(arrow, new EventConnect()
			{
				@Override
				public void action()
				{
					direction = direction == 0 ? 1 : 0;
					roleArea.setAct(new ActRole(CLOTH[direction][cloth], HAIR[direction][hair], WEAPON[direction][weapon], WINGS[direction][wings], HEAD[direction][head], CAP[direction][cap], BODY[direction], ACTIONS[direction][WEAPON[0][weapon]][action]));
				}
				
			});
			right = new RightArrow(arrow, new EventConnect()
			{
				@Override
				public void action()
				{
					direction = direction == 0 ? 1 : 0;
					roleArea.setAct(new ActRole(CLOTH[direction][cloth], HAIR[direction][hair], WEAPON[direction][weapon], WINGS[direction][wings], HEAD[direction][head], CAP[direction][cap], BODY[direction], ACTIONS[direction][WEAPON[0][weapon]][action]));
				}
				
			});
			explain = new Explain();
			options = new Vector();
			options.addElement(new ActionOption());
			options.addElement(new HairOption());
			options.addElement(new ClothOption());
			options.addElement(new WeaponOption());
			
			// The three extra rows exist only in test mode, which is why paint spaces rows 40
			// pixels apart there instead of 80.
			if(_test)
			{
				options.addElement(new WingsOption());
				options.addElement(new HeadOption());
				options.addElement(new CapOption());
			}
		}
		
		public void init(Data data)
		{
			explain.init(data.price);
		}
		
		@Override
		public void paint(Graphics g)
		{
			roleArea.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			roleArea.paint(g);
			narrow.position(roleArea.getRight() - 4, roleArea.getTop() + 4, Graphics.TOP | Graphics.RIGHT);
			narrow.paint(g);
			enlarge.position(narrow.getMiddleX(), narrow.getBottom() + 8, Graphics.TOP | Graphics.HCENTER);
			enlarge.paint(g);
			left.position(roleArea.getLeft() + 4, roleArea.getBottom() - 4, Graphics.BOTTOM | Graphics.LEFT);
			left.paint(g);
			right.position(roleArea.getRight() - 4, roleArea.getBottom() - 4, Graphics.BOTTOM | Graphics.RIGHT);
			right.paint(g);
			
			explain.position(getRight(), getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
			explain.paint(g);
			
			if(_test)
				for(int i=0; i<options.size(); i++)
				{
					Option option = (Option) options.elementAt(i);
					// Rows start 16 pixels below the top. For example, the third row (i = 2) sits
					// 96 pixels down in test mode and 176 otherwise.
					option.position(getLeft(), getTop() + 16 + i * 40, Graphics.TOP | Graphics.LEFT);
					option.paint(g);
				}
			else
				for(int i=0; i<options.size(); i++)
				{
					Option option = (Option) options.elementAt(i);
					option.position(getLeft(), getTop() + 16 + i * 80, Graphics.TOP | Graphics.LEFT);
					option.paint(g);
				}
		}

		/**
		 * Reloads every row's displayed number from its index. This is needed because changing
		 * weapon, wings, head or cap also zeroes action, and the action row would otherwise still
		 * show its old value.
		 */
		private void refreshOption()
		{
			for(int i=0; i<options.size(); i++)
				((Option) options.elementAt(i)).refresh();
		}

		/**
		 * Only the first hit in this order is pressed. The option rows are tried only when neither
		 * the buttons nor the explanation panel were hit.
		 */
		@Override
		public void pointerPressed(int x, int y)
		{
			if(enlarge.collideWish(x, y))
				enlarge.push(true);
			else if(narrow.collideWish(x, y))
				narrow.push(true);
			else if(left.collideWish(x, y))
				left.push(true);
			else if(right.collideWish(x, y))
				right.push(true);
			else if(explain.collideWish(x, y))
				explain.pointerPressed(x, y);
			else
				for(int i=0; i<options.size(); i++)
				{
					Option oi = (Option) options.elementAt(i);
					if(oi.collideWish(x, y))
						oi.pointerPressed(x, y);
				}
		}

		/**
		 * A button acts only if it was pressed and the release is still over it. Otherwise the
		 * release goes to the panel and to every option row, each of which checks its own pressed
		 * arrows. All four buttons are then unpressed, which for the two arrows also stops
		 * auto-repeat.
		 */
		@Override
		public void pointerReleased(int x, int y)
		{
			if(enlarge.ispush() && enlarge.collideWish(x, y))
				enlarge.action();
			else if(narrow.ispush() && narrow.collideWish(x, y))
				narrow.action();
			else if(left.ispush() && left.collideWish(x, y))
				left.action();
			else if(right.ispush() && right.collideWish(x, y))
				right.action();
			else
			{
				explain.pointerReleased(x, y);
				
				for(int i=0; i<options.size(); i++)
				{
					Option oi = (Option) options.elementAt(i);
					oi.pointerReleased(x, y);
				}
			}
			
			enlarge.push(false);
			narrow.push(false);
			left.push(false);
			right.push(false);
		}

		private class RoleArea extends JObject
		{
			private ImageObject bg;
			/**
			 * Zoom factor, starting at 2 and kept between 1 and 4 in steps of 0.5; the matrix is
			 * rebuilt from it after every press.
			 */
			private float scale;
			private Matrix matrix;
			
			private ActRole act;
			
			/**
			 * Off-screen image 120 pixels wider and taller than the figure as measured at
			 * construction, giving 60 pixels of margin on each side around the centred figure. The
			 * figure is drawn into it each frame, and the whole image is then scaled onto the
			 * screen.
			 */
			private Image canvas;
			private Graphics cg;
			
			public RoleArea()
			{
				scale = 2;
				initialization(x, y, 200, Center.this.getHeight(), anchor);
				Image block = getImage("block.png", 5);
				ViewFrame viewF = new ViewFrame(block, getWidth(), getHeight());
				Image border = viewF.getImage();
				bg = new ImageObject(border);
				matrix = new Matrix();
				matrix.setScale(scale, scale);
				
				// The first preview uses only the clothing, hair and weapon ids; the other parts
				// appear once an arrow or option row rebuilds or resets it.
				act = new ActRole(CLOTH[direction][cloth], HAIR[direction][hair], WEAPON[direction][weapon]);
				canvas = GameManage.shadeImage(act.getWidth() + 120, act.getHeight() + 120);
				cg = canvas.getGraphics();
			}
			
			public void setAct(ActRole act)
			{
				this.act = act;
			}
			
			public ActRole getAct()
			{
				return act;
			}
			
			/**
			 * For example, from the starting 2, four presses reach 4, and further presses leave it
			 * there.
			 */
			public void enlarge()
			{
				if(scale < 4)
					scale += 0.5f;
				matrix.setScale(scale, scale);
			}
			
			public void narrow()
			{
				if(scale > 1)
					scale -= 0.5f;
				matrix.setScale(scale, scale);
			}
			
			@Override
			public void paint(Graphics g)
			{
				bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				bg.paint(g);
				
				// Centres the scaled canvas in the area. The shift applies to the whole difference
				// because >> binds more loosely than -. For example, a 100-wide canvas in the
				// 200-wide area gives (200 - 200) >> 1 = 0 at scale 2 and 50 at scale 1. The
				// vertical offset adds 16 pixels downward.
				int offsetX = getWidth() - (int) (canvas.getWidth() * scale) >> 1;
				int offsetY = 16 + (getHeight() - (int) (canvas.getHeight() * scale) >> 1);
				
				int translateX = getLeft() + offsetX;
				int translateY = getTop() + offsetY;
				
				// The matrix only scales, so the position comes from translating the graphics
				// first. The translation is undone right after drawing so later components are not
				// shifted.
				g.translate(translateX, translateY);
				
				cg.createBitmap();
				draw(cg);
				g.drawImage(canvas, matrix);
				
				g.translate(-translateX, -translateY);
			}
			
			/**
			 * Paints the current frame at the canvas centre and then advances the animation, so
			 * the preview moves one step per paint.
			 */
			private void draw(Graphics g)
			{
				if(act != null)
				{
					act.position(canvas.getWidth() >> 1, canvas.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);
					act.paint(g);
					act.movement();
				}
			}
		}
		
		private class Enlarge extends JButton
		{
			private Image img;
			
			public Enlarge()
			{
				img = Image.createImage(getImage("amount_plus.png", 5), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g)
			{
				// While pressed, the icon is drawn one pixel right and down as press feedback;
				// Narrow does the same.
				if(ispush())
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
				else
					g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				roleArea.enlarge();
			}
			
		}
		
		private class Narrow extends JButton
		{
			private Image img;
			
			public Narrow()
			{
				img = Image.createImage(getImage("amount_minus.png", 5), 32, 32);
				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}
			
			@Override
			public void paint(Graphics g)
			{
				if(ispush())
					g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
				else
					g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			}

			@Override
			public void action()
			{
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				roleArea.narrow();
			}
			
		}
		
		private class Explain extends JObject
		{
			/**
			 * Price shown on the confirm button and passed to the dialog; 0 until init runs after
			 * the price reply.
			 */
			private int iPrice;

			private ImageObject bg;
			private ConfirmBtn confirmBtn;
			private CString context;
			
			public Explain()
			{
				initialization(x, y, 320, 240, anchor);
				bg = new ImageObject(getImage("frame1.png", 5));
				confirmBtn = new ConfirmBtn();
				context = new CString(Config.FONT_20, "对自己的形象不满意吗？$那就赶快在这里改头换面一下吧！", bg.getWidth() - 48, 4);
				context.setInsideColor(0xffffff);
			}
			
			public void init(int iPrice)
			{
				this.iPrice = iPrice;
				confirmBtn.setPrice(iPrice);
			}
			
			@Override
			public void paint(Graphics g)
			{
				bg.position(getMiddleX(), getTop(), Graphics.TOP | Graphics.HCENTER);
				bg.paint(g);
				context.position(bg.getMiddleX(), bg.getTop() + 16, Graphics.TOP | Graphics.HCENTER);
				context.paint(g);
				confirmBtn.position(getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
				confirmBtn.paint(g);
			}

			/**
			 * Only the confirm button reacts to touches inside this panel.
			 */
			@Override
			public void pointerPressed(int x, int y)
			{
				if(confirmBtn.collideWish(x, y))
					confirmBtn.push(true);
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				if(confirmBtn.ispush() && confirmBtn.collideWish(x, y))
					confirmBtn.action();
				
				confirmBtn.push(false);
			}

			private class ConfirmBtn extends JButton
			{
				private ImageObject frame;
				private Image imgLight;
				
				private ImageObject word;
				private GemPrice gem;
				
				public ConfirmBtn()
				{
					frame = new ImageObject(getImage("frame_button2.png", 5));
					imgLight = getImage("frame_button2_light.png", 5);
					word = new ImageObject(getImage("word_confirm.png", 7));
					// The hit width is 8 pixels less than the frame image.
					initialization(x, y, frame.getWidth() - 8, frame.getHeight(), anchor);
				}
				
				public void setPrice(int price)
				{
					// The gem price is drawn only after this call, so before the price reply the
					// button shows just its frame and word.
					gem = new GemPrice(price);
				}

				@Override
				public void paint(Graphics g)
				{
					if(ispush())
						g.drawImage(imgLight, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					
					frame.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					frame.paint(g);
					
					word.position(getLeft() + 32, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					word.paint(g);
					
					if(gem != null)
					{
						gem.position(word.getRight() + 8, word.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
						gem.paint(g);
					}
				}

				@Override
				public void action()
				{
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.loadModule(new Request(iPrice));
				}
				
			}
			
			private class Request extends RequestScreen
			{
				private int price;
				
				public Request(int price)
				{
					super();
					this.price = price;
					// Centres the dialog on the canvas.
					super.init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				@Override
				protected String getContext()
				{
					return new StringBuffer("为人物更改形象需").append("\u00a466cccc").append(price + "宝石").append("$\u00a4ffffff").append("确定继续操作吗？").toString();
				}

				/**
				 * Removes the dialog and locks the screen, which ChangeReply unlocks. It then
				 * sends subtype 1 followed by the preview's current hair and clothing ids,
				 * converted by Config.getHair_45to90 and getCloth_45to90. The reply handler is
				 * registered before sending, so it is in place for the answer. Only hair and
				 * clothing are sent; the other parts are preview-only.
				 */
				@Override
				protected void confirm()
				{
					GameManage.remove(this);
					Config.lockScreen();
					try
					{
						GameManage.net.addReply(new ChangeReply());
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						GameDataOutputStream data = new GameDataOutputStream(output);
						// Subtype byte: 1 is the change request, 0 is the price query sent by
						// Data.
						data.writeByte(1);
						data.writeInt(Config.getHair_45to90(roleArea.getAct().getAct().getHair()));
						data.writeInt(Config.getCloth_45to90(roleArea.getAct().getAct().getClothing()));
						byte[] bytes = output.toByteArray();
						output.close();
						data.close();
						
						GameManage.net.sendData((byte) 0x9f, bytes);
					} catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				protected void cancel()
				{
					GameManage.remove(this);
				}
				
				/**
				 * Uses the key "159" (0x9f in decimal), the same key as the price reply, because
				 * both requests go out under command 0x9f.
				 */
				private class ChangeReply implements NetReply
				{
					@Override
					public String getKey()
					{
						return String.valueOf(0x9f);
					}

					/**
					 * Unregisters itself and unlocks the screen before parsing, so both happen
					 * even if parsing throws. A leading byte other than 1 is ignored. Otherwise
					 * the status byte picks success (0), a failure message (1), the
					 * not-enough-gems screen (2) or an unknown-error message.
					 */
					@Override
					public void readData(ByteArrayInputStream stream)
					{
						GameManage.net.removeReply(getKey());
						Config.UnlockScreen();
						try
						{
							GameDataInputStream data = new GameDataInputStream(stream);
							int i = data.readByte();
							if(i == 1)
							{
								int flag = data.readByte();
								switch(flag)
								{
								case 0:
									GameManage.loadModule(new DefinedScreen());
									break;
								case 1:
									MessageBox.getInstance().sendMessage("更改形象失败");
									break;
								case 2:
									GameManage.loadModule(new NotEnoughGemScreen(1));
									break;
								default:
									MessageBox.getInstance().sendMessage("未知错误");
									break;
								}
							}
							data.close();
						} catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					
					/**
					 * Screen shown after a successful change; it holds only the success frame and
					 * passes touches to it.
					 */
					private class DefinedScreen extends engineModule.Module
					{
						private Defined defined;
						
						public DefinedScreen()
						{
							defined = new Defined(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
						}
						
						@Override
						public void paint(Graphics g)
						{
							defined.paint(g);
						}

						@Override
						public void pointerPressed(int x, int y)
						{
							if(defined.collideWish(x, y))
								defined.pointerPressed(x, y);
						}

						@Override
						public void pointerReleased(int x, int y)
						{
							defined.pointerReleased(x, y);
						}
						
						private class Defined extends SingleRequestFrame
						{

							public Defined(int px, int py, int a)
							{
								// The message says the appearance was changed and the player must
								// log in again.
								super("形象更改成功，请重新登录游戏", px, py, a);
							}

							/**
							 * Confirming calls GameConfig.GameClose() and then switches the desk
							 * to a new Begin screen, matching the message's request to log in
							 * again.
							 */
							@Override
							public void action()
							{
								GameConfig.GameClose();
								GameManage.changeDesk(new Begin());
							}
							
						}
					}
				}
			}
		}
		
		//options
		private abstract class Option extends JObject
		{
			private CString title;
			private LeftArrow leftArrow;
			private RightArrow rightArrow;
			private NumberP context;
			
			public Option(String title)
			{
				initialization(x, y, 296, 48, anchor);
				
				this.title = new CString(Config.FONT_24BLODIT, title);
				this.title.setInsideColor(0xffffff);
				// Arrow presses are routed to the subclass's leftEvent and rightEvent, so each row
				// only defines how its index steps and what the preview does.
				leftArrow = new LeftArrow(arrow, new EventConnect()
				{

					@Override
					public void action()
					{
						leftEvent();
					}
					
				});
				rightArrow = new RightArrow(arrow, new EventConnect()
				{

					@Override
					public void action()
					{
						rightEvent();
					}
					
				});
			}
			
			protected abstract void leftEvent();
			protected abstract void rightEvent();

			public abstract void refresh();

			/**
			 * Replaces the displayed number with a new NumberP on each call. context stays null,
			 * and nothing is drawn in that spot, until the first refresh().
			 */
			protected void setContext(String c)
			{
				context = new NumberP(c);
			}
			
			/**
			 * Layout of the 296x48 row: title at the left, the number centred 96 pixels from the
			 * right edge, the left arrow starting 192 pixels from the right, and the right arrow
			 * flush right.
			 */
			@Override
			public void paint(Graphics g)
			{
				title.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				title.paint(g);
				if(context != null)
				{
					context.position(getRight() - 96, getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					context.paint(g);
				}
				leftArrow.position(getRight() - 192, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				leftArrow.paint(g);
				rightArrow.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				rightArrow.paint(g);
			}
			
			@Override
			public void pointerPressed(int x, int y)
			{
				if(leftArrow.collideWish(x, y))
					leftArrow.push(true);
				else if(rightArrow.collideWish(x, y))
					rightArrow.push(true);
			}
			
			@Override
			public void pointerReleased(int x, int y)
			{
				if(leftArrow.ispush() && leftArrow.collideWish(x, y))
					leftArrow.action();
				else if(rightArrow.ispush() && rightArrow.collideWish(x, y))
					rightArrow.action();
				
				leftArrow.push(false);
				rightArrow.push(false);
			}
		}
		//动作
		private class ActionOption extends Option
		{

			public ActionOption()
			{
				super("动作：");
				refresh();
			}
			
			/**
			 * Steps backward, wrapping around inside the current weapon's action row. For example,
			 * weapon 0's row has eight entries, so action 0 wraps to 7, which is code 28 for
			 * direction 0. The preview keeps every part and only swaps the action code.
			 */
			@Override
			protected void leftEvent()
			{
				if(action > 0)
					action--;
				else
					action = ACTIONS[direction][WEAPON[0][weapon]].length - 1;
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			protected void rightEvent()
			{
				// Forward step, wrapping from the row's last entry back to 0.
				if(action < ACTIONS[direction][WEAPON[0][weapon]].length - 1)
					action++;
				else
					action = 0;
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			public void refresh()
			{
				// Shows the index 1-based.
				setContext(String.valueOf(action + 1));
			}
			
		}
		//发型
		private class HairOption extends Option
		{

			public HairOption()
			{
				super("发型：");
				refresh();
			}
			
			/**
			 * Cycles the hair index, wrapping over the current direction's row, and clears the
			 * hair colour components. It then resets the preview with the new hair id, keeping its
			 * current action code.
			 */
			@Override
			protected void leftEvent()
			{
				if(hair > 0)
					hair--;
				else
					hair = HAIR[direction].length - 1;
				
				hairR = hairG = hairB = 0;
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), HAIR[direction][hair], a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), a.getAct());
			}

			@Override
			protected void rightEvent()
			{
				if(hair < HAIR[direction].length - 1)
					hair++;
				else
					hair = 0;
				
				hairR = hairG = hairB = 0;
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), HAIR[direction][hair], a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), a.getAct());
			}

			@Override
			public void refresh()
			{
				setContext(String.valueOf(hair + 1));
			}
			
		}
		//衣服
		private class ClothOption extends Option
		{

			public ClothOption()
			{
				super("服饰：");
				refresh();
			}
			
			/**
			 * Same pattern as the hair row over CLOTH, clearing the cloth colour components
			 * instead.
			 */
			@Override
			protected void leftEvent()
			{
				if(cloth > 0)
					cloth--;
				else
					cloth = CLOTH[direction].length - 1;
				
				clothR = clothG = clothB = 0;
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(CLOTH[direction][cloth], a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), a.getAct());
			}
			
			@Override
			protected void rightEvent()
			{
				if(cloth < CLOTH[direction].length - 1)
					cloth++;
				else
					cloth = 0;
				
				clothR = clothG = clothB = 0;
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(CLOTH[direction][cloth], a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), a.getCap(), a.getBody(), a.getAct());
			}

			@Override
			public void refresh()
			{
				setContext(String.valueOf(cloth + 1));
			}
			
		}
		//武器
		private class WeaponOption extends Option
		{

			public WeaponOption()
			{
				super("武器：");
				refresh();
			}
			
			/**
			 * Changing weapon sets action back to 0 because the new weapon may have a shorter
			 * action row. For example, action index 9 is valid for weapon 3's ten-entry row but
			 * not for weapon 1's eight-entry row. refreshOption then updates the action row's
			 * number to 1.
			 */
			@Override
			protected void leftEvent()
			{
				if(weapon > 0)
					weapon--;
				else
					weapon = WEAPON[direction].length - 1;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), WEAPON[direction][weapon], a.getWings(), a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			protected void rightEvent()
			{
				if(weapon < WEAPON[direction].length - 1)
					weapon++;
				else
					weapon = 0;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), WEAPON[direction][weapon], a.getWings(), a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			public void refresh()
			{
				setContext(String.valueOf(weapon + 1));
			}
			
		}
		//背部
		private class WingsOption extends Option
		{

			public WingsOption()
			{
				super("翅膀：");
				refresh();
			}
			
			/**
			 * The wings, head and cap rows exist only in test mode. Like the weapon row, they
			 * restart the action at 0 and rebuild the action code from the current weapon's row.
			 */
			@Override
			protected void leftEvent()
			{
				if(wings > 0)
					wings--;
				else
					wings = WINGS[direction].length - 1;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), WINGS[direction][wings], a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			protected void rightEvent()
			{
				if(wings < WINGS[direction].length - 1)
					wings++;
				else
					wings = 0;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), WINGS[direction][wings], a.getHead(), a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}

			@Override
			public void refresh()
			{
				setContext(String.valueOf(wings + 1));
			}
			
		}
		//头饰
		private class HeadOption extends Option
		{

			public HeadOption()
			{
				super("头盔：");
				refresh();
			}
			
			@Override
			protected void leftEvent()
			{
				if(head > 0)
					head--;
				else
					head = HEAD[direction].length - 1;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), HEAD[direction][head], a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			protected void rightEvent()
			{
				if(head < HEAD[direction].length - 1)
					head++;
				else
					head = 0;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), HEAD[direction][head], a.getCap(), a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			public void refresh()
			{
				setContext(String.valueOf(head + 1));
			}
			
		}
		//帽子
		private class CapOption extends Option
		{

			public CapOption()
			{
				super("帽子：");
				refresh();
			}
			
			/**
			 * Same pattern as the wings row, over CAP's four entries per direction.
			 */
			@Override
			protected void leftEvent()
			{
				if(cap > 0)
					cap--;
				else
					cap = CAP[direction].length - 1;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), CAP[direction][cap], a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			protected void rightEvent()
			{
				if(cap < CAP[direction].length - 1)
					cap++;
				else
					cap = 0;
				action = 0;
				
				refreshOption();
				refresh();
				
				Action a = roleArea.getAct().getAct();
				roleArea.getAct().reset(a.getClothing(), a.getHair(), a.getWeapon(), a.getWings(), a.getHead(), CAP[direction][cap], a.getBody(), ACTIONS[direction][WEAPON[0][weapon]][action]);
			}
			
			@Override
			public void refresh()
			{
				setContext(String.valueOf(cap + 1));
			}
			
		}
	}
	
	private class Data
	{
		/**
		 * Set by the reply handler whether or not the reply carried a price.
		 */
		public boolean finish;
		public int price;
		
		/**
		 * Registers the reply handler first, then sends subtype 0 under command 0x9f. A send
		 * failure is only printed and leaves finish false.
		 */
		public Data()
		{
			try
			{
				GameManage.net.addReply(new PriceReply());
				GameManage.net.sendData((byte) 0x9f, (byte) 0x0);
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		private class PriceReply implements NetReply
		{
			@Override
			public String getKey()
			{
				return String.valueOf(0x9f);
			}

			/**
			 * Unregisters itself before parsing. The price follows only a leading byte 0; any
			 * other byte, or a parse error, leaves price at 0. finish is set last, after price, so
			 * logic() reads the final value.
			 */
			@Override
			public void readData(ByteArrayInputStream stream)
			{
				GameManage.net.removeReply(getKey());
				
				try
				{
					GameDataInputStream data = new GameDataInputStream(stream);
					int i = data.readByte();
					if(i == 0)
						price = data.readInt();
					data.close();
				} catch(Exception e)
				{
					e.printStackTrace();
				}
				finish = true;
			}
		}
	}

	private class RightArrow extends JButton
	{
		private Image img;
		
		private EventConnect event;
		
		public RightArrow(Image img, EventConnect event)
		{
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g)
		{
			// transform 2 draws the arrow image mirrored
			if(ispush())
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			else
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			
			// Auto-repeat: once the button has been held longer than 500 ms, every frame painted
			// while it stays pressed fires the event again, without the click sound that action()
			// plays.
			if(ispush() && System.currentTimeMillis() - time > 500)
				repeatEvent();
		}

		protected void repeatEvent()
		{
			if(event != null)
				event.action();
		}
		
		/**
		 * Press timestamp; push(true) restarts it, so each new press waits the full delay again.
		 */
		private long time;
		
		@Override
		public void push(boolean b)
		{
			super.push(b);
			if(b)
				time = System.currentTimeMillis();
		}
		
		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(event != null)
				event.action();
		}
		
	}
	
	private class LeftArrow extends JButton
	{
		private Image img;
		
		private EventConnect event;
		
		public LeftArrow(Image img, EventConnect event)
		{
			this.event = event;
			this.img = img;
			initialization(x, y, img.getWidth(), img.getHeight(), anchor);
		}
		
		@Override
		public void paint(Graphics g)
		{
			if(ispush())
				g.drawImage(img, getMiddleX() + 1, getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
			else
				g.drawImage(img, getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
			
			// Same auto-repeat as the right arrow, but after 1000 ms. Both the direction arrows in
			// Center and the option rows use these classes, so holding one keeps stepping every
			// frame.
			if(ispush() && System.currentTimeMillis() - time > 1000)
				repeatEvent();
		}
		
		protected void repeatEvent()
		{
			if(event != null)
				event.action();
		}
		
		private long time;
		
		@Override
		public void push(boolean b)
		{
			super.push(b);
			if(b)
				time = System.currentTimeMillis();
		}
		
		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if(event != null)
				event.action();
		}
		
	}
}
