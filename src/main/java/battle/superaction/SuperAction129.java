/*
 * Plays one battle skill between a caster (battleRole1) and a target (battleRole2). The caster's
 * side (getSiteDirect 0 or 1) and the target's reaction code state2 choose the script. The
 * constructor builds the effect objects that reaction needs and preloads role acts. start() then
 * queues role acts, moves, damage numbers and effect add, move and remove calls into vecPerform
 * and vecScriptRun through inherited helpers. It hands the detailed scripts to injure, recovery,
 * rebound and xishou methods, where suffix 1 is the left-side version and 2 the right-side one.
 * The effect fields are shared state, and each state2 branch in start uses only objects its
 * constructor branch created, so start must run on an instance built with the same state2.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.BiZha;
import battle.effect.DaoFeng;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.LingDong;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction129 extends SuperAction
{
	/**
	 * Death act read from the dying role in initReel and replayed with setRoleTargetActEffectState
	 * once that role is back on its home site; it is set only when isDied is true and the role has
	 * type 0.
	 */
	private int dieAct;
	/**
	 * Built only when the dying role has type 1, and null otherwise; every use sits behind the
	 * same isDied and type 1 checks.
	 */
	private Disappear disappear;
	/**
	 * Absorb numbers, one slot per damageValue entry, or a zero-length array when every entry is
	 * 0, so the loops in xishou1 and xishou2 then queue nothing.
	 */
	private EffectConnect[] number;
	/**
	 * Built only for a dying role of type 0; the death scripts switch its effect state to 1 while
	 * the role is knocked away and back to 0 at the home site.
	 */
	private EffectConnect reel;
	private EffectConnect xishou;//吸收(目标)
	/**
	 * Used here only as an argument to the Disappear effect.
	 */
	private Vector vecRun;
	private Vector vecSortShow;//需要排序的效果容器
	private Vector vecUnSortShow;//不需要排序的效果容器
	private Vector vecScriptRun;
	/**
	 * battleRole1 is the role that performs the skill and battleRole2 the one it hits; in state2 3
	 * the damage lands on battleRole1 instead.
	 */
	private BattleRoleConnect battleRole1,battleRole2;
	private DamageShow damageShow;
	/**
	 * state1 picks the damage display style in both initDamageValue methods and the number style
	 * in initXiShou; state2 picks the branch in the constructor and in start.
	 */
	private byte state1,state2;//自己状态，目标状态
	/**
	 * One entry per hit, paired in start with direct[i], which has two slots; cases 1 and 5 read
	 * entry 0 only, so start expects one or two entries.
	 */
	private short[] damageValue;
	/**
	 * Shown only when positive, with timing argument 7 and style 4, at the centre of whichever
	 * role takes the damage.
	 */
	private short mpdamage;
	private boolean isDied;
	/**
	 * Read only in recovery1 and recovery2: when the target survives, 39 sends it back to its home
	 * site, and any other value sends it back to its current x and y.
	 */
	private byte orderType;
	/**
	 * Created for every state2 but used only by the left-side scripts recovery1, rebound1 and
	 * xishou1.
	 */
	private EffectConnect bifeng;
	private EffectConnect zhuanguang;//转光
	/**
	 * One shared instance; setEffectSiteAngleSpeed changes it directly while the script is being
	 * built, so each script sets its position before queuing it.
	 */
	private StepSmoke stepSmoke;//步烟
	private EffectConnect lingdong;
	/**
	 * Each is shown twice per script. For example fire is added at 6, removed at 12 and added
	 * again at 14, so a single object is enough because the passes do not overlap.
	 */
	private EffectConnect fire,halo;
	private BiZha bizha;
	private DaoFeng daofeng;//刀风
	/**
	 * shield exists only for state2 2 and 3 and mirror only for state2 3; recovery1 and recovery2
	 * dereference shield and the rebound methods dereference mirror.
	 */
	private EffectConnect shield,mirror;
	
	/**
	 * Stays 0 unless the second constructor sets it. The byte cast wraps large values, so 200
	 * becomes -56.
	 */
	private byte delaytime;

	/**
	 * Stores the shared queues and roles, always builds bifeng, zhuanguang and stepSmoke, and then
	 * builds the state2-specific effects for the caster's side. A siteDirect other than 0 or 1
	 * preloads no acts and leaves the branch effects null.
	 */
	public SuperAction129(Vector vecPerform,Vector vecRun,Vector vecSortShow,
	Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,
	BattleRoleConnect battleRole2,ImageManage im,DamageShow damageShow,byte state1,byte state2,
	short[] damageValue,boolean isDied,byte orderType,short mpdamage)
	{
		super(vecPerform);
		this.vecRun=vecRun;
		this.vecSortShow=vecSortShow;
		this.vecUnSortShow=vecUnSortShow;
		this.vecScriptRun=vecScriptRun;
		this.battleRole1=battleRole1;
		this.battleRole2=battleRole2;
		this.damageShow=damageShow;
		this.state1=state1;
		this.state2=state2;
		this.damageValue=damageValue;
		this.mpdamage=mpdamage;
		this.isDied=isDied;
		this.orderType=orderType;
		
		bifeng=new NormalEffect(im,"bifeng",2);
		zhuanguang=new NormalEffect(im,"zhuanguang");
		stepSmoke=new StepSmoke(im);

		// Each row is one {x,y} pair; fire's 3 rows and halo's 4 rows match the counts 3 and 4
		// passed beside them.
		byte[][] fireExcursion=new byte[][]{{0,0},{-8,-4},{-7,-5}};
		byte[][] bizhaExcursion=new byte[][]{{0,0},{-3,0},{-9,-6}};
		byte[][] haloExcursion=new byte[][]{{0,0},{-6,-6},{-10,-11},{-11,-11}};
		// Frame order handed to BiZha in the defended, rebound and absorb cases; the plain hit
		// case uses the three-argument BiZha instead.
		byte[] bizhaFrame=new byte[]{0,2,1};
		if(battleRole1.getSiteDirect()==0)
		{
			// Left side preloads caster acts 23 and 18, while start queues 23 and then 13.
			battleRole1.addAct(23);
			battleRole1.addAct(18);
			
			switch(state2)
			{
			case 0:
				initReel(battleRole2,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",3);
				daofeng=new DaoFeng(im,"fengb",2);
				
				// Preloads the same recede and injure acts that injure1 later queues for the
				// target.
				battleRole2.addAct(battleRole2.getInjureRecede());
				battleRole2.addAct(battleRole2.getInjure());
				break;
				
			case 1:
				// State 1 needs no effect objects; start only shows damage and nudges the target.
				break;
				
			case 2://目标防御
				initReel(battleRole2,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",bizhaFrame,1,bizhaExcursion);
				shield=new NormalEffect(im,"shield1");
				daofeng=new DaoFeng(im,"fengb",2);
				break;
				
			case 3: //目标呪防
				// The reel is built for the caster because in this case the caster takes the
				// damage, and rebound1 plays any death on battleRole1.
				initReel(battleRole1,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",bizhaFrame,1,bizhaExcursion);
				shield=new NormalEffect(im,"shield1");
				daofeng=new DaoFeng(im,"fengb",2);
				// Places the mirror at the target centre offset by -24,-30, the same px,py that
				// rebound1 computes. For example x 100, width 48, y 50, height 60 gives
				// 100+24-24=100 and 50+30-30=50.
				mirror=new Mirror(im,(byte)1,battleRole2.getX()+(battleRole2.getWidth()>>1)-24,
						battleRole2.getY()+(battleRole2.getHeight()>>1)-30,(byte)1);
				
				battleRole1.addAct(battleRole1.getInjureRecede());//呪防情况下,视为自身受击
				battleRole1.addAct(battleRole1.getInjure());
				break;
		
			case 4://目标吸收
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",bizhaFrame,1,bizhaExcursion);
				daofeng=new DaoFeng(im,"fengb",2);
				// Only this case fills number and xishou, which xishou1 and xishou2 read.
				initXiShou(im,battleRole2);

				break;
				
			case 5:
				// LingDong takes the target role itself rather than the image manager.
				lingdong=new LingDong(battleRole2,0,3);
					
					break;
				
			}//end switch(state2)
		}//end 自身为左方角色
		else if(battleRole1.getSiteDirect()==1)
		{
			// Right side preloads 24 and 13; start sets act 24 directly and queues 18.
			battleRole1.addAct(24);
			battleRole1.addAct(13);
			
			switch(state2)
			{
			case 0:
				initReel(battleRole2,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",3);
				// The right-side bizha gets setTurn(4) in cases 0, 2 and 4; case 3 builds it with
				// a different constructor and no turn.
				bizha.setTurn((byte)4);
				daofeng=new DaoFeng(im,"fengb",2);
				
				battleRole2.addAct(battleRole2.getInjureRecede());
				battleRole2.addAct(battleRole2.getInjure());
				break;
				
			case 1:
				break;
				
			case 2://目标防御
				initReel(battleRole2,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",bizhaFrame,1,bizhaExcursion);
				bizha.setTurn((byte)4);
				shield=new NormalEffect(im,"shield0");
				daofeng=new DaoFeng(im,"fengb",2);
				break;
				
			case 3://目标呪防
				initReel(battleRole1,im);
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				shield=new NormalEffect(im,"shield0");
				daofeng=new DaoFeng(im,"fengb",2);
				bizha=new BiZha(im,"bizha",3,bizhaFrame);
				// Right-side mirror offsets +5,-13 match px,py in rebound2.
				mirror=new Mirror(im,(byte)0,battleRole2.getX()+(battleRole2.getWidth()>>1)+5,
						battleRole2.getY()+(battleRole2.getHeight()>>1)-13,(byte)1);
				
				battleRole1.addAct(battleRole1.getInjureRecede());
				battleRole1.addAct(battleRole1.getInjure());
				break;
		
			case 4://目标吸收
				fire=new NormalEffect(im,"fire",3,1,fireExcursion);
				halo=new NormalEffect(im,"halo",4,1,haloExcursion);
				bizha=new BiZha(im,"bizha",bizhaFrame,1,bizhaExcursion);
				bizha.setTurn((byte)4);
				daofeng=new DaoFeng(im,"fengb",2);
				initXiShou(im,battleRole2);
				break;
				
			case 5:
				lingdong=new LingDong(battleRole2,0,3);
				break;
			}//end switch(state2)
			
		}//end 自身为右方角色
		
	}//end constructor
	
	/**
	 * Same setup with a start offset. A nonzero delaytime stops start from queuing the caster's
	 * entrance act and shifts the injure1 and injure2 timings.
	 */
	public SuperAction129(Vector vecPerform,Vector vecRun,Vector vecSortShow,
	Vector vecUnSortShow,Vector vecScriptRun,BattleRoleConnect battleRole1,
	BattleRoleConnect battleRole2,ImageManage im,DamageShow damageShow,byte state1,byte state2,
	short[] damageValue,boolean isDied,byte orderType,short mpdamage,int delaytime)
	{
		this(vecPerform,vecRun,vecSortShow,vecUnSortShow,vecScriptRun,battleRole1,battleRole2,
				im,damageShow,state1,state2,damageValue,isDied,orderType,mpdamage);
		this.delaytime=(byte)delaytime;
	}

	/**
	 * Queues the whole script for the branch the constructor prepared. Only the left side ends
	 * with setRoleRunEndDelay, and only for caster body codes 27 to 34.
	 */
	void start()
	{
		// One random direction per hit from Tools.getRandom(0, 1), shared by the damage numbers
		// and damage words of the same hit.
		int[] direct = new int[2];
		for(int i=0;i<2;i++)
		{
		direct[i] = Tools.getRandom(0, 1);
		}
		if(battleRole1.getSiteDirect()==0)
		{
			// Left side queues the caster's acts through vecPerform, and the entrance act 13 only
			// when there is no start delay.
			setRoleAct(vecPerform,battleRole1,1,23);
			if(delaytime==0){
				setRoleAct(vecPerform,battleRole1,6,13);//自身的出场
			}
			
			switch(state2)
			{
			case 0:
				
				// Hit i is shown at timing i*8+6, so two hits appear at 6 and 14.
				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole2, i*8 + 6, damageValue[i], direct[i]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				injure1();
				
				// The mask keeps the low 8 bits of the body code. Codes outside 27 to 34 return
				// here after everything else is queued, so only the final setRoleRunEndDelay is
				// skipped.
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				break;
				
			case 1:
				// State 1 shows only the first hit, at 6.
				initDamageValue(battleRole2,6,damageValue[0],direct[0]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				// The caster's sort modulus becomes the y gap to the target plus 1, for example
				// target y 80 and caster y 60 give 21; the queued call at 8 puts it back to 0.
				battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+1);//排序
				//目标被击退后复位
				setRoleSite(vecScriptRun,battleRole2,2,battleRole2.getX()+10,battleRole2.getY()-6);
				// getX and getY are read now, before the nudge at 2 runs, so this puts the target
				// back where it started.
				setRoleSite(vecScriptRun,battleRole2,8,battleRole2.getX(),battleRole2.getY());
				setRoleSortModulus(vecScriptRun,battleRole1,8,0);
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				
				break;
				
			case 2:

				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole2, i*8 + 6 , damageValue[i], direct[i]);
				// Always queues two damage words at 6 and 14, whatever the length of damageValue.
				for(int i=0;i<2;i++)
				initDamageWord(i*8 + 6 , direct[i]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				recovery1();
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				break;
				
			case 3:
				// In a rebound the numbers go on the caster, offset -20,-12 here and 21,12 on the
				// right side.
				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole1,i*8 + 6,damageValue[i],direct[i],-20,-12);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole1);
				
				rebound1();
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				break;
				
			case 4:
				
				// No initDamageValue here; the absorbed amounts are shown through the number
				// effects that initXiShou built.
				xishou1();
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				break;
				
			case 5:
				initDamageValue(battleRole2,6,damageValue[0],direct[0]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				// Same sorting trick as case 1 but with +10, and again reset to 0 at 8.
				battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+10);
				// lingdong is added and removed at its end with no timing argument.
				addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
				removeEffectEnd(vecScriptRun,vecSortShow,lingdong);
				setRoleSortModulus(vecScriptRun,battleRole1,8,0);
				if((battleRole1.getBody()&0xff)<27||(battleRole1.getBody()&0xff)>34)
				return ;
				setRoleRunEndDelay(vecPerform, battleRole1, 8, 3, 0,
					false,10);
				break;
				
			}//end switch(state2)	
		}//end 自身为左方角色
		else if(battleRole1.getSiteDirect()==1)
		{
			// The right side sets act 24 on the caster at once instead of queuing it.
			battleRole1.setAct(24);
			if(delaytime==0){
				setRoleAct(vecPerform,battleRole1,6,18);
			}
			
			switch(state2)
			{
			case 0:
				
				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole2, i*8 + 6, damageValue[i], direct[i]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				// No body check or end delay on this side; each right-side case ends after its
				// script method.
				injure2();

				break;
				
			case 1:
				// Same damage and nudge as the left-side case 1, without the sort modulus changes.
				initDamageValue(battleRole2,6,damageValue[0],direct[0]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				//目标被击退后复位
				setRoleSite(vecScriptRun,battleRole2,2,battleRole2.getX()+10,battleRole2.getY()-6);
				setRoleSite(vecScriptRun,battleRole2,8,battleRole2.getX(),battleRole2.getY());

				break;
				
			case 2:
				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole2, i*8 + 6,damageValue[i],direct[i]);
				for(int i=0;i<2;i++)
				initDamageWord(i*8 + 6,direct[i]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				recovery2();

				break;
				
			case 3:
				for(int i=0;i<damageValue.length;i++)
					initDamageValue(battleRole1,i*8 + 6,damageValue[i],direct[i],21,12);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole1.getX()+(battleRole1.getWidth()>>1),battleRole1.getY()+(battleRole1.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole1);
				
				rebound2();

				break;
				
			case 4:
				xishou2();

				break;
				
			case 5:
				
				initDamageValue(battleRole2,6,damageValue[0],direct[0]);
				if(mpdamage>0)
				addDamageValue(vecScriptRun,damageShow,7,mpdamage,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),Tools.getRandom(0, 1),4,battleRole2);
				
				battleRole1.setSortModulus(battleRole2.getY()-battleRole1.getY()+10);
				addEffectRunPaint(vecScriptRun,vecSortShow,lingdong);
				removeEffectEnd(vecScriptRun,vecSortShow,lingdong);
				setRoleSortModulus(vecScriptRun,battleRole1,8,0);

				break;
				
			}//end switch(state2)	
		}//end 自身为右方角色
		
	}//end
	
	/**
	 * Prepares a death effect only when isDied is true. Type 0 builds a Reel placed at half width
	 * +1 and -3 and records dieAct; type 1 builds a Disappear; any other type builds nothing. The
	 * parameter hides the field, so case 3 can pass the caster.
	 */
	private void initReel(BattleRoleConnect battleRole2,ImageManage im)
	{
		if(isDied)
		{
			if(battleRole2.getType()==0)
			{
				// The reel is tied to the dying role, and its die and reel acts are preloaded
				// right after.
				reel=new Reel(im,battleRole2,(battleRole2.getWidth()>>1)+1,-3);
				dieAct=battleRole2.getDied();
				battleRole2.addAct(dieAct);
				battleRole2.addAct(battleRole2.getReel());
			}
			else if(battleRole2.getType()==1)
			{
				disappear=new Disappear(im,vecRun,vecSortShow,battleRole2,100,100,100);
			}
		}
	}
	
	/**
	 * Builds the absorb effects. A scan stops at the first nonzero damage value: if one exists,
	 * every entry gets a Number, zeros included, so {0,5} gives two numbers and {0,0} gives none.
	 */
	private void initXiShou(ImageManage im,BattleRoleConnect battleRole2)
	{
		boolean zero=true;
		for(int i=0;i<damageValue.length;i++)
		{
			if(damageValue[i]!=0)
			{
				zero=false;
				break;
			}
		}
		if(!zero)
		{
			number=new EffectConnect[damageValue.length];
			for(int i=0;i<damageValue.length;i++)
			{
				// state1 0, 1 and 6 use style arguments 0,1 and state1 4, 5 use 1,2; each number
				// sits 7 above the target centre.
				switch(state1)
				{
				case 0:
				case 1:
					number[i]=new battle.effect.Number(im,damageValue[i],battleRole2.getX()+(battleRole2.getWidth()>>1),
							battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,
					(byte)0,1);
					break;
					
				case 4:
				case 5:
					number[i]=new battle.effect.Number(im,damageValue[i],battleRole2.getX()+(battleRole2.getWidth()>>1),
							battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,
					(byte)1,2);
					break;
					
				case 6:
					number[i]=new battle.effect.Number(im,damageValue[i],battleRole2.getX()+(battleRole2.getWidth()>>1),
							battleRole2.getY()+(battleRole2.getHeight()>>1)-7,battleRole2.getY()-10,battleRole2,
					(byte)0,1);
					break;
					
				}
			}
		}
		else
		{
			number=new EffectConnect[0];
		}
		// The absorb glow is anchored at the target centre; xishou1 and xishou2 pass the same
		// centre again when they queue it.
		xishou=new NormalEffect(im,"bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(battleRole2.getX()+(battleRole2.getWidth()>>1));
		xishou.setY(battleRole2.getY()+(battleRole2.getHeight()>>1));
	}
	
	/**
	 * Turns one hit into a display call at the target centre. For state1 0, 1, 4 and 5 the style
	 * passed equals state1. State1 2 shows a word with style 2 and ignores the value, and any
	 * other state1 shows nothing. The parameter delaytime is the hit's timing, not the field.
	 */
	private void initDamageValue(BattleRoleConnect battleRole2,int delaytime,short damageValue,int direct)
	{
		switch(state1)
		{
		case 0:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),direct,0,battleRole2);
			break;
			
		case 1:
			
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),direct,1,battleRole2);
			break;
			
		case 2:
			addDamageWord(vecScriptRun,damageShow,delaytime,battleRole2.getX()+(battleRole2.getWidth()>>1),
			battleRole2.getY()+(battleRole2.getHeight()>>1),direct,2);
			break;
			
		case 4:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),direct,4,battleRole2);
			break;
			
		case 5:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
				battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1),direct,5,battleRole2);
			break;
		}
	}
	
	/**
	 * Same mapping as the method above, with the anchor moved by offx,offy so rebound numbers sit
	 * beside the caster.
	 */
	private void initDamageValue(BattleRoleConnect battleRole2,int delaytime,short damageValue,int direct,int offx,int offy)
	{
		switch(state1)
		{
		case 0:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
			battleRole2.getX()+(battleRole2.getWidth()>>1)+offx,battleRole2.getY()+(battleRole2.getHeight()>>1)+offy,direct,0,battleRole2);
			break;
			
		case 1:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
			battleRole2.getX()+(battleRole2.getWidth()>>1)+offx,battleRole2.getY()+(battleRole2.getHeight()>>1)+offy,direct,1,battleRole2);
			break;
			
		case 2:
			addDamageWord(vecScriptRun,damageShow,delaytime,battleRole2.getX()+(battleRole2.getWidth()>>1)+offx,
			battleRole2.getY()+(battleRole2.getHeight()>>1)+offy,direct,2);
			break;
			
		case 4:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
			battleRole2.getX()+(battleRole2.getWidth()>>1)+offx,battleRole2.getY()+(battleRole2.getHeight()>>1)+offy,direct,4,battleRole2);
			break;
			
		case 5:
			addDamageValue(vecScriptRun,damageShow,delaytime,damageValue,
			battleRole2.getX()+(battleRole2.getWidth()>>1)+offx,battleRole2.getY()+(battleRole2.getHeight()>>1)+offy,direct,5,battleRole2);
			break;
		}
	}
	
	/**
	 * Flips the direction (0 becomes 1, anything else 0) and shows style-3 words at the field
	 * battleRole2's x+8,y+20, not at its centre.
	 */
	private void initDamageWord(int delaytime,int direct)
	{	if(direct==0)
		addDamageWord(vecScriptRun,damageShow,delaytime,battleRole2.getX()+8,battleRole2.getY()+20,1,3);
		else
			addDamageWord(vecScriptRun,damageShow,delaytime,battleRole2.getX()+8,battleRole2.getY()+20,0,3);
	}

	/**
	 * Left-side hit script, offset by the delaytime field. The target recedes at +2 and is knocked
	 * 21,12 at +6, then dies at +21/+31 or stands at home at +22. The slash effects play in two
	 * passes, around +6 to +14 and +14 to +22, at positions read from the target now.
	 */
	private void injure1()
	{
		setRoleAct(vecScriptRun,battleRole2,delaytime+2,battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun,battleRole2,delaytime+6,battleRole2.getInjure(),battleRole2.getX()+21,battleRole2.getY()+12);
		if(isDied){
			if(battleRole2.getType()==0){
			// Keeps the knocked-back position while switching to the reel act and the reel effect
			// state 1, then at +31 runs home and plays dieAct with effect state 0.
			setRoleActSite(vecScriptRun,battleRole2,delaytime+21,battleRole2.getReel(),battleRole2.getX()+21,battleRole2.getY()+12);//身体动作改变
			setRoleEffectState(vecScriptRun, battleRole2, reel, delaytime+21,1);//效果状态
			setRoleRunTarget(vecScriptRun,battleRole2,delaytime+31,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
			setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(), battleRole2.getYSite(),delaytime+31, dieAct,0);
			
		}else if(battleRole2.getType()==1){
			// A type-1 role stands and fades through disappear, added and removed at the same +21.
			setRoleActPicSit(vecScriptRun,battleRole2,delaytime+21,battleRole2.getStand());//身体动作改变
			addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,delaytime+21);
			removeEffectEnd(vecScriptRun,vecSortShow,disappear,delaytime+21);
			
		}
		}else{
			// A survivor stands on its home site one step after the last effect ends.
			setRoleActSite(vecScriptRun,battleRole2,delaytime+22,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
		}
		// Smoke starts at the target's feet with the angle 230 and speed 2 given to the helper,
		// and runs until it ends.
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,delaytime+2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		// Three daofeng frames: with target x 100 the x runs 110, 116, 130, because the -35 and
		// -30 terms shift every pair.
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,delaytime+6,1,battleRole2.getX()+45-35,battleRole2.getY()+5-30);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+8,0,battleRole2.getX()+51-35,battleRole2.getY()+19-30);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+10,1,battleRole2.getX()+65-35,battleRole2.getY()+55-30);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,delaytime+12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,delaytime+6,battleRole2.getX()+19+31+8-35,battleRole2.getY()+10+35+4-30);
		setEffectSite(vecScriptRun,fire,delaytime+8,battleRole2.getX()+21+31+8-35,battleRole2.getY()+12+35+4-30);
		removeEffect(vecScriptRun,vecUnSortShow,fire,delaytime+12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,delaytime+6,battleRole2.getX()+19+31-35,battleRole2.getY()+10+35-30);
		setEffectSite(vecScriptRun,halo,delaytime+8,battleRole2.getX()+21+31-35,battleRole2.getY()+12+35-30);
		removeEffect(vecScriptRun,vecUnSortShow,halo,delaytime+14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,delaytime+14,1,battleRole2.getX()+70-35,battleRole2.getY()+5-30,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+16,0,battleRole2.getX()+58-35,battleRole2.getY()+19-30);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+18,1,battleRole2.getX()+52-35,battleRole2.getY()+55-30);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,delaytime+20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,delaytime+14,battleRole2.getX()+19+31+8-35,battleRole2.getY()+10+35+4-30);
		removeEffect(vecScriptRun,vecUnSortShow,fire,delaytime+20);
		// The second halo pass gets no position, so it stays where the +8 setEffectSite call left
		// it; fire is given that moved position again by hand.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,delaytime+14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,delaytime+22);
	}
	
	/**
	 * Right-side mirror of injure1. The first two timings are moved back by 6, so with delaytime 6
	 * the recede and injure land at 2 and 6, the same as injure1 with delaytime 0; the target is
	 * knocked -20,-12.
	 */
	private void injure2()
	{
		setRoleAct(vecScriptRun,battleRole2,delaytime+2-6,battleRole2.getInjureRecede());
		setRoleActSite(vecScriptRun,battleRole2,delaytime+6-6,battleRole2.getInjure(),battleRole2.getX()-20,battleRole2.getY()-12);
		if(isDied){
			if(battleRole2.getType()==0){
			setRoleActSite(vecScriptRun,battleRole2,delaytime+21,battleRole2.getReel(),battleRole2.getX()-20,battleRole2.getY()-12);//身体动作改变
			setRoleEffectState(vecScriptRun, battleRole2, reel, delaytime+21,1);//效果状态
			setRoleRunTarget(vecScriptRun,battleRole2,delaytime+31,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
			setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(), battleRole2.getYSite(),delaytime+31, dieAct,0);
			
		}else if(battleRole2.getType()==1){
			setRoleActPicSit(vecScriptRun,battleRole2,delaytime+21,battleRole2.getStand());//身体动作改变
			addEffectResetRunPaint(vecScriptRun,vecSortShow,disappear,delaytime+21);
			removeEffectEnd(vecScriptRun,vecSortShow,disappear,delaytime+21);
			
		}
		}else{
			setRoleActSite(vecScriptRun,battleRole2,delaytime+22,battleRole2.getStand(),battleRole2.getXSite(),battleRole2.getYSite());
		}
		
		// The first daofeng pass goes into the sorted container, with its sort y just below the
		// target's bottom edge.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,delaytime+6,1,battleRole2.getX()-35+30,battleRole2.getY()-55+15,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+8,0,battleRole2.getX()-45+30,battleRole2.getY()-45+15);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+10,1,battleRole2.getX()-50+30,battleRole2.getY()-15+15);
		removeEffect(vecScriptRun,vecSortShow,daofeng,delaytime+12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,delaytime+6,battleRole2.getX()-47+8+30,battleRole2.getY()-15+4+15);
		setEffectSite(vecScriptRun,fire,delaytime+8,battleRole2.getX()-49+8+30,battleRole2.getY()-17+4+15);
		removeEffect(vecScriptRun,vecUnSortShow,fire,delaytime+12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,delaytime+6,battleRole2.getX()-47+30,battleRole2.getY()-15+15,(byte)1);
		setEffectSite(vecScriptRun,halo,delaytime+8,battleRole2.getX()-49+30,battleRole2.getY()-17+15);
		removeEffect(vecScriptRun,vecUnSortShow,halo,delaytime+14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,delaytime+14,1,battleRole2.getX()-58+30,battleRole2.getY()-55+15,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+16,0,battleRole2.getX()-54+30,battleRole2.getY()-45+15);
		setEffectFrameSite(vecScriptRun,daofeng,delaytime+18,1,battleRole2.getX()-41+30,battleRole2.getY()-15+15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,delaytime+20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,delaytime+14,battleRole2.getX()-49+8+30,battleRole2.getY()-17+4+15);
		removeEffect(vecScriptRun,vecUnSortShow,fire,delaytime+20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,delaytime+14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,delaytime+21);
	}
	
	/**
	 * Left-side defended script with fixed timings that ignore delaytime. The target is pushed by
	 * setRoleRunAngle, a shield follows it for 8 steps, bizha follows the shield, and the caster's
	 * own strike effects play from 2 to 21.
	 */
	private void recovery1()
	{	
		// Shield height offset from the target centre, for example height 60 gives 30-16=14.
		int shieldY=(battleRole2.getHeight()>>1)-16;
		shield.setSortY(battleRole2.getY()-1);
		setRoleRunAngle(vecScriptRun,battleRole2,2,40,3,8,false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,2,battleRole2.getX()-15,battleRole2.getY()+shieldY);
		// The shield keeps the same -15,shieldY offset from the moving target that it was added
		// at.
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,2,-15,shieldY,8);
		removeEffect(vecScriptRun,vecSortShow,shield,21);
		if(isDied){
			if(battleRole2.getType()==0){
				setRoleActEffectState(vecScriptRun, battleRole2, reel,20, battleRole2.getReel(), 1);
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),29, dieAct,0);
				
			}else if(battleRole2.getType()==1){
				setRoleActPicSit(vecScriptRun,battleRole2,20,battleRole2.getStand());//身体动作改变
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,20);
				
			}
		}else if(orderType==39){
			// Home site for orderType 39, otherwise the x and y read before the push, so the
			// target returns where it stood.
			setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getXSite(),battleRole2.getYSite());
		}else{
			setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getX(),battleRole2.getY());
		}
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2);
		// bizha tracks the shield between 2 and 10 with the arguments 1,3,8; recovery2 passes 5
		// instead of 3.
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,2,1,3,8);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);
		
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY()+battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		
		// bifeng, zhuanguang and the two strike passes are placed on the caster, unlike injure1,
		// which places them on the target.
		bifeng.setSortY(battleRole1.getY()+1);
		addEffectPaint(vecScriptRun,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng,6);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,6,1,battleRole1.getX()+31,battleRole1.getY()+7);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()+37,battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()+51,battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()+21+17+8,battleRole1.getY()+12+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()+19+17,battleRole1.getY()+10+33);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()+21+17,battleRole1.getY()+12+33);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()+56,battleRole1.getY()+7,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()+44,battleRole1.getY()+21);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()+38,battleRole1.getY()+57);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()+19+17+8,battleRole1.getY()+10+33+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}
	
	/**
	 * Left-side rebound: a mirror on the target turns the strike back and the caster takes the
	 * hit. px,py match the mirror placement in the constructor, and px1, px2, px3 and px31 place
	 * the strike passes relative to it.
	 */
	private void rebound1()
	{	
		int px=(battleRole2.getWidth()>>1)-24;
		int py=(battleRole2.getHeight()>>1)-30;
		// Example: x 100, width 48, y 50, height 60 give px 0 and py 0, so the first daofeng
		// starts at 93,25 and the second at 109,25.
		int px1=battleRole2.getX()+px-7;
		int py1=battleRole2.getY()+py-25;
		int px2=battleRole2.getX()+px+9;
		int py2=battleRole2.getY()+py-25;
		
		int px3=battleRole2.getX()+px-5;
		int py3=battleRole2.getY()+py+10;
		int px31=battleRole2.getX()+px-5+8;
		int py31=battleRole2.getY()+py+10+4;
		
		// The caster's recoil goes through vecPerform at 6 and 15, while its death steps go
		// through vecScriptRun.
		setRoleAct(vecPerform,battleRole1,6,battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform,battleRole1,15,battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType()==0){
				// Death comes ten steps later than in injure1 (31 and 41), after the recoil at 15,
				// using the reel built from battleRole1.
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel,31, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),battleRole1.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),battleRole1.getYSite(), 41,dieAct,0);
			}else if(battleRole1.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,31);
			}
		}
		// Sorted 5 above the target's bottom edge; mirror switches to frame 1 at 15 and is removed
		// at 23.
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()-5);
		addEffectRunPaint(vecPerform,vecSortShow,mirror,6,battleRole2.getX()+px,battleRole2.getY()+py);
		setEffectFrame(vecPerform,mirror,15,1);
		removeEffect(vecPerform,vecSortShow,mirror,23);
		// Smoke leaves from 10 inside the caster's bottom-right corner at angle 330, speed 4, from
		// 11.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX()+battleRole1.getWidth()-10,battleRole1.getY()+battleRole1.getHeight()-10,330,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,11);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		// bizha plays frames 0, 1 and 2 at 8, 10 and 12, stepping up and left from the caster's
		// right edge.
		addEffectPaint(vecScriptRun,vecUnSortShow,bizha,8,battleRole1.getX()+battleRole1.getWidth()-22,
		battleRole1.getY()+9);
		setEffectFrameSite(vecScriptRun,bizha,10,1,battleRole1.getX()+battleRole1.getWidth()-30,battleRole1.getY()+2);
		setEffectFrameSite(vecScriptRun,bizha,12,2,battleRole1.getX()+battleRole1.getWidth()-38,battleRole1.getY()-4);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,14);
		
		bifeng.setSortY(battleRole1.getY()+1);
		addEffectPaint(vecPerform,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecPerform,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecPerform,vecSortShow,bifeng,6);
		addEffectPaint(vecPerform,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecPerform,vecUnSortShow,zhuanguang,8);
		addEffectPaint(vecPerform,vecUnSortShow,daofeng,6,1,px1,py1);
		setEffectFrameSite(vecPerform,daofeng,8,0,px1+6,py1+14);
		setEffectFrameSite(vecPerform,daofeng,10,1,px1+20,py1+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,6,px31,py31);
		setEffectSite(vecPerform,fire,8,px31+2,py31+2);
		removeEffect(vecPerform,vecUnSortShow,fire,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,6,px3,py3);
		setEffectSite(vecPerform,halo,8,px3+2,py3+2);
		removeEffect(vecPerform,vecUnSortShow,halo,14);
		addEffectPaint(vecPerform,vecUnSortShow,daofeng,14,1,px2,py2,(byte)1);
		setEffectFrameSite(vecPerform,daofeng,16,0,px2-12,py2+14);
		setEffectFrameSite(vecPerform,daofeng,18,1,px2-18,py2+50);
		removeEffect(vecPerform,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,14,px31,py31);
		removeEffect(vecPerform,vecUnSortShow,fire,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecPerform,vecUnSortShow,halo,21);
	}
	
	/**
	 * Left-side absorb script: the caster's strike plays as in recovery1 but shifted -8,-8, then
	 * the absorb glow appears on the target at 16. Hit i's absorb number appears at 8*i+6, so 6
	 * and 14.
	 */
	private void xishou1()
	{
		// bizha is placed 16 past the caster's right edge and removed when it finishes.
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()+battleRole1.getWidth()+16,battleRole1.getY()+33);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);
		
		bifeng.setSortY(battleRole1.getY()+1);
		addEffectPaint(vecScriptRun,vecSortShow,bifeng,2,battleRole1.getX()+10+2,battleRole1.getY()+8+20);
		setEffectFrameSite(vecScriptRun,bifeng,4,1,battleRole1.getX()+28+4,battleRole1.getY()+18+18);
		removeEffect(vecScriptRun,vecSortShow,bifeng,6);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX()-3,battleRole1.getY()+15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,6,1,battleRole1.getX()+31-8,battleRole1.getY()+7-8);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()+37-8,battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()+51-8,battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()+21+17+8-8,battleRole1.getY()+12+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()+19+17-8,battleRole1.getY()+10+33-8);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()+21+17-8,battleRole1.getY()+12+33-8);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()+56-8,battleRole1.getY()+7-8,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()+44-8,battleRole1.getY()+21-8);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()+38-8,battleRole1.getY()+57-8);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()+19+17+8-8,battleRole1.getY()+10+33+4-8);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)1);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
		
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,16,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Loops over number, so an all-zero damage array queues no numbers.
		for(int i=0;i<number.length;i++)
		{
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],8*i+6,battleRole2.getX()+(battleRole2.getWidth()>>1),
			battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],8*i+6);
		}
	}
	
	/**
	 * Right-side defended script. Ranges of the target's raw body code adjust where the shield
	 * sits and sorts, then it plays like recovery1 mirrored, with the push angle 220 and the
	 * caster's strike drawn up and left of the caster.
	 */
	private void recovery2()
	{	
		int corx=0,cory=0,y=0;
		// Body codes 7 to 58 sort the shield 30 lower; codes in that range but outside the listed
		// groups, such as 12, keep corx and cory at 0.
		if(battleRole2.getBody()>=7&&battleRole2.getBody()<=58)
		y=30;
		// && binds tighter than ||, so this tests 7 to 11 or 15 to 18.
		if(battleRole2.getBody()>=7&&battleRole2.getBody()<=11||battleRole2.getBody()>=15&&battleRole2.getBody()<=18){
			cory=5;
			corx=5;
		}
		else if(battleRole2.getBody()>=23&&battleRole2.getBody()<=26){
			corx=-3;
			cory=-8;
		}else if(battleRole2.getBody()>=31&&battleRole2.getBody()<=34){
			corx=-8;
			cory=0;
		}else if(battleRole2.getBody()>=35&&battleRole2.getBody()<=38){
			corx=0;
			cory=8;
		}else if(battleRole2.getBody()>=39&&battleRole2.getBody()<=58){
			corx=5;
			cory=3;
		}
		System.out.println("corx"+corx);
		// Example: target width 60, shield width 40 and corx 5 give 60-40+12+5=37 from the
		// target's x.
		int shieldX=battleRole2.getWidth()-shield.getWidth()+12+corx;
		int shieldY=(battleRole2.getHeight()>>1)-14+cory;
		shield.setSortY(battleRole2.getY()-1+y);
		setRoleRunAngle(vecScriptRun,battleRole2,2,220,3,8,false);
		addEffectPaint(vecScriptRun,vecSortShow,shield,2,battleRole2.getX()+shieldX,battleRole2.getY()+shieldY);
		setEffectFollowRoleStep(vecScriptRun,shield,battleRole2,2,shieldX,shieldY,8);
		removeEffect(vecScriptRun,vecSortShow,shield,21);
		if(isDied){
			if(battleRole2.getType()==0){
				setRoleActEffectState(vecScriptRun, battleRole2, reel,20, battleRole2.getReel(), 1);
				setRoleRunTarget(vecScriptRun,battleRole2,29,battleRole2.getXSite(),battleRole2.getYSite(),3,false);
				setRoleTargetActEffectState(vecScriptRun,battleRole2,reel,battleRole2.getXSite(),battleRole2.getYSite(),29, dieAct,0);
				
			}else if(battleRole2.getType()==1){
				setRoleActPicSit(vecScriptRun,battleRole2,20,battleRole2.getStand());//身体动作改变
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,20);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,20);
				
			}
		}else if(orderType==39){
			setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getXSite(),battleRole2.getYSite());
		}else{
			setRoleSite(vecScriptRun,battleRole2,21,battleRole2.getX(),battleRole2.getY());
		}
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2);
		setEffectFollowEffectStep(vecScriptRun,bizha,shield,2,1,5,8);
		removeEffect(vecScriptRun,vecUnSortShow,bizha,10);
		
		// Smoke starts at the target's bottom-right corner at angle 310.
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX()+battleRole2.getWidth(),battleRole2.getY()+battleRole2.getHeight(),310,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// The first daofeng pass sorts just below the target's bottom edge even though it is
		// placed around the caster.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,6,1,battleRole1.getX()-37,battleRole1.getY()-55,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()-50,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()-52,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()-49+8,battleRole1.getY()-20+4);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()-51+8,battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()-47,battleRole1.getY()-20,(byte)1);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()-49,battleRole1.getY()-22);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()-57,battleRole1.getY()-55,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()-52,battleRole1.getY()-45);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()-42,battleRole1.getY()-15);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()-51+8,battleRole1.getY()-22+4);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
	}
	
	/**
	 * Right-side rebound with mirror offsets +5,-13. The caster's recoil, bizha and strike passes
	 * go through vecPerform, and the death, smoke and zhuanguang steps go through vecScriptRun.
	 */
	private void rebound2()
	{	
		int px=(battleRole2.getWidth()>>1)+5;
		int py=(battleRole2.getHeight()>>1)-13;
		// Example: x 100, width 48, y 50, height 60 give px 29 and py 17, so the first daofeng
		// starts at 142,47.
		int px1=battleRole2.getX()+px+13;
		int py1=battleRole2.getY()+py-20;
		int px2=battleRole2.getX()+px-1;
		int py2=battleRole2.getY()+py-20;
		int px3=battleRole2.getX()+px+5;
		int py3=battleRole2.getY()+py+11;
		int px31=battleRole2.getX()+px+5+6;
		int py31=battleRole2.getY()+py+11+4;
		setRoleAct(vecPerform,battleRole1,6,battleRole1.getInjureRecede());
		setRoleActPicSit(vecPerform,battleRole1,15,battleRole1.getInjure());
		if(isDied){
			if(battleRole1.getType()==0){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getReel());
				setRoleEffectState(vecScriptRun, battleRole1, reel,31, 1);
				setRoleRunTarget(vecScriptRun, battleRole1, 41, battleRole1.getXSite(),battleRole1.getYSite(), 3,false);
				setRoleTargetActEffectState(vecScriptRun, battleRole1, reel, battleRole1.getXSite(),battleRole1.getYSite(), 41,dieAct,0);
			}else if(battleRole1.getType()==1){
				setRoleActPicSit(vecScriptRun, battleRole1, 31, battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, vecSortShow, disappear,31);
				removeEffectEnd(vecScriptRun, vecSortShow, disappear,31);
			}
		}
		mirror.setSortY(battleRole2.getY()+battleRole2.getHeight()+5);
		addEffectRunPaint(vecPerform,vecSortShow,mirror,6,battleRole2.getX()+px,battleRole2.getY()+py);
		setEffectFrame(vecPerform,mirror,15,1);
		removeEffect(vecPerform,vecSortShow,mirror,23);
		// Smoke starts at the caster's bottom-left corner at angle 230, speed 4.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX(),battleRole1.getY()+battleRole1.getHeight(),230,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,11);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
		// bizha frames sit on the caster's left part, with no right-edge arithmetic as in
		// rebound1.
		addEffectPaint(vecPerform,vecUnSortShow,bizha,8,battleRole1.getX()+13,
		battleRole1.getY()+15+5);
		setEffectFrameSite(vecPerform,bizha,10,1,battleRole1.getX()+9+13,battleRole1.getY()+13+11);
		setEffectFrameSite(vecPerform,bizha,12,2,battleRole1.getX()+16+13,battleRole1.getY()+9+11);
		removeEffect(vecPerform,vecUnSortShow,bizha,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// Both daofeng passes sort 6 below the target's bottom edge, and both go into the sorted
		// container.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+6);
		addEffectPaint(vecPerform,vecSortShow,daofeng,6,1,px1,py1,(byte)1);
		setEffectFrameSite(vecPerform,daofeng,8,0,px1-13,py1+10);
		setEffectFrameSite(vecPerform,daofeng,10,1,px1-15,py1+40);
		removeEffect(vecPerform,vecSortShow,daofeng,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,6,px31,py31);
		setEffectSite(vecPerform,fire,8,px31-2,py31-2);
		removeEffect(vecPerform,vecUnSortShow,fire,12);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,6,px3,py3,(byte)1);
		setEffectSite(vecPerform,halo,8,px3-2,py3-2);
		removeEffect(vecPerform,vecUnSortShow,halo,14);
		addEffectPaint(vecPerform,vecSortShow,daofeng,14,1,px2,py2,(byte)0);
		setEffectFrameSite(vecPerform,daofeng,16,0,px2+5,py2+10);
		setEffectFrameSite(vecPerform,daofeng,18,1,px2+15,py2+40);
		removeEffect(vecPerform,vecSortShow,daofeng,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,fire,14,px31,py31);
		removeEffect(vecPerform,vecUnSortShow,fire,20);
		addEffectRunPaint(vecPerform,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecPerform,vecUnSortShow,halo,21);
	}
	
	/**
	 * Right-side absorb script: bizha at -30,-3 from the caster, then strike passes shifted
	 * +13,+13 from recovery2's, then the absorb glow at 16. Numbers appear at 4*i+4, so 4 and 8,
	 * sooner than in xishou1.
	 */
	private void xishou2()
	{
		
		addEffectRunPaint(vecScriptRun,vecUnSortShow,bizha,2,battleRole1.getX()-30,battleRole1.getY()-3);
		removeEffectEnd(vecScriptRun,vecUnSortShow,bizha,2);
		addEffectPaint(vecScriptRun,vecUnSortShow,zhuanguang,6,battleRole1.getX(),battleRole1.getY()+17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
		// Sorts the first daofeng pass against the target's bottom edge, the same rule recovery2
		// uses.
		daofeng.setSortY(battleRole2.getY()+battleRole2.getHeight()+1);
		addEffectPaint(vecScriptRun,vecSortShow,daofeng,6,1,battleRole1.getX()-37+13,battleRole1.getY()-55+13,(byte)1);
		setEffectFrameSite(vecScriptRun,daofeng,8,0,battleRole1.getX()-50+13,battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng,10,1,battleRole1.getX()-52+13,battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecSortShow,daofeng,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,6,battleRole1.getX()-49+8+13,battleRole1.getY()-20+4+13);
		setEffectSite(vecScriptRun,fire,8,battleRole1.getX()-51+8+13,battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire,12);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,6,battleRole1.getX()-47+13,battleRole1.getY()-20+13,(byte)1);
		setEffectSite(vecScriptRun,halo,8,battleRole1.getX()-49+13,battleRole1.getY()-22+13);
		removeEffect(vecScriptRun,vecUnSortShow,halo,14);
		addEffectPaint(vecScriptRun,vecUnSortShow,daofeng,14,1,battleRole1.getX()-57+13,battleRole1.getY()-55+13,(byte)0);
		setEffectFrameSite(vecScriptRun,daofeng,16,0,battleRole1.getX()-52+13,battleRole1.getY()-45+13);
		setEffectFrameSite(vecScriptRun,daofeng,18,1,battleRole1.getX()-42+13,battleRole1.getY()-15+13);
		removeEffect(vecScriptRun,vecUnSortShow,daofeng,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,fire,14,battleRole1.getX()-51+8+13,battleRole1.getY()-22+4+13);
		removeEffect(vecScriptRun,vecUnSortShow,fire,20);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,halo,14,(byte)0);
		removeEffect(vecScriptRun,vecUnSortShow,halo,21);
		
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,16,battleRole2.getX()+(battleRole2.getWidth()>>1),battleRole2.getY()+(battleRole2.getHeight()>>1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,16);
		// Each number is removed when it finishes, from its own start time.
		for(int i=0;i<number.length;i++)
		{
			addEffectRunPaint(vecScriptRun,vecUnSortShow,number[i],4*i+4,battleRole2.getX()+(battleRole2.getWidth()>>1),
			battleRole2.getY()+(battleRole2.getHeight()>>1)-7);
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],4*i+4);
		}
	}

}
