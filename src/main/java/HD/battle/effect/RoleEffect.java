/*
 * Keeps the visual effects attached to one battle role in four lists and drives them each tick.
 * renderBottom paints the bottom and always-bottom lists, renderTop paints the top and always-top
 * lists, and run either advances each effect or drops it. clean empties only the two ordinary
 * lists, so effects added through the always methods survive it until cleanAlways is called. An
 * effect that reports finish is removed on the next run and is still painted until then.
 */
package HD.battle.effect;

import HD.battle.effect.connect.RoleEffectConnect;

import battle.Role;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RoleEffect {
	
	private Role role;
	/**
	 * Every effect in any list is painted against the role given to the constructor. Duplicates
	 * are allowed, and each copy is painted and run separately.
	 */
	private Vector bottom, top;
	private Vector always_bottom, always_top;

	public RoleEffect(Role role) {
		this.role = role;
		this.bottom = new Vector();
		this.top = new Vector();
		
		this.always_bottom = new Vector();
		this.always_top = new Vector();
	}
	
	public void addTopEffect(RoleEffectConnect conn) {
		this.top.addElement(conn);
	}
	
	public void addBottomEffect(RoleEffectConnect conn) {
		this.bottom.addElement(conn);
	}
	
	/**
	 * removeElement drops only the first entry that matches by equals, so an effect added twice
	 * still stays in the list once.
	 */
	public void removeTopEffect(RoleEffectConnect conn) {
		this.top.removeElement(conn);
	}
	
	public void removeBottomEffect(RoleEffectConnect conn) {
		this.bottom.removeElement(conn);
	}
	
	public void addAlwaysTopEffect(RoleEffectConnect conn) {
		this.always_top.addElement(conn);
	}
	
	public void addAlwaysBottomEffect(RoleEffectConnect conn) {
		this.always_bottom.addElement(conn);
	}
	
	public void removeAlwaysTopEffect(RoleEffectConnect conn) {
		this.always_top.removeElement(conn);
	}
	
	public void removeAlwaysBottomEffect(RoleEffectConnect conn) {
		this.always_bottom.removeElement(conn);
	}
	
	public void clean() {
		this.top.removeAllElements();
		this.bottom.removeAllElements();
	}
	
	/**
	 * run removes finished effects from the live Vector while enumerating this copy. Removing from
	 * a Vector under its own Enumeration would skip the element that follows.
	 */
	private static Vector snapshot(Vector v) {
		Vector copy = new Vector(v.size());
		for (int i = 0; i < v.size(); i++) {
			copy.addElement(v.elementAt(i));
		}
		return copy;
	}
	
	public void cleanAlways() {
		this.always_top.removeAllElements();
		this.always_bottom.removeAllElements();
	}
	
	public void renderBottom(Graphics g, int xWorld, int yWorld) {
		// The ordinary list is painted first, so always-bottom effects land on top of ordinary
		// bottom ones.
		Enumeration em = this.bottom.elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect effect = (RoleEffectConnect) em.nextElement();
			effect.paint(g, this.role);
		}
		em = this.always_bottom.elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect effect = (RoleEffectConnect) em.nextElement();
			effect.paint(g, this.role);
		}
	}

	public void renderTop(Graphics g, int xWorld, int yWorld) {
		Enumeration em = this.top.elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect effect = (RoleEffectConnect) em.nextElement();
			effect.paint(g, this.role);
		}
		em = this.always_top.elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect effect = (RoleEffectConnect) em.nextElement();
			effect.paint(g, this.role);
		}
	}
	
	public void run() {
		// Each effect gets either a finish check or a run call per tick, never both, so one that
		// reports finish is removed without running again.
		Enumeration em = snapshot(this.bottom).elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect e = (RoleEffectConnect) em.nextElement();
			
			if (e.finish()) {
				this.bottom.removeElement(e);
			} else {
				e.run();
			}
		}
		
		em = snapshot(this.top).elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect e = (RoleEffectConnect) em.nextElement();
			
			if (e.finish()) {
				this.top.removeElement(e);
			} else {
				e.run();
			}
		}
		
		em = snapshot(this.always_bottom).elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect e = (RoleEffectConnect) em.nextElement();
			
			if (e.finish()) {
				this.always_bottom.removeElement(e);
			} else {
				e.run();
			}
		}
		
		em = snapshot(this.always_top).elements();
		while (em.hasMoreElements()) {
			RoleEffectConnect e = (RoleEffectConnect) em.nextElement();
			
			if (e.finish()) {
				this.always_top.removeElement(e);
			} else {
				e.run();
			}
		}
	}
}
