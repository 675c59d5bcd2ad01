/*
 * Shows a scrollable list of candidate role bars, slides it in from the right when entered, and
 * asks the server for a fresh random set when the list is pulled up past its end. run drives a
 * small state machine of ENTER, NORMAL and EXIT on each frame, and pointer presses and releases
 * are ignored while keyLocked is set. COM_ROLE_CREATEDATA (key 15) builds random roles from the
 * server's constellations and professions. It either replaces the list at once or stores the roles
 * in SelectData, and run applies them once the old bars have scrolled out. The back button is
 * wired to Event2.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.others.Mapping;
import A.others.PushModule;

import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;

import JObject.ImageObject;
import JObject.JListSon;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class ModuleSelect implements BeginModule {

	/**
	 * ENTER, NORMAL and EXIT are the values of state, and run checks state on every frame.
	 */
	private final static byte ENTER=1;
	
	private final static byte NORMAL=0;
	
	private final static byte EXIT=3;
	
	private boolean keyLocked;
	
	private JListSon roleSelList;
	
	/**
	 * Holds roles that have been received but not yet shown, waiting until the current bars have
	 * scrolled above the list top. It is null when nothing is pending.
	 */
	private RoleSelectData[] SelectData;
	
	private Begin begin;
	
	/**
	 * Pixels per frame that the previous module is moved left during the slide-in.
	 */
	private int speed;
	
	/**
	 * Rest position of the list. runEnter eases x back to initX.
	 */
	private int initX,initY;
	
	private int y,x;
	
	private int width,height;
	
	private byte state;
	
	private BeginModule previous;
	
	private PushModule pushModule;
	
	private JSlipC slip;

	private ImageObject background;
	
	private CString refreshContext;
	
	public ModuleSelect(Begin begin,RoleSelectData[] sD)
	{
		speed=80;
		this.begin=begin;
		// The first bar is built early to measure the list width, so sD must hold at least one
		// entry or an exception is thrown.
		RoleSelectBar role = new RoleSelectBar(begin, sD[0]);
		initX=(GameCanvas.width-role.getWidth())/2;
		x=initX;
		int show=0;
		if(Begin.isShowBottom)show=-45;
		// Centres a 449 px block in the space below an 88 px top bar, with 45 px taken off when
		// the bottom bar is shown. For a height of 720 with no bottom bar, h = 183 and initY = 91
		// + 88 = 179. If h/2 is 0 or less, the list starts at 88.
		int h=GameCanvas.height-88+show-449;
		if(h/2>0){
			initY=h/2+88;
			y=initY;	
		}
		else
		{
			initY=88;
			y=initY;
		}
		width=role.getWidth();
		// The viewport fits four bars with three 10 px gaps between them.
		height=role.getHeight()*4+10*3;
		roleSelList=new JListSon(x, y, width, height, 20);
		roleSelList.setDelay(10);
		roleSelList.addOption(role);
		for(int i=1;i<sD.length;i++){
			roleSelList.addOption(new RoleSelectBar(begin, sD[i]));
		}
		begin.getButtonBar().delButtonAll();
		Event2 e=new Event2(begin);		
		Back back=new Back();
		back.setEvent(e);
		// The buttons are placed at fixed offsets from the right edge of the screen, and resetSite
		// then re-lays out the bar.
		begin.getButtonBar().addButton(back, GameCanvas.width-322, 3);
		begin.getButtonBar().addButton(new Help(), GameCanvas.width-189, 3);
		begin.getButtonBar().resetSite();
		pushModule=new PushModule(begin, this);
		// The scroll indicator's track is 48 px shorter than the list.
		slip=new JSlipC(roleSelList.getHeight()-8*6);
		background=new ImageObject(ImageReader.getImage("strip11.png",5));
		refreshContext=new CString(Config.FONT_16, "松开手指即更新");
		// 16777215 is 0xFFFFFF, which is white.
		refreshContext.setInsideColor(16777215);
	}

	@Override
	public void enter(BeginModule previous) {
		this.previous=previous;
		if(previous!=null){
			previous.getX();
			previous.getWidth();
			int leftI=GameCanvas.width/3;
			// The list starts one third of the screen width to the right of the previous module's
			// right edge. runEnter then slides both to the left.
			setSite(previous.getX()+previous.getWidth()+GameCanvas.width/3, initY);
		}
		else
		{
			setSite(GameCanvas.width, initY);
		}
		// Input stays locked, both here and through the global Begin pointer lock, until runEnter
		// reaches initX.
		state=ENTER;
		keyLocked=true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}


	@Override
	public void run() {	
		switch (state) {
		case NORMAL:
			break;
		case ENTER:
			runEnter();
			break;
		case EXIT:
			runExit();
			break;
		}
		// Stored roles are applied only once the last bar's bottom is at or above the list top,
		// which means every old bar has scrolled out of view.
		if(SelectData!=null){
			if(roleSelList.lastElement().getBottom()<=roleSelList.getTop()){
				resetData2(SelectData);
				roleSelList.setSonSelect(2);
				SelectData=null;
			}
		}
	}

	@Override
	public void paint(Graphics g) {
		if(!roleSelList.isEmpty()){
			roleSelList.paint(g);
			slip.position(roleSelList.getRight()+8, roleSelList.getMiddleY(),6);
			slip.updataradio(roleSelList.getTop(),roleSelList.firstElement().getTop(),roleSelList.getTotalHeight(), roleSelList.getHeight(), roleSelList.getMoveHeight());
			slip.paint(g);
		}
		// While the list is dragged, the refresh hint is drawn 64 px below the last bar and
		// clipped to the list area. The clip is reset afterwards so that later drawing is not cut
		// off.
		if(!roleSelList.isEmpty())
		{
			if(roleSelList.isDragged()){
				JObject last=roleSelList.lastElement();
				g.setClip(roleSelList.getLeft(), roleSelList.getTop(),roleSelList.getWidth(),roleSelList.getHeight());
				background.position(roleSelList.getMiddleX(), last.getBottom()+64,3);
				background.paint(g);
				refreshContext.position(background.getMiddleX(), background.getMiddleY(), 3);
				refreshContext.paint(g);
				Config.resetClip(g);
			}
		}
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(keyLocked)
		{
			return ;
		}
		if(roleSelList.collideWish(x, y)){
			roleSelList.pointerPressed(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if(keyLocked)
		{
			return ;
		}
		roleSelList.pointerReleased(x, y);
		// A release counts as a pull-to-refresh when the last bar ends more than 64 px above the
		// list bottom. For a list bottom of 600, a last bar bottom of 530 triggers it, because 530
		// < 536.
		if(roleSelList.lastElement().getBottom()<roleSelList.getBottom()-64)
		{
			roleSelList.setwillsend(true);
			roleSelList.setSonSelect(1);
			sendData();
		}
		else
		{
			// Each bar checks its own hit in event. A release beyond the drag height, as reported
			// by overDraggedHeight, opens no bar. The cast holds because only RoleSelectBar
			// options are ever added.
			for(int i=0;i<roleSelList.size();i++)
			{
				RoleSelectBar role=(RoleSelectBar)roleSelList.elementAt(i);
				
				if(!roleSelList.overDraggedHeight(y))
				{
					role.event(x, y);
				}
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		roleSelList.pointerDragged(x, y);
		if(roleSelList.isDragged()){
			slip.startTime();
		}
	}

	
	private void runEnter()
	{
		if(previous!=null)
		{
			previous.moveX(-speed);
		}
		// Each frame the previous module moves left by speed and x steps toward initX through
		// Tool.wave. At initX the previous module is removed and input is unlocked.
		x=Tool.wave(initX, x, 2);
		roleSelList.position(x, y, 20);		
		if(x==initX)
		{
			begin.delModule(previous);
			state=NORMAL;
			keyLocked=false;
			Begin.setPointerLocked(false);
		}
	}
	
	private void runExit()
	{
		// Once exit has started, pushModule drives the outgoing animation on each frame.
		if(pushModule!=null)
		{
			pushModule.run();
		}
	}
	
	@Override
	public void exit() {
		keyLocked=true;
		// The pushed module is placed at the right screen edge before the EXIT frames begin.
		pushModule.setX(GameCanvas.width);
		state=EXIT;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void moveX(int distance) {
		x+=distance;
		roleSelList.position(x, y, 20);
	}

	@Override
	public void setSite(int x, int y) {
		this.x=x;
		this.y=y;
		roleSelList.position(x, y, 20);
	}

	/**
	 * Rebuilds the list with addOption. It is used when new roles arrive without a pending pull
	 * update.
	 */
	private void resetData(RoleSelectData[]rD)
	{
		roleSelList.removeAllElements();
		roleSelList.setDelay(10);
		for(int j=0;j<rD.length;j++){
			roleSelList.addOption(new RoleSelectBar(begin, rD[j]));
		}
	}
	
	/**
	 * Rebuilds the list with addOption2. It is used on the pull-to-refresh path, right away or
	 * later from run.
	 */
	private void resetData2(RoleSelectData[]rD)
	{
		roleSelList.removeAllElements();
		roleSelList.setDelay(10);
		for(int j=0;j<rD.length;j++){
			roleSelList.addOption2(new RoleSelectBar(begin, rD[j]));
		}
	}

	/**
	 * Plays the click sound, requests a new role set under key 15, and resets the scroll
	 * indicator.
	 */
	public void sendData()
	{
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		COM_ROLE_CREATEDATA com_Role_CreateData = new COM_ROLE_CREATEDATA();
		com_Role_CreateData.sendCreateData();
		slip.reset();
	}
	
	/**
	 * Requests random role data with command 15 and turns the reply into RoleSelectData entries.
	 */
	public class COM_ROLE_CREATEDATA implements NetReply
	{
		private boolean isLocked;
		
		@Override
		public String getKey() 
		{
			return String.valueOf(15);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			isLocked = false;
			Config.UnlockScreen();
			GameDataInputStream dis = new GameDataInputStream(bais);
			try 
			{
				// The reply is a count byte followed by that many constellation records, then a
				// count byte followed by that many profession bytes. A negative count throws and
				// is caught below.
				byte sign = dis.readByte();
				Constellation[] constellation = new Constellation[sign];
				for(int i=0;i<sign;i++)
				{
					constellation[i] = new Constellation(dis);
				}
				byte professNum = dis.readByte();
				byte[] profess = new byte[professNum];
				for(int i=0;i<professNum;i++)
				{
					profess[i] = dis.readByte();
				}
				RoleSelectData[] selectData = new RoleSelectData[professNum];
				for(int i=0;i<professNum;i++)
				{
					selectData[i] = new RoleSelectData();
				}
				// Each role gets a random constellation, a random look value from
				// Tool.getRandom(1, 8) with matching hair from Mapping.clothHair, and a random
				// profession from the received list. Its stats and next-exp come from the chosen
				// constellation.
				for(int i=0;i<professNum;i++)
				{
					int cons = Tool.getRandom(0,sign-1);
					int actionData[]={1,Tool.getRandom(1,8),0,0,0,0,0};
					actionData[2] = Mapping.clothHair(actionData[1]);
					selectData[i].setActionData(actionData);
					selectData[i].setProfess(profess[Tool.getRandom(0, professNum-1)]);
					selectData[i].setConstellation(constellation[cons].serial);
					selectData[i].setStrength(constellation[cons].strength);
					selectData[i].setPhysique(constellation[cons].physique);
					selectData[i].setIntellect(constellation[cons].intellect);
					selectData[i].setWisdom(constellation[cons].wisdom);
					selectData[i].setAgility(constellation[cons].agility);
					selectData[i].setLuck(constellation[cons].luck);
					selectData[i].setNextExp(constellation[cons].nextExp);
				}
				SelectData=null;
				// When a pull update is pending, the roles are shown now if the old bars are
				// already out of view, and otherwise they are stored for run. Without a pending
				// update the list is replaced at once.
				if(roleSelList.iswillupdata())
				{
					if(roleSelList.lastElement().getBottom()<=roleSelList.getTop()){
						resetData2(selectData);
						roleSelList.setSonSelect(2);
					}
					else
					{
						SelectData=selectData;
					}
					
				}
					else{
					resetData(selectData);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			// The handler is removed whether parsing succeeded or failed.
			GameManage.net.removeReply(getKey());
		}
		
		public void sendCreateData()
		{
			isLocked = true;
			// The screen is locked until readData unlocks it, or until the send fails.
			Config.lockScreen("");
			try {
				// Registering comes before sending so that the reply has a receiver. The request
				// carries only the command byte. On IOException the lock, the flag and the
				// registration are all undone.
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 15);
			} catch (IOException e) {
				e.printStackTrace();
				isLocked = false;
				Config.UnlockScreen();
				GameManage.net.removeReply(getKey());
			}
		}
		/**
		 * Fields are read in stream order: a byte serial, six shorts of stats, then an int for
		 * next-exp. Reordering the reads would misparse every following record.
		 */
		private class Constellation
		{
			byte serial;
			
			short strength;
			
			short physique;
			
			short intellect;
			
			short wisdom;
			
			short agility;
			
			short luck;
			
			int nextExp;
			
			Constellation(GameDataInputStream dis) throws IOException
			{
				serial = dis.readByte();
				strength = dis.readShort();
				physique = dis.readShort();
				intellect = dis.readShort();
				wisdom = dis.readShort();
				agility = dis.readShort();
				luck = dis.readShort();
				nextExp = dis.readInt();
			}
		}
	}
}
