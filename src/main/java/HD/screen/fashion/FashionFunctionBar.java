/*
 * Bottom function bar for the fashion screens, with five slots whose icons come from getSource.
 * Slots 0, 1, 2 and 4 forward their tap to the matching method of the listener given to setEvent,
 * and slot 3 has no image and no event. The listener must be set before any slot is tapped.
 */
package HD.screen.fashion;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class FashionFunctionBar extends FunctionBar{

	private FashionFunctionBarEventConnect event;
	
	public FashionFunctionBar() {
		fm[0].setEvent(new FusionAction());
		fm[1].setEvent(new EvolutionAction());
		fm[2].setEvent(new ResetAction());
		fm[4].setEvent(new ExitAction());
	}

	@Override
	protected Image[] getSource() {
		// Array index order must match the fm indices wired in the constructor.
		return new Image[]{
				getImage("function_icon_fusion.png", 5),
				getImage("function_icon_evolution.png", 5),
				getImage("function_icon_aprecall.png", 5),
				null,
				getImage("function_icon_exit.png", 5)
		};
	}
	
	public void setEvent(FashionFunctionBarEventConnect event){
		this.event = event;
	}
	
	private class FusionAction implements EventConnect{
		@Override
		public void action() {
			event.fusionEvent();
		}	
	}
	
	private class EvolutionAction implements EventConnect{
		@Override
		public void action() {
			event.evolutionEvent();
		}
	}
	
	private class ResetAction implements EventConnect{
		@Override
		public void action() {
			event.resetEvent();
		}
	}
	
	
	private class ExitAction implements EventConnect{
		@Override
		public void action() {
			event.exitEvent();
		}
	}

}
