/*
 * Cargo row for the player's own listing, 288 px wide, that adds an "xN" amount beside the name
 * and a time-left badge under the icon. The badge text is set once at construction from
 * getLasttime. When that time is under a minute, paint instead recomputes a live countdown from
 * the construction time. The PropShellConnect selection methods do nothing, and the cargo must
 * carry a Prop, since the constructor and paint use it and the fields built from it.
 */
package HD.screen.exchange;

import HD.connect.PropShellConnect;
import HD.data.prop.Prop;
import HD.screen.exchange.data.ExchangeCargo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.object.number.NumberM;

import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;

public class OwnCargoComponent extends CargoComponent implements PropShellConnect {
	
	private OffShelf state;
	private long startTime;
	private NumberM amount;
	
	public OwnCargoComponent(ExchangeCargo cargo) {
		super(cargo, 288);
		
		String str = Tool.getLastTimeMH(cargo.getLasttime());
		// A remaining time of zero or less replaces the formatted value with the expired text.
		if(cargo.getLasttime() <= 0)
			str = "已过期";
		state = new OffShelf(str);
		startTime = System.currentTimeMillis();
		
		amount = new NumberM("x" + cargo.getProp().getAmounts());
	}

	public void paint(Graphics g) {
		super.paint(g);
		if(getCargo().getLasttime() < 60 * 1000){
			// Remaining time is the stored time minus the milliseconds elapsed since construction.
			// For example, 30000 stored and 12000 elapsed leave 18000, and once the result reaches
			// 0 the badge switches to the expired text.
			long v = getCargo().getLasttime() - (System.currentTimeMillis() - startTime);
			if(v <= 0)
				state.set("已过期");
			else
				state.set(Tool.getLastTimeMH(v));
		}
		amount.position(cargoName.getRight() + 8, cargoName.getMiddleY(), 6);
		amount.paint(g);
		state.position(icon.getMiddleX(), icon.getBottom() - 12, 33);
		state.paint(g);
	}

	public Prop getProp() {
		return getCargo().getProp();
	}

	public void select(boolean b) {}

	public boolean hasSelected() {return false;}

	public void choiceInit() {}

	public void choiceClear() {}
	
	private class OffShelf extends JObject {
		private RgbObject bg;
		private CString word;
		
		public OffShelf(String name) {
			bg = new RgbObject(56, 16, 0x66c0c0c0);
			bg.setStyle((byte) 1);
			bg.setRoundValue(20, 20);
			
			word = new CString(Config.FONT_14BLODIT, name);
			word.setInsideColor(0xffffff);
		}
		
		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			word.position(bg.getMiddleX(), bg.getMiddleY(), 3);
			word.paint(g);
		}
		
		public void set(String v){word.setString(v);}
	}
}
