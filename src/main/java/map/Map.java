/*
 * Keeps a tiled game map: a camera origin (x, y) in 48-pixel cells, a block window around it, the
 * full grid localMap with per-cell LoadObject records, and valHash, a string-keyed table of placed
 * objects. Map data comes from a local .map resource, a saved record or a server reply, and is
 * parsed into localMap and loadobject. paint draws the window and queues visible objects to
 * drawobj, while run animates them and calls sendBlock, which requests newly created blocks and
 * fills them. Inner NetReply classes add, update and remove objects from server messages.
 * setRoleManage, setViewConnect and initBlock must run before drawing or run.
 */
package map;

import HD.initialize.DoorData;
import HD.screen.newtype.PlaceTransferListScreen;
import HD.tool.ImageReader;
import HD.ui.map.SmallMap;

import Object.DrawObject;
import Object.MapShell;
import Object.ObjectManage;
import Object.ShowConnect;

import cover2.Cloud;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.cellobj.BoxObject;
import map.cellobj.CaiJin;
import map.cellobj.CollectItem;
import map.cellobj.FlicObject;
import map.cellobj.ItemObj;
import map.cellobj.NewUnionLie;
import map.cellobj.NiTuObject;
import map.cellobj.UnionStone;
import map.cellobj.innerObj;
import map.cellobj.unioncell.UnionA;
import map.mapcell.CellManage;
import map.mapcell.FormConnect;

import menu.list.ItemFunctionList;

import torveRo.NetReply;

import npc.Role;
import npc.RoleManage;

import other.GameConfig;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

/**
 * The nested Block, LoadObject and NetReply classes are inner classes, so they read and change
 * this map's fields (block, valHash, x, y, cm) directly.
 */
public class Map {
	
	/**
	 * Object type codes read from map files and server messages; addMapObject switches on them.
	 * DUIXIANG and BUFBLOCK share the value 3, and 13, 14, 16 and 17 also appear as bare literals
	 * in the checks below.
	 */
	public static final byte PTOBJ=1;
	public static final byte DUIXIANG =3;
	public static final byte BUFBLOCK=3;
	public static final byte CAIJI=4;
	public static final byte GUITAI=5;
	public static final byte NITU=6;
	public static final byte ZHIWU=7;
	public static final byte DENGLU=8;
	public static final byte UNIONSTONE=9;
	/** 箱子 */
	public static final byte BOX=10;
	public static final byte BOX2=13;
	public static final byte BOX3=15;
	/** 传送点 */
	public static final byte CHUAN=2;
	public static final byte CHUAN2=14;
	public static final byte NewUNIONSTONE=16;
	public static final byte NewUNIONSTONELIE=17;
	/**普通世界0、房屋世界1、帮派世界2、随机生成世界3、信仰之塔4*/
	public static final byte NORMALWORLD=0;
	public static final byte ROOMWORLD=1;
	public static final byte CONSORTIAWORLD=2;//帮派
	public static final byte RANDOMWORLD=3;//随机
	public static final byte TOWERWORLD=4;//信仰之塔
	/**
	 * Both constructors set this to 1; getBufBlock returns the BUFBLOCK constant instead of this
	 * field.
	 */
	public final byte bufblock;
	private CellManage cm;
	/**
	 * Pixel size of one cell; every conversion between cell indices and screen pixels in this
	 * class multiplies by these.
	 */
	public static final byte RECT_WIDTH=48;
	public static final byte RECT_HEIGHT=48;
	
	public RoleManage rolemg;
	int len,len1;
	/**
	 * Per-cell object records from the map data, indexed [row][col]; a cell's first record sits in
	 * the array and further records on the same cell are chained with addvec.
	 */
	public LoadObject[][] loadobject;
	public DrawObject drawobj;
	
	/**
	 * Queue of blocks made by the Block(int,int) constructor; initBlock creates it, drawMap and
	 * initBlock fill it, and sendBlock drains it.
	 */
	public Vector blockvec;
	private ObjectManage objManage;
	
	/**
	 * Origin that the block window currently matches; readBlock shifts the window whenever x or y
	 * differs from these.
	 */
	private int markrow,markcol;
	/**摄像布list相对于场景的偏移位置*/
	public int offsetx,offsety;
	
	/**
	 * Created only by initData; addHash appends DENGLU objects to it.
	 */
	private Vector valvec;

	public byte buf_Block;

	/* 下一次横向序列 */
	public byte moveMark;
	
	/**
	 * Camera origin in map cells: window cell block[j][k] shows map cell (y+j, x+k). setXY keeps x
	 * in [-3, maxCol] and y in [-3, maxRow].
	 */
	public int x,y;
	/**地图行列数*/
	public int mapRow,mapCol;
	/**拼块缓冲区列、行数*/
	public byte blockcol,blockrow;
	
	public int startx,starty, objkey;
	
	public ViewConnect viewconnect;
	private boolean ISMap;
	
	/**
	 * Whole map as blocks indexed [row][col]; a cell with no record in the data stays null.
	 */
	public Block[][] localMap;
	
	/**
	 * Per-cell area codes for the few maps that ship an area file; null otherwise.
	 */
	private byte[][] areaTypeArray;

	/**
	 * One map cell: two layout layers from CellManage plus a collision value. Only the (int,int)
	 * constructor enqueues itself in blockvec, which is how cells created by drawMap and initBlock
	 * get requested; the other constructors do not.
	 */
	public class Block{
		public int row,col;
		public FormConnect fc1;
		public FormConnect fc2;
		public int c1,c2;
		public byte collide;
		public byte feature;
		public byte itemnum;
		public short itemval;
		public byte status;
		public byte trans;
		public Block() {
			
		}
		public Block(int x, int y) {
			this.row=x;
			this.col=y;
			blockvec.addElement(this);
		}
		public Block(byte x, byte y) {
			this.row=x;
			this.col=y;
		}
		public void setPostion(int x,int y){
			this.row=x;
			this.col=y;
		}
		/**
		 * Draws both layers. A block with neither layer copies its data from localMap at the same
		 * row and column, so a block created before its data arrived fills itself in and appears
		 * on the next paint call.
		 */
		public void paint(Graphics g,int x,int y){
			if(fc1!=null)fc1.paint(g,x,y);
			if(fc2!=null)fc2.paint(g, x, y);
			if(fc1==null&&fc2==null){
				if(localMap!=null){
					// Only the upper bounds are tested; blocks built by drawMap and initBlock are
					// created only for non-negative in-map cells.
					if(row<localMap.length&&col<localMap[0].length){
						setData(localMap[row][col].c1, localMap[row][col].c2, localMap[row][col].collide);
					}
				}
			}
			
		}
		
		/**
		 * Resolves both layout ids through cm.getLayout at once, so cm must already be set;
		 * collide is narrowed to a byte.
		 */
		private void setData(int c1,int c2,int collide){
			this.c1=c1;
			this.c2=c2;
			fc1=cm.getLayout(c1);
			fc2=cm.getLayout(c2);
			this.collide=(byte)collide;
		
		}
	}
	
	/**最大行*/
	public int maxRow,maxCol;
	/**屏幕行列*/
	public int screenRow,screenCol;
	/**
	 * Objects currently tracked on the map, keyed by their key as a string or by special keys such
	 * as "caijin" and "caijinzhi". valHashDel keeps removed union objects that addObject still
	 * draws.
	 */
	private Hashtable valHash;
	private Hashtable valHashDel;
	
	/**地图二维码数组*/
	public short[][] cell1,cell2,cellobj;
	/**
	 * A placement read from map data and held per cell until sendBlock turns it into a valHash
	 * entry with addHash.
	 */
	public class LoadObject{
		private int objNo;
		private byte type;
		private int key;
		private int col,row;
		private int cr,cc;
		private int caitype;
		private short icon;
		private Vector loadvec;
		private int flickey;
		public void addData(int objNo,int key,int row,int col,int type,int icon,int cr,int cc,int caitype,int flickey){
			this.objNo=objNo;
			this.type=(byte)type;
			this.key=key;
			this.row=row;
			this.col=col;
			this.icon=(short)icon;
			this.cr=cr;
			this.cc=cc;
			this.caitype=caitype;
			this.flickey=flickey;
		}
		
		public void addvec(LoadObject load){
			if(loadvec==null)
				loadvec=new Vector();
			loadvec.addElement(load);
		}
		public Vector getVector(){
			return loadvec;
		}
		
		public int getkey(){
			return key;
		}
		
		public int gettype(){
			return type;
		}
		
		public int getNo(){
			return objNo;
		}
		public int getcol(){
			return col;
		}
		public int getrow(){
			return row;
		}
		public int geticon(){
			return icon;
		}
	}
	
	private Cloud cloud;
	
	public void setCell(CellManage cm){
		this.cm=cm;
	}
	public void setRoleManage(RoleManage rolemg){
		this.rolemg=rolemg;
	}
	public void set(DrawObject drawobj,ObjectManage objManage){
		this.drawobj=drawobj;
		this.objManage=objManage;
	}
	/**
	 * Reads "<mapno>.map": skips a leading short, unwraps a length-prefixed byte array, then reads
	 * the column count before the row count, the block records and the object records. On an
	 * IOException the trace is printed and the fields keep whatever was assigned before the
	 * failure.
	 */
	public void initMapData(int mapno){
		String filePath=mapno+".map";
		GameDataInputStream Input = new GameDataInputStream(GameManage.getLocalResourceAsStream(filePath));
		try {
			Input.readShort();
			GameDataInputStream dis = new GameDataInputStream(new ByteArrayInputStream(Input.readByteArrayLarge()));
			short colsize = dis.readShort();
			short rowsize = dis.readShort();
			// getMapData catches its own errors and returns a partly filled grid, so getLoadObject
			// still runs after a bad block section.
			localMap = getMapData(dis, rowsize, colsize);
			getLoadObject(dis, rowsize, colsize);
			dis.close();
			Input.close();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Always clears the area grid first, then loads "maparea<mapno>.map" only for map 2 or maps 9
	 * to 13. Example: mapno 10 loads maparea10.map; mapno 5, or the -1 passed by firstRadMapData,
	 * leaves the grid null.
	 */
	public void initMapAreaType(int mapno){
		areaTypeArray=null;
		// 只有这几张地图带区域类型数据
		if(mapno!=2&&(mapno<9||mapno>13)){
			return;
		}
		try {
			String filePath="maparea"+mapno+".map";
			GameDataInputStream in=new GameDataInputStream(GameManage.getLocalResourceAsStream(filePath));
			try {
				areaTypeArray=in.readPlanarByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * True only when the area grid is loaded, the cell is inside it and its code equals type. The
	 * field is read once into a local so every check uses the same array.
	 */
	public boolean SameMapAreaType(int row,int col,int type){
		byte[][] areaTypeArray=this.areaTypeArray;
		return areaTypeArray!=null&&row>=0&&col>=0&&row<areaTypeArray.length&&col<areaTypeArray[0].length
				&&areaTypeArray[row][col]==type;
	}
	private boolean hasLoadCell(int row,int col){
		return loadobject!=null&&row>=0&&col>=0&&row<loadobject.length&&col<loadobject[row].length;
	}
	/**
	 * Replaces any earlier grid with a new one of the map's size, then reads objects with ispic
	 * true so they are stored per cell instead of entering valHash.
	 */
	public void getLoadObject(GameDataInputStream dis,int rowsize,int colsize){
		try {
			loadobject=new LoadObject[rowsize][colsize];
			createObject(dis,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Generated maps are cached under "TowerMap" or "RadMap". When the record exists and its
	 * leading int equals mapno, the cached payload is parsed and message 23 is sent; otherwise
	 * message 19 is sent, whose reply RadMapData (key 19) saves and parses, and the area grid is
	 * cleared.
	 */
	public void firstRadMapData(int mapno){
		String filePath=null;
		if(MapManage.role.mapType==TOWERWORLD){
			filePath="TowerMap";
		}else{
			filePath="RadMap";
		}
		if(Record.getRmsState(filePath)){
			byte[] mapdata=Record.loadDate(filePath, null, 1);
			GameDataInputStream dis= new GameDataInputStream(new ByteArrayInputStream(mapdata));
			try {
				int mapno1=dis.readInt();
				if(mapno1==mapno){
					dis = new GameDataInputStream(new ByteArrayInputStream(dis.readByteArrayLarge()));
					initRadMapData(dis);
					GameManage.net.sendData((byte)23);
				}else{
					GameManage.net.sendData((byte)19);
					initMapAreaType(-1);
				}
			} catch (IOException e) {
				try {
					GameManage.net.sendData((byte)19);
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				initMapAreaType(-1);
				e.printStackTrace();
			}
		}else{
			try {
				GameManage.net.sendData((byte)19);
			} catch (IOException e) {
				e.printStackTrace();
			}
			initMapAreaType(-1);
		}
	}
	/**
	 * Same layout as the local map file without the outer short and wrapper. Negative sizes are
	 * turned into an IOException, because allocating a negative-size array would throw
	 * NegativeArraySizeException, which this catch does not handle.
	 */
	private void initRadMapData(GameDataInputStream dis){
		try {
			short colsize = dis.readShort();
			short rowsize = dis.readShort();
			if(colsize<0||rowsize<0){
				throw new IOException("map size");
			}
			localMap = getMapData(dis, rowsize, colsize);
			getLoadObject(dis, rowsize, colsize);
			dis.close();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Re-reads the map file only to reach the door table: the block records are skipped five bytes
	 * each, then each door is two ints and four shorts. On any exception it returns null if the
	 * door count was never read, otherwise an array whose unread entries are null.
	 */
	public DoorData[] getDoorData(int mapno){
		DoorData[] doordata=null;
		try {
			String filePath=mapno+".map";
			GameDataInputStream Input = new GameDataInputStream(GameManage.getLocalResourceAsStream(filePath));
			Input.readShort();
			GameDataInputStream dis = new GameDataInputStream(new ByteArrayInputStream(Input.readByteArrayLarge()));
			dis.readShort();
			dis.readShort();
			// The skip loop must read the same five bytes per block that getMapData reads, or the
			// door table would start at the wrong offset.
			int loopTimes = dis.readInt();
			for (int i = 0; i < loopTimes; i++) {
				dis.read(); // x
				dis.read(); // y
				dis.read(); // fast
				dis.read(); // sed
				 // 左4 为collide  右4 为type
				int type1=dis.read()&0xF;
			}
			short doorlengh=dis.readShort();
			doordata=new DoorData[doorlengh];
			for (int i = 0; i < doordata.length; i++) {
				int tomapno=dis.readInt();
				int doorno=dis.readInt();
				short cellx=dis.readShort();
				short celly=dis.readShort();
				short movex=dis.readShort();
				short movey=dis.readShort();
				doordata[i]=new DoorData(tomapno,doorno,cellx,celly,movex,movey);
			}
			dis.close();
			Input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doordata;
	}
	/**
	 * Each block record is column byte, row byte, two layout ids and a packed byte. Collide is the
	 * high nibble, overridden by the low nibble: low 1 forces 1 and low 2 forces 0. Example: 0x31
	 * gives 1, 0x32 gives 0, 0x50 gives 5. Records outside the grid are built but dropped.
	 */
	public Block[][] getMapData(GameDataInputStream dis,
			int rowsize, int colsize) {
		Block[][] localMap = null;
		try {
			localMap = new Block[rowsize][colsize];
			// 地图副本拼块数
			int blockNum = dis.readInt();

			for (int i = 0; i < blockNum; i++) {
				int cellx = dis.read() & 0xff;
				int celly = dis.read() & 0xff; // y
				int sbModel1 = dis.read() & 0xff; // fast
				int sbModel2 = dis.read() & 0xff; // sed
				int type = dis.read();
				 // 左4 为collide  右4 为type
				int collide = (type >> 4) & 0xF;
				int type1=type&0xF;
				if(type1==1){
					collide=type1;
				}else if(type1==2){
					collide=0;
				}
				Block localBlock = new Block();
				// The row comes from celly and the column from cellx, matching the [celly][cellx]
				// index below.
				localBlock.setPostion(celly, cellx);
				localBlock.setData(sbModel1, sbModel2, collide);
				
				if(celly<rowsize&&cellx<colsize){
					localMap[celly][cellx] = localBlock;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localMap;
	}
	/**
	 * Registers nine reply handlers with the network layer; each is matched by the string its
	 * getKey returns.
	 */
	private void addNet(){
		GameManage.net.addReply(new blockread());
		GameManage.net.addReply(new MapItem());
		GameManage.net.addReply(new DelMapItem());
		GameManage.net.addReply(new PutOnItem());
		GameManage.net.addReply(new Object_list());
		GameManage.net.addReply(new ChuanSong());
		GameManage.net.addReply(new UpDataMapItem());
		GameManage.net.addReply(new UnionSeal());
		GameManage.net.addReply(new RadMapData());
	}
	/**
	 * Main constructor: sizes the window from the map size and screen, and registers the network
	 * handlers.
	 */
	public Map(CellManage cm,int col,int row,int blocklenth){
		bufblock=1;
		this.cm=cm;
		initData(col, row, blocklenth);
		addNet();
	}
	
	/**
	 * Constructor for a map given as a cell array, used with setCoverCell and render: the window
	 * is addcol columns wider than the screen but only as tall as it, and valHashDel and valvec
	 * stay null. Example: a 240-pixel screen gives 5 columns, plus addcol 2 gives 7.
	 */
	public Map(CellManage cm,short[][] cells,int addcol){
		bufblock=1;
		this.cm=cm;
		mapCol=cells[0].length;
		mapRow=cells.length;
		ScreenInit();
		blockcol=(byte)(screenCol+addcol);
		blockrow=(byte)screenRow;
		block=new Block[blockrow][blockcol];
		valHash=new Hashtable();
	}

	/**
	 * The window is six cells wider and taller than the screen, a three-cell margin on each side
	 * that matches the -3 in drawMap and the +3 in getsx. Example: mapRow 40 and screenRow 7 give
	 * maxRow 30 and blockrow 13.
	 */
	public void initData(int col,int row,int blocklenth){
		this.mapCol=col;
		this.mapRow=row;
		ScreenInit();
		// blockcol and blockrow are bytes, so screen size plus 6 must stay under 128 cells.
		blockcol=(byte)(screenCol+6);
		blockrow=(byte)(screenRow+6);
		valHash=new Hashtable();
		valHashDel=new Hashtable();
		
		maxRow=mapRow-screenRow-3;
		maxCol=mapCol-screenCol-3;
		valvec=new Vector();
	}
	/**
	 * Cells needed to cover the screen, rounded up and capped at the map size. Example: width 240
	 * gives 5 columns; width 250 leaves a remainder, so 6.
	 */
	private void ScreenInit(){
		screenCol=GameCanvas.width/RECT_WIDTH;
		if(GameCanvas.width%RECT_WIDTH!=0) screenCol=screenCol+1;
		if(screenCol>mapCol) {
			screenCol=mapCol;
		}
		screenRow=GameCanvas.height/RECT_HEIGHT;
		if(GameCanvas.height%RECT_HEIGHT!=0) screenRow=screenRow+1;
		if(screenRow>mapRow) {
			screenRow=mapRow;
		}
	}
	
	/**
	 * Both offsets pass through a byte cast, so values outside -128..127 wrap; 200 becomes -56.
	 */
	public void setmapoffset(int setx,int sety){
		offsetx=(byte)setx;
		offsety=(byte)sety;
	}
	
	/**
	 * Takes the view's pixel offsets, then zeroes an offset when the window edge, ix or iy, lies
	 * more than three cells before the map start or past maxCol or maxRow cells. Example: blockcol
	 * 11, objx 100, offsetx -10 gives ix = 100 - 10 - 240 = -150, below -144, so offsetx becomes
	 * 0.
	 */
	public void adjustoffset(){
		offsetx=viewconnect.getoffsetx();
		offsety=viewconnect.getoffsety();
		int ix=(getobjx()+offsetx-(blockcol>>1)*RECT_WIDTH);
		int iy=(getobjy()+offsety-(blockrow>>1)*RECT_HEIGHT);
		if(ix<-RECT_WIDTH*3&&offsetx<0)
			offsetx=0;
		else if(ix<=-RECT_WIDTH*3&&offsetx>0){
			offsetx=0;
		}
		if(iy<-RECT_HEIGHT*3&&offsety<0)
			offsety=0;
		else if(iy<=-RECT_HEIGHT*3&&offsety>0){
			offsety=0;
		}
		if(ix>maxCol*RECT_WIDTH&&offsetx>0){
			offsetx=0;
		}
		else if(ix>=maxCol*RECT_WIDTH&&offsetx<0){
			offsetx=0;
		}
		if(iy>maxRow*RECT_HEIGHT&&offsety>0){
			offsety=0;
		}
		else if(iy>=maxRow*RECT_HEIGHT&&offsety<0){
			offsety=0;
		}
	}
	
	/**
	 * Fills the background only when a role exists, with one color when mapNO equals
	 * CONSORTIAWORLD and another otherwise, then draws clouds, blocks, and finally hands objects
	 * to drawobj.
	 */
	public void paint(Graphics g){
		if(MapManage.role!=null){
			if(MapManage.role.mapNO==CONSORTIAWORLD)
				g.setColor(0x1172D5);
			else
				g.setColor(0x22160C);
			g.fillRect(0,0, GameCanvas.width, GameCanvas.height);
		}
		drawCloud(g);
		drawMap(g);
		addObject();
	}
	
	private void drawCloud(Graphics g){
		if(cloud!=null){
			cloud.paint(g);
		}
	}
	
		/**
		 * The if on bit 0 of OpenKey has no braces and guards the whole double loop, so nothing is
		 * drawn while that bit is set. Missing in-map cells are created here, which enqueues them
		 * for sendBlock. Only cells two or more away from each window edge are painted, at startx
		 * + (k-3)*48 + offsetx, so window column 3 starts at startx.
		 */
		public void drawMap(Graphics g){
			adjustoffset();
			len=blockrow;
			len1=blockcol;
			if ((rolemg.role.OpenKey & 1) == 0)
			for(int j=0;j<blockrow;j++){
				for(int k=0;k<blockcol;k++){
					// 如果目标拼块为空
					if(block[j][k] == null){
						if(y + j >= 0
								&& x + k >= 0
								&& y + j < mapRow
								&& x + k < mapCol){
							block[j][k] = new Block(y + j, x + k);
						}
					}
					if(block[j][k]!=null){
						if(j>=2&&k>=2&&j<blockrow-2&&k<blockcol-2){
							block[j][k].paint(g,
									startx + (k-3) * RECT_WIDTH+offsetx,starty + (j-3) * RECT_HEIGHT+offsety);
						}
					}
				}
			}
		}
		/**
		 * Dropping an existing cloud also calls ImageReader.removeLibrary(25); setting a cloud, or
		 * clearing when none was set, does not.
		 */
		public void setCloud(Cloud cloud){
			if(cloud==null&&this.cloud!=null){
				ImageReader.removeLibrary(25);
			}
			this.cloud=cloud;
			
		}
		
		/**
		 * Places each in-window object from valHash and valHashDel at its screen position and adds
		 * it to drawobj. The row term adds 1, so sy is the bottom edge of the object's cell.
		 * Example: col 10, x 5 gives sx = startx + 2*48 + offsetx. checkHash removes only from
		 * valHash, so valHashDel entries are kept and drawn whenever in range.
		 */
		private void addObject(){
			Enumeration e=valHash.elements();
			while(e.hasMoreElements()){
				ShowConnect con=(ShowConnect)e.nextElement();
				if(checkHash(con)){
					con.setsx(startx+(con.getObjCol()-x-3)*RECT_WIDTH+offsetx);
					con.setsy(starty+(con.getObjRow()-y+1-3)*RECT_HEIGHT+offsety);
					drawobj.Add(con);
				}
			}
			Enumeration enumeration=valHashDel.elements();
			while(enumeration.hasMoreElements()){
				ShowConnect con=(ShowConnect)enumeration.nextElement();
				if(checkHash(con)){
					con.setsx(startx+(con.getObjCol()-x-3)*RECT_WIDTH+offsetx);
					con.setsy(starty+(con.getObjRow()-y+1-3)*RECT_HEIGHT+offsety);
					drawobj.Add(con);
				}
			}
		}

		public Hashtable getValHash(){
			return valHash;
		}
		
		public Hashtable getValhashDel(){
			return valHashDel;
		}
		
		public Vector getValVec(){
			return valvec;
		}
		public void setViewConnect(ViewConnect view){
			this.viewconnect=view;
		}
		
		public int getObjRow(){
			return viewconnect.getRow();
		}
		public int getObjCol(){
			return viewconnect.getCol();
		}
		/**
		 * Pixel x of the tracked object relative to window column 3, the first column drawn at
		 * startx, plus the current offset.
		 */
		public int getActionX(){
			return getobjx()-(getx()+3)*RECT_WIDTH+offsetx;
		}
		public int getActionY(){
			return getobjy()-(gety()+3)*RECT_HEIGHT+offsety;
		}
		
		public int getobjx(){
			return viewconnect.getobjx();
		}
		public int getobjy(){
			return viewconnect.getobjy();
		}
		
		/**
		 * Centers the origin on the tracked object and marks it as current, so the next readBlock
		 * does not shift the window.
		 */
		public void resetMark(){
			setXY(getObjCol()-(blockcol>>1), getObjRow()-(blockrow>>1));
			setmark();
		}
		
		public void setCamMap(){
			setCam();
			setmapoffset(viewconnect.getoffsetx(), viewconnect.getoffsety());
		}
		
		/**
		 * Centers the window on the tracked object. Example: blockcol 11 gives half width 5, so an
		 * object at column 20 puts x at 15, before setXY clamps it.
		 */
		public void setCam(){
			setCam(getObjCol()-(blockcol>>1), (getObjRow()-(blockrow>>1)));
		}
		
		/**
		 * Clamps the origin, builds the window if it is missing, then shifts the existing blocks
		 * to the new origin. If the shift throws, the marks are set to the clamped origin so the
		 * next readBlock does not repeat it.
		 */
		public void setCam(int x,int y){
				setXY(x, y);
				initBlock();
			try {
				readBlock();
			} catch (Exception e) {
				e.printStackTrace();
				markrow=this.y;
				markcol=this.x;
			}
		}
		
		/**
		 * The lower bound is applied first. Example: x -7 becomes -3; with maxCol 30, x 35 becomes
		 * 30. If maxCol were below -3 the result would be maxCol.
		 */
		public void setXY(int x,int y){
			this.x=x;
			this.y=y;
			if(this.x<-3)this.x=-3;
			if(this.y<-3)this.y=-3;
			if(this.y>maxRow)this.y=maxRow;
			if(this.x>maxCol)this.x=maxCol;
		}
	
		/**地图拼块信息*/
		public Block[][] block;
	
	/**
	 * Runs only when no window exists. Every in-map cell gets a Block(int,int), which queues it,
	 * so the first sendBlock requests the whole window; setmark then records the origin.
	 */
	public void initBlock(){
		if(block==null){
			if(blockvec==null)
				blockvec=new Vector();
			block=new Block[blockrow][blockcol];
			for(int j = 0; j < blockrow; j++){
			for(int k = 0; k <blockcol; k++){
					if(y+j>=0&&x+k>=0&&y + j < mapRow
					&& x + k < mapCol){
						block[j][k]=new Block(y+j,x+k);
					}
				}
			}
			setmark();
		}
	}
	
	/**
	 * Does nothing unless blockvec exists; otherwise empties the queue and drops the window, so
	 * the next initBlock rebuilds and requests everything.
	 */
	public void clearBlock(){
		if(blockvec!=null){
			blockvec.removeAllElements();
			for(int j = 0; j < block.length; j++){
				for(int k = 0; k <block[0].length; k++){
					block[j][k]=null;
				}
			}
			block=null;
		}
	}
	
		/**
		 * Shifts rows, then columns, to follow an origin change since the last mark. Both this and
		 * sendBlock are synchronized on the map, so neither can run while the other changes block.
		 */
		public synchronized void readBlock(){
			if(markrow!=y){
				Block sb[][] = new Block[blockrow][blockcol];
				rowsearch(sb);
			}
			if(markcol!=x){
				Block sb[][] = new Block[blockrow][blockcol];
				colsearch(sb);
			}
		}

/**
 * 行推
 * 
 * @param sb
 */
private void rowsearch(Block sb[][]) {
	// Moving down by d rows, with d below 6, copies rows d..end to 0..end-d; the rows left at the
	// bottom are fresh arrays of nulls that drawMap refills. Example: blockrow 13, markrow 4, y 6
	// gives d = 2, rows 2..12 move to 0..10, and rows 11 and 12 are empty. A jump of 6 or more
	// keeps no rows.
	if (markrow < y) {
		if (y - markrow < 6)
			System.arraycopy(block, (y - markrow), sb, 0,
					blockrow 
							- (y - markrow));
	} else if (markrow > y) {
		if (markrow - y < 6)
			System.arraycopy(block, 0, sb, (markrow - y), blockrow
							- (markrow - y));

	}
	block = sb;
	markrow = y;
}

/**
 * 列推
 * 
 * @param sb
 */
private void colsearch(Block sb[][]) {
	// Same shift applied to columns, row by row; vacated columns hold nulls and a jump of 6 or
	// more keeps none.
	if (markcol < x) {
		if (x - markcol < 6) {
			for (int p = 0; p < blockrow; p++) {
				System.arraycopy(block[p], (x - markcol), sb[p], 0,
						blockcol 
								- (x - markcol));
			}
		}
	} else if (markcol > x) {
		if (markcol - x < 6) {
			for (int p = 0; p < blockrow; p++) {
				System.arraycopy(block[p], 0, sb[p], (markcol - x),
						blockcol - (markcol - x));
			}
		}
	}
	block = sb;
	markcol = x;
}
	
	//区域信息
	public byte[][] astartarray(){
		try {
			byte[][] rs=new byte[screenRow][screenCol];
			for(byte row=0;row<screenRow;row++){
				for(byte col=0;col<screenCol;col++){
					if(block[row+3][col+3]==null){
						rs[row][col]=(byte)1;
					}else{
						rs[row][col]=(block[row+3][col+3].collide);
					}
				}
			}
			return astartCollect(block[3][3].row,block[3][3].col,rs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Collectables of kind 1 and boxes of kind 1 mark their cell 1, or 0 while the role's status
	 * is 18; each type-16 union marks its four cells 1. The bounds keep row 0, column 0 and the
	 * last row unchanged.
	 */
	public byte[][] astartCollect(int row,int col,byte[][] rs){
		Enumeration e = valHash.elements();
		while (e.hasMoreElements()) {
			ShowConnect con = (ShowConnect) e.nextElement();
			if (con.getType() == 4) {
				CollectItem item=(CollectItem)con;
				
				if(item.getCaiType()==1){
					int trow=con.getCldRow()-row;
					int right=con.getCldCol()-col;
					if(trow>0&&right>0&&trow<rs.length-1&&right<rs[0].length){
						if(MapManage.role.status==18){
							rs[trow][right]=0;
						}else{
							rs[trow][right]=1;
						}
					}
				}
			} else if (con.getType() == BOX|| con.getType() == 13 || con.getType() == 15) {
				BoxObject item=(BoxObject)con;
				if(item.getBoxType()==1){
					int trow=con.getCldRow()-row;
					int right=con.getCldCol()-col;
					if(trow>0&&right>0&&trow<rs.length-1&&right<rs[0].length){
						if(MapManage.role.status==18){
							rs[trow][right]=0;
						}else{
							rs[trow][right]=(byte)1;
						}
					}
				}
			} else if(con.getType() == 16){
				UnionA union=(UnionA)con;
				short[] cldCol=union.getCldColarray();
				short[] cldRow=union.getCldRowarray();
				setUnionCd(rs, row,col,cldRow[0] ,cldCol[0]);
				setUnionCd(rs, row,col,cldRow[1] ,cldCol[1]);
				setUnionCd(rs, row,col,cldRow[2] ,cldCol[2]);
				setUnionCd(rs, row,col,cldRow[3] ,cldCol[3]);
			}
		}
		return rs;
	}
	
	//区域信息
		public byte[][] astartarrayauto(){
			try {
				byte[][] rs=new byte[screenRow][screenCol];
				for(byte row=0;row<screenRow;row++){
					for(byte col=0;col<screenCol;col++){
						if(block[row+3][col+3]==null){
							rs[row][col]=(byte)1;
						}else{
							rs[row][col]=(block[row+3][col+3].collide);
						}
					}
				}
				return astartCollectauto(block[3][3].row,block[3][3].col,rs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Collectables and boxes are set to 0 with no kind or status test; unions are still marked
		 * blocked.
		 */
		public byte[][] astartCollectauto(int row,int col,byte[][] rs){
			Enumeration e = valHash.elements();
			while (e.hasMoreElements()) {
				ShowConnect con = (ShowConnect) e.nextElement();
				if (con.getType() == 4) {
					int trow=con.getCldRow()-row;
					int right=con.getCldCol()-col;
					if(trow>0&&right>0&&trow<rs.length-1&&right<rs[0].length){
						rs[trow][right]=0;
					}
				} else if (con.getType() == BOX || con.getType() == 13|| con.getType() == 15) {
					
					int trow=con.getCldRow()-row;
					int right=con.getCldCol()-col;
					if(trow>0&&right>0&&trow<rs.length-1&&right<rs[0].length){
						rs[trow][right]=0;
					}
				} else if(con.getType() == 16){
					UnionA union=(UnionA)con;
					short[] cldCol=union.getCldColarray();
					short[] cldRow=union.getCldRowarray();
					setUnionCd(rs, row,col,cldRow[0] ,cldCol[0]);
					setUnionCd(rs, row,col,cldRow[1] ,cldCol[1]);
					setUnionCd(rs, row,col,cldRow[2] ,cldCol[2]);
					setUnionCd(rs, row,col,cldRow[3] ,cldCol[3]);
				}
			}
			return rs;
		}
	
	private void setUnionCd(byte[][] rs,int row,int col,short cldRow,short cldCol){
		int trow=cldRow-row;
		int right=cldCol-col;
		if(trow>0&&right>0&&trow<rs.length-1&&right<rs[0].length){
			rs[trow][right]=1;
		}
	}
	
	/**
	 * Keeps an object whose anchor row is at or below y, whose row minus getOffrow is above the
	 * window bottom, and whose columns col..col+getOffcol overlap the window. Anything else is
	 * removed from valHash, so it is forgotten until it is added again.
	 */
	private boolean checkHash(ShowConnect con){
		int objRow=con.getObjRow()-con.getOffrow();
		if(con.getObjRow()<y||y+blockrow<=objRow||con.getObjCol()>=x+blockcol||con.getObjCol()+con.getOffcol()<x){
			valHash.remove(con.getKey());
			return false;
			}
		return true;
	}
	
	private boolean checkItem(ShowConnect con){
		if(con.getObjCol()<x||con.getObjRow()<y||con.getObjRow()>=y+blockrow||con.getObjCol()>=x+blockcol){
			valHash.remove(con.getKey());
			return false;
			}
		return true;
	}
	/**
	 * Returns whether the cell is blocked by a kind-1 collectable or box (not while status is 18)
	 * or a union's collision cell. Hashtable enumeration order is unspecified, so when several
	 * objects share a cell, whichever is reached first decides.
	 */
	public boolean checkCollect(int row,int col){
		Enumeration e = valHash.elements();
		while (e.hasMoreElements()) {
			ShowConnect con = (ShowConnect) e.nextElement();
			if (con.getType() == 4) {
				CollectItem item=(CollectItem)con;
				if (row == item.getCldRow() && col == item.getCldCol()){
					if(con.getType() == 4&&item.getCaiType()==1){
						if(MapManage.role.status==18){
							return false;
						}else{
							return true;
						}
					}
				}
			} else if (con.getType() == BOX|| con.getType() == 13 || con.getType() == 15) {
				BoxObject item=(BoxObject)con;
				if (row == item.getCldRow() && col == item.getCldCol()){
					if(item.getBoxType()==1){
						if(MapManage.role.status==18){
							return false;
						}else{
							return true;
						}
					}
				}
			}else if(con.getType() == 14){//传送门
				if(row==(con.getObjRow())&&col==(con.getObjCol())){
					if(rolemg.getRocker()!=null&&rolemg.getRocker().ispush()){
						rolemg.clearMapAim();
						rolemg.clearAstar();
						rolemg.getRocker().stopno();
					}else{
						rolemg.clearMapAim();
						rolemg.clearAstar();
					}
					GameManage.loadModule(new PlaceTransferListScreen(Integer.parseInt(con.getKey())));
					return false;
				}
				// A type-14 entry on this cell ends the search with false after it stops movement
				// and opens the transfer list, using its key as a number.
			} else if(con.getType() == 16){
				UnionA union=(UnionA)con;
				short[] cldCol=union.getCldColarray();
				short[] cldRow=union.getCldRowarray();
				if((cldRow[0]==row&&cldCol[0]==col)||(cldRow[1]==row&&cldCol[1]==col)
						||(cldRow[2]==row&&cldCol[2]==col)||(cldRow[3]==row&&cldCol[3]==col)){
					return true;
				}
			}
		}
		return false;
	}
		
		/**
		 * addMapObject passes the picture number as key and the object key as no, so entries are
		 * keyed by the object key and a duplicate key is ignored. A missing shell is loaded with
		 * AddIntoObject first. NITU makes a NiTuObject, type 17 a NewUnionLie covering col and
		 * col+1, anything else an innerObj; DENGLU also goes into valvec.
		 */
		public void addHash(int key,int no,int row,int col,int type){
			String tkey=String.valueOf(no);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(key));
				if(show==null){
					objManage.AddIntoObject(key);
					show=(MapShell) objManage.getObj(String.valueOf(key));
				}
				if(type==NITU){
					valHash.put(tkey, new NiTuObject(show,col,row,tkey,type));
				}else if(type==17){
					valHash.put(tkey, new NewUnionLie(show,col,row,tkey,type,col+1,row));
				}else{
					innerObj innerobj=new innerObj(show,col,row,tkey,type);
					valHash.put(tkey, innerobj);
					if(type==DENGLU&&valvec!=null){
						valvec.addElement(innerobj);
					}
				}
			}
		}
		private void addHashChuan(int key,int no,int row,int col,int type,String name,int lenvel){
			String tkey=String.valueOf(no);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(key));
				if(show==null){
					GameManage.System_Out_Println("异常无对象号："+key);
					objManage.AddIntoObject(key);
					show=(MapShell) objManage.getObj(String.valueOf(key));
				}
				if(name!=null&&name.length()>0){
					if(key==246||key==205){
						if(lenvel>0&&!name.equals("异常空间")){
							name="Lv"+lenvel+" "+name;
						}
						valHash.put(tkey, new innerObj(show,col,row,tkey,type,
							name,getChuanColor(lenvel)));
					}else{
						innerObj innerobj=new innerObj(show,col,row,tkey,type);
						valHash.put(tkey,innerobj);
					}
				}else{
					innerObj innerobj=new innerObj(show,col,row,tkey,type);
					valHash.put(tkey,innerobj);
				}
			}
		}
		
		/**
		 * Colors by the gap to the role level L: within L±2 gives 0xFFFFD100, L-9..L-3 gives
		 * 0xFF1EFF00, L+5 or more gives 0xFFC41E3B, below L-9 gives 0xFF9D9D9D. Levels L+3 and L+4
		 * reach the final else, which returns the same value as the third branch. Example: L 20
		 * and level 23 give 0xFFF58CBA.
		 */
		private int getChuanColor(int level){
			int rs;
			if(level>=MapManage.role.level-2&&
					level<=MapManage.role.level+2){
				rs=0xFFFFD100;
			}else if(level>=MapManage.role.level-9&&
					level<=MapManage.role.level-3){
				rs=0xFF1EFF00;
			}else if(MapManage.role.level+3>=level&&
					MapManage.role.level+4<=level){
				rs=0xFFF58CBA;
			}else if(MapManage.role.level+5<=level){
				rs=0xFFC41E3B;
			}else if(level<MapManage.role.level-9){
				rs=0xFF9D9D9D;
			}else{
				rs=0xFFF58CBA;
			}
			
			return rs;
		}

		/**
		 * Unlike the other add methods this overwrites an existing entry, and the pair value
		 * becomes the object's string key.
		 */
		private void addFlic(int key,int row,int col,int type,int flickey){
			FlicObject show=new FlicObject(col, row, String.valueOf(flickey),type);
			valHash.put(String.valueOf(key), show);
		}
		
		private void addChan(int key,int no,int row,int col,int type){
			String tkey=String.valueOf(no);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(key));
				if(show==null){
					GameManage.System_Out_Println("异常无对象号："+key);
					objManage.AddIntoObject(key);
					show=(MapShell) objManage.getObj(String.valueOf(key));
				}
				innerObj innerobj=new innerObj(show,col,row,tkey,type);
				valHash.put(tkey,innerobj);
			}
		}
	
		/**
		 * addMapObject passes the column in no and the icon in itemval; the entry is keyed by key
		 * and added only once.
		 */
		private void addHashItem(int key,int no,int row,short itemval,int type){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				valHash.put(tkey, new ItemObj(no,row,key,tkey,itemval,type,ImageReader.getImageManage(ImageReader.ITEM_ICON)));
			}
		}
		/**
		 * addMapObject passes the column in row and the row in col; CollectItem receives them in
		 * that order, and BoxObject gets them swapped back. Types other than CAIJI and the three
		 * box codes add nothing.
		 */
		private void addHashCollect(int no,int key,int row,int col,int cr,int cc,int type,byte caitype){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				if(type==this.CAIJI){
					ShowConnect con=new CollectItem(show,row,col,tkey,cr,cc,type,caitype,this);
					valHash.put(tkey,con);
				}else if(type==this.BOX|| type == Map.BOX2 || type == Map.BOX3){
					ShowConnect con=new BoxObject(show,col,row,tkey,cr,cc,type,caitype,objManage,this);
					valHash.put(tkey,con);
				}
			}
		}
		
		/**
		 * When a "caijinzhi" entry sits on the same cell, the new plant is attached to it instead
		 * of entering valHash. Because col holds the map row here, the CaiJin's row is compared
		 * with col.
		 */
		private void addHashCollectZhiWu(int no,int key,int row,int col,int cr,int cc,int type,byte caitype,String name,String belongname,long plantTime,byte state){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				if(type==this.ZHIWU){
					ShowConnect con=new CollectItem(show,row,col,tkey,cr,cc,type,caitype,this,name,belongname,plantTime,state);
					if(valHash.containsKey("caijinzhi")){
						CaiJin caijin=(CaiJin)valHash.get("caijinzhi");
						if(caijin.getObjRow()==(col)&&caijin.getObjCol()==(row)){
							caijin.setShowCon((CollectItem)con);
						}else{
							valHash.put(tkey,con);
						}
					}else{
						valHash.put(tkey,con);
					}
				}
			}
		}
		
		/**
		 * New keys are added as in addHashCollectZhiWu. For a known key the plant is either
		 * attached to a matching "caijinzhi" entry or replaced in valHash; without one the
		 * existing item is updated in place (shell, plant time, plate cleared), and the name and
		 * state passed in are not applied.
		 */
		private void addHashZhiWuUpData(int no,int key,int row,int col,int cr,int cc,int type,byte caitype,String name,String belongname,long plantTime,byte state){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				if(type==this.ZHIWU){
					ShowConnect con=new CollectItem(show,row,col,tkey,cr,cc,type,caitype,this,name,belongname,plantTime,state);
					if(valHash.containsKey("caijinzhi")){
						CaiJin caijin=(CaiJin)valHash.get("caijinzhi");
						if(caijin.getObjRow()==(col)&&caijin.getObjCol()==(row)){
							caijin.setShowCon((CollectItem)con);
						}else{
							valHash.put(tkey,con);
						}
					}else{
						valHash.put(tkey,con);
					}
				}
			}else{
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				if(type==this.ZHIWU){
					if(valHash.containsKey("caijinzhi")){
						CaiJin caijin=(CaiJin)valHash.get("caijinzhi");
						if(caijin.getObjRow()==(col)&&caijin.getObjCol()==(row)){
							caijin.setShowCon(new CollectItem(show,row,col,tkey,cr,cc,type,caitype,this,name,belongname,plantTime,state));
						}else{
							valHash.put(tkey,new CollectItem(show,row,col,tkey,cr,cc,type,caitype,this,name,belongname,plantTime,state));
						}
					}else{
						CollectItem collect=(CollectItem)valHash.get(tkey);
						collect.setMapShell(show);
						collect.setShengTime(plantTime);
						collect.setPlateCon(null);
					}
				}
			}
		}
		/**
		 * Keeps only the picture, key, position, name and isNPC, and always builds a type-16 union
		 * whose second position equals the first.
		 */
		public void addHashUniontest(int no,int key,int col,int row,int type,String name,int completerate,int openway,byte state,boolean isNPC){
			addHashNewUnion(no,key,col,row,col,row,16,name,isNPC);
		}
		/**
		 * The second position is 0,0 and openway is not passed on.
		 */
		private void addHashUnion(int no,int key,int col,int row,int type,String name,int highestrate,int completerate,byte openway,boolean isNPC){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				valHash.put(tkey,new UnionA(show,col,row,tkey,type,name,highestrate,completerate,this,no,isNPC,objManage,0,0));
			}
		}
		
		private void addHashNewUnion(int no,int key,int col,int row,int col2,int row2,int type,String name,boolean isNPC){
			String tkey=String.valueOf(key);
			if(!valHash.containsKey(tkey)){
				MapShell show=(MapShell) objManage.getObj(String.valueOf(no));
				if(show==null){
					objManage.AddIntoObject(no);
					show=(MapShell) objManage.getObj(String.valueOf(no));
				}
				valHash.put(tkey,new UnionA(show,col,row,tkey,type,name,0,0,this,no,isNPC,objManage,col2,row2));
			}
		}
		
		//拆光印记
		private void addSeal(UnionStone union){
				Vector vec=union.effVec;
				vec.removeAllElements();
		}
		
		/**
		 * Animates every shell and the cloud, runs cm, then flushes the blocks queued by the
		 * preceding drawMap through sendBlock.
		 */
		public void run(){
			Enumeration e=objManage.gethashobj().elements();
			while(e.hasMoreElements())
				((MapShell)e.nextElement()).run();
			if(cloud!=null)
				cloud.run();
			cm.run();
			sendBlock();
		}

/**
 * 坐标
 */
		public void setmark(){
			markrow=y;
			markcol=x;
		}
		/**返回地图块位置x坐标*/
		public int getx(){
			return this.x;
		}
		/**返回地图块位置y坐标*/
		public int gety(){
			return this.y;
		}
		/**返回中屏坐标s x坐标*/
		public int getsx(){
			return x+3;
		}
		/**返回中屏坐标s y坐标*/
		public int getsy(){
			return y+3;
		}
		/**
		 * Half the window size in cells, rounded down; 11 columns give 5.
		 */
		public int getmiddlew(){
			return blockcol>>1;
		}
		public int getmiddleh(){
			return blockrow>>1;
		}
		
		/**
		 * Sends one request 22 carrying the map number and the bounding box of the queued blocks,
		 * then clears the queue. For map types 0, 3 and TOWERWORLD it also fills the window from
		 * localMap, updates the small map and adds objects from loadobject; other types wait for
		 * blockread. localMap must be loaded first for those types.
		 */
		public synchronized void sendBlock(){
			while(blockvec.size()>0){
				ByteArrayOutputStream outByte = new ByteArrayOutputStream();
				GameDataOutputStream OutputStream=new GameDataOutputStream(outByte);
				int len=blockvec.size();
				// The request covers the rows and columns spanned by all queued blocks. Example:
				// blocks spanning rows 5 to 8 and columns 3 to 10 give colsize 8 and rowsize 4.
				int startcol=((Block)blockvec.firstElement()).col;
				int startrow=((Block)blockvec.firstElement()).row;
				int endcol=startcol,endrow=startrow;
				for(int i=1;i<len;i++){
					Block qb=(Block)blockvec.elementAt(i);
					if(qb.col<startcol)startcol=qb.col;
					if(qb.col>endcol)endcol=qb.col;
					if(qb.row<startrow)startrow=qb.row;
					if(qb.row>endrow)endrow=qb.row;
				}
				int colsize=endcol-startcol+1;
				int rowsize=endrow-startrow+1;
				try{
					OutputStream.writeInt(rolemg.role.mapNO);
					OutputStream.writeByte(startcol);
					OutputStream.writeByte(startrow);
					OutputStream.writeByte(colsize);
					OutputStream.writeByte(rowsize);
					byte[] b=outByte.toByteArray();
					GameManage.net.sendData((byte)22,b);
					OutputStream.close();
					outByte.close();
					if(rolemg.role.mapType==0||rolemg.role.mapType==3||rolemg.role.mapType==TOWERWORLD){
						int startno=startcol;
						int starrow=startrow;
						for (int row = 0; row < rowsize; row++) {
							for (int col = 0; col < colsize; col++) {
								// Converts the map cell to a window index. Example: map row 12
								// with y 8 gives window row 4; cells that have scrolled out are
								// skipped.
								int row1=localMap[row+starrow][col+startno].row-y;
								int col1=localMap[row+starrow][col+startno].col-x;
								if(row1>=0&&row1<blockrow&&col1>=0&&col1<blockcol){
									block[row1][col1]=localMap[row+starrow][col+startno];
									MapManage.smp.setData(block[row1][col1].row, block[row1][col1].col, block[row1][col1].c1, block[row1][col1].c2);
								}
								if(loadobject[row+starrow][col+startno]!=null){
									LoadObject  load=loadobject[localMap[row+starrow][col+startno].row][localMap[row+starrow][col+startno].col];
									// Only types 1, 2, NITU and DENGLU, including chained records,
									// are added from loadobject here; other stored types are not
									// turned into objects by this method.
									if(load.gettype()==1||load.gettype()==2||load.gettype()==NITU||load.gettype()==DENGLU){
										addHash(load.getNo(), load.getkey(), load.getrow(), load.getcol(), load.gettype());
										if(load.getVector()!=null){
											for(int k=0;k<load.getVector().size();k++){
												LoadObject  hjload=(LoadObject)load.getVector().elementAt(k);
												addHash(hjload.getNo(), hjload.getkey(), hjload.getrow(), hjload.getcol(), hjload.gettype());
											}
										}
									}
								}
							}
						
						}
					}
				}catch(IOException io){
					io.printStackTrace();
				}
				blockvec.removeAllElements();
			}
		}
		
		/**
		 * Looks for the object on the cell offset by (h, w) from the role. Boxes and collectables
		 * match on their collision cell, the others on their anchor. A NITU match is added without
		 * stopping, and a later non-NITU match replaces it. Example: h 0, w 1 checks the cell to
		 * the role's right.
		 */
		public void checkItem(Vector vec,Role role,int h,int w){
			Enumeration e = valHash.elements();
			while (e.hasMoreElements()) {
				ShowConnect con = (ShowConnect) e.nextElement();
				if(con.getType()==Map.BOX|| con.getType() == Map.CAIJI || con.getType() == 13
						|| con.getType() == 15){
					if(con.getCldRow()==role.row+h&&con.getCldCol()==role.col+w){
						if(!vec.isEmpty()){
							if(((ShowConnect)vec.elementAt(0)).getType()==NITU){
								vec.removeAllElements();
							}
						}
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==Map.DUIXIANG||con.getType() == Map.ZHIWU
						||con.getType() == Map.DENGLU){
					if(con.getObjRow()==role.row+h&&con.getObjCol()==role.col+w){
						if(!vec.isEmpty()){
							if(((ShowConnect)vec.elementAt(0)).getType()==NITU){
								vec.removeAllElements();
							}
						}
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==Map.NITU){
					// 泥土不结束查找，后面的对象可替换它
					if(con.getObjRow()==role.row+h&&con.getObjCol()==role.col+w){
						vec.addElement(con);
					}
				}else if(con.getType()==Map.GUITAI){
					if(con.getObjRow()==role.row+h&&con.getObjCol()==role.col+w){
						vec.addElement(con);
						break;
					}
				}
			}
		}
		
/**
 * Same search as checkItem on an absolute cell, also matching a type-17 object on its first
 * collision cell and a type-16 union on its anchor.
 */
public void checkItemPoint(Vector vec,Role role,int sh,int sw){
			
			Enumeration e = valHash.elements();
			while (e.hasMoreElements()) {
				ShowConnect con = (ShowConnect) e.nextElement();
				if(con.getType()==Map.BOX|| con.getType() == Map.CAIJI|| con.getType() == 13
						|| con.getType() == 15){
					if(con.getCldRow()==sh&&con.getCldCol()==sw){
						if(!vec.isEmpty()){
							if(((ShowConnect)vec.elementAt(0)).getType()==NITU){
								vec.removeAllElements();
							}
						}
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==Map.DUIXIANG||con.getType() == Map.ZHIWU
						||con.getType() == Map.DENGLU){
					if(con.getObjRow()==sh&&con.getObjCol()==sw){
						if(!vec.isEmpty()){
							if(((ShowConnect)vec.elementAt(0)).getType()==NITU){
								vec.removeAllElements();
							}
						}
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==Map.NITU){
					if(con.getObjRow()==sh&&con.getObjCol()==sw){
						vec.addElement(con);
					}
				}else if(con.getType()==Map.GUITAI){
					if(con.getObjRow()==sh&&con.getObjCol()==sw){
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==17){
					NewUnionLie union=(NewUnionLie)con;
					short[] cldCol=union.getCldColarray();
					short[] cldRow=union.getCldRowarray();
					if(cldRow[0]==sh&&cldCol[0]==sw){
						if(!vec.isEmpty()){
							if(((ShowConnect)vec.elementAt(0)).getType()==NITU){
								vec.removeAllElements();
							}
						}
						vec.addElement(con);
						break;
					}
				}else if(con.getType()==16){
					if(con.getObjRow()==sh&&con.getObjCol()==sw){
						vec.addElement(con);
						break;
					}
				}
			}
		}
		
		/**
		 * Returns the key of the first GUITAI on the cell, or null when none is there.
		 */
		public String checkNextItem(int row,int col){
			
			Enumeration e = valHash.elements();
			while (e.hasMoreElements()) {
				ShowConnect con = (ShowConnect) e.nextElement();
				if(con.getType()==Map.GUITAI){
					if(row==(con.getObjRow())&&col==(con.getObjCol())){
						return con.getKey();
					}
				}
			}
			return null;
		}
		
		/**
		 * Indices are window positions, not map cells; an empty window cell throws a
		 * NullPointerException.
		 */
		public byte getcollide(int row,int col){
			return block[row][col].collide;
		}
		
		public byte getTrans(int row,int col){
			return block[row][col].trans;
		}

		public byte getBufBlock() {
			return  BUFBLOCK ;
		}


	/**
	 * Reply 22 to sendBlock. It is dropped when the map number is not the role's, or while open
	 * key 0 is set. Otherwise blocks are read only for map types other than 0, 3 and TOWERWORLD,
	 * then objects go straight into valHash, NPCs are placed, the small map is rebuilt, and open
	 * keys 1 and 3 are cleared.
	 */
	public class blockread implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(22);
		}

		@Override
		public void readData(ByteArrayInputStream stream) {
			GameDataInputStream input=new GameDataInputStream(stream);
			try {
				int mapno=input.readInt();
				if(mapno!=rolemg.role.mapNO){
					input.close();
					return;
				}
			} catch (IOException e1) {
				
			}
			if(rolemg.role.getOpenKey(0)>0)
				return;
			try {
				if(rolemg.role.mapType!=0&&rolemg.role.mapType!=3&&rolemg.role.mapType!=TOWERWORLD)
					createMapBlock(input);
				Map.this.createObject(input,false);
				createNpc(input);
				createSmall();
				if(rolemg.role.getOpenKey(1)>0){
					rolemg.role.NullOpenKey(1);
				}
				if(rolemg.role.OpenKey>0){
					rolemg.role.NullOpenKey(3);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
		
		public void setCellManage(CellManage cellmg){
			this.cm=cellmg;
		}
		public void setSmallMap(SmallMap map){
		}
		
		public void setSmall(CellManage small){
		}
		
		/**
		 * Same record layout as getMapData, but each record updates the live window and the small
		 * map; only cells inside the window are written, and the window block there must exist.
		 */
		private void createMapBlock(GameDataInputStream input) throws IOException{
			int loopTimes = input.readInt();
			int fast;
			int sed;
			int cellx;
			int celly; // x
			for (int i = 0; i < loopTimes; i++) {
				cellx = input.read() & 0xff;
				celly = input.read() & 0xff; // y
				fast = input.read() & 0xff; // fast
				sed = input.read() & 0xff; // sed
				int type = input.read();
				 // 左4 为collide  右4 为type
				int collide = (type >> 4) & 0xF;
				int type1=type&0xF;
				if(type1==1){
					collide=type1;
				}else if(type1==2){
					collide=0;
				}
				// These locals shadow the fields: x is the window row (celly minus field y) and y
				// is the window column (cellx minus this.x). Field y is still read on this line
				// because the local y is declared after it.
				int x=celly-y;
				int y=cellx-this.x;
				if(x>=0&&x<blockrow&&y>=0&&y<blockcol){
					block[x][y].setData(fast, sed, collide);
					MapManage.smp.setData(celly, cellx, fast, sed);
				}
				
			}
		}
		
		private void createSmall(){
			MapManage.smp.clearVec();
			MapManage.smp.createImage(rolemg.role.row, rolemg.role.col, rolemg.role.mapType, rolemg.getNpcHash(), getValHash().elements(), rolemg.getNpcSmap());
		}
		
		public void resetP(){
		}
		
		/**
		 * Reads a count, then records of type byte, key int and a type-specific body. When reading
		 * map data (ispic), PTOBJ keys are replaced by a counter, so three PTOBJ records get keys
		 * 0, 1 and 2 whatever keys the data holds.
		 */
		private void createObject(GameDataInputStream input,boolean ispic) throws IOException{
			int loopTimes = input.readInt();
			int objKeyNO;
			int objtype;
			int createnonpc=0;
			for (int i = 0; i < loopTimes; i++) {
				objtype = input.read();
				objKeyNO = input.readInt();
				if(objtype==PTOBJ&&ispic){
					objKeyNO=createnonpc;
					createnonpc++;
				}
				addMapObject(input,objtype,objKeyNO, false,ispic);
			}
		}
		
		/**
		 * Each NPC is 8 bytes: a big-endian key, screen x and y bytes, direction and a move flag.
		 * Example: key bytes 00 00 01 02 give 258. Every NPC is placed, and keys missing from
		 * npcHash are requested in one message -66 holding a 1, the count and the keys.
		 */
		private void createNpc(GameDataInputStream input) throws IOException{
			int loopTimes=input.readInt();
			Vector vec=new Vector();
			byte[] b=new byte[8];
			int rolekey;
			int screenx;
			int screeny;
			byte direction;
			byte ismove;
			for(int i=0;i<loopTimes;i++){
				input.read(b);
				rolekey=((b[0]&0xff)<<24)|((b[1]&0xff)<<16)|((b[2]&0xff)<<8)
					|(b[3]&0xff);
				screenx=b[4]&0xff;
				screeny=b[5]&0xff;
				direction=b[6];
				ismove=b[7];
				String key=String.valueOf(rolekey);
				if(!RoleManage.npcHash.containsKey(key)){
					vec.addElement(key);
				}
				rolemg.StandNpc(rolekey, screenx, screeny, direction, ismove);
			}
			if(!vec.isEmpty()){
				ByteArrayOutputStream outByte = new ByteArrayOutputStream();
				GameDataOutputStream OutputStream=new GameDataOutputStream(outByte);
				OutputStream.writeByte(1);
				OutputStream.writeInt(vec.size());
				Enumeration e=vec.elements();
				while(e.hasMoreElements()){
					OutputStream.writeInt(Integer.parseInt((String)e.nextElement()));
				}
				byte[] b1=outByte.toByteArray();
				try{
					GameManage.net.sendData((byte)-66,b1);
					OutputStream.close();
					outByte.close();
				}catch(IOException io){
					io.printStackTrace();
				}
			}
		}
		
		/**
		 * Each case reads its whole body before any bounds or picture check, so a skipped object
		 * still leaves the stream at the next record. With ispic the placement goes to loadobject,
		 * otherwise straight into valHash. A type code not listed reads no body bytes.
		 */
		private void addMapObject(GameDataInputStream input,int objtype,
				int objKeyNO,boolean isUp,boolean ispic) throws IOException{
			int objPicNO;
			int objpairCellX;
			int col1;
			int row1;
			String name;
			switch(objtype){
				case PTOBJ:
				case NITU:
				case DENGLU:
				case NewUNIONSTONELIE:
					objPicNO = input.read() & 0xff;
					col1 = input.read() & 0xff;//col
					row1 = input.read() & 0xff;//row
					// Picture 0 means nothing is stored, though the body has been consumed.
					if(objPicNO!=0){
						if(ispic){
							if(!hasLoadCell(row1,col1))
								break;
							if(loadobject[row1][col1]==null){
								loadobject[row1][col1]=new LoadObject();
								loadobject[row1][col1].addData(objPicNO, objKeyNO, row1, col1, objtype,0,0,0,0,0);
							}else{
								LoadObject obj=new LoadObject();
								obj.addData(objPicNO, objKeyNO, row1, col1, objtype,0,0,0,0,0);
								loadobject[row1][col1].addvec(obj);
							}
						}else
							addHash(objPicNO, objKeyNO, row1, col1, objtype);
					}
					break;
				// Name and level are read, but loadobject keeps neither, so a CHUAN later re-added
				// by sendBlock goes through addHash without its label.
				case CHUAN:
					objPicNO = input.read() & 0xff;
					col1 = input.read() & 0xff;//col
					row1 = input.read() & 0xff;//row
					name = input.readUTF();
					byte level=input.readByte();
					if(objPicNO!=0){
						if(ispic){
							if(!hasLoadCell(row1,col1))
								break;
							if(loadobject[row1][col1]==null){
								loadobject[row1][col1]=new LoadObject();
								loadobject[row1][col1].addData(objPicNO, objKeyNO, row1, col1, objtype,0,0,0,0,0);
							}else{
								LoadObject obj=new LoadObject();
								obj.addData(objPicNO, objKeyNO, row1, col1, objtype,0,0,0,0,0);
								loadobject[row1][col1].addvec(obj);
							}
						}else
							addHashChuan(objPicNO, objKeyNO, row1, col1, objtype, name,level);
					}
					break;
				// No picture byte: the item is always stored, and in a cell it replaces any
				// earlier record.
				case DUIXIANG:
				    col1 = input.read() & 0xff;//col
					row1 = input.read() & 0xff;//row
					name = input.readUTF();
					input.readByte();
					short icon =input.readShort();
					if(ispic){
						if(!hasLoadCell(row1,col1))
							break;
						loadobject[row1][col1]=new LoadObject();
						loadobject[row1][col1].addData(0, objKeyNO, row1, col1, objtype,icon,0,0,0,0);
					}else
						addHashItem(objKeyNO, col1, row1, icon, objtype);
					break;
				case GUITAI:
					objpairCellX = input.readInt();
					col1 = input.read() & 0xff;//col
					row1 = input.read() & 0xff;//row
					if(ispic){
						if(!hasLoadCell(row1,col1))
							break;
						loadobject[row1][col1]=new LoadObject();
						loadobject[row1][col1].addData(0, objKeyNO, row1, col1, objtype,0,0,0,0,objpairCellX);
					}else
						addFlic(objKeyNO,row1,col1,objtype,objpairCellX);
				break;
				// CAIJI and the box types add a kind byte; ZHIWU adds owner, plant time, name and
				// a count, and the name is cut at its first seed marker.
				case CAIJI:
				case ZHIWU:
				case BOX:
				case BOX2:
				case BOX3:
					objPicNO = input.readByte() & 0xff;
					col1 = input.readByte() & 0xff;//col
					row1= input.readByte() & 0xff;
					int cr=input.readByte() & 0xff;
				    int cc=input.readByte() & 0xff;
					byte caitype=0;
					if(objtype==CAIJI || objtype == BOX || objtype == BOX2|| objtype == BOX3){
						caitype=input.readByte();
					}
					String widgetname="",ownername="";
					long plantTime=0;
					byte count=1;
					if(objtype==ZHIWU){
						ownername=input.readUTF();
						plantTime=input.readLong();
						widgetname=input.readUTF();
						count=input.readByte();
						if(widgetname.indexOf("种子")!=-1){
							widgetname=widgetname.substring(0,widgetname.indexOf("种子"));
						}
					}
					if(objPicNO!=0){
						if(ispic){
							if(!hasLoadCell(row1,col1))
								break;
							loadobject[row1][col1]=new LoadObject();
							loadobject[row1][col1].addData(objPicNO, objKeyNO, row1, col1, objtype,0,cr,cc,caitype,0);
						}else if(objtype==ZHIWU)
							addHashCollectZhiWu(objPicNO,objKeyNO,col1,row1,cr,cc,objtype,caitype,widgetname,ownername,plantTime,count);
						else
							addHashCollect(objPicNO,objKeyNO,col1,row1,cr,cc,objtype,caitype);
					}
					break;
				// Always added straight to valHash, even when reading map data, and isUp is passed
				// as the isNPC flag.
				case UNIONSTONE:
					name=input.readUTF();
					int completeRate=input.readInt();
					int highestRate=input.readInt();
					objPicNO = input.read() & 0xff;
					col1= input.read() & 0xff;
					row1 =input.read() & 0xff;
					byte openway = input.readByte();
					if(objPicNO!=0)
						addHashUnion(objPicNO,objKeyNO,col1,row1,objtype,name,highestRate,completeRate,openway,isUp);
					break;
				case CHUAN2:
					objPicNO=input.read()& 0xff;
					col1=input.read()& 0xff;
					row1=input.read()& 0xff;
					if(objPicNO!=0)
						addHash(objPicNO, objKeyNO, row1, col1, objtype);
					break;
				// The body order differs from the other types: picture, name, column, row, then
				// the second column and row.
				case NewUNIONSTONE:
					objPicNO=input.read()& 0xff;
					name=input.readUTF();
					col1=input.read()& 0xff;
					row1=input.read()& 0xff;
					int col2=input.readByte()& 0xff;
					int row2=input.readByte()& 0xff;
					if(objPicNO!=0)
						addHashNewUnion(objPicNO,objKeyNO,col1,row1,col2,row2,objtype,name,isUp);
					break;
				default:
					break;
			}
		}
		/**
		 * Reads the same body as the CAIJI, ZHIWU and box cases. A plant goes through
		 * addHashZhiWuUpData so an existing entry can be updated; other types get state 1 and the
		 * plain add.
		 */
		private void addzhiwu(GameDataInputStream input,int type,int objkey,boolean isUp,boolean ispic)throws IOException{
			int objPicNO;
			int col1;
			int row1;
			int cr; 
			int  cc;
			byte caitype=0;
			long  plantTime ;
			String widgetname, ownername;
			byte state;
			if((type==CAIJI || type == ZHIWU)|| type == BOX || type == BOX2
					|| type == BOX3){
				objPicNO  = input.readByte() & 0xff;
				col1 = input.readByte() & 0xff;//col
				row1= input.readByte() & 0xff;
				cr=input.readByte() & 0xff;
				cc=input.readByte() & 0xff;
				if(type==CAIJI || type == BOX || type == BOX2|| type == BOX3){
					caitype=input.readByte();
				}
				if(type==ZHIWU){
					ownername=input.readUTF();
					plantTime=input.readLong();
					widgetname=input.readUTF();
					state=input.readByte();
					if(widgetname.indexOf("种子")!=-1){
						widgetname=widgetname.substring(0,widgetname.indexOf("种子"));
					}
				}else{
					widgetname="";
					ownername="";
					plantTime=0;
					state=1;
				}
				if(objPicNO!=0){
					if(ispic){
						LoadObject obj=new LoadObject();
						obj.addData(objPicNO, objkey, row1, col1, type,0,cr,cc,caitype,0);
						if(hasLoadCell(row1,col1))
							loadobject[row1][col1]=obj;
					}else if(type==ZHIWU)
						addHashZhiWuUpData(objPicNO, objkey,col1,row1,cr,cc,type,caitype,widgetname,ownername,plantTime,state);
					else
						addHashCollect(objPicNO,objkey,col1,row1,cr,cc,type,caitype);
				}
			}
		}
		/**
		 * 接受列表物品指令
		 * @param input
		 */
		private void receiveList(GameDataInputStream input){
			int key;
			try {
				key=input.readInt();
				if(key==0){//拾取列表
					GameConfig.Check();
					if(rolemg.getObjectVec()!=null&&!rolemg.getObjectVec().isEmpty()){
						if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==ZHIWU){
							GameConfig.addsendNOP("植物尚未成熟!", 0, true);
							rolemg.clearSmoke();
							rolemg.role.setSAction(null);
							((CollectItem)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
						}else if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==CAIJI){
							rolemg.clearSmoke();
							rolemg.role.setSAction(null);
							((CollectItem)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
							GameConfig.addsendNOP("采集失败！", 0, true);
						}else if(((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()==BOX || ((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()== Map.BOX2
								|| ((ShowConnect)rolemg.getObjectVec().elementAt(0)).getType()== Map.BOX3){
							((BoxObject)rolemg.getObjectVec().elementAt(0)).setCaifailure(true);
						}else
							rolemg.role.setSAction(null);
					}
				}else{
					GameConfig.Check();
					if(valHash.containsKey(String.valueOf(objkey))){
						ShowConnect con=(ShowConnect)valHash.get(String.valueOf(objkey));
						GameManage.loadModule(new ItemFunctionList(rolemg,objkey,key,con,this));
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Encodes id as a four-byte int through GameDataOutputStream; write errors are ignored.
		 */
		private byte[] transOrder(int id){
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			GameDataOutputStream dos=new GameDataOutputStream(out);
			try {
				dos.writeInt(id);
			} catch (Exception e) {
			}
			return out.toByteArray();
		}
		
		/**
		 * Fills the window from cell1 starting at (row, col) and makes items from cellobj keyed
		 * "j,k,value" with pixel positions. Window columns past cell1's width wrap to its start
		 * and ignore col. Example: width 10, window column 12 reads column 2. moveMark ends one
		 * past the last column read, wrapped to 0.
		 */
		public void setCoverCell(short[][] cell1,short[][] cell2,short[][] cellobj,int row,int col){
			int length=cell1[0].length;
			for(byte j=0;j<blockrow;j++){
				for(byte k=0;k<blockcol;k++){
					if(block[j][k]==null){
						block[j][k]=new Block(j,k);
					}
					if(k<length){
						int r=j+row;
						int c=k+col;
						short cell=cell1[r][c];
						if(cell>0){
							block[j][k].fc1=cm.getLayout(cell);
						}
						moveMark=k;
						short item=cellobj[r][c];
						if(item>0){
							block[j][k].itemval=item;
							MapShell show=(MapShell) objManage.getObj(""+block[j][k].itemval);
							if(show==null){
								GameManage.System_Out_Println("null "+block[j][k].itemval);
							}
							String tkey=String.valueOf(j)+","+String.valueOf(k)+","+block[j][k].itemval;
							valHash.put(tkey, new innerObj(show,k,j,tkey,0));
							innerObj innerobj=(innerObj)valHash.get(tkey);
							innerobj.sx=innerobj.objcol*RECT_WIDTH;
							innerobj.sy=(innerobj.objrow+1)*RECT_HEIGHT;
						}
					}else{
						// 超出地图宽度的列从头循环取
						moveMark=(byte)(k-length);
						int r=j+row;
						short cell=cell1[r][moveMark];
						if(cell>0){
							block[j][k].fc1=cm.getLayout(cell);
						}
						block[j][k].fc1=cm.getLayout(cell1[r][moveMark]);
					}
				}
			}
			if(++moveMark>cell1[0].length-1){
				moveMark=0;
			}
			this.cell1=cell1;
			this.cell2=cell2;
			this.cellobj=cellobj;
		}
		
		/**
		 * Draws the window at (left, top) and creates a new innerObj for every item on each call;
		 * offsety shifts the items but not the blocks.
		 */
		public void render(Graphics g,int top,int left){
			for(byte j=0;j<blockrow;j++){
				for(byte k=0;k<blockcol;k++){
					block[j][k].paint(g,k*RECT_WIDTH+offsetx+left,j*RECT_HEIGHT+top);
					if(block[j][k].itemval!=0){
						String tkey=""+block[j][k].itemval;
						MapShell show=(MapShell) objManage.getObj(tkey);
						innerObj innerobj=new innerObj(show,k,j,tkey,0);
						innerobj.sx=innerobj.objcol*RECT_WIDTH+offsetx+left;
						innerobj.sy=innerobj.objrow*RECT_HEIGHT+offsety+top;
						drawobj.Add(innerobj);
					}
				}
			}
		}
		
		/**
		 * Draws one row higher than render and reuses the items setCoverCell stored under the same
		 * "j,k,value" keys.
		 */
		public void renderPreview(Graphics g){
			for(byte j=0;j<blockrow;j++){
				for(byte k=0;k<blockcol;k++){
					block[j][k].paint(g,k*RECT_WIDTH+offsetx,(j-1)*RECT_HEIGHT);
					if(block[j][k].itemval!=0){
						String tkey=String.valueOf(j)+","+String.valueOf(k)+","+block[j][k].itemval;
						drawobj.Add((innerObj)valHash.get(tkey));
					}
				}
			}
		}
		
		public void runPreview(){
			Enumeration e=objManage.gethashobj().elements();
			while(e.hasMoreElements())
				((MapShell)e.nextElement()).run();
		}
		
		/**
		 * Reply 90: type byte, key int, then the body, added straight into valHash with isUp true.
		 */
		public class MapItem implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(90);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {
				byte model_id;// model_id 如:标签、物品、对象
				int objectKey;// 标签编号
				GameDataInputStream  input=new GameDataInputStream(stream);
				try {
					model_id = input.readByte();
					objectKey = input.readInt();
					addMapObject(input, model_id, objectKey, true,false);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Reply 91, ignored for unknown keys. A matching "caijin" or "caijinchan" entry is flagged
		 * for deletion instead of removed. Boxes are opened and emptied but stay in valHash. Other
		 * entries are removed; outside the "caijin" branch a type-16 union is first moved to
		 * valHashDel and told to remove itself.
		 */
		public class DelMapItem implements  NetReply{
			
			@Override
			public String getKey() {
				return String.valueOf(91);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {
				GameDataInputStream input=new GameDataInputStream(stream);
				try {
					int removeKey=input.readInt();
					if(!valHash.containsKey(String.valueOf(removeKey)))
						return;
					if(valHash.containsKey("caijin")){
						if(removeKey==((CaiJin)valHash.get("caijin")).getcaikey()){
							((CaiJin)valHash.get("caijin")).setcaidel(true);
						}else{
							if(((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()==BOX || ((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()== Map.BOX2
									|| ((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()== Map.BOX3){
								((BoxObject)valHash.get(String.valueOf(removeKey))).OpenBox();
								((BoxObject)valHash.get(String.valueOf(removeKey))).ItemDel();
							}else{
								valHash.remove(String.valueOf(removeKey));
							}
						}
					}else if(valHash.containsKey("caijinchan")&&removeKey==((CaiJin)valHash.get("caijinchan")).getcaikey()){
								((CaiJin)valHash.get("caijinchan")).setcaidel(true);
						}else{
						if(((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()==BOX || ((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()== Map.BOX2
								|| ((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()== Map.BOX3){
							((BoxObject)valHash.get(String.valueOf(removeKey))).OpenBox();
							((BoxObject)valHash.get(String.valueOf(removeKey))).ItemDel();
						}else{
							if(((ShowConnect)valHash.get(String.valueOf(removeKey))).getType()==16){
								valHashDel.put(String.valueOf(removeKey), (UnionA)valHash.get(String.valueOf(removeKey)));
								((UnionA)valHash.get(String.valueOf(removeKey))).RemoveUnion();
							}
							valHash.remove(String.valueOf(removeKey));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		//拾取某地图对象
		public class PutOnItem implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(53);
			}
			@Override
			public void readData(ByteArrayInputStream stream){
				GameManage.System_Out_Println("拾取地图对象");
				int num;// 结果
				String objectName;
				num = stream.read();
				GameManage.System_Out_Println(num);
				GameConfig.Check();
				if (num == 0) {
					GameDataInputStream dis = new GameDataInputStream(stream);
					try {
						objectName = dis.readUTF();
						GameConfig.addsendNOP("取得" + objectName, 0, true);
					} catch (IOException e) {
					}
					
				}
			}
		}
		
		//地图对象列表
		public class Object_list implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(92);
			}
			@Override
			public void readData(ByteArrayInputStream stream){
				GameDataInputStream input=new GameDataInputStream(stream);
				receiveList(input);
			}
		}
		
		/**
		 * Reply 176: shows a notice when the result byte is positive.
		 */
		public class ChuanSong implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(176);
			}
			@Override
			public void readData(ByteArrayInputStream stream){
				int num=stream.read();
				if(num>0){
					GameConfig.addsendNOP("传送正在启动！", 0, true);
				}
			}
		}
		
		/**
		 * Reply 177, applied only to known keys. A plant is removed and re-read when a "caijinzhi"
		 * entry exists, otherwise it drops the "caijin" entries if it had one and is updated in
		 * place by addzhiwu. Any other type is removed and re-read from the same body.
		 */
		public class UpDataMapItem implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(177);
			}
			@Override
			public void readData(ByteArrayInputStream stream){
				byte objectType;// 标签类型
				int objectKey;// 标签编号
				GameDataInputStream dis = new GameDataInputStream(stream);
				try {
					objectType = dis.readByte();
					objectKey = dis.readInt();
					if(!valHash.containsKey(String.valueOf(objectKey)))
						return;
					if(valHash.containsKey(String.valueOf(objectKey))){
						if(objectType==ZHIWU){
							if(valHash.containsKey("caijinzhi")){
								valHash.remove(String.valueOf(objectKey));
								addMapObject(dis,objectType,objectKey, false,false);
							}else{
								if(((CollectItem)valHash.get(String.valueOf(objectKey))).getcaijin()!=null){
									valHash.remove("caijin");
									valHash.remove("caijinchan");
								}
								addzhiwu(dis,objectType,objectKey, false,false);
							}
						}else
							valHash.remove(String.valueOf(objectKey));
					}
					if(objectType!=ZHIWU)
						addMapObject(dis,objectType,objectKey, false,false);
				} catch (IOException e) {
					
				}
				
			}
		}
		
		/**
		 * Shows a message for result codes 1 to 7; any other code shows nothing.
		 */
		public class UnionSeal implements NetReply{
			
			@Override
			public String getKey() {
				return "";
			}

			@Override
			public void readData(ByteArrayInputStream stream){
				int res=stream.read();
				GameConfig.Check();
				switch(res){
				case 1:
					GameConfig.addsendNOP("对象不存在！", 0, true);
					break;
				case 2:
					GameConfig.addsendNOP("距离太远！", 0, true);
					break;
				case 3:
					GameConfig.addsendNOP("对象不是公会石！", 0, true);
					break;
				case 4:
					GameConfig.addsendNOP("没有封印的功能！", 0, true);
					break;
				case 5:
					GameConfig.addsendNOP("公会不存在！", 0, true);
					break;
				case 6:
					GameConfig.addsendNOP("不能封印自己公会！", 0, true);
					break;
				case 7:
					GameConfig.addsendNOP("该公会已经不存在！", 0, true);
					break;
				}
			}
			
		}
		
		/**
		 * Reply 19: saves the payload, prefixed with the map number, under the record name
		 * firstRadMapData reads, then parses it and sends message 23.
		 */
		public class RadMapData implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(19);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {
				GameDataInputStream dis=new GameDataInputStream(stream);
				byte[] data=null;
				try {
					data=dis.readByteArrayLarge();
					ByteArrayOutputStream outByte = new ByteArrayOutputStream();
					GameDataOutputStream OutputStream=new GameDataOutputStream(outByte);
					OutputStream.writeInt(MapManage.role.mapNO);
					OutputStream.writeByteArrayLarge(data);
					byte[] mapdata=outByte.toByteArray();
					Record.saveDate(MapManage.role.mapType==4?"TowerMap":"RadMap", mapdata, 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				dis= new GameDataInputStream(new ByteArrayInputStream(data));
				initRadMapData(dis);
				try {
					GameManage.net.sendData((byte)23);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
		/**
		 * Result 0 carries a type byte, a key and a body added with isUp true; result 1 shows a
		 * failure notice.
		 */
		public class CreateNewUnion implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(177);
			}

			@Override
			public void readData(ByteArrayInputStream stream) {
				GameDataInputStream dis=new GameDataInputStream(stream);
				try {
					byte result=dis.readByte();
					switch(result){
					case 0:
						int key;
						byte mkey=dis.readByte();
						key=dis.readInt();
						addMapObject(dis, mkey, key, true, false);
						break;
					case 1:
						GameConfig.addsendNOP("创建公会失败！", 0, true);
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	
		
		/**
		 * Half the screen size in cells, rounded down.
		 */
		public int getmiddlesw(){
			return screenCol>>1;
		}
		public int getmiddlesh(){
			return screenRow>>1;
		}
		public void del(int no,int row,int col,int c1,int c2,String ownname,int state,int state1,byte b,boolean isf){
		}
		
		
	}
