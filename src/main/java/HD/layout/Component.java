/*
 * Holds two flags, pushed and lit, that Layout and its pages set and clear to track touch and
 * selection on each element.
 */
package HD.layout;

import JObject.JObject;

abstract public class Component extends JObject{
	private boolean push;
	private boolean light;

	public Component(){
	}

	public boolean ispush() {
		return push;
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean islight() {
		return light;
	}

	public void light(boolean select) {
		light = select;
	}
	
	
}
