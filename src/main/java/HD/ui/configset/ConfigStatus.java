/*
 * Shows the settings screen: an upper menu of six icons and a lower menu of six icons, backed by
 * an int of bit flags that is fetched from and saved to the server with message 71. The
 * constructor only sends the query; the SystemReply answer stores the flags, keeps a copy and then
 * calls create to build both menus, so painting and input need that reply first. Closing leaves at
 * once when the flags are unchanged, and otherwise sends a save first.
 */
package HD.ui.configset;

import HD.tool.Config;
import HD.ui.configset.group1.ChongZhi;
import HD.ui.configset.group1.ConnectGM;
import HD.ui.configset.group1.GameHelp;
import HD.ui.configset.group1.MainMenu;
import HD.ui.configset.group1.MenuGift;
import HD.ui.configset.group1.ReturnCity;
import HD.ui.configset.group2.MenuFriend;
import HD.ui.configset.group2.MenuMusic;
import HD.ui.configset.group2.MenuPixel;
import HD.ui.configset.group2.MenuRocker;
import HD.ui.configset.group2.MenuTeam;
import HD.ui.configset.group2.MenuTrade;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

public class ConfigStatus extends JObject {
    public final static byte SYS_FRIEND = 1;
    public final static byte SYS_CHALLENGE = 2;
    public final static byte SYS_TRADING = 4;
    public final static byte SYS_TEAM = 5;

    protected static final byte SYS_CITY = 0;
    protected static final byte SYS_MAIN = 1;
    private ConfigManage list;
    private ConfigManage list2;   
    
    /**
     * First byte of each message 71 payload, echoed back so the reply tells a query from a save.
     */
    private final byte SYS_GETVALUE = 0;
    private final byte SYS_SETVALUE = 1;
    
    /**
     * Bit flags; CompairValue keeps the value last received so the close methods can see whether
     * anything changed.
     */
    private int SystemValue;
    private int CompairValue;
    private boolean isend;
    private boolean bool_send=true;
    private boolean finish;

   
    public ConfigStatus(int x,int y,int w,int h){
       list = new ConfigManage(x,y,w,h);
       // The lower menu starts at x 92 instead of the given x.
       list2 = new ConfigManage(92,y,w,h);
      // create does not run here; it waits for the query's reply.
      sendService(SYS_GETVALUE) ;
    }

    private void create(){
       list.add(new  ChongZhi(this,GameCanvas.width, list.getMiddleY(), 6));
       list.add(new  MenuGift(this,GameCanvas.width, list.getMiddleY(), 6));
       list.add(new  ConnectGM(GameCanvas.width,list.getMiddleY(),6));
      
       list.add(new  ReturnCity(this,GameCanvas.width, list.getMiddleY(), 6));
       list.add(new  MainMenu(GameCanvas.width, list.getMiddleY(), 6));
       
       if(GameActivity.getSDK().getChannelID()!=0)
		   Config.isOfficialChannel();
       list.add(new  GameHelp(this,GameCanvas.width, list.getMiddleY(), 6));
       list.init();
       // Six icons stay under add2's limit of seven, so list2 holds a single group, laid out by
       // init2.
       list2.add2(new  MenuMusic(0, list2.getMiddleY(), 6));
       GameActivity.getSDK().isPK();
       list2.add2(new  MenuTrade(this,0, list2.getMiddleY(), 6));
       list2.add2(new  MenuFriend(this,0, list2.getMiddleY(), 6));
       list2.add2(new  MenuTeam(this,0, list2.getMiddleY(), 6));
       list2.add2(new  MenuRocker(0, list2.getMiddleY(), 6));
       list2.add2(new  MenuPixel(0, list2.getMiddleY(), 6));
       list2.init2();
       
       initialization(x,y,list.getWidth(),list.getHeight()+list2.getHeight()+75,anchor) ;
    }
    
    private void sendService(byte type){
        ByteArrayOutputStream bop = null;
        GameDataOutputStream dop = null;
        try {
        	// The handler is registered before sending so the answer to either type is caught.
        	GameManage.net.addReply(new SystemReply());
        	if(type==SYS_GETVALUE)
              {
            	GameManage.net.sendData((byte)71, type);
              }
              else if(type==SYS_SETVALUE){
              	 bop = new ByteArrayOutputStream();
                 dop = new GameDataOutputStream(bop);
                 // A save carries the type byte followed by the 4-byte flag int; a query carries
                 // only the type byte.
                 dop.writeByte(type);
                 dop.writeInt(SystemValue);
                 GameManage.net.sendData((byte)71, bop.toByteArray());
                 dop.close();
                 bop.close();
              }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    public int getValue(int pos){
      // Returns the masked bit, not 0 or 1: with SystemValue 5 (binary 101), pos 2 gives 4 and pos
      // 1 gives 0.
      return (1<<pos)&SystemValue;
    }
    public void NullValue(int pos){
      // XOR would set a clear bit, so it is applied only when the bit is 1.
      if((SystemValue&(1<<pos))!=0)
        SystemValue^=(1<<pos);
    }
    public void setValue(int pos){
      SystemValue|=(1<<pos);
    }

    public boolean finish(){
      return finish;
    }

    public void paint(Graphics g) {
        // Both menus are placed again every frame, list at this object's top and list2 ten pixels
        // above its bottom.
        list.positionConfig(getLeft(),getTop(),20);
        list2.positionConfig(getLeft(),getBottom()-10,36);
        run();
        // Each menu is clipped to its own group bounds before drawing.
        g.setClip(list.getLeftgp(), list.getTopgp(), list.getWidthgp(), list.getHeightgp());
        list.paint(g);
        g.setClip(list2.getLeftgp(), list2.getTopgp(), list2.getWidthgp(),list2.getHeightgp() ); 
        list2.paint(g);
        Config.resetClip(g);
    }

    public void run(){
    	list.run();
    	list2.run();
    }

   public void pointerPressed(int x, int y) {
       list.pointerPressed(x, y);
       list2.pointerPressed(x, y);
    }
  
   public void pointerReleased(int x, int y) {
       list.pointerReleased(x, y);
       list2.pointerReleased(x, y);
   }
  
   public void pointerDragged(int x, int y){
	    list.DraggedA(x, y);
	    list2.DraggedA(x, y);
   }
   public void closeSend(){
	   if(!bool_send) return;
       // With unchanged flags the screen closes at once; otherwise it is locked, and SystemReply
       // unlocks and closes it when the save is answered.
       if(SystemValue==CompairValue){
           list.released();
           list2.released();
           GameManage.loadModule(null); 
           }
       else{
           Config.lockScreen();
           sendService(SYS_SETVALUE);
       }
   }
   public void closeReturnCity(){
	   if(!bool_send) return;
       if(SystemValue==CompairValue){
           list.released();
           list2.released();
           GameManage.loadModule(null); 
           }
       else{
       // The save is sent without waiting: the handler is removed and the screen closes straight
       // away.
       sendService(SYS_SETVALUE);
       GameManage.net.removeReply(String.valueOf(71));
       list.released();
       list2.released();
       GameManage.loadModule(null); 
       }
   }
    
   private  class SystemReply  implements NetReply{

  	 public String getKey() {
        
			// Matches the message number 71 used in sendService.
			return String.valueOf(71);
		}
		public void readData(ByteArrayInputStream dip) {
	       GameDataInputStream dipS = new GameDataInputStream(dip);
	       try{
	        byte type = dipS.readByte();//返回数据类型是查询还是设置
           switch(type){
            case SYS_GETVALUE:
              SystemValue=dipS.readInt();
              // Baseline for the change check in closeSend and closeReturnCity.
              CompairValue=SystemValue;
              create();
              break;
            case SYS_SETVALUE:
               Config.UnlockScreen();
               list.released();
               list2.released();
               GameManage.loadModule(null);
               break;
          }
             dipS.close();
             // Set after any fully read reply, including an unknown type; an exception leaves it
             // false.
             finish=true;
		  }catch(Exception e){
	     e.printStackTrace();
	    }
		 // Removed in every case, so each request handles one reply.
		 GameManage.net.removeReply(getKey());
	  }
  	
  }
}
