/*
 * Shows the guild bank as a centered plate with a close button and a row holding a gold amount and
 * an add button. A Later overlay is painted while later is set, and all touch input is ignored
 * during that time. logic() clears the overlay once data.finish is true. Because finish starts
 * true, the overlay is painted for one frame and then dropped.
 */
package HD.screen.guild.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.ui.fitting.LineTitle;
import HD.ui.fitting.price.GoldPrice;

import JObject.JObject;

import android.widget.EditText;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

//公会仓库
public class GuildBankScreen extends engineModule.Module {
	private int code;
	private Plate plate;

	private Data data;
	
	/**
	 * Blocks touch input while set.
	 */
	private Later later;

	public GuildBankScreen(int code) {
		this.code = code;
		plate = new Plate();

		data = new Data();
		
		later = new Later();
	}

	public void paint(Graphics g) {
		plate.paint(g);
		
		if(later != null)
			later.paint(g);
		
		// Runs after painting, so the overlay is drawn at least once before it can be cleared.
		logic();
	}
	
	private void logic() {
		// Clearing depends only on data.finish. Once later is null it is never recreated.
		if(later != null && data != null && data.finish)
			later = null;
	}

	public void pointerPressed(int x, int y) {
		if(later != null)
			return;
		
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		if(later != null)
			return;
		
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int px, int py) {
		if(later != null)
			return;
		
		plate.pointerDragged(px, py);
	}

	public void end() {
		if (plate != null)
			plate.clear();
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class Plate extends InfoPlate {
		private Center center;

		public Plate() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 320, Graphics.HCENTER
					| Graphics.VCENTER);
			super.addFunctionBtn(new CloseBtn());

			center = new Center();
			super.setContext(center);
		}

		//返回
		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public CloseBtn() {
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}

		}

		private class Center extends JObject {
			private LineTitle title;

			private GoldPrice money;
			private AddBtn addBtn;

			public Center() {
				// The gold amount is shown as the content of a line title and starts at 0.
				title = new LineTitle(getImage("line2.png", 5), 48);
				money = new GoldPrice(0);
				title.setContext(money);

				addBtn = new AddBtn();
			}
			
			/**
			 * Adds the given amount to the displayed gold; a negative amount lowers it.
			 */
			public void add(int money){
				this.money.setPrice(this.money.getPrice() + money);
			}

			/**
			 * The title is left-aligned and the add button right-aligned, both on the row's
			 * vertical middle.
			 */
			public void paint(Graphics g) {
				title.position(getLeft(), getMiddleY(), Graphics.VCENTER
						| Graphics.LEFT);
				title.paint(g);

				addBtn.position(getRight(), getMiddleY(), Graphics.VCENTER
						| Graphics.RIGHT);
				addBtn.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (addBtn.collideWish(x, y))
					addBtn.push(true);
			}

			/**
			 * The add action fires only when the press and the release both hit the button.
			 */
			public void pointerReleased(int x, int y) {
				if (addBtn.ispush() && addBtn.collideWish(x, y))
					addBtn.action();
				addBtn.push(false);
			}

			private class AddBtn extends GlassButton {

				public Image getWordImage() {
					return getImage("word_add.png", 7);
				}

				public AddBtn() {
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

					new AndroidInput("请输入您要存入的金额",16,new InputAction() {						
						@Override
						public void action(EditText v) {
							String txt = v.getText().toString();
							// Null or blank input returns without any further step.
							if(txt == null){
								return;
							}
							
							if (txt.trim().equals("")) {
								return;
							}
						}
					});
					
				}

			}
		}

	}
	
	private class Data{
		/**
		 * Starts true, so the loading overlay is removed on the first paint.
		 */
		public boolean finish = true;//是否完成
	}
}
