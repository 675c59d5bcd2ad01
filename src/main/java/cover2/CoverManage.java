/*
 * Runs the cover screens and switches between them by select: -1 plays the later animation, 0
 * shows login, 1 shows registration over login, and 2 shows the server list. initNet connects and
 * registers Connect, and a reply flag of 0 moves to the login screen. paint and the pointer
 * handlers dispatch on the same select value. createRes must run before paint, because scenario
 * and s_select are built there.
 */
package cover2;

import HD.Scenario;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.ui.GameLogin;
import HD.ui.ServerList;

import SMG.ConnectInfo;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;
import main.LinkInfo;

import map.ChangeMap;

import torveRo.NetReply;

import other.GameConfig;

import streamPack.GameDataInputStream;

public class CoverManage extends Module
{
	public GameLogin m_log;
	public Register rgs;
	private ServerList s_select;
	public String FW_String = "";
	public Scenario scenario;
	/**
	 * Starts at 2, so the server list is the first screen.
	 */
	public byte select = 2;
	public static LinkInfo linkInfo;
	private Later later;

	public CoverManage()
	{
		super(new ChangeMap(false));
		GameConfig.inotTalk = false;
		new GameConfig();
		later = new Later();
	}

	public void initNet(String ADD, String ADD2)
	{
		// Each call replaces the shared static linkInfo before connecting.
		linkInfo = new LinkInfo();
		GameManage.net.connection(ADD, ADD2);
		addNet();
	}

	public void createRes()
	{
		scenario = new Scenario();
		s_select = new ServerList(this);
		ConnectInfo.createInfo();
		ConnectInfo.setX(GameCanvas.width - 35);
	}

	private void addNet()
	{
		GameManage.net.addReply(new Connect());
	}

	public class Connect implements NetReply
	{
		@Override
		public String getKey()
		{
			return String.valueOf(0);
		}

		@Override
		public void readData(ByteArrayInputStream in)
		{
			GameDataInputStream gdis = new GameDataInputStream(in);
			try
			{
				byte flag = gdis.readByte();
				// Flag 1 only shows a message, and flag 0 builds the login menu, switches to
				// screen 0 and clears ConnectInfo.bool_off. Any other flag is ignored.
				switch (flag)
				{
				case 1:
					// 连接溢出
					MessageBox.getInstance().sendMessage("连接溢出");
					break;
				case 0:
					select = 0;
					createMenuLog();
					ConnectInfo.bool_off = false;
					break;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		scenario.paint(g);
		// Values outside -1 to 2 paint only the scenario.
		if (select == -1)
		{
			if (later != null)
			{
				later.movement();
				later.paint(g);
			}
		}
		else if (select == 0)
		{
			if (m_log != null)
			{
				m_log.paint(g);
			}
			ConnectInfo.paint(g);
		}
		else if (select == 1)
		{
			if (m_log != null)
			{
				m_log.paint(g);
			}
			// Draws a backdrop between the login screen and the registration screen drawn on top
			// of it.
			Config.renderBackGround(g);
			rgs.paint(g);
			ConnectInfo.paint(g);
		}
		else if (select == 2)
		{
			s_select.paint(g);
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (select == 0)
		{
			if (m_log != null)
			{
				m_log.pointerPressed(x, y);
			}
		}
		else if (select == 1)
		{
			rgs.pointerPressed(x, y);
		}
		// A separate if, so if a handler above sets select to 2, the same press also reaches the
		// server list.
		if (select == 2)
		{
			s_select.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y)
	{
		if (select == 0) m_log.pointerReleased(x, y);
		else if (select == 1) rgs.pointerReleased(x, y);
		else if (select == 2) s_select.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		// Only the server list receives drags.
		if (select == 2) s_select.pointerDragged(x, y);
	}

	public void createMenuLog()
	{
		m_log = new GameLogin(this);
	}

	/**
	 * Replaces the list that paint and the pointer handlers use while select is 2.
	 */
	public void setSever(ServerList s)
	{
		s_select = s;
	}
}
