package battle.superaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import battle.DamageShow;
import battle.effect.EffectConnect;
import battle.superaction.event.EvAct;
import battle.superaction.event.EvAddEvent;
import battle.superaction.event.EvDelay;
import battle.superaction.event.EvEffState;
import battle.superaction.event.EvIsDied;
import battle.superaction.event.EvList;
import battle.superaction.event.EvSimultaneity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * A super action is a chain of performs (waits) and ends (steps) on its perform list; the battle
 * runs it once a tick until the list is empty. These tests play the chains the way the skill
 * scripts build them.
 */
public class SuperActionTest {

	/** A role or effect that only keeps the values set on it. */
	private static class Fake implements InvocationHandler {
		final Map<String, Object> v = new HashMap<String, Object>();

		int i(String k) {
			Object o = v.get(k);
			return o == null ? 0 : ((Number) o).intValue();
		}

		public Object invoke(Object p, Method m, Object[] a) {
			String n = m.getName();
			if (n.startsWith("set") && a != null && a.length == 1) {
				v.put(n.substring(3), a[0]);
				return null;
			}
			if (n.equals("upHp") || n.equals("upMp")) {
				String k = n.equals("upHp") ? "Hp" : "Mp";
				v.put(k, i(k) + (Integer) a[0]);
				return null;
			}
			if (n.equals("isEnd")) return v.containsKey("End");
			if (n.equals("equals")) return p == a[0];
			if (n.equals("hashCode")) return System.identityHashCode(p);
			String k = n.startsWith("get") ? n.substring(3) : n;
			Class<?> r = m.getReturnType();
			if (r == int.class) return i(k);
			if (r == byte.class) return (byte) i(k);
			if (r == boolean.class) return Boolean.FALSE;
			return null;
		}
	}

	private static <T> T fake(Class<T> c, Fake f) {
		return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] { c }, f));
	}

	/** Plays one pass (or start()) of the action. */
	private static void tick(SuperAction sa, int times) {
		for (int i = 0; i < times; i++) sa.run();
	}

	@Test
	public void aScheduledStepWaitsItsFrameThenTheActionLeaves() {
		Fake f = new Fake();
		final BattleRoleConnect role = fake(BattleRoleConnect.class, f);
		Vector owner = new Vector();
		SuperAction sa = new SuperAction(owner) {
			void start() {
				setRoleActSite(vecPerform, role, 3, 9, 50, 60);
			}
		};
		owner.addElement(sa);

		tick(sa, 3); // start, then passes 1 and 2
		assertFalse(f.v.containsKey("Act"));
		assertEquals(1, owner.size());

		tick(sa, 1); // pass 3
		assertEquals(9, f.i("Act"));
		assertEquals(50, f.i("X"));
		assertEquals(60, f.i("Y"));
		assertTrue(owner.isEmpty());
	}

	@Test
	public void aKnockBackRunsItsStepsWithTheShieldFollowing() {
		Fake fr = new Fake();
		Fake fe = new Fake();
		final BattleRoleConnect role = fake(BattleRoleConnect.class, fr);
		final EffectConnect shield = fake(EffectConnect.class, fe);
		Vector owner = new Vector();
		final Vector paint = new Vector();
		SuperAction sa = new SuperAction(owner) {
			void start() {
				// as the shield block does: 8 steps at angle 0, the shield 5 px left of the role
				setRoleRunAngle(vecPerform, role, 2, 0, 3, 8, false);
				addEffectPaint(vecPerform, paint, shield, 2, -5, 0);
				setEffectFollowRoleStep(vecPerform, shield, role, 2, -5, 0, 8);
				removeEffect(vecPerform, paint, shield, 10);
			}
		};
		owner.addElement(sa);

		tick(sa, 3); // start, pass 1, pass 2: the run and the follow are queued
		assertEquals(0, fr.i("X"));
		assertTrue(paint.contains(shield));
		tick(sa, 1); // role and shield take their first step together
		assertEquals(3, fr.i("X"));
		assertEquals(-2, fe.i("X"));
		tick(sa, 7);
		assertEquals(24, fr.i("X"));
		assertEquals(19, fe.i("X"));
		assertFalse(paint.contains(shield));
		assertTrue(owner.isEmpty());
	}

	@Test
	public void aQueuePlaysItsStepsInTurnSoTheDeathWaitsForTheRunHome() {
		Fake f = new Fake();
		final BattleRoleConnect role = fake(BattleRoleConnect.class, f);
		f.v.put("X", 30);
		Vector owner = new Vector();
		SuperAction sa = new SuperAction(owner) {
			void start() {
				// the dying target's steps, handed over as one queue: the run home, then the die act
				Vector queue = new Vector();
				setRoleRunTarget(queue, role, 1, 0, 0, 10, true);
				setRoleTargetAct(queue, role, 0, 0, 29);
				addCablePerform(vecPerform, queue);
			}
		};
		owner.addElement(sa);

		tick(sa, 2); // the run cuts in ahead of the waiting die act
		assertEquals(30, f.i("X"));
		tick(sa, 3); // 30 -> 20 -> 10 -> 0
		assertEquals(0, f.i("X"));
		assertFalse(f.v.containsKey("Act"));
		tick(sa, 1);
		assertEquals(29, f.i("Act"));
		assertTrue(owner.isEmpty());
	}

	@Test
	public void aDelayedValueComesOffHpOrMpByItsType() {
		Fake f = new Fake();
		final BattleRoleConnect role = fake(BattleRoleConnect.class, f);
		final Vector shown = new Vector();
		final DamageShow damageShow = new DamageShow(null) {
			public void addDamage(int num, int x, int y, int dir, int speed, int type) {
				shown.addElement(num + ":" + type);
			}
		};
		Vector owner = new Vector();
		SuperAction sa = new SuperAction(owner) {
			void start() {
				addDamageValueMP(vecPerform, damageShow, 1, 40, 0, 0, 1, 0, role, (short) 7, 0);
			}
		};
		owner.addElement(sa);

		tick(sa, 2);
		assertEquals(-40, f.i("Hp"));
		assertEquals(0, f.i("Mp"));
		tick(sa, 2); // the MP value two frames later, in blue
		assertEquals(-7, f.i("Mp"));
		assertEquals("[40:0, 7:4]", shown.toString());
	}

	@Test
	public void anEventListRunsOneEventAtATime() {
		Fake f = new Fake();
		BattleRoleConnect role = fake(BattleRoleConnect.class, f);
		Vector run = new Vector();
		Vector later = new Vector();
		EvList list = new EvList(run);
		EvDelay delay = new EvDelay(list.vecList, 2);
		list.addEvent(delay);
		list.addEvent(new EvAct(list.vecList, role, 5));
		list.addEvent(new EvAddEvent(list.vecList, later, delay));
		run.addElement(list);

		list.run();
		assertFalse(f.v.containsKey("Act"));
		list.run(); // the delay is over
		assertFalse(f.v.containsKey("Act"));
		list.run();
		assertEquals(5, f.i("Act"));
		assertTrue(later.isEmpty());
		list.run();
		assertTrue(later.contains(delay));
		list.run();
		assertTrue(run.isEmpty());
	}

	@Test
	public void eventsFireTogetherWhenTheEffectReachesItsState() {
		Fake fr = new Fake();
		Fake fe = new Fake();
		BattleRoleConnect role = fake(BattleRoleConnect.class, fr);
		EffectConnect effect = fake(EffectConnect.class, fe);
		Vector run = new Vector();
		EvEffState wait = new EvEffState(run, effect, (byte) 3);
		EvSimultaneity together = new EvSimultaneity();
		together.addEvent(new EvIsDied(role, false));
		together.addEvent(new EvAct(role, 7));
		wait.setEvent(together);
		run.addElement(wait);

		fe.v.put("Frame", (byte) 2);
		wait.run();
		assertFalse(fr.v.containsKey("Act"));
		fe.v.put("Frame", (byte) 3);
		wait.run();
		assertEquals(Boolean.FALSE, fr.v.get("IsDied"));
		assertEquals(7, fr.i("Act"));
		assertTrue(run.isEmpty());
	}
}
