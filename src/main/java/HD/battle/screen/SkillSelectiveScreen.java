/*
 * Shows the list of skills the player can pick for the current battle turn, opened from either a
 * magic lab or a stunk lab. createRes puts up a waiting Later and builds Data, which registers a
 * reply handler and sends request 42. The reply parses two skill lists, merges entries that share
 * an id, and reads the weight and meditation values used for MP cost. It then calls create, which
 * filters skills by weapon and MP into a menu and clears the Later. Until the Later is cleared,
 * painting and all pointer input do nothing.
 */
package HD.battle.screen;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.MenuListManage;
import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;
import HD.battle.ui.menulistbar.functionMenu.BackLab;
import HD.battle.ui.menulistbar.functionMenu.MagicLab;
import HD.battle.ui.menulistbar.functionMenu.StunkLab;
import HD.data.instance.Skill;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.SkillLibrary;
import HD.ui.map.MapScreenUI;

import android.util.Log;

import battle.Role;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class SkillSelectiveScreen extends engineModule.Module implements AutoCloseConnect
{
	private MenuListManage menulist;
	private CloseBtn closeBtn;
	private MagicLab magiclab;
	private StunkLab stunklab;
	private JBattle battle;
	private Later later;
	private boolean isshow;
	private int bearWeight;
	private int meditation;
	private int playernum;

	/**
	 * Registers with the battle's auto-close list here; end removes it again through the same lab.
	 */
	public SkillSelectiveScreen(MagicLab lab, JBattle _battle)
	{
		magiclab = lab;
		magiclab.getJBattle().addautoclose(this);
		battle = _battle;
	}

	public SkillSelectiveScreen(StunkLab lab, JBattle _battle)
	{
		stunklab = lab;
		stunklab.getJBattle().addautoclose(this);
		battle = _battle;
	}

	public void createRes()
	{
		// playernum decides whether skill 14 can be cast; checkData uses it.
		playernum = battle.CheckESCORT();
		// The Later must exist before Data is built, so that paint and input stay blocked until
		// the reply has been handled.
		later = new Later();
		closeBtn = new CloseBtn(GameCanvas.width - 10, GameCanvas.height - 195, 10);
		new Data();
	}

	/**
	 * Weapons 4 to 6 accept skill conditions 1 and 3, and other weapons accept 1 and 2; condition 0
	 * (skill.dat and reply 42 carry none) goes with any weapon. v1 holds
	 * skills that cannot be cast and v2 holds skills that can.
	 */
	private void create(Data data)
	{
		Role role;
		if (magiclab != null)
		{
			// The player's Role is looked up by its key as a String. If neither lab is set, role
			// stays null.
			role = (Role) magiclab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		} else if (stunklab != null)
		{
			role = (Role) stunklab.getJBattle().htRole.get(String.valueOf(MapManage.role.getKey()));
		} else
		{
			role = null;
		}
		Vector v1 = new Vector();
		Vector v2 = new Vector();
		for (int i = 0; i < data.skills.size(); i++)
		{
			Skill skill = (Skill) data.skills.elementAt(i);

			Log.i("telderen", "battle>>>>>>>>>>>>>" + role.getWeapon());

			if (role.getWeapon() == 4 || role.getWeapon() == 5 || role.getWeapon() == 6)
			{
				switch (skill.getCondition())
				{
					case 0:
					case 1:
					case 3:
						checkData(skill, role, v1, v2);
						break;
				}
			} else
			{
				switch (skill.getCondition())
				{
					case 0:
					case 1:
					case 2:
						checkData(skill, role, v1, v2);
				}
			}
		}

		// If no skill is castable, the screen unloads itself, the battle view comes back, and a
		// message says the current skill cannot be used.
		if (v2.size() == 0)
		{
			GameManage.loadModule(null);
			battle.setshow(true);
			MessageBox.getInstance().sendMessage("当前技能不能使用！");
			return;
		}

		// Id of the skill that was chosen last time, or -1. When the same skill is added again,
		// the stored selection is pointed at its new menu icon.
		int skillid = battle.getoperationdata().getCon("MagicList") != null ? battle.getoperationdata().getCon("MagicList").getId() : -1;

		if (v2.size() > 0 || v1.size() > 0)
		{
			if (menulist == null)
			{
				// Created once and reused if create runs again.
				menulist = new MenuListManage(95, GameCanvas.width >> 1, GameCanvas.height - 195, 3);
			}
			for (int i = 0; i < v2.size(); i++)
			{
				// Castable skills are added first with false; uncastable ones follow with true.
				menulist.addskill((Skill) v2.elementAt(i), this, false);
				if (skillid == ((Skill) v2.elementAt(i)).getId())
				{
					battle.getoperationdata().setData("MagicList", menulist.getlast());
				}
			}
			for (int i = 0; i < v1.size(); i++)
			{
				menulist.addskill((Skill) v1.elementAt(i), this, true);
			}
			// Hides the battle view and initialises the menu before showing this screen.
			battle.setshow(false);
			menulist.init();
			setshow(true);
		} else
		{
			GameManage.loadModule(null);
			battle.setshow(true);
			MessageBox.getInstance().sendMessage("魔力值不足！");
		}
	}

	/**
	 * The magic lab keeps only skills that SkillLibrary.getMagic marks true, and the stunk lab
	 * keeps only those it marks false. Cost is checked with getExpendMP(skill, 1). With too little
	 * MP, skill 45 is listed only when checkYuan is false and 46 only when it is true. With enough
	 * MP, 14 needs playernum >= 1, and 45 and 46 also need MP exactly at its maximum. Any other 45
	 * or 46 is dropped.
	 */
	private void checkData(Skill skill, Role role, Vector nomagic, Vector magiclist)
	{
		if (role.getMp() < getExpendMP(skill, 1))
		{
			if (magiclab != null)
			{
				if (SkillLibrary.getMagic(skill.getId())) nomagic.addElement(skill);
			} else if (stunklab != null)
			{
				if (!SkillLibrary.getMagic(skill.getId()))
				{
					if (skill.getId() == 45)
					{
						if (!checkYuan(role))
						{
							nomagic.addElement(skill);
						}
					} else if (skill.getId() == 46)
					{
						if (checkYuan(role))
						{
							nomagic.addElement(skill);
						}
					} else
					{
						nomagic.addElement(skill);
					}
				}
			}
		} else
		{
			if (magiclab != null)
			{
				if (SkillLibrary.getMagic(skill.getId())) magiclist.addElement(skill);
			} else if (stunklab != null)
			{
				if (!SkillLibrary.getMagic(skill.getId()))
				{
					if (skill.getId() == 14)
					{
						if (playernum >= 1)
						{
							magiclist.addElement(skill);
						} else
						{
							nomagic.addElement(skill);
						}
					} else if (skill.getId() == 45)
					{
						if (!checkYuan(role))
						{
							if (role.getMp() == role.getMpMax())
							{
								magiclist.addElement(skill);
							} else
							{
								nomagic.addElement(skill);
							}
						}
					} else if (skill.getId() == 46)
					{
						if (checkYuan(role))
						{
							if (role.getMp() == role.getMpMax())
							{
								magiclist.addElement(skill);
							} else
							{
								nomagic.addElement(skill);
							}
						}
					} else
					{
						magiclist.addElement(skill);
					}
				}
			}
		}
	}

	/**
	 * True only for weapons 4, 5 and 6, the same set create uses.
	 */
	private boolean checkYuan(Role role)
	{
		if (role.getWeapon() == 4 || role.getWeapon() == 5 || role.getWeapon() == 6)
		{
			return true;
		}
		return false;
	}

	/**
	 * Only a negative bearWeight adds cost. Integer division truncates toward zero, so -7 gives
	 * -2, then 2; -2 gives 0.
	 */
	public int getBearWeightMp()
	{
		if (bearWeight < 0) return Math.abs(bearWeight / 3);

		return 0;
	}

	public int getMeditationMp()
	{
		// For example, meditation 12 takes 2 off the cost.
		return meditation / 5;
	}

	/**
	 * Skills 45 and 46 cost their raw expend. Otherwise the cost is expend*s plus the weight MP
	 * minus the meditation MP, never below 1. With expend 10, s 1, bearWeight -7 and meditation
	 * 12, the cost is 10+2-2=10. With expend 1 and meditation 25, 1-5=-4 becomes 1.
	 */
	public int getExpendMP(Skill skill, int s)
	{
		if (skill.getId() == 45 || skill.getId() == 46) return skill.getExpend();

		int value = skill.getExpend() * s + getBearWeightMp() - getMeditationMp();

		return value < 1 ? 1 : value;
	}

	public void setshow(boolean c)
	{
		isshow = c;
	}

	public MagicLab getmagiclab()
	{
		return magiclab;
	}

	public StunkLab getstunklab()
	{
		return stunklab;
	}

	public void paint(Graphics g)
	{
		if (later != null) return;
		if (isshow)
		{
			menulist.paint(g);
			// The menu advances its own state from paint, so it only moves while shown.
			menulist.run();
			closeBtn.paint(g);
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (later != null) return;
		if (!isshow) return;
		// Hit tests run in a fixed priority: name-list arrow, name list, close button, head area,
		// auto button, chat window. The skill menu gets the press only if nothing else took it and
		// its menu group's way is -1.
		if (battle.getBattlenameList().ListArrowCollide(x, y))
		{
			battle.getBattlenameList().arrowpush(true);
			return;
		} else if (battle.getBattlenameList().listcollideWish(x, y))
		{
			battle.getBattlenameList().pointerPressed(x, y);
			return;
		} else if (closeBtn.collideWish(x, y))
		{
			closeBtn.push(true);
			return;
		} else if (battle.getHeadArea().collideWish(x, y))
		{
			battle.getHeadArea().pointerPressed(x, y);
			return;
		} else if (battle.getAutoLab().collide(x, y))
		{
			battle.getAutoLab().push(true);
			return;
		} else if (MapScreenUI.chatWindow.collideWish(x, y))
		{
			MapScreenUI.chatWindow.pointerPressed(x, y);
			return;
		} else
		{
			if (menulist.getMenuGroup().getWay() == -1) menulist.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (later != null) return;
		if (!isshow) return;
		if (battle.getBattlenameList().Arrowispush())
		{
			battle.getBattlenameList().arrowpush(false);
			return;
		}
		// The head area receives every release, whatever else is hit.
		battle.getHeadArea().pointerReleased(x, y);
		if (closeBtn.ispush() && closeBtn.collideWish(x, y))
		{
			closeBtn.action();
		} else if (battle.getAutoLab().ispush() && battle.getAutoLab().collide(x, y))
		{
			battle.getAutoLab().action();
			// When auto mode turns on, this screen hides and the battle is locked.
			if (JBattle.auto == 1)
			{
				setshow(false);
				battle.lock();
			}
		} else if (MapScreenUI.chatWindow.collideWish(x, y))
		{
			MapScreenUI.chatWindow.pointerReleased(x, y);
		} else if (battle.getBattlenameList().Nameispush())
		{
			battle.getBattlenameList().pointerReleased(x, y);
		} else
		{
			if (menulist.getMenuGroup().getWay() == -1)
			{
				menulist.pointerReleased(x, y);
				// A tap with no dragging and no icon under it closes the screen. Tapping another
				// icon releases the pushed state of the previous MagicList selection.
				if (menulist.getfunction())
				{
					if (!menulist.isdragged())
					{
						if (menulist.getselectIcon() == null)
						{
							closeBtn.action();
						} else if (battle.getoperationdata().getCon("MagicList") != null)
						{
							if (battle.getoperationdata().getCon("MagicList") != menulist.getselectIcon())
							{
								battle.getoperationdata().getCon("MagicList").push(false);
							}
						}
					} else
					{
						// Clears the drag flag so the next release counts as a tap.
						menulist.setDragged(false);
					}
				}
			}
		}
		// Push states are reset on every release, whichever branch ran.
		closeBtn.push(false);
		battle.getAutoLab().push(false);
		battle.getBattlenameList().Namepush(false);
		MapScreenUI.chatWindow.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if (later != null) return;
		if (!isshow) return;
		if (battle.getBattlenameList().Arrowispush()) return;
		if (menulist.getMenuGroup().getWay() == -1) menulist.pointerDragged(x, y);
	}

	public void close()
	{
		GameManage.loadModule(null);
	}

	private class CloseBtn extends BackLab
	{
		public CloseBtn(int x, int y, int width)
		{
			super(x, y, width);
		}

		/**
		 * Restores the battle view and resets its menu through whichever lab opened the screen,
		 * then plays the back sound and unloads.
		 */
		public void action()
		{
			if (magiclab != null)
			{
				magiclab.getJBattle().setshow(true);
				magiclab.getJBattle().battlemenureset();
			} else if (stunklab != null)
			{
				stunklab.getJBattle().setshow(true);
				stunklab.getJBattle().battlemenureset();
			}
			push(true);
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.loadModule(null);
		}
	}

	public void autoclose()
	{
		GameManage.loadModule(null);
	}

	public void end()
	{
		// Undoes the registration made in the constructor; the menu exists only if a reply reached
		// create.
		closeBtn.clear();
		if (magiclab != null)
		{
			magiclab.getJBattle().removeautoclose(this);
		} else if (stunklab != null)
		{
			stunklab.getJBattle().removeautoclose(this);
		}

		if (menulist != null)
		{
			menulist.released();
		}
	}

	public boolean canselect()
	{
		return false;
	}

	/**
	 * Building this object is what sends the skill request; the reply fills skills and then drives
	 * create.
	 */
	private class Data
	{
		public Vector skills;

		public Data()
		{
			skills = new Vector();
			sendOrder();
		}

		public void sendOrder()
		{
			try
			{
				// The handler is added before sending, so the reply to 42 has somewhere to go; its
				// key is also "42".
				GameManage.net.addReply(new BattleSkillListReply());
				GameManage.net.sendData((byte) 42);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		private class BattleSkillListReply implements NetReply
		{
			public String getKey()
			{
				return String.valueOf(42);
			}

			public void readData(ByteArrayInputStream data)
			{
				try
				{
					GameDataInputStream gis = new GameDataInputStream(data);
					// Each record is a short id, UTF name, short icon, byte level, short expend,
					// byte scope, short min and short max, preceded by a byte count.
					int len = gis.readByte();
					int currentSkill = battle.getoperationdata().getCon("MagicList") != null ? battle.getoperationdata().getCon("MagicList").getId() : -1;
					Skill selectSkill = null;
					for (int i = 0; i < len; i++)
					{
						short id = gis.readShort();
						Skill skill = SkillLibrary.create(id);
						skill.setName(gis.readUTF());
						skill.setIcon(gis.readShort());
						skill.setLevel(gis.readByte());
						skill.setExpend(gis.readShort());
						skill.setScope(gis.readByte());
						skill.setMin(gis.readShort());
						skill.setMax(gis.readShort());
						skills.addElement(skill);
						/*** 当前技能 **/
						if (currentSkill == id && selectSkill == null) selectSkill = skill;
					}

					// In the second list, an id already seen in the first keeps its old level
					// added to the new one: 3 plus 2 gives 5. The entry is removed and appended at
					// the end. These records carry two expend shorts, and the latter is what
					// stays.
					len = gis.readByte();
					for (int i = 0; i < len; i++)
					{
						short id = gis.readShort();
						Skill skill = hasSkill(id);
						byte level = 0;
						if (skill == null)
						{
							skill = SkillLibrary.create(id);
						} else
						{
							level = skill.getLevel();
							skills.remove(skill);
						}
						skill.setName(gis.readUTF());
						skill.setIcon(gis.readShort());
						skill.setLevel((byte) (gis.readByte() + level));
						skill.setExpend(gis.readShort());
						skill.setExpend(gis.readShort());
						skill.setScope(gis.readByte());
						skill.setMin(gis.readShort());
						skill.setMax(gis.readShort());
						skills.addElement(skill);
						/*** 当前技能 **/
						if (currentSkill == id && selectSkill == null) selectSkill = skill;
					}

					// Read after both lists; getExpendMP uses these values.
					bearWeight = gis.readInt();
					meditation = gis.readInt();

					// The previously chosen skill moves to the front so it comes first within its
					// group in create.
					if (selectSkill != null)
					{
						skills.removeElement(selectSkill);
						skills.insertElementAt(selectSkill, 0);
					}

					gis.close();
					create(Data.this);
					// Clearing the Later unblocks paint and input. If parsing throws, it stays set
					// and the screen stays blocked.
					later.clear();
					later = null;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs whether parsing succeeded or not, so the handler is used only once.
				GameManage.net.removeReply(getKey());
			}

			/**
			 * Linear search that returns the first skill with that id, or null.
			 */
			private Skill hasSkill(int id)
			{
				int len = skills.size();
				for (int i = 0; i < len; i++)
				{
					Skill sd = (Skill) skills.elementAt(i);
					if (sd.getId() == id) return sd;
				}
				return null;
			}
		}
	}
}
