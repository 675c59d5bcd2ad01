/*
 * Draws a character portrait row: an optional name-strip background, a figure built from a
 * Player's cloth, hair and weapon, the player's name, and decorations chosen from the player's
 * data. init or the Player constructor builds the figure and calls createEffect, which decides
 * which reincarnation, special and star decorations exist. paint then places them all relative to
 * the figure on each frame, skipping any that are null.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RoleInfo extends JObject {

	private ActRole act;
	private CString context;
	private ImageObject bg;
	private ReincarnationRingEffect reincarnationRingEffect;
	private ReincarnationLightEffect reincarnationLightEffect;
	private SpecialMercenaryEffect specialMercenaryEffect;
	private MercenaryStarLevel starlevel;
	
	public RoleInfo(){
		bg = new ImageObject(getImage("name_strip.png",5));
		act = new ActRole(0,0,0);
		// The component takes its size from the name-strip image.
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public RoleInfo(Player p,int width,int height){
		// This constructor sizes the component from its arguments and creates neither a background
		// nor a name, so paint draws only the figure and its effects.
		initialization(x, y, width, height, anchor);
		act = new ActRole(p.getCloth(),p.getHair(),p.getWeapon());
		act.soul(p.getType() == 3);
		this.createEffect(p);
	}
	
	
	public void init(Player p){
		act = new ActRole(p.getCloth(),p.getHair(),p.getWeapon());
		act.soul(p.getType() == 3);
		context = new CString(Font.getFont(0,1,22),p.getName());
		context.setInsideColor(0xffffff);
		this.createEffect(p);
	}
	
	public void onlyImage(){
		bg = null;
		context = null;
	}
	
	private void createEffect(final Player p){
		// All four are cleared first so that decorations from a previously shown player never
		// carry over; a non-Mercenary with reincarnation 0 ends up with none.
		specialMercenaryEffect = null;
		starlevel = null;
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
		//转生
		int reLev = p.getReincarnation();
		if(p instanceof Mercenary){
			Mercenary mer = (Mercenary)p;
			//重载转生等级
			reLev = Config.getSpecialMercenaryLevel(mer.getId());
			//特殊效果
			if(MercenaryTitleData.getInstance().isSpecialMercenary(mer.getId())){
				specialMercenaryEffect = new SpecialMercenaryEffect();
			}
			// Stars appear only for an evolution level above 0.
			if(mer.getEvolutionLevel() > 0){
				starlevel = new MercenaryStarLevel(mer.getEvolutionLevel(),(byte)1);
			}
		}
		// For a Mercenary the level comes from Config, keyed by id, in place of the player's own
		// value, so a result of 0 gives no ring or light. Both effects share one matrix that
		// scales them to 0.65, e.g. 100 pixels become 65.
		if(reLev > 0){
			Matrix matrix = new Matrix();
			matrix.setScale(0.65f, 0.65f);
			reincarnationRingEffect = new ReincarnationRingEffect(reLev);
			reincarnationLightEffect = new ReincarnationLightEffect(reLev);
			reincarnationRingEffect.setMatrix(matrix);
			reincarnationLightEffect.setMatrix(matrix);
		}
	}
	
	public void reset(){
		act = new ActRole(0,0,0);
		context = null;
	}

	@Override
	public void paint(Graphics g) {
		if(bg != null){
			bg.position(getLeft(), getTop(), 20);
			bg.paint(g);
		}
		
		// Anchor 20 is Graphics TOP|LEFT, so the figure's top is the component's bottom minus its
		// height, which stands its feet on the bottom edge, 32 pixels in from the left.
		act.position(getLeft() + 32, getBottom()-act.getHeight(), 20);
		// The ring is painted before the figure so it sits behind it; the light and the special
		// effect come after it and overlay it.
		if(reincarnationRingEffect != null){
			reincarnationRingEffect.position(act.getMiddleX() + 12, act.getBottom() + 2, 3);
			reincarnationRingEffect.paint(g);
		}


		act.paint(g);

		
		if(reincarnationLightEffect != null){
			reincarnationLightEffect.position(act.getMiddleX() + 20, act.getBottom() + 52, 33);
			reincarnationLightEffect.paint(g);
		}
		if(specialMercenaryEffect != null){
			specialMercenaryEffect.paint(g, act.getMiddleX() -2, act.getBottom() + 24, 33);
		}

		if(context != null){
			// Anchor 6 (LEFT|VCENTER) puts the name 60 pixels in from the left, centred
			// vertically.
			context.position(getLeft() + 60, getMiddleY(), 6);
			context.paint(g);
		}
		if(starlevel != null){
			starlevel.position(act.getLeft()-8, act.getBottom(), 36);
			starlevel.paint(g);
		}
	}

}
