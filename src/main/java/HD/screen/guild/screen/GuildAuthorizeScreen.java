/*
 * Shows a guild's positions as a table of permission columns loaded from the server, and lets a
 * member with the editor purview add, delete and re-tick positions. Construction starts a Data
 * load, which registers a reply handler and sends the list request. While `later` is set, paint
 * draws the waiting overlay and pointer input is ignored; once the reply fills the list and sets
 * Data.finish, logic() clears it on a later paint. EditorBtn and ConfirmBtn flip the shared
 * `editor` flag that every row reads. ConfirmBtn submits all rows and reloads through refresh(),
 * while AddBtn and each row's DeleteBtn send single requests whose replies change the list in
 * place.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.SmallGlassButton;
import HD.screen.guild.AuthorizeData;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.ChoiceBlock;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 公会管理界面。
 */
public class GuildAuthorizeScreen extends engineModule.Module{
	
	/**
	 * The buttons are kept as fields so EditorBtn and ConfirmBtn can add and remove these same
	 * instances when switching modes.
	 */
	private Plate plate=new Plate();
	private EditorBtn editorBtn=new EditorBtn();
	private ConfirmBtn confirmBtn=new ConfirmBtn();
	private AddBtn addBtn=new AddBtn();
	
	/**
	 * Read by every AuthorizeComponent: false shows ticks or "--", true shows check boxes and
	 * delete buttons; only EditorBtn and ConfirmBtn change it.
	 */
	private boolean editor;
	
	/**
	 * Non-null while a position list load is pending; it draws the waiting overlay and makes every
	 * pointer handler return early.
	 */
	private Later later;
	private Data data;
	
	/**
	 * The close button is always added; the edit button only when the current role has a member
	 * record whose purview has the EDITOR_POSITION bit set.
	 */
	public GuildAuthorizeScreen(GuildData gd){
		plate.addFunctionBtn(new CloseBtn());
		GuildMember gm=gd.getMemberInfo(MapManage.role.getName());
		if(gm!=null && (gm.getPurview()&GuildData.EDITOR_POSITION)!=0)
			plate.addFunctionBtn(editorBtn);
		
		later=new Later();
		data=new Data();
	}
	
	public void paint(Graphics g){
		plate.paint(g);
		if(later!=null)
			later.paint(g);
		// logic runs after drawing, so the overlay is still drawn on the frame in which finish is
		// first seen and is gone from the next one.
		logic();
	}
	
	private void logic(){
		// later is cleared only once the reply handler has set finish; until then input stays
		// blocked.
		if(later!=null && data!=null){
			if(data.finish)
				later=null;
		}
	}
	
	public void pointerPressed(int x,int y){
		if(later!=null) return;
		
		// Presses are forwarded only inside the plate, but releases and drags are always forwarded
		// so a press can finish outside it.
		if(plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x,int y){
		if(later!=null) return;
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x,int y){
		if(later!=null) return;
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}
	
	/**
	 * 重新加载职位数据。
	 */
	private void refresh(){
		// Replacing both fields drops the old list state and blocks input again until the new
		// reply arrives, so any unsent local ticks are replaced by the server's copy.
		later=new Later();
		data=new Data();
	}
	
	//-----------------------------------inner class-------------------------------------//
	
	/**
	 * 数据。
	 */
	private class Data{
		/**
		 * Set only at the end of the reply handler, after plate.init has run.
		 */
		public boolean finish;
		/**
		 * Filled by the reply and then replaced by a sorted copy.
		 */
		public Vector data;
		
		public Data(){
			data=new Vector();
			try{
				// The handler is registered before the request goes out so it is already in place
				// when the reply arrives.
				GameManage.net.addReply(new PositionListReply());
				GameManage.net.sendData((byte)0xB5, (byte)6);
			}catch(Exception e){e.printStackTrace();}
		}
		
		private class PositionListReply implements NetReply
		{
			public String getKey() {
				// Every reply class in this screen returns this same key, 0xB5 as decimal "181",
				// which is also what removeReply uses to drop it.
				return String.valueOf(0xB5);
			}

			public void readData(ByteArrayInputStream Bais)
			{
				// Removing the handler first makes it handle a single reply.
				GameManage.net.removeReply(getKey());
				try
				{
					GameDataInputStream input=new GameDataInputStream(Bais);
					// Reply layout: module byte, status byte, then for status 0 an int count
					// followed by count records of UTF name, int level and int function.
					byte module=input.readByte();
					byte status=input.readByte();
					
					if(module==6){
						switch(status){
						case 0:
							int len=input.readInt();
							
							for(int i=0;i<len;i++){
								AuthorizeData ad=new AuthorizeData();
								ad.name=input.readUTF();
								ad.level=input.readInt();
								ad.function=input.readInt();
								data.addElement(ad);
							}
							
							// data here is the enclosing Data's field, so the sorted copy replaces
							// the filled Vector.
							data=sort(data);
							break;
						case 1:
							// For status 1, 2 or any other module, data stays empty, yet
							// plate.init and finish still run, so the table shows no rows and
							// input is unblocked.
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						}
					}
					
					input.close();
					
					plate.init(data);
					finish=true;
				}catch(Exception e){
					e.printStackTrace();
				}
			}

		}
		
		/**
		 * 将数据按照插入排序的方法升序排序。
		 * @param data 数据压
		 * @return 排序后的数据压
		 */
		private Vector sort(Vector data){
			// Binary insertion sort by level, ascending. The insert point always equals low at
			// loop end, and equal levels move right, so ties keep their input order. Example
			// levels 5,1,5: l=[5]; 1<5 gives [1,5]; the second 5 compares not-less at mid 0 and
			// mid 1, so it goes to index 2, giving [1,5,5].
			Vector l=new Vector();
			if(!data.isEmpty())
				l.addElement(data.firstElement());
			
			//使用二分法进行循环排序
			for(int i=1;i<data.size();i++){
				AuthorizeData outer_fm=(AuthorizeData)data.elementAt(i);
				
				int mid=0;
				int low=0;
				int high=l.size()-1;
				boolean switch_bool=false;
				while(low<=high){
					mid=(low+high)>>1;
					
					AuthorizeData inner_fm=(AuthorizeData)l.elementAt(mid);
					if(outer_fm.level<inner_fm.level){
						high=mid-1;
						switch_bool=true;
					}else{
						low=mid+1;
						switch_bool=false;
					}
				}
				
				// A final "less" step leaves low equal to mid, and a final "not less" step leaves
				// low at mid+1, so both branches insert at low.
				if(switch_bool)
					l.insertElementAt(data.elementAt(i), mid);
				else
					l.insertElementAt(data.elementAt(i), mid+1);
			}
			
			return l;
		}
		
		/**
		 * 添加数据，将数据按照level升序排列。
		 * @param ad 要插入的数据
		 */
		public void add(AuthorizeData ad){
			// Inserts before the first element whose level is greater or equal, so a new entry
			// goes ahead of existing ones with the same level.
			boolean bool=false;
			for(int i=0;i<data.size();i++){
				AuthorizeData cache=(AuthorizeData)data.elementAt(i);
				if(ad.level<=cache.level){
					data.insertElementAt(ad, i);
					bool=true;
					break;
				}
			}
			
			if(!bool)
				data.addElement(ad);
		}
	}
	
	/**
	 * ui。
	 */
	private class Plate extends InfoPlate{
		
		/**
		 * The list is built with the plate, but it holds no rows until init receives the reply
		 * data.
		 */
		private AuthorizeList list=new AuthorizeList();
		
		public Plate(){
			super(GameCanvas.width>>1, GameCanvas.height>>1, 480, 3);
			
			setContext(list);
			setTitle(new Title());
		}
		
		public void init(Vector data){
			list.init(data);
		}
	}
	
	/**
	 * 公会权限标题和列表。
	 */
	private class AuthorizeList extends JObject{
		
		/**
		 * Header images: column 0 is the name, and column i+1 belongs to bit i of
		 * AuthorizeData.function.
		 */
		private final String[] SOURCE={"word_title_name.png","word_title_invite.png","word_title_kick.png",
				"word_title_announcement.png","word_title_introduction.png","word_title_authorize.png",
				"word_title_appoint.png","word_title_guard.png","word_title_depot.png",};
		/**
		 * X offsets from the row's left edge, one per SOURCE entry; for example bit 0 is drawn at
		 * offset 164.
		 */
		private final int[] SIDE={68,164,212,260,308,356,404,452,500,};
		
		private LinearFrame titleBg;
		private ImageObject line;
		private ImageObject[] titleWord;
		
		private JList list;
		private JSlipC slip;

		public AuthorizeList() {
			initialization(x, y, 600, 368, anchor);
			
			titleBg=new LinearFrame(getImage("rect9.png",5), getWidth());
			line=new ImageObject(getImage("line9.png",5));
			
			titleWord=new ImageObject[SOURCE.length];
			for(int i=0;i<titleWord.length;i++)
				titleWord[i]=new ImageObject(getImage(SOURCE[i],7));
			
			// The list leaves 40 pixels of the height for the header row.
			list=new JList(getWidth(),getHeight()-40);
			list.setDelay(4);
			
			slip=new JSlipC(list.getHeight()*6/7);
		}
		
		/**
		 * 添加数据到列表中，添加时将按level升序排序。如有数据重名，则不添加。
		 * @param ad 数据
		 */
		public void add(AuthorizeData ad){
			boolean bool=false;
			
			//判断是否有同名职位
			for(int i=0;i<list.size();i++){
				AuthorizeComponent component=(AuthorizeComponent)list.elementAt(i);
				if(component.getData()==null) continue;
				
				if(component.getData().name.equals(ad.name)){
					MessageBox.getInstance().sendMessage("已存在相同名称的职位");
					return;
				}
			}
			
			//按照level排序
			for(int i=0;i<list.size();i++){
				AuthorizeComponent component=(AuthorizeComponent)list.elementAt(i);
				if(component.getData()==null) continue;
				
				if(ad.level<=component.getData().level){
					list.insterOption(new AuthorizeComponent(ad, SIDE, list.getWidth()), i);
					bool=true;
					break;
				}
			}
			
			if(!bool)
				list.addOption(new AuthorizeComponent(ad, SIDE, list.getWidth()));
		}
		
		/**
		 * 移除数据。
		 * @param component 职位组件
		 */
		public void remove(AuthorizeComponent component){
			list.removeOption(component);
		}
		
		/**
		 * 初始化列表数据。
		 * @param data 数据
		 */
		public void init(Vector data){
			// Rows are added in the given order; only the reply handler's sort puts them in level
			// order.
			list.removeAllElements();
			
			for(int i=0;i<data.size();i++){
				AuthorizeData ad=(AuthorizeData)data.elementAt(i);
				list.addOption(new AuthorizeComponent(ad, SIDE, list.getWidth()));
			}
		}

		public void paint(Graphics g) {
			titleBg.position(getMiddleX(), getTop(), 17);
			titleBg.paint(g);
			line.position(titleBg.getMiddleX(), titleBg.getBottom(), 33);
			line.paint(g);

			for(int i=0;i<titleWord.length;i++){
				titleWord[i].position(titleBg.getLeft()+SIDE[i], titleBg.getMiddleY(), 3);
				titleWord[i].paint(g);
			}
			
			list.position(getMiddleX(), titleBg.getBottom()+8, 17);
			list.paint(g);
			
			// The scroll bar needs the first row's top, so it is drawn only when the list has
			// rows.
			if(!list.isEmpty()){
				slip.position(list.getRight()+8, list.getMiddleY(), 6);
				slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
				slip.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(list.collideWish(x, y))
				list.pointerPressed(x, y);
		}
		
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			// The scroll bar timer restarts only while the list reports a drag.
			if(list.isDragged())
				slip.startTime();
		}
	}
	
	/**
	 * One table row for a single position: its name plus one cell per permission bit.
	 */
	private class AuthorizeComponent extends JObject{
		
		private AuthorizeData data;
		
		private ImageObject[] hook;
		
		private int[] side;
		private ChoiceBlock[] cb;
		
		private DeleteBtn deleteBtn;
		
		private CString name;
		
		public AuthorizeComponent(AuthorizeData ad,int[] side,int width){
			initialization(x, y, width, 32, anchor);
			
			this.side=side;
			// One box per permission column, that is side.length-1 boxes, eight for SIDE.
			cb=new ChoiceBlock[side.length-1];
			for(int i=0;i<cb.length;i++)
				cb[i]=new ChoiceBlock(40, 40);
			
			deleteBtn=new DeleteBtn();
			
			init(ad);
		}
		
		public AuthorizeData getData(){
			return data;
		}
		
		/**
		 * 根据职位数据初始化名称、勾选图标和选择框。
		 * @param ad 职位数据
		 */
		private void init(AuthorizeData ad){
			data=ad;
			
			name=new CString(Config.FONT_20,ad.name);
			name.setInsideColor(0xffffff);
			
			// A hook image is created only for set bits, and null entries are drawn as "--". For
			// example, function 5 (binary 101) ticks bits 0 and 2, the columns of header images 1
			// and 3.
			hook=new ImageObject[side.length-1];
			
			for(int i=0;i<hook.length;i++){
				if((ad.function&(1<<i))!=0){
					hook[i]=new ImageObject(getImage("icon_right.png",6));
					cb[i].select(true);
				}else
					cb[i].select(false);
			}
		}
		
		public void paint(Graphics g){
			if(name!=null){
				name.position(getLeft()+side[0], getMiddleY(), 3);
				name.paint(g);
			}
			
			if(!editor){
				for(int i=0;i<hook.length;i++){
					if(hook[i]!=null){
						hook[i].position(getLeft()+side[i+1], getMiddleY(), 3);
						hook[i].paint(g);
					}else{
						g.setFont(Config.FONT_20);
						g.setColor(0xffffff);
						// Anchor 17 is TOP|HCENTER, so y is moved up by half the font height to
						// centre the dashes on the row.
						g.drawString("--", getLeft()+side[i+1], getMiddleY()-(Config.FONT_20.getHeight()>>1), 17);
						// The canvas default font is restored so later drawing is unaffected.
						g.setFont(GameCanvas.font);
					}
				}
			}else{
				// In edit mode a level 0 row stays read-only and keeps its ticks, while other rows
				// show check boxes.
				if(data.level==0){
					for(int i=0;i<hook.length;i++){
						if(hook[i]!=null){
							hook[i].position(getLeft()+side[i+1], getMiddleY(), 3);
							hook[i].paint(g);
						}else{
							g.setFont(Config.FONT_20);
							g.setColor(0xffffff);
							g.drawString("--", getLeft()+side[i+1], getMiddleY()-(Config.FONT_20.getHeight()>>1), 17);
							g.setFont(GameCanvas.font);
						}
					}
				}else{
					for(int i=0;i<cb.length;i++){
						cb[i].position(getLeft()+side[i+1], getMiddleY(), 3);
						cb[i].paint(g);
					}
				}
				
				// Level 0 and level 99 rows get no delete button; pointerPressed applies the same
				// rule.
				if(data.level!=99 && data.level!=0){
					deleteBtn.position(getRight(), getMiddleY(), 10);
					deleteBtn.paint(g);
				}
			}
		}
		
		public void pointerPressed(int x, int y) {
			if(editor){
				// A press on the delete button's area is consumed even when the row cannot be
				// deleted, so no box under it is checked.
				if(deleteBtn.collideWish(x, y)){
					if(data.level!=99 && data.level!=0)
						deleteBtn.push(true);
					return;
				}
				
				for(int i=0;i<cb.length;i++){
					if(cb[i].collideWish(x, y)){
						// Boxes on a level 0 row are never pushed, so pointerReleased never
						// toggles them.
						if(data.level!=0)
							cb[i].push(true);
						break;
					}
				}
			}
		}
		
		public void pointerReleased(int x, int y) {
			if(editor){
				// A button acts only if it was pressed and the release also lands on it.
				if(deleteBtn.ispush() && deleteBtn.collideWish(x, y)){
					deleteBtn.action();
					deleteBtn.push(false);
					return;
				}
				
				for(int i=0;i<cb.length;i++){
					if(cb[i].ispush() && cb[i].collideWish(x, y)){
						cb[i].select(!cb[i].hasSelected());
						// XOR keeps data.function in step with the box. This is the same
						// AuthorizeData object the row holds, so ConfirmBtn sends the changed
						// value. The hook icons are built only in init, so they change only when a
						// submit reply reloads the list.
						data.function=data.function^(1<<i);
					}
					// Every box's push state is cleared on release, whether or not it toggled.
					cb[i].push(false);
				}
				deleteBtn.push(false);
			}
		}
		
		/**
		 * 删除按键。
		 */
		private class DeleteBtn extends SmallGlassButton{
			
			public Image getWordImage() {
				return getImage("word_little_delete.png",7);
			}
			
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				GameManage.loadModule(new DeleteRequest());
			}
			
		}
		
		/**
		 * Confirmation dialog; the delete request is sent only after confirm.
		 */
		private class DeleteRequest extends RequestScreen{

			public DeleteRequest() {
				super(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			}

			protected String getContext() {
				return new StringBuffer().append("删除职位¤D2B48C")
						.append("【"+data.name+"】").append("¤ffffff，确定吗？").toString();
			}

			protected void confirm() {
				// The dialog is removed before sending, so only the locked screen waits for the
				// reply.
				GameManage.remove(this);
				send();
			}

			protected void cancel() {
				GameManage.remove(this);
			}
			
			private void send(){
				// The screen stays locked until DeleteAuthorizeReply unlocks it.
				Config.lockScreen();
				try{
					GameManage.net.addReply(new DeleteAuthorizeReply());
					
					ByteArrayOutputStream bytearray=new ByteArrayOutputStream();
					GameDataOutputStream out=new GameDataOutputStream(bytearray);
					
					// Request layout: module 8, the byte 1, then the position name.
					out.writeByte(8);
					out.writeByte(1);
					out.writeUTF(getData().name);
					
					byte[] DATA=bytearray.toByteArray();
					bytearray.close();
					out.close();
					
					GameManage.net.sendData((byte)0xB5, DATA);
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			private class DeleteAuthorizeReply implements NetReply{
				public String getKey() {
					return String.valueOf(0xB5);
				}

				public void readData(ByteArrayInputStream Bais) {
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					
					try{
						GameDataInputStream input=new GameDataInputStream(Bais);
						byte module=input.readByte();
						byte status=input.readByte();
						
						if(module==8){
							switch(status){
							case 0:
								// On success this row itself, the enclosing AuthorizeComponent, is
								// removed from the list.
								plate.list.remove(AuthorizeComponent.this);
								break;
							case 1:
								MessageBox.getInstance().sendMessage("你还没有公会");
								break;
							case 2:
								MessageBox.getInstance().sendMessage("你的权限不足");
								break;
							case 3:
								MessageBox.getInstance().sendMessage("不能删除该职位");
								break;
							}
						}
						
						input.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private class Title extends JObject{
		
		private CString word;
		
		public Title(){
			word=new CString(Config.FONT_28, " ● 公会权限");
			word.setInsideColor(0xffffff);
			
			initialization(x, y, 240, 32, anchor);
		}
		
		public void paint(Graphics g) {
			word.position(getLeft(), getMiddleY(), 6);
			word.paint(g);
		}
	}
	
	//----------------------------------function btn----------------------------------//
	
	/**
	 * 关闭ui按键。
	 */
	private class CloseBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_return.png",7);
		}

		/**
		 * Closing removes this screen and opens the main guild screen in its place.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
			GameManage.loadModule(new GuildScreen());
		}
		
	}
	
	/**
	 * 编辑权限按键。
	 */
	private class EditorBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_editor.png",7);
		}

		/**
		 * Entering edit mode swaps the edit button for the confirm and add buttons.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			editor=true;
			plate.removeFunctionBtn(editorBtn);
			plate.addFunctionBtn(confirmBtn);
			plate.addFunctionBtn(addBtn);
		}
		
	}
	
	/**
	 * 提交权限按键。
	 */
	private class ConfirmBtn extends GlassButton{
		
		public Image getWordImage() {
			return getImage("word_confirm.png",7);
		}
		
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Edit mode ends before the request is sent, so rows go back to ticks right away; the
			// ticks only change after the reply reloads the list.
			editor=false;
			plate.removeFunctionBtn(confirmBtn);
			plate.removeFunctionBtn(addBtn);
			plate.addFunctionBtn(editorBtn);
			
			Vector v=new Vector();
			Vector list=plate.list.list.getOptions();
			for(int i=0;i<list.size();i++){
				AuthorizeComponent component=(AuthorizeComponent)list.elementAt(i);
				// Rows with level 0 and rows without data are left out, so the submitted set holds
				// every editable position.
				if(component.getData()!=null && component.getData().level!=0)
					v.addElement(component.getData());
			}
			
			send(v);
		}

		private void send(Vector info){
			Config.lockScreen();
			try{
				GameManage.net.addReply(new EditorAuthorizeReply());
				
				ByteArrayOutputStream bytearray=new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(bytearray);
				
				// Layout: module 0x0A, count as a byte, then name, level and function for each
				// entry.
				out.writeByte(0x0A);
				out.writeByte(info.size());
				for(int i=0;i<info.size();i++){
					AuthorizeData ad=(AuthorizeData)info.elementAt(i);
					out.writeUTF(ad.name);
					out.writeInt(ad.level);
					out.writeInt(ad.function);
				}
				
				byte[] DATA=bytearray.toByteArray();
				bytearray.close();
				out.close();
				
				GameManage.net.sendData((byte)0xB5, DATA);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class EditorAuthorizeReply implements NetReply{
			public String getKey() {
				return String.valueOf(0xB5);
			}

			public void readData(ByteArrayInputStream Bais) {
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();

				try{
					GameDataInputStream input=new GameDataInputStream(Bais);
					byte module=input.readByte();
					byte status=input.readByte();
					
					if(module==0x0A){
						switch(status){
						case 0:
							MessageBox.getInstance().sendMessage("职位编辑成功！");
							// On success the list is reloaded from the server after the message.
							refresh();
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("职位不存在");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("职位无法编辑");
							break;
						case 6:
							MessageBox.getInstance().sendMessage("职位等级无法变动");
							break;
						}
						// Any non-zero status also reloads, so local ticks the server refused are
						// replaced by its copy.
						if(status!=0)
							refresh();
					}
					
					input.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 添加新权限按键。
	 */
	private class AddBtn extends GlassButton{

		public Image getWordImage() {
			return getImage("word_add.png",7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// The cap counts the rows now in the list, so a new position is refused once there are
			// 20.
			if(plate.list.list.size()<20)
				new AndroidInput("输入职位名称", 5, new InputAction(){
	
					public void action(EditText et) {
						// The name is trimmed and checked with Shield.hasWord before anything is
						// sent.
						String name=et.getText().toString().trim();
						
						if(Shield.hasWord(name))
							MessageBox.getInstance().sendMessage("输入内容不可包含非法词汇");
						else{
							// Only the name is set; level and function keep whatever AuthorizeData
							// starts with.
							AuthorizeData ad=new AuthorizeData();
							ad.name=name;
							send(ad);
						}
					}
					
				});
			else
				MessageBox.getInstance().sendMessage("职位数量已达上限");
		}
		
		private void send(AuthorizeData ad){
			Config.lockScreen();
			try{
				// The reply keeps this same object, so on success it is added to the list locally
				// without a reload; list add can still refuse it as a duplicate name.
				GameManage.net.addReply(new AddAuthorizeReply(ad));
				
				ByteArrayOutputStream bytearray=new ByteArrayOutputStream();
				GameDataOutputStream out=new GameDataOutputStream(bytearray);
				
				// Layout: module 7, the byte 1, then name, level and function.
				out.writeByte(0x07);
				out.writeByte(1);
				out.writeUTF(ad.name);
				out.writeInt(ad.level);
				out.writeInt(ad.function);
				
				byte[] DATA=bytearray.toByteArray();
				bytearray.close();
				out.close();
				
				GameManage.net.sendData((byte)0xB5, DATA);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private class AddAuthorizeReply implements NetReply{

			private AuthorizeData ad;
			
			public AddAuthorizeReply(AuthorizeData ad){
				this.ad=ad;
			}
			
			public String getKey() {
				return String.valueOf(0xB5);
			}

			public void readData(ByteArrayInputStream Bais) {
				GameManage.net.removeReply(getKey());
				
				try{
					GameDataInputStream input=new GameDataInputStream(Bais);
					byte module=input.readByte();
					byte status=input.readByte();
					
					if(module==7){
						switch(status){
						case 0:
							plate.list.add(ad);
							break;
						case 1:
							MessageBox.getInstance().sendMessage("你还没有公会");
							break;
						case 2:
							MessageBox.getInstance().sendMessage("你的权限不足");
							break;
						case 3:
							MessageBox.getInstance().sendMessage("职位等级超出范围");
							break;
						case 4:
							MessageBox.getInstance().sendMessage("无法添加该职位");
							break;
						case 5:
							MessageBox.getInstance().sendMessage("该职位等级无法变动");
							break;
						}
					}
					
					input.close();
				}catch(Exception e){
					e.printStackTrace();
				}
				
				// The unlock comes after parsing, and it is still reached when parsing throws an
				// Exception, since the catch swallows it.
				Config.UnlockScreen();
			}
			
		}
	}
	
}
