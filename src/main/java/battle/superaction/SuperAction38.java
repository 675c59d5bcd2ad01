/*
 * Plays a QiDao effect on one role, drawn 3 pixels above the role but sorted one pixel below its
 * feet. start schedules it; only on success does it also call setRoleEffectStateEffectFrame with
 * state 2, before scheduling its removal.
 */
package battle.superaction;

import battle.effect.EffectConnect;
import battle.effect.QiDao;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 聚气
 * 
 */
public class SuperAction38 extends SuperAction
{
	private Vector vecUnSortShow;//顶层效果
	private BattleRoleConnect battleRole;
	private EffectConnect qidao;
	private boolean isSucceed;

	public SuperAction38(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage imgManage,boolean isSucceed)
	{
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		this.battleRole = battleRole;
		this.isSucceed = isSucceed;
		qidao = new QiDao(imgManage,battleRole.getX()+(battleRole.getWidth()>>1),battleRole.getY()-3,100,100,100);
		qidao.setSortY(battleRole.getY()+battleRole.getHeight()+1); //设在下部
	}

	//表演
	void start()
	{
		addEffectRunPaint(vecPerform,vecUnSortShow,qidao);
		if(isSucceed) setRoleEffectStateEffectFrame(vecPerform,qidao,(byte)2,battleRole,0); //设置立即效果
		removeEffectEnd(vecPerform,vecUnSortShow,qidao);
	}
}
