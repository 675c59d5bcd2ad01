/*
 * Builds the scripted battle animation for a five-hit skill between a caster (battleRole1) and a
 * target (battleRole2). The constructor prepares the effect objects and queues opening acts,
 * choosing by the caster's site direction (0 or 1) and by state2: 2 is recovery, 3 is rebound, 4
 * is absorb, and 0, 1 or 5 is damage. start() then rolls a dodge direction for each hit, queues
 * damage numbers through initDamageValue, and calls one of eight private builders that append
 * timed steps to vecScriptRun or vecPerform. Those builders read the fields the constructor filled
 * (edge, shield, mirror, reel, disappear, xishou, number), so they rely on the constructor having
 * prepared the effects for the same state2 and side.
 */
package battle.superaction;

import battle.DamageShow;
import battle.Tools;
import battle.effect.Disappear;
import battle.effect.Edge;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.effect.StepSmoke;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 五段伤害的技能表现：普通伤害、恢复、反噬、吸收
 */
public class SuperAction17 extends SuperAction
{
	/**
	 * Stores the inputs, then sets up only the effects the matching builder will use: shield for
	 * state2 2, mirror for 3, number and xishou for 4. reel or disappear are set up only when
	 * isDied is true. start() indexes state1[i] and damageValue[i] for i from 0 to 4 in every
	 * state2 branch except 4, so those arrays need at least five entries. mpdamage may be null or
	 * shorter than five, because getMpDamage covers both cases.
	 */
	public SuperAction17(Vector		vecPerform,
			   		  Vector		vecRun,
			   		  Vector		vecSortShow,
			   		  Vector		vecUnSortShow,
			   		  Vector		vecScriptRun,
			   		  BattleRoleConnect	battleRole1,
			   		  BattleRoleConnect	battleRole2,
			   		  ImageManage	torleNia,
			   		  DamageShow	damageShow,
			   		  byte[]		state1,
			   		  byte		state2,
			   		  int[]		damageValue,
			   		  boolean 	isDied,
					  short[] mpdamage)
	{
		// vecPerform is passed to the base class, and start() and the rebound builders use it
		// under that name. The rebound builders put the edge and mirror steps on vecPerform
		// instead of vecScriptRun.
		super(vecPerform);
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecScriptRun = vecScriptRun;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.damageValue = damageValue;
		this.mpdamage = mpdamage;
		this.isDied = isDied;

		// zhuanguang and stepSmoke are created for every outcome because most builders schedule
		// them. xishou1 and xishou2 use neither.
		zhuanguang = new NormalEffect(torleNia,"zhuanguang");
		stepSmoke = new StepSmoke(torleNia);

		// Site direction 0 and 1 are mirror-image setups. For any other value edge, shield and
		// mirror stay null, and start() matches no branch and schedules nothing.
		if (battleRole1.getSiteDirect() == 0)
		{
			edge = new Edge(torleNia,(byte) 0);

			// The caster's acts are queued in this order, 23 then 18. start() sets act 23 at once
			// and schedules act 18 on vecPerform with time argument 6.
			battleRole1.addAct(23);
			battleRole1.addAct(18);

			// 恢复HP
			if (state2 == 2)
			{
				// During recovery it is the target that may die, so reel or disappear is prepared
				// for battleRole2. The shield sprite name depends on the side: "shield1" here,
				// "shield0" for side 1.
				initReel(battleRole2,torleNia);
				shield = new NormalEffect(torleNia,"shield1");
			}
			// 反噬
			else if (state2 == 3)
			{
				// During rebound the caster takes the hits, so death is prepared for battleRole1.
				// The mirror sits at the target's centre shifted by (-24, -30), the same offsets
				// rebound1 computes as mirror_x and mirror_y. Example: a target at (100, 200) that
				// is 40 wide and 60 tall puts the mirror at (100+20-24, 200+30-30) = (96, 200).
				initReel(battleRole1,torleNia);
				mirror = new Mirror(torleNia,(byte) 1, (battleRole2.getX() + (battleRole2.getWidth() >> 1)) - 24,
															(battleRole2.getY() + (battleRole2.getHeight() >> 1)) - 30,
																(byte) 1);
				// The injure act is queued on the caster, not the target, because in rebound the
				// caster is the one hurt.
				battleRole1.addAct(battleRole1.getInjure());
			}
			// 吸收
			else if (state2 == 4)
				initXiShou(torleNia,battleRole2);
			// 造成伤害
			else if (state2 == 0 || state2 == 1 || state2 == 5)
			{
				// Damage states 0, 1 and 5 all share this setup. The target gets its death
				// preparation (if isDied) and an injure act.
				initReel(battleRole2,torleNia);
				battleRole2.addAct(battleRole2.getInjure());
			}
		}
		else if (battleRole1.getSiteDirect() == 1)
		{
			// Side 1 uses edge variant 1, and the caster's opening acts are 24 and 13 instead of
			// 23 and 18.
			edge = new Edge(torleNia,(byte) 1);

			battleRole1.addAct(24);
			battleRole1.addAct(13);

			// 恢复HP
			if (state2 == 2)
			{
				initReel(battleRole2,torleNia);
				shield = new NormalEffect(torleNia,"shield0");
			}
			// 反噬
			else if (state2 == 3)
			{
				initReel(battleRole1,torleNia);
				// The side-1 mirror offsets (+5, -13) match mirror_x and mirror_y in rebound2.
				// Example: a target at (100, 200) that is 40 wide and 60 tall puts the mirror at
				// (125, 217).
				mirror = new Mirror(torleNia,(byte) 0, (battleRole2.getX() + (battleRole2.getWidth() >> 1)) + 5,
																(battleRole2.getY() + (battleRole2.getHeight() >> 1)) - 13,
																	(byte) 1);
				battleRole1.addAct(battleRole1.getInjure());
			}
			// 吸收
			else if (state2 == 4)
				initXiShou(torleNia,battleRole2);
			// 造成伤害
			else if (state2 == 0 || state2 == 1 || state2 == 5)
			{
				initReel(battleRole2,torleNia);
				battleRole2.addAct(battleRole2.getInjure()); // 被攻击
			}
		}
	}

	/**
	 * Returns 0 when mpdamage is null or has no entry for hit i, so a missing MP list gives zero
	 * MP damage on that hit. Example: with mpdamage of length 3, hits 3 and 4 both get 0.
	 */
	private short getMpDamage(int i) {
		if(mpdamage == null || i >= mpdamage.length) return 0;
		return mpdamage[i];
	}

	/**
	 * Builds the whole timeline. dodge holds the random direction drawn for each of the five hits,
	 * and the same value is reused for that hit's damage word in the recovery branch.
	 */
	@Override
	void start()
	{
		// 初始化技能闪避
		int[] dodge = new int[5];

		// Side 0: the first opening act is set immediately, and the second (18) is scheduled on
		// vecPerform with time argument 6.
		if (battleRole1.getSiteDirect() == 0)
		{
			battleRole1.setAct(23);
			setRoleAct(vecPerform,battleRole1,6, 18);

			// 恢复HP
			if (state2 == 2)
			{
				// Hit i starts at i*4+4, giving times 4, 8, 12, 16 and 20. Each hit's dodge value
				// comes from Tools.getRandom(0,1) and is passed as the direction argument of
				// initDamageValue.
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					initDamageValue(battleRole2,state1[i], i*4+4, damageValue[i],dodge[i],getMpDamage(i));
				}
				// Only the recovery branch adds these extra type-3 damage words. They share their
				// hit's start time and dodge value, and initDamageWord inverts the value it passes
				// on.
				for (int i = 0; i < 5; i++)
					initDamageWord((i*4+4),dodge[i]);
				recovery1();
				// getBody() is masked with 0xFF so the value is compared as unsigned 0..255.
				// Bodies in 0x1B..0x22 get an extra setRoleRunEndDelay on vecPerform. Only side 0
				// does this; the side-1 branches have no such check.
				if ((battleRole1.getBody() & 0xFF) >= 0X1B && (battleRole1.getBody() & 0xFF) <= 0X22)
					setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
			}
			// 反噬
			else if (state2 == 3)
			{
				// Rebound numbers go on the caster and start at i*4+10, giving 10, 14, 18, 22 and
				// 26. These are the same start times rebound1 uses for the caster's flinch.
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					initDamageValue(battleRole1,state1[i], i*4+10, damageValue[i],dodge[i],getMpDamage(i));
				}
				rebound1();
				if ((battleRole1.getBody() & 0xFF) >= 0X1B && (battleRole1.getBody() & 0xFF) <= 0X22)
					setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
			}
			// 吸收
			else if (state2 == 4)
			{
				// Absorb queues no initDamageValue calls. Its numbers were built in the
				// constructor by initXiShou, and xishou1 schedules them.
				xishou1();
				if ((battleRole1.getBody() & 0xFF) >= 0X1B && (battleRole1.getBody() & 0xFF) <= 0X22)
					setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
			}
			// 造成伤害
			else if (state2 == 0 || state2 == 1 || state2 == 5)
			{
				// Damage states 0, 1 and 5 use the same hit times as recovery (4..20) on the
				// target, but queue no extra damage words.
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					initDamageValue(battleRole2,state1[i], i*4+4, damageValue[i],dodge[i],getMpDamage(i));
				}
				injure1();
				if ((battleRole1.getBody() & 0xFF) >= 0X1B && (battleRole1.getBody() & 0xFF) <= 0X22)
					setRoleRunEndDelay(vecPerform,battleRole1,8,3,0,false,10);
			}
		}
		else if (battleRole1.getSiteDirect() == 1)
		{
			// Side 1 mirrors side 0 with acts 24 and 13. The builders called here are the "2"
			// variants, whose offsets suit this side.
			battleRole1.setAct(24);
			setRoleAct(vecPerform,battleRole1,6, 13);

			// 恢复HP
			if (state2 == 2)
			{
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					// Same per-hit scheduling as on side 0: target numbers at 4, 8, 12, 16 and 20.
					initDamageValue(battleRole2,state1[i], i*4+4, damageValue[i],dodge[i],getMpDamage(i));
				}
				for (int i = 0; i < 5; i++)
					initDamageWord((i*4+4),dodge[i]);
				recovery2();
			}
			// 反噬
			else if (state2 == 3)
			{
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					// Same as the side-0 rebound: caster numbers at 10..26, matching the start
					// times used in rebound2.
					initDamageValue(battleRole1,state1[i], i*4+10, damageValue[i],dodge[i],getMpDamage(i));
				}
				rebound2();
			}
			// 吸收
			else if (state2 == 4)
				xishou2();
			// 造成伤害
			else if (state2 == 0 || state2 == 1 || state2 == 5)
			{
				for (int i = 0; i < 5; i++)
				{
					dodge[i] = Tools.getRandom(0,1);
					initDamageValue(battleRole2,state1[i], i*4+4, damageValue[i],dodge[i],getMpDamage(i));
				}
				injure2();
			}
		}
	}


	/**
	 * Builds the absorb numbers shown by xishou1 and xishou2. If every damageValue entry is 0,
	 * number becomes an empty array and those loops schedule no numbers. Otherwise number has
	 * state1.length slots, read in step with damageValue[i], so damageValue must be at least as
	 * long as state1.
	 */
	private void initXiShou(ImageManage torleNia,BattleRoleConnect roleConnect)
	{
		boolean isZero = true;

		for (int i = 0; i < damageValue.length; i++)
			if (damageValue[i] != 0)
			{
				isZero = false;
				break;
			}

		// 当所有的威力都为0时，不显示数字
		if (isZero == false)
		{
			// Slots whose state1 value is 2, or any value not listed below, are left null.
			number = new EffectConnect[state1.length];

			for (int i = 0; i < state1.length; i++)
			{
				switch (state1[i])
				{
					case 0:
					case 1:
						// Each number starts at the role's centre, 7 px higher, and receives the
						// role's top minus 10 as its second y. States 0, 1 and 6 pass (byte)0 and
						// 1, while states 4 and 5 pass (byte)1 and 2.
						number[i] = new battle.effect.Number(torleNia,damageValue[i],
																	roleConnect.getX() + (roleConnect.getWidth() >> 1),
																	roleConnect.getY() + (roleConnect.getHeight() >> 1) - 7,
																	roleConnect.getY() - 10,
																	roleConnect,
																	(byte) 0,
																	1);
						break;
					case 2:
						break;
					case 4:
					case 5:
						number[i] = new battle.effect.Number(torleNia,damageValue[i],
																	roleConnect.getX() + (roleConnect.getWidth() >> 1),
																	roleConnect.getY() + (roleConnect.getHeight() >> 1) - 7,
																	roleConnect.getY() - 10,
																	roleConnect,
																	(byte) 1,
																	2);
						break;
					case 6:
						number[i] = new battle.effect.Number(torleNia,damageValue[i],
																	roleConnect.getX() + (roleConnect.getWidth() >> 1),
																	roleConnect.getY() + (roleConnect.getHeight() >> 1) - 7,
																	roleConnect.getY() - 10,
																	roleConnect,
																	(byte) 0,
																	1);
						break;
				}
			}
		}
		else
			number = new EffectConnect[0];

		// The absorb glow is created with frame arguments 6 and 2 and anchored at the target's
		// centre. xishou1 and xishou2 paint it again at that same centre with time argument 25.
		xishou = new NormalEffect(torleNia,"bin",6,2);
		xishou.setAnchor(3);
		xishou.setX(roleConnect.getX() + (roleConnect.getWidth() >> 1));
		xishou.setY(roleConnect.getY() + (roleConnect.getHeight() >> 1));
	}

	/** 当人物死亡时初始化role对应的动画 */
	private void initReel(BattleRoleConnect roleConnect,ImageManage imgPack)
	{
		// Does nothing unless isDied is true. Type-0 roles get a Reel offset (width/2 + 1, -3) and
		// queue their die and reel acts. Type-1 roles get a Disappear effect. Any other type
		// leaves both reel and disappear null, and the builders only touch them under the same
		// type checks.
		if (isDied)
		{
			if (roleConnect.getType() == 0)
			{
				reel = new Reel(imgPack,roleConnect,(roleConnect.getWidth() >> 1) + 1,-3);
				// dieAct is kept so the builders can later restore the die act together with the
				// reel effect when they finish the death sequence.
				dieAct = roleConnect.getDied();
				roleConnect.addAct(dieAct);
				roleConnect.addAct(roleConnect.getReel());
			}
			else if (roleConnect.getType() == 1)
			{
				disappear = new Disappear(imgPack,
														  vecRun,vecSortShow,
														  roleConnect,
														  100,100,100);
			}
		}
	}

	/**
	 * Maps a hit state to what is shown. States 0, 1, 4 and 5 queue a numeric value with MP
	 * damage, using the state itself as the effect code. State 2 queues only a word of type 2.
	 * State 3 or any other value queues nothing for that hit. Every entry is placed at the role's
	 * centre.
	 */
	private void initDamageValue(BattleRoleConnect roleConnect, // 人物
								 								  byte state,							  // 伤害状态
								 								  int time, 								  // 开始时间
								 								  int damageValue, 					  // 伤害威力
								 								  int direction,						  // 伤害效果
								 								  short damageMP) // 法力伤害威力
	{
		switch (state)
		{
			case 0:
				addDamageValueMP(vecScriptRun, // 脚本
									 damageShow,			// 效果显示
									 time,					// 开始时间
									 damageValue,			// 威力
									 roleConnect.getX() + (roleConnect.getWidth() >> 1),
									 roleConnect.getY() + (roleConnect.getHeight() >> 1),
									 direction,
									 0,	// 伤害效果
									 roleConnect,
									 damageMP,
									 Tools.getRandom(0,1));
				break;
			case 1:
				addDamageValueMP(vecScriptRun, // 脚本
									 damageShow,			// 效果显示
									 time,					// 开始时间
									 damageValue,			// 威力
									 roleConnect.getX() + (roleConnect.getWidth() >> 1),
									 roleConnect.getY() + (roleConnect.getHeight() >> 1),
									 direction,
									 1,	// 伤害效果
									 roleConnect,
									 damageMP,
									 Tools.getRandom(0,1));
				break;
			// State 2 ignores damageValue and damageMP and shows only a word, with effect code 2.
			case 2:
				addDamageWord(vecScriptRun, // 脚本
									damageShow,		// 效果显示
									time, 			// 开始时间
									roleConnect.getX() + (roleConnect.getWidth() >> 1),
									roleConnect.getY() + (roleConnect.getHeight() >> 1),
									direction,
									2);
				break;
			case 4:
				addDamageValueMP(vecScriptRun, // 脚本
									 damageShow,					// 效果显示
									 time,							// 开始时间
									 damageValue,					// 威力
									 roleConnect.getX() + (roleConnect.getWidth() >> 1),
									 roleConnect.getY() + (roleConnect.getHeight() >> 1),
									 direction,
									 4,	// 伤害效果
									 roleConnect,
									 damageMP,
									 Tools.getRandom(0,1));
				break;
			case 5:
				addDamageValueMP(vecScriptRun, // 脚本
									 damageShow,					// 效果显示
									 time,							// 开始时间
									 damageValue,					// 威力
									 roleConnect.getX() + (roleConnect.getWidth() >> 1),
									 roleConnect.getY() + (roleConnect.getHeight() >> 1),
									 direction,
									 5,	// 伤害效果
									 roleConnect,
									 damageMP,
									 Tools.getRandom(0,1));
				break;
		}
	}

	/** 根据技能闪避初始化伤害效果提示动画 */
	private void initDamageWord(int time, int direction)
	{
		// The value passed on is the inverse of the dodge value: dodge 0 gives direction 1, and
		// dodge 1 gives 0. The word is always on battleRole2 with effect code 3.
		if (direction == 0)
			addDamageWord(vecScriptRun, // 脚本
								damageShow,		// 效果显示
								time, 			// 开始时间
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1),
								1,
								3);
		else
			addDamageWord(vecScriptRun, // 脚本
								damageShow,		// 效果显示
								time, 			// 开始时间
								battleRole2.getX() + (battleRole2.getWidth() >> 1),
								battleRole2.getY() + (battleRole2.getHeight() >> 1),
								0,
								3);
	}

	/** 普通攻击一 */
	private void injure1()
	{
		// The edge's sort Y is set 3 px below the target's feet before it is added to the sorted
		// layer. It is added with argument 2 at the target's position offset (+10, -10), and
		// removed with the same argument.
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 3);
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole2.getX() + 10,
										battleRole2.getY() - 10);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// Only hits whose state1 value is 0 or 1 make the target flinch, starting at i*4+4. The
		// target shifts to (x+2, y+2), then returns to stand at (x, y). The starting value 5 is
		// always overwritten: hits 0..3 use 5, and the fifth hit uses 10. Example: i=4 starts at
		// 20 with time argument 10.
		for (int i = 0; i < state1.length; i++)
			switch (state1[i])
			{
				case 0:
				case 1:
					int time = 5;									// I级
					if (i < 4)
						time = 5;
					else											// II级
						time = 10;
					setRoleRepeatAct(vecScriptRun,					// 实例
											  battleRole2,						// 人物
											  i * 4 + 4, 					// 开始时间
											  battleRole2.getInjure(), 		// 第一个动作动画起始帧
											  battleRole2.getInjure(), 		// 第二个动作动画起始帧
											  battleRole2.getX() + 2,   				// 第二个动作到达X坐标
											  battleRole2.getY() + 2,   				// 第二个动作到达Y坐标
											  time, 										// 第一个动作时间
											  battleRole2.getStand(), 		// 第三个动作动画起始帧
											  battleRole2.getX(),							// 第三个动作到达X坐标
											  battleRole2.getY());						// 第三个动作到达Y坐标
					break;
			}

		// On death, a type-0 target switches to its reel act and reel effect at 31, then gets
		// dieAct at 50. A type-1 target is set to its stand image at 32 and its disappear effect
		// runs from 32.
		if (isDied == true)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleAct(vecScriptRun,battleRole2,31,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole2,reel,31,1);
				setRoleActEffectState(vecScriptRun,battleRole2,50,dieAct,0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, // 脚本
														battleRole2, 	 // 人物
														32,				 // 开始时间
														battleRole2.getStand());   // 图片索引

				addEffectResetRunPaint(vecScriptRun, 			// 脚本
												   vecSortShow,	// 角色层
												   disappear,	// 动画
												   32); 			  // 开始时间

				removeEffectEnd(vecScriptRun,vecSortShow,disappear,32);
			}
		}

		// The smoke is placed at the target's feet with angle and speed arguments 230 and 2. It is
		// added with time argument 2 to the unsorted layer.
		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY() + battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() - 3,
												 battleRole1.getY() + 15);
		// zhuanguang is added with argument 6 and removed with argument 8, a short flash near the
		// caster.
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}

	/** 恢复HP一 */
	private void recovery1()
	{
		// 背景
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// Same edge placement as injure1, but its sort Y is only 1 px below the target's feet.
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole2.getX() + 10,
										battleRole2.getY() - 10);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// The target is pushed to (x+15, y+8), starting at 4 with time argument 3. delta_y puts
		// the shield near the target's vertical centre. Example: height 60 gives delta_y = 30-16 =
		// 14.
		int x = battleRole2.getX() + 15;
		int y = battleRole2.getY() + 8;
		int delta_y = (battleRole2.getHeight() >> 1) - 16;

		// 护盾
		shield.setSortY(battleRole2.getY() - 1);
		// The coordinates passed here are read while the script is built, and the shield's target
		// point below is computed from the same x and y.
		setRoleRunTarget(vecScriptRun, 												//脚本
										 battleRole2, 													//人物行动
										 4, 																	//开始时间
										 x, 						          							//目标X坐标
										 y, 									 								//目标Y坐标
										 3, 																	//时间
										 false);

		addEffectPaint(vecScriptRun, 																			//脚本
									   vecSortShow, 														//角色层
								   	 shield, 																	//动画
								   	 4, 																			//帧
								   	 battleRole2.getX() - 15,
								   	 battleRole2.getY() + delta_y);

		// The shield starts at offset (-15, delta_y) from the target and is sent to the push
		// target plus the same offsets, so it keeps the same place relative to the target. It is
		// removed with argument 30.
		setEffectFollowRole(vecScriptRun, 																//脚本
												shield, 																//特效
												battleRole2, 														//角色
												4, 																			//帧
												-15, 																		//起始X偏移
												delta_y, 																//起始Y偏移
												x - 15, 																//目标X坐标
												y + delta_y);																//目标Y坐标

		removeEffect(vecScriptRun,vecSortShow,shield,30);

		// A dying type-0 target switches to its reel act and reel effect at 30. Its walk back to
		// its site and the die act are built in a separate vector, vecRunDelay, which is attached
		// through addCablePerform.
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleAct(vecScriptRun,battleRole2,30,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole2,reel,30,1);

				// This separate vector holds the post-death steps instead of vecScriptRun. The run
				// step is passed true here, while the other run steps in this file pass false.
				Vector vecRunDelay = new Vector();
				setRoleRunTarget(vecRunDelay, 					// 脚本
												 battleRole2, 			 		// 人物行动
												 36, 	 			// 开始时间
												 battleRole2.getXSite(), 	// 目标X坐标
												 battleRole2.getYSite(), 	// 目标Y坐标
												 3, 								 		// 时间
												 true);

				setRoleTargetActEffectState(vecRunDelay,						   		//脚本
															  battleRole2,							 		//角色
															  reel,											 		//特效
															  battleRole2.getXSite(),			 		//目标X坐标
															  battleRole2.getYSite(),			 		//目标Y坐标
															  dieAct,											 		//索引
															  0);										//帧

				addCablePerform(vecScriptRun,vecRunDelay);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, 	// 脚本
														battleRole2, 	// 人物
														30, 	// 开始时间
														battleRole2.getStand()); 								// 图片索引

				addEffectResetRunPaint(vecScriptRun, 	// 脚本
															 vecSortShow, 	// 角色层
															 disappear, 	// 动画
															 30); 			// 开始时间

				// A dying type-1 target is set to its stand image and its disappear effect runs
				// from 30, matching the reel timing used for type 0.
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,30);
			}
		}
		else
			setRoleSite(vecScriptRun,battleRole2,35,battleRole2.getX(),battleRole2.getY());

		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY() + battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() - 3,
												 battleRole1.getY() + 15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}

	/** 反噬一 */
	private void rebound1()
	{
		// 人物在镜子动画中的位置偏移
		int mirror_x = (battleRole2.getWidth() >> 1) - 24;  //人物对应镜子坐标x
		// The same offsets the constructor used to place the mirror for side 0.
		int mirror_y = (battleRole2.getHeight() >> 1) - 30; //人物对应镜子坐标y

		// 背景
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// Here the edge goes on vecPerform, not vecScriptRun, with argument 8. It is placed 10 px
		// right of the mirror's anchor point.
		addEffectRunPaint(vecPerform,
										vecSortShow,
										edge,
										8, 					  			  // 帧数
										battleRole2.getX() + mirror_x + 10,
										battleRole2.getY() + mirror_y);
		removeEffectEnd(vecPerform,vecSortShow,edge,8);

		// Flinches are on the caster at i*4+10 and match the rebound number times. The push is
		// (-5, -2), away from the side-1 direction used in rebound2. Times are 11 for hits 0..3
		// and 16 for the fifth.
		for (int i = 0; i < state1.length; i++)
			switch (state1[i])
			{
				case 0:
				case 1:
					int time = 5;														// I级
					if (i < 4)
						time = 11;
					else																// II级
						time = 16;
					setRoleRepeatAct(vecPerform,									// 实例
											  battleRole1,									// 人物
											  i * 4 + 10, 										// 开始时间
											  battleRole1.getInjure(), 				// 第一个动作动画起始帧
											  battleRole1.getInjure(), 				// 第二个动作动画起始帧
											  battleRole1.getX() - 5,   							// 第二个动作到达X坐标
											  battleRole1.getY() - 2,   							// 第二个动作到达Y坐标
											  time, 												// 第一个动作时间
											  battleRole1.getStand(), 				// 第三个动作动画起始帧
											  battleRole1.getX(),									// 第三个动作到达X坐标
											  battleRole1.getY());								// 第三个动作到达Y坐标
					break;
			}

		// A dying type-0 caster switches to its reel image and reel effect at 34. At 44 it runs
		// back to its site, and the reel and dieAct are applied at that site. A type-1 caster is
		// set to its stand image and disappears from 34.
		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, // 脚本
														battleRole1, 	 // 人物
														34,				  // 开始时间
														battleRole1.getReel());   // 图片索引

				setRoleEffectState(vecScriptRun, 	// 脚本
													 battleRole1, 	// 角色
													 reel,						// 特效
													 34,							// 开始时间
													 1); 	// 帧

				setRoleRunTarget(vecScriptRun, 		// 脚本
												 battleRole1, 	// 人物行动
												 44, // 开始时间
												 battleRole1.getXSite(), 	// 目标X坐标
												 battleRole1.getYSite(), 	// 目标Y坐标
												 3, 						// 时间
												 false);

				setRoleTargetActEffectState(vecScriptRun,							 		//脚本
															  battleRole1,								 	//角色
															  reel,											 	//实例
															  battleRole1.getXSite(),			 	//目标X坐标
															  battleRole1.getYSite(),			 	//目标Y坐标
															  44,		 	//开始时间
															  dieAct,											 	//索引
															  0);								//帧
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, 	// 脚本
														battleRole1, 	// 人物
														34, 				// 开始时间
														battleRole1.getStand()); 				// 图片索引

				addEffectResetRunPaint(vecScriptRun, 	// 脚本
															 vecSortShow, 	// 角色层
															 disappear, 	// 动画
															 34); 				  // 开始时间

				removeEffectEnd(vecScriptRun,vecSortShow,disappear,34);
			}
		}

		// 镜子
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() - 5);
		// The mirror is put on vecPerform at the same offset as the edge's anchor, without the
		// +10. It is given arguments 8 and 1 by setEffectFrame and removed with argument 36.
		addEffectRunPaint(vecPerform,										// 脚本
										vecSortShow,										// 角色层
										mirror,													// 动画
										battleRole2.getX() + mirror_x,							// X坐标
										battleRole2.getY() + mirror_y);							// Y坐标
		setEffectFrame(vecPerform, 								// 脚本
										mirror, 												// 动画
										8,																// 循环次数
										1); 															// 跳帧时间
		removeEffect(vecPerform,vecSortShow,mirror,36);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() - 3,
												 battleRole1.getY() + 15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);

		// The smoke starts near the caster's lower right corner (10 px in from each edge) with
		// angle 330 and speed 4. It is added with time argument 10, after the rebound hits begin.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX() + battleRole1.getWidth() - 10,battleRole1.getY() + battleRole1.getHeight() - 10,330,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,10);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
	}

	/** 吸收一 */
	private void xishou1()
	{
		// Same edge placement as injure1 (target offset +10, -10, sort Y 3 px below the feet).
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 3);
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole2.getX() + 10,
										battleRole2.getY() - 10);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// 释放发光效果
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,25,battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + (battleRole2.getHeight() >> 1));
		// The glow is removed with the same argument 25 it was added with.
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,25);

		// Runs zero times when initXiShou found all values zero. Otherwise number i is shown at
		// i*4+4, the same times as the other outcomes' hits.
		for (int i = 0; i < number.length; i++)
		{
			addEffectRunPaint(vecScriptRun,
											vecUnSortShow,
											number[i],
											i * 4 + 4,																// 开始时间
											battleRole2.getX() + (battleRole2.getWidth() >> 1),
											battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);// 到达Y坐标
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],i * 4 + 4);
		}
	}

	/** 普通攻击二 */
	private void injure2()
	{
		// For side 1 the edge is placed relative to the caster at (-27, -27), while its sort Y
		// still follows the target's feet.
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole1.getX() - 27,
										battleRole1.getY() - 27);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// Unlike injure1, positions come from getXSite()/getYSite() rather than getX()/getY(). The
		// push is (-5, -2), and the fifth hit's time is 11 instead of 10.
		for (int i = 0; i < state1.length; i++)
			switch (state1[i])
			{
				case 0:
				case 1:
					int time = 5;							 														 	// I级
					if (i < 4)
						time = 5;
					else											 														 	// II级
						time = 11;
					setRoleRepeatAct(vecScriptRun,					// 实例
											  battleRole2,						// 人物
											  i * 4 + 4, 			 								// 开始时间
											  battleRole2.getInjure(),		 			// 第一个动作动画起始帧
											  battleRole2.getInjure(), 					// 第二个动作动画起始帧
											  battleRole2.getXSite() - 5,   						// 第二个动作到达X坐标
											  battleRole2.getYSite() - 2,   						// 第二个动作到达Y坐标
											  time,											 								// 第一个动作时间
											  battleRole2.getStand(),	 				// 第三个动作动画起始帧
											  battleRole2.getXSite(),							// 第三个动作到达X坐标
											  battleRole2.getYSite());							// 第三个动作到达Y坐标
					break;
			}

		// Death timing is the same as injure1 except that the type-0 reel starts at 32 instead of
		// 31.
		if (isDied == true)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleAct(vecScriptRun,battleRole2,32,battleRole2.getReel());
				setRoleEffectState(vecScriptRun,battleRole2,reel,32,1);
				setRoleActEffectState(vecScriptRun,battleRole2,50,dieAct,0);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, // 脚本
														battleRole2, 	 // 人物
														32,				 // 开始时间
														battleRole2.getStand());   // 图片索引

				addEffectResetRunPaint(vecScriptRun, 			// 脚本
												   vecSortShow,	// 角色层
												   disappear,	// 动画
												   32); 			  // 开始时间

				removeEffectEnd(vecScriptRun,vecSortShow,disappear,32);
			}
		}

		// The smoke starts at the target's bottom-right corner with angle 310, instead of 230 at
		// the bottom-left used on side 0.
		setEffectSiteAngleSpeed(stepSmoke,(battleRole2.getX() + battleRole2.getWidth()), (battleRole2.getY() + battleRole2.getHeight()), 310,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() + 0,
												 battleRole1.getY() + 17);
		// zhuanguang is added with argument 6 at the caster's position offset (+0, +17) and
		// removed with argument 8.
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}

	/** 恢复二 */
	private void recovery2()
	{
		// 背景
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		// The edge is placed relative to the caster at (-35, -35), 8 px further out than injure2.
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole1.getX() - 35,	//进攻侧坐标偏移
										battleRole1.getY() - 35);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// The side-1 push goes the other way: the target moves to (x-15, y-8).
		int x = battleRole2.getX() - 15;
		int y = battleRole2.getY() - 8;

		// Unlike start(), the raw getBody() value is compared here, without the 0xFF mask. Body
		// ranges choose a vertical shield adjustment: 0x0F..0x12 gives +5, 0x17..0x1A gives -8,
		// 0x23..0x3A gives +12, and anything else gives 0.
		int state = battleRole2.getBody();

		int delta_y = 0;

		// 按体型调整护盾的纵向偏移
		if (state >= 0x0F && state <= 0x12)
			delta_y = 5;
		else if (state >= 0x17 && state <= 0x1A)
			delta_y = -8;
		else if (state >= 0x23 && state <= 0x3A)
			delta_y = 12;
		else delta_y = 0;

		// Places the shield against the target's right edge. Example: target width 40, shield
		// width 30, height 60 and body 0x10 give x_1 = 40-30+12 = 22 and y_1 = 30-14+5 = 21.
		int x_1 = battleRole2.getWidth() - shield.getWidth() + 12;
		int y_1 = (battleRole2.getHeight() >> 1) - 14 + delta_y;

		// 护盾
		shield.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		setRoleRunTarget(vecScriptRun, 												//脚本
										 battleRole2, 													//人物行动
										 4, 																	//开始时间
										 x, 						          							//目标X坐标
										 y, 									 								//目标Y坐标
										 3, 																	//时间
										 false);

		addEffectPaint(vecScriptRun, 																			//脚本
									   vecSortShow, 														//角色层
								   	 shield, 																	//动画
								   	 4, 																			//帧
								   	 battleRole2.getX() + x_1 , //起始位置偏移
								   	 battleRole2.getY() + y_1); //起始位置偏移

		// As in recovery1, the follow target is the push target plus the same offsets, so the
		// shield moves with the target. It is removed with argument 30.
		setEffectFollowRole(vecScriptRun, 																//脚本
												shield, 																//特效
												battleRole2, 														//角色
												4, 																			//帧
												x_1, 																		//起始X偏移
												y_1, 																		//起始Y偏移
												x + x_1, 																//目标X坐标
												y + y_1);																//目标Y坐标

		removeEffect(vecScriptRun,vecSortShow,shield,30);

		// Same death and survivor handling as recovery1: reel at 30, delayed walk back at 36, or
		// setRoleSite at 35.
		if (isDied)
		{
			if (battleRole2.getType() == 0)
			{
				setRoleAct(vecScriptRun,battleRole2, 30, battleRole2.getReel());
				setRoleEffectState(vecScriptRun, battleRole2, reel, 30, 1);

				Vector vecRunDelay = new Vector();
				setRoleRunTarget(vecRunDelay, 					// 脚本
												 battleRole2, 			 		// 人物行动
												 36, 	 			// 开始时间
												 battleRole2.getXSite(), 	// 目标X坐标
												 battleRole2.getYSite(), 	// 目标Y坐标
												 3, 								 		// 时间
												 true);

				setRoleTargetActEffectState(vecRunDelay,						   		//脚本
															  battleRole2,							 		//角色
															  reel,											 		//特效
															  battleRole2.getXSite(),			 		//目标X坐标
															  battleRole2.getYSite(),			 		//目标Y坐标
															  dieAct,											 		//索引
															  0);										//帧

				addCablePerform(vecScriptRun,vecRunDelay);
			}
			else if (battleRole2.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, 	// 脚本
														battleRole2, 	// 人物
														30, 	// 开始时间
														battleRole2.getStand());

				addEffectResetRunPaint(vecScriptRun,	// 脚本
															 vecSortShow, 	// 角色层
															 disappear, 	// 动画
															 30); 			// 开始时间

				removeEffectEnd(vecScriptRun,vecSortShow,disappear,30);
			}
		}
		else
			setRoleSite(vecScriptRun,battleRole2,35,battleRole2.getX(),battleRole2.getY());

		setEffectSiteAngleSpeed(stepSmoke,battleRole2.getX(),battleRole2.getY() + battleRole2.getHeight(),230,2);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,2);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() - 3,
												 battleRole1.getY() + 15);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);
	}

	/** 反噬二 */
	private void rebound2()
	{
		// Side-1 mirror offsets, the same ones the constructor used when it created the mirror.
		int mirror_x = (battleRole2.getWidth() >> 1) + 5;  //人物对应镜子坐标x
		int mirror_y = (battleRole2.getHeight() >> 1) - 13; //人物对应镜子坐标y

		// 背景
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 5);
		// The edge goes on vecPerform with argument 8, 17 px right of the mirror anchor (rebound1
		// uses 10 px). Its sort Y is 5 px below the target's feet.
		addEffectRunPaint(vecPerform,
										vecSortShow,
										edge,
										8, 					  			  // 帧数
										battleRole2.getX() + mirror_x + 17, //人物对应镜子偏移后坐标x
										battleRole2.getY() + mirror_y);		//人物对应镜子偏移后坐标y
		removeEffectEnd(vecPerform,vecSortShow,edge,8);

		// Caster flinches start at i*4+10 with push (+2, +2). Times are 10 for hits 0..3 and 15
		// for the fifth, one less than rebound1.
		for (int i = 0; i < state1.length; i++)
			switch (state1[i])
			{
				case 0:
				case 1:
					int time = 5;											// I级
					if (i < 4)
						time = 10;
					else													// II级
						time = 15;
					setRoleRepeatAct(vecPerform,						// 实例
											  battleRole1,						// 人物
											  i * 4 + 10, 											// 开始时间
											  battleRole1.getInjure(),					// 第一个动作动画起始帧
											  battleRole1.getInjure(), 					// 第二个动作动画起始帧
											  battleRole1.getX() + 2,   							// 第二个动作到达X坐标
											  battleRole1.getY() + 2,   							// 第二个动作到达Y坐标
											  time, 												// 第一个动作时间
											  battleRole1.getStand(), 	 				// 第三个动作动画起始帧
											  battleRole1.getX(),									// 第三个动作到达X坐标
											  battleRole1.getY());								// 第三个动作到达Y坐标
					break;
			}

		// Type-0 death here starts at 33 and the walk back at 43, one step earlier than rebound1.
		// Type-1 still uses 34.
		if (isDied)
		{
			if (battleRole1.getType() == 0)
			{
				setRoleActPicSit(vecScriptRun, // 脚本
														battleRole1, 	 // 人物
														33,				  // 开始时间
														battleRole1.getReel());   // 图片索引

				setRoleEffectState(vecScriptRun, 	// 脚本
													 battleRole1, 	// 角色
													 reel,						// 特效
													 33,							// 开始时间
													 1); 	// 帧

				setRoleRunTarget(vecScriptRun, 												// 脚本
												 battleRole1, 														// 人物行动
												 43, // 开始时间
												 battleRole1.getXSite(), 	// 目标X坐标
												 battleRole1.getYSite(), 	// 目标Y坐标
												 3, 												// 时间
												 false);

				setRoleTargetActEffectState(vecScriptRun,							 	//脚本
															  battleRole1,								//角色
															  reel,											//实例
															  battleRole1.getXSite(),		//目标X坐标
															  battleRole1.getYSite(),		//目标Y坐标
															  43,	//开始时间
															  dieAct,			   				  //索引
															  0);							//帧
			}
			else if (battleRole1.getType() == 1)
			{
				setRoleActPicSit(vecScriptRun, 	// 脚本
														battleRole1, 	// 人物
														34, 				// 开始时间
														battleRole1.getStand());
				addEffectResetRunPaint(vecScriptRun, 	// 脚本
															 vecSortShow, 	// 角色层
															 disappear, 	// 动画
															 34); 				  // 开始时间
				removeEffectEnd(vecScriptRun,vecSortShow,disappear,34);
			}
		}

		// 镜子
		mirror.setSortY(battleRole2.getY() + battleRole2.getHeight() + 2);
		// The mirror is put on vecPerform, given arguments 8 and 1, and removed with 36, the same
		// as rebound1. Its sort Y is 2 px below the target's feet.
		addEffectRunPaint(vecPerform,										// 脚本
											vecSortShow,									// 角色层
										  mirror,												// 动画
											battleRole2.getX() + mirror_x,							// X坐标
											battleRole2.getY() + mirror_y);							// Y坐标
		setEffectFrame(vecPerform, 								// 脚本
											mirror, 											// 动画
											8,														// 循环次数
											1); 													// 跳帧时间
		removeEffect(vecPerform,vecSortShow,mirror,36);

		// 权杖动画
		addEffectPaint(vecScriptRun, 															 			//脚本
												 vecUnSortShow, 														//UnSort层
												 zhuanguang,           												//动画
												 6, 																		//帧
												 battleRole1.getX() + 0,
												 battleRole1.getY() + 17);
		removeEffect(vecScriptRun,vecUnSortShow,zhuanguang,8);

		// The smoke starts at the same corner as in rebound1, but with angle 230 instead of 330.
		setEffectSiteAngleSpeed(stepSmoke,battleRole1.getX() + battleRole1.getWidth() - 10,battleRole1.getY() + battleRole1.getHeight() - 10,230,4);
		addEffectRunPaint(vecScriptRun,vecUnSortShow,stepSmoke,10);
		removeEffectEnd(vecScriptRun,vecUnSortShow,stepSmoke);
	}


	/** 吸收二 */
	private void xishou2()
	{
		// The edge is placed relative to the caster at (-27, -27), like injure2.
		edge.setSortY(battleRole2.getY() + battleRole2.getHeight() + 1);
		addEffectRunPaint(vecScriptRun,
										vecSortShow,
										edge,
										2, // 帧数
										battleRole1.getX() - 27,
										battleRole1.getY() - 27);
		removeEffectEnd(vecScriptRun,vecSortShow,edge,2);

		// 释放发光效果
		addEffectRunPaint(vecScriptRun,vecUnSortShow,xishou,25,battleRole2.getX() + (battleRole2.getWidth() >> 1),battleRole2.getY() + (battleRole2.getHeight() >> 1));
		removeEffectEnd(vecScriptRun,vecUnSortShow,xishou,25);

		// Same number scheduling as xishou1. It is empty when every damage value is zero, and
		// otherwise uses i*4+4 timing at the target's centre.
		for (int i = 0; i < number.length; i++)
		{
			addEffectRunPaint(vecScriptRun,
											vecUnSortShow,
											number[i],
											i * 4 + 4,					 // 开始时间
											battleRole2.getX() + (battleRole2.getWidth() >> 1),
											battleRole2.getY() + (battleRole2.getHeight() >> 1) - 7);// 到达Y坐标
			removeEffectEnd(vecScriptRun,vecUnSortShow,number[i],i * 4 + 4);
		}
	}

	/** 数字效果 */
	private EffectConnect[] number;

	/** 吸收效果动画 */
	private EffectConnect xishou;

	/** 运行列表 */
	private Vector vecRun;

	/** 动画显示层 可排序 */
	private Vector vecSortShow;

	/** 动画显示层 不排序 */
	private Vector vecUnSortShow;

	/** 动画运行脚本 */
	private Vector vecScriptRun;

	/** 传入技能的人物 */
	private BattleRoleConnect battleRole1;

	/** 被传入技能的人物 */
	private BattleRoleConnect battleRole2;

	/** 元素伤害、伤害效果 */
	private DamageShow damageShow;

	/** 传入的技能 */
	private byte[] state1;

	/** 被传入的技能 */
	private byte state2;

	/** 数值 */
	private int[] damageValue;

	/** MP伤害 */
	private short[] mpdamage;

	/** 是否血量为0 */
	private boolean isDied;

	/** 死亡动画 */
	private EffectConnect reel;

	/** 消失动画 */
	private Disappear disappear;

	/** 死亡动作 */
	private int dieAct;

	/** 权杖动画 */
	private EffectConnect zhuanguang;

	/** 脚步烟动画 */
	private StepSmoke stepSmoke;

	/** 背景 */
	private EffectConnect edge;

	/** 镜子动画 */
	private EffectConnect mirror;

	/** 护盾动画 */
	private EffectConnect shield;
}
