/*
 * Shows the mail compose plate centred over the background and forwards pointer input to it. The
 * plate's exit event removes this module, and end() clears the plate's state.
 */
package HD.screen.mail.screen;

import HD.connect.EventConnect;
import HD.screen.mail.MailSendPlate;
import HD.tool.Config;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

public class SendMailScreen extends engineModule.Module {
	private MailSendPlate plate;

	public SendMailScreen() {
		plate = new MailSendPlate();
		plate.setExitEvent(new ExitEvent());
	}

	/**
	 * Passes a receiver to the plate, for composing to a known recipient.
	 */
	public SendMailScreen(String receiver) {
		plate = new MailSendPlate(receiver);
		plate.setExitEvent(new ExitEvent());
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	/**
	 * Only presses inside the plate are forwarded; releases and drags always reach it so gestures
	 * started inside can finish.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	private class ExitEvent implements EventConnect {

		public void action() {
			exit();
		}
	}
}
