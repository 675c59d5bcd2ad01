package battle.superaction;

import battle.effect.ZhuanZhu;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 盅虫
 * 
 */
public class SuperAction36 extends SuperAction
{
	private Vector vecUnSortShow;//顶层效果
	private ZhuanZhu zhuanzhu;
	

	public SuperAction36(Vector vecPerform,Vector vecUnSortShow,BattleRoleConnect battleRole,ImageManage imgManage)
	{
		super(vecPerform);
		this.vecUnSortShow = vecUnSortShow;
		zhuanzhu = new ZhuanZhu(imgManage,"zhuanzhu_a",17,0);
		zhuanzhu.setAnchor(3);
		zhuanzhu.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		// Centred on the role horizontally, 10 px above its top, with anchor 3.
		zhuanzhu.setY(battleRole.getY()-10);
	}

	//表演
	void start()
	{
		addEffectRunPaint(vecPerform,vecUnSortShow,zhuanzhu);
		removeEffectEnd(vecPerform,vecUnSortShow,zhuanzhu);
	}

}
