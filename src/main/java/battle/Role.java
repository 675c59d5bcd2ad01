/*
 * Represents one combatant on the battle screen: it holds position, stats, status flags and a
 * cache of animation Actions, and draws itself each frame. createAction turns the seven appearance
 * codes into two part lists, addAct builds Actions from them on demand, and setAct switches the
 * current action, which run advances and paint draws. paint uses paint2 at normal size, or paint1,
 * which renders into an offscreen buffer scaled by 1.5, so setFang must be called before setAct
 * builds that buffer. Roles reach their partners through the shared htRole table keyed by the
 * String form of their ids, which checkzhan and createPlayerName use to split damage and show an
 * owner's name.
 */
package battle;

import HD.battle.connect.RoleConnect;
import HD.battle.effect.RoleEffect;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.battle.effect.connect.SpecialRingEffect;
import HD.data.JobData;
import HD.data.MercenaryTitleData;
import HD.effect.RedLightEffect;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.tool.Config;
import HD.tool.Tool;

import action.Action;

import pritaTra.StatusShow;

import android.graphics.Matrix;

import battle.effect.EffectConnect;
import battle.effect2.StarLevel;
import battle.superaction.BattleRoleConnect;

import effect.LoopEffect;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import npc.log.TeamC;

public class Role implements ShowConnect, RunConnect, BattleRoleConnect, RoleConnect {

    /**
     * Race value for which the body is drawn at npcalpha opacity instead of fully opaque.
     */
    protected static final byte RACEYOU = 3;
    /**
     * Status code; 1 makes dead() report true even while isDied is false, which is how checkzhan
     * skips partners.
     */
    protected byte state;
    /**
     * Cache of built Actions keyed by the String form of the action id, filled lazily by addAct.
     */
    protected Hashtable htAction;
    protected Vector vecbuff;
    protected TeamC teamC;
    public StatusShow statusshow;
    protected EffectConnect effect;
    /**
     * upHp and upMp keep hp and mp between 0 and their maximums.
     */
    protected int hp, hpMax, mp, mpMax, tmpHP, tmpMP;
    protected boolean isDied;
    /**
     * x, y is the role's top-left in world coordinates; vx, vy is its screen position recorded by
     * the last paint and used by the hit tests.
     */
    protected int x, y, vx, vy;
    /**
     * Home position set at construction, kept apart from x, y, which moves during actions.
     */
    protected int xSite, ySite;
    protected byte job, level;
    /**
     * 0 selects the ids from the first action group (9, 13, 21, 25) and any other value the second
     * group (14, 18, 22, 26).
     */
    protected byte siteDirect;
    /**
     * renderStar puts the star on the left for sites 1 to 10 and on the right for 11 to 20.
     */
    protected byte siteNumber;
    protected byte type;
    /**
     * Defaults used only by the constructor to turn the foot point into a top-left corner; setAct
     * replaces them with the current action's size.
     */
    protected int width = 16, height = 39;
    protected byte weapon;
    protected boolean runAway;
    protected String name = "", shenname;
    protected int identity;
    protected int key;
    protected boolean isplayer;
    /**
     * 1 lets is1002 split damage with partners; 2 marks a partner whose owner is partner[0], shown
     * under its name.
     */
    protected byte typeEngage = 0;
    protected int[] partner;
    /**
     * 0 means no effect, 1 runs the effect in place, 2 runs it once and drops it when it ends, and
     * 3 runs it and moves it with the role each frame.
     */
    protected byte effectState;
    protected int npcNo;
    protected boolean friend;
    protected byte race;//种族
    protected Image shadow;
    protected int effectCorrectX, effectCorrectY;
    /**
     * Part codes for the two action groups, in slot order body, cloth, hair, weapon, wings, hat,
     * cap.
     */
    protected int[] actionData1, actionData2;
    protected byte reincarnationLevel;

    protected int serical ;

    //1002
    protected Hashtable htRole;
    /**
     * Scanned by is1002 when typeEngage is 1, so it must not be null for such roles.
     */
    protected short[] skillno;

    public RoleEffect roleEffect;
    public Role(int[] action, int identity, byte siteNumber, int x, int y, byte type, Image shadow, String name, String shenname, Hashtable htRole, short[] skillno, byte reincarnationLevel, int serical) {
        createAction(action);
        this.identity = identity;
        // Keeps only the low eight bits of the weapon code.
        this.weapon = (byte) (action[3] & 0xff);
        this.siteNumber = siteNumber;
        // The given x, y is the foot point: with the default 16 by 39 size, a point at 100, 200
        // gives a top-left of 92, 161, stored as both the current and the home position.
        this.x = xSite = x - (width >> 1);
        this.y = ySite = y - height;
        this.type = type;
        this.shadow = shadow;

        this.name = name;
        this.shenname = shenname;
        this.htRole = htRole;
        this.skillno = skillno;

        roleEffect = new RoleEffect(this);

        this.reincarnationLevel = reincarnationLevel;

        this.serical = serical ;
    }

    /**
     * Only for typeEngage 2: copies the name and job of the role whose id is partner[0] into
     * hostname and hostjob, which renderName shows in angle brackets. Nothing changes if the
     * partner array or that role is missing, so it has to run after htRole is filled.
     */
    public void createPlayerName() {
        if (Role.this.typeEngage == 2) {
            if (partner == null) {
                return;
            }
            Role mer = (Role) htRole.get(String.valueOf(partner[0]));
            if (mer == null) {
                return;
            }
            hostname = mer.getName();
            hostjob = mer.jobicon();
        }
    }

    //状态显示
    public void setStatus(StatusShow s) {
        statusshow = s;
    }


    /**
     * Maps each appearance code through a pair of Config lookups to one variant per part list; by
     * those methods, action[0] is body, [1] cloth, [2] hair, [3] weapon, [4] wings, [5] hat and
     * [6] cap. The Action cache is replaced, so Actions built from older lists are dropped.
     */
    public void createAction(int action[]) {
        htAction = new Hashtable();
        int a0 = action[0];
        int a1 = action[1];
        int a2 = action[2];
        int a3 = action[3];
        int a4 = action[4];
        int a5 = action[5];
        int a6 = action[6];
        int a0x = Config.getFrontBody_90to45(a0);
        int a1x = Config.getBackBody_90to45(a0);

        int a2x = Config.getFrontCloth_90to45(a1);
        int a3x = Config.getBackCloth_90to45(a1);

        int a4x = Config.getFrontHair_90to45(a2);
        int a5x = Config.getBackHair_90to45(a2);

        int a6x = Config.getFrontWeapon_90to45(a3);
        int a7x = Config.getBackWeapon_90to45(a3);

        int a8x = Config.getFrontHat_90to45(a5);
        int a9x = Config.getBackHat_90to45(a5);

        int a10x = Config.getFrontWings_90to45(a4);
        int a11x = Config.getBackWings_90to45(a4);

        int a12x = Config.getFrontCap_90to45(a6);
        int a13x = Config.getBackCap_90to45(a6);

        // Slot 4 takes wings and slot 5 hat, so the two lists keep the input order of action[4]
        // and action[5].
        actionData1 = new int[7];
        actionData1[0] = a0x;
        actionData1[1] = a2x;
        actionData1[2] = a4x;
        actionData1[3] = a6x;
        actionData1[4] = a10x;
        actionData1[5] = a8x;
        actionData1[6] = a12x;

        actionData2 = new int[7];
        actionData2[0] = a1x;
        actionData2[1] = a3x;
        actionData2[2] = a5x;
        actionData2[3] = a7x;
        actionData2[4] = a11x;
        actionData2[5] = a9x;
        actionData2[6] = a13x;
    }

    @Override
    public void addAct(int action) {
        // Builds the Action for an id at most once: ids in the first case group use actionData1,
        // the second group actionData2, and any other id is ignored, which leaves setAct with
        // nothing to switch to.
        switch (action) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13: //动作1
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
                if (!htAction.containsKey(String.valueOf(action))) {
                    htAction.put(String.valueOf(action), new Action(actionData1, action));
                }
                break;

            case 14:
            case 15:
            case 16:
            case 17:
            case 18: //动作2
            case 20:
            case 22:
            case 24:
            case 26:
            case 33:
            case 35:
            case 37:
                if (!htAction.containsKey(String.valueOf(action))) {
                    htAction.put(String.valueOf(action), new Action(actionData2, action));
                }
                break;
        }
    }

    @Override
    public void setAct(int action) {
        // A dead role keeps its death pose; setIsDied(false) must come first to animate it again.
        if (isDied) {
            return;
        }
        // An effect of type 23 ends as soon as the role switches to its injure or recede action.
        if (effectState > 0) {
            if (effect.getType() == 23) {
                if (action == getInjure() || action == getInjureRecede()) {
                    setEffectState((byte) 0);
                }
            }
        }
        // Looks up the cached Action and builds it on a miss; an unknown id returns with the
        // previous action still current.
        this.action = (Action) htAction.get(String.valueOf(action));
        if (this.action == null) {
            addAct(action);
            this.action = (Action) htAction.get(String.valueOf(action));
            if (this.action == null) {
                return;
            }
        }
        // Size comes from the new action, so getCenterX, getSortY and the hit tests follow the
        // current pose.
        width = this.action.getWidth();
        height = this.action.getHeight();

        this.action.reset();
        this.action.setX(x);
        this.action.setY(y);
        // Ids 28 to 31 are the death range that getDied draws from: they drop any effect, mark the
        // role dead and lower its sort key by 20.
        if (action >= 28 && action <= 31) {
            effectState = 0;
            effect = null;
            isDied = true;
            sortModulus = -20;

        }
        // roleacw and roleach capture the size of the first action set while enlarged and are not
        // updated after, so paint1 lays out the buffer with that size; bigRole builds the buffer
        // only once.
        if (fangda) {
            if (roleacw == 0 && roleach == 0) {
                roleacw = (short) width;
                roleach = (short) height;
            }
            bigRole();
        }
    }

    public Action getAction(int action) {
        return ((Action) (htAction.get(String.valueOf(action))));
    }

    @Override
    public void setX(int x) {
        this.x = x;
    }

    @Override
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public void setIsDied(boolean isDied) {
        this.isDied = isDied;
    }

    public boolean getisDied() {
        return isDied;
    }

    /**
     * Counts a role as out of the fight either by the death flag or by state 1.
     */
    public boolean dead() {
        return isDied || state == 1;
    }
    /**
     * Current Action; it stays null until the first successful setAct, and run, paint and the
     * getters read it without a check.
     */
    public Action action;

    @Override
    public void run() {
        // Advances the current animation and effects by one frame; state 3 moves the effect to the
        // role's anchor after each step, and state 2 drops it once finished.
        action.run();
        roleEffect.run();
        // The boss effect only runs while npcNo is a boss.
        if (bosseffect != null && Config.isBoss(npcNo)) {
            bosseffect.run();
        }
        if (effectState > 0) {
            switch (effectState) {
                case 3:
                    effect.run();
                    effect.setX(x + effectCorrectX + action.getPicSitX());
                    effect.setY(y + effectCorrectY + action.getPicSitY());
                    break;
                case 2:
                    effect.run();
                    if (effect.isEnd()) {
                        effectState = 0;
                        effect = null;
                    }
                    break;
                case 1:
                    effect.run();
                    break;
            }
        }
        if (teamC != null) {
            teamC.run();
        }
    }

    /**
     * Draws the role at normal size at world position minus sx, sy. drawX, drawY is the bottom
     * centre of the sprite, 3 px above its lower edge, and anchors the shadow, effects and star.
     * Order: shadow, ring, bottom effects, body, team marker, name and level, status, current
     * effect, light effect, red loop, top effects, boss effect sync, star.
     */
    public void paint2(Graphics g, int sx, int sy) {
        action.setX(x - sx);
        action.setY(y - sy);
        // Stored for collideWish and the getSJ methods, which therefore reflect the last painted
        // frame.
        vx = x - sx;
        vy = y - sy;
        int drawX = x + (action.getWidth() >> 1) + action.getPicSitX() - sx;
        int drawY = y + action.getPicSitY() + action.getHeight() - 3 - sy;
        if (!isDied) {
            g.drawImage(shadow, drawX, drawY, Graphics.VCENTER | Graphics.HCENTER);
        }

        //登神图鉴光环
        if (reincarnationRingEffect == null) {
            // Created lazily at 0.65 scale on the first paint where a level exists; while
            // getReincarnationIndex stays 0, the check repeats on every paint.
            if (isDrawLightRing()) {
                int lightId = getReincarnationIndex();
                if (lightId > 0) {
                    reincarnationRingEffect = new ReincarnationRingEffect(lightId);
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.65f, 0.65f);
                    reincarnationRingEffect.setMatrix(matrix);
                }
            }
        }
        if (reincarnationRingEffect != null) {
            reincarnationRingEffect.position(drawX + 12, drawY + 4, Graphics.VCENTER | Graphics.HCENTER);
            reincarnationRingEffect.paint(g);
        }


        roleEffect.renderBottom(g, drawX, drawY);

        // Drawn at npcalpha, 100 of 255, then alpha goes back to full so later drawing is
        // unaffected.
        if (race == RACEYOU) {
            g.setAlphaValue(npcalpha);
            action.paint(g);
            g.setAlphaValue(255);

        } else {
            action.paint(g);
        }

        // The team marker slides down: downmove resets to 15 whenever there is no teamC and drops
        // by 2 per paint, 15, 13 and on to 1, then -1, so the marker starts 15 px above its base
        // and ends 1 px below it.
        if (teamC != null) {
            teamC.paint(g, drawX - (action.getWidth() >> 1), drawY - action.getHeight() - 25 - downmove);
            if (downmove > 0) {
                downmove -= 2;
            }
        } else {
            downmove = 15;
        }
        renderHead(g, x + (action.getWidth() >> 1) - sx, y - sy - 4);
        //状态显示
        if (statusshow != null) {
            statusshow.setXY(x - sx + 12, y - sy - 30);
            statusshow.paint(g);
        }
        if (effectState > 0) {
            effect.paint(g, sx, sy);
        }

        //登神光环
        if (reincarnationLightEffect == null) {
            // Same lazy creation as the ring, placed lower and anchored at its bottom.
            if (isDrawLightRing()) {
                int lightId = getReincarnationIndex();
                if (lightId > 0) {
                    reincarnationLightEffect = new ReincarnationLightEffect(lightId);
                    Matrix matrix = new Matrix();
                    matrix.setScale(0.65f, 0.65f);
                    reincarnationLightEffect.setMatrix(matrix);
                }
            }
        }

        if (reincarnationLightEffect != null) {
            reincarnationLightEffect.position(drawX + 20, drawY + 52, Graphics.BOTTOM | Graphics.HCENTER);
            reincarnationLightEffect.paint(g);
        }

        // Built on the first paint for every role but drawn only when serical is 16600.
        if (loopEffect == null) {
            loopEffect = new RedLightEffect();
            loopEffect.setScale(0.3f, 0.3f);
        }
        if (loopEffect != null && serical == 16600) {
            loopEffect.position(drawX, drawY + 24, Graphics.BOTTOM | Graphics.HCENTER);
            loopEffect.paint(g);
        }

        // renderBossEffect only syncs the boss effects into roleEffect's lists, so changes show
        // from the next renderBottom and renderTop calls.
        roleEffect.renderTop(g, drawX, drawY);
        renderBossEffect() ;
        renderStar(g, drawX, drawY);
    }

    private LoopEffect loopEffect;

    /**
     * Every third call moves alpha by spead, falling while alphaChange is set and alpha is above
     * 100, otherwise rising until 255, and flipping direction at either bound. From 255 with spead
     * 35 it flips, then goes 220, 185, 150, 115, 80, flips, and climbs back to 255, so the range
     * is 80 to 255.
     */
    public void setalpha(int spead, int time) {
        if (alphacount < 2) {
            alphacount++;
        } else {
            alphacount = 0;
            if (alphaChange) {
                if (alpha > 100) {
                    alpha -= spead;
                } else {
                    alphaChange = false;
                }
            } else {
                if (alpha < 255) {
                    alpha += spead;
                } else {
                    alphaChange = true;
                }
            }
        }
    }

    /**
     * Alive roles show name and level, raised 12 px for partners to leave room for the owner line;
     * dead roles show only the name, and only when marked friend.
     */
    protected void renderHead(Graphics g, int x, int y) {
        if (!isDied) {
            // The bar sits at the head point shifted 8 px right and 35 px down.
            if (drawHpMp2 != null) {
                drawHpMp2.position(x + 8, y + 30 + 5, Graphics.BOTTOM | Graphics.HCENTER);
                drawHpMp2.paint(g);
                y += (typeEngage != 2 ? 0 : -12);
                renderName(g, x, y);
                renderLev(g, x, y);

            } else {
                y += (typeEngage != 2 ? 0 : -12);
                renderName(g, x, y);
                renderLev(g, x, y);
            }
        } else {
            if (isfriend()) {
                renderDied(g, x, y + 2);
            }
        }
    }
    protected int fontcolor;

    /**
     * Non-boss names are drawn twice, grey one pixel right and down and then coloured on top,
     * giving a shadow. The colour comes from getRoleNameColor when a map name colour is set or
     * identity is 0, and otherwise is nameColor from adjustColor.
     */
    protected void renderName(Graphics g, int x, int y) {
        if (!Config.isBoss(npcNo)) {
            g.setColor(0xc0c0c0);
            Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2,
                    Graphics.BOTTOM | Graphics.HCENTER);
            // With config state 0 on, serical is shown 24 px above the name.
            if(GameManage.getConfigState(0)){
                Tool.drawString(g, Config.FONT_12, "" + serical, x + 1, y - 26,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }

            if (mapnamecolor != 0) {
                g.setColor(getRoleNameColor());
            } else {
                if (identity == 0) {
                    g.setColor(getRoleNameColor());
                } else {
                    g.setColor(nameColor);
                }
            }
            Tool.drawString(g, Config.FONT_12, name, x, y - 3,
                    Graphics.BOTTOM | Graphics.HCENTER);
        } else { //这个是boss名称
            // Bosses get their title joined to the name and drawn by renderboss with a pulsing
            // alpha; setFontColor steps the colours every third call.
            setFontColor(0x04000000, 12);
            String sName = MercenaryTitleData.getInstance().getTitle(npcNo) ;
            renderboss(g, Config.FONT_12, sName + " · " + name, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }

        // For typeEngage 2, the owner name from createPlayerName is shown in gold just under the
        // anchor.
        if (Role.this.typeEngage == 2) {
            g.setColor(0xffd700);
            Tool.drawString(g, Config.FONT_10, "< " + hostname + " >", x, y + 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * The level line sits one font height above the name with the same shadow pattern; bosses draw
     * theirs in renderboss instead.
     */
    protected void renderLev(Graphics g, int x, int y) {
        if (!Config.isBoss(npcNo)) {
            g.setColor(0xffffff);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x + 1, y - 1 - Config.FONT_12.getHeight(),
                    Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(nameColor);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x, y - 2 - Config.FONT_12.getHeight(),
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * The name moves down by half the action height plus a font height, to about mid-body, and is
     * drawn dark over a white shadow.
     */
    protected void renderDied(Graphics g, int x, int y) {
        g.setColor(0xffffff);
        Tool.drawString(g, Config.FONT_12, name, x + 1, y - 2 + (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                Graphics.BOTTOM | Graphics.HCENTER);
        g.setColor(0x0f0f0f);
        Tool.drawString(g, Config.FONT_12, name, x, y - 3 + (action.getHeight() >> 1) + Config.FONT_12.getHeight(),
                Graphics.BOTTOM | Graphics.HCENTER);
    }
    protected int nameColor;

    /**
     * Sets nameColor from the gap between z and this role's level, five per level and clamped to
     * 255: z 30 and level 20 give 50, green 0x003200; z 10 and level 20 give -50, red 0x320000.
     * Equal levels leave nameColor as it was.
     */
    public void adjustColor(int z) {
        int cha = (z - level) * 5;
        if (cha > 0xff) {
            cha = 0xff;
        } else if ((cha < 0) && (cha < -255)) {
            cha = -255;
        }

        if (cha > 0) {
            nameColor = 0 | cha << 8;
        } else if (cha < 0) {
            nameColor = 0 | ((cha * -1) << 16);
        }
    }

    // 名字偏暗色
    protected void renderboss(Graphics g, Font f, String word, int x, int y, int aigm) {
        // Draws a shadow pass in fontdicolor offset by one pixel, then the main pass in fontcolor,
        // both with the alpha from setalpha in the top byte and the level one font height above
        // the name.
        if (Config.isBoss(npcNo)) {
            setalpha(35, 5);
            g.setAlphaColor(alpha << 24 | fontdicolor & 0x00ffffff);
            Tool.drawString(g, f, word, x + 1, y + 1, aigm);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x + 1, y - f.getHeight() - 1, aigm);

            g.setAlphaColor(alpha << 24 | fontcolor & 0x00ffffff);
            Tool.drawString(g, f, word, x, y, aigm);
            Tool.drawString(g, Config.FONT_12, "Lv:" + level, x, y - f.getHeight() - 2, aigm);
            g.setAlphaValue(255);
            g.setAlphaValue(255);
        }

    }
    //Boss特效
    protected BossEffect bosseffect;
    /**
     * True while bosseffect sits in roleEffect's bottom list, so it is added and removed once per
     * change of life state.
     */
    protected boolean isaddeffect;

    private SpecialMercenaryEffect specialMercenaryEffect;
    private SpecialRingEffect specialRingEffect;

    /**
     * Called on each normal paint to keep the always-on effects in step with life state: special
     * mercenaries get a top and a bottom effect created when alive and removed on death, so a
     * revive builds new instances. Other bosses add or remove bosseffect, which exists only after
     * initBossEffect.
     */
    protected void renderBossEffect() {
        if (Config.isBoss(npcNo)) {

            if (MercenaryTitleData.getInstance().isSpecialMercenary(npcNo)) { //特殊佣兵

                if (isDied) {
                    if (specialMercenaryEffect != null) {
                        roleEffect.removeAlwaysTopEffect(specialMercenaryEffect);
                        specialMercenaryEffect = null;
                    }
                    if (specialRingEffect != null) {
                        roleEffect.removeAlwaysBottomEffect(specialRingEffect);
                        specialRingEffect = null;
                    }
                } else {
                    if (specialMercenaryEffect == null) {
                        specialMercenaryEffect = new SpecialMercenaryEffect();
                        roleEffect.addAlwaysTopEffect(specialMercenaryEffect);
                    }
                    if (specialRingEffect == null) {
                        specialRingEffect = new SpecialRingEffect();
                        roleEffect.addAlwaysBottomEffect(specialRingEffect);
                    }
                }

            } else {
                if (isDied) {
                    if (bosseffect != null) {
                        if (isaddeffect) {
                            isaddeffect = false;
                            roleEffect.removeAlwaysBottomEffect(bosseffect);
                        }
                    }
                } else {
                    if (bosseffect != null) {
                        if (!isaddeffect) {
                            isaddeffect= true;
                            roleEffect.addAlwaysBottomEffect(bosseffect);
                        }
                    }
                }
            }


        }
    }
    /**
     * Draws bosseffect straight into the scaled buffer for enlarged roles, skipped when dead.
     */
    protected void renderBossEffectBig(Graphics g, int x, int y) {
        if (Config.isBoss(npcNo)) {
            if (isDied) {
                return;
            }
            if (bosseffect != null) {
                bosseffect.paint(g, x, y);
            }
        }
    }

    //字体渐变颜色
    protected int fontdicolor;
    protected byte count, colornum;
    protected boolean addcolor;

    /**
     * Every third call adds color to both boss colours or subtracts it; after nun steps the
     * direction flips, so the colours swing back and forth over nun steps.
     */
    public void setFontColor(int color, int nun) {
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
            if (colornum == nun) {
                colornum = 0;
                addcolor = !addcolor;
            }
        }
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    protected int sortModulus;

    @Override
    public int getSortY() {
        // Bottom edge plus sortModulus, the key used to order roles for drawing; a death action
        // sets the modulus to -20.
        return y + height + sortModulus;
    }

    @Override
    public byte getSiteDirect() {
        return siteDirect;
    }

    public int getIdentity() {
        return identity;
    }

    @Override
    public void setSiteDirect(byte siteDirect) {
        this.siteDirect = siteDirect;
    }

    @Override
    public void setEffect(EffectConnect effect) {
        this.effect = effect;
    }

    @Override
    public void setEffectState(byte state) {
        // State 0 also drops the effect; state 3 snaps the existing effect to the role's anchor at
        // once, so an effect and a current action must already be set.
        effectState = state;
        if (state == 0) {
            effect = null;
        }
        if (effectState == 3) {

            effect.setX(x + effectCorrectX + action.getPicSitX());
            effect.setY(y + effectCorrectY + action.getPicSitY());
        }
    }

    @Override
    public void setEffectState(EffectConnect effect, byte state) {
        // Installs the effect first; unlike the single-argument form, state 0 keeps the given
        // effect.
        this.effect = effect;
        effectState = state;
        if (effectState == 3) {
            effect.setX(x + effectCorrectX + action.getPicSitX());
            effect.setY(y + effectCorrectY + action.getPicSitY());
        }
    }

    @Override
    public void setEffect(EffectConnect effect, int x, int y, int angle, int speed) {
        // Positions and aims the effect without touching effectState, so it is neither run nor
        // drawn until a state is set.
        effect.setX(x);
        effect.setY(y);
        effect.setAngle(angle);
        effect.setSpeed(speed);
        this.effect = effect;
    }

    public EffectConnect getEffect() {
        return effect;
    }

    @Override
    public byte getEffectState() {
        return effectState;
    }

    @Override
    public int getXSite() {
        return xSite;
    }

    @Override
    public int getYSite() {
        return ySite;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getCenterX() {
        return x + (width >> 1);
    }

    @Override
    public int getCenterY() {
        return y + (height >> 1);
    }

    @Override
    public void removeEffect() {
        effectState = 0;
        effect = null;
    }

    /**
     * 站立
     */
    @Override
    public int getStand() {
        // Facing 0 uses id 9 from the first group, any other facing id 14 from the second; the
        // injure, recede and run ids below follow the same split.
        if (siteDirect == 0) {
            return 9;
        } else {
            return 14;
        }
    }

    @Override
    public int getBody() {
        return 0;
    }

    /**
     * 受击
     */
    @Override
    public int getInjure() {
        if (siteDirect == 0) {
            return 25;
        } else {
            return 26;
        }
    }

    /**
     * 被击后退
     */
    @Override
    public int getInjureRecede() {
        if (siteDirect == 0) {
            return 21;
        } else {
            return 22;
        }
    }

    /**
     * 死亡
     */
    @Override
    public int getDied() {
        // Picks a death pose through Tools.getRandom with bounds 28 and 31, the range setAct
        // treats as death.
        return Tools.getRandom(28, 31);
    }

    @Override
    public int getReel() {
        return 27;
    }

    @Override
    public int getRun() {
        if (siteDirect == 0) {
            return 13;
        } else {
            return 18;
        }
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public byte getWeapon() {
        return weapon;
    }

    @Override
    public int getReincarnationLevel() {
        return reincarnationLevel;
    }

    @Override
    public void setActionFrame(byte frame) {
        action.setFrame(frame);
    }

    @Override
    public byte getPicSitX() {
        return action.getPicSitX();
    }

    @Override
    public byte getPicSitY() {
        return action.getPicSitY();
    }

    @Override
    public int getAct() {
        return action.getAct();
    }

    @Override
    public void setSortModulus(int modulus) {
        sortModulus = modulus;
    }

    @Override
    public int getSortModulus() {
        return sortModulus;
    }

    @Override
    public void setEffectCorrectX(int x) {
        effectCorrectX = x;
    }

    @Override
    public void setEffectCorrectY(int y) {
        effectCorrectY = y;
    }

    @Override
    public void resetAction() {
    }

    @Override
    public byte getSiteNumber() {
        return siteNumber;
    }

    @Override
    public void setSiteNumber(byte siteNumber) {
        this.siteNumber = siteNumber;
    }

    @Override
    public void setXSite(int xs) {
        xSite = xs;
    }

    @Override
    public void setYSite(int ys) {
        ySite = ys;
    }

    @Override
    public void setHp(int hp) {
        this.hp = hp;
    }

    @Override
    public void setMp(int mp) {
        this.mp = mp;
    }

    @Override
    public void setHpMax(int hpMax) {
        this.hpMax = hpMax;
    }

    @Override
    public void setMpMax(int mpMax) {
        this.mpMax = mpMax;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setJob(int job) {
        this.job = (byte) job;
    }

    public int getKey() {
        return key;
    }

    @Override
    public int getHp() {
        return hp;
    }

    @Override
    public int getMp() {
        return mp;
    }

    @Override
    public int getHpMax() {
        return hpMax;
    }

    @Override
    public int getMpMax() {
        return mpMax;
    }

    @Override
    public int jobicon() {
        return job;
    }

    @Override
    public byte getLevel() {
        return level;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getShenName() {
        return shenname;
    }

    public void setTypeEngage(byte type) {
        typeEngage = type;
    }

    public void setPartner(int[] partners) {
        partner = partners;
    }

    public void setplayer(boolean isplayer) {
        this.isplayer = isplayer;
    }

    public boolean getplayer() {
        return isplayer;
    }

    public byte getTypeEngage() {
        return typeEngage;
    }

    public int[] getPartner() {
        return partner;
    }
    protected DrawMpHp2 drawHpMp2;
    protected byte downmove;

    public void setTeamC(TeamC teamC) {
        this.teamC = teamC;
    }

    /**
     * Passing null clears the old bar before dropping it.
     */
    public void setDrawHpMp2(DrawMpHp2 hp) {
        if (hp == null) {
            if (drawHpMp2 != null) {
                drawHpMp2.clear();
            }
        }
        drawHpMp2 = hp;
    }

    public DrawMpHp2 getDrawHpMp2() {
        return drawHpMp2;
    }

    /**
     * Converts to screen coordinates through the camera's view offset.
     */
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
     * Tests against the box from the last paint, widened 5 px left and 10 px right, so it is only
     * meaningful after a paint.
     */
    public boolean collideWish(int x, int y) {
        if ((x >= getSJX() - 5) && (x <= (getSJX() + getWidth() + 10))
                && (y >= getSJY()) && (y <= (getSJY() + getHeight()))) {
            return true;
        }
        return false;
    }

    /**
     * Same box mapped through a scale and an offset: with scalex 2 and msx 10, a left edge of 50
     * becomes (50 - 5) * 2 + 10 = 100.
     */
    public boolean collideWish(int x, int y, int msx, int msy, float scalex, float scaley) {
        if ((x >= (getSJX() - 5) * scalex + msx) && (x <= ((getSJX() + getWidth() + 10) * scalex + msx))
                && (y >= getSJY() * scaley + msy) && (y <= ((getSJY() + getHeight()) * scaley + msy))) {
            return true;
        }
        return false;
    }

    public int getSJX() {
        return vx;
    }

    public int getSJY() {
        return vy;
    }

    public int getSJCenterX() {
        return vx + (width >> 1);
    }

    public int getSJCenterY() {
        return vy + (height >> 1);
    }

    @Override
    public void upHp(int hp) {
        // Adds a signed change and clamps the result to 0..hpMax; damage is passed as a negative
        // value.
        this.hp += hp;
        if (this.hp < 0) {
            this.hp = 0;
        }
        if (this.hp > hpMax) {
            this.hp = hpMax;
        }
    }

    @Override
    public void upMp(int mp) {
        this.mp += mp;
        if (this.mp < 0) {
            this.mp = 0;
        }
        if (this.mp > mpMax) {
            this.mp = mpMax;
        }
    }

    @Override
    public void setTmpHP(int tmpHP) {
        this.tmpHP = tmpHP;
    }

    @Override
    public void setTmpMP(int tmpMP) {
        this.tmpMP = tmpMP;
    }

    @Override
    public int getTmpHP() {
        return tmpHP;
    }

    @Override
    public int getTmpMP() {
        return tmpMP;
    }

    @Override
    public int getHair() {
        return action.getHair();
    }

    @Override
    public int getCode() {
        return key;
    }
    protected byte alphacount;
    protected byte alphanum;
    protected boolean addalpha;
    /**
     * npcalpha is the fixed opacity for the RACEYOU race; alpha is the pulsing value from
     * setalpha.
     */
    protected int alpha = 255, npcalpha = 100;
    protected boolean alphaChange;
    /**
     * Any non-zero value switches names to getRoleNameColor; the value itself is not used as a
     * colour.
     */
    protected int mapnamecolor;

    public void setMapName(int color) {
        mapnamecolor = color;
    }

    @Override
    public boolean isMer() {
        return typeEngage == 2;
    }

    @Override
    public void setState(byte state) {
        this.state = state;
    }

    @Override
    public byte getState() {
        return state;
    }

    public void setBuffVec(Vector vecbuff) {
        this.vecbuff = vecbuff;
    }

    @Override
    public Vector getBuffVec() {
        // Created on first request, so callers always get a Vector.
        if (vecbuff == null) {
            vecbuff = new Vector();
        }
        return vecbuff;
    }

    @Override
    public void runAway(boolean b) {
        runAway = b;
    }

    @Override
    public boolean isRunAwary() {
        return runAway;
    }

    public void setNpcNo(int npcNo) {
        this.npcNo = npcNo;
    }

    public int getNpcNo() {
        return npcNo;
    }

    public void setFriend(boolean b) {
        friend = b;
    }

    public boolean isfriend() {
        return friend;
    }

    public void setRace(int r) {
        race = (byte) r;
    }

    public int getRace() {
        return race;
    }

    /**
     * Each call appends the suffix again.
     */
    public void OffLineName() {
        name = name + "(离线)";
    }

    /**
     * Only for bosses: fontcolor starts from the title colour and fontdicolor -1 has all bits set,
     * so the name shadow starts white.
     */
    public void initBossEffect() {
        if (Config.isBoss(npcNo)) {
            if (bosseffect == null) {
                bosseffect = new BossEffect();
            }
            fontcolor = MercenaryTitleData.getInstance().getTitleColor(npcNo);
            fontdicolor = -1;
        }
    }

    private String hostname = "";
    private int hostjob;

    /**
     * 攻击后的伤害显示
     */
    @Override
    public void checkzhan(DamageShow damageshow, int hurt, int type) {
        // Without a split, the full hurt is shown on this role and taken from its hp.
        if (!is1002(hurt)) {
            damageshow.addDamage(hurt, getX() + (getWidth() >> 1), getY() + (getHeight() >> 1),
                    Tools.getRandom(0, 1), -Tools.getRandom(6, 8), type);
            upHp(-hurt);
            return;
        }
        Vector vMer = new Vector();
        int[] mer = getPartner();
        // Partners missing from htRole or dead by dead() get no share; the partner array itself
        // must be set.
        for (int m = 0; m < mer.length; m++) {
            Role mr = (Role) htRole.get(String.valueOf(mer[m]));
            if (mr == null) {
                continue;
            }
            if (!mr.dead()) {
                vMer.addElement(mr);
            }
        }
        int leng = vMer.size();
        if (!vMer.isEmpty()) {
            // Living partners and this role share hurt by integer division over partners plus one,
            // so 100 over three gives 33 each. A partner whose hp is not above its share takes hp
            // - 1 and the rest moves onto this role, so the split never kills a partner. Example:
            // hurt 90 with partners at 100 and 20 hp gives a share of 30; the first takes 30, the
            // second 19 and keeps 1, and this role takes 30 + 11 = 41.
            int hurt2 = hurt / (leng + 1);
            hurt = hurt2;
            // 判定血不能小于原有伤害
            for (int i = 0; i < leng; i++) {
                BattleRoleConnect role = (BattleRoleConnect) vMer.elementAt(i);
                if (role.getHp() > hurt2) {
                    damageshow.addDamage(hurt2, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1),
                            Tools.getRandom(0, 1), -Tools.getRandom(6, 8), type);
                    role.upHp(-hurt2);
                } else {
                    // 将剩余血量打完
                    int zhanhurt = role.getHp() - 1;
                    damageshow.addDamage(zhanhurt, role.getX() + (role.getWidth() >> 1), role.getY() + (role.getHeight() >> 1),
                            Tools.getRandom(0, 1), -Tools.getRandom(6, 8), type);
                    role.upHp(-zhanhurt);
                    // 将剩下的显到自己身上
                    hurt += hurt2 - zhanhurt;
                }
            }
        }
        damageshow.addDamage(hurt, getX() + (getWidth() >> 1), getY() + (getHeight() >> 1),
                Tools.getRandom(0, 1), -Tools.getRandom(6, 8), type);
        upHp(-hurt);
    }

    /**
     * 是否带有1002技能且伤害不小于10
     */
    protected boolean is1002(int hurt) {
        // Only typeEngage 1 roles with 1002 among skillno qualify, and then only for hurt of 10 or
        // more, so smaller hits are never split.
        if (typeEngage == 1) {
            for (int i = 0; i < skillno.length; i++) {
                if (skillno[i] == 1002) {
                    return (hurt >= 10);
                }
            }
        }
        return false;
    }
    //是否放大人物
    protected boolean fangda;
    public void setFang(boolean fangda) {
        this.fangda = fangda;
    }
    protected Matrix matrix;
    protected Image bufferscale;
    protected float scalex, scaley;
    protected Graphics scaleG;
    protected int bw, bh;
    protected short roleacw, roleach;

    /**
     * Built once, with an 80 by 80 buffer from GameManage.shadeImage and a 1.5 scale; later calls
     * keep them.
     */
    protected void bigRole() {
        if (matrix == null) {
            scalex = 1.5f;
            scaley = 1.5f;
            bw = 80;
            bh = 80;
            matrix = new Matrix();
            bufferscale = GameManage.shadeImage(bw, bh);
            scaleG = bufferscale.getGraphics();
        }
    }

    @Override
    public void paint(final Graphics g, int sx, int sy) {
        // The enlarged path needs bigRole to have run, which setAct does only when fangda is
        // already true.
        if (fangda) {
            paint1(g, sx, sy);
        } else {
            paint2(g, sx, sy);
        }
    }

    /**
     * Draws the body into the offscreen buffer, centred by the recorded size, then draws the
     * buffer through the matrix so it is scaled 1.5 about its centre while the role's centre stays
     * put. With bw 80 and roleacw 30, bufferSX is 25, the buffer centre 40 scales to 60, and the
     * translation vx - 45 lands it at vx + 15, the role's own centre.
     */
    public void paint1(Graphics g, int sx, int sy) {
        vx = x - sx;
        vy = y - sy;

        int bufferSX = (bw - roleacw) / 2;
        int bufferSY = (bh + 0 - roleach) / 2;

        action.setX(bufferSX);
        action.setY(bufferSY);
        //计算动作在buffer上的偏差
        matrix.setTranslate(vx - (((bw >> 1) * scalex - (bw >> 1)) + bufferSX), vy - (((bh >> 1) + 0) * scaley - ((bh >> 1) + 0) + bufferSY));
        matrix.preScale(scalex, scaley);


        int drawX = x + (action.getWidth() >> 1) + action.getPicSitX() - sx;
        int drawY = y + action.getPicSitY() + action.getHeight() - 3 - sy;

        if (!isDied) {
            scaleG.drawImage(shadow, bufferSX + (action.getWidth() >> 1) + action.getPicSitX(), bufferSY + action.getHeight() + action.getPicSitY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        }

        // Bottom and top effects, the team marker and the status go straight to the screen, not
        // the buffer, so they are not scaled.
        roleEffect.renderBottom(g, drawX, drawY);

        if (race == RACEYOU) {
            scaleG.setAlphaValue(npcalpha);
            action.paint(scaleG);
            scaleG.setAlphaValue(255);

        } else {
            action.paint(scaleG);
        }

        if (teamC != null) {
            teamC.paint(g, drawX - (action.getWidth() >> 1), drawY - action.getHeight() - 25 - downmove);
            if (downmove > 0) {
                downmove -= 2;
            }
        } else {
            downmove = 15;
        }

        if (statusshow != null) {
            statusshow.setXY(x - sx + 20, y - sy - 30);
            statusshow.paint(g);
        }

        roleEffect.renderTop(g, drawX, drawY);

        //放大人物
        renderBossEffectBig(scaleG, bufferSX + (roleacw >> 1), bufferSY + roleach + 8);

        g.drawImage(bufferscale, matrix);

        scaleG.createBitmap();

        // Puts the action back at its screen position, as paint2 leaves it, so effects and getters
        // see screen coordinates.
        action.setX(vx);
        action.setY(vy);
        matrix.setTranslate(-(vx - (((bw >> 1) * scalex - (bw >> 1)) + bufferSX)), -(vy - (((bh >> 1) + 0) * scaley - ((bh >> 1) + 0) + bufferSY)));

        if (effectState > 0) {
            effect.paint(g, sx, sy);
        }

        // The head is raised 7 px more than in paint2 to clear the enlarged body.
        renderHead(g, x + (action.getWidth() >> 1) - sx, y - sy - 4 - 7);

        renderStar(g, drawX, drawY);
    }

    /**
     * True when the role has a reincarnation level or npcNo has a special mercenary level;
     * getReincarnationIndex returns that level in the same order, the role's own level first.
     */
    public boolean isDrawLightRing() {
        if (getReincarnationLevel() > 0) {
            return true;
        }
        if (Config.getSpecialMercenaryLevel(npcNo) > 0) {// 特定佣兵
            return true;
        }
        return false;
    }

    public int getReincarnationIndex() {
        if (getReincarnationLevel() > 0) {
            return getReincarnationLevel();
        }

        if (Config.getSpecialMercenaryLevel(npcNo) > 0) {// 特定佣兵
            return Config.getSpecialMercenaryLevel(npcNo);
        }
        return 0;
    }


    //登神光环
    private ReincarnationLightEffect reincarnationLightEffect;
    private ReincarnationRingEffect reincarnationRingEffect;

    /**
     * A role named Master cycles through the seven masterColor entries, moving on every fourth
     * call and wrapping to the first; other roles use their job colour. The counter advances on
     * each call, so extra calls per frame speed up the cycle.
     */
    public int getRoleNameColor() {
        if (name.equals("Master")) {
            if (framecount < 3) {
                framecount++;
            } else {
                framecount = 0;
                if (masterColorIndex < masterColor.length - 1) {
                    masterColorIndex++;
                } else {
                    masterColorIndex = 0;
                }
            }
            return masterColor[masterColorIndex];
        }

        return JobData.getJobColorInt(job);

    }

    byte framecount;
    int masterColor[] = {0xFF0000, 0xFF8000, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0x8000FF};
    int masterColorIndex;

    private StarLevel starlev;

    /**
     * Only the first positive star count takes effect; later calls keep the existing StarLevel.
     */
    public void setStarlev(int star) {
        if (star > 0 && starlev == null) {
            starlev = new StarLevel((byte) star);
        }
    }


    /**
     * Sites 1 to 10 put the star left of the body and 11 to 20 right of it; other sites draw none.
     */
    private void renderStar(Graphics g, int x, int y) {
        if (starlev != null) {
            if (siteNumber > 0 && siteNumber <= 10) {
                starlev.position(x - (action.getWidth() >> 1) - 13, y, Graphics.TOP | Graphics.LEFT);
                starlev.paint(g);
            } else if (siteNumber > 10 && siteNumber <= 20) {
                starlev.position(x + (action.getWidth() >> 1) + 4, y + 1, Graphics.TOP | Graphics.LEFT);
                starlev.paint(g);
            }
        }
    }

    private byte evolev;

    @Override
    public byte getEvolutionLevel() {
        return evolev;
    }

    public void setEvolutionLevel(byte evo) {
        this.evolev = evo;
    }
}
