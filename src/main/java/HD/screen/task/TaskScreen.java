/*
 * Shows one task in a centred TaskPlate whose button depends on the running state: state 1 gets an
 * accept button and state 3 a complete button. Any other state leaves the plate null, so the first
 * paint closes the screen. Closing sends code -13 and removes the screen. Both buttons close the
 * screen and then send a request with message code 87. Paint may also advance the new-player guide
 * for the task keyed "1_0".
 */
package HD.screen.task;

import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event2.NewHandEventScreen2;
import HD.newhand.connect.task_block.event8.NewHandEventScreen8;
import HD.screen.component.GlassButton;
import HD.tool.Config;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class TaskScreen extends engineModule.Module {

	private TaskPlate plate;

	private Task task;

	/**
	 * Written into every accept and complete request. It stays 0 when the one-argument constructor
	 * is used.
	 */
	private int npcCode;

	/**
	 * When set, accepting runs this event instead of sending the accept request.
	 */
	private EventConnect acceptEvent;

	public TaskScreen(Task task, int npcCode) {
		this.task = task;
		this.npcCode = npcCode;
		create(task);
	}

	public TaskScreen(Task task) {
		this.task = task;
		create(task);
	}

	public void setAcceptEvent(EventConnect acceptEvent) {
		this.acceptEvent = acceptEvent;
	}

	private void create(Task task) {
		switch (task.getRunningState()) {
		case 1:
			acceptBtn = new AcceptBtn(task);
			plate = new TaskPlate();
			plate.setEvent(new ExitEvent());
			plate.init(task);
			plate.addBtn(acceptBtn);
			break;
		case 3:
			completeBtn = new CompleteBtn(task);
			plate = new TaskPlate();
			plate.setEvent(new ExitEvent());
			plate.addBtn(completeBtn);
			// The plate offers a reward choice only when selectiveReward is a non-empty array.
			if(task.selectiveReward != null && task.selectiveReward.length > 0) {
				plate.beReward(true);
			}
			plate.init(task);
			break;
		}
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);
		if (plate != null) {
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			plate.paint(g);
			// With guide 0 active and the guide on step 2 or 8, a task keyed "1_0" passes this
			// screen to the matching guide event.
			if(NewHandManage.canStart() && NewHandManage.hasActive((byte) 0)) {
				switch(TaskBlockManage.screen) {
				case 2:
					if(task.getKey().equals("1_0")) {
						TaskBlockManage.next(new NewHandEventScreen2(this));
					}
					break;
				case 8:
					if(task.getKey().equals("1_0")) {
						TaskBlockManage.next(new NewHandEventScreen8(this));
					}
					break;
				}
			}
		}
		// Runs after drawing, so a screen whose state produced no plate is closed on its first
		// frame.
		logic();
	}

	private void logic() {
		if (plate == null) {
			exit();
		}
	}

	public void pointerPressed(int x, int y) {
		if (plate != null) {
			// Presses outside the plate are dropped, but releases and drags below reach the plate
			// wherever they land.
			if (plate.collideWish(x, y)) {
				plate.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (plate != null) {
			plate.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (plate != null) {
			plate.pointerDragged(x, y);
		}
	}

	public void end() {
		if (plate != null) {
			plate.clear();
		}
	}

	/**
	 * Sends the one-byte code -13 before removing this module. A send failure is only printed, and
	 * the removal still happens.
	 */
	private void exit() {
		try {
			GameManage.net.sendData((byte) -13);
		} catch (IOException e) {
			e.printStackTrace();
		}
		GameManage.remove(this);
	}

	public AcceptBtn acceptBtn;
	public CompleteBtn completeBtn;

	private class AcceptBtn extends GlassButton {

		private Task task;

		public AcceptBtn(Task task) {
			this.task = task;
		}

		public Image getWordImage() {
			return getImage("word_accept.png", 0x7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// exit runs first, so code -13 goes out and the screen is removed before the accept
			// request or event.
			exit();
			if(acceptEvent != null) {
				acceptEvent.action();
			} else {
				try {
					ByteArrayOutputStream ba = new ByteArrayOutputStream();
					GameDataOutputStream da = new GameDataOutputStream(ba);
					// Accept request layout: the running state as a byte, the npc code as an int,
					// then the task key as UTF.
					da.writeByte(task.getRunningState());
					da.writeInt(npcCode);
					da.writeUTF(task.getKey());
					byte[] message = ba.toByteArray();
					ba.close();
					da.close();
					GameManage.net.sendData((byte) 87,
							message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			MapManage.role.startMissEffect();
		}
	}

	private class ExitEvent implements EventConnect {

		public void action() {
			exit();
		}
	}

	private class CompleteBtn extends GlassButton {

		private Task task;

		public CompleteBtn(Task task) {
			this.task = task;
		}

		public Image getWordImage() {
			return getImage("word_complete.png", 0x7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			int rewardIndex = plate.getRewardIndex();
			// If a reward choice exists but none is picked (index below 0), a message is shown and
			// the screen stays open without sending anything.
			if(task.selectiveReward != null && task.selectiveReward.length > 0 && rewardIndex < 0) {
				MessageBox.getInstance().sendMessage("您还没有选择奖励");
				return ;
			}
			exit();
			try {
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				GameDataOutputStream da = new GameDataOutputStream(ba);
				da.writeByte(task.getRunningState());
				da.writeInt(npcCode);
				da.writeUTF(task.getKey());
				// Same layout as the accept request, followed by the chosen reward index as one
				// byte.
				da.writeByte(rewardIndex);
				byte[] message = ba.toByteArray();
				ba.close();
				da.close();
				GameManage.net.sendData((byte) 87, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
