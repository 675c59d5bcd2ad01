package HD.newhand.connect;

import static org.junit.Assert.assertEquals;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import engineModule.EngineTestRunner;

/**
 * A tutorial step lets only a touch on its control through to the screen below, and ends its
 * screen before the release reaches that screen, so the control acts once the step is gone.
 */
@RunWith(EngineTestRunner.class)
public class TouchStepTest {

	private int exits, presses, releases, exitsAtRelease = -1;

	private class Screen extends EventScreen {
		protected void exit() {
			exits++;
		}
	}

	@Test
	public void onlyATouchOnTheControlGoesThroughAndEndsTheStep() {
		GameCanvas.width = 800;
		GameCanvas.height = 480;
		final JObject control = new JObject() {
			public void paint(Graphics g) {
			}
		};
		control.initialization(100, 100, 40, 40, Graphics.TOP | Graphics.LEFT);
		Screen screen = new Screen();
		TouchStep step = new TouchStep(screen, "tap") {
			protected JObject getTarget() {
				return control;
			}

			protected void press(int x, int y) {
				presses++;
			}

			protected void release(int x, int y) {
				releases++;
				exitsAtRelease = exits;
			}
		};
		screen.add(step);
		step.init();

		step.pointerPressed(10, 10);
		step.pointerReleased(10, 10);
		assertEquals(0, presses);
		assertEquals(0, releases);
		assertEquals(0, exits);

		step.pointerPressed(120, 120);
		assertEquals(1, presses);
		assertEquals(0, exits);
		step.pointerReleased(120, 120);
		assertEquals(1, releases);
		assertEquals(1, exits);
		assertEquals(1, exitsAtRelease);
	}

	/** A step whose control is missing on its first paint leaves the queue and ends its screen. */
	@Test
	public void aStepWithoutItsControlEndsItsScreen() {
		Screen screen = new Screen();
		TouchStep step = new TouchStep(screen, "tap") {
			protected JObject getTarget() {
				return null;
			}

			protected void press(int x, int y) {
			}

			protected void release(int x, int y) {
			}
		};
		screen.add(step);
		step.init();

		assertEquals(1, exits);
	}
}
