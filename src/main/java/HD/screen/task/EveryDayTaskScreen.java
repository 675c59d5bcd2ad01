/*
 * Opens the detail view for a traced daily task by asking the server for its full definition, then
 * handing off to the task screen. The constructor builds a waiting box and an inner Data object
 * that registers a reply handler and sends the request at once. The handler parses the answer into
 * a Task and raises a shared finish flag. Each run() call polls that flag, and on the first pass
 * after it is set the screen removes itself and loads a TaskScreen for the parsed task.
 */
package HD.screen.task;

import HD.data.instance.Task;
import HD.data.instance.TaskTarget;
import HD.data.prop.Prop;
import HD.messagebox.Later;
import HD.ui.tracetask.TraceTask;

import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class EveryDayTaskScreen extends Module {

	private Later later;

	private Data data;

	/**
	 * The network request goes out during construction, so the answer can arrive before the first
	 * run() call.
	 */
	public EveryDayTaskScreen(TraceTask traseTask) {
		later = new Later();
		data = new Data(traseTask);
	}

	@Override
	public void paint(Graphics g) {
		later.paint(g);
	}

	@Override
	public void run() {
		// Setting later to null makes this hand-off happen once even if run() is called again
		// before removal takes effect.
		if (later != null && data.finish) {
			later = null;
			event(data.task);
		}
	}

	private void event(Task task) {
		GameManage.remove(EveryDayTaskScreen.this);
		GameManage.loadModule(new TaskScreen(task, 0));
	}

	private class Data {

		public boolean finish;

		public Task task;

		/**
		 * Only the key and a running state are known locally; running state is 3 when the traced
		 * task reports finished, otherwise 0, and every other field is filled by the reply.
		 */
		public Data(TraceTask traceTask) {
			task = new Task();
			task.setKey(traceTask.getKey());
			task.setRunningState((byte) (traceTask.finish() ? 3 : 0));
			try {
				// The handler is registered before the request is sent so it is already in place
				// when the answer is dispatched.
				GameManage.net.addReply(new TaskDetailReply());
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				GameDataOutputStream gamedataoutputstream = new GameDataOutputStream(bytearrayoutputstream);
				// The payload is a sub-command byte of 2 followed by the task key as a UTF string.
				gamedataoutputstream.writeByte(2);
				gamedataoutputstream.writeUTF(traceTask.getKey());
				byte[] b = bytearrayoutputstream.toByteArray();
				// As an unsigned byte -119 is 137, the same value the reply handler returns from
				// getKey.
				GameManage.net.sendData((byte) -119, b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private class TaskDetailReply implements NetReply {

			@Override
			public String getKey() {
				// Replies are matched by this string key, which equals the unsigned value of the
				// command byte sent in the constructor.
				return String.valueOf(137);
			}

			@Override
			public void readData(ByteArrayInputStream arrayinputstream) {
				try {
					// Fields are read strictly in wire order, so any change to the server layout
					// must be mirrored here field by field.
					GameDataInputStream gamedatainputstream = new GameDataInputStream(arrayinputstream);
					//任务类型
					task.setType(gamedatainputstream.readByte());
					//当前任务子类型
					task.setMissontype(gamedatainputstream.readByte());
					//任务ID号
					task.setId(gamedatainputstream.readInt());
					//任务名称
					task.setName(gamedatainputstream.readUTF());
					//任务描述
					task.setIntroduction(gamedatainputstream.readUTF());
					//起始NPC
					task.setStartnpc(gamedatainputstream.readUTF());
					//结束NPC
					task.setEndnpc(gamedatainputstream.readUTF());
					//任务等级
					task.setNeedlevel(gamedatainputstream.readByte());
					//是否可重复
					task.setRepeat(gamedatainputstream.readBoolean());
					//是否可放弃
					task.setGiveup(gamedatainputstream.readBoolean());
					//任务经验
					task.setExp(gamedatainputstream.readInt());
					//任务金币
					task.setMoney(gamedatainputstream.readInt());
					//任务结石
					task.setGem(gamedatainputstream.readInt());
					//任务声望
					task.setPrestige(gamedatainputstream.readInt());
					//任务称号
					task.setTitle(gamedatainputstream.readUTF());
					//任务道具选择奖励
					byte length = gamedatainputstream.readByte();
					// The count is a signed byte; a negative value makes the array allocation
					// throw, which the catch below absorbs, leaving finish false.
					task.selectiveReward = new Prop[length];
					for (byte i = 0; i < task.selectiveReward.length; i++) {
						Prop prop = new Prop();
						//道具编号
						prop.setCode(gamedatainputstream.readInt());
						//道具类型
						prop.setType(gamedatainputstream.readByte());
						//道具名称
						prop.setName(gamedatainputstream.readUTF());
						//道具图标编号
						prop.setIconCode(gamedatainputstream.readInt());
						//阶数
						prop.setGrade(gamedatainputstream.readByte());
						//堆叠数
						prop.setAmounts(gamedatainputstream.readByte() & 0xff);
						//重铸等级
						prop.setLevel(gamedatainputstream.readByte() & 0xff);
						// Each prop is built after all its fields are set; stack count and level
						// were masked to 0–255, so a raw byte of -1 becomes 255.
						prop.create();

						task.selectiveReward[i] = prop;
					}
					//任务固定奖励
					length = gamedatainputstream.readByte();
					// Fixed rewards use exactly the same per-prop layout as the selectable rewards
					// above.
					task.fixedReward = new Prop[length];
					for (byte i = 0; i < task.fixedReward.length; i++) {
						Prop prop = new Prop();
						//道具编号
						prop.setCode(gamedatainputstream.readInt());
						//道具类型
						prop.setType(gamedatainputstream.readByte());
						//道具名称
						prop.setName(gamedatainputstream.readUTF());
						//道具图标编号
						prop.setIconCode(gamedatainputstream.readInt());
						//阶数
						prop.setGrade(gamedatainputstream.readByte());
						//堆叠数
						prop.setAmounts(gamedatainputstream.readByte() & 0xff);
						//重铸等级
						prop.setLevel(gamedatainputstream.readByte() & 0xff);
						prop.create();

						task.fixedReward[i] = prop;
					}

					// What follows the rewards depends on the subtype; an unlisted subtype reads
					// nothing more and yields a task with no targets.
					byte taskType = task.getMissontype();
					switch (taskType) {
					// A single target with limit 1; the trailing boolean marks it complete by
					// raising the amount to the limit.
					case 1:
						TaskTarget target = new TaskTarget();
						target.setName(gamedatainputstream.readUTF());
						target.setTransfer(true);
						target.setLimit(1);
						if (gamedatainputstream.readBoolean()) {
							target.setAmount(target.getLimit());
						}
						task.target.addElement(target);
						break;
					// Same shape as subtype 1, but the amount is set explicitly to 0 when the
					// boolean is false.
					case 2:
						TaskTarget npcTarget = new TaskTarget();
						npcTarget.setName(gamedatainputstream.readUTF());
						npcTarget.setLimit(1);
						npcTarget.setAmount(gamedatainputstream.readBoolean() ? npcTarget.getLimit() : 0);
						npcTarget.setTransfer(true);
						task.target.addElement(npcTarget);
						break;
					// A counted list whose names join two strings; limit and amount are unsigned
					// bytes, so each stays within 0–255.
					case 3:
						byte size = gamedatainputstream.readByte();
						for (byte j = 0; j < size; j++) {
							TaskTarget t = new TaskTarget();
							t.setName(gamedatainputstream.readUTF() + gamedatainputstream.readUTF());
							t.setLimit(gamedatainputstream.readByte() & 0xff);
							t.setAmount(gamedatainputstream.readByte() & 0xff);
							t.setTransfer(true);
							task.target.addElement(t);
						}
						break;
					// Each entry carries an int that is read and discarded to keep the stream
					// aligned; unlike the other cases, transfer is not set here.
					case 4:
						byte targetSize = gamedatainputstream.readByte();
						for (byte k = 0; k < targetSize; k++) {
							TaskTarget t = new TaskTarget();
							t.setName(gamedatainputstream.readUTF());
							gamedatainputstream.readInt();
							t.setLimit(gamedatainputstream.readInt());
							t.setAmount(gamedatainputstream.readInt());
							task.target.addElement(t);
						}
						break;
					// Amount is read before limit, and a true flag then overrides the amount with
					// the limit.
					case 5:
						TaskTarget levelTarget = new TaskTarget();
						levelTarget.setName(gamedatainputstream.readUTF());
						levelTarget.setAmount(gamedatainputstream.readByte() & 0xff);
						levelTarget.setLimit(gamedatainputstream.readByte() & 0xff);
						if (gamedatainputstream.readBoolean()) {
							levelTarget.setAmount(levelTarget.getLimit());
						}
						task.target.addElement(levelTarget);
						break;
					}
					// The flag is raised only after the whole message parsed without error, which
					// is the signal run() waits for.
					finish = true;
					gamedatainputstream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The handler is unregistered whether or not parsing succeeded.
				GameManage.net.removeReply(getKey());
			}

		}

	}
}
