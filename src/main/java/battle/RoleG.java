/*
 * Represents one combatant in the battle scene: it decodes a four-int look description into two
 * mirrored sets of animation parts, then builds and caches one DalteTec animation per action
 * number on demand. setAct switches the current animation and can mark the role dead, run advances
 * the animation and attached effects each frame, and paint either draws directly (paint2) or
 * renders into an offscreen buffer that is scaled onto the screen (paint1). Screen coordinates
 * computed while painting are stored in vx and vy and reused for touch hit tests. Damage handling
 * can split incoming damage among living partners found in htRole.
 */
package battle;

import HD.data.JobData;
import HD.tool.Config;
import HD.tool.Tool;

import dalteTec.DalteTec;
import dalteTec.actionf.YingziG;

import pritaTra.StatusShow;

import battle.effect.EffectConnect;
import battle.superaction.BattleRoleConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.log.TeamC;

/**
 * Keeps two parallel part arrays, actionData1 and actionData2, built once by createAction. Action
 * numbers for siteDirect 0 (stand 9, run 13, injure 25) are built from actionData1, and the
 * siteDirect 1 counterparts (14, 18, 26) from actionData2.
 */
public class RoleG extends Role{

    // 动作对象
    public DalteTec action;
    // 影子动作
    private YingziG shadowAction ;

    /**
     * Bottom edge (ySite + height) captured at construction; getSortY uses it instead of the live
     * y for body types 0x1B..0x22.
     */
    private int chushiY ;//初始Y坐标    

    /**
     * Decodes the parts before positioning, and the superclass constructor runs first, so base
     * fields are already set when createAction runs.
     */
    public RoleG(int[] data, int id, byte type, int side, int sortModulus, byte isCurry, Image currySkill, String name, String shenName,
			Hashtable ht, short[] ability, byte partner,int parame){
    	super(data, id, type, side, sortModulus, isCurry, currySkill, name, shenName, ht, ability,partner,parame);
        createAction(data);
        
        
        // Low byte of data[0] in 0x0F..0x12 shifts the role 20 px down; e.g. data[0] = 0x0310
        // gives renderY 20, while 0x0305 gives 0.
        int renderY = data[0] < 0x000F || data[0] > 0x0012 ? 0 : 20;
        // Places the role so its bottom sits at sortModulus (+renderY); e.g. sortModulus 200,
        // height 60, renderY 0 gives y = 140 and chushiY = 200.
        ySite = y = sortModulus - height + renderY;
        chushiY = ySite + height;
        
        shadowAction = new YingziG();
	}
    
	
	public void setStatus(StatusShow statusshow) {
		this.statusshow = statusshow;
		
	}
    
    /**
     * 创建动作
     * @param action
     */
    public void createAction(int[] action){
    	
    	// Replaces the cache, so animations built by earlier addAct calls are discarded and must
    	// be added again.
    	htAction = new Hashtable();
    			
    	//动作编号
        int actNum2 = action[1];
        int actNum3 = action[2];
        int actNum4 = action[3];
        //动作方向
        //左
        int actDir1_n = action[0] & 0x00FF;
        // Each entry keeps its upper bits as an identifier and uses the low byte as a selector
        // that is remapped to two variants, one for each of the two arrays.
        int actDir2_n = action[0] & 0x00FF;
        
        // Low byte 1 becomes 2 and 3, and low byte 4 becomes 4 and 5, keeping the upper bits. Any
        // other value leaves both entries as the bare low byte with the upper bits dropped.
        if (actDir1_n == 1) {
          	actDir1_n = ( (action[0] & ~0xFF) | 2) ;			//站立
          	actDir2_n = ( (action[0] & ~0xFF) | 3) ;			//站立
        }else  if (actDir1_n == 4) {
        	actDir1_n = ( (action[0] & ~0xFF) | 4) ;			//站立
        	actDir2_n = ( (action[0] & ~0xFF) | 5) ;			//站立
        }

        int actDir1_n1 = 0;
        int actDir2_n1 = 0;
        
        // Example: action[1] = 0x0503 has selector 3, so array 1 gets 0x0511 and array 2 gets
        // 0x0512. Selectors 1 and 2 are shared by both arrays, and an unknown selector leaves both
        // entries 0.
        switch(actNum2 & 0x00FF){
        case 1:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0001;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0001;
        	break;
        case 2:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0002;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0002;
        	break;
        case 3:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0011;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0012;
        	break;
        case 4:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x000F;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0010;
        	break;
        case 5:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0009;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x000A;
        	break;
        case 6:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0013;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0014;
        	break;
        case 7:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0015;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0016;
        	break;
        case 8:
        	actDir1_n1 = (action[1] & ~0xFF) | 0x0017;
        	actDir2_n1 = (action[1] & ~0xFF) | 0x0018;
        	break;
        }
        
        int actDir1_n2_1,  actDir2_n2_1;
        // Same scheme for the third part, but selectors 3 and 4 map the other way round from the
        // second part (3 goes to 0x0F/0x10). It also accepts 0x19, 0x1B and 0x1D, each paired with
        // the next value, and defaults to 0.
        switch(actNum3 & 0x00FF){
        case 1:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0001;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0001;
        	break;
        case 2:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0002;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0002;
        	break;
        case 3:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x000F;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0010;
        	break;
        case 4:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0011;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0012;
        	break;
        case 5:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0009;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x000A;
        	break;
        case 6:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0013;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0014;
        	break;
        case 7:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0015;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0016;
        	break;
        case 8:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0017;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x0018;
        	break;	
        case 0x19:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x0019;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x001A;
        	break;
        case 0x1B:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x001B;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x001C;
        	break;
        case 0x1D:
        	actDir1_n2_1 = (action[2] & ~0xFF) | 0x001D;
        	actDir2_n2_1 = (action[2] & ~0xFF) | 0x001E;
        	break;
        default:
        	actDir1_n2_1 = 0;
        	actDir2_n2_1 = 0;
        	break;
        }
        
        
        int actDir1_n3_1,  actDir2_n3_1;
        // For the fourth part, selector n (1..9) gives n in array 1 and n+9 in array 2; e.g.
        // 0x0204 gives 0x0204 and 0x020D.
        switch(actNum4 & 0x00FF){
        case 1:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0001;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000A;
        	
        	break;
        case 2:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0002;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000B;
        	
        	break;
        case 3:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0003;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000C;
        	break;
        case 4:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0004;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000D;
        	break;
        case 5:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0005;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000E;
        	break;
        case 6:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0006;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x000F;
        	break;
        case 7:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0007;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x0010;
        	break;
        case 8:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0008;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x0011;
        	break;
        case 9:
        	actDir1_n3_1 = (action[3] & ~0xFF) | 0x0009;
        	actDir2_n3_1 = (action[3] & ~0xFF) | 0x0012;
        	break;
        default:
        	actDir1_n3_1 = 0;
        	actDir2_n3_1 = 0;
        	break;
        }
        
        
        
        // Index order is fixed: [0] body, [1]..[3] the three decoded parts. paint1, paint2 and
        // getSortY read the low byte of index 0 to choose shadow and sorting behaviour.
        actionData1 = new int[4];
        actionData1[0] = actDir1_n;
        actionData1[1] = actDir1_n1;
        actionData1[2] = actDir1_n2_1;
        actionData1[3] = actDir1_n3_1;
        
        actionData2 = new int[4];
        actionData2[0] = actDir2_n;
        actionData2[1] = actDir2_n1;
        actionData2[2] = actDir2_n2_1;
        actionData2[3] = actDir2_n3_1;

    }
 

    /**
     * 向角色组合动作组件
     * @param actNum
     */
    public void addAct(int actNum) {
    	// Numbers in the first list are built from actionData1 and those in the second from
    	// actionData2; any other number is ignored. setAct reads this cache, so each number must
    	// be added before it is set.
    	switch(actNum){
    	case 9:
    	case 10:
    	case 11:
    	case 12:
    	case 13:
    	case 19:
    	case 21:
    	case 23:
    	case 25:
    	case 27:
    	case 28:
    	case 29:
    	case 30:
    	case 31:
    	case 32:
    	case 34:
    	case 36:
            // Each action number is built at most once and then reused. Later calls with the same
            // number keep the cached DalteTec.
            if (!htAction.containsKey(String.valueOf(actNum))) {
                htAction.put(String.valueOf(actNum), new DalteTec(actionData1, actNum));
            }
            break;
    		
    	case 14:
    	case 15:
    	case 16:
    	case 17:
    	case 18: 
    	case 20:
    	case 22:
    	case 24:
    	case 26:
    	case 33:
    	case 35:
    	case 37:
            if (!htAction.containsKey(String.valueOf(actNum))) {
                htAction.put(String.valueOf(actNum), new DalteTec(actionData2, actNum));
            }
            break;
    	}
    }
    
    /**
     * 设置动作 
     */
    public void setAct(int actNum) {
    	
    	// Once dead, further action changes are ignored until setIsDied(false).
    	if (isDied) {
            return;
        }
    	
    	Gact = actNum;
    	
        // An effect of type 23 is cancelled when the role switches to either of its hit animations
        // for the current facing.
        if (effectState > 0) {
        	if (effect.getType() == 23 && (actNum == getInjure() || actNum == getInjureRecede()))
        		setEffectState((byte) 0);
        }
        
        // Reuses the cached animation and restarts it from the beginning, so the width and height
        // seen by the drawing and hit-test code follow the new action.
        action = (DalteTec) htAction.get(String.valueOf(actNum));
        width = action.getWidth();
        height = action.getHeight();
        action.reset();
        //初始化动作坐标
        action.setX(x);
        action.setY(y);
        
        //死亡重置
        if(actNum >= 28 && actNum <= 31){
          //清除特效
          effectState = 0;
          effect = null;
          isDied = true;
          // Actions 28..31 are the death animations picked by getDied. Besides flagging death they
          // drop the role's sort key to -20 and discard any attached effect.
          sortModulus = -20;
        }
        
        // In enlarged mode, the first action's size is kept as the reference box (roleacw,
        // roleach). Later actions do not change it, so the scaled image stays centred on the same
        // box.
        if(fangda){
        	//初始化锁定
        	if(roleacw == 0 && roleach == 0){
        		roleacw = (short) width;
        		roleach = (short) height;
        	}
        	
        	bigRole();
        }
        
    }
    
    private int Gact;
    
    /**
     * 设置x坐标
     * @param x
     */
    public void setX(int x){
    	this.x = x;
    }

    /**
     * 设置y坐标
     */
    public void setY(int y){
    	this.y = y;
    }
    
    /**
     * 设死亡状态
     * @param isDied
     */
    public void setIsDied(boolean isDied) {
        this.isDied = isDied;
    }
    
    /**
     * 返回死亡状态
     * @return
     */
    public boolean getisDied(){
    	return isDied;
    }
    
    /**
     * 是否已死亡
     */
    public boolean dead() {
        return isDied || state == 1;
    }
    
    /**
     * 角色动作编组
     */
    public void run(){
    	//动作组
        action.run();
        
        //特效 
        roleEffect.run();
        
        //boss运行
        if(bosseffect != null && Config.isBoss(npcNo)){
        	bosseffect.run();
        }
        
        // Effect modes: 1 runs until removed elsewhere, 2 clears itself once isEnd reports true,
        // and 3 follows the role each frame at the position plus the correction offsets and the
        // frame's picture offset.
        if(effectState > 0){
        	switch(effectState){
        	case 1:
                effect.run();
        		break;
        	case 2:
        		effect.run();
        	        //是否结束
        	    if (effect.isEnd()) {
        	            //清除
        	        effectState = 0;
        	        effect = null;
        	    }
        		break;
        	case 3:
        		effect.run();
        	    //特效位置
        	    effect.setX(x + effectCorrectX + action.getPicSitX());
        	    effect.setY(y + effectCorrectY + action.getPicSitY());
        		break;
        	}
        }
          
        if (teamC != null) {
            teamC.run();
        }

    }
    
    /**
     * 渲染
     * @param g
     * @param screenX
     * @param screenY
     */
    public void paint2(Graphics g, int screenX, int screenY){
        // The animation is moved into screen space for this frame only; run and setAct still use
        // world coordinates.
        action.setX(x - screenX);
        action.setY(y - screenY);
        
        // Cached screen position, read by getSJX/getSJY and so by collideWish, which therefore
        // reflects the last painted frame.
        vx = x - screenX ;
        vy = y - screenY ;

        
        // Anchor at the figure's feet: horizontal centre plus the frame's picture offset, and 3 px
        // above the bottom. Shadow, role effects and the team label are placed from it.
        int xT = x + (action.getWidth() >> 1) + action.getPicSitX() - screenX;
        int yT = y + action.getPicSitY() + action.getHeight() - 3 - screenY;

        
      //影子
        if(!isDied){
        	// Shadow choice by body low byte: 0x07..0x0E none, 0x0F..0x12 the static shadow,
        	// 0x1B..0x22 the animated shadowAction (small frame when YinSmall), 0x23..0x3A the
        	// static shadow moved 3 left and 2 down. Any other value draws nothing.
        	if((actionData1[0] & 0x00FF) < 0x0007 || (actionData1[0] & 0x00FF) > 0x000E){
        		if((actionData1[0] & 0x00FF) >= 0x000F && (actionData1[0] & 0x00FF) <= 0x0012){
                	//腿站立 跑 大砍
            		g.drawImage(shadow, xT, yT, 3);
                }else if((actionData1[0] & 0x00FF) >= 0x001B && (actionData1[0] & 0x00FF) <= 0x001E){
                	// Action 11 suppresses the animated shadow for these body types.
                	if(!(Gact == 11)){

                		if(action.YinSmall())
                			shadowAction.setframe(1);
                		else
                			shadowAction.setframe(0);
                			
                    	shadowAction.paint(g,x + (getWidth() >> 1)- 2 -screenX,y + 38 -screenY);
                	}
                	
                }else if((actionData1[0] & 0x00FF) >= 0x001F && (actionData1[0] & 0x00FF) <= 0x0022){
                	if(!(Gact == 11)){

                		if(action.YinSmall())
                			shadowAction.setframe(1);
                		else
                			shadowAction.setframe(0);
                			
                    	shadowAction.paint(g,x + (getWidth() >> 1) - 3 -screenX,y + 40 -screenY);
                	}
                	
                }else if((actionData1[0] & 0x00FF) >= 0x0023 && (actionData1[0] & 0x00FF) <= 0x003A){
                	//倒地
            		g.drawImage(shadow, xT - 3, yT + 2, 3);
                }
        	}
		}
        
        //飞行特效（底层特效）
        roleEffect.renderBottom(g, xT, yT);
        
        // This race is drawn with a modified alpha, and alpha is reset to 255 afterwards so the
        // rest of the frame draws opaque.
        if (race == RACEYOU) {
        	setalpha(1, 5) ;
			g.setAlphaValue(npcalpha) ;
			action.paint(g);
			g.setAlphaValue(255) ;
		}else{
			action.paint(g);
		}
        
        //队伍 名字　MP
        if(teamC != null){
        	// The team label slides into place: downmove starts at 15 while there is no team and
        	// drops by 2 per frame (15, 13, ... 1, -1) once teamC is set.
        	teamC.paint(g, xT - (action.getWidth() >> 1), yT - action.getHeight() -25 -downmove);
        	if (downmove>0) {
        		downmove-=2 ;
			}
        }else{
        	downmove = 15 ;
        }
        
        // Draw order matters: body, then name, bars and status, then effects above them, so
        // effects overlap the text.
        renderHead(g, x + (action.getWidth() >> 1) - screenX, y- screenY - 4);
        
        if(statusshow != null){
        	statusshow.setXY(x - screenX +20 , y - screenY -30);
        	statusshow.paint(g);
        }

        //画特效
        if (effectState > 0) {
            effect.paint(g, screenX, screenY);
        }
        
      //画特效（底层上面特效）
        roleEffect.renderTop(g, xT, yT);

        //boss特效
        renderBossEffect();

        // Called with a fixed offset from the screen position; the method is empty in this class,
        // so it only adds drawing when overridden.
        renderYuanS(g, x - screenX+10, y-screenY+8);
    }
    
    public void renderYuanS(Graphics g, int xT, int yT) {}
    
    /**
     * 计算透明过程
     */
    public void setalpha(int alphaadd , int alphamax){
    	// Changes alpha by alphaadd on every third call, and reverses direction after alphamax
    	// changes. With (1, 5), alpha moves 5 units one way over 15 calls and back over the next
    	// 15.
    	if(alphacount < 2){
    		alphacount++ ;
    	}else{
    		alphacount = 0 ;
        	if(addalpha)
        		alpha +=alphaadd ;
        	else
        		alpha -=alphaadd ;
        	alphanum ++ ;
        	if(alphanum == alphamax){
        		alphanum = 0 ;
        		addalpha = !addalpha ;
        	}
    	}
    }
    
    /**渲染头部信息*/
    protected void renderHead(Graphics g, int xDis, int yDis) {
        // Living roles show the optional HP/MP bars, then name, level 8 px lower and the boss
        // label. Dead roles show only their name, and only when marked friendly.
        if (!isDied) {
			if (drawHpMp2 != null) {
				drawHpMp2.position(xDis + 8, yDis + 30+5,
						33);
				drawHpMp2.paint(g);
				renderName(g, xDis, yDis);
				renderLev(g, xDis, yDis+8);
				renderBossNL(g, xDis, yDis);
			}else{
				renderName(g, xDis, yDis);
				renderLev(g, xDis, yDis+8);
				renderBossNL(g, xDis, yDis);
			}
            
        } else {
            if (isfriend()) {
                renderDied(g, xDis, yDis + 2);
            }
        }
    }
    
    /**
     * 人物名称
     */
    protected void renderName(Graphics g, int xpos, int ypos) {
        //先画边框
        if (!Config.isBoss(npcNo)) {
            // Name is drawn twice: a grey copy one pixel right and down as an outline, then the
            // coloured name on top. Bosses skip this and get renderBossNL instead.
            g.setColor(0xc0c0c0);
            Tool.drawString(g, Config.FONT_12, name, xpos+1, ypos-2, 
                            33);
            //画玩家id
            if (GameManage.getConfigState(0)) {
                // With config flag 0 on, the serial number is drawn 24 px above the name.
                Tool.drawString(g, Config.FONT_12, serical + "", xpos+1, ypos-26, 33);
            }
            //画名字
            if (mapnamecolor != 0) {
                // A non-zero map name colour or identity 0 uses the job colour, otherwise
                // nameColor, which adjustColor sets from the level gap.
                g.setColor(JobData.getJobColorInt(job));
            } else {
                if (identity == 0) {
                    //玩家根据玩家的门派颜色
                    g.setColor(JobData.getJobColorInt(job));
                } else {
                    g.setColor(nameColor);
                }
            }
            
            Tool.drawString(g, Config.FONT_12, name, xpos, ypos-3, 33);
        }
    }
    
    /**
     * 人物等级
     */
    protected void renderLev(Graphics g, int xpos, int ypos) {
        if (!Config.isBoss(npcNo)) {
            // White copy one pixel offset first, then the level in nameColor, placed one font
            // height above ypos.
            g.setColor(0xFFFFFF);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, xpos+1, ypos - 4 - GameCanvas.fontHeight,
                            33);
            g.setColor(nameColor);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, xpos, ypos-5 - GameCanvas.fontHeight,
                            33);
        }
    }
    
    /**
     * 人物信息
     */
    protected void renderBossNL(Graphics g, int xpos, int ypos) {

        if (Config.isBoss(npcNo)) {
            // Steps the boss text colour once per call, so the pulsing speed depends on how often
            // the head is painted.
            setFontColor(0x09000000, 6);
            renderboss(g,
                       Config.FONT_12,
                       (Config.isGod(npcNo) ? "\u795e":"\u9996\u9886") + " \u00b7"
                       + name, xpos, ypos,
                       33);
        }
    }
    
    /**
     * 显示角色死亡文字
     * @param g
     * @param xpos
     * @param ypos
     */
    protected void renderDied(Graphics g, int xpos, int ypos) {
        // Two copies (white, then dark) form an outlined name placed at half the animation height
        // plus one font height below ypos.
        g.setColor(16777215);
        Tool.drawString(g, Config.FONT_12, name, xpos + 1, ypos - 2 + (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                        33); //Draw name on body center
        g.setColor(986895);
        Tool.drawString(g, Config.FONT_12, name, xpos, ypos - 3 + (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                        33); //Draw name on body center
    }
    
    /**
     * Colour from the level gap: difference × 5 clamped to ±255, positive into the green channel,
     * negative into the red. Example: playerLevel 20, level 10 gives 50, so 0x003200. Equal levels
     * leave nameColor unchanged.
     */
    public void adjustColor(int playerLevel) {
        int i = (playerLevel - this.level) * 5;
        if (i > 0xff) {
            i = 0xff;
        } else {
            if (i < 0 && i < -0xff) {
                i = -0xff;
            }
        }
        if (i > 0) {
            nameColor = i << 8 | 0;
        } else {
            if (i < 0) {
                nameColor = i * -1 << 16 | 0;
            }
        }
    }
    
    /**
     * Draws label and level in fontdicolor offset by one pixel, then in fontcolor on top.
     * Afterwards it resets the alpha colour to opaque white so later text is unaffected.
     */
    protected void renderboss(Graphics g, Font f, String str, int x, int y, int flag) {
        if (Config.isBoss(npcNo)) {
            g.setAlpha(alpha);
            g.setAlphaColor(fontdicolor);
            Tool.drawString(g, f, str, x + 1, y - 2, flag);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x + 1, (y - 4) - GameCanvas.fontHeight + 8 - 2, flag);
            g.setAlphaColor(fontcolor);
            Tool.drawString(g, f, str, x, y - 3, flag);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x, (y - 4) - GameCanvas.fontHeight + 8 - 3, flag);
            g.setAlphaColor(0xffffffff);
        }
    }
    
    /**首领特效的添加与移除*/
    protected void renderBossEffect() {
        // bosseffect stays in roleEffect's always-bottom list only while the boss is alive.
        // isaddeffect makes each add and remove happen once, even though this runs every frame.
        if (!Config.isBoss(npcNo)) {
            return;
        }
        if (isDied) {
            if (bosseffect != null && isaddeffect) {
                isaddeffect = false;
                roleEffect.removeAlwaysBottomEffect(bosseffect);
            }
        } else {
            if (bosseffect != null && !isaddeffect) {
            	isaddeffect = true;
                roleEffect.addAlwaysBottomEffect(bosseffect);
            }
        }
    }
    
    /**
     * Same three-call rhythm as setalpha. Each step adds or subtracts color from both text colours
     * and reverses after loops steps; with 0x09000000 and 6, the top byte moves by 0x36 each way.
     */
    public void setFontColor(int color, int loops) {
        if (count < 2) {
            count++;
        } else {
            count = 0;
            if (addcolor) {
                fontcolor += color;
                fontdicolor += color;
            } else {
                fontcolor -= color;
                fontdicolor -= color;
            }
            colornum++;
            if (colornum == loops) {
                colornum = 0;
                addcolor = !addcolor;
            }
        }
    }
    
    public int getX() {
        return x;
    }

	public int getY() {
		return y;
	}

    /**
     * Body types 0x1B..0x22 sort by the bottom recorded at construction. All others use the live y
     * plus height plus sortModulus, so the -20 set on death moves the role in draw order.
     */
    public int getSortY() {
        if ((actionData1[0] & 0x00FF) >= 0x001B && (actionData1[0] & 0x00FF) <= 0x0022) {
            return chushiY;
        }
		return y + height+sortModulus;
	}
    
    public byte getSiteDirect() {
        return siteDirect;
    }

	public int getIdentity() {
		return identity;
	}
	
    public void setSiteDirect(byte siteDirect) {
        this.siteDirect = siteDirect;
    }

	public void setEffect(EffectConnect effect) {
		this.effect = effect;
	}
    
    /**
     * State 0 also drops the effect. State 3 immediately places it at the role, which needs an
     * effect attached and an action set.
     */
    public void setEffectState(byte newValue) {
        effectState = newValue;
        if (newValue == 0) {
            effect = null;
        }
        if (newValue == 3) {
            //特效位置
            effect.setX(x + effectCorrectX + action.getPicSitX());
            effect.setY(y + effectCorrectY + action.getPicSitY());
        }
    }
    /**
     * Attaches and activates in one step. For state 3 it positions the effect right away, as run
     * does every frame.
     */
    public void setEffectState(EffectConnect effects,byte states) {
    	effect = effects;
        effectState = states;
        if (states == 3) {
            //特效位置
            effect.setX(x + effectCorrectX + action.getPicSitX());
            effect.setY(y + effectCorrectY + action.getPicSitY());
        }
    }
    
    /**
     * Reuses the last two arguments as the effect's angle (w) and speed (h), not as a size.
     */
    public void setEffect(EffectConnect effect,int x,int y,int w,int h) {
    	effect.setX(x);
    	effect.setY(y);
    	effect.setAngle(w);
    	effect.setSpeed(h);
        this.effect = effect;
    }

  //获取特效
    public EffectConnect getEffect(){
    	return effect;
    }
    
    //特效状态
    public byte getEffectState(){
    	return effectState;
    }
	public int getXSite() {
		return xSite;
	}

	public int getYSite() {
		return ySite;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

    public int getCenterX() {
        return x + (width >> 1);
    }

    public int getCenterY() {
        return y + (height >> 1);
    }
    
    /**
     * 删除特效
     */
    public void removeEffect() {
        effectState = 0;
        effect = null;
    }
    
  //获取站立
    public int getStand(){
    	// Facing 0 maps to actions built from actionData1 and facing 1 to those from actionData2;
    	// the same pairing holds for getInjure, getInjureRecede and getRun.
    	return siteDirect == 0 ? 9 : 14 ;
    }

    //被击
    public int getInjure(){
    	return siteDirect == 0 ? 25 : 26 ;
    }
    
    //受击后退
    public int getInjureRecede(){
    	return siteDirect == 0 ? 21 : 22 ;
    }
    
    //死亡
    public int getDied(){
    	// Picks one of the four death animations 28..31, all of which setAct treats as death.
    	return Tools.getRandom(28, 31);
    }
    
    //跑
    public int getRun(){
    	return siteDirect == 0 ? 13 : 18 ;
    }

    public byte getWeapon(){
    	return weapon;
    }
    
	public byte getPicSitX() {
		return action.getPicSitX();
	}

	public byte getPicSitY() {
		return action.getPicSitY();
	}

	public int getAct() {
		return action.getAct();
	}

	/**
	 * Fixed action number 27, in addAct's actionData1 group.
	 */
	public int getReel() {
		return 27;
	}
	
    public void setSortModulus(int i) {
        sortModulus = i;
    }


    public int getSortModulus() {
        return sortModulus;
    }
    
    public void setEffectCorrectX(int effectCorrectX) {
        this.effectCorrectX = effectCorrectX;
    }
    
    public void setEffectCorrectY(int effectCorrectY) {
        this.effectCorrectY = effectCorrectY;
    }
    
    public byte getSiteNumber() {
        return siteNumber;
    }
    
    public void setSiteNumber(byte siteNumber) {
        this.siteNumber = siteNumber;
    }
    
    public void setXSite(int xSite) {
        this.xSite = xSite;
    }
    
    public void setYSite(int ySite) {
        this.ySite = ySite;
    }
    
    public void setHp(int hp) {
        this.hp = hp;
    }
    
    public void setMp(int mp) {
        this.mp = mp;
    }
    
    public void setHpMax(int hpMax) {
        this.hpMax = hpMax;
    }
    
    public void setMpMax(int mpMax) {
        this.mpMax = mpMax;
    }
    
    public void setLevel(byte level) {
        this.level = level;
    }

    public void setKey(int key) {
        this.key = key;
    }
    public void setJob(int job){
    	this.job = (byte)job;
    }
    public int getKey() {
        return key;
    }

    public int getHp() {
        return hp;
    }

    public int getMp() {
        return mp;
    }

    public int getHpMax() {
        return hpMax;
    }

    public int getMpMax() {
        return mpMax;
    }
    
    public int jobicon() {
        return job;
    }

    public byte getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
    
    public String getShenName() {
        return shenname;
    }
    
    public void setTypeEngage(byte typeEngage) {
        this.typeEngage = typeEngage;
    }
    
    public void setPartner(int[] partner) {
        this.partner = partner;
    }
    

    public boolean getplayer() {
        return isplayer;
    }
    
    public void setplayer(boolean isplayer) {
        this.isplayer = isplayer;
    }
    
    public byte getTypeEngage() {
        return typeEngage;
    }
    
    public int[] getPartner() {
        return partner;
    }
    
    public void setTeamC(TeamC teamC) {
        this.teamC = teamC;
    }

	/**
	 * Clearing the bar object clears the old one before dropping it.
	 */
	public void setDrawHpMp2(DrawMpHp2 drawHpMp2) {
		if(null == drawHpMp2 && null != this.drawHpMp2){
			this.drawHpMp2.clear();
		}
		this.drawHpMp2 = drawHpMp2;
	}
	
	public DrawMpHp2 getDrawHpMp2() {
		return this.drawHpMp2;
	}

    
    public int getRenderX() {
        return getX() - BattleCam.viewX;
    }
    
    public int getRenderY() {
        return getY() - BattleCam.viewY;
    }
    
    public int getRenderCenterX() {
        return getCenterX() - BattleCam.viewX;
    }
    
    public int getRenderCenterY() {
        return getCenterY() - BattleCam.viewY;
    }
    
    /**
     * Hit box around the last painted screen position, widened 5 px left and 10 px right;
     * vertically it matches the current height.
     */
    public boolean collideWish(int touchX, int touchY) {
        return ((touchX >= getSJX()-5) && (touchX <= getSJX()+getWidth()+10) && 
                (touchY >= getSJY()) && (touchY <= getSJY()+getHeight()));
    }
    
    /**
     * Same box mapped through a scale and offset, for touches on a scaled view; e.g. scalex 2, ox
     * 10 maps a left edge of 45 to 100.
     */
    public boolean collideWish(int touchX, int touchY, int ox, int oy,float scalex,float scaley) {
        return ((touchX >= (getSJX()-5)*scalex+ox) && (touchX <= (getSJX()+getWidth()+10)*scalex+ox) && 
                (touchY >= (getSJY())*scaley+oy) && (touchY <= (getSJY()+getHeight())*scaley+oy));
    }
    
    /**
     * Valid only after a paint call, since vx and vy are set there.
     */
    public int getSJX() {
        return vx;
    }
    
    public int getSJY() {
        return vy;
    }
    
    public int getSJCenterX() {
        return vx + (width>>1);
    }
    
    public int getSJCenterY() {
        return vy + (height>>1);
    }
    
    /**
     * Adds a signed change and clamps to 0..hpMax; e.g. hp 30, i -50 gives 0.
     */
    public void upHp(int i) {
        hp += i;
        //hp
        if (hp < 0) {
            hp = 0;
        }
        if (hp > hpMax) {
            hp = hpMax;
        }
    }
    
    public void upMp(int mp) {
        this.mp += mp;
        //mp
        if (this.mp < 0) {
            this.mp = 0;
        }
        if (this.mp > mpMax) {
            this.mp = mpMax;
        }
    }
    
    public void setTmpHP(int hps) {
        tmpHP = hps;
    }
    
    public void setTmpMP(int mps) {
        tmpMP = mps;
    }
    
    public int getTmpHP() {
        return tmpHP;
    }
    
    public int getTmpMP() {
        return tmpMP;
    }
    
    public int getHair() {
        return action.getHair();
    }
    
    
    public int getCode() {
        return key;
    }
    
    public void setMapName(int nameColor){
    	mapnamecolor = nameColor ;
    }
    
    public boolean isMer(){
    	return typeEngage == 2 ;
    }
    
    public void setState(byte state){
    	this.state = state ;
    }
    
    public byte getState(){
    	return state ;
    }
    
    public void setBuffVec(Vector vecbuff){
    	this.vecbuff = vecbuff ;
    }
    
    /**
     * Creates the list on first request, so callers never receive null.
     */
    public Vector getBuffVec(){
    	if(vecbuff == null){
    		vecbuff = new Vector();
    	}
    	return vecbuff; 
    }
    
    public void runAway(boolean runAway) {
        this.runAway = runAway;
    }
    
    public boolean isRunAwary() {
        return runAway;
    }
    
    public void setNpcNo (int npcNo) {
        this.npcNo = npcNo ;
    }
    
    public int getNpcNo () {
        return npcNo ;
    }
    
    /**
     * Creates the boss effect once and sets the pulsing text colours; god-type NPCs get a
     * different base colour. Does nothing for non-bosses.
     */
    public void initBossEffect(){
    	if(Config.isBoss(npcNo)) {
            if(bosseffect == null){
            	bosseffect = new BossEffect() ;
            }

            fontcolor = Config.isGod(npcNo) ? 0xff9933fa : 0xffff9912;
            fontdicolor = 0xffffffff;
        }
    }
    
    public void setFriend(boolean friend) {
        this.friend = friend ;
    }

    public boolean isfriend() {
        return friend ;
    }
    
    public void setRace (int race) {
        this.race = (byte) race ;
    }
    
    public int getRace () {
        return race ;
    }
    
    /**
     * Appends a fixed suffix; each call appends it again.
     */
    public void OffLineName(){
    	name = name +"(离线)" ;
    }
    
    /**
     * Applies damage pkhp to this role, shown by shh at each target's centre. When is1002 holds,
     * the damage is shared with living partners.
     */
    public void checkzhan(DamageShow shh, int pkhp, int aniID){

        if (!is1002(pkhp)) {
        	shh.addDamage (pkhp, getX() + (getWidth() >> 1), 
			  getY() + (getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),aniID);
            upHp(-pkhp);
            return;
        }

        // Partner ids are looked up in htRole; missing or dead partners are skipped. With none
        // left, all damage falls back to this role.
        Vector v = new Vector();
        int[] tempArray = getPartner();
        for (int i = 0; i < tempArray.length; i++) {
            //find role
            RoleG gr = (RoleG) htRole.get(String.valueOf(tempArray[i])) ;
            if (gr != null) {
	            if (!gr.dead()) {
	                v.addElement(((RoleG) htRole.get(String.valueOf(tempArray[i]))));
	            }
            }
        }
        if (v.isEmpty()) {
            shh.addDamage (pkhp, getX() + (getWidth() >> 1), 
			  getY() + (getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),aniID);
            upHp(-pkhp);
            return;
        }
        // Equal shares for partners plus self; integer division drops any remainder, e.g. 100 over
        // three gives 33 each.
        int avgHp = pkhp / (v.size() + 1);
        pkhp = avgHp;
        int checkHP;
        for (int i = 0; i < v.size(); i++) {
            BattleRoleConnect gr = (BattleRoleConnect) v.elementAt(i);
            if (gr.getHp() > avgHp) {
                shh.addDamage(avgHp,gr.getX() + (gr.getWidth() >> 1), gr.getY() + (gr.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),aniID);
                gr.upHp(-avgHp);
            } else {
                // A partner that cannot absorb a full share is left at 1 HP, and the unabsorbed
                // amount is added to this role's share. Example: pkhp 90, partners at 100 and 11
                // HP give avg 30, the second takes 10, and self takes 30 + 20 = 50.
                checkHP = gr.getHp() - 1;
                shh.addDamage(checkHP, gr.getX() + (gr.getWidth() >> 1), gr.getY() + (gr.getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),aniID);
                gr.upHp(-checkHP);
                pkhp = pkhp + (avgHp - checkHP);
            }
        }
        shh.addDamage(pkhp, getX() + (getWidth() >> 1), 
			  getY() + (getHeight() >> 1), Tools.getRandom(0, 1), -Tools.getRandom(6, 8),aniID);
        upHp(-pkhp);
	}
    
    /**
     * True only for typeEngage 1 with skill 1002 in skillno and damage of at least 10; the first
     * match decides.
     */
    protected boolean is1002(int havgHP) {
        if (typeEngage != 1) {
            return false;
        }
        for (int i = 0; i < skillno.length; i++) {
            if (skillno[i] == 1002) {
                if (havgHP >= 10) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Enlarged roles go through the scaled buffer path, others draw directly.
     */
    public void paint(Graphics g, int screenX, int screenY) {
        if (fangda) {
            paint1(g, screenX, screenY);
        } else {
            paint2(g, screenX, screenY);
        }
    }
    
    public void paint1(Graphics g,int screenX,int screenY) {
    	vx = x - screenX;
    	vy = y - screenY;
        
        // Centres the reference box locked in setAct inside the bw×bh buffer; e.g. bw 100, roleacw
        // 40 gives cx 30.
        int cx = (bw - roleacw) / 2 ;
        int cy = (bh - 0 - roleach) / 2 ;
        
    	action.setX(cx);
    	action.setY(cy);
    	
        // The buffer is scaled about its centre, and the translation cancels that growth so the
        // figure's box lands at vx, vy. With bw 100, scalex 1.5 and cx 30, the x shift is vx - (30
        // + 25) = vx - 55.
        matrix.setTranslate(vx - (cx+(bw / 2 * scalex - bw / 2)) , vy - ((bh / 2 - 0) * scaley - (bh / 2 - 0) + cy));
        matrix.preScale(scalex, scaley);
        
        int xT = x + (action.getWidth() >> 1) + action.getPicSitX() - screenX;
        int yT = y + action.getPicSitY() + action.getHeight() - 3 - screenY;
        
        //影子
        if(!isDied){
        	if((actionData1[0] & 0x00FF) < 0x0007 || (actionData1[0] & 0x00FF) > 0x000E){
    	        if((actionData1[0] & 0x00FF) >= 0x000F && (actionData1[0] & 0x00FF) <= 0x0012){
    	        	//腿站立 跑 大砍
    	    		scaleG.drawImage(shadow, cx + (action.getWidth() >> 1)+ action.getPicSitX(), cy + action.getPicSitY() + action.getHeight(), 3);
    	        }else if((actionData1[0] & 0x00FF) >= 0x001B && (actionData1[0] & 0x00FF) <= 0x001E){
    	        	if(!(Gact == 11)){

                		if(action.YinSmall())
                			shadowAction.setframe(1);
                		else
                			shadowAction.setframe(0);
                			
                    	shadowAction.paint(scaleG,cx + (getWidth() >> 1)- 2 ,cy + 38 );
                	}
                }
	        	else if((actionData1[0] & 0x00FF) >= 0x001F && (actionData1[0] & 0x00FF) <= 0x0022){
                	if(!(Gact == 11)){

                		if(action.YinSmall())
                			shadowAction.setframe(1);
                		else
                			shadowAction.setframe(0);
                			
                    	shadowAction.paint(scaleG,cx + (getWidth() >> 1)- 3 ,cy + 40 );
                	}
                }
	        	else if((actionData1[0] & 0x00FF) >= 0x0023 && (actionData1[0] & 0x00FF) <= 0x003A){
    	        	//倒地
    	        	scaleG.drawImage(shadow, cx + (action.getWidth() >> 1)+ action.getPicSitX(), cy + action.getPicSitY() + action.getHeight(), 3);
    	        }

        	}
            // Body types 0x17..0x1A also call renderYuanS into the scaled buffer.
            if(getBody()>=0x0017&&getBody()<=0x001a){
            	renderYuanS(scaleG, x - screenX+10, y-screenY+8);
            }
		}
        
      //飞行特效（底层特效）
        roleEffect.renderBottom(g, xT, yT);
        
        if (race == RACEYOU) {
        	setalpha(1, 5) ;
			scaleG.setAlphaValue(npcalpha) ;
			action.paint(scaleG);
			scaleG.setAlphaValue(255) ;
		}else{
			action.paint(scaleG);
		}
        
        //队伍 名字　MP
        if(teamC != null){
        	teamC.paint(g, xT - (action.getWidth() >> 1), yT - action.getHeight() -25 -downmove);
        	if (downmove>0) {
        		downmove-=2 ;
			}
        }else{
        	downmove = 15 ;
        }
        
        if(statusshow != null){
        	statusshow.setXY(x - screenX +20 , y - screenY -30);
        	statusshow.paint(g);
        }

        //画特效
        if (effectState > 0) {
            effect.paint(g, screenX, screenY);
        }
        
        //画特效（底层上面特效）
        roleEffect.renderTop(g, xT, yT);

        //boss特效
        renderBossEffect();
    	
    	// Effects, team label and status go straight to g unscaled. Only what was drawn into
    	// scaleG is scaled by this drawImage.
    	g.drawImage(bufferscale, matrix);
    	scaleG.createBitmap();
    	action.setX(vx);
    	action.setY(vy);

        // Resets the matrix translation and the animation position to screen space after the
        // buffer is drawn. The head is placed above the top of the scaled image so it is not
        // covered.
        matrix.setTranslate(-(vx - (bw / 2 * scalex - bw / 2 + cx)) , -(vy - ((bh / 2 - 0) * scaley - (bh / 2 - 0) + cy)));
        renderHead(g, x + (action.getWidth() >> 1) - screenX, (int) (vy  - ((bh / 2 - 0) * scaley - (bh / 2 - 0))));
    }
    
    public int getBody() {
        return action.getBody();
    }

    /**
     * Fixed type code 1 for this role class.
     */
    public byte getType() {
        return 1;
    }

    public void resetAction() {}

    public void setActionFrame(byte b) {}
}
