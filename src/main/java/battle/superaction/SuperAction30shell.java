/*
 * Plays a frame-by-frame battle animation in which one to three AeroliteNTU effects drop at
 * staggered frames onto a target, then drive the target's hurt, death or recovery reaction and, in
 * one mode, a split damage readout. The constructor picks the mode from state2 and prepares the
 * effects. run() is then called once per frame: it waits out delay and dispatches to strike, to
 * mirror plus strike, or to xishou. Effects are shown by adding them to the shared vecUnSortShow
 * or vecSortShow vectors and are removed once they end. Progress is kept as bits in allend, and
 * the action removes itself from vecPerform once every bit its mode needs is set.
 */
package battle.superaction;

import battle.DamageShow;
import battle.RunConnect;
import battle.Tools;
import battle.effect.AeroliteNTU;
import battle.effect.Disappear;
import battle.effect.EffectConnect;
import battle.effect.Mirror;
import battle.effect.NormalEffect;
import battle.effect.Reel;
import battle.superaction.cableend.CableEnd9;

import torleNia.ImageManage;

import java.util.Enumeration;
import java.util.Vector;

public class SuperAction30shell implements RunConnect {
	private Vector vecRun;
	private Vector vecSortShow;
	private Vector vecUnSortShow;
	private Vector vecPerform;
	private BattleRoleConnect battleRole1;
	private BattleRoleConnect battleRole2;
	private int time;
	private EffectConnect mirror;
	private EffectConnect reel;
	private EffectConnect xishou;
	private DamageShow damageShow;
	/**
	 * state1 selects how damage readouts are built (CableEnd9 in strike, Number in xishou); state2
	 * selects the mode that run() dispatches to.
	 */
	private byte state1;
	private byte state2;
	private boolean isDied;
	private boolean isMirror;
	CableEnd9 cableEnd[];
	private int damageValue;
	private byte lev;
	private byte strtype;
	private int delay;
	private EffectConnect number[];
	boolean numtimehave;
	/**
	 * Completion bitmask: 1 when all aerolites have ended, 2 when the target's reaction or the
	 * absorb effect is over, 4 when the damage numbers are done. strike finishes at 3, xishou at
	 * 7.
	 */
	byte allend;
	int mirrorCorrRoleX = 0;
	int mirrorCorrRoleY = 0;
	private int dieAct;
	/**
	 * Aerolites that have been spawned and have not yet ended; strike and xishou run and prune
	 * this list each frame.
	 */
	private Vector aervun;
	/**
	 * Countdown before the death step fires; 0 means idle.
	 */
	private byte diedelaytime;
	/**
	 * Target position captured in init, used as the base for the recoil shift.
	 */
	private int beAttackRoleX;
	/**
	 * Frames left in the hurt pose when the target survives; -1 means not started or already
	 * finished.
	 */
	private byte startinjure=-1;
	private int beAttackRoleY;
	/**
	 * Per-aerolite spawn countdown: 0 spawns on this frame, and -1 means already spawned.
	 */
	private byte[] aertime;
	private byte[] numbertime;
	private EffectConnect[] aerolite;
	private Disappear disappear;
	public SuperAction30shell(Vector vecPerform, Vector vecRun,
			Vector vecSortShow, Vector vecUnSortShow, Vector vecEffect,
			BattleRoleConnect battleRole1, BattleRoleConnect battleRole2, ImageManage iManage,
			DamageShow damageShow, byte state1, byte state2,
			int damageValue, byte lev, boolean isDied,
			boolean isMirror, byte strtype, int delay) {
		this.vecRun = vecRun;
		this.vecSortShow = vecSortShow;
		this.vecUnSortShow = vecUnSortShow;
		this.vecPerform = vecPerform;
		this.battleRole1 = battleRole1;
		this.battleRole2 = battleRole2;
		this.damageShow = damageShow;
		this.state1 = state1;
		this.state2 = state2;
		this.isDied = isDied;
		this.isMirror = isMirror;
		this.damageValue = damageValue;
		this.lev = lev;
		this.strtype = strtype;
		this.delay = delay;
		aervun=new Vector<>();
		// Mode 0 hits battleRole2, mode 3 reflects the attack so battleRole1 is hit, and mode 4
		// hits battleRole2 and adds the absorb effect with its numbers. Any other state2 prepares
		// nothing.
		switch (state2) {
		case 0:
			init(battleRole2,iManage,strtype);
			
			break;
		case 3:
			// The mirror is placed here from battleRole1's facing, but mirror() repositions it on
			// its first frame from battleRole2's facing.
			if (isMirror) {
				if (battleRole1.getSiteDirect() == 0) {
					mirror = new Mirror(iManage, (byte) 1, battleRole2
							.getX()
							+ (battleRole2.getWidth() >> 1) - 24,
							battleRole2.getY()
									+ (battleRole2.getHeight() >> 1)
									- 30, (byte) 2);
				} else if (battleRole1.getSiteDirect() == 1) {
					mirror = new Mirror(iManage, (byte) 0, battleRole2
							.getX()
							+ (battleRole2.getWidth() >> 1) + 5,
							battleRole2.getY()
									+ (battleRole2.getHeight() >> 1) - 13,
							(byte) 2);
				}
			}
			init(battleRole1,iManage,strtype);
			break;
		case 4:
			init(battleRole2,iManage,strtype);
			initXiShou(iManage,battleRole2,lev);
			break;
		}
	}
	/**
	 * Records the target's position, prepares its death effect when isDied, and builds strtype+1
	 * aerolites with staggered start frames; the injure act is queued last.
	 */
	private void init(BattleRoleConnect enemy,ImageManage iManage,byte strtype){
		beAttackRoleX = enemy.getX();
		beAttackRoleY = enemy.getY();
		if (isDied) {
			if (enemy.getType() == 0) {
				reel = new Reel(iManage, enemy, (enemy.getWidth() >> 1) + 1, -3);
				dieAct = enemy.getDied();
				enemy.addAct(dieAct);
				enemy.addAct(enemy.getReel());
			}else if(enemy.getType() == 1){
				disappear=new Disappear(iManage, vecRun, vecSortShow, enemy, 100, 100, 100);
			}
		}
		// strtype must be 0 to 2 because times has three entries. With strtype 2 the three
		// aerolites start on frames 0, 6 and 12.
		byte[] times={0,6,12};
		aertime=new byte[strtype+1];
		numbertime=new byte[strtype+1];
		for (int i = 0; i < numbertime.length; i++) {
			aertime[i]=times[i];
			numbertime[i]=times[i];
		}
		aerolite=new AeroliteNTU[strtype+1];
		// Both facings build the same aerolites; any other facing leaves the entries null.
		if(enemy.getSiteDirect()==0){
			for (int i = 0; i < aerolite.length; i++) {
				aerolite[i]=new AeroliteNTU(iManage);
				aerolite[i].setSortY(enemy.getY()+enemy.getHeight()+5);
			}
			
		}else if(enemy.getSiteDirect()==1){
			for (int i = 0; i < aerolite.length; i++) {
				aerolite[i]=new AeroliteNTU(iManage);
				aerolite[i].setSortY(enemy.getY()+enemy.getHeight()+5);
			}
		}
		
		enemy.addAct(enemy.getInjure());
	}
	/**
	 * Must run after init because it sizes the Number array from aerolite.length. damageValue is
	 * split evenly and the remainder goes to the last share: 100 over 3 gives 33, 33, 34.
	 */
	private void initXiShou(ImageManage iManage,BattleRoleConnect madeProLpyaer,byte lev){
		int roleendmax=aerolite.length;
		int roleyuliu = damageValue % roleendmax;
		number = new EffectConnect[roleendmax];
		for (int i = 0; i < roleendmax; i++) {
			int damageShare = damageValue / roleendmax;
			if (roleyuliu > 0) {
				if (i == roleendmax - 1) {
					damageShare += roleyuliu;
				}
			}
			// state1 values other than 0, 1, 4, 5 and 6 leave that entry null, so no number shows
			// for it.
			switch (state1) {
			case 0:
			case 1:
				number[i] = new battle.effect.Number(iManage, damageShare, madeProLpyaer
						.getX()
						+ (madeProLpyaer.getWidth() >> 1), madeProLpyaer
						.getY()
						+ (madeProLpyaer.getHeight() >> 1) - 7,
						madeProLpyaer.getY() - 10, madeProLpyaer,
						(byte) 0, 1);
				break;
			case 4:
			case 5:
				number[i] = new battle.effect.Number(iManage, damageShare, madeProLpyaer
						.getX()
						+ (madeProLpyaer.getWidth() >> 1), madeProLpyaer
						.getY()
						+ (madeProLpyaer.getHeight() >> 1) - 7,
						madeProLpyaer.getY() - 10, madeProLpyaer,
						(byte) 1, 2);
				break;
			case 6:
				number[i] = new battle.effect.Number(iManage, damageShare, madeProLpyaer
						.getX()
						+ (madeProLpyaer.getWidth() >> 1), madeProLpyaer
						.getY()
						+ (madeProLpyaer.getHeight() >> 1) - 7,
						madeProLpyaer.getY() - 10, madeProLpyaer,
						(byte) 0, 1);
				break;
			}
		}
		xishou = new NormalEffect(iManage, "bin", 6, 2);
		xishou.setAnchor(3);
		xishou.setX(madeProLpyaer.getX()+ (madeProLpyaer.getWidth() >> 1));
		xishou.setY(madeProLpyaer.getY()+ (madeProLpyaer.getHeight() >> 1));
	}
	/**
	 * Splits damageValue into one CableEnd9 per aerolite the same way, e.g. 10 over 3 gives 3, 3,
	 * 4. For state1 2 it uses the constructor that takes no damage share.
	 */
	private void initDamageValue(BattleRoleConnect enemy,int RID) {
	int roleendmax=aerolite.length;
	int roleyuliu = damageValue % roleendmax;
	cableEnd = new CableEnd9[roleendmax];
	for (int i = 0; i < aerolite.length; i++) {
		int damageShare = damageValue / aerolite.length;
		if (roleyuliu > 0) {
			if (i == aerolite.length - 1) {
				damageShare += roleyuliu;
			}
		}
		// Only state1 values 0, 1, 2, 4 and 5 fill cableEnd. strike() calls end() on every filled
		// entry at frame "times".
		switch (state1) {
		case 0:
		case 1:
			cableEnd[i] = new CableEnd9(damageShow, damageShare, enemy
					.getX()+8, enemy.getY()+20, RID,
					state1,enemy);
			break;
		case 2:
			cableEnd[i] = new CableEnd9(damageShow, enemy
					.getX()
					+ (enemy.getWidth() >> 1), enemy
					.getY()
					+ (enemy.getHeight() >> 1), RID,
					state1);
			break;
		case 4:
		case 5:

			cableEnd[i] = new CableEnd9(damageShow, damageShare, enemy
					.getX()+8, enemy.getY()+20, RID,
					state1,enemy);
			break;
		}
	}
}

	
	public void setEffectSite(EffectConnect ec,int roleX,int roleY){
		ec.setX(roleX);
		ec.setY(roleY);
	}
	
	/**
	 * Per-frame step for modes 0 and 3: spawns aerolites, ends the damage readouts at frame times,
	 * runs the effects and drives the target's reaction. time counts frames after delay.
	 */
	private void strike(BattleRoleConnect enemy){
		// times is 60 for strtype 0 and 1, and 70 for strtype 2.
		int times = 60;
		switch (strtype) {
		case 0:
			times=60;
			break;
		case 1:
			times=60;
			break;
		case 2:
			times=70;
			break;
		}
		// The readouts are built on the first frame, with RID taken from Tools.getRandom(0, 1).
		if (time == 0) {
			initDamageValue(enemy,Tools.getRandom(0, 1));
		}
		// Offsets fan the aerolites around the target's feet: one aerolite keeps zeros, two sit at
		// -8 and +8 across, and three sit at -15, +15 and 0.
		byte[] xcorr={0,0,0};
		byte[] ycorr={0,0,0};
		if (aerolite!=null) {
			switch (aerolite.length) {
			case 2:
				xcorr=new byte[]{-8,8};
				ycorr=new byte[]{-10,0};
			break;
			case 3:
				xcorr=new byte[]{-15,15,0};
				ycorr=new byte[]{-5,0,5};
			break;
			}
		}
		if(enemy.getSiteDirect()==0){
			if(aerolite!=null){
				for (int i = 0; i < aerolite.length; i++) {
					// Each countdown runs down to 0; then the aerolite is shown and placed, and it
					// is marked -1 so it spawns only once.
					if (aertime[i]>=0) {
						if (aertime[i]>0) {
							aertime[i]--;
						}else {
							vecUnSortShow.addElement(aerolite[i]);
							aervun.addElement(aerolite[i]);
							setEffectSite(aerolite[i],
									enemy.getX()+(enemy.getWidth()>>1)+xcorr[i],enemy.getY()+enemy.getHeight()+8+ycorr[i]);
							aertime[i]=-1;
						}
					}
				}
			}
			if(aerolite!=null){
				
				if(time==times){
					for (int i = 0; i<cableEnd.length; i++) {
						if (cableEnd[i] != null)
							cableEnd[i].end();
					}
				}
				// Iterating a clone lets finished aerolites be removed from aervun during the
				// loop.
				Enumeration ae=((Vector)aervun.clone()).elements();
				while (ae.hasMoreElements()) {
					AeroliteNTU ae1=(AeroliteNTU)ae.nextElement();
					if (ae1.isEnd()) {
						vecUnSortShow.removeElement(ae1);
						aervun.removeElement(ae1);
					}else {
						ae1.run();
					}
				}
				// When the last aerolite reaches frame 20, the target switches to its hurt act,
				// shifted 4 left and 2 up from its start, and holds it for 8 frames.
				if (aerolite[aerolite.length-1]!=null&&
						aerolite[aerolite.length-1].getFrame()==20) {
					enemy.setAct(enemy.getInjure());
					enemy.setX(beAttackRoleX-4);
					enemy.setY(beAttackRoleY-2);
					startinjure=8;
				}
				// Clearing aerolite stops spawning, the frame checks and the readout end; bit 1
				// marks the volley done.
				if(aervun.isEmpty()){
					aerolite=null;
					allend|=1;
					}
				}
			
			if (isDied) {
				if (enemy.getType()==0) {
					// Frame 22 of the last aerolite starts the death: the reel act plays and
					// diedelaytime is set to 20. It is decremented on the same frame, so the death
					// act is applied 19 frames later and bit 2 is set.
					if (aerolite!=null&&aerolite[aerolite.length - 1] != null&&
							aerolite[aerolite.length - 1].getFrame() == 22) {
						enemy.setAct(enemy.getReel());
						enemy.setEffectState(reel, (byte) 1);
						diedelaytime = 20;
					}
					if (diedelaytime == 1) {
						enemy.setAct(dieAct);
						enemy.setEffect(reel);
						enemy.setEffectState((byte) 0);
						allend |=2;
						diedelaytime = 0;
					}
					if (diedelaytime > 1) {
						diedelaytime--;
					}
				}else if(enemy.getType()==1){
					// Type 1 targets fade out instead: Disappear is shown at frame 22 with a count
					// of 5, which is decremented on that frame. It then runs each frame, starting
					// 4 frames later, until it ends.
					if (disappear!=null) {
						if (aerolite!=null&&aerolite[aerolite.length - 1] != null&&
								aerolite[aerolite.length - 1].getFrame() == 22) {
							disappear.reset();
							vecSortShow.addElement(disappear);
							diedelaytime = 5;
						}
						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear=null;
								allend |=2;
								diedelaytime = 0;
							}
						}
						if (diedelaytime>1) {
							diedelaytime--;
						}
					}
				}
			}else {
				// A surviving target returns to its stand act and home site after the 8-frame hurt
				// hold; setting -1 stops this branch from repeating.
				if (startinjure>0) {
					startinjure--;
				}
				if (startinjure==0) {
					enemy.setAct(enemy.getStand());
					enemy.setX(enemy.getXSite());
					enemy.setY(enemy.getYSite());
					allend |=2;
					startinjure=-1;
				}
			}
		} else if (enemy.getSiteDirect() == 1) {
			if (aerolite!=null) {
				for (int i = 0; i < aerolite.length; i++) {
					if (aertime[i]>=0) {
						if (aertime[i]>0) {
							aertime[i]--;
						}else {
							vecUnSortShow.addElement(aerolite[i]);
							aervun.addElement(aerolite[i]);
							setEffectSite(aerolite[i],
									enemy.getX()+(enemy.getWidth()>>1)+10+xcorr[i],enemy.getY()+enemy.getHeight()+15+ycorr[i]);
							aertime[i]=-1;
						}
					}
				}
				if(time==times){
					for (int i = 0; i<cableEnd.length; i++) {
						if (cableEnd[i] != null)
							cableEnd[i].end();
					}
				}
				Enumeration ae=((Vector)aervun.clone()).elements();
				while (ae.hasMoreElements()) {
					AeroliteNTU ae1=(AeroliteNTU)ae.nextElement();
					if (ae1.isEnd()) {
						vecUnSortShow.removeElement(ae1);
						aervun.removeElement(ae1);
					}else {
						ae1.run();
					}
				}
				if (aerolite[aerolite.length-1]!=null&&
						aerolite[aerolite.length-1].getFrame()==20) {
					enemy.setAct(enemy.getInjure());
					enemy.setX(beAttackRoleX+4);
					enemy.setY(beAttackRoleY+2);
					startinjure=8;
				}
				if(aervun.isEmpty()){
					aerolite=null;
					allend|=1;
					}
			}
			if (isDied) {
				if (enemy.getType()==0) {
					if (aerolite!=null&&aerolite[aerolite.length - 1] != null&&
							aerolite[aerolite.length - 1].getFrame() == 22) {
						enemy.setAct(enemy.getReel());
						enemy.setEffectState(reel, (byte) 1);
						diedelaytime = 20;
					}
					if (diedelaytime == 1) {
						enemy.setAct(dieAct);
						enemy.setEffect(reel);
						enemy.setEffectState((byte) 0);
						allend |=2;
						diedelaytime = 0;
					}
					if (diedelaytime > 1) {
						diedelaytime--;
					}
				}else if(enemy.getType()==1){
					if (disappear!=null) {
						if (aerolite!=null&&aerolite[aerolite.length - 1] != null&&
								aerolite[aerolite.length - 1].getFrame() == 22) {
							disappear.reset();
							vecSortShow.addElement(disappear);
							diedelaytime = 5;
						}
						if (diedelaytime == 1) {
							disappear.run();
							if (disappear.isEnd()) {
								vecSortShow.removeElement(disappear);
								disappear=null;
								allend |=2;
								diedelaytime = 0;
							}
						}
						if (diedelaytime>1) {
							diedelaytime--;
						}
					}
				}
			}else {
				if (startinjure>0) {
					startinjure--;
				}
				if (startinjure==0) {
					enemy.setAct(enemy.getStand());
					enemy.setX(enemy.getXSite());
					enemy.setY(enemy.getYSite());
					allend |=2;
					startinjure=-1;
				}
			}
		}
		time++;
		// Once both the volley and the reaction are done, the action removes itself from
		// vecPerform.
		if (allend==3) {
			vecPerform.removeElement(this);
			}
		}

	/**
	 * Per-frame step for mode 4: aerolites fall on madeProLayer while the absorb effect and the
	 * damage numbers play over battleRole2. The action ends only when all three allend bits are
	 * set.
	 */
	private void xishou(BattleRoleConnect madeProLayer) {
		int times = 0;
		byte[] xcorr={0,0,0};
		byte[] ycorr={0,0,0};
		if (aerolite!=null) {
			switch (aerolite.length) {
			case 2:
				xcorr=new byte[]{-8,8};
				ycorr=new byte[]{-10,0};
			break;
			case 3:
				xcorr=new byte[]{-15,15,0};
				ycorr=new byte[]{-5,0,5};
			break;
			}
		}
		times = 15;
		if (aerolite!=null&&aertime!=null) {
			for (int i = 0; i < aerolite.length; i++) {
				if (aertime[i]>=0) {
					if (aertime[i]>0) {
						aertime[i]--;
					}else {
						vecUnSortShow.addElement(aerolite[i]);
						aervun.addElement(aerolite[i]);
						if(madeProLayer.getSiteDirect()==0){
							setEffectSite(aerolite[i],
									madeProLayer.getX()+(madeProLayer.getWidth()>>1)+xcorr[i],madeProLayer.getY()+madeProLayer.getHeight()+8+ycorr[i]);}
						else if(madeProLayer.getSiteDirect()==1){
							setEffectSite(aerolite[i],
									madeProLayer.getX()+(madeProLayer.getWidth()>>1)+5+xcorr[i],madeProLayer.getY()+madeProLayer.getHeight()+15+ycorr[i]);
						}
						aertime[i]=-1;
					}
				}
			}
		}
		//检查数组元素是否用完，并赋空
		if (aertime!=null){
			// Once every aerolite has spawned, aertime is nulled so the spawn loop is skipped on
			// later frames.
			boolean ok=true;
			for (int i=0;i<aertime.length;i++){
				if (aertime[i]!=-1){
					ok=false;
					break;
				}
			}
		if (ok) {
			aertime=null;
		}
	}
		Enumeration ae=((Vector)aervun.clone()).elements();
		while (ae.hasMoreElements()) {
			AeroliteNTU ae1=(AeroliteNTU)ae.nextElement();
			if (ae1.isEnd()) {
				vecUnSortShow.removeElement(ae1);
				aervun.removeElement(ae1);
			}else {
				ae1.run();
			}
		}
		if(aervun.isEmpty()){
			aerolite=null;
			allend|=1;
			}
		// The absorb effect is shown at frame times and starts running at frame times1: 15 and 19
		// for strtype 0, 14 and 19 for strtype 1, 25 and 33 for strtype 2. Between the two frames
		// it is displayed without advancing.
		if (strtype != 0) {
			times = 14;
		}
		int times1 = 19;
		if (strtype == 2) {
			times1 = 33;
			times = 25;
		}
		if (time == times) {
			xishou.reset();
			xishou.setX(battleRole2
					.getX()
					+ (battleRole2.getWidth() >> 1));
			xishou.setY(battleRole2
					.getY()
					+ (battleRole2.getHeight() >> 1));
			vecUnSortShow.addElement(xishou);
		}
		if (time >= times1) {
			if (xishou != null) {
				if (xishou.isEnd()) {
					vecUnSortShow.removeElement(xishou);
					xishou = null;
					allend|=2;

				} else {
					xishou.run();
				}
			}
		}
		// A zero damageValue sets bit 4 at once, since there is nothing to show.
		if (damageValue!=0){
		if(aerolite!=null&&number!=null){
			for (int i = 0; i < aerolite.length; i++) {
				// Each aerolite's number appears when that aerolite reaches frame 19; the contains
				// check keeps it from being re-added while that frame lasts.
				if (aerolite[i]!=null&&aerolite[i].getFrame()==19) {
					if(number[i]!=null&&
							!vecUnSortShow.contains(number[i])){
						number[i].reset();
						number[i].setX(battleRole2
								.getX()
								+ (battleRole2.getWidth() >> 1));
						number[i].setY(battleRole2
								.getY()
								+ (battleRole2.getHeight() >> 1)- 7);
						vecUnSortShow.addElement(number[i]);
						if (!numtimehave) {
							numtimehave=true;
						}
					
					}
					}
				
			}
		}
		// Numbers only run after the first one has appeared, walking from the last entry down;
		// finished ones are removed from the display and nulled.
		if (number!=null&&numtimehave) {
			for (int i = number.length - 1; i >= 0; i--) {
				if (number[i] != null) {
					if (number[i].isEnd()) {
						vecUnSortShow.removeElement(number[i]);
						number[i] = null;
					} else {
						number[i].run();
					}
				}
			}
		}
		//检查NUMBER数组元素是否用完，并赋空
		if (number!=null){
			boolean ok=true;
			for (int i=0;i<number.length;i++){
				if (number[i]!=null){
					ok=false;
					break;
				}
			}
		if (ok) {
			number=null;
			allend|=4;
		}
		}}else {
			allend|=4;
		}
		time++;
		if (allend==7) {
			vecPerform.removeElement(this);
			}
		}

	/**
	 * Runs the mirror for mode 3. On the first frame it is anchored to madeProLayer with offsets
	 * chosen by facing and added to the sorted display. Each frame it runs with its frame pinned
	 * to 1, and it is dropped when it ends. It reads time but leaves incrementing it to strike,
	 * which run() calls right after.
	 */
	private void mirror(BattleRoleConnect madeProLayer) {
		if (time == 0) {
			if (madeProLayer.getSiteDirect() == 0) {
				mirrorCorrRoleX = (madeProLayer.getWidth() >> 1) + 5;
				mirrorCorrRoleY = (madeProLayer.getHeight() >> 1) - 13;
				mirror.setSortY(madeProLayer
						.getY()
						+ madeProLayer.getHeight()
						+ 5);
			} else if (madeProLayer.getSiteDirect() == 1) {
				mirrorCorrRoleX = (madeProLayer.getWidth() >> 1)
						- 24;
				mirrorCorrRoleY = (madeProLayer.getHeight() >> 1)
						- 30;
				mirror.setSortY(madeProLayer
						.getY()
						+ madeProLayer.getHeight()
						- 5);
			}
			mirror.setX(madeProLayer
					.getX()
					+ mirrorCorrRoleX);
			mirror
					.setY(madeProLayer
							.getY()
							+ mirrorCorrRoleY);
			vecSortShow.addElement(mirror);
		}
		if (mirror != null) {
			mirror.run();
			mirror.setFrame((byte) 1);
			if (mirror.isEnd()) {
				vecSortShow.removeElement(mirror);
				mirror = null;
			}
		}
	}

	/**
	 * Called once per frame: the first delay calls only count down, then each call advances the
	 * mode chosen by state2.
	 */
	public void run() {
		if (delay > 0) {
			delay--;
			return;
		}

		switch (state2) {
		case 0:
			strike(battleRole2);
			break;
		case 3:
			if (isMirror) {
				mirror(battleRole2);
			}
			strike(battleRole1);
			break;
		case 4:
			xishou(battleRole2);
			break;
		}
	}

}
