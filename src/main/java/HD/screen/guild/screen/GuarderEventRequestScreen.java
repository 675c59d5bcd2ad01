/*
 * Shows a confirmation dialog for one guild guarder action (add, recover or remove), chosen by the
 * type code given to the constructor. The constructor builds a coloured prompt and three glass
 * buttons, and registers a reply handler for message key 0xe8. The detail and confirm buttons
 * close the dialog, lock the screen and send a 0xe8 packet: a sub-action byte (1 add, 2 recover, 4
 * details, 5 remove), then the code and the guarder's code. The reply handler unlocks the screen,
 * reads the sub-action and state bytes, then shows a message, fires the optional event or opens
 * the mercenary info screen.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Skill;
import HD.messagebox.MessageBox;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.guild.Guarder;
import HD.screen.guild.GuarderBlock;
import HD.screen.newtype.MercenaryInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuarderEventRequestScreen extends engineModule.Module
{
	/**
	 * Dialog type codes for the constructor's type argument; they choose the prompt text, what the
	 * detail button does and which sub-action byte the confirm button sends.
	 */
	public static final byte ADD = 0x00;

	public static final byte RECOVER = 0x01;

	public static final byte REMOVE = 0x02;

	private EventConnect event;

	/**
	 * Horizontal distance in pixels between neighbouring button centres.
	 */
	private final int DES = 96;

	/**
	 * Written as the first int after the sub-action byte in every request, before the guarder's
	 * code.
	 */
	private int code;

	private Guarder guarder;

	private int type;

	private GuarderBlock rect;

	private Background background;

	private JButton[] btn;
	 
	private CString message;

	private RgbObject bg;

	/**
	 * The prompt uses ¤ colour markers: the job colour goes before the name and FFFFFF switches
	 * back to white after it. A type outside ADD, RECOVER and REMOVE leaves the prompt empty. The
	 * reply handler is registered here, so it is already in place before any button can send a
	 * request.
	 */
	public GuarderEventRequestScreen(int code, Guarder guarder, int type)
	{
		this.code = code;
		this.guarder = guarder;
		this.type = type;
		this.rect = new GuarderBlock();
		this.rect.add(guarder);
		background = new Background(168);
		btn = new JButton[3];
		btn[0] = new DetailedButton();
		btn[1] = new ConfirmButton();
		btn[2] = new CancelButton();
		StringBuffer buffer = new StringBuffer();
		switch (type)
		{
		case ADD:
			buffer.append("派遣");
			buffer.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			buffer.append("¤FFFFFF守卫此处，确定这样做吗？");
			break;
		case RECOVER:
			buffer.append("将");
			buffer.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			buffer.append("¤FFFFFF撤离此处，确定这样做吗？");
			break;
		case REMOVE:
			buffer.append("将");
			buffer.append("¤" + JobData.getJobColor(guarder.getJob()) + guarder.getName());
			buffer.append("¤FFFFFF移出守卫队列，确定这样做吗？");
			break;
		}
		// The text wraps at 14/16 of the dialog width, which leaves a 1/16 margin on each side;
		// paint uses the same margin through width >> 4.
		message  = new CString(Config.FONT_22, buffer.toString(), background.getWidth() * 14 / 16, 4);
		message.setInsideColor(0xFFFFFF);
		// The translucent backing panel is 24 px taller than the wrapped text, which gives room
		// for the 8 px offset used when the text is drawn.
		bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xE5000000);
		GameManage.net.addReply(new GuarderFucntionReply());
	}

	public void setEvent(EventConnect event)
	{
		this.event = event;
	}

	@Override
	public void paint(Graphics g)
	{
		// Layout is worked out again on every frame, with the dialog centred on the canvas, so
		// later changes to the canvas size are followed.
		background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		background.paint(g);
		for (int i = 0; i < btn.length; i++)
		{
			// The row of buttons is centred on the dialog's middle. With 3 buttons and DES 96:
			// -(288 >> 1) + 48 = -96, so the centres sit at -96, 0 and +96 from the middle, 8 px
			// above the bottom edge.
			btn[i].position(background.getMiddleX() - (btn.length * DES >> 1) + (DES >> 1) + i
					* DES, background.getBottom() - 8, 33);
			btn[i].paint(g);
		}
		// The panel is centred on getOrigin, the vertical midpoint of the space above the buttons.
		bg.position(background.getMiddleX(), getOrigin(), 3);
		bg.paint(g);
		message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, 6);
		message.paint(g);
	}

	@Override
	public void pointerPressed(int x, int y)
	{
		// Only the first button under the pointer is shown as pushed.
		for (int i = 0; i < btn.length; i++)
		{
			if (btn[i].collideWish(x, y))
			{
				btn[i].push(true);
				break;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y)
	{
		// Any button under the release point runs its action, and every button is then set back to
		// unpushed, so releasing away from all buttons does nothing.
		for (int i = 0; i < btn.length; i++)
		{
			if (btn[i].collideWish(x, y))
			{
				btn[i].action();
			}
			btn[i].push(false);
		}
	}

	@Override
	public void end()
	{
		// Each resource is checked for null before it is cleared.
		if (background != null)
		{
			background.clear();
		}
		if(bg != null) 
		{
			bg.clear();
		}
		if (btn != null)
		{
			for (int i = 0; i < btn.length; i++)
			{
				btn[i].clear();
			}
		}
	}

	private void exit()
	{
		// Removes this dialog from the module stack; the buttons call this before they send, so
		// the dialog is already gone when the reply comes.
		GameManage.remove(this);
	}
	
	public int getOrigin()
	{
		// Subtraction binds tighter than >>. Example: top 100 and button top 300 give 100 + (200
		// >> 1) = 200.
		return background.getTop() + (btn[0].getTop() - background.getTop() >> 1);
	}

	/**
	 * For ADD the detail view opens at once with the local guarder. For RECOVER and REMOVE the
	 * full record is requested with sub-action 4, and the view is opened by the reply handler.
	 */
	private class DetailedButton extends GlassButton
	{
		public Image getWordImage()
		{
			return getImage("word_detailed.png", 7);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			exit();
			switch (type)
			{
			case ADD:
				GameManage.loadModule(new MercenaryInfoScreen(guarder));
				break;
			case RECOVER:
			case REMOVE:
				// The screen stays locked until readData unlocks it when the reply arrives.
				Config.lockScreen();
				try
				{
					// Payload layout: byte 4, int code, int guarder code.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					GameDataOutputStream o = new GameDataOutputStream(out);
					o.writeByte(4);
					o.writeInt(code);
					o.writeInt(guarder.getCode());
					byte[]outBuf = out.toByteArray();
					out.close();
					o.close();
					GameManage.net.sendData((byte)0xe8, outBuf);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * The dialog is closed before the request is sent. If the type matches no case, the only bytes
	 * sent are those already written, which is none.
	 */
	private class ConfirmButton extends GlassButton
	{
		public Image getWordImage()
		{
			return getImage("word_confirm.png", 7);
		}

		public void action()
		{
			exit();
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			Config.lockScreen();
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream o = new GameDataOutputStream(out);
				// Sub-action bytes 1, 2 and 5 must match the cases handled in readData.
				switch (type)
				{
				case ADD:
					o.writeByte(1);
					o.writeInt(code);
					o.writeInt(guarder.getCode());
					break;
				case RECOVER:
					o.writeByte(2);
					o.writeInt(code);
					o.writeInt(guarder.getCode());
					break;
				case REMOVE:
					o.writeByte(5);
					o.writeInt(code);
					o.writeInt(guarder.getCode());
					break;
				}
				byte[] outBuf = out.toByteArray();
				o.close();
				out.close();
				GameManage.net.sendData((byte) 0xe8, outBuf);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private class CancelButton extends GlassButton
	{
		public Image getWordImage()
		{
			return getImage("word_cancel.png", 7);
		}

		public void action()
		{
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			exit();
		}
	}

	/**
	 * Handles every reply that arrives under key 0xe8 while it is registered.
	 */
	private class GuarderFucntionReply implements NetReply
	{
		public String getKey()
		{
			return String.valueOf(0xe8);
		}

		public void readData(ByteArrayInputStream input)
		{
			// The screen is unlocked before parsing, so a parse exception cannot leave it locked.
			Config.UnlockScreen();
			try
			{
				GameDataInputStream i = new GameDataInputStream(input);
				// Every reply starts with the sub-action byte and a state byte; state 0 means
				// success.
				byte type = i.readByte();
				byte state = i.readByte();
				switch (type)
				{
				case 1: //添加
					switch (state)
					{
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("添加成功");
						// The event is optional and is set through setEvent; it runs only after a
						// successful add, recover or remove, so the caller can refresh.
						if(event != null) 
						{
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("佣兵键值错误");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("公会佣兵仓库已达上限");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有公会");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					default:
						MessageBox.getInstance().sendMessage("添加守卫失败");
						break;
					}
					break;
				case 2: //回收
					switch (state)
					{
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("撤离成功");
						if (event != null)
						{
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您的佣兵已经满了，请扩充您的佣兵队列！");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 7:
						MessageBox.getInstance().sendMessage("这个佣兵不属于你");
						break;
					case 8:
						MessageBox.getInstance().sendMessage("此区域没有公会领地");
						break;
					case 9:
						MessageBox.getInstance().sendMessage("回收佣兵失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("回收佣兵发生未知错误");
					}
					break;
				case 4:
					switch (state)
					{
					case 0:
						// Fields are read in a fixed order that must match the sender exactly; a
						// single extra or missing read shifts every field after it.
						Guarder guarder = new Guarder();
						guarder.setCode(i.readInt());
						guarder.setMaster(i.readUTF());
						guarder.setTeamName(i.readUTF());
						guarder.setRebornTime(i.readLong());
						guarder.setId(i.readInt());
						// The boss flag is set for ids from 10000 up to, but not including, 15000.
						guarder.boss(guarder.getId() >= 10000 && guarder.getId() < 15000);
						guarder.setName(i.readUTF());
						// The count arrives as a signed byte, so up to 127 action ints follow.
						int[] actionData = new int[i.readByte()];
						for (int j = 0; j < actionData.length; j++)
						{
							actionData[j] = i.readInt();
						}
						guarder.setActionData(actionData);
						guarder.setStr(i.readShort());
						guarder.setCon(i.readShort());
						guarder.setSpi(i.readShort());
						guarder.setWis(i.readShort());
						guarder.setAgi(i.readShort());
						guarder.setLuk(i.readShort());
						guarder.setConstellation(i.readUTF());
						guarder.setJob(JobData.getJobType(i.readUTF()));
						guarder.setType(i.readByte());
						guarder.setLevel(i.readByte());
						guarder.setExp(i.readInt());
						guarder.setNextexp(i.readInt());
						guarder.setHp(i.readShort());
						guarder.setMaxhp(i.readShort());
						guarder.setMp(i.readShort());
						guarder.setMaxmp(i.readShort());
						guarder.setAtk(i.readShort());
						guarder.setDef(i.readShort());
						guarder.setMag(i.readShort());
						guarder.setInv(i.readShort());
						guarder.setHit(i.readShort());
						guarder.setAvo(i.readShort());
						guarder.setRat(i.readShort());
						// These values arrive as ints but are kept as shorts, so only the low 16
						// bits are kept.
						guarder.setLoa((short)i.readInt());
						guarder.setPar((short)i.readInt());
						guarder.setCtk((short)i.readInt());
						guarder.setSwi((short)i.readInt());
						guarder.setFoc((short)i.readInt());
						guarder.setMed((short)i.readInt());
						guarder.setSna((short)i.readInt());
						guarder.setCom((short)i.readInt());
						guarder.setEve((short)i.readInt());
						// The skill count is also a signed byte; a negative value skips the loop.
						int size = i.readByte();
						for (int j = 0; j < size; j++)
						{
							Skill skill = new Skill();
							skill.setId(i.readShort());
							skill.setName(i.readUTF());
							skill.setLevel(i.readByte());
							skill.setIcon(i.readShort());
							skill.setType(i.readByte());
							// Study level is not part of the payload and is fixed at 1.
							skill.setStudyLevel((short)1);
							guarder.addSkill(skill);
						}
						guarder.setGrowthStr(i.readShort());
						guarder.setGrowthCon(i.readShort());
						guarder.setGrowthSpi(i.readShort());
						guarder.setGrowthWis(i.readShort());
						guarder.setGrowthAgi(i.readShort());
						guarder.setGrowthLuk(i.readShort());
						guarder.setLoyalty(i.readByte());
						guarder.setWater(i.readInt());
						guarder.setFire(i.readInt());
						guarder.setWind(i.readInt());
						guarder.setSoil(i.readInt());
						// Opens the info view with the freshly parsed guarder; this local variable
						// hides the dialog's own guarder field.
						GameManage.loadModule(new MercenaryInfoScreen(guarder));
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("佣兵对象不存在");
						break;
					default:
						MessageBox.getInstance().sendMessage("查看守卫信息发生未知错误");
						break;
					}
					break;
				case 5: //移除
					switch(state) 
					{
					case 0:
						OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
						MessageBox.getInstance().sendMessage("移出守卫成功");
						if(event != null) 
						{
							event.action();
						}
						break;
					case 1:
						MessageBox.getInstance().sendMessage("没有公会建筑");
						break;
					case 2:
						MessageBox.getInstance().sendMessage("建筑物没有该功能");
						break;
					case 3:
						MessageBox.getInstance().sendMessage("不是自己公会的建筑");
						break;
					case 4:
						MessageBox.getInstance().sendMessage("您还没有公会");
						break;
					case 5:
						MessageBox.getInstance().sendMessage("没有可回收的佣兵");
						break;
					case 6:
						MessageBox.getInstance().sendMessage("您的权限不足");
						break;
					// State 7 has no case here and falls to the default message.
					case 8:
						MessageBox.getInstance().sendMessage("移除守卫失败");
						break;
					default:
						MessageBox.getInstance().sendMessage("移除守卫发生未知错误");
						break;
					}
					break;
				}
				// The stream is closed only on the normal path; an exception goes straight to the
				// catch and is printed.
				i.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
