/*
 * Shows one task's details in a centred panel with transfer and give-up actions. It builds from a
 * Task in hand or, given only a key, from a server reply, drawing a waiting view until that reply
 * arrives. Each server exchange registers a NetReply, sends a packet, and lets the reply's
 * readData parse the answer and unlock the screen. Normally transfer takes two steps under code
 * 88: a mode 0 query returns whether transfer is possible and its cost, the player confirms, then
 * mode 1 performs it. Presses reach an open transfer list before the panel, and all input is
 * ignored while waiting.
 */
package HD.screen.task;

import HD.AskScreen;
import HD.connect.EventConnect;
import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.newhand.NewHandManage;
import HD.newhand.connect.task_block.TaskBlockManage;
import HD.newhand.connect.task_block.event4.NewHandEventScreen4;
import HD.newhand.connect.task_block.event5.NewHandEventScreen5;
import HD.screen.component.GlassButton;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.tracetask.TraceTaskManage;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class TaskInfoScreen extends engineModule.Module
{
	private Task task;
	private int taskid;
	/**
	 * Set only for task types other than 3; paint hangs the transfer list below this button.
	 */
	public JButton transferBtn;
	/**
	 * Non-null while the drop-down of transfer destinations is open; pointerPressed closes it on
	 * any press outside it.
	 */
	public TransferList transferList;
	/**
	 * Screen centre; with anchor, both the plate and each new TransferList are positioned here.
	 */
	private int x = GameCanvas.width >> 1;
	private int y = GameCanvas.height >> 1;
	private int anchor = Graphics.HCENTER | Graphics.VCENTER;
	private TaskPlate plate;
	private EventConnect event;// 结束时回调
	private Later later;// 简化信息等待数据
	/**
	 * Pending detail request; its finish flag tells logic() when to drop the waiting view.
	 */
	private TaskData data;

	public TaskInfoScreen(Task task)
	{
		plate = new TaskPlate();
		create(task);
	}
	
	/**
	 * Linked mode: create adds the normal buttons, then all of them are removed and replaced by a
	 * single TransferBtn2. Closing the plate calls exit(), and the stored event is run from end().
	 */
	public TaskInfoScreen(Task task, EventConnect event)// 任务链接
	{
		plate = new TaskPlate();
		this.event = event;
		create(task);
		plate.removeAllButtons();
		plate.setOnCloseListener(new EventConnect()
		{
			public void action()
			{
				exit();
			}
		});
		plate.addFunctionBtn(new TransferBtn2());
	}

	/**
	 * Key-only mode: no task exists yet, so only later is drawn and input is ignored until
	 * TaskDetailReply fills the task and calls create.
	 */
	public TaskInfoScreen(String key)// 简化信息
	{
		later = new Later();
		plate = new TaskPlate();
		data = new TaskData(key);
	}

	/**
	 * Parses the numeric prefix of the key, e.g. "12_3" gives taskid 12. A key without '_' makes
	 * substring(0, -1) throw, which is caught and leaves taskid unchanged (0 on a first call).
	 * Type 3 tasks get no transfer button; every task gets a give-up button.
	 */
	private void create(Task task)
	{
		this.task = task;
		plate.init(task);
		plate.setEvent(new ExitEvent());
		try
		{
			taskid = Integer.parseInt(task.getKey()
					.substring(0, task.getKey().indexOf('_')));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (task.getType() != 3)
		{
			TransferBtn btn = new TransferBtn(task);
			transferBtn = btn;
			plate.addBtn(btn);
		}
		plate.addBtn(new GiveupBtn(task));
	}

	/**
	 * Requests details for a key and builds the Task from the reply; finish turns true only after
	 * the reply parsed without error.
	 */
	private class TaskData
	{
		private Task task;
		public boolean finish;
		public TaskData(String key)
		{
			task = new Task();
			task.setKey(key);
			try
			{
				GameManage.net.addReply(new TaskDetailReply());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GameDataOutputStream gdos = new GameDataOutputStream(baos);
				gdos.writeByte(2);
				gdos.writeUTF(key);
				byte[] bytes = baos.toByteArray();
				// The byte -119 is 137 when read unsigned, matching the key TaskDetailReply
				// answers to.
				GameManage.net.sendData((byte) -119, bytes);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		private class TaskDetailReply implements NetReply
		{

			public String getKey()
			{
				return String.valueOf(137);
			}

			/**
			 * Fields are read in the exact order they are written by the sender; changing one read
			 * misaligns every field after it.
			 */
			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					task.setType(gdis.readByte());
					task.setMissontype(gdis.readByte());
					task.setId(gdis.readInt());
					task.setName(gdis.readUTF());
					task.setIntroduction(gdis.readUTF());
					task.setStartnpc(gdis.readUTF());
					task.setEndnpc(gdis.readUTF());
					task.setNeedlevel(gdis.readByte());
					task.setRepeat(gdis.readBoolean());
					task.setGiveup(gdis.readBoolean());
					task.setExp(gdis.readInt());
					task.setMoney(gdis.readInt());
					task.setGem(gdis.readInt());
					task.setPrestige(gdis.readInt());
					task.setTitle(gdis.readUTF());
					// Reward counts are signed bytes, so a count above 127 arrives negative and
					// the array allocation throws into the catch below; amounts and levels are
					// masked to 0-255.
					task.selectiveReward = new Prop[gdis.readByte()];
					for(int i=0;i<task.selectiveReward.length;i++)
					{
						Prop prop = new Prop();
						prop.setCode(gdis.readInt());
						prop.setType(gdis.readByte());
						prop.setName(gdis.readUTF());
						prop.setIconCode(gdis.readInt());
						prop.setGrade(gdis.readByte());
						prop.setAmounts(gdis.readByte() & 0xff);
						prop.setLevel(gdis.readByte() & 0xff);
						prop.create();
						task.selectiveReward[i] = prop;
					}
					task.fixedReward = new Prop[gdis.readByte()];
					for(int i=0;i<task.fixedReward.length;i++)
					{
						Prop fprop = new Prop();
						fprop.setCode(gdis.readInt());
						fprop.setType(gdis.readByte());
						fprop.setName(gdis.readUTF());
						fprop.setIconCode(gdis.readInt());
						fprop.setGrade(gdis.readByte());
						fprop.setAmounts(gdis.readByte() & 0xff);
						fprop.setLevel(gdis.readByte() & 0xff);
						fprop.create();
						task.fixedReward[i] = fprop;
					}
					// Each mission type carries its own target layout after the rewards; an
					// unlisted type adds no targets.
					switch (task.getMissontype())
					{
					// One target with limit 1; a true flag marks it complete by setting amount to
					// the limit, otherwise amount keeps the TaskTarget default.
					case 1:
						TaskTarget target = new TaskTarget();
						target.setName(gdis.readUTF());
						target.setTransfer(true);
						target.setLimit(1);
						if(gdis.readBoolean())
							target.setAmount(target.getLimit());
						task.target.addElement(target);
						break;
					case 2:
						TaskTarget target2 = new TaskTarget();
						target2.setName(gdis.readUTF());
						target2.setLimit(1);
						target2.setAmount(gdis.readBoolean() ? target2.getLimit() : 0);
						target2.setTransfer(true);
						task.target.addElement(target2);
						break;
					// Count-prefixed list in which each name is two strings joined; limit and
					// amount are unsigned, e.g. bytes 0xFF and 3 give limit 255 and amount 3.
					case 3:
						byte b = gdis.readByte();
						for(int i=0;i<b;i++)
						{
							TaskTarget target3 = new TaskTarget();
							target3.setName(gdis.readUTF() + gdis.readUTF());
							target3.setLimit(gdis.readByte() & 0xff);
							target3.setAmount(gdis.readByte() & 0xff);
							target3.setTransfer(true);
							task.target.addElement(target3);
						}
						break;
					// The int between name and limit is read and discarded to stay aligned. These
					// targets are not marked transferable, and TransferBtn lists no targets for
					// this type.
					case 4:
						for(byte count=gdis.readByte();count>0;count--)
						{
							TaskTarget target4 = new TaskTarget();
							target4.setName(gdis.readUTF());
							gdis.readInt();
							target4.setLimit(gdis.readInt());
							target4.setAmount(gdis.readInt());
							task.target.addElement(target4);
						}
						break;
					// Amount is read before limit here, and a true flag then overrides the amount
					// with the limit.
					case 5:
						TaskTarget target5 = new TaskTarget();
						target5.setName(gdis.readUTF());
						target5.setAmount(gdis.readByte() & 0xff);
						target5.setLimit(gdis.readByte() & 0xff);
						if(gdis.readBoolean())
							target5.setAmount(target5.getLimit());
						task.target.addElement(target5);
						break;
					}
					// This is the outer screen's create, so the plate is filled only now; finish
					// is set afterwards so the next logic() call drops the waiting view.
					create(task);
					finish = true;
					gdis.close();
				}
				catch (Exception e)
				{
					// On a read failure the player sees an error message and the screen is
					// removed.
					e.printStackTrace();
					MessageBox.getInstance().sendMessage("任务信息异常");
					exit();
				}
				// Runs after success and failure alike, unregistering the handler by its key.
				GameManage.net.removeReply(getKey());
			}
		}
	}

	/**
	 * Handles the mode 1 answer; the lock taken in transfer() is released first, so every outcome
	 * unlocks the screen.
	 */
	private class TranferReply implements NetReply
	{
		private String key;
		private byte[] index;
		public TranferReply(String key, byte[] index)
		{
			this.key = key;
			this.index = index;
		}

		public String getKey()
		{
			return String.valueOf(88);
		}

		public void readData(ByteArrayInputStream bais)
		{
			Config.UnlockScreen();
			try
			{
				GameDataInputStream gdis = new GameDataInputStream(bais);
				// The leading mode byte is skipped.
				gdis.readByte();
				byte response = gdis.readByte();
				// 0:成功传送 1:信息异常 2:该任务无法传送 3:时空水晶
				switch (response)
				{
				case 0:
					exit();
					break;
				case 1:
					MessageBox.getInstance().sendMessage("任务信息错误");				
					break;
				case 2:
					MessageBox.getInstance().sendMessage("该任务无法传送");
					break;
				case 3:
					Config.MessageGotoMall("时空水晶");
					break;
				}
				gdis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Unregisters this exact handler object rather than by key.
			GameManage.net.removeReply(this);
		}
	}

	/**
	 * Sends the mode 1 request that performs the transfer: mode byte 1, the task key, then each
	 * index byte, e.g. key "5_0" with index {1, 2} writes 1, "5_0", 1, 2. The screen stays locked
	 * until TranferReply answers.
	 */
	private void transfer(String key, byte[] index)
	{
		Config.lockScreen();
		try
		{
			GameManage.net.addReply(new TranferReply(key, index));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream gdos = new GameDataOutputStream(baos);
			gdos.writeByte(1);
			gdos.writeUTF(key);
			for (int i = 0; i < index.length; i++)
				gdos.writeByte(index[i]);
			byte[] bytes = baos.toByteArray();
			baos.close();
			gdos.close();
			GameManage.net.sendData((byte) 88, bytes);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g)
	{
		// While waiting for details only the waiting view is drawn.
		if (later != null)
			later.paint(g);
		else
		{
			plate.position(x, y, anchor);
			plate.paint(g);
			if (transferBtn != null)
			{
				if (transferList != null)
				{
					// The list hangs centred 8 pixels below the transfer button.
					transferList.position(transferBtn.getMiddleX(),
							transferBtn.getBottom() + 8, Graphics.TOP
									| Graphics.HCENTER);
					transferList.paint(g);
				}
			}
			// Tutorial hooks, checked on every paint while active: step 4 advances on this screen
			// alone, step 5 only once the transfer list is open for task "1_0".
			if(NewHandManage.canStart() && NewHandManage.hasActive((byte) 0))
			{
				switch(TaskBlockManage.screen)
				{
				case 4:
					TaskBlockManage.next(new NewHandEventScreen4(this));
					break;
				case 5:
					if(transferList != null && task != null)
					{
						if(task.getKey().equals("1_0"))
							TaskBlockManage.next(new NewHandEventScreen5(this));
					}
					break;
				}
			}
		}
		// logic runs after drawing, so a finished request still shows one last waiting frame.
		logic();
	}

	private void logic()
	{
		// 简化信息
		if (later != null && data != null && data.finish)
			later = null;
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		if (later != null)
			return;
		// An open list takes the press; a press outside it closes the list and is not passed on to
		// the plate.
		if (transferList != null)
		{
			if (transferList.collideWish(x, y))
				transferList.pointerPressed(x, y);
			else
			{
				transferList.clear();
				transferList = null;
			}
		}
		else if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		if (later != null)
			return;
		// Releases reach both the list and the plate, unlike presses.
		if (transferList != null)
			transferList.pointerReleased(x, y);
		plate.pointerReleased(x, y);
	}

	@Override
	public void pointerDragged(int x, int y)
	{
		if (later != null)
			return;
		// Drags go only to the plate; the list gets no drag events.
		plate.pointerDragged(x, y);
	}

	/**
	 * Clears the plate, sends a bare -13 packet, then runs the linked-mode callback; an
	 * IOException on send is printed and the callback still runs.
	 */
	@Override
	public void end()
	{
		if (plate != null)
			plate.clear();
		try
		{
			GameManage.net.sendData((byte) -13);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (event != null)
			event.action();
	}

	private void exit()
	{
		GameManage.remove(this);
	}

	private class ExitEvent implements EventConnect
	{
		public void action()
		{
			exit();
		}
	}

	/**
	 * Linked-mode transfer: sends mode 3 with the task key under code 82, with no destination list
	 * or confirmation, and keeps the screen locked until MissionListReply runs.
	 */
	private class TransferBtn2 extends GlassButton
	{
		@Override
		public Image getWordImage()
		{
			return getImage("word_transfer.png", 7);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			try
			{
				GameManage.net.addReply(new MissionListReply());
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(3);
				gdos.writeUTF(task.getKey());
				ss.send((byte) 82);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class MissionListReply implements NetReply
		{

			public String getKey()
			{
				return String.valueOf(82);
			}

			public void readData(ByteArrayInputStream bais)
			{
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					byte type = gdis.readByte();
					// Only mode 3 answers are acted on; others are still read and the screen still
					// unlocks.
					if (type == 3)
					{
						byte response = gdis.readByte();
						// 0:成功 1:信息异常 2:无法传送 3:时空水晶
						switch (response)
						{
						case 0:
							exit();
							break;
						case 1:
							MessageBox.getInstance().sendMessage(
									"任务信息错误");
							break;
						case 2:
							MessageBox.getInstance().sendMessage(
									"该任务无法传送");
							break;
						case 3:
							Config.MessageGotoMall("时空水晶");
							break;
						}
					}
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Unlocking sits after the catch so it runs even when parsing fails.
				Config.UnlockScreen();
			}
		}
	}

	private class GiveupBtn extends GlassButton
	{
		private Task task;
		public GiveupBtn(Task task)
		{
			this.task = task;
		}

		@Override
		public Image getWordImage()
		{
			return getImage("word_giveup.png", 7);
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Give-up opens a confirmation module over this screen; nothing is sent until confirm.
			GameManage.loadModule(new AskModule(task.getName()));
		}

		private class AskModule extends engineModule.Module
		{
			private AskScreen ask;

			public AskModule(String taskName)
			{
				StringBuffer buffer = new StringBuffer();
				buffer.append("放弃任务");
				buffer.append("¤00ffff").append(taskName);
				buffer.append("¤ffffff，确定这样做吗？");
				ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1,
						GameCanvas.height >> 1, Graphics.HCENTER
								| Graphics.VCENTER)
				{
					@Override
					public void confirm()
					{
						// The dialog is removed before the request, so it is gone whether or not
						// sending succeeds. Only the key is sent, under -106, whose unsigned value
						// 150 is RemoveTaskReply's key.
						GameManage.remove(AskModule.this);
						try
						{
							Config.lockScreen();
							GameManage.net.addReply(new RemoveTaskReply());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							GameDataOutputStream gdos = new GameDataOutputStream(
									baos);
							gdos.writeUTF(task.getKey());
							byte[] bytes = baos.toByteArray();
							baos.close();
							gdos.close();
							GameManage.net.sendData((byte) -106, bytes);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void cancel()
					{
						GameManage.remove(AskModule.this);
					}
				};
			}

			@Override
			public void paint(Graphics g)
			{
				ask.paint(g);
			}

			@Override
			public void pointerPressed(int x, int y)
			{
				if (ask.collideWish(x, y))
					ask.pointerPressed(x, y);
			}

			@Override
			public void pointerReleased(int x, int y)
			{
				ask.pointerReleased(x, y);
			}
		}

		private class RemoveTaskReply implements NetReply
		{

			public String getKey()
			{
				return String.valueOf(150);
			}

			public void readData(ByteArrayInputStream bais)
			{
				Config.UnlockScreen();
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					// Only 0 counts as success: the screen exits, the task leaves tracing and the
					// role's task state refreshes; any other value shows a failure message.
					byte response = gdis.readByte();
					if (response != 0)
						MessageBox.getInstance().sendMessage("删除任务失败");
					else
					{
						exit();
						TraceTaskManage.remove(task.getKey());
						RoleManage.taskRefresh();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				GameManage.net.removeReply(getKey());
			}
		}
	}

	private class TransferBtn extends GlassButton
	{
		private Task task;

		public TransferBtn(Task task)
		{
			this.task = task;
		}

		@Override
		public Image getWordImage()
		{
			return getImage("word_transfer.png", 7);
		}

		/**
		 * Builds the destination list: the end NPC first with index {0}, then, except for mission
		 * type 4, one entry per target. Type 3 targets get {1, i}, others {i + 1}; e.g. a type 3
		 * task with two targets gives {0}, {1, 0}, {1, 1}, and a type 1 task with one gives {0},
		 * {1}.
		 */
		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			if (task != null)
			{
				transferList = new TransferList();
				transferList.add(new TransferComponent("交付人："
						+ task.getEndnpc(), task.getKey(), new byte[] { 0 }));
				if (task.getMissontype() != 4)
				{
					for (byte i = 0; i < task.target.size(); i++)
					{
						byte bindex[] = null;
						if (task.getMissontype() == 3)
							bindex = new byte[] { 1, i };
						else
							bindex = new byte[] { (byte) (i + 1) };
						TaskTarget target = (TaskTarget) task.target
								.elementAt(i);
						transferList.add(new TransferComponent(target.getName(),
								task.getKey(), bindex));
					}
				}
			}
		}
	}

	/**
	 * Confirmation shown when the query reports a non-zero cost; confirm sends the transfer and
	 * then closes itself.
	 */
	private class RequestModule extends engineModule.Module
	{
		private String key;
		private byte[] index;
		private AskScreen ask;

		public RequestModule(String key, byte[] index)
		{
			this.key = key;
			this.index = index;
			ask = new AskScreen("消耗¤ffffff『¤ba55d8时空水晶¤ffffff』"
					+ "进行传送（特权用户不消耗）$确定这样做吗？", GameCanvas.width >> 1,
					GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
			{
				@Override
				public void confirm()
				{
					transfer(RequestModule.this.key, RequestModule.this.index);
					GameManage.remove(RequestModule.this);
				}

				@Override
				public void cancel()
				{
					GameManage.remove(RequestModule.this);
				}
			};
		}

		@Override
		public void paint(Graphics g)
		{
			ask.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (ask.collideWish(x, y))
				ask.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			ask.pointerReleased(x, y);
		}
	}

	/**
	 * Confirmation for a free transfer that names the destination; confirm closes itself before
	 * sending.
	 */
	private class QAskModule extends engineModule.Module
	{
		private String key;
		private byte[] index;
		private AskScreen ask;

		public QAskModule(String name, String key, byte[] index)
		{
			this.key = key;
			this.index = index;
			StringBuffer buffer = new StringBuffer();
			buffer.append("传送至『");
			buffer.append("¤00ffff").append(name);
			buffer.append("¤ffffff』，确定这样做吗？");
			ask = new AskScreen(buffer.toString(), GameCanvas.width >> 1,
					GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER)
			{
				@Override
				public void confirm()
				{
					GameManage.remove(QAskModule.this);
					transfer(QAskModule.this.key, QAskModule.this.index);
				}

				@Override
				public void cancel()
				{
					GameManage.remove(QAskModule.this);
				}
			};
		}

		@Override
		public void paint(Graphics g)
		{
			ask.paint(g);
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			if (ask.collideWish(x, y))
				ask.pointerPressed(x, y);
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			ask.pointerReleased(x, y);
		}
	}

	/**
	 * One destination in the list; key and index are written unchanged into both the query and the
	 * transfer packets.
	 */
	private class TransferComponent extends BlackButton
	{
		public String key;
		public byte[] index;

		public TransferComponent(String text, String key, byte[] index)
		{
			setContext(text);
			this.key = key;
			this.index = index;
		}

		@Override
		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// Task "1_0" skips the query and the confirmation and transfers at once.
			if (key.equals("1_0"))
				transfer(key, index);
			else
			{
				// Otherwise sends the mode 0 query, laid out like transfer(); the entry's text
				// goes to the reply so the confirmation can name the destination.
				Config.lockScreen();
				try
				{
					GameManage.net.addReply(new TranferAskReply(getContext(),
							key, index));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					GameDataOutputStream gdos = new GameDataOutputStream(baos);
					gdos.writeByte(0);
					gdos.writeUTF(key);
					for (int i = 0; i < index.length; i++)
						gdos.writeByte(index[i]);
					byte[] bytes = baos.toByteArray();
					baos.close();
					gdos.close();
					GameManage.net.sendData((byte) 88, bytes);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		private class TranferAskReply implements NetReply
		{
			private String name;
			private String key;
			private byte[] index;

			public TranferAskReply(String name, String key, byte[] index)
			{
				this.name = name;
				this.key = key;
				this.index = index;
			}

			public String getKey()
			{
				return String.valueOf(88);
			}

			public void readData(ByteArrayInputStream bais)
			{
				Config.UnlockScreen();
				// The screen is unlocked and the handler unregistered before parsing, so a
				// malformed reply leaves neither behind.
				GameManage.net.removeReply(this);
				try
				{
					GameDataInputStream gdis = new GameDataInputStream(bais);
					gdis.readByte();
					byte response = gdis.readByte();
					// 0:可传送 1:信息异常 2:该任务无法传送
					switch (response)
					{
					case 0:
						// 为0时直接确认传送，否则提示消耗时空水晶
						int cost = gdis.readInt();
						if (cost == 0)
							GameManage.loadModule(new QAskModule(name, key,
									index));
						else
							GameManage.loadModule(new RequestModule(key,
									index));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("任务信息错误");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("该任务无法传送");
						break;
					}
					gdis.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Vertical list of TransferComponents, 216 wide, whose height grows by DES (42) per added
	 * entry, e.g. three entries make it 126 tall.
	 */
	public class TransferList extends JObject
	{
		private final byte DES = 42;
		private TransferComponent selected;
		public Vector v;
		private boolean once;

		public TransferList()
		{
			initialization(x, y, 216, 0, anchor);
			v = new Vector();
		}

		public void add(TransferComponent component)
		{
			v.addElement(component);
			h += DES;
		}

		public TransferComponent lastElement()
		{
			if (v.isEmpty())
				return null;
			return (TransferComponent) v.lastElement();
		}

		/**
		 * Top of an entry's slot: list top plus 42 per position before it; 0 if the object is not
		 * in the list.
		 */
		public int getEndY(JObject obj)
		{
			int index = v.indexOf(obj);
			if (index == -1)
				return 0;
			else
				return getTop() + index * DES;
		}

		@Override
		public void paint(Graphics g)
		{
			int i, size;
			// On the first paint every entry is placed at the list top, giving Tool.wave the same
			// starting top for each entry.
			if (!once)
			{
				once = true;
				if (!v.isEmpty())
				{
					int size2 = v.size();
					for (i = 0; i < size2; i++)
					{
						((TransferComponent) v.elementAt(i)).position(
								getMiddleX(), getTop(), Graphics.TOP
										| Graphics.HCENTER);
					}
				}
			}
			for (i = 0, size = v.size(); i < size; i++)
			{
				TransferComponent component = (TransferComponent) v
						.elementAt(i);
				// Each frame's y comes from Tool.wave given the slot top (list top + i * 42) and
				// the entry's current top, so each frame's position feeds the next.
				component.position(
						getMiddleX(),
						Tool.wave(getTop() + i * DES, component.getTop(), 1),
						Graphics.TOP | Graphics.HCENTER);
				component.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y)
		{
			TransferComponent component = null;
			// The first entry hit is pushed and remembered; a miss leaves the earlier selection in
			// place.
			for (int i = 0; i < v.size(); i++)
			{
				component = (TransferComponent) v.elementAt(i);
				if (component.collideWish(x, y))
				{
					component.push(true);
					selected = component;
					break;
				}
			}
		}

		@Override
		public void pointerReleased(int x, int y)
		{
			if (selected != null)
			{
				// The action fires only if the entry is still pushed and the release lands on it;
				// it is unpushed either way.
				if (selected.ispush())
				{
					if (selected.collideWish(x, y))
						selected.action();
				}
				selected.push(false);
			}
		}

		@Override
		protected void released()
		{
			// Clears every entry when the list itself is released.
			for (int i = 0, size = v.size(); i < size; i++)
			{
				TransferComponent component = (TransferComponent) v
						.elementAt(i);
				component.clear();
			}
		}
	}
}
