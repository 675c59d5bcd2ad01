/*
 * Runs one battle scene. The constructor lays out 20 standing slots centred on the screen and
 * builds a Role for each role record. Each role goes into the role table and the draw and update
 * lists. It then points the camera at the centre of the layout and creates a script factory that
 * shares those same lists. Each frame, run() ticks every runnable object and advances only the
 * script at the head of the queue, while paint() draws the background, depth-sorts the roles into
 * an off-screen image and draws that image scaled. playScript() turns incoming stream data into
 * scripts at once or holds it in a cache, and clean() releases everything at the end.
 */
package battle;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.tool.ImageReader;

import Object.ObjectManage;

import action.Action;

import dalteTec.DalteTec;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.script.Script;
import battle.script.Script38;
import battle.script.Script43;

import engineModule.GameCanvas;

import torleNia.ImageManage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import mathPack.Triangle;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameView;

public class Battle{

 public int ObjectW,ObjectH;//'世界'的长宽
 /**
  * Screen offset where the scaled buffer lands; set by Bufferposition and passed to every UnBig
  * painter.
  */
 public int standx;
 public int standy;
 /**
  * When true, roles are filtered by their died type before registration, and incoming script
  * streams are never cached.
  */
 private boolean isGZ;
 /**
  * Scales and centres buffimg when it is drawn to the screen; gbuffer draws into buffimg.
  */
 private Matrix matrix;
 private Image buffimg;
 private Graphics gbuffer;
 /**
  * vecSortShow is drawn in getSortY order, vecSortTmp is scratch space rebuilt on every paint, and
  * vecUnSortShow is drawn afterwards in insertion order.
  */
 private Vector vecSortShow,vecSortTmp,vecUnSortShow;
 /**
  * vecRun is ticked on every run(), vecScript is a queue whose head alone runs, and vecCache holds
  * deferred input streams.
  */
 private Vector vecRun,vecScript,vecCache;
 public Hashtable htRole;//人物表
 public ScriptCreate scriptCreate;
 private DamageShow damageShow;
 private BattleCam battleCam;
 
 public static int scriptnum = 0;
 public static int verpermnum = 0;
 public static int supernnum = 0;
 public static int scriptno=0;
 /**
  * absize holds the expected role count from the init data and abhtsize the count actually
  * registered in htRole; both are cast to byte.
  */
 public static byte abhtsize = 0;
 public static byte absize = 0;
 public static int vecScriptRunnum=0;
 /**
  * Static overlay list painted straight onto the screen after the scaled buffer, so it is not
  * scaled by matrix; clean() empties it.
  */
 public static Vector vecUnBigShow = new Vector();
 
 /**
  * Static diagnostic log. The constructor and initRole append to it without a null check, so it
  * must be set before a Battle is built.
  */
 public static StringBuffer buffer = null;
 //人物站位坐标
 private int[][] site;
 private BattleBeiJing battlebeijing; 

 public Battle(BattleInitData battledata,boolean isGZ){
  this.isGZ=isGZ;
  vecSortShow = new Vector();
  vecSortTmp = new Vector();
  vecUnSortShow = new Vector();
  vecRun = new Vector();
  vecScript = new Vector();
  vecCache = new Vector();
  htRole= new Hashtable();
  damageShow = new DamageShow();
  //处理人物站位坐标
  initSite();
  // Must follow initSite: it shifts the raw slot coordinates into screen space, and Middle and
  // initRole read the shifted values later.
  RolePosition();
  // The site ID chooses the background image in BattleBeiJing.
  byte withaddition=battledata.getSiteID();
  battledata.getKeyFirstCam();
  battledata.getPlayerAmount();
  battleCam=new BattleCam();
  //处理战斗背景地图
  battlebeijing=new BattleBeiJing(withaddition);
  Role role=null;
  //处理人物
  BattleRoleData[] tmparray=battledata.getBattleRoleDataArray();
  buffer.append(" roledata "+tmparray.length);
  // Records are processed in array order. initRole catches its own exceptions and reports them, so
  // one bad record does not stop the loop.
  for(byte i=0;i<tmparray.length;i++){
   buffer.append(" 设置 数据"+i);
   initRole(tmparray[i]);
  }
  
  //参战类型为2的人物生成名字
  java.util.Enumeration enumbb = htRole.elements();
  // Names are created only after every role is registered, and only for engagement type 2.
  while(enumbb.hasMoreElements()){
   role = (Role)enumbb.nextElement();
   if(role.getTypeEngage()==2){
    role.createPlayerName();
   }
  }
  absize = 0;
  abhtsize = 0;
  absize = (byte) battledata.getabinnum1();
  abhtsize = (byte) htRole.size();
  // If the registered count differs from the expected one, two packets with id -49 are sent: tag 3
  // with both counts, then tag 4 with the log text. A mismatch happens, for example, when two
  // records share a code, because the second replaces the first in htRole (expected 4, registered
  // 3).
  if(battledata.getabinnum1()!=htRole.size()){
   ByteArrayOutputStream baos = new ByteArrayOutputStream();
   GameDataOutputStream gos = new GameDataOutputStream(baos);
   try {
    gos.writeByte(3);
    gos.writeByte((byte)battledata.getabinnum1());
    gos.writeByte((byte)htRole.size());
    byte[] b = baos.toByteArray();
 	GameManage.net.sendData((byte)-49, b);
 	baos.close();
 	gos.close();	   
} catch (Exception e) {
  e.printStackTrace();
}
  }
  if(battledata.getabinnum1()!=htRole.size()){
   ByteArrayOutputStream baos = new ByteArrayOutputStream();
   GameDataOutputStream gos = new GameDataOutputStream(baos);
   try {
    gos.writeByte(4);
    if(buffer!=null){
     gos.writeUTF(buffer.toString());
    }
    byte[] b = baos.toByteArray();
 	GameManage.net.sendData((byte)-49, b);
 	baos.close();
 	gos.close();	   
} catch (Exception e) {
  e.printStackTrace();
}
  }
  // Middle is the bounding box of the shifted slots; the camera centres on it.
  ShowConnect centre=this.new Middle(site);
  battleCam.setConnect(centre);
  // ScriptCreate receives the same vectors and role table, so the scripts it builds change exactly
  // what run() and paint() use.
  scriptCreate=new ScriptCreate(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,damageShow);
  
  // The camera offsets are static, so they are reset here to stop a previous battle's view from
  // carrying over.
  BattleCam.viewX=0;
  BattleCam.viewY=0;
  
  // Runs last so the matrix uses the current GameView scale factors.
  Bufferposition();
 }

 /**
  * Nulls every list, the camera and the script factory, so run(), paint() and playScript() cannot
  * be used on this instance afterwards.
  */
 public void clean(){
  try{
   
  //清除 battlebeijing
  battlebeijing.clear();
  
  damageShow.clear();
  damageShow=null;
  
  Action.imageControl.clear();
  if(DalteTec.imgcontrol != null){
	  DalteTec.imgcontrol.clear();
  }
  ImageReader.removeLibrary((byte)12);

  ImageReader.removeLibrary((byte)23);
  buffimg = null;
  gbuffer = null;
  matrix = null;
  
  vecSortShow.removeAllElements();
  vecSortShow= null;
  vecSortTmp.removeAllElements();
  vecSortTmp= null;
  vecUnSortShow.removeAllElements();
  vecUnSortShow= null;
  vecRun.removeAllElements();
  vecRun= null;
  vecScript.removeAllElements();
  vecScript= null;
  vecCache.removeAllElements();
  vecCache= null;
  htRole.clear();
  htRole= null;
  scriptCreate= null;
  battleCam = null;
  vecUnBigShow.removeAllElements();
  System.gc();
  }catch (Exception ex) {
	  ex.printStackTrace();
  }
 }
 
 
 /**
  * True when no script is queued.
  */
 public boolean scriptIsEmpty(){
  return vecScript.isEmpty();
 }
 /**
  * Draw order gives the layering: the background goes directly on g, then roles are drawn into the
  * full-screen buffer, then the buffer is drawn through the scale-and-centre matrix, and overlays
  * are drawn last on top.
  */
 public void paint(Graphics g){
  //BattleBeiJing背景画布
  drawBackground(g);
  //人物画布
  drawObject(gbuffer,0,0);
  g.drawImage(buffimg, matrix);
  gbuffer.createBitmap();
  for (int i = 0; i < vecUnBigShow.size(); i++) {
   UnBigConnect bc=(UnBigConnect) vecUnBigShow.elementAt(i);
   bc.paintUnBig(g,standx,standy,GameView.battlecofX,GameView.battlecofY);
  }
 }

 /**
  * 绘制背景
  * g 画布
  * 
  * */
 private void drawBackground(Graphics g){
  // Anchor 3 is Graphics.HCENTER|VCENTER, so the background is centred on the screen middle.
  battlebeijing.position(GameCanvas.width>>1,GameCanvas.height>>1,3);
  battlebeijing.paint(g);
 }

 /**
  * 演戏对象
  * g 画布
  * x画布偏移X轴
  * y画布偏移Y轴
  * */
 private void drawObject(Graphics g,int x,int y){
  // Sorted objects come first, so unsorted objects and damage numbers always appear above them.
  paintSortObject(g,x,y);
  int size=vecUnSortShow.size();
  for(int i=0;i<size;i++){
   ((ShowConnect)vecUnSortShow.elementAt(i)).paint(g,BattleCam.viewX+x,BattleCam.viewY+y);
  }
  damageShow.paint(g,x+BattleCam.viewX,y+BattleCam.viewY);
 }
 
 /**
  * vecRun is copied into an array first, so a RunConnect can add or remove entries during its
  * run() without upsetting this loop. Tick errors are only printed, while script errors are
  * reported through sendex.
  */
 public void run(){
  try{
   int size=vecRun.size();
   RunConnect[] array=new RunConnect[size];
   vecRun.copyInto(array);
   for(int i=0;i<size;i++){
    array[i].run();
   }
  }catch (Exception e) {
	  e.printStackTrace();
  }
  try{
   // Only the head script runs. scriptno mirrors its number, or 0 when the queue is empty.
   if(!vecScript.isEmpty()){
    scriptno = ((Script)vecScript.elementAt(0)).getScriptNo();
    ((Script)vecScript.elementAt(0)).run();
   }else{
    scriptno=0;
   }
  }catch (Exception e) {
   sendex(e);
  }
  
 }
 /**
  * 创建新的镜头对象
  * @param site
  * @param objectManage
  */
 private void initMap(byte site,ObjectManage objectManage){
  battleCam=new BattleCam();
 }
 
 //根据文件名和index获取字节数组
 public ByteArrayInputStream getByteArray(String name,int index) throws IOException{
  GameDataInputStream gdis = new GameDataInputStream(GameManage.getResourceAsStream(name));
  try{
  int size = gdis.readByte() & 255;
  if(index<=size-1){
   gdis.skip(index<<2);
   gdis.skip(gdis.readInt());   
   return new ByteArrayInputStream(gdis.readByteArray());
  }else {
   return null;
  }
  }finally{
   gdis.close();
  }
 }

 /****************
  * 根据屏幕大小调整站位坐标
  ****************/
 private void RolePosition(){
  // Layout size from the raw slots: width runs from slot 8's x to slot 11's x plus 16, and height
  // from slot 0's y to slot 19's y plus 39.
  int tempsummx=((this.site[11][0]+16-this.site[8][0]));//宽
  int tempsummy=(this.site[19][1]-this.site[0][1]+26+13);//高
  //建立battleBuffer 大小
  buffimg=Image.createImage(GameCanvas.width, GameCanvas.height,Bitmap.Config.ARGB_8888);
  gbuffer = buffimg.getGraphics();
  // widx moves slot 8 to the left edge of a centred box. For example, with an 800 screen, a width
  // of 300 and slot 8 at x -120: widx = 250 + 120 = 370, so slot 8 ends at 250, then 258 after the
  // extra 8 below.
  int widx=(GameCanvas.width-tempsummx)/2-this.site[8][0];
  int widy=(GameCanvas.height-tempsummy)/2;
  // The first pair of loops shifts slots 0-9 and 10-19 by the centring offset. The second pair
  // adds a fixed margin of 8 in x and 39 in y to every slot.
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+b])[0]+=widx;
    (this.site[i*2+b])[1]+=widy;
   }
  }
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+10+b])[0]+=widx;
    (this.site[i*2+10+b])[1]+=widy;
   }
  }
  
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+b])[0]+=8;
    (this.site[i*2+b])[1]+=13+26;
   }
  }
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+10+b])[0]+=8;
    (this.site[i*2+10+b])[1]+=13+26;
   }
  }
 }
 
 /**
  * The buffer is scaled by battlecofX/Y and then translated by half the size lost, so it stays
  * centred. For example, a width of 800 at scale 0.9 gives w_x = (800 - 720) / 2 = 40, which is
  * also stored, truncated, in standx.
  */
 private void Bufferposition(){
  float scalex_0=GameView.battlecofX;
  float scaley_0=GameView.battlecofY;
  matrix = new Matrix();
  matrix.postScale(GameView.battlecofX, GameView.battlecofY);
  float w_x=(GameCanvas.width-GameCanvas.width*scalex_0)/2;
  float w_y=(GameCanvas.height-GameCanvas.height*scaley_0)/2;
  standx=(int) w_x;
  standy=(int) w_y;
  matrix.postTranslate(w_x, w_y);
  
 }
 
 /**
  * Builds 20 slots: 0-9 for the blue side and 10-19 for the red side. Each side has 5 rows i of 2
  * columns b, stored at index i*2+b; initRole reads slot siteNumber-1. The column step comes from
  * Triangle cos/sin of (24,70) and the row step from (37,50), with the row's x step subtracted.
  * The red side's origin is offset by Triangle cos/sin of (24,220).
  */
 private void initSite(){
  int[] siG0={24,70};
  int[] siG1={37,50};
  int w_xs=0;
  int w_ys=0;
  // Equivalent to new int[20][2].
  this.site=(int[][])Array.newInstance(int.class,new int[]{20,2});
  //蓝方
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+b])[0]=w_xs+b*Triangle.cos(siG0[0], siG0[1])-i*Triangle.cos(siG1[0], siG1[1]) ;
    (this.site[i*2+b])[1]=w_ys+b*Triangle.sin(siG0[0], siG0[1])+i*Triangle.sin(siG1[0], siG1[1]);
   }
  }
  w_xs+=Triangle.cos(24, 220);
  w_ys+=Triangle.sin(24, 220);
  //红方
  for(int i=0;i<5;i++){
   for(int b=0;b<2;b++){
    (this.site[i*2+10+b])[0]=w_xs+b*Triangle.cos(siG0[0], siG0[1])-i*Triangle.cos(siG1[0], siG1[1]) ;
    (this.site[i*2+10+b])[1]=w_ys+b*Triangle.sin(siG0[0], siG0[1])+i*Triangle.sin(siG1[0], siG1[1]);
   }
  }
 }
 
 
 /**
  * 处理人物信息
  */
 private void initRole(BattleRoleData data){
	 Role role; 
	 try{
		 buffer.append(" roledata.getBody() "+data.getBody());
		 buffer.append(" 加入前人物表数量A "+htRole.size());
		// Bodies 7 to 58 inclusive get a RoleG, and all others a plain Role. Both are placed at
		// slot siteNumber-1 with the shadow image from library 22.
		if(data.getBody()>=7&&data.getBody()<=58){
		   role=new RoleG(data.getActionData(),data.getIdentity(),data.getSiteNumber(), site[data.getSiteNumber()-1][0],site[data.getSiteNumber()-1][1], data.getType(),ImageReader.getImage("yingzi.png", (byte)22),data.getName(),data.getShenfen(),htRole,data.getSkillNo(),(byte)data.getReincarnationLevel(),data.getNpcNo());
		  }else{
		   role=new Role(data.getActionData(),data.getIdentity(),data.getSiteNumber(), site[data.getSiteNumber()-1][0],site[data.getSiteNumber()-1][1], data.getType(),ImageReader.getImage("yingzi.png", (byte)22),data.getName(),data.getShenfen(),htRole,data.getSkillNo(),(byte)data.getReincarnationLevel(),data.getNpcNo());
		  }
		
		  // NPC numbers 14301-14306, plus the ten listed in the switch, get setFang(true).
		  if(data.getNpcNo()>14300&&data.getNpcNo()<14307){
		   role.setFang(true);
		  }else{
		   switch(data.getNpcNo()){
		   case 16601:
		   case 16602:
		   case 16603:
		   case 16604:
		   case 16605:
		   case 16611:
		   case 16612:
		   case 16613:
		   case 16614:
		   case 16615:
		    role.setFang(true);
		    break;
		   }
		  }
		  buffer.append(" 进度1 ");

		  role.addAct(data.getAct());
		  role.setAct(data.getAct());
		  role.setSiteDirect(data.getDirect());
		  role.setHp(data.getHp());
		  role.setMp(data.getMp());
		  role.setHpMax(data.getHpMax());
		  role.setMpMax(data.getMpMax());
		  // The temporary HP and MP start equal to the current values.
		  role.setTmpHP(data.getHp());
		  role.setTmpMP(data.getMp());
		  role.setLevel(data.getLevel());
		  role.setKey(data.getCode());
		  role.setJob(data.getJob());
		  role.setTypeEngage(data.getTypeEngage());
		  role.setPartner(data.getPartnerCode());
		  role.setEvolutionLevel(data.getStarLev());
		  buffer.append(" 进度2 ");
		  // Effect states 22-25 each attach their state effect with the same (8,-22) offset and
		  // the value 3. Any other value attaches none.
		  switch(data.getEffectState()){
		  case 22:
		   StateDu shinuEffect=new StateDu();
		   role.setEffectCorrectX(8);
		   role.setEffectCorrectY(-22);
		   role.setEffectState(shinuEffect,(byte)3);
		   break;
		  case 23:
		   StateShui shuiEffect=new StateShui();
		   role.setEffectCorrectX(8);
		   role.setEffectCorrectY(-22);
		   role.setEffectState(shuiEffect, (byte)3);
		   break;
		  case 24:
		   StateShiHua shihuaEffect=new StateShiHua();
		   role.setEffectCorrectX(8);
		   role.setEffectCorrectY(-22);
		   role.setEffectState(shihuaEffect, (byte)3);
		   break;
		  case 25:
		   StateLuan luanEffect=new StateLuan();
		   role.setEffectCorrectX(8);
		   role.setEffectCorrectY(-22);
		   role.setEffectState(luanEffect, (byte)3);
		   break;
		  }
		  buffer.append(" 进度3 ");
		  role.setRace(data.getRace());
		  role.setNpcNo(data.getNpcNo());
		  role.setStarlev(data.getStarLev());
		  buffer.append(" 进度4 ");
		  buffer.append(" isGZ "+isGZ);
		  // In this mode, type 0 roles are shown and ticked unless they are dead with died type 2.
		  // Other types are shown and ticked only while alive.
		  if(isGZ){
		   if(data.getType() == 0) {
		     if(!data.isDied()){
		      vecSortShow.addElement(role);
		      vecRun.addElement(role);
		     } else if(data.getDiedType()!=2){
		      vecSortShow.addElement(role);
		      vecRun.addElement(role);
		     }
		    }else{
		     if(!data.isDied()){
		      vecSortShow.addElement(role);
		      vecRun.addElement(role);
		     }
		    }
		 //处理真正死亡但攻击方还没处理死亡的人物
		   if(data.isDied()){
		    role.addAct(role.getDied());
			role.setAct(role.getDied());		  
		   }
		   if(data.getDiedType()!=2){
		    htRole.put(String.valueOf(data.getCode()),role);
		   }
		  }else{
		   // In this mode, type 0 is always shown and other types only while alive. Every role is
		   // stored, keyed by its code string, so a repeated code replaces the earlier role.
		   if(data.getType() == 0) {
		    vecSortShow.addElement(role);
		    vecRun.addElement(role);
		   }else{
		    if(!data.isDied()){
		     vecSortShow.addElement(role);
		     vecRun.addElement(role);
		    }
		   }
		 buffer.append(" 进度5 ");
		  htRole.put(String.valueOf(data.getCode()),role);
		  buffer.append(" 加入后人物表数量B "+htRole.size());
		  }
		  // Runs for every role, whether or not it was added to the lists.
		  role.setIsDied(data.isDied());
		  role.initBossEffect();
	 }catch (Exception ex) {
		  sendex(ex);
		 }
 }
 
 /**
  * 按getSortY排序后绘制vecSortShow中的对象
  * @param g
  * @param p1
  * @param p2
  */
 private void paintSortObject(Graphics g,int p1,int p2){
  vecSortTmp.removeAllElements();
  if(!vecSortShow.isEmpty()){
   vecSortTmp.addElement(vecSortShow.elementAt(0));
  }
  ShowConnect sc;
  for(int i=1;i<vecSortShow.size();i++){
   sc=(ShowConnect)vecSortShow.elementAt(i);
   int top = 0;
   int bottom = vecSortTmp.size()-1;
   int middle = 0;
   int al=0;
   while(top<=bottom){
    middle = (top+bottom)>>1;
    ShowConnect sc2=(ShowConnect)vecSortTmp.elementAt(middle);
    if(sc.getSortY()<sc2.getSortY()){
     al=1;
     bottom = middle-1;
    }else{
     al=0;
     top = middle+1;
    }
   }
   if(al==1){
    vecSortTmp.insertElementAt(vecSortShow.elementAt(i),middle);
   }else{
    vecSortTmp.insertElementAt(vecSortShow.elementAt(i),middle+1);
   }
  }
  Enumeration e =vecSortTmp.elements();
  while(e.hasMoreElements()){
   ((ShowConnect)e.nextElement()).paint(g,BattleCam.viewX+p1,BattleCam.viewY+p2);
  }
 }

 /**
  * The stream is built into scripts at once if the queue is empty, if the last queued script's
  * orderType is -9, or if isGZ is set; otherwise it is cached. Cached streams are replayed first,
  * so arrival order is kept.
  */
 public void playScript(GameDataInputStream gdis){
   if(vecScript.isEmpty()){
    parseCache();
    scriptCreate.createScript(gdis);
   }else{
    if(((Script)vecScript.lastElement()).orderType==-9){
     parseCache();
     scriptCreate.createScript(gdis);
    }else{
     if(!isGZ){
      vecCache.addElement(gdis);
     }else{
      parseCache();
      scriptCreate.createScript(gdis);
     }
    }
   }
 }
 /**
  * Each cached stream is built and then played out synchronously by calling run() until the queue
  * empties, with no painting in between. This loop also drains scripts that were already queued.
  * Damage numbers are reset after each stream.
  */
 public void parseCache(){
  GameDataInputStream gdis;
  for(int i = 0;i<vecCache.size();i++){
   gdis = (GameDataInputStream)vecCache.elementAt(i);
   scriptCreate.createScript(gdis);
   while(!vecScript.isEmpty()){
    this.run();
   }
   damageShow.reset();
  }
  vecCache.removeAllElements();
 }
 
 /**
  * Passes -9, the same orderType value that playScript checks, so streams that arrive after this
  * script is queued are built right away.
  */
 public void offLine(int code){
  ImageManage imageManage=ImageReader.getImageManage((byte)22);
  vecScript.addElement(new Script38(vecScript,htRole,vecRun,vecSortShow,vecUnSortShow,battleCam,imageManage,code,(byte)-9));
 }
 
 public void levelUp(int level){
  ImageManage imageManage=ImageReader.getImageManage((byte)22);
  vecScript.addElement(new Script43(vecScript,htRole,vecUnSortShow,battleCam,imageManage,level,(byte)0));
 }
 /**
  * Packet id -49 contains: tag 1, the exception string, the message or "null", a frame count, and
  * then one string per stack frame. Errors while sending are only printed.
  */
 public static void sendex(Exception ex){
 	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
 	   GameDataOutputStream gos = new GameDataOutputStream(baos);
 	   try {
 		gos.writeByte(1);
 		gos.writeUTF(ex.toString());
 		if(ex.getMessage() != null)
 		{
 			gos.writeUTF(ex.getMessage());
 		}
 		else
 		{
 			gos.writeUTF("null");
 		}
 		StackTraceElement[] staArr = ex.getStackTrace();
 		gos.writeInt(staArr.length);
 		for(int i=0;i<staArr.length;i++)
 		{
 			gos.writeUTF(staArr[i].toString());
 		}
 		byte[] b = baos.toByteArray();
     	GameManage.net.sendData((byte)-49, b);
     	baos.close();
     	gos.close();	   
	} catch (Exception e) {
	  e.printStackTrace();
	}
 }
 
 /**
  * 站位区域的中心点,供镜头定位
  */ 
 private class Middle implements ShowConnect{
  	
  //站位区域的边界
   int minx;
   int miny;
   int maxx;
   int maxy;
   public Middle(int[][] site){
    minx=minx(site);
    miny=miny(site);
    maxx=maxx(site);
    maxy=maxy(site);
   }
   
   @Override
   public int getCenterX() {
 	   return minx+((maxx-minx)>>1);
  }

  /**
   * Same as getCenterX, but the left edge is moved in by 24 first.
   */
  public int getCenterX2(){
  return (24+minx)+(((maxx-(24+minx))>>1));
  }

  @Override
  public int getCenterY() {
   return miny+((maxy-miny)>>1);
  }

  @Override
  public int getSortY(){
   return 0;
  }

  @Override
  public void paint(Graphics g, int x, int y) {
  }
  private int minx(int[][] site){
   int min=Integer.MAX_VALUE;
   for(int i=0;i<site.length;i++){
    int j=site[i][0];
    if(j<min){
     min=j;
    }
   }
   return min;
  }
  
  private int miny(int[][] site){
   int min=Integer.MAX_VALUE;
   for(int i=0;i<site.length;i++){
    int j=site[i][1];
    if(j<min){
     min=j;
    }
   }
   return min;
  }
  
  private int maxx(int[][] site){
   int max=0;
   for(int i=0;i<site.length;i++){
    int j=site[i][0];
    if(j>max){
     max=j;
    }
   }
   return max;
  }
  
  private int maxy(int[][] site){
   int max=0;
   for(int i=0;i<site.length;i++){
    int j=site[i][1];
    if(j>max){
     max=j;
    }
   }
   return max;
  }
 }
 private float adjustCof(float f,float max){
  return f*max; 
 }
 /**
  * Returns max unless i*f*max falls below min, in which case it returns min/(i*f). For example,
  * i=2, f=0.5, max=0.8, min=1 gives 0.8<1, so 1.
  */
 private float adjustCof(float f,float max,int i,int min){
  float temp=i*f;
  return temp*max<min?min/temp:max; 
 }
 
}
