/*
 * Tracks the registered MultipleChoiceConnect items and the chosen subset. choice and cancel act
 * only on registered items and set each item's selection flag to match.
 */
package HD.tool;

import HD.connect.MultipleChoiceConnect;

import java.util.Vector;

public class MultipleChoice {

	private Vector<MultipleChoiceConnect> v=new Vector<MultipleChoiceConnect>();
	private Vector<MultipleChoiceConnect> choice=new Vector<MultipleChoiceConnect>();
	
	public MultipleChoice(){
		
	}
	
	public void add(MultipleChoiceConnect mc){
		mc.choiceInit();
		v.add(mc);
	}
	
	public void remove(MultipleChoiceConnect mc){
		if(v.indexOf(mc)!=-1){
			mc.choiceClear();
			mc.select(false);
			while(choice.remove(mc));
			v.remove(mc);
		}
	}
	
	public void choice(MultipleChoiceConnect mc){
		if(v.indexOf(mc)!=-1){
			mc.select(true);
			choice.addElement(mc);
		}
	}
	
	public void cancel(MultipleChoiceConnect mc){
		if(v.indexOf(mc)!=-1){
			mc.select(false);
			choice.remove(mc);
		}
	}
	
	/**
	 * Returns the live vector itself, not a copy.
	 */
	public Vector<MultipleChoiceConnect> getChoices(){
		return choice;
	}
	
}
