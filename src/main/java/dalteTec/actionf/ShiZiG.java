/*
 * Builds and animates a layered monster sprite whose look is picked by the variant code in
 * actionData[0] (roughly 35 to 58) and whose motion table is picked by the act code. The
 * constructor loads body, head, wing and tail images and fetches offset tables from the inner Data
 * class, and those tables are fixed for the object's life. run() advances several independent tick
 * counters, and paint() turns the current counters into summed draw offsets and then drives the
 * SmokeHead puffs. Because headframe turning to 1 in run() sets smokebool, smoke restarts are
 * requested in run() but positioned and started in the next paint().
 */
package dalteTec.actionf;

import dalteTec.DalteTec;

import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShiZiG implements ActionCon{
	private Image []imgbody;
	private byte bodyframe,bodydelay;
	/**
	 * offy and fustate are the vertical bob offset and its direction state that FuXian updates;
	 * paint adds offy to y.
	 */
	private byte delay,frame,offy,fudelay;
	byte fustate;
	/**
	 * Indexed [side][image]: side 0 is drawn over the body and side 1 behind it; stays null for
	 * variants without wings.
	 */
	private Image []imgchibang[];
	private byte chiframe,chidelay;
	private int actionData[];
	/**
	 * Maps the four-step chiframe counter to a ping-pong wing sequence 0,1,2,1.
	 */
	private byte chiindex[] = {0,1,2,1};
	private byte weibadelay,weibaframe;
	private Image imgweiba;
	private byte picdelay,picframe;
	private int act;
	private ImageManage imageManager;
	private SmokeHead smokehead;
	private SmokeHead smokehead2;
	private Image imghead;
	public boolean smokebool;
	private byte headdelay,headframe;
	private YingziG yingzi;
	/**
	 * Number of run() ticks per body frame step; the constructor sets 6.
	 */
	private byte bodyjian ;
	/**
	 * Number of run() ticks per wing step; the constructor sets 3, so a full 0,1,2,1 flap takes 12
	 * ticks.
	 */
	private byte chijian ;
	
	/**
	 * Whole-sprite drift path chosen by act; picframe walks it and wraps at its length.
	 */
	private short picxy[][];
	private byte weibaxy[][];
	private byte bodyxy[][];
	/**
	 * Indexed [frame][side][wing image][x or y], all relative to the body position.
	 */
	private byte chibangxy[][][][];
	private byte headxy[][];
	private byte headxy2[][];
	private byte smokexy[][];
	byte fuy;

	
	
	/**
	 * Image loading runs before the offset tables are fetched, and every table lookup keys on
	 * Acdata[0], so Acdata must hold at least one element.
	 */
	public ShiZiG(int Act,int Acdata[]) {
		bodyjian =6;
		chijian =3;
		act = Act;
		actionData = Acdata;
		LoadBody();
		LoadHead();
	    	loadChiBang();
	    	loadweiba();
	    	imageManager=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction_smokeg.img");
		smokehead=new SmokeHead(imageManager);
		// Only variants 39 to 42 and 51 to 54 get a second smoke puff; for every other variant
		// smokehead2 stays null and paint and run skip it.
		if ((Acdata[0] >= 39 && Acdata[0] <= 42)||(Acdata[0] >= 51 && Acdata[0] <= 54)) {
			smokehead2=new SmokeHead(imageManager);
		}
		yingzi=new YingziG();
		yingzi.settime(4);
		yingzi.setframe(0);
		Data data=new Data();
		picxy=data.getpicxy();
		weibaxy=data.getweibaxy(actionData[0]);
		bodyxy=data.getbodyarray();
		chibangxy=data.getchibangxy(actionData[0]);
		headxy=data.getheadxy(actionData[0]);
		headxy2=data.getheadxy2(actionData[0]);
		smokexy=data.getSmokexy(actionData[0]);
		// Starts the head at a random frame so that several sprites do not nod in step.
		headframe=(byte)Tools.getRandom(0, 1);
	}

	/**
	 * Picks the wing sheet (231 for 47 to 50, 230 for 51 to 58) and a colour offset of 0, 10, 20
	 * or 30 that follows the variant's position in its group of four.
	 */
	private void loadChiBang() {
		ImageManage imgM=null;
		byte addIndex=(byte)30;
		switch (actionData[0]) {
		case 47:
			addIndex = (byte) 0;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			break;
		case 48:
			addIndex = (byte) 20;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			break;
		case 49:
			addIndex = (byte) 10;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			break;
		case 50:
			addIndex = (byte) 30;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			break;
		case 51:
		case 55:
			addIndex = (byte) 0;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			break;
		case 52:
		case 56:
			addIndex = (byte) 20;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			break;
		case 53:
		case 57:
			addIndex = (byte) 10;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			break;
		case 54:
		case 58:
			addIndex = (byte) 30;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction230.img");
			break;
		default:
			addIndex = (byte) 0;
			imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction231.img");
			break;
		}
		// wings are only loaded for the winged variants
		if (actionData[0] >= 47 && actionData[0] <= 58) {
			// Three images per side, named from addIndex plus 1 to 3; for variant 48 (addIndex 20)
			// they are 21-1.png to 23-1.png and 21-2.png to 23-2.png.
			imgchibang = new Image[2][3];
			for (int i = 0; i < 3; i++) {
				imgchibang[0][i] =imgM.getImage((addIndex + i+1) +"-"+ "1" + ".png");
				imgchibang[1][i] =imgM.getImage((addIndex + i+1) +"-"+ "2" + ".png");
						
			}
		}
	}
	
	/**
	 * Tail image number is chosen per colour and group; any variant not listed, including 35 and
	 * 47, falls to 0.png.
	 */
	private void loadweiba() {
		ImageManage imgM=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction411.img");
		switch (actionData[0]) {
		case 36:
		case 48:
			imgweiba=imgM.getImage(2+".png");//411 2
			break;
		case 37:
		case 49:
			imgweiba= imgM.getImage(1+".png");//411 /1
			break;
		case 38:
		case 50:
			imgweiba= imgM.getImage(3+".png");//411 3
			break;
		case 39:
		case 43:
		case 51:
		case 55:
			imgweiba= imgM.getImage(10+".png");//411 10
			break;
		case 40:
		case 44:
		case 52:
		case 56:
			imgweiba= imgM.getImage(12+".png");
			break;
		case 41:
		case 45:
		case 53:
		case 57:
			imgweiba= imgM.getImage(11+".png");
			break;
		case 42:
		case 46:
		case 54:
		case 58:
			imgweiba= imgM.getImage(13+".png");
			break;
		default:
			imgweiba= imgM.getImage(0+".png");
			break;
		}
	}

	/**
	 * For the listed act codes a null lookup is retried once; any other act code makes a single
	 * call.
	 */
	private ImageManage LoadAct(String name){
		ImageManage imgM=null;
		switch (act) {
		case 10:
		case 12:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
			imgM=DalteTec.imgcontrol.getImageManage(name);
			if (imgM==null) {
				imgM=DalteTec.imgcontrol.getImageManage(name);
			}
			break;
		case 11:
		case 9:
		case 13:
		case 21:
		case 25:
		case 19:
		case 23:
		case 34:
		case 36:
			imgM=DalteTec.imgcontrol.getImageManage(name);
			if (imgM==null) {
				imgM=DalteTec.imgcontrol.getImageManage(name);
			}
			break;
		default:
			imgM=DalteTec.imgcontrol.getImageManage(name);
			break;
		}
		return imgM;
	}
	
	/**
	 * Loads two body frames from sheet 114 starting at a colour offset; variant 40 gives offset 20
	 * and so 20.png and 21.png.
	 */
	private void LoadBody() {
		int index = 0;
		ImageManage imgManage = DalteTec.imgcontrol.getImageManage("/res/source/monsteraction114.img");
		switch (actionData[0]) {
		case 36:
		case 40:
		case 44:
		case 48:
		case 52:
		case 56:
			index = 20;
			break;
		case 37:
		case 41:
		case 45:
		case 49:
		case 53:
		case 57:
			index = 10;
			break;
		case 38:
		case 42:
		case 46:
		case 50:
		case 54:
		case 58:
			index = 30;
			break;
		default:
			index = 0;
			break;
		}
		imgbody = new Image[2];
		for (int j = 0; j < imgbody.length; j++) {
			imgbody[j] = imgManage.getImage(index + j + ".png");
		}
		
	}
	/**
	 * Head sheet follows the group (334 for 35 to 38 and 47 to 50, 336 for 39 to 42 and 51 to 54,
	 * 335 for 43 to 46 and 55 to 58), and the image number follows the same 0, 20, 10, 30 colour
	 * pattern as the body.
	 */
	private void LoadHead() {
		ImageManage imgmana=null;
		byte index = 0;
		switch (actionData[0]) {
		case 35:
		case 47:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			break;
		case 36:
		case 48:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			index =20;
			break;
		case 37:
		case 49:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			index = 10;
			break;
		case 38:
		case 50:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			index = 30;
			break;
		case 39:
		case 51:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			break;
		case 40:
		case 52:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			index =20;
			break;
		case 41:
		case 53:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			index = 10;
			break;
		case 42:
		case 54:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction336.img");
			index =  30;
			break;
		case 43:
		case 55:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			break;
		case 44:
		case 56:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			index =20;
			break;
		case 45:
		case 57:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			index = 10;
			break;
		case 46:
		case 58:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction335.img");
			index =  30;
			break;
		default:
			imgmana=DalteTec.imgcontrol.getImageManage("/res/source/monsteraction334.img");
			index = 0;
			break;
		}
		imghead = imgmana.getImage(index + ".png");
	}

	/**
	 * x,y 左上角
	 */
	@Override
	public void paint(Graphics g, int x, int y) {
		// These acts pin the pose by overwriting the animation fields, so run() restarts from
		// these values on each tick; chiframe 2 maps to the last wing image.
		if(act == 21 || act == 25){
			chiframe = 2;
			frame = 0;
		}
		if(act == 9 || act == 11 || act == 36)
			frame = 0;
	
	
			
			// Every part position adds x, the picxy drift and the bodyxy bob, plus its own offset;
			// for the default act and bodyframe 0, the body lands at x-2, y+6.
			y += offy;
			y += fuy;
			// Back wing is drawn first so the body covers it.
			if(imgchibang!=null)
			g.drawImage(imgchibang[1][chiindex[chiframe]], x+picxy[picframe][0]+chibangxy[frame][1][chiindex[chiframe]][0]+bodyxy[bodyframe][0], y+picxy[picframe][1]+chibangxy[frame][1][chiindex[chiframe]][1]+bodyxy[bodyframe][1], 20);
			g.drawImage(imgbody[frame], x+picxy[picframe][0]+bodyxy[bodyframe][0], y+picxy[picframe][1]+bodyxy[bodyframe][1], 20);
			// Head adds headxy by body frame and a 0 or 1 pixel nod from headxy2; for group 0,
			// frame 0 this is +12,-4, plus 1 more on y when headframe is 1.
			g.drawImage(imghead, x+picxy[picframe][0]+bodyxy[bodyframe][0]+headxy[frame][0]+headxy2[headframe][0], y+picxy[picframe][1]+bodyxy[bodyframe][1]+headxy[frame][1]+headxy2[headframe][1], 20);
			// Front wing is drawn after the body and head so that it overlaps them.
			if(imgchibang!=null)
				g.drawImage(imgchibang[0][chiindex[chiframe]], x+picxy[picframe][0]+chibangxy[frame][0][chiindex[chiframe]][0]+bodyxy[bodyframe][0], y+picxy[picframe][1]+chibangxy[frame][0][chiindex[chiframe]][1]+bodyxy[bodyframe][1], 20);
			if(imgweiba!=null)
			g.drawImage(imgweiba, x+picxy[picframe][0]+bodyxy[bodyframe][0]+weibaxy[frame][0], y+picxy[picframe][1]+bodyxy[bodyframe][1]+weibaxy[frame][1], 20);
			// Variants 35 to 38 and 47 to 50 paint no smoke, though their puffs are still started
			// and run below.
			if (!((actionData[0] >= 35 && actionData[0] <= 38)||(actionData[0] >= 47 && actionData[0] <= 50)) ) {
				if((actionData[0] >= 43 && actionData[0] <= 46)||(actionData[0] >= 55 && actionData[0] <= 58))
				{
					smokehead.paint(g);
				}else{
					smokehead.paint(g);
					if (smokehead2!=null) {
						smokehead2.paint(g);
					}
				}
			}
			// A puff restarts only once its previous play has ended; the position uses y after
			// offy and fuy are added, so the smoke follows the bob.
			if (smokebool) {
				if (smokehead.isEnd()) {
					smokehead.setX(smokexy[0][0]+x);
					smokehead.setY(smokexy[0][1]+y);
					smokehead.setStart();
				}if (smokehead2!=null) {
					if(smokehead2.isEnd()){
						smokehead2.setX(smokexy[1][0]+x);
						smokehead2.setY(smokexy[1][1]+y);
						smokehead2.setStart();
					}
				}
				smokebool = false;
			}
			// Smoke timing advances once per paint, not per run.
			smokehead.run();
			if (smokehead2!=null){
				smokehead2.run();
			}
	}
	/**
	 * Values are cast to byte, so anything above 127 wraps to a negative value.
	 */
	public void setbodyjian(int a){
		bodyjian=(byte)a;
	}
	public void setchijian(int a){
		chijian=(byte)a;
	}
	public int getbodyjian(){
		
		return (int)bodyjian;
	}
	public int getchijian(){
		
		return (int)chijian;
	}

	@Override
	public void run() {
		// Each part keeps its own delay and frame pair; frame, which selects body and offset rows,
		// changes every 7 ticks across 2 frames.
		delay++;
		if (delay >= 7) {
			delay = 0;
			frame++;
			if (frame >= 2) {
				frame = 0;
			}
		}
		// The counter runs 0 to 3 and chiindex turns it into the back-and-forth wing sequence.
		chidelay++;
		if (chidelay >= chijian) {
			chidelay = 0;
			chiframe++;
			if (chiframe >= 4) {
				chiframe = 0;
			}
		}
		yingzi.run();
		weibadelay++;
		if (weibadelay > 6) {
			weibadelay = 0;
			weibaframe++;
			if (weibaframe >= 2) {
				weibaframe = 0;
			}
		}
		// picframe steps every 3 ticks and wraps at the selected picxy table's length, which
		// differs by act.
		picdelay++;
		if (picdelay >= 3) {
			picdelay = 0;
			picframe++;
			if (picframe >= picxy.length) {
				picframe = 0;
			}
		}
		bodydelay++;
		if (bodydelay >= bodyjian) {
			bodydelay = 0;
			bodyframe++;
			if (bodyframe >= 2) {
				bodyframe = 0;
			}
		}
		// Head flips every 21 ticks; each change to frame 1, once per 42 ticks, requests a new
		// smoke puff.
		headdelay++;
		if (headdelay >= 21) {
			headdelay = 0;
			headframe++;
			if (headframe >= 2) {
				headframe = 0;
			}
			if (headframe == 1) {
				smokebool = true;
			}
		}
	}
	/**
	 * Offset tables grouped by variant: group 0 is 35 to 38 and 47 to 50, group 2 is 43 to 46 and
	 * 55 to 58, and every other code uses group 1.
	 */
	public class Data{
		
		private short picxy[][][];
		private byte weibaxy[][][];
		private byte body[][];
		private byte chibangxy[][][][][];
		private byte headxy[][][];
		private byte headxy2[][][];
		private byte smokexy[][][];
		public Data() {
			// Four drift paths: default (two rows of 0,0), act 21 (five rows of -1,-2), act 25
			// (one row of 0,0) and act 19 (four rows moving out to 20,18).
			picxy = new short[][][] { { { 0, 0 }, { 0, 0 } }, {{ -1, -2 }, { -1, -2 }, { -1, -2 },{ -1, -2 }, { -1, -2 }, },{{ 0, 0 }}, { { 0, 0 }, { 10, 8 }, { 10, 8 },{ 20, 18 }, }, };
			weibaxy = new byte[][][] { { { -14, 1}, { -18, 1 } }, {{  -10,1 },  { -14, 0}} };
			body = new byte[][]{{ -2, 6 }, { -2, 6 }};
			smokexy=new byte[][][] {{ { 43, 31 } }, { { 41, 38 }, { 46, 36 }}, { { 45, 38 }}};
			// Holds two groups; getchibangxy returns one, leaving a [frame][side][image][xy]
			// table.
			chibangxy = new byte[][][][][] { {
					{   
						{ { -16, -13 }, { -16, 3 },{ -9, 6 } },
						{ { 19, -23 }, { 23, -8 }, { 22, -1 } } }, 
					{
						{ { -20, -13 }, { -20, 3 }, { -13, 6 } },
						{ { 15, -23 }, { 19, -8 }, { 18, -1 } } } }, 
					{
						{
							{ { -18, -9 }, { -21, 0 }, { -7, 6 } },
							{ { 21, -20 }, { 24, -11 }, { 24, 0 } } }, 
						{
							{ { -22, -9 }, { -25, 0 }, { -11, 6 } },
							{ { 17, -20 }, { 20, -11 }, { 20, 0 } } } } 
						,};
			headxy= new byte[][][]{{ { 12, -4 }, { 8, -4 }},{{ 13, -2 }, { 9, -1 }}, {{ 25, 4 }, { 21, 4 }}};
			headxy2= new byte[][][]{{ { 0, 0 }, { 0, 1 }},{{ 0, 0 }, { 0, 1 }}, {{ 0, 0 }, { 0, 1 }}};
		}
		/**
		 * Uses the outer act, so the drift path is set once at construction.
		 */
		public short[][] getpicxy(){
			switch (act) {
			case 21:
				return picxy[1];
			case 25:
				return picxy[2];
			case 19:
				return picxy[3];
			default:
				return picxy[0];
	
			}
		}
		public byte[][] getweibaxy(int idx){
			if ((idx >= 35 && idx <= 38)||(idx >= 47 && idx <= 50))  {
				return weibaxy[0];
			}else{
				return weibaxy[1];
			}
		}
		public byte[][] getbodyarray(){
			return body;
		}
		public byte[][][][] getchibangxy(int idx){
			if ((idx >= 35 && idx <= 38)||(idx >= 47 && idx <= 50))  {
				return chibangxy[0];
			}else{
				return chibangxy[1];
			}
		}
		public byte[][] getheadxy(int idx){
			if ((idx >= 35 && idx <= 38)||(idx >= 47 && idx <= 50))  {
				return headxy[0];
			}else if ((idx >= 43 && idx <= 46)||(idx >= 55 && idx <= 58))  {
				return headxy[2];
			}else{
				return headxy[1];
			}
		}
		public byte[][] getheadxy2(int idx){
			if ((idx >= 35 && idx <= 38)||(idx >= 47 && idx <= 50))  {
				return headxy2[0];
			}else if ((idx >= 43 && idx <= 46)||(idx >= 55 && idx <= 58))  {
				return headxy2[2];
			}else{
				return headxy2[1];
			}
		}
		public byte[][] getSmokexy(int idx){
			if ((idx >= 35 && idx <= 38)||(idx >= 47 && idx <= 50))  {
				return smokexy[0];
			}else if ((idx >= 43 && idx <= 46)||(idx >= 55 && idx <= 58))  {
				return smokexy[2];
			}else{
				return smokexy[1];
			}
		}
	}

	
	/**
	 * Three-image smoke puff that plays through once per start and then stays hidden until
	 * setStart is called again.
	 */
	public class SmokeHead {

		private byte[] array = { 0, 1, 2 };
		private byte len2 = (byte) array.length;
		private byte len = 3;
		private Image smokeImage[] = new Image[len];
		private int sx;
		/**
		 * Starts at -50 so that the first play, which begins without setStart, is placed above the
		 * origin until a position is set.
		 */
		private int sy = -50;
		private byte smokeframe, smokedelay;
		private boolean playend;
		@SuppressWarnings("unused")
		private boolean isstart;

		public SmokeHead(ImageManage imgM) {
			for (int i = 0; i < len; i++) {
					smokeImage[i] = imgM.getImage("smoke"+i+".png");
			}
		}

		public void paint(Graphics g) {
			// Draws centred on sx, sy (anchor 3) only while smokeframe is 0 to 2.
			if (smokeframe <= len2 - 1) {
				g.drawImage(smokeImage[array[smokeframe]], sx, sy, 3);
			}
		}

		/**
		 * Steps every 6 calls; smokeframe stops at 4, and playend turns true once it reaches 3.
		 */
		public void run() {
			smokedelay++;
			if (smokedelay >= 6) {
				smokedelay = 0;
				if (smokeframe < len2 + 1) {
					smokeframe++;
				}
				if(smokeframe>=len2){
					playend = true;
				}
			}
		}

		/**
		 * Does nothing while a play is running, so repeated requests cannot cut a puff short.
		 */
		public void setStart() {
			if (playend) {
				smokeframe = 0;
				playend = false;
			}
		}

		public boolean isEnd() {
			return playend;
		}

		public void setX(int x) {
			sx = x;
		}

		public void setY(int y) {
			sy = y;
		}

	}

	@Override
	public int getWidth() {
		// Size comes from the first body frame alone; wings, head and tail can draw outside it.
		return imgbody[0].getWidth();
	}

	@Override
	public int getHeight() {
		return imgbody[0].getHeight();
	}

	@Override
	public void reset() {
		delay=0;
		frame=0;
		picdelay=0;
		picframe=0;
		
	}

	@Override
	public boolean YinSmall() {
		return false;
	}
	/**
	 * For act 11, every second call moves offy one pixel up to -5 and then down to 2, back and
	 * forth; any other act clears the bob.
	 */
	private void FuXian(){
		if(act == 11)
		{
			fudelay++;
			if(fudelay>=2){
				fudelay = 0;
				if(fustate == 0)
					fustate = 1;
				switch (fustate) {
				case 1:
					if(offy>-5)
						offy--;
					else fustate = 2;
					break;
				case 2:
					if(offy<2)
					offy++;
				else fustate = 1;
				
					break;
				default:
					break;
				}
			}
		}
		else {
			fustate = 0;
			offy = 0;
		}
	}
}
