/*
 * Plays a sigil effect under a role, with acts that depend on its facing. The constructor queues
 * an act pair: 11 and 36 for facing 0, or 16 and 37 for facing 1. start then places the sigil,
 * registers it in both lists and schedules the role's later acts.
 */
package battle.superaction;

import battle.effect.Sigil2;

import torleNia.ImageManage;

import java.util.Vector;

public class SuperAction32 extends SuperAction{

	private BattleRoleConnect battleRole;
	
	private Vector vecSortShow;

	private Sigil2 sigil;
	
	public SuperAction32(Vector vecPerform, Vector vecSortShow,BattleRoleConnect battleRole, ImageManage imageManage) {
		super(vecPerform);
		this.vecSortShow=vecSortShow;
		this.battleRole=battleRole;
		//获得法阵
		sigil=new Sigil2(imageManage);
		//按站位方向添加动作
		if(battleRole.getSiteDirect()==0){
			battleRole.addAct(11);
			battleRole.addAct(36);
		}
		else if(battleRole.getSiteDirect()==1){
			battleRole.addAct(16);
			battleRole.addAct(37);
		}
	}

	/**
	 * 开始
	 */
	@Override
	void start() {
		// Centred horizontally at the role's feet, with a sort depth 9 less than its y.
		sigil.setX(battleRole.getX()+(battleRole.getWidth()>>1));
		sigil.setY(battleRole.getY()+battleRole.getHeight()-1);
		sigil.setSortY(battleRole.getY()+battleRole.getHeight()-10);
		//向战场添加效果
		vecSortShow.addElement(sigil);
		//动作方法集合添加效果
		vecPerform.addElement(sigil);
		//检测效果是否结束
		removeEffectEnd(vecPerform,vecSortShow,sigil);
		//按站位方向设置动作
		if(battleRole.getSiteDirect()==0){
			battleRole.setAct(11);
			setRoleAct(vecPerform,battleRole,25,36);
			setRoleAct(vecPerform,battleRole,30,battleRole.getStand());
		}
		else if(battleRole.getSiteDirect()==1){
			battleRole.setAct(16);
			setRoleAct(vecPerform,battleRole,25,37);
			setRoleAct(vecPerform,battleRole,30,battleRole.getStand());
		}		
	}


}
