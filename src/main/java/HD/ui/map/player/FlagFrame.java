/*
 * Draws a role's head badge: frame image, portrait, a name bar with the name, level digits, and
 * optional star, VIP and mercenary marks. The constructor loads the fixed images and sizes the
 * object to the frame image. Each paint lays every part out relative to the frame and re-reads the
 * role's level, name, VIP and mercenary state, so the badge follows the live role. vipCollide
 * hit-tests the VIP icon at the position set by the latest paint.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.screen.component.StarLevel;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.lv.LevelF;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

import map.MapManage;

/**
 * 旗_头框
 * 
 */
public class FlagFrame extends JObject{
	
	private ImageObject imgmer;						//佣兵标识
	private RoleConnect role;						//角色
	private ImageObject flag;						//头框
	private Bust bust;								//头像
	private ImageObject name_strip;					//名字条
	private CString name;							//名字
	/**
	 * Last name written into name; paint compares it with role.getName() to decide whether the
	 * text must be rebuilt.
	 */
	private String tmpName;							//临时名，用于更换名字
	private LevelF level;							//等级
	
	private ImageObject vip;						//VIP
	private StarLevel starLevel;					// 星级
	/**
	 * 构造
	 * @param role 角色对象
	 */
	public FlagFrame(RoleConnect role){
		this.role = role;
		flag = new ImageObject(getImage("headframe.png", 12));
		bust = new Bust(role.getHair());
		name_strip = new ImageObject(getImage("name_bar.png", 5));
		name = new CString(Config.FONT_14, role.getName());
		name.setStyle(1);
		name.setColor(0xffffff, 0);
		tmpName = role.getName();
		level = new LevelF();
		level.set(String.valueOf(role.getLevel()));
		
		// The VIP icon is loaded only for the local player's role; other roles keep vip null,
		// which also makes vipCollide return false for them.
		if(role == MapManage.role){
			vip = new ImageObject(getImage("icon_vip.png",6));
		}
		
		//判断是否需要显示进化图片
		if(role.getEvolutionLevel()>0){
			// Decided once here: a role whose evolution level rises after construction gets no
			// star display.
			starLevel=new StarLevel(role.getEvolutionLevel());
		}
		// The size comes from the frame image, so centring the frame on this object in paint makes
		// the two coincide.
		initialization(x, y, flag.getWidth(), flag.getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		if(flag == null) flag = new ImageObject(getImage("headframe.png", 12));
		flag.position(getMiddleX(), getMiddleY(), VCENTER|HCENTER);
		flag.paint(g);
		
		if(bust == null) bust = new Bust(role.getHair());
		bust.position(flag.getMiddleX(), flag.getMiddleY()-14, Graphics.VCENTER|Graphics.HCENTER);
		bust.paint(g);
		
		
		
		// The bar sits 18 pixels above the frame bottom and the name is centred in it, so moving
		// the bar moves the name too.
		name_strip.position(flag.getMiddleX(), flag.getBottom()-18, Graphics.BOTTOM|Graphics.HCENTER);
		name_strip.paint(g);
		name.position(name_strip.getMiddleX(), name_strip.getMiddleY()
				,Graphics.VCENTER|Graphics.HCENTER);
		name.paint(g);
		
		//判断是星级显示进行显示 
		if(starLevel!=null){
			starLevel.position(bust.getLeft() ,name_strip.getTop() ,Graphics.BOTTOM|Graphics.LEFT);
			starLevel.paint(g);
		}
		
		// The level text is rebuilt every paint so a level-up shows without recreating the badge.
		level.set(String.valueOf(role.getLevel()));
		level.position(flag.getLeft()-6, flag.getTop(), Graphics.TOP|Graphics.LEFT);
		level.paint(g);
		
		if((role == MapManage.role) && MapManage.role.isVip()){
			// Reloads the VIP icon when it or its bitmap is missing, so a dropped image comes back
			// on the next frame.
			if(vip == null || vip.getImage() == null || vip.getImage().getBitmap() == null){
				vip = new ImageObject(getImage("icon_vip.png",6));
			}
			// Placed against level's bottom, so level must already be positioned earlier in this
			// paint.
			vip.position(flag.getRight() - 24, level.getBottom(), Graphics.BOTTOM|Graphics.LEFT);
			vip.paint(g);
		}
		
		if(role.isMer()){
		     if(imgmer==null){
			     imgmer = new ImageObject(getImage("word_mercenary.png",7));
		          }
		        imgmer.position(flag.getRight() - 3, level.getBottom()+3, Graphics.BOTTOM|Graphics.LEFT);
	        	imgmer.paint(g);
		    }
		
		if(tmpName != role.getName()){
			tmpName = role.getName();
			name.setString(tmpName);
		}
		
	}
	
	/**
	 * Only tests a hit when the icon exists and the local player is VIP; otherwise returns false.
	 */
	public boolean vipCollide (int x,int y){
		if(vip!=null && MapManage.role.isVip()){
			return vip.collideWish(x, y);
		}
		return false;
	}

}
