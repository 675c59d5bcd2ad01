/*
 * Settings tile that opens a full-screen resolution picker. The picker reads resolution lines from
 * gamepixel.dat and lays them out two per row, each with a checkbox. It pre-checks the entry
 * matching the stored pixel record and lets at most one be checked. Closing the plate asks for
 * confirmation: confirm stores the choice, or deletes the record when nothing is checked, and ends
 * the game; cancel returns to the settings screen.
 */
package HD.ui.configset.group2;

import HD.connect.EventConnect;
import HD.layout.Component;
import HD.screen.RequestScreen;
import HD.screen.component.InfoPlate;
import HD.screen.data.ConfigScreenData;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.configset.SetIcon;
import HD.ui.configset.group1.IconManageS1;
import HD.ui.object.ChoiceBlock;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import toolPack.Record;

import ysj.main.GameActivity;

public class MenuPixel extends IconManageS1 {

	public MenuPixel(int x, int y, int anchor) {
		super(x, y, anchor);
		imgword=getImage("word_pixel.png", 20);
		icon=new SetIcon("icon_pixel.png", "", getMiddleX(), getTop()+55, Graphics.HCENTER|Graphics.VCENTER);
	}

	@Override
	protected void render(Graphics g) {
	}

	@Override
	public void close() {
	}
	
	@Override
	public void action() {
		GameManage.loadModule(null);
		GameManage.loadModule(new PixelScreen());
	}

	private class PixelScreen extends engineModule.Module{
		private Vector<String> pixel;
		private PixelComponent selected;
		private InfoPlate plate;
		private Context context;
		public PixelScreen(){
			readData();
			// The row count rounds up for an odd number of entries. For example, 5 entries give 3
			// rows, so the plate is 96+3*48 = 240 px tall.
			int row=pixel.size()%2==0?pixel.size()/2:pixel.size()/2+1;
			
			plate=new InfoPlate(96+row*48);
			// Context needs the loaded list and the plate's width and height, so it is built only
			// after readData and the InfoPlate.
			context=new Context(pixel);
			CString temp=new CString(Config.FONT_BLOD_ITALIC_28, "● 分辨率设置");
			temp.setInsideColor(16777215);
			plate.setTitle(temp);
			plate.setContext(context);
			// Closing the plate does not leave the picker directly; it opens the confirmation
			// screen.
			plate.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.loadModule(new AskRequestScreen());
				}
			});
		}
		
		private void readData(){
			pixel=new Vector<String>();
			BufferedReader bif=null;
			try{
				InputStream in= GameManage.getLocalResourceAsStream("gamepixel.dat");
				bif= new BufferedReader(new InputStreamReader(in));
				String str;
				while(true){
					str=bif.readLine();
					// Reading stops at end of file or at the first completely empty line, so
					// entries after a blank line are ignored. Lines of only spaces are trimmed and
					// skipped, as are lines starting with #.
					if(str==null||str.equals(""))break;
					str=str.trim();
					if(str.length()>0&&str.charAt(0)!='#'){
						pixel.add(str);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(bif!=null)try{bif.close();}catch(Exception e){}
			}
		}
		
		private void save(){
			// With no entry checked, the whole pixel store is deleted, so the next start finds no
			// saved resolution.
			if(selected==null){
				Record.deleteRecordStore("pixel");
			}else{
				int[] temp=selected.getPixel();
				// An entry without an x yields null and nothing is written. Otherwise width goes
				// to index 1 and height to index 2, the same indices the Context constructor reads
				// back.
				if(temp!=null){
					Record.saveDate("pixel", temp[0], 1);
					Record.saveDate("pixel", temp[1], 2);
				}
			}
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			plate.position(GameCanvas.width>>1, GameCanvas.height>>1, g.HCENTER|g.VCENTER);
			plate.paint(g);
		}
		
		@Override
		public void pointerPressed(int px, int py) {
			// Presses outside the plate are ignored, but releases are always forwarded. This lets
			// a pushed entry be cleared even when the pointer ends elsewhere.
			if(plate.collideWish(px, py))plate.pointerPressed(px, py);
		}
		
		@Override
		public void pointerReleased(int px, int py) {
			plate.pointerReleased(px, py);
		}
		
		private class Context extends JObject{
			private PixelComponent[] array;
			public Context(Vector<String> pixel){
				array=new PixelComponent[pixel.size()];
				for(int i=0;i<array.length;i++){
					String temp=pixel.elementAt(i);
					array[i]=new PixelComponent(temp);
				}
				// The content area is the plate less 48 px of width and 92 px of height.
				initialization(x, y, plate.getWidth()-48, plate.getHeight()-92, anchor);
				Record.loadDate("pixel", 0, 1);
				// Rebuilds the saved value as width, x, height; for example, 800 and 480 give
				// 800x480. A file line must match it exactly to start checked, and only the first
				// match is used.
				String temp=Record.loadDate("pixel", 0, 1)+"x"+Record.loadDate("pixel", 0, 2);
				for(int i=0;i<array.length;i++){
					if(array[i].eq(temp)){
						array[i].light(true);
						selected=array[i];
						break;
					}
				}
			}
			
			@Override
			public void paint(Graphics g) {
				for(int i=0;i<array.length;i++){
					// Even indexes sit at the left edge and odd ones half a plate width to the
					// right, with each row 48 px lower. For example, index 3 lands in the right
					// column of the second row.
					array[i].position(getLeft()+i%2*(plate.getWidth()>>1), getTop()+i/2*48, g.LEFT|g.TOP);
					array[i].paint(g);
				}
			}
			
			@Override
			public void pointerPressed(int px, int py) {
				// Only the first entry whose checkbox is hit gets pushed.
				int index=-1;
				for(int i=0;i<array.length;i++){
					if(array[i].collideWish(px, py)){
						index=i;
						break;
					}
				}
				if(index!=-1)array[index].push(true);
			}
			
			@Override
			public void pointerReleased(int px, int py) {
				for(int i=0;i<array.length;i++){
					// An entry acts only if the release lands on the checkbox it was pressed on.
					// Every entry's push flag is cleared afterwards either way.
					if(array[i].ispush()){
						if(array[i].collideWish(px, py)){
							action(array[i]);
						}
					}
					array[i].push(false);
				}
			}
			
			private void action(PixelComponent component){
				// Unchecks all other entries and flips the tapped one. Tapping the checked entry
				// therefore leaves nothing checked, and selected becomes null.
				for(int i=0;i<array.length;i++){
					if(array[i]!=component)array[i].light(false);
				}
				component.light(!component.islight());
				selected=component.islight()?component:null;
			}
		}

		private class PixelComponent extends Component{
			private String str;
			private CString text;
			private ChoiceBlock cb;
			
			public PixelComponent(String str){
				this.str=str;
				text=new CString(Config.FONT_24BLODIT, str);
				text.setInsideColor(16777215);
				cb=new ChoiceBlock(32, 32);
				// The 48 px height matches the row spacing in Context.paint and the per-row height
				// in the plate size.
				initialization(x, y, 240, 48, anchor);
			}
			
			@Override
			public void paint(Graphics g) {
				text.position(getLeft(), getMiddleY(), g.LEFT|g.VCENTER);
				text.paint(g);
				cb.position(getRight(), getMiddleY(), g.RIGHT|g.VCENTER);
				cb.paint(g);
			}
			
			public boolean eq(String str){
				return str.equals(this.str);
			}
			
			public int[] getPixel(){
				// Splits at the first x, so 1280x720 gives {1280, 720}. Non-numeric text on either
				// side makes Integer.parseInt throw NumberFormatException.
				int index=str.indexOf('x');
				if(index!=-1){
					return new int[]{Integer.parseInt(str.substring(0, index)),
							Integer.parseInt(str.substring(index+1))};
				}
				return null;
			}
			
			@Override
			public void light(boolean l) {
				// The checkbox follows the lit state, so the drawn tick matches selection.
				super.light(l);
				cb.select(l);
			}
			
			@Override
			public boolean collideWish(int px, int py) {
				// Only the checkbox area counts as a hit, not the label text.
				return cb.collideWish(px, py);
			}
		}
		
		private class AskRequestScreen extends RequestScreen{

			public AskRequestScreen() {
				
				super.init(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
			}

			@Override
			protected void confirm() {
				// The choice is stored before GameActivity.destroyGame is called.
				save();
				GameActivity.destroyGame();
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
				// The prompt and the picker are both removed before the settings data screen is
				// loaded.
				GameManage.remove(PixelScreen.this);
				GameManage.loadModule(new ConfigScreenData());
			}

			@Override
			protected String getContext() {
				return "点击\"确定\"将关闭游戏，\"取消\"返回游戏";
			}
		}
	}
}
