/*
 * Builds the career screen shown inside a FigureScreen, with two tabs: professions (job list, job
 * description, talent allocation, job change and deletion) and associate professions (profession
 * list, skill bonuses, recipe list). Each reset() rebuilds the panels. Each data holder registers
 * a NetReply and sends its request from its constructor, and its reply fills fields and sets a
 * finish flag. paint() calls logic() every frame; once every flag is set, logic() runs init() one
 * time to fill the panels. Replies to job change, talent allocation and deletion call reset()
 * again, and local data files supply recipes, job texts and recipe lists.
 */
package HD.screen.figure.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Material;
import HD.data.instance.Recipe;
import HD.data.instance.Skill;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.layout.Layout;
import HD.layout.Page;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.connect.ConfirmAndCancelEventConnect;
import HD.screen.connect.Screen;
import HD.screen.figure.playerstatus.JobHeadTitle;
import HD.screen.figure.playerstatus.TitleLv;
import HD.screen.item.screen.BaseScreen;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.FormulaProductItemInfo;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.PROFESSION;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainInfoScreen;
import HD.ui.object.button.JButton;
import HD.ui.object.lv.LevelC;
import HD.ui.object.lv.LevelF;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;
import JObject.SwitchObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;
import other.LineRectStrip;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * finish() reports allfinish, which turns true only after every request sent by the latest reset()
 * has been answered and init() has filled the panels.
 */
public class TransferScreen extends JObject implements Screen{

	private Image title;
	private ProfessionArea profeessionArea;
	private AssociateArea associateArea;
	private StateArea stateArea;
	private MenuTitle menuTitle;
	/**
	 * Recipes from formula.dat, keyed by the decimal string of the recipe id. The table is loaded
	 * once in the constructor and kept across resets. The recipe-list reply marks entries active
	 * here, and RecipeList looks rows up here.
	 */
	private Hashtable<String, Recipe> recipes;
	
	private PrestigeState prestigeState;
	private AlreadyRecipeListData alreadyRecipeListData;
	
	/**
	 * Chooses which tab's area is painted and receives pointer events; false means the profession
	 * area. Only the MenuTitle buttons change it, and reset() leaves it as it is.
	 */
	private boolean isAssociate;
	private boolean allfinish;
	private FigureScreen fs;
	public TransferScreen(FigureScreen fs,int x,int y,int w,int h,int anchor){
		initialization(x, y, w, h, anchor);
		this.fs=fs;
		title=getImage("screen_title_career_larger.png", 5);
		menuTitle=new MenuTitle();
		// recipes must be loaded before reset(), because the reply requested by
		// AlreadyRecipeListData looks ids up in this table.
		recipes=getRecipe();
		reset();
	}
	
	@Override
	public boolean finish() {
		return allfinish;
	}
	/**
	 * Starts a fresh load. Every data holder and area is recreated, and their constructors send
	 * five requests: prestige, recipe list, job list, talent points and associate professions.
	 * Calling this from a reply handler therefore refreshes every panel from the server. allfinish
	 * goes back to false so that logic() runs init() again when the new replies arrive. MenuTitle
	 * and the chosen tab are kept.
	 */
	private void reset(){
		fs.reload();
		allfinish=false;
		stateArea=new StateArea();
		prestigeState=new PrestigeState();
		alreadyRecipeListData=new AlreadyRecipeListData();
		profeessionArea=new ProfessionArea();
		associateArea=new AssociateArea();
	}
	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		menuTitle.position(getLeft()+32, getTop()+106, 20);
		menuTitle.paint(g);
		if(isAssociate){
			associateArea.position(getLeft(), getTop(), 20);
			associateArea.paint(g);
		}else{
			profeessionArea.position(getLeft(), getTop(), 20);
			profeessionArea.paint(g);
		}
		stateArea.position(getLeft()+288, getTop()+92, 36);
		stateArea.paint(g);
		logic();
	}
	/**
	 * Reads fields that only the replies fill (the job list, the associate list and the prestige
	 * counters), so it may run only after logic() has seen every finish flag.
	 */
	private void init(){
		profeessionArea.init();
		associateArea.init();
		
		stateArea.setPluralism(prestigeState.professAmount, prestigeState.professLimit);
		stateArea.setGuard(prestigeState.battlemercenaryAmount, prestigeState.battlemercenaryLimit);
		stateArea.setPrestige(prestigeState.prestige);
	}
	/**
	 * Checks the job-list and talent flags through profeessionArea, the associate flag through
	 * associateArea, and the prestige and recipe-list flags directly. When all five are set it
	 * runs init() and sets allfinish, so init() is not repeated before the next reset(). Most
	 * replies set their flag only after a complete parse, so a failed parse keeps init() from
	 * running for that load.
	 */
	private void logic() {
		if(!allfinish){
			if(profeessionArea != null && profeessionArea.finish()){
				if(associateArea != null && associateArea.finish()){
					if(prestigeState != null && prestigeState.finish){
						if(alreadyRecipeListData != null && alreadyRecipeListData.finish){
							init();
							allfinish = true;
						}
					}
				}
			}
		}
	}
	@Override
	public void pointerPressed(int x, int y) {
		if(menuTitle.collideWish(x, y)){
			menuTitle.pointerPressed(x, y);
			return;
		}
		if(isAssociate){
			associateArea.pointerPressed(x, y);
		}else{
			profeessionArea.pointerPressed(x,y);
		}
	}
	@Override
	public void pointerReleased(int x, int y) {
		if(menuTitle.collideWish(x, y)){
			menuTitle.pointerReleased(x, y);
			return;
		}
		if(isAssociate){
			associateArea.pointerReleased(x, y);
		}else{
			profeessionArea.pointerReleased(x, y);
		}
	}
	@Override
	public void pointerDragged(int x, int y) {
		if(menuTitle.collideWish(x, y)){
			menuTitle.pointerDragged(x, y);
			return;
		}
		if(isAssociate){
			associateArea.pointerDragged(x, y);
		}else{
			profeessionArea.pointerDragged(x, y);
		}
	}
	/**
	 * Reads formula.dat as follows: a short count, then for each recipe a short id, a UTF name and
	 * a byte material count. Each material has a byte type, a byte id read unsigned (so -56
	 * becomes 200), an int value, a UTF name, an int icon and an int amount. Then come the
	 * product's UTF name, int icon code, int amount and UTF explanation. Any exception is printed,
	 * and the recipes read before it are returned.
	 */
	public Hashtable<String, Recipe> getRecipe(){
		Hashtable<String, Recipe> table=new Hashtable<String, Recipe>();
		try{
			InputStream in=GameManage.getLocalResourceAsStream("formula.dat");
			GameDataInputStream dataInputStream=new GameDataInputStream(in);
			short total=dataInputStream.readShort();
			for(int i=0;i<total;i++){
				Recipe recipe=new Recipe();
				recipe.setId(dataInputStream.readShort());
				recipe.setName(dataInputStream.readUTF());
				byte size=dataInputStream.readByte();
				Material[] materials=new Material[size];
				for(int j=0;j<size;j++){
					materials[j]=new Material();
					materials[j].setType(dataInputStream.readByte());
					materials[j].setId(dataInputStream.readByte()&0xff);
					materials[j].setValue(dataInputStream.readInt());
					materials[j].setName(dataInputStream.readUTF());
					materials[j].setIcon(dataInputStream.readInt());
					materials[j].setAmount(dataInputStream.readInt());
				}
				recipe.setMaterials(materials);
				Prop product=recipe.getProduct();
				product.setName(dataInputStream.readUTF());
				product.setIconCode(dataInputStream.readInt());
				product.setAmounts(dataInputStream.readInt());
				product.setExplain(dataInputStream.readUTF());
				// Keys use String.valueOf on the id, so recipe 886 is stored under "886", matching
				// the lookups in the replies and in RecipeList.
				table.put(String.valueOf(recipe.getId()), recipe);
			}
			in.close();
			dataInputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return table;
	}
	/**
	 * Sends command 95 and, from the reply, marks each listed recipe active in the shared recipes
	 * table. logic() polls finish.
	 */
	private class AlreadyRecipeListData{
		public boolean finish;
		public AlreadyRecipeListData(){
			try{
				GameManage.net.addReply(new AlreadyRecipeListReply());
				GameManage.net.sendData((byte)95);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		private class AlreadyRecipeListReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(95);
			}
			@Override
			public void readData(ByteArrayInputStream in) {
				// removeReply runs before the try block, so this handler is deregistered even when
				// parsing throws. The other replies in this screen follow the same pattern.
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream dataInputStream=new GameDataInputStream(in);
					// Each entry holds a byte stored as value1, a byte stored as value2 and a
					// short recipe id. Ids that formula.dat lacks are only logged. Entries are
					// only switched on here, and recipes is not rebuilt on reset, so a recipe
					// stays active once it has been marked.
					int total=dataInputStream.readShort();
					for(int i=0;i<total;i++){
						byte albumId=dataInputStream.readByte();
						byte one=dataInputStream.readByte();
						short id=dataInputStream.readShort();
						Recipe o=recipes.get(String.valueOf(id));
						if(o!=null){
							o.setValue1(albumId);
							o.setValue2(one);
							o.setActive(true);
						}else{
							System.out.println(getClass().toString()+" 配方编号：["+id+"]不存在");
						}
					}
					dataInputStream.close();
					finish=true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Holds the counters that StateArea shows. The request is sent as byte -35, and the reply is
	 * registered under key 221, which is that byte read unsigned (256 - 35 = 221).
	 */
	private class PrestigeState{
		public boolean finish;
		public int professAmount;
		public int professLimit;
		
		public int battlemercenaryAmount;
		public int battlemercenaryLimit;
		
		public int prestige;
		public PrestigeState(){
			try{
				GameManage.net.addReply(new PrestigeStateReply());
				GameManage.net.sendData((byte)-35);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		private class PrestigeStateReply implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(221);
			}
			@Override
			public void readData(ByteArrayInputStream in) {
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream dataInputStream=new GameDataInputStream(in);
					// Reply layout: four signed bytes (profession amount, profession limit, battle
					// mercenary amount, battle mercenary limit), then an int prestige value.
					// finish is set only after all five values are read.
					professAmount=dataInputStream.readByte();
					professLimit=dataInputStream.readByte();
					
					battlemercenaryAmount=dataInputStream.readByte();
					battlemercenaryLimit=dataInputStream.readByte();
					
					prestige=dataInputStream.readInt();
					dataInputStream.close();
					finish=true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
	}
	/**
	 * A 432 by 24 strip with three groups of icon, word and number. The numbers show placeholders
	 * until init() passes the PrestigeState values to the setters.
	 */
	private class StateArea extends JObject{
		
		private ImageObject icon_pluralism;
		private ImageObject icon_guard;
		private ImageObject icon_prestige;
		
		private ImageObject word_pluralism;
		private ImageObject word_guard;
		private ImageObject word_prestige;
		
		private NumberC nPluralism;
		private NumberC nGuard;
		private NumberC nPrestige;
		public StateArea(){
			initialization(x, y, 432, 24, anchor);
			icon_pluralism=new ImageObject(getImage("icon_state_pluralism.png", 6));
			icon_guard=new ImageObject(getImage("icon_state_guard.png", 6));
			icon_prestige=new ImageObject(getImage("prestige.png", 9));
			
			word_pluralism=new ImageObject(getImage("word_state_pluralism.png", 7));
			word_guard=new ImageObject(getImage("word_state_guard.png", 7));
			word_prestige=new ImageObject(getImage("word_state_prestige.png", 7));
			
			nPluralism=new NumberC("--/--");
			nGuard=new NumberC("--/--");
			nPrestige=new NumberC("0");
		}
		/**
		 * Formats the pair as amount/limit; for example, 2 and 3 give "2/3".
		 */
		public void setPluralism(int amount,int limit){
			nPluralism.setNumber(amount+"/"+limit);
		}
		public void setGuard(int amount,int limit){
			nGuard.setNumber(amount+"/"+limit);
		}
		public void setPrestige(int prestige){
			nPrestige.setNumber(String.valueOf(prestige));
		}
		@Override
		public void paint(Graphics g) {
			icon_pluralism.position(getLeft(), getMiddleY(), 6);
			icon_pluralism.paint(g);
			word_pluralism.position(icon_pluralism.getRight()+4, icon_pluralism.getMiddleY(), 6);
			word_pluralism.paint(g);
			nPluralism.position(word_pluralism.getRight()+8, word_pluralism.getMiddleY(), 6);
			nPluralism.paint(g);
			
			// Each group starts 144 px to the right of the previous group's icon, so the spacing
			// is fixed whatever widths the words and numbers take.
			icon_guard.position(icon_pluralism.getLeft()+144, getMiddleY(), 6);
			icon_guard.paint(g);
			word_guard.position(icon_guard.getRight()+4, icon_guard.getMiddleY(), 6);
			word_guard.paint(g);
			nGuard.position(word_guard.getRight()+8, word_guard.getMiddleY(), 6);
			nGuard.paint(g);
			
			icon_prestige.position(icon_guard.getLeft()+144, getMiddleY(), 6);
			icon_prestige.paint(g);
			word_prestige.position(icon_prestige.getRight()+4, icon_prestige.getMiddleY(), 6);
			word_prestige.paint(g);
			nPrestige.position(word_prestige.getRight()+8, word_prestige.getMiddleY(), 6);
			nPrestige.paint(g);
		}
	}
	/**
	 * Profession tab. Its data comes from the two requests that refresh() sends: TransferData for
	 * the job list and TalentData for unspent talent points. While jobPoint is null the job list
	 * is drawn and takes input. Once a job's talent panel opens, jobPoint takes the list's place,
	 * and JobExplain stays beside either one.
	 */
	private class ProfessionArea extends JObject{
		private TransferList joblist;
		private JobExplain jobExplain;
		private JobPoint jobPoint;
		private TalentData talentData;
		private TransferData transferData;
		public ProfessionArea(){
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(), anchor);
			refresh();
		}
		/**
		 * Runs from TransferScreen.init after both replies are in. It fills the list, which lights
		 * the first job placed, and then shows that job's description.
		 */
		private void init(){
			joblist.professCreate(transferData);
			checkJobInfo(joblist.getActivitydJob());
		}
		
		private void checkJobInfo(ProfessData data) {
			jobExplain.init(data);
		}
		/**
		 * Opens the talent panel for a job. If a panel is already open it is kept, so repeated
		 * taps cannot replace an allocation in progress.
		 */
		private void jobPointEvent(ProfessData prof, int state) {
			if (jobPoint == null) {
				jobPoint = new JobPoint(prof, state);
			}
		}
		/**
		 * Replaces every child and closes any open talent panel. New TransferData and TalentData
		 * objects send fresh requests from their constructors.
		 */
		public void refresh(){
			jobPoint=null;
			joblist=new TransferList();
			jobExplain=new JobExplain();
			
			transferData=new TransferData();
			talentData=new TalentData();
		}
		public boolean finish(){
			if(transferData!=null&&transferData.finish){
				if(talentData!=null&&talentData.finish){
					return true;
				}
			}
			return false;
		}
		@Override
		public void paint(Graphics g) {
			if(jobPoint==null){
				joblist.position(menuTitle.getRight(), getTop()+98, 20);
				joblist.paint(g);
			}else{
				jobPoint.position(menuTitle.getRight()+8, getTop()+106, 20);
				jobPoint.paint(g);
			}
			jobExplain.position(getRight()-32, getTop()+106, 24);
			jobExplain.paint(g);
		}

		
		@Override
		public void pointerPressed(int x, int y) {
			if(jobPoint!=null&&jobPoint.collideWish(x, y)){
				jobPoint.pointerPressed(x, y);
			}else{
				if(this.joblist.collideWish(x, y)){
					this.joblist.pointerPressed(x, y);
				}else if(this.jobExplain.collideWish(x, y)){
					this.jobExplain.pointerPressed(x, y);
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			if(jobPoint!=null){
				jobPoint.pointerReleased(x, y);
			}else{
				this.joblist.pointerReleased(x, y);
			}
			this.jobExplain.pointerReleased(x, y);
		}

		@Override
		public void pointerDragged(int x, int y) {
			if(jobPoint!=null){
				jobPoint.pointerDragged(x, y);
			}else{
				this.joblist.pointerDragged(x, y);
			}
			this.jobExplain.pointerDragged(x, y);
		}
		/**
		 * Fetches the number of unspent talent points with command -89 and sub-byte 0. The reply
		 * key 167 is -89 read unsigned. The allocation and delete replies below use the same key,
		 * and each checks that the leading byte echoes its own sub-command (0, 1, 2 or 3).
		 */
		private class TalentData{
			public int point;
			public boolean finish;
			public TalentData(){
				try{
					GameManage.net.addReply(new TalentReply());
					GameManage.net.sendData((byte)-89, (byte)0);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			private class TalentReply implements NetReply{
				@Override
				public String getKey() {
					return String.valueOf(167);
				}
				@Override
				public void readData(ByteArrayInputStream in) {
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream dataInputStream=new GameDataInputStream(in);
						// point is read only when the leading byte is 0. Any other value leaves it
						// at 0 but still sets finish, so loading completes with no points to
						// spend.
						byte type=dataInputStream.readByte();
						if(type==0){
							point=dataInputStream.readInt();
						}
						finish=true;
						dataInputStream.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * Talent allocation panel for one job. point starts as a copy of talentData.point and
		 * serves as a working budget: each accepted tap on the selected block spends one, and
		 * nothing is sent before ConfirmBtn. The amount spent is talentData.point - point.
		 */
		private class JobPoint extends JObject{
			private Job job;
			private int point;
			private ImageObject bg;
			private ImageObject line;
			
			private JobHeadTitle title;
			private TitleLv level;
			
			private TalentArea talentArea;
			private TalentPoint talentPoint;
			private Vector btns;
			public JobPoint(ProfessData data,int state){
				initialization(x, y, 400, 344, anchor);
				job=data.job;
				point=talentData.point;
				Image img=new ViewFrame(getImage("rect5.png", 5), getWidth(), getHeight()-24).getImage();
				bg=new ImageObject(img);
				line=new ImageObject(getImage("line13.png", 5));
				
				title=new JobHeadTitle(job.getId());
				level=new TitleLv(job.getLevel());
				
				talentArea=new TalentArea(data, data.job.getLevel(), getWidth()-48, bg.getHeight()-96);
				talentPoint=new TalentPoint();
				btns=new Vector();
				// Buttons are laid out right to left in insertion order, 96 px apart, so CloseBtn
				// sits rightmost. Only an activated job gets ConfirmBtn, so other jobs can be
				// previewed but not allocated.
				btns.addElement(new CloseBtn());
				if(state==ACTIVATION_OK){
					btns.addElement(new ConfirmBtn());
				}
			}
			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getBottom(), 33);
				bg.paint(g);
				talentPoint.position(bg.getRight()-128, bg.getTop()+2, 33);
				talentPoint.paint(g);
				
				title.position(bg.getLeft()+8, bg.getTop()+10, 36);
				title.paint(g);
				level.position(bg.getLeft()+32, bg.getTop()+40, 6);
				level.paint(g);
				line.position(bg.getMiddleX(), level.getBottom()+16, 17);
				line.paint(g);
				
				talentArea.position(bg.getMiddleX(), bg.getBottom()-16, 33);
				talentArea.paint(g);
				
				for(int i=0;i<btns.size();i++){
					JButton btn=(JButton)btns.elementAt(i);
					btn.position(bg.getRight()-16-i*96, bg.getTop()+8, 24);
					btn.paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int x, int y) {
				if(talentArea.collideWish(x, y)){
					talentArea.pointerPressed(x, y);
				}
				for(int i=0;i<btns.size();i++){
					JButton btn=(JButton)btns.elementAt(i);
					if(btn.collideWish(x, y)){
						btn.push(true);
						break;
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				talentArea.pointerReleased(x, y);
				for(int i=0;i<btns.size();i++){
					JButton btn=(JButton)btns.elementAt(i);
					if(btn.ispush()&&btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
			}
			

			@Override
			public void pointerDragged(int x, int y) {
				talentArea.pointerDragged(x, y);
			}

			private class CloseBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_return.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					if(point<talentData.point){
						GameManage.loadModule(new TalentCancelScreen());
					}else{
						jobPoint = null;
					}
				}
				private class TalentCancelScreen extends RequestScreen{
					public TalentCancelScreen(){
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}
					@Override
					protected void confirm() {
						GameManage.remove(this);
						jobPoint = null;
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					@Override
					protected String getContext() {
						return "是否取消之前所分配的点数？";
					}
					
				}
			}
			private class ConfirmBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_confirm.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(point<talentData.point){
						GameManage.loadModule(new TalentConfirmScreen());
					}else{
						jobPoint = null;
					}
				}
				private class TalentConfirmScreen extends RequestScreen{

					public TalentConfirmScreen(){
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}
					@Override
					protected void confirm() {
						GameManage.remove(this);
						try{
							GameManage.net.addReply(new UpTalentPointReply());
							ByteArrayOutputStream bo=new ByteArrayOutputStream();
							GameDataOutputStream dataOutputStream=new GameDataOutputStream(bo);
							dataOutputStream.writeByte(1);
							dataOutputStream.writeByte(JobPoint.this.job.getId());
							dataOutputStream.writeInt(talentData.point-JobPoint.this.point);
							byte[] b=bo.toByteArray();
							bo.close();
							dataOutputStream.close();
							GameManage.net.sendData((byte)-89,b);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					@Override
					protected String getContext() {
						return "是否确认分配之前的所有点数？";
					}
					
				}
				private class UpTalentPointReply implements NetReply{

					@Override
					public String getKey() {
						return String.valueOf(167);
					}

					@Override
					public void readData(ByteArrayInputStream in) {
						GameManage.net.removeReply(getKey());
						try{
							GameDataInputStream dataInputStream=new GameDataInputStream(in);
							if(dataInputStream.readByte()==1){
								switch (dataInputStream.readByte()) {
								case 0:
									TransferScreen.this.reset();
									MessageBox.getInstance().sendMessage("操作成功！");
									break;
								case 1:
									MessageBox.getInstance().sendMessage("没有该职业");
									break;
								case 2:
									MessageBox.getInstance().sendMessage("点数不足");
									break;
								case 3:
									MessageBox.getInstance().sendMessage("超过最大等级");
									break;
								
								default:
									MessageBox.getInstance().sendMessage("分配职业点发生未知错误");
								}
								
							}
							dataInputStream.close();
						}catch(Exception e){
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}
					
				}
			}
			/**
			 * Shows JobPoint.point. The number is set again on every paint, so it follows each
			 * spent point without extra calls.
			 */
			private class TalentPoint extends JObject{
				private ImageObject bg;
				private ImageObject word;
				private NumberC point;
				public TalentPoint(){
					bg=new ImageObject(getImage("strip5.png", 5));
					word=new ImageObject(getImage("word_jobpoint.png", 7));
					point=new NumberC();
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				@Override
				public void paint(Graphics g) {
					bg.position(getMiddleX(), getMiddleY(), 3);
					bg.paint(g);
					word.position(getLeft()+80, getMiddleY(), 6);
					word.paint(g);
					point.setNumber(String.valueOf(JobPoint.this.point), getRight()-80, getMiddleY(), 10);
					point.paint(g);
				}
				
			}
			/**
			 * Grid with one block per skill of the job's PROFESSION, in the order getSkill returns
			 * them. Each block covers the job levels between the previous skill's study level and
			 * its own. total keeps that order so the next block can be found after one fills. lock
			 * is true for a job that is not activated, and the layout then ignores taps.
			 */
			private class TalentArea extends JObject{
				private int level;
				private TalentLayout layout;
				private TalentBlock selected;
				private boolean lock;
				private Vector total;
				public TalentArea(ProfessData data,int level,int w,int h){
					initialization(x, y, w, h, anchor);
					this.level=level;
					layout=new TalentLayout(getWidth(), getHeight()-8);
					layout.setPointDelay(16);
					total=new Vector();
					create(data);
				}
				public TalentBlock getSelected(){
					return this.selected;
				}
				public void setSelected(TalentBlock block){
					this.selected=block;
				}
				/**
				 * Example with study levels 5, 10 and 20 and job level 12. Block 1 gets limit 5
				 * and fill 5, so it is active. Block 2 gets limit 10-5=5 and fill min(5, 12-5)=5,
				 * so it is also active. Block 3 gets limit 20-10=10 and fill min(10, 12-10)=2, and
				 * it shows 2/10. Block 3 is selected because its level is above 12 while the
				 * previous one is not.
				 */
				private void create(ProfessData data){
					PROFESSION p=new PROFESSION(data.job.getId());
					Vector skills=p.getSkill();
					if(!skills.isEmpty()){
						Skill previous=null;
						for(int i=0;i<skills.size();i++){
							Skill current=(Skill)skills.elementAt(i);
							TalentBlock block=new TalentBlock(current);
							total.addElement(block);
							int fill=0;
							int limit=0;
							// On the first pass previous is set to the first element, which is
							// current itself. So limit is that skill's study level and fill is
							// how many of those levels the current job level already covers.
							if(previous==null){
								previous=(Skill)skills.firstElement();
								limit=previous.getStudyLevel();
								fill=Math.min(previous.getStudyLevel(), this.level);
								if(previous.getStudyLevel()>this.level){
									this.setSelected(block);
								}
							}else{
								limit=current.getStudyLevel()-previous.getStudyLevel();
								// fill fits the job level into this block's range. It is 0 when
								// the job level has not reached the previous skill's level, and it
								// equals limit once the job level reaches this skill's level.
								fill=Math.min(limit, Math.max(0, this.level-previous.getStudyLevel()));
								
								// Selection needs this skill above the job level and the previous
								// one at or below it. With ascending study levels exactly one
								// block is selected, unless the job level reaches the last skill,
								// in which case none is.
								if(current.getStudyLevel()>this.level){
									if(previous.getStudyLevel()<=this.level){
										this.setSelected(block);
									}
								}
								previous=current;
							}
							// For a job that is not activated, every block shows its starting
							// level through lock(limit) and the area is locked. Otherwise, a block
							// fully covered by the job level is active, and a partly covered one
							// goes through setPoint.
							if(data.state!=ACTIVATION_OK){
								block.lock(limit);
								lock=true;
							}else{
								if(fill<limit){
									block.setPoint(fill, limit);
								}else{
									block.active();
								}
							}
							add(block);
						}
					}
				}
				/**
				 * Blocks go into a page that is not yet full. The first page is created when none
				 * exists, and a new page with the same grid arguments is appended when every page
				 * reports full, so blocks fill pages in order.
				 */
				private void add(TalentBlock block){
					Vector pages=layout.getPages();
					if(pages.isEmpty()){
						layout.addPage(new Page(layout.getWidth(), layout.getHeight(),4,2,104,88));
					}
					boolean add=true;
					for(int p=0;p<pages.size();p++){
						Page page=(Page)pages.elementAt(p);
						if(!page.isfull()){
							page.addElement(block);
							add=false;
						}
					}
					if(add){
						Page page=new Page(layout.getWidth(), layout.getHeight(),4,2,104,88);
						page.addElement(block);
						layout.addPage(page);
					}
				}
				@Override
				public void paint(Graphics g) {
					layout.position(getMiddleX(), getBottom()-8, 33);
					layout.paint(g);
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					if(layout.collideWish(x, y)){
						layout.pointerPressed(x, y);
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					layout.pointerReleased(x, y);
				}

				@Override
				public void pointerDragged(int x, int y) {
					layout.pointerDragged(x, y);
				}
				private class TalentLayout extends Layout{

					public TalentLayout(int w, int h) {
						super(w, h);
					}

					@Override
					protected void event(int x, int y) {
						// In a locked area a tap only unpushes the block it hit and changes
						// nothing else.
						if(TalentArea.this.lock){
							TalentBlock o=(TalentBlock)getActElement(x, y);
							if(o!=null){o.push(false);}
							return;
						}
						TalentBlock selected=TalentArea.this.getSelected();
						if(selected!=null){
							TalentBlock o=(TalentBlock)getActElement(x, y);
							if(selected==o){
								if(!selected.hasActive()&&JobPoint.this.point>0){
									JobPoint.this.point--;
									selected.upPoint();
									if(selected.hasActive()){
										int index=TalentArea.this.total.indexOf(selected);
										if(index>-1){
											if(++index<TalentArea.this.total.size()){
												TalentBlock _block=(TalentBlock)TalentArea.this.total.elementAt(index);
												TalentArea.this.setSelected(_block);
												// The block after a filled one was built with fill
												// 0, so this switches its label from its starting
												// level to a count. For example, a block covering
												// levels 20 to 30 changes from "Lv.20" to "0/10".
												_block.unlock(_block.getPoint(), _block.getLimit());
											}
										}
									}
									JobPoint.this.level.set(JobPoint.this.job.getLevel()+talentData.point-JobPoint.this.point);
								}
							}
							if(o!=null){o.push(false);}
						}
					}
					
				}
				private class TalentName extends JObject{
					private Font font;
					private int color;
					private int delay;
					private Vector context;
					public TalentName(String context,int w){
						font=Config.FONT_14;
						color=16777215;
						delay=2;
						this.context=new Vector();
						if(context.indexOf(43)!=-1){
							int index=context.indexOf(43);
							this.context.addElement(context.substring(0, index));
							this.context.addElement(context.substring(index));
						}else{
							char[] c=context.toCharArray();
							String cs="";
							int width=0;
							for(int i=0;i<c.length;i++){
								width+=font.charWidth(c[i]);
								if(width<w){
									cs+=c[i];
									if(i==c.length-1){
										this.context.addElement(cs);
									}
								}else{
									cs+=c[i];
									this.context.addElement(cs);
									cs="";
									width=0;
								}
							}
						}
						// Height is lines × (font height + 2) - 2. paint uses the same 2-pixel
						// gap, written as a literal.
						initialization(x, y, w, this.context.size()*(font.getHeight()+delay)-delay, anchor);
					}
					public void setColor(int color){
						this.color=color;
					}
					@Override
					public void paint(Graphics g) {
						g.setColor(color);
						g.setFont(font);
						for(int i=0;i<this.context.size();i++){
							g.drawString((String)this.context.elementAt(i), getMiddleX(),getTop()+ (i*(font.getHeight()+2)), 17);
						}
						g.setFont(GameCanvas.font);
					}
					
				}
				/**
				 * Label states: lock() shows the starting level, or "--/--" for the first block.
				 * setPoint shows progress, or the starting level for an unselected block with no
				 * points. unlock shows point/max. active() shows the activated text and switches
				 * to the "on" background.
				 */
				private class TalentBlock extends Component{
					private Skill skl;
					private ImageObject on;
					private ImageObject off;
					private TalentName name;
					private CString state;
					
					private boolean active;
					private int point;
					private int limit;
					public TalentBlock(Skill skl){
						initialization(x, y, 76, 96, anchor);
						this.skl=skl;
						on=new ImageObject(getImage("talent_bg_on.png", 5));
						off=new ImageObject(getImage("talent_bg_off.png", 5));
						name=new TalentName(skl.getName(), 40);
					}
					/**
					 * Adds one point up to limit, and reaching limit activates the block. When
					 * point already equals limit the call changes nothing.
					 */
					public void upPoint(){
						if(this.point<this.limit){
							point++;
							if(point==limit){
								this.active();
							}else{
								this.setPoint(point, limit);
							}
						}
					}
					public int getPoint(){
						return this.point;
					}
					public int getLimit(){
						return this.limit;
					}
					/**
					 * heightLimit is the block's range size, so studyLevel - heightLimit is the
					 * previous skill's study level; for example, 10 - 5 = 5 gives "Lv.5". The
					 * first block's range equals its own level, which gives 0 and the "--/--"
					 * label.
					 */
					public void lock(int heightLimit){
						if(skl.getStudyLevel()-heightLimit>0){
							state=new CString(Config.FONT_18, "Lv."+(skl.getStudyLevel()-heightLimit));
						}else{
							state=new CString(Config.FONT_18, "--/--");
						}
						state.setInsideColor(16711680);
					}
					/**
					 * A block with no points shows a count only when it is the selected one, the
					 * block that takes the next point. Otherwise it shows its starting level.
					 * create() selects a block before calling setPoint on it, so this check sees
					 * the current selection.
					 */
					public void setPoint(int point,int limit){
						this.point=point;
						this.limit=limit;
						if(point==0){
							if(this==TalentArea.this.getSelected()){
								unlock(point, limit);
							}else{
								state=new CString(Config.FONT_18, "Lv."+(skl.getStudyLevel()-limit));
								state.setInsideColor(16711680);
							}
						}else{
							unlock(point, limit);
						}
					}
					public void unlock(int or,int max){
						state=new CString(Config.FONT_18, or+"/"+max);
						this.state.setInsideColor(16777215);
					}
					public void active(){
						this.active=true;
						state=new CString(Config.FONT_18, "已激活");
						state.setInsideColor(65280);
					}
					public boolean hasActive(){
						return this.active;
					}
					@Override
					public void paint(Graphics g) {
						if(active){
							if(ispush()){
								on.position(getMiddleX()+1, getTop()+1, 17);
							}else{
								on.position(getMiddleX(), getTop(), 17);
							}
							on.paint(g);
							name.setColor(16776960);
							name.position(on.getMiddleX(), on.getMiddleY(), 3);
							name.paint(g);
						}else{
							if(ispush()){
								off.position(getMiddleX()+1, getTop()+1, 17);
							}else{
								off.position(getMiddleX(), getTop(), 17);
							}
							off.paint(g);
							name.setColor(13421772);
							name.position(off.getMiddleX(), off.getMiddleY(), 3);
							name.paint(g);
						}
						if(state!=null){
							state.position(getMiddleX(), getBottom(), 33);
							state.paint(g);
						}
					}
					/**
					 * Hit testing uses both backgrounds rather than the block's own bounds.
					 */
					@Override
					public boolean collideWish(int x, int y) {
						return on.collideWish(x, y)||off.collideWish(x, y);
					}
					
				}
			}
		}
		/**
		 * One job entry in the transfer list. conJob and conlevel are the prerequisite job and
		 * level, filled only for ACTIVATION_NONE entries. state holds one of the ACTIVATION_
		 * constants.
		 */
		private class ProfessData{
			public int conJob;
			public int conlevel;
			public byte state;
			public Job job=new Job();
		}
		private class TransferList extends JObject{

			private List list;
			private JSlipC slip;
			public TransferList(){
				initialization(x, y, 400, 356, anchor);
				list=new List(getWidth(),getHeight());
				slip=new JSlipC(list.getHeight()-24);
			}
			/**
			 * Returns the lit entry's data, or null when no entry holds data.
			 */
			public ProfessData getActivitydJob(){
				JobComponent selected=list.getSelected();
				if(selected!=null&&selected.getData()!=null){
					return selected.getData();
				}
				return null;
			}
			@Override
			public void paint(Graphics g) {
				if(!list.isEmpty()){
					list.position(getMiddleX(), getTop(), 17);
					list.paint(g);
					slip.position(list.getRight()-4, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()){slip.startTime();}
			}
			/**
			 * Adds jobs in the order TransferData holds them. The first one added becomes the lit
			 * selection, and that is the record ChangeJobReply inserts at index 0.
			 */
			private void professCreate(TransferData data){
				int size=data.professions.size();
				for(int i=0;i<size;i++){
					list.addElement((ProfessData)data.professions.elementAt(i));
				}
			}
			private class JobComponent extends Component{
				private ImageObject bg;
				private NameComponent name;
				private CString introduce;
				private ProfessData data;
				private boolean light;
				private boolean fading;
				private int alpha;
				public JobComponent(Image image){
					this.alpha=30;
					this.bg=new ImageObject(image);
					initialization(x, y, image.getWidth()+24, image.getHeight()+8, anchor);
				}
				public void set(ProfessData data){
					this.data=data;
					name=getNameComponent(data);
					introduce=new CString(Config.FONT_18, "● "+data.job.getExplain());
					introduce.setInsideColor(16777215);
					// Jobs whose prerequisite is not met get a grey name and description.
					if(data.state==ACTIVATION_NONE){
						name.gray();
						introduce.setInsideColor(8750469);
					}
				}
				@Override
				public void light(boolean light){
					this.light=light;
				}
				@Override
				public boolean islight(){
					return light;
				}
				public ProfessData getData(){
					return this.data;
				}
				/**
				 * Builds the marker shown with the name, by state. A locked entry gets a lock plus
				 * a prerequisite text made of the job name and level. An activated entry gets its
				 * job level. An ACTIVATION_WILL entry gets an image. Only the locked state has a
				 * back part.
				 */
				private NameComponent getNameComponent(ProfessData data){
					JObject front=null;
					JObject back=null;
					switch (data.state) {
					case ACTIVATION_NONE:
						front=new LockComponent();
						back=new ConditionComponent(data.conJob, data.conlevel);
						break;
					case ACTIVATION_OK:
						LevelC lv=new LevelC();
						lv.set(String.valueOf(data.job.getLevel()));
						front=lv;
						break;
					case ACTIVATION_WILL:
						front = new ImageObject(getImage("j_word_part.png", 7));
						break;
					}
					return new NameComponent(JobData.getName(data.job.getId()), front, back);
				}
				@Override
				public void paint(Graphics g) {
					if(ispush()){
						bg.position(getMiddleX()+1, getBottom()+1, 33);
					}else{
						bg.position(getMiddleX(), getBottom(), 33);
					}
					bg.paint(g);
					if(name!=null){
						name.selected(light);
						name.position(bg.getLeft()+152, bg.getTop()+24, 3);
						name.paint(g);
					}
					if(introduce!=null){
						introduce.position(bg.getLeft()+24, bg.getBottom()-10, 36);
						introduce.paint(g);
					}
					// While an entry is lit, a hint text pulses. Alpha climbs by 15 per paint from
					// 30 to 255 (15 frames), then fading drops it by 15 per paint back to 30, and
					// the cycle repeats. The hint offers talent allocation for activated jobs and
					// a preview for others.
					if(islight()){
						// Alpha goes in the top byte; for example, alpha 30 gives 0x1E000000 ORed
						// with the RGB value.
						g.setAlphaColor((this.alpha<<24)|0xFAFFF0);
						g.setFont(Config.FONT_14);
						if(data.state==ACTIVATION_OK){
							g.drawString("点击进行职业点分配", bg.getRight()-16, name.getMiddleY()-Config.FONT_14.getHeight()/2, 24);
						}else{
							g.drawString("点击进行职业预览", bg.getRight()-16, name.getMiddleY()-Config.FONT_14.getHeight()/2, 24);
						}
						g.setAlphaColor(-1);
						g.setFont(GameCanvas.font);
						if(!fading&&alpha<0xFF){
							this.alpha=Math.min(0xFF, alpha+15);
							if(this.alpha==0xFF){fading=true;}
							// By this point the alpha and font are already restored, so returning
							// early skips only the fade step for this frame.
							return;
						}
						if(fading){
							this.alpha=Math.max(30, alpha-15);
							if(this.alpha==30){fading=false;}
						}
					}
				}
				@Override
				public void released() {
					if(bg!=null){bg.clear();}
					if(name!=null){name.clear();}
				}
				private class NameComponent extends JObject{
					private ImageObject bg;
					private JObject front;
					private JObject back;
					private CString name;
					private int defaultColor;
					/**
					 * gray() also changes defaultColor, so selected(false) restores grey rather
					 * than white for locked jobs.
					 */
					public NameComponent(String name,JObject front,JObject back){
						this.defaultColor=16777215;
						this.front=front;
						this.back=back;
						bg=new ImageObject(getImage("strip5.png", 5));
						this.name=new CString(Font.getFont(0, 2, 24), name);
						this.name.setInsideColor(16777215);
						initialization(x, y, this.bg.getWidth(), this.bg.getHeight(), anchor);
					}
					public void gray(){
						if(this.name!=null){
							defaultColor=8750469;
							this.name.setInsideColor(8750469);
						}
					}
					public void selected(boolean selected){
						name.setInsideColor(selected?16763955:defaultColor);
					}
					@Override
					public void paint(Graphics g) {
						bg.position(getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
						name.position(bg.getLeft()+112, bg.getMiddleY(), 6);
						name.paint(g);
						front.position(getLeft()+16, name.getMiddleY(), 6);
						front.paint(g);
						if(back!=null){
							back.position(name.getLeft()+112, name.getMiddleY(), 6);
							back.paint(g);
						}
					}
					@Override
					public void released() {
						if(bg!=null){bg.clear();}
						if(front!=null){front.clear();}
						if(back!=null){back.clear();}
					}
				}
				private class ConditionComponent extends JObject{
					private CString context;
					public ConditionComponent(int job,int lv){
						context=new CString(GameCanvas.font, "("+JobData.getName(job)+lv+"级)");
						context.setInsideColor(15800858);
						initialization(x, y, context.getWidth(), context.getHeight(), anchor);
					}
					@Override
					public void paint(Graphics g) {
						context.position(getMiddleX(), getBottom(), 33);
						context.paint(g);
					}
					
				}
				private class LockComponent extends JObject{
					
					private Image lock;
					private ImageObject word;
					public LockComponent(){
						lock=getImage("lock.png", 5);
						word=new ImageObject(getImage("j_word_lock.png", 7));
						initialization(x, y, lock.getWidth()+4+word.getWidth(), 24, anchor);
					}
					@Override
					public void paint(Graphics g) {
						word.position(getRight(), getBottom(), 40);
						word.paint(g);
						g.drawImage(lock, getLeft(), word.getMiddleY(), 6);
					}
					@Override
					public void released() {
						if(word!=null){word.clear();}
					}
					
				}
			}
			/**
			 * Starts with five empty JobComponents so the frame looks filled before data arrives.
			 * addElement fills these slots in order before appending new components. last is the
			 * lit entry; it stays null until the first job is added.
			 */
			private class List extends JList{
				private JobComponent last;
				private Image bg;
				public List(int w,int h){
					super(w, h);
					bg=new LinearFrame(getImage("rect5.png", 5), 384).getImage();
					for(int i=0;i<5;i++){
						JobComponent obj=new JobComponent(bg);
						addOption(obj);
					}
				}
				public JobComponent getSelected(){
					return this.last;
				}
				/**
				 * The first job placed in an empty slot lights itself. Once all five slots are
				 * filled, new components are appended, and last is set here only if it is still
				 * null and the first element has data.
				 */
				public void addElement(ProfessData data){
					int size=size();
					for(int i=0;i<size;i++){
						JobComponent object=(JobComponent)TransferList.this.list.elementAt(i);
						if(object.getData()==null){
							object.set(data);
							if(this.last==null){
								this.last=object;
								this.last.light(true);
							}
							return;
						}
					}
					JobComponent object=new JobComponent(bg);
					object.set(data);
					addOption(object);
					if(this.last==null){
						if(((JobComponent)firstElement()).getData()!=null){
							this.last=(JobComponent)firstElement();
							this.last.light(true);
						}
					}
					
				}
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if (isDragged) {
						JobComponent object = (JobComponent) getObject(x, y);
						if (object != null) {
							object.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if (!TransferList.this.list.overDraggedHeight(y)) {
						JobComponent object = (JobComponent) getObject(x, y);
						if (object != null && object.ispush() && object.getData() != null) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							if (last != object) {
								last.push(false);
								last.light(false);
								object.light(true);
								last = object;
								checkJobInfo(last.getData());
							}else{
								jobPointEvent(last.getData(), last.getData().state);
							}
						}
					}
					for (int i = 0; i < v.size(); i++) {
						JobComponent object = (JobComponent) v.elementAt(i);
						object.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if (overDraggedHeight(y)) {
						if (last != null) {
							last.push(false);
						}
					}
				}

				@Override
				protected void released() {
					if(v!=null){
						for(int i=0;i<v.size();i++){
							JobComponent object=(JobComponent)v.elementAt(i);
							if(object!=null){
								object.clear();
							}
						}
						v.removeAllElements();
					}
					if(last!=null){
						last.clear();
					}
				}
				
				
			}
		}
		/**
		 * Sends command 69 for the job list. The reply fills professions in display order.
		 */
		private class TransferData{
			public Vector professions;
			public boolean finish;
			public TransferData(){
				professions=new Vector();
				try{
					GameManage.net.addReply(new ChangeJobReply());
					GameManage.net.sendData((byte)69);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			private class ChangeJobReply implements NetReply{
				@Override
				public String getKey() {
					return String.valueOf(69);
				}
				@Override
				public void readData(ByteArrayInputStream in) {
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream dataInputStream=new GameDataInputStream(in);
						int number=dataInputStream.readByte();
						for(int i=0;i<number;i++){
							ProfessData data=new ProfessData();
							data.job.setId(dataInputStream.readByte());
							data.job.setLevel(dataInputStream.readByte());
							data.job.setExplain(dataInputStream.readUTF());
							data.job.setExp(dataInputStream.readInt());
							data.job.setNextexp(dataInputStream.readInt());
							data.job.setInitiativeSkillAmount(dataInputStream.readShort());
							data.job.setInitiativeSkillLimit(dataInputStream.readShort());
							data.job.setPassiveSkillAmount(dataInputStream.readShort());
							data.job.setPassiveSkillLimit(dataInputStream.readShort());
							data.state=ACTIVATION_OK;
							professions.addElement(data);
						}
						number=dataInputStream.readByte();
						for(int i=0;i<number;i++){
							ProfessData data=new ProfessData();
							data.job.setId(dataInputStream.readByte());
							data.job.setExplain(dataInputStream.readUTF());
							data.job.setInitiativeSkillLimit(dataInputStream.readShort());
							data.job.setPassiveSkillLimit(dataInputStream.readShort());
							data.state=ACTIVATION_WILL;
							professions.addElement(data);
						}
						number=dataInputStream.readByte();
						for(int i=0;i<number;i++){
							ProfessData data=new ProfessData();
							data.job.setId(dataInputStream.readByte());
							data.job.setExplain(dataInputStream.readUTF());
							data.conJob=dataInputStream.readByte();
							data.conlevel=dataInputStream.readByte();
							data.job.setInitiativeSkillLimit(dataInputStream.readShort());
							data.job.setPassiveSkillLimit(dataInputStream.readShort());
							data.state=ACTIVATION_NONE;
							professions.addElement(data);
						}
						ProfessData data=new ProfessData();
						data.job.setId(dataInputStream.readByte());
						data.job.setLevel(dataInputStream.readByte());
						data.job.setExplain(dataInputStream.readUTF());
						data.job.setExp(dataInputStream.readInt());
						data.job.setNextexp(dataInputStream.readInt());
						data.job.setInitiativeSkillAmount(dataInputStream.readShort());
						data.job.setInitiativeSkillLimit(dataInputStream.readShort());
						data.job.setPassiveSkillAmount(dataInputStream.readShort());
						data.job.setPassiveSkillLimit(dataInputStream.readShort());
						data.state=ACTIVATION_OK;
						// Inserting at index 0 makes this record the first one listed, and
						// therefore the one lit and described after init().
						professions.insertElementAt(data, 0);
						dataInputStream.close();
						finish=true;
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * Scrollable description of one job plus its action buttons. init() runs for each newly
		 * lit job. While a talent panel is open the buttons are hidden and ignore input.
		 */
		private class JobExplain extends JObject{
			private byte job;
			private ImageObject bg;
			private CString title;
			private ImageObject line;
			private JList list;
			private JSlipC slip;
			private Vector btns;
			public JobExplain(){
				initialization(x, y, 440, 344, anchor);
				Image img=getImage("rect5.png", 5);
				img=new ViewFrame(img, getWidth(), getHeight()).getImage();
				bg=new ImageObject(img);
				title=new CString(Config.FONT_ITALIC_22, " ● 职业信息");
				title.setInsideColor(16777215);
				line=new ImageObject(getImage("line5.png", 5));
				list=new JList(getWidth()-48, getHeight()-88);
				list.setDelay(8);
				slip=new JSlipC(list.getHeight()*6/7);
				btns=new Vector();
			}
			/**
			 * The text comes from three paragraphs of jobinfo.dat, named after the job with three
			 * suffixes, and character 36 is passed to replaceWrap. btns is cleared first so
			 * buttons never pile up across selections. The current job (MapManage.role.job) gets
			 * no buttons. Any other job gets a change-job button, plus a delete button when it is
			 * activated.
			 */
			public void init(ProfessData data){
				btns.removeAllElements();
				job=(byte)data.job.getId();
				try{
					list.removeAllElements();
					String name=JobData.getName(job);
					TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("jobinfo.dat"));
					String hex=reader.getParagraph(name+"职业说明");
					CString object=new CString(Config.FONT_18, reader.replaceWrap(hex, String.valueOf((char)36)), list.getWidth(), 4);
					object.setInsideColor(16777215);
					list.addOption(object);
					hex=reader.getParagraph(name+"职业特性");
					list.addOption(new Paragraph("职业特性", reader.replaceWrap(hex, String.valueOf((char)36)), list.getWidth()));
					hex=reader.getParagraph(name+"职业成长");
					list.addOption(new Paragraph("职业成长", reader.replaceWrap(hex, String.valueOf((char)36)), list.getWidth()));
				}catch(Exception e){
					e.printStackTrace();
				}
				if(job!=MapManage.role.job){
					btns.addElement(new TransferJobBtn());
					if(data.state==ACTIVATION_OK){
						btns.addElement(new DeleteBtn());
					}
				}
			}
			@Override
			public void paint(Graphics g) {
				bg.position(getMiddleX(), getMiddleY(), 3);
				bg.paint(g);
				title.position(bg.getLeft()+16, bg.getTop()+24, 20);
				title.paint(g);
				line.position(title.getLeft(), title.getBottom()+4, 20);
				line.paint(g);
				list.position(bg.getMiddleX(), bg.getBottom()-24, 33);
				list.paint(g);
				if(!list.isEmpty()){
					slip.position(list.getRight()+8, list.getMiddleY(), 3);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
				// Buttons are hidden while the talent panel is open, matching the early returns in
				// the pointer handlers.
				if(jobPoint!=null){
					return;
				}
				for(int i=0;i<btns.size();i++){
					JButton btn=(JButton)btns.elementAt(i);
					btn.position(bg.getRight()-16-i*96, bg.getTop()+4, 24);
					btn.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				// The list has priority, so a press inside it never reaches the buttons.
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}else{
					if(jobPoint!=null){
						return;
					}
					for(int i=0;i<btns.size();i++){
						JButton btn=(JButton)btns.elementAt(i);
						if(btn.collideWish(x, y)){
							btn.push(true);
							break;
						}
					}
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				if(jobPoint!=null){
					return;
				}
				for(int i=0;i<btns.size();i++){
					JButton btn=(JButton)btns.elementAt(i);
					if(btn.ispush()&&btn.collideWish(x, y)){
						btn.action();
					}
					btn.push(false);
				}
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()){
					slip.startTime();
				}
			}
			@Override
			protected void released() {
				if(list!=null){
					list.clear();
				}
			}
			/**
			 * A heading strip with the title, then wrapped text. Height is strip height + 8 + text
			 * height.
			 */
			private class Paragraph extends JObject{

				private ImageObject bg;
				private CString title;
				private CString context;
				public Paragraph(String title,String context,int width){
					bg=new ImageObject(getImage("name_strip.png", 5));
					this.title=new CString(Config.FONT_22, title);
					this.title.setInsideColor(16449520);
					this.context=new CString(Config.FONT_18, context, width, 4);
					this.context.setInsideColor(16777215);
					initialization(x, y, width, this.bg.getHeight()+8+this.context.getHeight(), anchor);
				}
				@Override
				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), 20);
					bg.paint(g);
					title.position(bg.getLeft(), bg.getMiddleY(), 6);
					title.paint(g);
					context.position(getMiddleX(), getBottom(), 33);
					context.paint(g);
				}
				
			}
			private class TransferJobBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_changejob.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					GameManage.loadModule(new TransferRequestScreen(job));
				}
				
			}
			/**
			 * Deleting takes two steps on command -89. Sub-command 2 asks for the price, and only
			 * after the player accepts that price does sub-command 3 delete the job. The screen is
			 * locked while each request is pending and unlocked by the matching reply.
			 */
			private class DeleteBtn extends GlassButton{

				@Override
				public Image getWordImage() {
					return getImage("word_delete.png", 7);
				}

				@Override
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Config.lockScreen();
					GameManage.net.addReply(new DeleteJobRequestReply());
					try{
						ByteArrayOutputStream bo=new ByteArrayOutputStream();
						GameDataOutputStream dataOutputStream=new GameDataOutputStream(bo);
						dataOutputStream.writeByte(2);
						dataOutputStream.writeByte(job);
						byte[] b=bo.toByteArray();
						bo.close();
						dataOutputStream.close();
						GameManage.net.sendData((byte)-89,b);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				private class DeleteJobRequestReply implements NetReply{
					@Override
					public String getKey() {
						return String.valueOf(167);
					}
					@Override
					public void readData(ByteArrayInputStream in) {
						GameManage.net.removeReply(getKey());
						try{
							GameDataInputStream dataInputStream=new GameDataInputStream(in);
							// Status 0 is followed by an int price, which is shown for
							// confirmation. Any other status means the job cannot be deleted.
							if(dataInputStream.readByte()==2){
								if(dataInputStream.readByte()!=0){
									MessageBox.getInstance().sendMessage("该职业不可删除");
								}else{
									int prince=dataInputStream.readInt();
									GameManage.loadModule(new PriceRequestScreen(prince));
								}
							}
							dataInputStream.close();
						}catch(Exception e){
							e.printStackTrace();
						}
						Config.UnlockScreen();
					}
				}
				private class PriceRequestScreen extends RequestScreen{

					private int price;
					public PriceRequestScreen(int price){
						this.price=price;
						super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
					}
					@Override
					protected String getContext() {
						return new StringBuffer("删除该职业需要¤66cc00").append(price+"宝石")
						.append("$¤ffffff确定这样做吗？").toString();
					}

					@Override
					protected void confirm() {
						GameManage.remove(this);
						try{
							Config.lockScreen();
							GameManage.net.addReply(new DeleteJobReply());
							ByteArrayOutputStream bo=new ByteArrayOutputStream();
							GameDataOutputStream dataOutputStream=new GameDataOutputStream(bo);
							dataOutputStream.writeByte(3);
							dataOutputStream.writeByte(JobExplain.this.job);
							byte[] b=bo.toByteArray();
							bo.close();
							dataOutputStream.close();
							GameManage.net.sendData((byte)-89,b);
						}catch(Exception e){
							e.printStackTrace();
						}
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}
					private class DeleteJobReply implements NetReply{
						@Override
						public String getKey() {
							return String.valueOf(167);
						}
						@Override
						public void readData(ByteArrayInputStream in) {
							GameManage.net.removeReply(getKey());
							try{
								GameDataInputStream dataInputStream=new GameDataInputStream(in);
								// Result 0 rebuilds the whole screen, which reloads the job list.
								// Result 1 shows a message, result 2 opens the screen for missing
								// gems, and other codes show nothing.
								if(dataInputStream.readByte()==3){
									byte result=dataInputStream.readByte();
									switch (result) {
									case 0:
										TransferScreen.this.reset();
										MessageBox.getInstance().sendMessage("删除职业成功");
										break;
									case 1:
										MessageBox.getInstance().sendMessage("该职业不可删除");
										break;
									case 2:
										GameManage.loadModule(new NotEnoughGemScreen(1));
										break;
									}
								}
								dataInputStream.close();
							}catch(Exception e){
								e.printStackTrace();
							}
							Config.UnlockScreen();
						}
					}
				}
			}
		}
	}
	/**
	 * Confirmation for changing the current job to id. confirm sends command 78 with the id as one
	 * byte.
	 */
	private class TransferRequestScreen extends RequestScreen{

		private int id;
		public TransferRequestScreen(int id){
			this.id=id;
			super.init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}
		
		@Override
		protected String getContext() {
			return new StringBuffer("转职成为【¤").append(JobData.getJobColor(id)).append(JobData.getName(id)).append("¤ffffff】，确定吗？").toString();
		}

		@Override
		protected void confirm() {
			GameManage.remove(this);
			try{
				Config.lockScreen();
				GameManage.net.addReply(new TransferReply());
				GameManage.net.sendData((byte)78, (byte)id);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}
		private class TransferReply implements NetReply{
			@Override
			public String getKey() {
				return String.valueOf(78);
			}
			@Override
			public void readData(ByteArrayInputStream in) {
				GameManage.net.removeReply(getKey());
				try{
					GameDataInputStream dataInputStream=new GameDataInputStream(in);
					byte result=dataInputStream.readByte();
					switch (result) {
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						// role.job is updated before reset(), so the rebuilt JobExplain treats the
						// new job as current and shows no buttons for it.
						MapManage.role.job=(byte)TransferRequestScreen.this.id;
						MessageBox.getInstance().sendMessage("转职成功");
						TransferScreen.this.reset();
						break;
					case 1:
						MessageBox.getInstance().sendMessage("不能转职该职业");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("激活职业数量已达上限");
						break;
					}
					dataInputStream.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				Config.UnlockScreen();
			}
			
		}
	}
	/**
	 * Associate profession tab: the profession list on the left, skill bonuses in the middle and
	 * recipes on the right. Only AssociateData's reply is awaited. Choosing a list entry refreshes
	 * the other two panels through selected().
	 */
	private class AssociateArea extends JObject{

		private AssociateList associateList;
		private AssociateSkillList associateSkillList;
		private RecipeList recipeList;
		
		private AssociateData data;
		public AssociateArea(){
			initialization(x, y, TransferScreen.this.getWidth(), TransferScreen.this.getHeight(), anchor);
			associateList=new AssociateList();
			associateSkillList=new AssociateSkillList();
			recipeList=new RecipeList();
			
			data=new AssociateData();
		}
		public void stripReset(){
			associateList.stripReset();
		}
		public void init(){
			associateList.init(data);
		}
		public boolean finish(){
			return data.finish;
		}
		/**
		 * The skill panel reads the entry's PROFESSION and level. The recipe panel uses the
		 * entry's id as the recipe type, together with its level.
		 */
		private void selected(AssociateList.AssociateComponent object){
			associateSkillList.init(object.getData());
			recipeList.initRecipe(object.getData().id, object.getData().level);
		}
		@Override
		public void paint(Graphics g) {
			associateList.position(menuTitle.getRight(), getTop()+108, 20);
			associateList.paint(g);
			associateSkillList.position(getMiddleX()-16, getTop()+106, 20);
			associateSkillList.paint(g);
			recipeList.position(getRight()-8, getTop()+106, 24);
			recipeList.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(associateList!=null&&associateList.collideWish(x, y)){
				associateList.pointerPressed(x, y);
			}
			if(associateSkillList!=null&&associateSkillList.collideWish(x, y)){
				associateSkillList.pointerPressed(x, y);
			}
			if(recipeList!=null&&recipeList.collideWish(x, y)){
				recipeList.pointerPressed(x, y);
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			associateList.pointerReleased(x, y);
			associateSkillList.pointerReleased(x, y);
			recipeList.pointerReleased(x, y);
		}
		@Override
		public void pointerDragged(int x, int y) {
			associateList.pointerDragged(x, y);
			associateSkillList.pointerDragged(x, y);
			recipeList.pointerDragged(x, y);
		}
		/**
		 * switchObject chooses between the selected profession's recipes (confirm, using the type
		 * and level saved by initRecipe) and the general list (cancel, type 0 with the role
		 * level). initRecipe turns the switch on before building, so each new selection starts on
		 * its own recipes.
		 */
		private class RecipeList extends JObject{
			private RgbObject bg;
			private CString title;
			private ImageObject line;
			private SwitchObject switchObject;
			
			private PreciseList list;
			private JSlipC slip;
			
			private int defaultType;
			private int defaultLevel;
			
			private Image btnBg;
			private Image btnLight;
			private Image btnWord;
			
			private Image specialWord;
			public RecipeList(){
				initialization(x, y, 248, 340, anchor);
				bg=new RgbObject(getWidth(), getHeight(), 0xBF000000);
				title=new CString(Config.FONT_16BLODIT, " ● 配方一览");
				title.setInsideColor(16777215);
				line=new ImageObject(getImage("line6.png", 5));
				list=new PreciseList(bg.getWidth()-32, bg.getHeight()-48);
				slip=new JSlipC(list.getHeight()*6/7);
				
				switchObject=new SwitchObject("当前","通用",104, 24);
				
				// Button images are made here once at half the source size, and the special-recipe
				// word at 75% (80×20 gives 60×15). Every row shares them.
				Image o=getImage("frame_button1.png", 5);
				btnBg=o;
				btnBg=Image.createImage(btnBg, (int)(o.getWidth()*.5f), (int)(btnBg.getHeight()*.5f));
				o=getImage("frame_button1_light.png", 5);
				btnLight=o;
				btnLight=Image.createImage(btnLight, (int)(o.getWidth()*.5f), (int)(btnLight.getHeight()*.5f));
				o=getImage("word_goto.png", 7);
				btnWord=o;
				btnWord=Image.createImage(btnWord, (int)(o.getWidth()*.5f), (int)(btnWord.getHeight()*.5f));
				
				o=getImage("word_cargo_title_4.png", 7);
				specialWord=o;
				specialWord=Image.createImage(specialWord, (o.getWidth()*75)/100, (o.getHeight()*75)/100);
				switchObject.setEvent(new ConfirmAndCancelEventConnect() {
					
					@Override
					public void confirm() {
						createRecips(defaultType, defaultLevel);
					}
					
					@Override
					public void cancel() {
						createRecips(0, MapManage.role.getLevel());
					}
				});
			}
			public void initRecipe(int type,int level){
				this.defaultType=type;
				this.defaultLevel=level;
				switchObject.on(true);
				createRecips(type, level);
			}
			/**
			 * Builds rows from one paragraph of recipeInProfeession.dat, chosen by type 11 to 15
			 * or 0. Any other type returns with the list empty. In each parsed entry, the second
			 * number is the recipe id and the fifth is its study level.
			 */
			private void createRecips(int type,int level){
				list.removeAllElements();
				try{
					TxtConfigReader reader=new TxtConfigReader(GameManage.getLocalResourceAsStream("recipeInProfeession.dat"));
					String value=null;
					switch (type) {
					case 11:
						value=reader.getParagraph("PHARMACIST");
						break;
					case 12:
						value=reader.getParagraph("WEAPONS");
						break;
					case 13:
						value=reader.getParagraph("ARMOR");
						break;
					case 14:
						value=reader.getParagraph("JEWELRY");
						break;
					case 15:
						value=reader.getParagraph("CHEF");
						break;
					case 0:
						value=reader.getParagraph("ALL");
						break;
					}
					if(value==null){
						return;
					}
					Vector<int[]> config=getValues(value);
					// Rows stay sorted by ascending study level: a new row goes before the first
					// row with a higher level, so equal levels keep file order. For example,
					// levels arriving as 10, 5, 10 end as 5, 10, 10, with the two 10s in arrival
					// order.
					for(int i=0;i<config.size();i++){
						int[] targets=config.elementAt(i);
						String key=String.valueOf(targets[1]);
						Recipe recipe=recipes.get(key);
						// setStudyLevel writes into the shared Recipe, so the level stays on the
						// table entry after the list is rebuilt.
						recipe.setStudyLevel(targets[4]);
						ValueComponent object=new ValueComponent(recipe);
						if(!list.isEmpty()){
							boolean add=true;
							for(int j=0;j<list.size();j++){
								ValueComponent current=(ValueComponent)list.elementAt(j);
								if(targets[4]>=current.getRecipe().getStudyLevel()){
									continue;
								}else{
									list.insterOption(object, j);
									add=false;
									break;
								}
							}
							if(add){
								list.addOption(object);
							}
						}else{
							list.addOption(object);
						}
					}
					// The type's special recipes come from SPECIAL_RECIPE and are appended after
					// the sorted rows with study level -1. That level makes ValueComponent show
					// specialWord instead of a number. Row 0 is empty, so the general list gets no
					// special recipes, and ids missing from recipes are skipped.
					int[] special={};
					switch (type) {
					case 11:
						special=SPECIAL_RECIPE[1];
						break;
					case 12:
						special=SPECIAL_RECIPE[4];
						break;
					case 13:
						special=SPECIAL_RECIPE[5];
						break;
					case 14:
						special=SPECIAL_RECIPE[3];
						break;
					case 15:
						special=SPECIAL_RECIPE[2];
						break;
					case 0:
						special=SPECIAL_RECIPE[0];
						break;
					}
					for(int i=0;i<special.length;i++){
						String key=String.valueOf(special[i]);
						Recipe r=recipes.get(key);
						if(r==null){
							continue;
						}
						r.setStudyLevel(-1);
						ValueComponent target=new ValueComponent(r);
						list.addOption(target);
					}
					// Every second row (index 1, 3, …) gets a shaded background. This runs after
					// all inserts, so the striping follows the final order.
					for(int i=0;i<list.size();i++){
						ValueComponent current=(ValueComponent)list.elementAt(i);
						if(i%2==1){
							current.createBg();
						}
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			/**
			 * Parses entries of the form {a,b,c,d,e}, into int[5]. For
			 * "{1,22,0,0,5},{2,23,0,0,8},", spilt gives "1,22,0,0,5". Digits collect until a comma
			 * stores them, and the last character is appended and stored. The source is then cut
			 * after the first "}," and the loop repeats until spilt returns null. A sixth field
			 * throws ArrayIndexOutOfBoundsException, and an empty field throws
			 * NumberFormatException; the caller catches only IOException.
			 */
			private Vector<int[]> getValues(String source){
				Vector<int[]> values=new Vector();
				while(true){
					String hex=spilt(source);
					if(hex==null){
						break;
					}
					int[] target=new int[5];
					
					char[] c=hex.toCharArray();
					int j=0;
					StringBuffer value=new StringBuffer();
					for(int i=0;i<c.length;i++){
						char _c=c[i];
						if(_c==','){
							target[j]=Integer.parseInt(value.toString());
							value=new StringBuffer();
							j++;
						}else if(i==c.length-1){
							value.append(_c);
							target[j]=Integer.parseInt(value.toString());
						}else{
							value.append(_c);
						}
					}
					values.add(target);
					int index=source.indexOf("},");
					if(index!=-1){
						source=source.substring(index+=2);
					}
				}
				return values;
			}
			/**
			 * Returns the text between the first '{' and the first "},", or null when either is
			 * missing. An entry without a trailing comma is not found.
			 */
			private String spilt(String content){
				int index1=content.indexOf('{');
				int index2=content.indexOf("},");
				if(index1==-1||index2==-1){
					return null;
				}
				return content.substring(++index1, index2);
			}
			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				title.position(bg.getLeft()+16, bg.getTop()+16, 20);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom()+4, 17);
				line.paint(g);
				switchObject.position(bg.getRight()-16, bg.getTop()+12, 24);
				switchObject.paint(g);
				if(!list.isEmpty()){
					list.position(getMiddleX(), line.getBottom()+8, 17);
					list.paint(g);
					slip.position(list.getRight()+6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
					for(int i=0;i<list.size();i++){
						ValueComponent object=(ValueComponent)list.elementAt(i);
						if(object.btn!=null&&object.btn.collideWish(x, y)){
							object.btn.push(true);
							return;
						}
						if(object.collideWish(x, y)){
							object.selected(true);
							return;
						}
					}
				}else{
					if(this.switchObject.collideWish(x, y)){
						this.switchObject.pointerPressed(x, y);
					}
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				this.switchObject.pointerReleased(x, y);
				for(int i=0;i<list.size();i++){
					ValueComponent object=(ValueComponent)list.elementAt(i);
					if(object.btn!=null&&object.btn.ispush()&&object.btn.collideWish(x, y)){
						object.btn.action();
					}else if(object.ispush()&&object.collideWish(x, y)){
						Recipe recipe=object.getRecipe();
						if(recipe!=null){
							GameManage.loadModule(new ItemInfoScreenData(new FormulaProductItemInfo(recipe.getId())));
						}
					}
					if(object.btn!=null){object.btn.push(false);}
					object.selected(false);
				}
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				this.switchObject.pointerDragged(x, y);
				if(list.isDragged()){slip.startTime();}
			}
			/**
			 * Inactive recipes are greyed and get no GotoBtn, so only recipes marked by the
			 * recipe-list reply can be jumped to.
			 */
			private class ValueComponent extends Component{
				private Recipe recipe;
				private JObject titol;
				private CString context;
				private int defaultColor;
				private RgbObject bg;
				private JButton btn;
				public ValueComponent(Recipe recipe){
					this.defaultColor=16777215;
					initialization(x, y, list.getWidth(), 24, anchor);
					this.recipe=recipe;
					
					if(recipe.getStudyLevel()<0){
						this.titol=new ImageObject(specialWord);
					}else{
						LevelF lv=new LevelF();
						lv.set(String.valueOf(recipe.getStudyLevel()));
						titol=lv;
					}
					this.context=new CString(Config.FONT_BLOD_ITALIC_15, recipe.getName());
					this.defaultColor=recipe.isActive()?16777215:8750469;
					this.context.setInsideColor(defaultColor);
					
					if(recipe.isActive()){
						btn=new GotoBtn(recipe);
					}
				}
				public void createBg(){
					this.bg=new RgbObject(RecipeList.this.getWidth(), getHeight(),1275604564);
				}
				public void selected(boolean selected){
					push(selected);
					this.context.setInsideColor(selected?16763955:defaultColor);
				}
				public Recipe getRecipe(){
					return recipe;
				}
				
				@Override
				public void paint(Graphics g) {
					if(bg!=null){
						bg.position(RecipeList.this.getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
					}
					titol.position(getLeft(), getMiddleY(), 6);
					titol.paint(g);
					this.context.position(getLeft()+56, getMiddleY(), 6);
					this.context.paint(g);
					if(this.btn!=null){
						this.btn.position(getRight(), getMiddleY(), 10);
						this.btn.paint(g);
					}
				}
			}
			/**
			 * Uses the shared half-size images. action() closes the enclosing FigureScreen and
			 * opens BaseScreen with the recipe id.
			 */
			private class GotoBtn extends JButton{

				private Recipe recipe;
				private ImageObject bg;
				private Image imgLight;
				private Image word;
				public GotoBtn(Recipe recipe){
					this.recipe=recipe;
					bg=new ImageObject(btnBg);
					imgLight=btnLight;
					word=btnWord;
					initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
				}
				@Override
				public void paint(Graphics g) {
					if(ispush()){
						bg.position(getMiddleX()+1, getMiddleY()+1, 3);
						g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), 3);
					}else{
						bg.position(getMiddleX(), getMiddleY(), 3);
					}
					bg.paint(g);
					g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
				}
				@Override
				public void action() {
					if(recipe.isActive()){
						GameManage.remove(fs);
						GameManage.loadModule(new BaseScreen(1,recipe.getId()));
					}
				}
				
			}
		}
		/**
		 * A skill counts as activated when the profession level is at least its study level; level
		 * 8 activates skills of level 8 and below. Rows 0, 2, 4, … get the shaded background, the
		 * opposite parity from RecipeList. Tapping a row opens its name and explanation.
		 */
		private class AssociateSkillList extends JObject{
			
			private ProfessionData data;
			private RgbObject bg;
			private CString title;
			private ImageObject line;
			private PreciseList list;
			private JSlipC slip;
			public AssociateSkillList(){
				initialization(x, y, 232, 340, anchor);
				bg=new RgbObject(getWidth(), getHeight(), 0xBF000000);
				title=new CString(Config.FONT_16BLODIT, " ● 属性加成");
				title.setInsideColor(16777215);
				line=new ImageObject(getImage("line6.png", 5));
				list=new PreciseList(bg.getWidth()-32, bg.getHeight()-48);
				slip=new JSlipC(list.getHeight()*6/7);
			}
			public void init(ProfessionData data){
				this.data=data;
				list.removeAllElements();
				Vector<Skill> skills=data.profession.getSkill();
				int i=0;
				for(int s=0;s<skills.size();s++){
					Skill skill=skills.elementAt(s);
					boolean hasActive=data.level>=skill.getStudyLevel();
					ValueComponent obj=new ValueComponent(skill, hasActive, (i++)%2==0);
					list.addOption(obj);
				}
			}
			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), 20);
				bg.paint(g);
				title.position(bg.getLeft()+16, bg.getTop()+16, 20);
				title.paint(g);
				line.position(bg.getMiddleX(), title.getBottom()+4, 17);
				line.paint(g);
				
				if(!list.isEmpty()){
					list.position(getMiddleX(), line.getBottom()+8, 17);
					list.paint(g);
					slip.position(list.getRight()+6, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
					for(int i=0;i<list.size();i++){
						ValueComponent object=(ValueComponent)list.elementAt(i);
						if(object.collideWish(x, y)){
							object.selected(true);
							break;
						}
					}
				}
			}
			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				for(int i=0;i<list.size();i++){
					ValueComponent object=(ValueComponent)list.elementAt(i);
					if(object.ispush()&&object.collideWish(x, y)){
						Skill skill=object.getData();
						if(skill!=null){GameManage.loadModule(new ExplainInfoScreen(skill.getName(), skill.getExplain()));}
					}
					object.selected(false);
				}
			}
			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()){slip.startTime();}
			}
			private class ValueComponent extends Component{
				private Skill skill;
				private CString context;
				private int defaultColor;
				private RgbObject bg;
				
				private LevelF level;
				private CString isActive;
				public ValueComponent(Skill skill,boolean hasActive,boolean b){
					initialization(x, y, list.getWidth(), 24, anchor);
					this.skill=skill;
					if(b){
						bg=new RgbObject(AssociateSkillList.this.getWidth(), getHeight(),1275604564);
					}
					level=new LevelF();
					level.set(String.valueOf(skill.getStudyLevel()));
					this.context=new CString(Config.FONT_BLOD_ITALIC_15, skill.getName());
					if(hasActive){
						this.defaultColor=16777215;
						
						isActive=new CString(Config.FONT_14, "已激活");
						isActive.setInsideColor(65280);
					}else{
						this.defaultColor=8750469;
						isActive=new CString(Config.FONT_14, "未激活");
						isActive.setInsideColor(8750469);
					}
					this.context.setInsideColor(defaultColor);
				}
				public Skill getData(){
					return skill;
				}
				public void selected(boolean selected){
					push(selected);
					this.context.setInsideColor(selected?16763955:defaultColor);
				}
				
				@Override
				public void paint(Graphics g) {
					if(bg!=null){
						bg.position(AssociateSkillList.this.getMiddleX(), getMiddleY(), 3);
						bg.paint(g);
					}
					level.position(getLeft(), getMiddleY()-1, 6);
					level.paint(g);
					this.context.position(getLeft()+56, getMiddleY(), 6);
					this.context.paint(g);
					isActive.position(getRight(), getMiddleY(), 10);
					isActive.paint(g);
				}
			}
		}
		private class AssociateList extends JObject{

			private List list;
			private JSlipC slip;
			
			private ProfessionData data;
			public AssociateList(){
				initialization(x, y, 400, 340, anchor);
				list=new List(getWidth(), getHeight());
				slip=new JSlipC(list.getHeight()-24);
				data=new ProfessionData();
			}
			@Override
			public void paint(Graphics g) {
				if(!list.isEmpty()){
					list.position(getMiddleX(), getTop(), 17);
					list.paint(g);
					slip.position(list.getRight()-4, list.getMiddleY(), 6);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}
			@Override
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			

			@Override
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			@Override
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
				if(list.isDragged()){slip.startTime();}
			}

			public void stripReset(){
				int size=list.size();
				for(int i=0;i<size;i++){
					((AssociateComponent)list.elementAt(i)).stripReset();
				}
			}
			/**
			 * Adds each profession in reply order. If the first slot, lit since construction, then
			 * holds data, it is selected, and that fills the other two panels. With no professions
			 * nothing is selected and those panels stay empty.
			 */
			private void init(AssociateData data){
				int size=data.profession.size();
				for(int i=0;i<size;i++){
					ProfessionData o=(ProfessionData)data.profession.elementAt(i);
					list.addElement(o);
				}
				if(list.getSelected()!=null&&list.getSelected().getData()!=null){
					AssociateArea.this.selected(list.getSelected());
				}
			}
			
			private class AssociateComponent extends Component{

				private ImageObject bg;
				private NameComponent name;
				private LineRectStrip strip;
				
				private ProfessionData data;
				public AssociateComponent(Image img){
					bg=new ImageObject(img);
					initialization(x, y, img.getWidth()+24, img.getHeight(), anchor);
				}
				public void set(ProfessionData data){
					this.data=data;
					name=new NameComponent(data.level, JobData.getName(data.id));
					// The experience strip gets exp and nextexp; stripReset() calls reset on it
					// when the job tab is chosen.
					strip=new LineRectStrip(196, 10);
					strip.set(data.exp, data.nextexp);
				}
				public void stripReset(){
					if(strip!=null){
						strip.reset();
					}
				}
				public ProfessionData getData(){
					return data;
				}
				@Override
				public void paint(Graphics g) {
					if(ispush()){
						bg.position(getMiddleX()+1, getBottom()+1, 33);
					}else{
						bg.position(getMiddleX(), getBottom(), 33);
					}
					bg.paint(g);
					//绘制名字
					if(name!=null){
						name.selected(islight());
						name.position(bg.getLeft()+16, bg.getMiddleY()-2, 6);
						name.paint(g);
					}
					//绘制经验条
					if(strip!=null){
						strip.position(bg.getRight()-24, bg.getMiddleY()-2, 10);
						strip.paint(g);
					}
				}
				private class NameComponent extends JObject{

					private LevelF level;
					private CString name;
					private int defaultColor;
					public NameComponent(int lv,String name){
						this.defaultColor=16777215;
						level=new LevelF();
						level.set(String.valueOf(lv));
						this.name=new CString(Config.FONT_16BLODIT, name);
						this.name.setInsideColor(16777215);
						initialization(x, y, 160, 40, anchor);
					}
					public void selected(boolean selected){
						name.setInsideColor(selected?16763955:defaultColor);
					}
					@Override
					public void paint(Graphics g) {
						name.position(getLeft()+64, getMiddleY(), 6);
						name.paint(g);
						level.position(getLeft(), name.getMiddleY(), 6);
						level.paint(g);
					}
				}
			}
			/**
			 * Unlike TransferList, this list lights the first of its five initial slots at
			 * construction, so last is never null afterwards. addElement fills slots without
			 * changing the selection.
			 */
			private class List extends JList{

				private Image bg;
				private AssociateComponent last;
				public List(int w,int h){
					super(w, h);
					bg=new LinearFrame(getImage("rect3.png", 5), 384).getImage();
					for(int i=0;i<5;i++){
						AssociateComponent obj=new AssociateComponent(bg);
						addOption(obj);
					}
					last=(AssociateComponent)firstElement();
					last.light(true);
				}
				public AssociateComponent getSelected(){
					return this.last;
				}
				public void addElement(ProfessionData data){
					int size=size();
					for(int i=0;i<size;i++){
						AssociateComponent object=(AssociateComponent)AssociateList.this.list.elementAt(i);
						if(object.getData()==null){
							object.set(data);
							return;
						}
					}
					AssociateComponent object=new AssociateComponent(bg);
					object.set(data);
					addOption(object);
				}
				
				@Override
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if(isDragged){
						AssociateComponent object=(AssociateComponent)this.getObject(x, y);
						if(object!=null){
							object.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					if(!AssociateList.this.list.overDraggedHeight(y)){
						AssociateComponent object=(AssociateComponent)getObject(x, y);
						if(object!=null&&object.ispush()&&object.getData()!=null){
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							if(last!=object&&last!=null){
								last.push(false);
								last.light(false);
								object.light(true);
								last=object;
								AssociateArea.this.selected(last);
							}
						}
					}
					for(int i=0;i<v.size();i++){
						AssociateComponent object=(AssociateComponent)v.elementAt(i);
						object.push(false);
					}
				}

				@Override
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					if(overDraggedHeight(y)){
						if(last!=null){
							last.push(false);
						}
					}
				}
			}
		}
		/**
		 * Sends command 125 with sub-byte 0 and collects the player's associate professions.
		 */
		private class AssociateData{
			public Vector profession = new Vector();
			public boolean finish;
			public AssociateData(){
				try{
					GameManage.net.addReply(new AssociateReply());
					GameManage.net.sendData((byte)125,(byte)0);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			private class AssociateReply implements NetReply{

				@Override
				public String getKey() {
					return String.valueOf(125);
				}
				@Override
				public void readData(ByteArrayInputStream in) {
					// Layout: one skipped byte, a byte count, then for each profession a byte id,
					// byte level, int exp and int next exp. finish is set after the try block, so
					// a parse error still completes loading with whatever was read.
					GameManage.net.removeReply(getKey());
					try{
						GameDataInputStream dataInputStream=new GameDataInputStream(in);
						dataInputStream.readByte();
						byte size=dataInputStream.readByte();
						for(int i=0;i<size;i++){
							byte id=dataInputStream.readByte();
							byte level=dataInputStream.readByte();
							int exp=dataInputStream.readInt();
							int nextexp=dataInputStream.readInt();
							ProfessionData data=new ProfessionData();
							data.profession=new PROFESSION(id);
							data.id=id;
							data.level=level;
							data.exp=exp;
							data.nextexp=nextexp;
							profession.add(data);
						}
						dataInputStream.close();
					}catch(Exception e){
						e.printStackTrace();
					}
					finish=true;
				}
			}
		}
	}
	/**
	 * One associate profession from AssociateReply; AssociateComponent and both detail panels read
	 * it.
	 */
	private class ProfessionData{
		public PROFESSION profession;
		public int id;
		public int level;
		public int exp;
		public int nextexp;
	}
	private class MenuTitle extends JObject{
		private TitleBtn jobBtn;
		private TitleBtn lifeSkillBtn;
		private ImageObject bg;
		public MenuTitle(){
			Image img=ImageReader.getImage("ui_button_back1.png", 5);
			// The image is drawn with transform 5 (Sprite.TRANS_ROT90 in MIDP) into an image of
			// swapped width and height, giving a quarter-turned copy as the background. TitleBtn
			// builds its on and off images the same way.
			Image shade=GameManage.shadeImage(img.getHeight(), img.getWidth());
			shade.getGraphics().drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 5, 0, 0, 20);
			bg=new ImageObject(shade);
			jobBtn=new TitleBtn(getImage("ui_word_job_on.png", 5), getImage("ui_word_job_off.png", 5));
			jobBtn.selected=true;
			// Switching to the job tab also resets the associate experience strips.
			jobBtn.addEvent(new EventConnect(){
				@Override
				public void action() {
					isAssociate=false;
					jobBtn.selected=!isAssociate;
					lifeSkillBtn.selected=isAssociate;
					associateArea.stripReset();
				}
			});
			lifeSkillBtn=new TitleBtn(getImage("ui_word_associate_on.png", 5), getImage("ui_word_associate_off.png", 5));
			lifeSkillBtn.addEvent(new EventConnect(){
				@Override
				public void action() {
					isAssociate=true;
					jobBtn.selected=!isAssociate;
					lifeSkillBtn.selected=isAssociate;
				}
			});
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		@Override
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			jobBtn.position(bg.getMiddleX(), bg.getMiddleY(), 33);
			jobBtn.paint(g);
			lifeSkillBtn.position(bg.getMiddleX(), bg.getMiddleY(), 17);
			lifeSkillBtn.paint(g);
		}
		@Override
		public void pointerPressed(int x, int y) {
			if(jobBtn.collideWish(x, y)){
				jobBtn.push(true);
			}else if(lifeSkillBtn.collideWish(x, y)){
				lifeSkillBtn.push(true);
			}
		}
		@Override
		public void pointerReleased(int x, int y) {
			if(this.jobBtn.ispush()&&this.jobBtn.collideWish(x, y)){
				this.jobBtn.action();
			}else if(this.lifeSkillBtn.ispush()&&this.lifeSkillBtn.collideWish(x, y)){
				this.lifeSkillBtn.action();
			}
			this.lifeSkillBtn.push(false);
			this.jobBtn.push(false);
		}
		private class TitleBtn extends JButton{

			private boolean selected;
			private ImageObject on;
			private ImageObject off;
			private ImageObject word_on;
			private ImageObject word_off;
			private EventConnect event;
			public TitleBtn(Image word_on,Image word_off){
				Image img=ImageReader.getImage("ui_button_on1.png", 5);
				Image shade=GameManage.shadeImage(img.getHeight(), img.getWidth());
				shade.getGraphics().drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 5, 0, 0, 20);
				this.on=new ImageObject(shade);
				
				img=ImageReader.getImage("ui_button_off1.png", 5);
				shade=GameManage.shadeImage(img.getHeight(), img.getWidth());
				shade.getGraphics().drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 5, 0, 0, 20);
				this.off=new ImageObject(shade);
				
				this.word_on=new ImageObject(word_on);
				this.word_off=new ImageObject(word_off);
				initialization(x, y, this.on.getWidth(), this.on.getHeight(), anchor);
			}
			public void addEvent(EventConnect e){
				this.event=e;
			}
			@Override
			public void paint(Graphics g) {
				if(selected){
					this.on.position(getMiddleX(), getMiddleY(), 3);
					this.on.paint(g);
					this.word_on.position(getMiddleX(), getMiddleY()+2, 3);
					this.word_on.paint(g);
				}else{
					this.off.position(getMiddleX(), getMiddleY(), 3);
					this.off.paint(g);
					this.word_off.position(getMiddleX(), getMiddleY()+2, 3);
					this.word_off.paint(g);
				}
			}
			@Override
			public void action() {
				if(event!=null){
					event.action();
				}
			}
		}
	}
	/**
	 * Job states held in ProfessData.state. NONE entries carry a prerequisite and show a lock. OK
	 * entries carry level and experience and allow talent allocation and deletion. WILL entries
	 * carry neither.
	 */
	private final byte ACTIVATION_NONE=0;
	private final byte ACTIVATION_OK=1;
	private final byte ACTIVATION_WILL=2;
	/**
	 * createRecips picks the row: 0 for type 0, 1 for 11, 2 for 15, 3 for 14, 4 for 12 and 5 for
	 * 13. The values are recipe ids looked up in recipes.
	 */
	private final int[][] SPECIAL_RECIPE={
			{},//综合
			{	22,29,886,887,888,889,896,899,900,901,902,903,904,933,934,935,936,937,938,
				939,940,941,942,943,944,945,946
			},//药剂师
			{89,91,93,95},//烹饪
			{	880,881,882,883,884,885,891,892,893,894,895,897,898,905,906,907,908,909,910,
				911,912,913,914,915,916,917,918,919,920,921,922,923,924,925,926,927,928,929,930,931,932,
				947,948,949,950,951,952,953,954,955,956,957,958,959,960
			},//珠宝技师
			{	961,962,963,964,965,966,967,968,969,970,971,972,973,974,975,976,977,978,979,980,981,982,983,984,985,986,987	
			},//武器锻造
			{	988,989,990,991,992,993,994,995,996,997,998,999,1000,1001,1002,1003,1004,1005,1006,
				1007,1008,1009,1010,1011,1012	
			}//盔甲锻造
	};
}
