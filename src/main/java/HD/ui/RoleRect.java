/*
 * Draws a selectable character box: a fixed background image with a UnitAction figure centred in
 * it, plus an optional level badge and a name in the player's job colour. The figure is filled
 * either from part ids through reset(cloth, hair, weapon) or from a Player through add. showLevel
 * and showName must be called after add, because they copy the player's values once rather than on
 * every paint.
 */
package HD.ui;

import HD.UnitAction;
import HD.data.JobData;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.lv.LevelE;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

/**
 * 显示人物图形框
 */
public class RoleRect extends Component {
	
	protected ImageObject bg = new ImageObject(ImageReader.getTemporaryImage("playerRectBg"));//背景
	protected UnitAction unit = new UnitAction();//人物动作
	
	private LevelE level;//等级
	private CString name; //名字
	public int cloth,hair,weapon;	//各部分ID
	
	public RoleRect(){
		name = new CString(Config.FONT_16, "");
		// The size follows the background image; the name starts empty, so it shows nothing until
		// showName runs.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void clean(){
		reset();
	}
	
	/** 人物动作初始化，未赋数值 */
	public void reset(){
		unit = new UnitAction();
	}
	
	/** 装配各部分 */
	public void reset(int cloth,int hair,int weapon){
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		unit.set(cloth, hair, weapon, 2, 1);
	}
	
	/** 添加数据 */
	public void add(Player p){
		unit.set(p);
	}
	
	public void showLevel(){
		// The badge is created lazily; if no player is set, it stays without a value.
		if(this.level == null){
			this.level = new LevelE();
		}
		if(this.unit.getPlayer() != null){
			this.level.set(String.valueOf(this.unit.getPlayer().getLevel()));
		}
		
	}

	public void showName(){
		if(unit.getPlayer() != null){
			name.setString(unit.getPlayer().getName());
			name.setInsideColor(JobData.getJobColorInt(this.unit.getPlayer().getJob()));
		}
	}

	@Override
	public void paint(Graphics g) {
		// When pressed, the background and everything placed on it shift one pixel right and down.
		if(this.ispush()){
			bg.position(getMiddleX() + 1, getMiddleY() + 1, 3);
		}else
			bg.position(getMiddleX(), getMiddleY(), 3);
		
		bg.paint(g);
		
		if(this.level != null){
			this.level.position(bg.getLeft() + 8, bg.getTop() + 8, 20);
			this.level.paint(g);
		}
		if(this.name != null){
			this.name.position(bg.getMiddleX() - 2, bg.getBottom() - 6, 33);
			name.paint(g);
		}
		unit.position(bg.getMiddleX(), bg.getMiddleY(), 3);
		unit.paint(g);
		
	}
	
	/** 返回人物信息 */
	public Player getData(){
		// This may be null, which is why showLevel and showName check it.
		return unit.getPlayer();
	}

}
