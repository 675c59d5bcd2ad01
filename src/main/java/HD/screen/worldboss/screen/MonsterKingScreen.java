/*
 * Shows a paged list of monster king levels, each with a challenge button, an attempt count and
 * reward boxes, and exchanges data with the server on message key 46. The constructor registers a
 * reply handler and requests the list. When the reply arrives, the parsed InfoData array is handed
 * to MidCanvas, which builds at most four row components per page. Challenge and claim clicks send
 * requests that lock the screen, and the handler unlocks it after each reply it processes.
 * released() drops the shared gray image and unregisters the handler.
 */
package HD.screen.worldboss.screen;

import HD.data.PropDescribeInfo;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RewardListScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.connect.Screen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberV;

import JObject.ImageObject;
import JObject.JObject;
import JObject.LinearClipObject;
import JObject.RgbObject;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class MonsterKingScreen extends JObject implements Screen {
	
	/**
	 * Set by logic() once the list reply has been processed, and reported by finish(); it only
	 * ever goes from false to true.
	 */
	private boolean allfinish;//全加载完
	/**
	 * Cache key for the grayscale reward icon shared by all RewardComponents and removed in
	 * released().
	 */
	private final String GARY_IMAGE = "gray_box";
	private WorldBossBaseScreen sbs;
	private Image title;
	private LeftArrow leftArrow;
	private RightArrow rightArrow;
	private ButtonArea btnArea;
	private MidCanvas midCanvas;
	
	private Data data;
	
	public MonsterKingScreen(WorldBossBaseScreen sbs, final int x, final int y,final int width,final int height,final int anchor) {
		initialization(x, y, width, height, anchor);
		this.sbs = sbs;
		title = getImage("screen_title_divine_larger.png", 5);
		leftArrow = new LeftArrow();
		rightArrow = new RightArrow();
		btnArea = new ButtonArea();
		midCanvas = new MidCanvas();
		data = new Data();
		// The list is requested only after Data's constructor has registered the reply handler, so
		// the answer has a receiver.
		data.sendListReply();
	}
	
	public void paint(Graphics g) {
		g.drawImage(title, getLeft()+128, getTop()+54, HCENTER|VCENTER);
		btnArea.position(getRight()-16, getTop()+96, RIGHT|BOTTOM);
		btnArea.paint(g);
		midCanvas.position(getMiddleX(), getMiddleY()-4, HCENTER|VCENTER);
		midCanvas.paint(g);
		leftArrow.position(getLeft()+40, getMiddleY(), HCENTER|VCENTER);
		leftArrow.paint(g);
		rightArrow.position(getRight()-40, getMiddleY(), HCENTER|VCENTER);
		rightArrow.paint(g);
		// Polls the network flag once per frame, after drawing.
		logic();
	}
	
	private void logic() {
		if(!allfinish) {
			if(data!=null) {
				if(data.finish) {
					allfinish=true;
				}
			}
		}
	}

	/**
	 * Only the first component hit gets the press, checked in the order left arrow, right arrow,
	 * list, buttons.
	 */
	public void pointerPressed(final int pointX,final int pointY) {
		if(leftArrow.collideWish(pointX, pointY)) {
			leftArrow.push(true);
		}else if(rightArrow.collideWish(pointX, pointY)) {
			rightArrow.push(true);
		}else if(midCanvas.collideWish(pointX, pointY)) {
			midCanvas.pointerPressed(pointX, pointY);
		}else if(btnArea.collideWish(pointX, pointY)) {
			btnArea.pointerPressed(pointX, pointY);
		}
	}

	/**
	 * An arrow acts only if it was pressed and the release is still on it; both arrows are reset
	 * afterwards whatever the outcome.
	 */
	public void pointerReleased(final int pointX,final int pointY) {
		if(leftArrow.ispush()&&leftArrow.collideWish(pointX, pointY)) {
			leftArrow.action();
		}else if(rightArrow.ispush()&&rightArrow.collideWish(pointX, pointY)) {
			rightArrow.action();
		}
		btnArea.pointerReleased(pointX, pointY);
		midCanvas.pointerReleased(pointX, pointY);
		leftArrow.push(false);
		rightArrow.push(false);
	}
	
	public void pointerDragged(int pointX, int pointY) {
		midCanvas.pointerDragged(pointX, pointY);
	}

	public boolean finish() {
		return allfinish;
	}
	
	protected void released() {
		ImageReader.removeTemporaryImage(GARY_IMAGE);
		// Unregisters the handler that Data's constructor added.
		GameManage.net.removeReply(data.reply);
	}
	
	private class MidCanvas extends JObject {
		
		/**
		 * Holds the full level list from the server, while render holds components only for the
		 * current page.
		 */
		private InfoData[] data;
		private int page;
		private final byte RENDER_LIMIT = 4;
		private Vector<InfoComponent> render = new Vector<InfoComponent>();
		
		public MidCanvas() {
			// The fixed height of 332 pixels fits four rows at the 83-pixel step used in paint.
			initialization(x, y, MonsterKingScreen.this.getWidth()-112, 332, anchor);
		}
		
		/**
		 * Fills the first page with at most four rows, so six levels give rows for indices 0 to 3
		 * while page stays 0.
		 */
		public void init(final InfoData[] data) {
			this.data = data;
			for(int i=0;i<Math.min(RENDER_LIMIT, data.length);++i) {
				render.add(new InfoComponent(data[i]));
			}
		}
		
		/**
		 * Searches only the rows of the current page and returns null if that level is on another
		 * page.
		 */
		public InfoComponent getInfoComponent(final int level) {
			for(int i=0;i<render.size();++i) {
				InfoComponent component = render.elementAt(i);
				if(component.getData().level==level) {
					return component;
				}
			}
			return null;
		}
		
		public void pageUp() {
			if(page>0) {
				--page;
				render.removeAllElements();
				// Going back always lands on a full page, because the page after it existed, so to
				// works out to page*4+4.
				int to = page*RENDER_LIMIT+Math.min(RENDER_LIMIT, data.length-page*RENDER_LIMIT);
				for(int i=page*RENDER_LIMIT;i<to;++i) {
					render.addElement(new InfoComponent(data[i]));
				}
			}
		}
		
		public void pageDown() {
			// Moves only if the next page has at least one entry: with 8 entries on page 1, 2*4 <
			// 8 fails and nothing changes.
			if((page+1)*RENDER_LIMIT < data.length) {
				render.removeAllElements();
				++page;
				// Clips the last page: with 6 entries on page 1, to = 4 + min(4, 2) = 6, giving
				// rows for indices 4 and 5.
				int to = page*RENDER_LIMIT+Math.min(RENDER_LIMIT, data.length-page*RENDER_LIMIT);
				for(int i=page*RENDER_LIMIT;i<to;++i) {
					render.addElement(new InfoComponent(data[i]));
				}
			}
		}
		
		public void paint(Graphics g) {
			for(int i=0;i<render.size();++i) {
				InfoComponent com = render.elementAt(i);
				// Rows are stacked 83 pixels apart from the canvas top.
				com.position(getMiddleX(), getTop()+i*83, HCENTER|TOP);
				com.paint(g);
			}
		}

		/**
		 * Every row under the point gets the press, not only the first.
		 */
		public void pointerPressed(final int pointX,final int pointY) {
			for(int i=0;i<render.size();++i) {
				InfoComponent com = render.elementAt(i);
				if(com.collideWish(pointX, pointY)) {
					com.pointerPressed(pointX, pointY);
				}
			}
		}
		
		/**
		 * Releases go to every row so each can clear its pushed state even if the pointer moved
		 * off it.
		 */
		public void pointerReleased(final int pointX,final int pointY) {
			for(int i=0;i<render.size();++i) {
				render.elementAt(i).pointerReleased(pointX, pointY);
			}
		}

		public void pointerDragged(final int pointX,final int pointY) {
			
		}
	}
	
	private class LeftArrow extends JButton {
		private Image img = ImageReader.getImage("big_arrow_left.png", 47);
		
		public LeftArrow() {
			// The width is padded by 16 pixels, which makes the touch area wider than the image.
			initialization(x, y, img.getWidth()+16, img.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if(ispush()) {
				// When pressed, the arrow shifts 3 pixels outward as feedback; RightArrow shifts
				// right by the same amount.
				g.drawImage(img, getMiddleX()-3, getMiddleY(), HCENTER|VCENTER);
			}else{
				g.drawImage(img, getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			}
		}

		public void action() {
			midCanvas.pageUp();
		}
	}
	
	/**
	 * 右箭头按钮
	 *
	 */
	private class RightArrow extends JButton {
		private Image img = getImage("big_arrow_right.png", 47);
		
		public RightArrow() {
			initialization(x, y, img.getWidth()+16, img.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if(ispush()) {
				g.drawImage(img, getMiddleX()+3, getMiddleY(), HCENTER|VCENTER);
			}else{
				g.drawImage(img, getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			}
		}

		public void action() {
			midCanvas.pageDown();
		}
	}
	
	private class RewardData {
		public byte state;//0未激活 1可领 2已领
		public byte point;
		public Prop[] props;
	}
	
	private class InfoData {
		public byte level;//等级
		public byte state;//0没激活 1激活
		public String name;
		/**
		 * Shown on the row as times/limit; times also supplies the star count next to it.
		 */
		public short limit;
		public short times;
		public RewardData[] rewardData;
	}
	
	private class ChallengeBtn extends GlassButton {
		
		/**
		 * The level sent with the challenge request.
		 */
		private int level;
		
		public ChallengeBtn(final int level) {
			this.level = level;
		}

		public Image getWordImage() {
			return getImage("word_challenge.png", 7);
		}
		
		public void action() {
			data.sendChallenge(level);
		}
	}

	private class StarPoint extends JObject {
		
		private ImageObject star;
		private NumberV num;
		
		public StarPoint(final int point) {
			star = new ImageObject(getImage("star.png", 5));
			num = new NumberV(String.valueOf(point));
			// Sized to hold the star and number side by side, with the height of the taller of the
			// two.
			initialization(x, y, star.getWidth()+num.getWidth(), Math.max(star.getHeight(), num.getHeight()), anchor);
		}

		public void paint(Graphics g) {
			star.position(getLeft(), getMiddleY(), LEFT|VCENTER);
			star.paint(g);
			num.position(getRight(), getMiddleY(), RIGHT|VCENTER);
			num.paint(g);
		}
	}
	
	//奖励对象
	private class RewardComponent extends Component {
		private RewardData rd;
		/**
		 * Copy of rd.state; setState keeps both in step.
		 */
		private byte state;//0未激活 1可领 2已领
		private ImageObject bg;
		private ImageObject icon;
		private ImageObject grayIcon;
		private RgbObject rect;
		private CString word;
		private StarPoint star;
		
		public RewardComponent(final RewardData rd) {
			this.rd = rd;
			state = rd.state;
			bg = new ImageObject(getImage("block.png", 5));
			icon = new ImageObject(getImage("box_gold.png", 6));
			// The gray icon is made once from the gold box image and cached under GARY_IMAGE, so
			// later components reuse it.
			Image image = ImageReader.getTemporaryImage(GARY_IMAGE);
			if(image==null) {
				image = Image.createGrayscaleImage(icon.getImage());
				ImageReader.addTemporaryImage(GARY_IMAGE, image);
			}
			grayIcon = new ImageObject(image);
			rect = new RgbObject(64, 64, 0x66000000);
			word = new CString(Config.FONT_14BLODIT, "已领取");
			word.setStyle(Font.STYLE_BOLD);
			word.setColor(0x24e06f, 0xffffff);
			star = new StarPoint(rd.point);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public RewardData getData() {
			return rd;
		}
		
		/**
		 * Writes through to the RewardData as well, so a row rebuilt from the same InfoData after
		 * paging keeps the claimed state.
		 */
		public void setState(final int s) {
			this.state = (byte)s;
			rd.state = (byte)s;
		}
		
		public void paint(Graphics g) {
			if(ispush()) {
				bg.position(getMiddleX()+1, getMiddleY()+1, HCENTER|VCENTER);
			}else{
				bg.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			}
			bg.paint(g);
			// State 0 draws the gray icon, state 1 the gold box, and state 2 the gold box under a
			// dark overlay with the claimed label.
			if(isActivity()) {
				icon.position(bg.getMiddleX(), bg.getMiddleY(), HCENTER|VCENTER);
				icon.paint(g);
				if(isRecive()) {
					rect.position(bg.getMiddleX(), bg.getMiddleY(), HCENTER|VCENTER);
					rect.paint(g);
					word.position(bg.getMiddleX(), bg.getMiddleY()+4, HCENTER|VCENTER);
					word.paint(g);
				}
			}else{
				grayIcon.position(bg.getMiddleX(), bg.getMiddleY(), HCENTER|VCENTER);
				grayIcon.paint(g);
			}
			// The star and point value are anchored 6 pixels below the box's bottom edge.
			star.position(getMiddleX(), getBottom()+6, HCENTER|BOTTOM);
			star.paint(g);
		}
		
		public boolean isActivity() {
			return state>0;
		}
		
		public boolean isRecive() {
			return state==2;
		}
	}
	
	private class InfoComponent extends Component {
		private InfoData info;
		private LinearClipObject bg;
		private ImageObject icon;
		private CString title;
		private CString times;
		private StarPoint point;
		private JButton challengeBtn;
		private RewardComponent[] rewards;
		private RgbObject lock;
		
		public InfoComponent(final InfoData info) {
			this.info = info;
			bg = new LinearClipObject(getImage("rect7.png", 5), 816);
			// The icon file is chosen by level, so level 3 loads mk_icon_3.png.
			icon = new ImageObject(getImage("mk_icon_"+info.level+".png", 6));
			title = new CString(Config.FONT_22BLODIT, info.name);
			title.setStyle(Font.STYLE_BOLD);
			title.setColor(0xffffff, 0xc0c0c0);
			times = new CString(Config.FONT_16, "攻略次数："+"\u00a400FF00"+info.times+"\u00a4A6A6A6"+"/"+info.limit);
			times.setInsideColor(0xa6a6a6);
			point = new StarPoint(info.times);
			challengeBtn = new ChallengeBtn(info.level);
			rewards = new RewardComponent[info.rewardData.length];
			for(int i=0;i<rewards.length;++i) {
				rewards[i] = new RewardComponent(info.rewardData[i]);
			}
			
			// Inactive levels get a translucent overlay, and its presence also makes the row
			// ignore all presses and releases.
			if(info.state==0) {
				lock = new RgbObject(bg.getWidth(), bg.getHeight(), 0x7f000000);
			}
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}
		
		public InfoData getData() {
			return info;
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
			bg.paint(g);
			icon.position(bg.getLeft() + 56, bg.getMiddleY(), HCENTER|VCENTER);
			icon.paint(g);
			title.position(bg.getLeft() + 128, bg.getMiddleY()-4, BOTTOM|LEFT);
			title.paint(g);
			times.position(bg.getLeft() + 384, bg.getBottom()-14, BOTTOM|RIGHT);
			times.paint(g);
			point.position(bg.getLeft() + 152, times.getMiddleY(), VCENTER|LEFT);
			point.paint(g);
			challengeBtn.position(bg.getRight()-24, getMiddleY()-4, RIGHT|VCENTER);
			challengeBtn.paint(g);
			for(int i=0;i<rewards.length;++i) {
				// Reward boxes start 424 pixels in, 66 pixels apart, so the third box (i = 2)
				// starts at left + 556.
				rewards[i].position(bg.getLeft() + 424 + i*66, bg.getBottom()-16, BOTTOM|LEFT);
				rewards[i].paint(g);
			}
			if(lock!=null) {
				lock.position(getLeft(), getTop(), TOP|LEFT);
				lock.paint(g);
			}
		}
		
		/**
		 * The challenge button takes precedence; otherwise only the first reward box under the
		 * point is pressed.
		 */
		public void pointerPressed(final int pointX,final int pointY) {
			if(lock!=null) {
				return;
			}
			if(challengeBtn.collideWish(pointX, pointY)) {
				challengeBtn.push(true);
			}else{
				for(int i=0;i<rewards.length;++i) {
					if(rewards[i].collideWish(pointX, pointY)) {
						rewards[i].push(true);
						break;
					}
				}
			}
		}
		
		public void pointerReleased(final int pointX,final int pointY) {
			if(lock!=null) {
				return;
			}
			if(challengeBtn.ispush()&&challengeBtn.collideWish(pointX, pointY)) {
				challengeBtn.action();
			}else{
				//非按钮区域
				for(int i=0;i<rewards.length;++i) {
					if(rewards[i].ispush()&&rewards[i].collideWish(pointX, pointY)) {
						// State 1 means claimable, so the click sends a claim; any other state
						// opens the reward list for that box instead.
						if(rewards[i].state==1) {
							//领取
							data.sendReciveReward(info.level, i);
						}else{
							GameManage.loadModule(new RewardListScreen("· 奖励一览表",rewards[i].getData().props));
						}
					}
					// Every box is unpushed on release, whether it was hit or not.
					rewards[i].push(false);
				}
			}
			challengeBtn.push(false);
		}
	}
	
	//网络数据交换
	private class Data {
		
		public boolean finish;
		/**
		 * One key serves all requests and the reply handler; the first byte of each message picks
		 * the operation: 0 list, 1 challenge, 2 claim.
		 */
		private final byte KEY = 46;
		public NetReply reply;
		public InfoData[] data;
		
		public Data() {
			reply = new MonsterKingAttackReply();
			GameManage.net.addReply(reply);
		}
		
		public void sendListReply() {
			try {
				// The list request is only the subtype byte 0 and, unlike the other requests, does
				// not lock the screen.
				GameManage.net.sendData(KEY, (byte)0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 
		 * @param level 挑战等级
		 */
		public void sendChallenge(final int level) {
			// Locks before sending; the reply handler unlocks, and a send failure unlocks here so
			// the screen does not stay locked.
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(1);//挑战
				gdos.writeByte(level);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		/**
		 * 
		 * @param level 挑战级别
		 * @param pos 奖励位置
		 */
		public void sendReciveReward(final int level, final int pos) {
			// Same lock pattern as sendChallenge; pos is the reward's index within its row.
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(2);
				gdos.writeByte(level);
				gdos.writeByte(pos);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
		
		private class MonsterKingAttackReply implements NetReply {
			public String getKey() {
				// Replies are matched by the same key used for sending.
				return String.valueOf(KEY);
			}

			public void readData(ByteArrayInputStream bais) {
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// The first byte picks the operation and the second the result code; codes
					// with no case produce no message.
					switch(gdis.readByte()) {
					case 0://显示数据
						switch(gdis.readByte()) {
						case 0://显示
							// Counts are single bytes, and the level, reward and prop loops each
							// read that many records in this exact field order.
							data = new InfoData[gdis.readByte()];
							for(int i=0;i<data.length;++i) {
								data[i] = new InfoData();
								data[i].level = gdis.readByte();
								data[i].state = gdis.readByte();
								data[i].name = gdis.readUTF();
								data[i].limit = gdis.readShort();
								data[i].times = gdis.readShort();
								data[i].rewardData = new RewardData[gdis.readByte()];
								for(int j=0;j<data[i].rewardData.length;++j) {
									data[i].rewardData[j] = new RewardData();
									data[i].rewardData[j].state = gdis.readByte();
									data[i].rewardData[j].point = gdis.readByte();//point
									// A prop unknown to the local table is read past and left out.
									int size = gdis.readByte();
									Vector<Prop> props = new Vector<Prop>();
									for(int k=0;k<size;++k) {
										byte type = gdis.readByte();
										byte attr = gdis.readByte();
										// Masking makes the id unsigned, so a byte of -1 becomes
										// 255.
										int id = attr&0xff;
										short amount = gdis.readShort();
										byte level = gdis.readByte();
										Prop prop = PropDescribeInfo.getInstance().getProp(type, id);
										if(prop!=null) {
											prop.setAmounts(amount);
											prop.setLevel(level);
											props.addElement(prop);
										}
									}
									data[i].rewardData[j].props = new Prop[props.size()];
									props.copyInto(data[i].rewardData[j].props);
								}
							}
							
							//初始化
							midCanvas.init(data);
							break;
						case 1://加载失败
							MessageBox.getInstance().sendMessage("加载数据失败");
							break;
						}
						// Set for both the loaded and the failed case, so logic() ends loading
						// either way; an exception while parsing skips it.
						finish = true;
						break;
					case 1://战斗反馈
						switch(gdis.readByte()) {
						case 1://操作失败
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						case 2://攻略次数已耗尽
							MessageBox.getInstance().sendMessage("攻略次数已耗尽");
							break;
						case 3://未达到的副本等级
							MessageBox.getInstance().sendMessage("该层副本尚未激活");
							break;
						case 4://组队不可进入
							MessageBox.getInstance().sendMessage("组队不可进入");
							break;
						case 6://地图不可战斗
							MessageBox.getInstance().sendMessage("该地图不可战斗");
							break;
						}
						break;
					case 2://领取奖励
						switch(gdis.readByte()) {
						case 0://领取成功
							byte level = gdis.readByte();
							byte pos = gdis.readByte();
							byte type = gdis.readByte();
							byte at = gdis.readByte();
							int id = at&0xff;
							// The claim reply carries a 4-byte amount, unlike the 2-byte amount in
							// the list.
							int amount = gdis.readInt();
							Prop prop = PropDescribeInfo.getInstance().getProp(type, id);
							if(prop!=null){
								prop.setAmounts(amount);
							}
							MessageBox.getInstance().sendGetPropMessage(prop);
							// Finds the row on the current page by the level the server echoes and
							// marks box pos as claimed, which also updates the shared RewardData.
							midCanvas.getInfoComponent(level).rewards[pos].setState(2);
							break;
						case 1://操作失败
							MessageBox.getInstance().sendMessage("操作失败");
							break;
						case 2://攻略次数已耗尽
							MessageBox.getInstance().sendMessage("攻略次数已耗尽");
							break;
						case 3://未达到的副本等级
							MessageBox.getInstance().sendMessage("该层副本尚未激活");
							break;
						case 4://组队不可进入
							MessageBox.getInstance().sendMessage("组队不可进入");
							break;
						}
						break;
					}
					gdis.close();
				}catch(Exception e) {
					e.printStackTrace();
				}
				// Runs after every reply, including parse failures, and releases the lock taken by
				// sendChallenge or sendReciveReward.
				Config.UnlockScreen();
			}
		}
	}
}
