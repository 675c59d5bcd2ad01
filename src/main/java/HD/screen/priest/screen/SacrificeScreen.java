/*
 * Shows a sacrifice screen where the player picks a mercenary and an item. On construction and on
 * each refresh, MercenaryData requests the mercenary list and then each mercenary's details. It
 * fills the left list once every detail has arrived, which also lets finish() report true. Tapping
 * a mercenary on the left puts it in the info plate and refills the right list with the other
 * mercenaries; a tap on either list asks for the sacrifice price once both a role and a prop are
 * set. The sacrifice button checks both, asks for confirmation, then sends the request behind a
 * locked screen, and ImmolateReply shows the result.
 */
package HD.screen.priest.screen;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.JobData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.ScienceLightEffect;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.screen.newtype.ProgressScreen;
import HD.service.ASSETS;
import HD.service.SKILL;
import HD.tool.Config;
import HD.ui.SacrificeMercenaryRect;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.PlayerInfo;
import HD.ui.fitting.PropModelRect;
import HD.ui.fitting.RoleModelRect;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

/**
 * Acts as a Screen whose finish flag turns true only after the mercenary load completes; paint
 * drives that check every frame through logic().
 */
public class SacrificeScreen extends JObject implements Screen{
	/**
	 * Set by logic() from mercenaryData.finish, reset by refresh(), and read by finish().
	 */
	private boolean finish;
	/**
	 * Supplies the code written into the sacrifice request and passed to the success screen, and
	 * is reloaded on each refresh.
	 */
	private ScreenEventConnect sec;
	private Image title;
	private OblationListPlate oblationListPlate;
	private MercenaryListPlate mercenaryListPlate;
	private InfoPlate infoPlate;
	private ButtonArea btnArea;
	/**
	 * Holds the current load; replacing it starts a new request round because its constructor
	 * registers the handlers and sends the list request.
	 */
	private MercenaryData mercenaryData;
	
	public SacrificeScreen(ScreenEventConnect sec,int x,int y,int width,int height,int anchor){
		initialization(x, y, width, height, anchor);
		this.sec = sec;
		
		title = getImage("screen_title_immolate_larger.png", 5);
		
		// Both list plates are 296 by 328; each list area is 28 pixels shorter to leave room for
		// the caption and line drawn under it.
		oblationListPlate = new OblationListPlate(296, 328);
		mercenaryListPlate = new MercenaryListPlate(296, 328);
		infoPlate = new InfoPlate();
		btnArea = new ButtonArea();
		
		// Constructing it at once registers reply handlers and sends the list request, so loading
		// starts as soon as the screen is built.
		mercenaryData = new MercenaryData();
	}
	
	public void refresh() {
		// Clearing finish first means finish() reports false until the new list has arrived.
		finish = false;
		
		sec.reload();
		
		oblationListPlate.clean();
		mercenaryListPlate.clean();
		// infoPlate.clean drops both selections and resets the price to 0 and the probability to
		// 100%.
		infoPlate.clean();
		
		//刷新佣兵列表
		mercenaryData = new MercenaryData();
	}
	
	/**
	 * Positions every child from this screen's current bounds on each frame, so the x and y given
	 * to their constructors don't matter; it then polls the load through logic(), so finish can
	 * only turn true while the screen is being painted.
	 */
	public void paint(Graphics g) {
		// Anchor 3 is Graphics.HCENTER|Graphics.VCENTER, so the title is centred 128 pixels right
		// of the left edge and 54 pixels below the top.
		g.drawImage(title, getLeft()+128, getTop()+54, 3);
		
		//佣兵列表
		oblationListPlate.position(getRight()-16, getTop()+112, 24);
		oblationListPlate.paint(g);
		
		//可以用来献祭的佣兵列表
		mercenaryListPlate.position(getLeft()+16, getTop()+112, 20);
		mercenaryListPlate.paint(g);
		
		//装备、佣兵信息栏
		infoPlate.position(getMiddleX(), getTop()+112, 17);
		infoPlate.paint(g);
		
		//按钮区
		btnArea.position(getRight()-16, getTop()+96, 40);
		btnArea.paint(g);
		
		logic();
	}
	/**
	 * Only the first child hit in this order gets the press: button area, right list, left list,
	 * then info plate.
	 */
	public void pointerPressed(int x, int y) {
		if(btnArea.collideWish(x, y)){
			btnArea.pointerPressed(x, y);
		}else if(oblationListPlate.collideWish(x, y)){
			oblationListPlate.pointerPressed(x, y);
		}else if(mercenaryListPlate.collideWish(x, y)){
			mercenaryListPlate.pointerPressed(x, y);
		}else if(infoPlate.collideWish(x, y)){
			infoPlate.pointerPressed(x, y);
		}
	}
	
	/**
	 * Every child gets the release, not only the pressed one, so each can clear its pushed state
	 * even if the finger moved off it.
	 */
	public void pointerReleased(int x, int y) {
		btnArea.pointerReleased(x, y);
		oblationListPlate.pointerReleased(x, y);
		mercenaryListPlate.pointerReleased(x, y);
		infoPlate.pointerReleased(x, y);
	}
	
	/**
	 * Only the two scrolling lists react to drags.
	 */
	public void pointerDragged(int x, int y) {
		oblationListPlate.pointerDragged(x, y);
		mercenaryListPlate.pointerDragged(x, y);
	}
	
	/**
	 * Latches finish once; later changes to mercenaryData don't clear it, only refresh() does.
	 */
	private void logic(){
		if(!finish){
			if(mercenaryData!=null){
				if(mercenaryData.finish){
					finish = true;
				}
			}
		}
	}
	
	public boolean finish() {
		return finish;
	}
	/**请求一个物品的祭坛价格*/
	private void askImmolatePrice(int code){
		//索为：物品键值
		
		try {
			// The handler is registered before sending so the price answer has a receiver; it
			// removes its own key on the first reply.
			GameManage.net.addReply(new AskImmolatePriceReply());
			
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(bo);
			
			//操作
			gdos.writeByte(3);
			// The body is operation byte 3 followed by the item code as an int; the sacrifice
			// request uses operation 0 on the same 0xfc channel.
			gdos.writeInt(code);
			
			byte[] ask = bo.toByteArray();
			
			bo.close();
			gdos.close();
			
			GameManage.net.sendData((byte)0xfc, ask);
		} catch (Exception e) {
			// On failure nothing is sent, and the info plate keeps its previous price.
			e.printStackTrace();
		}
	}
	
	public void released() {
	}
	
	/**
	 * Right-hand list of the mercenaries other than the one chosen on the left; tapping a row sets
	 * it as the info plate's role.
	 */
	private class OblationListPlate extends JObject{
		/**
		 * Row under the last press; a release acts only on this same row, and a long drag clears
		 * it.
		 */
		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		
		private Image bg;
		
		/**
		 * The x, y and anchor passed are the inherited fields; paint repositions the plate every
		 * frame, so only width and height matter here.
		 */
		public OblationListPlate(int width,int height){
			initialization(x, y, width, height, anchor);
			list = new PreciseList(getWidth(), getHeight()-28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			// The scrollbar track is 24 pixels shorter than the list.
			slip = new JSlipC(list.getHeight()-24);
			
			// One frame image, 72 pixels high and 4 narrower than the list, is built once and
			// shared as the background of every row.
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth()-4, 72).getImage();
		}
		
		public void clean() {
			list.removeAllElements();
		}
		
		/**
		 * Adds one row per Mercenary in order; it removes nothing itself, which is why
		 * MercenaryListPlate.action calls clean() first.
		 */
		public void init(Vector list){
			for(int i=0;i<list.size();i++){
				Mercenary data = (Mercenary)list.elementAt(i);
				
				SacrificeMercenaryRect mr = new SacrificeMercenaryRect(bg);
				mr.createRole(data);
				this.list.addOption(mr);
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			// 40 is Graphics.BOTTOM|Graphics.RIGHT, so the caption sits in the bottom-right
			// corner, and the line (33, BOTTOM|HCENTER) ends 4 pixels above the caption.
			word.position(getRight()-24, getBottom(), 40);
			word.paint(g);
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
			
			// The scrollbar is drawn only when there are rows, since its ratio uses the first
			// row's top.
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				
				// A press on empty list area leaves the previous selection unchanged.
				SacrificeMercenaryRect qim = (SacrificeMercenaryRect)list.getObject(x, y);
				if(qim!=null){
					selected = qim;
					qim.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			
			SacrificeMercenaryRect qim = (SacrificeMercenaryRect)list.getObject(x, y);
			// Acting only when the release hits the same row as the press makes a
			// press-and-release a tap.
			if(qim!=null&&qim == selected){
				qim.push(false);
				action(qim);
			}
		}
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
			// Once the drag passes the list's threshold the gesture counts as a scroll, so the
			// pressed row is un-pushed and deselected and the later release selects nothing.
			if(list.overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected = null;
				}
			}
		}
		
		/**佣兵与人物操作*/
		private void action(SacrificeMercenaryRect data){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			// Only the role is set here; the price is asked for only if a prop is also present.
			if(data.getData()!=null){
				infoPlate.addRole(data.getData());
				// askImmolatePrice reads the prop code, so this check keeps it from running
				// without a prop.
				if(infoPlate.canImmolate()){
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}
	}
	
	/**
	 * Left-hand list of all loaded mercenaries; choosing one sets the info plate's role and
	 * rebuilds the right list from the others.
	 */
	private class MercenaryListPlate extends JObject{
		private SacrificeMercenaryRect selected;
		private PreciseList list;
		private ImageObject line;
		private ImageObject word;
		private JSlipC slip;
		
		private Image bg;
		
		public MercenaryListPlate(int width,int height){
			initialization(x, y, width, height, anchor);
			list = new PreciseList(getWidth(), getHeight()-28);
			line = new ImageObject(getImage("line7.png", 5));
			word = new ImageObject(getImage("word_mercenary_list.png", 7));
			slip = new JSlipC(list.getHeight()-24);
			
			bg = new ViewFrame(getImage("r.png", 5), list.getWidth()-4, 72).getImage();
		}
		
		public void clean() {
			list.removeAllElements();
		}
		
		/**
		 * Called by MercenaryInfoReply once every detail reply has arrived.
		 */
		public void init(Vector list){
			for(int i=0;i<list.size();i++){
				Mercenary data = (Mercenary)list.elementAt(i);
				
				SacrificeMercenaryRect mr = new SacrificeMercenaryRect(bg);
				mr.createRole(data);
				
				this.list.addOption(mr);
			}
		}
		
		public void paint(Graphics g) {
			list.position(getMiddleX(), getTop(), 17);
			list.paint(g);
			
			// 36 is Graphics.BOTTOM|Graphics.LEFT, mirroring the right list's bottom-right
			// caption.
			word.position(getLeft()+24, getBottom(), 36);
			word.paint(g);
			line.position(getMiddleX(), word.getTop()-4, 33);
			line.paint(g);
			
			if(!list.isEmpty()){
				slip.position(list.getRight()+16, list.getMiddleY(), 3);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(),
						list.getMoveHeight());
				
				slip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y)){
				list.pointerPressed(x, y);
				
				SacrificeMercenaryRect qim = (SacrificeMercenaryRect)list.getObject(x, y);
				if(qim!=null){
					selected = qim;
					qim.push(true);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			
			SacrificeMercenaryRect smr = (SacrificeMercenaryRect)list.getObject(x, y);
			if(smr!=null && smr == selected){
				smr.push(false);
				action(smr);
			}
		}
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
			if(list.overDraggedHeight(y)){
				if(selected!=null){
					selected.push(false);
					selected = null;
				}
			}
		}
		
		/**佣兵与人物操作*/
		private void action(SacrificeMercenaryRect data){
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			if(data.getData()!=null){
				infoPlate.addRole(data.getData());
				
				// The right list is rebuilt from this list's rows minus the chosen one, compared
				// by reference; with rows A, B and C and B chosen, the right list gets A and C.
				oblationListPlate.clean();
				
				Vector list = new Vector();
				for(int i=0;i<this.list.size();i++){
					SacrificeMercenaryRect smr = (SacrificeMercenaryRect)this.list.elementAt(i);
					if(smr!=data){
						list.addElement(smr.getData());
					}
				}
				
				oblationListPlate.init(list);
				
				if(infoPlate.canImmolate()){
					askImmolatePrice(infoPlate.propRect.getData().getCode());
				}
			}
		}
	}
	
	/**
	 * Middle panel with the chosen role and prop, the price and probability lines, and the
	 * sacrifice button; the list plates and the button read its rects directly.
	 */
	private class InfoPlate extends JObject{
		private ScienceLightEffect effect;
		/**
		 * Its data supplies the prop code sent in both the price and the sacrifice requests.
		 */
		private PropModelRect propRect;
		private RoleModelRect roleRect;
		
		private Need need;
		private Probability probability;
		
		private ImmolateButton immolateButton;
		
		public InfoPlate(){
			initialization(x, y, 296, 328, anchor);
			// One 89 by 112 frame image is shared as the background of both the prop and role
			// rects.
			Image bg = new ViewFrame(getImage("r.png", 5), 89, 112).getImage();
			
			//特效
			effect = new ScienceLightEffect();
			
			//内容
			propRect = new PropModelRect(bg);
			roleRect = new RoleModelRect(bg);
			//基础属性
			need = new Need();
			probability = new Probability();
			
			//献祭按钮
			immolateButton = new ImmolateButton();
		}
		
		/**是否可以献祭*/
		public boolean canImmolate(){
			// Both a prop and a role are needed; if either is missing the result is false.
			if(propRect.getData()==null){
				return false;
			}
			
			if(roleRect.getData()==null){
				return false;
			}
			
			return true;
		}
		
		public void clean(){
			propRect.clean();
			roleRect.clean();
			need.setPrice(0);
			probability.setProbability(100);
		}
		
		public void setPrice(int price){
			need.setPrice(price);
		}
		
		public void paint(Graphics g){
			//特效
			effect.position(getMiddleX(), getTop()+64, 3);
			effect.paint(g);
			
			// 24 (TOP|RIGHT) and 20 (TOP|LEFT) put the prop rect 32 pixels in from the right and
			// the role rect 32 in from the left; the price and probability lines stack below the
			// role rect.
			propRect.position(getRight()-32, getTop(), 24);
			propRect.paint(g);
			roleRect.position(getLeft()+32, getTop(), 20);
			roleRect.paint(g);
			
			//基础消耗
			need.position(getMiddleX(), roleRect.getBottom()+24, 17);
			need.paint(g);
			
			probability.position(getMiddleX(), need.getBottom()+8,  17);
			probability.paint(g);
			
			// 33 is BOTTOM|HCENTER, centring the button 16 pixels above the plate's bottom.
			immolateButton.position(getMiddleX(), getBottom()-16, 33);
			immolateButton.paint(g);
		}
		public void addRole(Player role){
			roleRect.add(role);
		}
		public void addProp(Prop prop){
			propRect.add(prop);
		}
		/**
		 * The button is checked first, then the role, then the prop; at most one is pushed per
		 * press.
		 */
		public void pointerPressed(int x, int y) {
			if(immolateButton.collideWish(x, y)){
				immolateButton.push(true);
			}else if(roleRect.collideWish(x, y)){
				roleRect.push(true);
			}else if(propRect.collideWish(x, y)){
				propRect.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// Each element acts only if the press pushed it and the release is still over it.
			if(immolateButton.ispush()&&immolateButton.collideWish(x, y)){
				immolateButton.action();
			}else if(roleRect.ispush()&&roleRect.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(roleRect.getData()!=null){
					GameManage.loadModule(new PlayerInfoScreen(roleRect.getData()));
				}
			}else if(propRect.ispush()&&propRect.collideWish(x, y)){
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				if(propRect.getData()!=null){
					//打开信息
					GameManage.loadModule(new ItemInfoScreenData(
							new PackItemInfo(propRect.getData().getCode())));
				}
			}
			// Every push state is cleared after each release, whether or not anything fired.
			immolateButton.push(false);
			roleRect.push(false);
			propRect.push(false);
		}

		public void pointerDragged(int x, int y) {
			
		}
		
		/**
		 * Gold price under a title image; initialization comes last because its size is taken from
		 * the built LineTitle.
		 */
		private class Need extends JObject{
			private LineTitle line;
			private GoldPrice gold;
			
			public Need(){
				line = new LineTitle(getImage("line7.png", 5), 56);
				// Shows 0 until a price reply arrives.
				gold = new GoldPrice(0);
				
				line.setTitle(new ImageObject(getImage("word_title_immolate_need.png", 7)));
				line.setContext(gold);
				
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			
			public void setPrice(int price){
				gold.setPrice(price);
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
			
		}
		
		private class Probability extends JObject{
			private LineTitle line;
			private NumberC probability;
			
			public Probability(){
				probability = new NumberC();
				// The constructor shows a percent sign; setProbability writes String.valueOf
				// of the number followed by a percent sign.
				probability.setNumber("100%");
				
				line = new LineTitle(getImage("line7.png", 5), 56);
				line.setTitle(new ImageObject(getImage("word_title_success_probability.png", 7)));
				line.setContext(probability);
				
				initialization(x, y, line.getWidth(), line.getHeight(), anchor);
			}
			
			/**
			 * A value of 75, for example, shows as 75%.
			 */
			public void setProbability(int probability){
				this.probability.setNumber(String.valueOf(probability)+"%");
			}

			public void paint(Graphics g) {
				line.position(getMiddleX(), getMiddleY(), 3);
				line.paint(g);
			}
			
		}
	}
	
	/**
	 * Loads mercenaries in two steps: one list request, then one detail request per mercenary;
	 * finish turns true when the last detail arrives or when the list is empty.
	 */
	private class MercenaryData{
		/**
		 * Set to the count from the list reply, then decremented per detail reply, so it tracks
		 * how many details are still outstanding.
		 */
		private int amountMax;
		public boolean finish;
		/**
		 * Collects detail replies in arrival order; these, not the list reply's objects, fill the
		 * left list.
		 */
		private Vector mercenary = new Vector();
		private SKILL lib = new SKILL();
		
		public MercenaryData(){
			// The detail handler is registered before the list request so it is already in place
			// for the replies that follow it.
			GameManage.net.addReply(new MercenaryInfoReply());
			try {
				GameManage.net.addReply(new MercenaryListReply());
				// The list request is a bare -105 command with no body, answered through
				// MercenaryListReply under key 151.
				GameManage.net.sendData((byte)-105);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		private void sendMercenaryInfo(int code){
			ORDER_MERCENARY_INFO.send(code);
		}
		
		/**逐个接收佣兵详细信息，全部收到后填充列表*/
		private class MercenaryInfoReply extends ORDER_MERCENARY_INFO{
			/**
			 * With 3 mercenaries amountMax goes from 3 to 2, 1 and then 0; the third reply fills
			 * the list, sets finish and removes this handler.
			 */
			public void event(Mercenary data) {
				mercenary.addElement(data);
				amountMax--;
				if(amountMax<=0){
					mercenaryListPlate.init(mercenary);
					finish = true;
					GameManage.net.removeReply(getKey());
				}
			}
		}
		
		private class MercenaryListReply implements NetReply{

			public String getKey() {
				return String.valueOf(151);
			}

			public void readData(ByteArrayInputStream in) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(in);
					Vector list = new Vector();
					
					// The first byte is skipped; the count is read as a signed byte, so 0 to 127
					// fit, and zero or less sends no detail request.
					gdis.readByte();
					amountMax = gdis.readByte();
					
					for(int i=0;i<amountMax;i++){
						Mercenary data = new Mercenary();
						// Each record is a battle flag byte (1 means true), code, id, name, level,
						// evolution level, job name as UTF, type, a byte count of int action
						// values, then hp, max hp, mp and max mp as shorts, read in exactly this
						// order.
						data.battle(gdis.readByte()==1);
						data.setCode(gdis.readInt());
						data.setId(gdis.readInt());
						data.setName(gdis.readUTF());
						data.setLevel(gdis.readByte());
						data.setEvolutionLevel(gdis.readByte());
						data.setJob(JobData.getJobType(gdis.readUTF()));
						data.setType(gdis.readByte());
						
						byte actionAmount = gdis.readByte();
						int[] actionData = new int[actionAmount];
						for(int j=0;j<actionAmount;j++){
							actionData[j] = gdis.readInt();
						}
						data.setActionData(actionData);
						
						data.setHp(gdis.readShort());
						data.setMaxhp(gdis.readShort());
						data.setMp(gdis.readShort());
						data.setMaxmp(gdis.readShort());
						
						list.addElement(data);
					}
					
					gdis.close();
					
					// With no mercenaries no detail reply will come, so the load is marked
					// finished and the detail handler removed here.
					if(amountMax>0){
						//请求每个佣兵的详细信息
						for(int i=0;i<list.size();i++){
							Mercenary data = (Mercenary)list.elementAt(i);
							// Details are requested by code, one request per mercenary.
							sendMercenaryInfo(data.getCode());
						}
					}else{
						finish = true;
						GameManage.net.removeReply(String.valueOf(152));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The list handler removes itself after every reply, including one that fails to
				// parse.
				GameManage.net.removeReply(getKey());
			}
		}
	}
	
	/**
	 * Sacrifice button built from an on and an off image; it checks that both a role and a prop
	 * are chosen before asking for confirmation.
	 */
	private class ImmolateButton extends JButton{
		private ImageObject bg_on;
		private ImageObject bg_off;
		private ImageObject word;
		
		public ImmolateButton(){
			bg_on = new ImageObject(getImage("black_button_on.png", 5));
			bg_off = new ImageObject(getImage("black_button_off.png", 5));
			word = new ImageObject(getImage("word_immolate.png", 7));
			
			initialization(x, y, bg_on.getWidth(), bg_on.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			// When pushed, the off image is drawn 1 pixel right and down; the caption is centred 8
			// pixels right and 3 down from whichever image is shown.
			if(ispush()){
				bg_off.position(getMiddleX()+1, getMiddleY()+1, 3);
				bg_off.paint(g);
				
				word.position(bg_off.getMiddleX()+8, bg_off.getMiddleY()+3, 3);
			}else{
				bg_on.position(getMiddleX(), getMiddleY(), 3);
				bg_on.paint(g);
				
				word.position(bg_on.getMiddleX()+8, bg_on.getMiddleY()+3, 3);
			}
			
			
			word.paint(g);
		}

		/**
		 * Hit-testing uses the on image's bounds in both states.
		 */
		public boolean collideWish(int x, int y) {
			return bg_on.collideWish(x, y);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			
			Player role = infoPlate.roleRect.getData();
			Prop prop = infoPlate.propRect.getData();
			
			// The role is checked before the prop, so with neither chosen only the first message
			// shows.
			if(role == null){
				MessageBox.getInstance().sendMessage("\u8bf7\u5148\u9009\u62e9\u7528\u4e8e\u796d\u54c1\u7684\u4f63\u5175");
				return;
			}
			if(prop == null){
				MessageBox.getInstance().sendMessage("\u8bf7\u5148\u9009\u62e9\u9700\u5f3a\u5316\u7684\u88c5\u5907");
				
				return;
			}
			
			// Nothing is sent here; the request goes out only after the player confirms.
			GameManage.loadModule(new ImmolateRequestModule(role, prop));
		}

		protected void released() {
			
			bg_on.clear();
			bg_off.clear();
			
			word.clear();
		}
	}
	
	/**
	 * Confirmation dialog for one role and prop; confirm swaps it for a progress screen carrying
	 * ImmolateEvent, while cancel just closes it.
	 */
	private class ImmolateRequestModule extends RequestScreen{
		private Player player;
		private Prop prop;
		
		public ImmolateRequestModule(Player player,Prop prop){
			this.player = player;
			this.prop = prop;

			// Centred on the canvas: half its width, half its height, anchor 3.
			init(GameCanvas.width>>1, GameCanvas.height>>1, 3);
		}

		protected String getContext() {
			StringBuffer str = new StringBuffer();
			// Each '¤' is followed by a value from getJobColor, getLevelColor or "ffffff", so the
			// role name and the prop name each sit between their own marker and a "ffffff" marker.
			str.append("是否将");
			str.append("¤"+JobData.getJobColor(player.getJob()));
			str.append(player.getName());
			str.append('¤');
			str.append("ffffff");
			str.append("作为祭品，献祭给");
			str.append('¤');
			str.append(ItemData.getLevelColor(prop.getType(),prop.getGrade()));
			str.append(prop.getName());
			str.append('¤');
			str.append("ffffff");
			str.append("？");
			
			return str.toString();
		}

		protected void confirm() {
			// The dialog is removed before the progress screen loads, so the two are never shown
			// together.
			GameManage.remove(this);
			
			ProgressScreen ps = new ProgressScreen("献祭仪式进行中...", GameCanvas.width>>1, GameCanvas.height>>1, 3);
			ps.setEvent(new ImmolateEvent(player,prop));
			
			GameManage.loadModule(ps);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
	
	/**
	 * Sends the sacrifice request for one role and prop; ImmolateReply handles the answer.
	 */
	private class ImmolateEvent implements EventConnect{
		private Player player;
		private Prop prop;
		
		public ImmolateEvent(Player player,Prop prop){
			this.player = player;
			this.prop = prop;
		}

		public void action() {
			// The screen stays locked until ImmolateReply arrives and unlocks it, or until sending
			// the request fails.
			Config.lockScreen();
			
			try {
				GameManage.net.addReply(new ImmolateReply(player));
				
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(bo);
				
				//操作
				gdos.write(0);
				// The body is one zero byte (write emits the low byte of its int), then the code
				// from sec, the prop code and the role code, each as an int.
				gdos.writeInt(sec.getCode());
				gdos.writeInt(prop.getCode());
				gdos.writeInt(player.getCode());
				
				byte[] send = bo.toByteArray();
				
				bo.close();
				gdos.close();
				
				GameManage.net.sendData((byte)0xfc, send);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
	}
	
	/**请求物品的献祭价格*/
	private class AskImmolatePriceReply implements NetReply{

		/**
		 * Shares key 252 with ImmolateReply; each removes that key on the first reply it gets.
		 */
		public String getKey() {
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream in) {
			// Removal and unlock come before parsing, so both happen even if parsing throws.
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				
				gdis.readByte();
				
				// After a skipped byte, result 0 carries the price as an int and 1 only logs; any
				// other value changes nothing.
				byte type = gdis.readByte();
				
				switch(type){
				case 0:
					//价格
					infoPlate.setPrice(gdis.readInt());
					break;
				case 1:
					//物品键值错误
					System.out.println("献祭时，物品键值错误");
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Handles the sacrifice result; on success it removes the mercenary, restarts the screen's
	 * load and shows the success screen with the two new items.
	 */
	private class ImmolateReply implements NetReply{
		private Player player;
		
		public ImmolateReply(Player player){
			this.player = player;
		}

		public String getKey() {
			return String.valueOf(252);
		}

		public void readData(ByteArrayInputStream in) {
			GameManage.net.removeReply(getKey());
			Config.UnlockScreen();
			
			try {
				GameDataInputStream gdis = new GameDataInputStream(in);
				
				gdis.readByte();
				
				byte type = gdis.readByte();
				
				switch(type){
				case 0:{
					//献祭成功
					//移除佣兵
					MapManage.role.removeMer(player.getCode());
					
					//刷新信息
					refresh();
					ASSETS.REFRESH();

					OutMedia.playVoice(OutMedia.VOICE_RONG, 1);
					
					// The success record holds an equipment entry (int code, UTF name, int icon
					// code, byte grade), a prop in the same layout, then an int passed to the
					// success screen as holiness; refresh() above doesn't touch this stream.
					Equipment equipment = new Equipment();
					equipment.setCode(gdis.readInt());
					equipment.setName(gdis.readUTF());
					equipment.setIconCode(gdis.readInt());
					equipment.setGrade(gdis.readByte());
					equipment.create();
					
					Prop prop = new Prop();
					prop.setCode(gdis.readInt());
					prop.setName(gdis.readUTF());
					prop.setIconCode(gdis.readInt());
					prop.setGrade(gdis.readByte());
					prop.create();
					
					int holiness = gdis.readInt();
					
					Vector props = new Vector();
					props.addElement(equipment);
					props.addElement(prop);
					//弹出成功
					GameManage.loadModule(new ImmolateSuccessScreen(sec.getCode(), props, holiness));
				}break;
				// Codes 1 to 12 each show their own message, and any other non-zero code falls to
				// the default message.
				case 1:
					//NPC不存在
					MessageBox.getInstance().sendMessage("NPC\u4e0d\u5b58\u5728");
					break;
				case 2:
					//你离的太远了
					MessageBox.getInstance().sendMessage("\u4f60\u79bb\u7684\u592a\u8fdc\u4e86");
					break;
				case 3:
					//没有献祭功能
					MessageBox.getInstance().sendMessage("\u6ca1\u6709\u732e\u796d\u529f\u80fd");
					break;
				case 4:
					//道具键值错误
					MessageBox.getInstance().sendMessage("\u9053\u5177\u952e\u503c\u9519\u8bef");
					break;
				case 5:
					//道具类型不是装备
					MessageBox.getInstance().sendMessage("\u9053\u5177\u7c7b\u578b\u4e0d\u662f\u88c5\u5907");
					break;
				case 6:
					//佣兵键值错误
					MessageBox.getInstance().sendMessage("\u4f63\u5175\u952e\u503c\u9519\u8bef");
					break;
				case 7:
					//背包满了
					MessageBox.getInstance().sendMessage("\u60a8\u7684\u80cc\u5305\u6ee1\u4e86\uff0c\u5feb\u53bb\u6269\u5145\u80cc\u5305\u5427\uff01");
					break;
				case 8:
					//祭品佣兵等级不能小于装备等级
					MessageBox.getInstance().sendMessage("\u796d\u54c1\u4f63\u5175\u7b49\u7ea7\u4e0d\u80fd\u5c0f\u4e8e\u88c5\u5907\u7b49\u7ea7");
					break;
				case 9:
					//金币不足
					MessageBox.getInstance().sendMessage("\u60a8\u7684\u91d1\u5e01\u4e0d\u8db3");
					break;
				case 10:
					//等级不足
					MessageBox.getInstance().sendMessage("\u60a8\u7684\u7b49\u7ea7\u4e0d\u8db3");
					break;
				case 11:
					//该佣兵无法献祭
					MessageBox.getInstance().sendMessage("\u8be5\u4f63\u5175\u65e0\u6cd5\u732e\u796d");
					break;
				case 12:
					MessageBox.getInstance().sendMessage("\u8bf7\u5148\u5378\u8f7d\u4f63\u5175\u88c5\u5907");
					break;
				default:
					MessageBox.getInstance().sendMessage("\u732e\u796d\u5931\u8d25");
					break;
				}
				
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Detail module for one role with a close button; exit removes it from the manager.
	 */
	private class PlayerInfoScreen extends engineModule.Module{
		private HD.screen.component.InfoPlate info;
		
		public PlayerInfoScreen(Player player){
			info = new HD.screen.component.InfoPlate(480);
			
			// Qualified with SacrificeScreen.this so the image is loaded through the outer screen.
			info.setTitle(new ImageObject(SacrificeScreen.this.getImage("title_mercenary_enjoy.png",5)));
			info.setContext(new PlayerInfo(player,info.getWidth(),345));
			info.addFunctionBtn(new ReturnBtn());
		}
		
		public void paint(Graphics g) {
			// Recentred on the canvas every frame.
			info.position(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			info.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if(info.collideWish(x, y)){
				info.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			info.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			info.pointerDragged(x, y);
		}
		
		/**
		 * Frees the info plate when the module ends.
		 */
		public void end() {
			info.clear();
		}
		
		private void exit(){
			GameManage.remove(this);
		}
		
		private class ReturnBtn extends GlassButton{
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}
		}
	}
}
