/*
 * Displays a titled block of reward items as a grid of icons, and opens an item detail screen when
 * an icon is tapped. The constructor builds one ItemBlock per Prop and sizes the component from
 * the item count. Paint lays the blocks out in rows of LINE_LIMIT. Pressing marks the block under
 * the pointer, and releasing opens detail only when the release lands on that same marked block.
 */
package HD.screen.recharge;

import HD.data.prop.Prop;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.AnyItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class RewardPackage extends JObject{
	private final byte LINE_LIMIT = 6;
	
	private CString title;
	private ItemBlock[] itemBlocks;
	private ImageObject line;
	public RewardPackage(String type,Vector<Prop> prop,int w) {
		
		this.title = new CString(Config.FONT_20,new StringBuilder(" · ").append(type).append("：").toString());
		title.setStyle(3);
		title.setColor(0x6666cc,0xffffff);
		
		itemBlocks = new ItemBlock[prop.size()];
		for(int i = 0;i<itemBlocks.length;i++){
			itemBlocks[i] = new ItemBlock();
			CompItem tmpCompItem = new CompItem(prop.elementAt(i));
			tmpCompItem.showName(false);
			itemBlocks[i].add(tmpCompItem);
		}
		this.line = new ImageObject(getImage("line2.png", 5));
		
		// With more than six items, height grows by 80 per row, rounding up: 8 items gives 8 % 6 =
		// 2, so 8 / 6 + 1 = 2 rows and 160; six or fewer items add a fixed 72.
		int h = title.getHeight()+8; 
		
		if(itemBlocks.length>LINE_LIMIT){
			int v = itemBlocks.length%LINE_LIMIT;
			h+=(v!=0?itemBlocks.length/LINE_LIMIT+1:itemBlocks.length/LINE_LIMIT)*80;
		}else{
			h+=72;
		}
		
		initialization(x,y,w,h,anchor);
	}
	
	public void paint(Graphics g) {
		title.position(getLeft(),getTop(),Graphics.LEFT|Graphics.TOP);
		title.paint(g);
		for(int i = 0;i<itemBlocks.length;i++){
			// Column is i % 6 at 70 px spacing, and row is i / 6 at 80 px: item 7 sits at left +
			// 78, titleBottom + 88.
			itemBlocks[i].position(getLeft()+8+(i%LINE_LIMIT)*70,title.getBottom()+8+(i/LINE_LIMIT)*80,Graphics.LEFT|Graphics.TOP);
			itemBlocks[i].paint(g);
		}
		line.position(getMiddleX(),getBottom(),Graphics.HCENTER|Graphics.VCENTER);
		line.paint(g);
	}

	private void action(Prop deatail){
		GameManage.loadModule(new ItemInfoScreenData(new AnyItemInfo(deatail.getType(), deatail.getId())));
	}
	public void pointerPressed(int x, int y) {
		for(int i = 0;i<itemBlocks.length;i++){
			// Only the first hit block is marked.
			if(itemBlocks[i].collideWish(x, y)){
				itemBlocks[i].push(true);
				break;
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		for(int i = 0;i<itemBlocks.length;i++){
			if(itemBlocks[i].ispush()&&itemBlocks[i].collideWish(x, y)){
				action(itemBlocks[i].getProp());
			}
			// Every block is unpushed on release, so a press cannot carry over to a later release.
			itemBlocks[i].push(false);
		}
	}
}
