/*
 * Draws one floating label in an NPC's function list and runs the function it stands for when
 * chosen. The constructor maps the index to a Function through getconnect, which picks an icon
 * image and a word image. paint bobs the label and its bk background through the frame table at
 * the spot given by set. action either opens a screen with GameManage.loadModule or sends the NPC
 * key through sendKey. released removes the images through clear and clears bk.
 */
package menu.list.function;

import HD.screen.MapObjectTransportScreen;
import HD.screen.RecoverScreen;
import HD.screen.bank.screen.BankBaseScreen;
import HD.screen.blackmarket.screen.BlackMarketBaseScreen;
import HD.screen.blessing.screen.BlessingBaseScreen;
import HD.screen.exchange.screen.ExchangeBaseScreen;
import HD.screen.fashionshop.FashionShopScreen;
import HD.screen.furnace.screen.WorkshopBaseScreen;
import HD.screen.guild.screen.GuildBankScreen;
import HD.screen.newtype.ReincarnationScreen;
import HD.screen.newtype.StudySkillScreen;
import HD.screen.newtype.TransferInfoScreen;
import HD.screen.priest.screen.PriestBaseScreen;
import HD.screen.shop.screen.ShopBaseScreen;
import HD.screen.shopcity.screen.ShopCityBaseScreen;
import HD.screen.sports.screen.SportsBaseScreen;
import HD.screen.tower.screen.TowerBaseScreen;
import HD.screen.worldboss.screen.WorldBossBaseScreen;
import HD.tool.ImageReader;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * NPC 功能标签：function 的每一位（见 NpcFunctionList.havefunction）对应一个功能，32 为战斗中的 NPC（观战）
 */
public class NpcFunctionLab extends ListIconManage {
	private NpcFunctionConnect connect;

	/**
	 * index is the current entry of frame; movecount counts paint calls between steps.
	 */
	private byte index, movecount;

	/**
	 * Position and anchor from set, applied on every paint with the float offset added to y.
	 */
	private int factx, facty, factanchor;

	/**
	 * Delay before floating starts, set to v * 3 so labels made later start later.
	 */
	private int time;

	private byte count;

	/**
	 * 上下浮动的偏移（像素）
	 */
	private byte[] frame = { 0, 1, 2, 3, 4, 4, 3, 2, 1 };

	private RoleManage rolemg;

	/**
	 * Its key goes to the shop, bank and similar screens, and into each sendKey request.
	 */
	private Npc npc;

	/** NPC 有传送石：传送功能打开地图传送列表 */
	private boolean hasStone;

	private byte function_index;

	public NpcFunctionLab(RoleManage rm, Npc npc, int index, int x, int y, int anchor, int v, boolean hasStone) {
		super(x, y, anchor);
		this.rolemg = rm;
		this.npc = npc;
		this.hasStone = hasStone;
		this.function_index = (byte) index;
		// Both images are read from connect at once, so index should be one of the values
		// getconnect handles.
		connect = getconnect(index);
		this.imgicon = connect.getIcon();
		this.img_word = connect.getWord();
		// 按创建顺序依次开始浮动
		this.time = v * 3;
	}

	public void action() {
		connect.action();
	}

	public NpcFunctionBKIcon getBk() {
		return bk;
	}

	public void set(int x, int y, int anchor) {
		this.factx = x;
		this.facty = y;
		this.factanchor = anchor;
	}

	public void released() {
		if (connect != null)
			connect.clear();

		bk.clear();
	}

	public void paint(Graphics g) {
		// count climbs toward time first. For example, v = 2 waits 6 paints before the label
		// starts to float.
		if (count < time)
			count++;
		else {
			// index moves one step every third paint, because movecount runs 1, 2, 3 and then
			// resets. One pass over the 9 frames takes 27 paints, and the offset rises to 4 px and
			// back.
			if (movecount % 3 == 0) {
				movecount = 0;
				if (index < frame.length - 1)
					index++;
				else
					index = 0;
			}
			movecount++;
		}
		// bk and the label get the same position, so they move together.
		bk.position(factx, facty + frame[index], factanchor);
		position(factx, facty + frame[index], factanchor);

		bk.paint(g);
		if (imgicon != null)
			g.drawImage(imgicon, bk.getMiddleX() - 2, bk.getTop() + 46, Graphics.HCENTER | Graphics.VCENTER);
		if (img_word != null)
			g.drawImage(img_word, bk.getMiddleX(), bk.getTop() + 78, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * 只处理 NpcFunctionList.havefunction 接受的位，其余返回 null
	 */
	public NpcFunctionConnect getconnect(int value) {
		// Several values share one icon, and 29 and 31 give the same pair. For example, 21 pairs
		// d_icon_jineng.png with d_chuansong.png.
		switch (value) {
		case 0:
			return new Function(value, "d_icon_jineng.png", "d_duihua.png");
		case 1:
			return new Function(value, "d_icon_shangdian.png", "d_shangdian.png");
		case 2:
			return new Function(value, "d_icon_shangdian.png", "d_cangku.png");
		case 3:
			return new Function(value, "d_icon_jineng.png", "d_huifu.png");
		case 5:
			return new Function(value, "d_icon_jineng.png", "d_xuexi.png");
		case 6:
			return new Function(value, "d_icon_jianzao.png", "d_gongfang.png");
		case 8:
			return new Function(value, "d_icon_jineng.png", "d_shenguan.png");
		case 9:
			return new Function(value, "d_icon_tiaozhan.png", "d_shilianta.png");
		case 11:
			return new Function(value, "d_icon_shangdian.png", "d_jiaoyisuo.png");
		case 12:
			return new Function(value, "d_icon_shangdian.png", "d_heishi.png");
		case 13:
			return new Function(value, "d_icon_tiaozhan.png", "d_jingji.png");
		case 14:
			return new Function(value, "d_icon_jineng.png", "d_zhuansheng.png");
		case 15:
			return new Function(value, "d_icon_shangdian.png", "d_yinhang.png");
		case 16:
			return new Function(value, "d_icon_tiaozhan.png", "d_gongji.png");
		case 21:
			return new Function(value, "d_icon_jineng.png", "d_chuansong.png");
		case 25:
			return new Function(value, "d_icon_tiaozhan.png", "d_shijieboss.png");
		case 26:
			return new Function(value, "d_icon_jianzao.png", "d_shiyanshi.png");
		case 27:
			return new Function(value, "d_icon_shangdian.png", "d_shangcheng.png");
		case 28:
			return new Function(value, "d_icon_shangdian.png", "d_shizhuang.png");
		case 29:
		case 31:
			return new Function(value, "d_icon_jineng.png", "d_zhuanzhi.png");
		case 32:
			return new Function(value, "d_icon_xuanzhan.png", "d_guanzhan.png");
		}
		return null;
	}

	/**
	 * 发送 NPC 相关请求：命令 order，内容为 NPC 的 key
	 */
	private void sendKey(byte order) {
		// The body is the 4-byte int npc.key. Any failure, including in sendData, is printed and
		// then ignored.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(bos);
			dos.writeInt(npc.key);
			byte[] data = bos.toByteArray();
			bos.close();
			dos.close();
			GameManage.net.sendData(order, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An inner class, so it reads the npc, rolemg and hasStone of the label that made it. value
	 * picks both the images and the action.
	 */
	private class Function implements NpcFunctionConnect {
		private int value;
		private String icon, word;

		public Function(int value, String icon, String word) {
			this.value = value;
			this.icon = icon;
			this.word = word;
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			// 先关闭功能列表
			GameManage.loadModule(null);
			switch (value) {
			case 0: // 对话：服务器回应 130（NPC 台词、任务）
				// (byte) 130 wraps to -126, and that is the order byte passed to sendData.
				sendKey((byte) 130);
				break;
			case 1:
				GameManage.loadModule(new ShopBaseScreen(npc.key));
				break;
			case 2:
				GameManage.loadModule(new BankBaseScreen(npc.key));
				break;
			case 3:
				GameManage.loadModule(new RecoverScreen(rolemg, npc));
				break;
			case 5:
				GameManage.loadModule(new StudySkillScreen(npc.key));
				break;
			case 6:
				GameManage.loadModule(new WorkshopBaseScreen());
				break;
			case 8:
				GameManage.loadModule(new PriestBaseScreen(npc.key));
				break;
			case 9:
				GameManage.loadModule(new TowerBaseScreen(npc.key));
				break;
			case 11:
				GameManage.loadModule(new ExchangeBaseScreen());
				break;
			case 12:
				GameManage.loadModule(new BlackMarketBaseScreen());
				break;
			case 13:
				GameManage.loadModule(new SportsBaseScreen());
				break;
			case 14:
				GameManage.loadModule(new ReincarnationScreen());
				break;
			case 15:
				GameManage.loadModule(new GuildBankScreen(npc.key));
				break;
			case 16: // 抢劫：PK 请求
				sendKey((byte) -44);
				break;
			case 21: // 传送
				// With a stone, the transport list opens locally; without one, order -80 sends the
				// request to the server.
				if (hasStone) {
					GameManage.loadModule(new MapObjectTransportScreen());
				} else {
					sendKey((byte) -80);
				}
				break;
			case 25:
				GameManage.loadModule(new WorldBossBaseScreen());
				break;
			case 26:
				GameManage.loadModule(new BlessingBaseScreen());
				break;
			case 27:
				GameManage.loadModule(new ShopCityBaseScreen());
				break;
			case 28:
				GameManage.loadModule(new FashionShopScreen());
				break;
			case 29:
			case 31:
				// Uses the player's job from MapManage.role, not anything from the NPC.
				GameManage.loadModule(new TransferInfoScreen(MapManage.role.job));
				break;
			case 32: // 观战：服务器回应 116
				sendKey((byte) 116);
				break;
			}
		}

		public Image getIcon() {
			// Images are fetched and removed with the same 35, so clear must keep the same names
			// and number as getIcon and getWord.
			return ImageReader.getImage(icon, 35);
		}

		public Image getWord() {
			return ImageReader.getImage(word, 35);
		}

		public void clear() {
			ImageReader.removeImage(icon, 35);
			ImageReader.removeImage(word, 35);
		}
	}
}
