/*
 * Draws one tappable row of a server list and, when the row is tapped, runs the login to that
 * server. The setters fill in the row's name, address, player count, open flag and a two-digit
 * state code; paint turns these into a name, badges, a load label and a status word. A tap takes
 * the SDK path when the SDK reports a login and a nonzero channel ID, and the normal path
 * otherwise. On the SDK path, SDK login is followed by connectServer, and the key-0 reply then
 * starts the entry request. The nested NetReply classes register with GameManage.net under string
 * keys, lock the screen while a request is pending, and chain connect, registration or activation,
 * and entry into the next module or the wait queue.
 */
package A.begin.module.server.list;

import A.GameQueue;
import A.begin.Begin;
import A.begin.dialogFrame.ErrorBoard;
import A.begin.module.enter.ModuleEnter;
import A.begin.module.server.ModuleServer;
import A.others.Tools;

import HD.InherentOrder;
import HD.connect.InputStreamEventConnect;
import HD.messagebox.MessageBox;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import SMG.ConnectInfo;

import android.util.Log;
import android.widget.Toast;

import engineModule.GameCanvas;
import engineModule.Manage;

import gateway.ServerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.WarningScreen;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

import ui.OutMedia;

import ysj.login.LoginDialog;
import ysj.login.LoginScreen;
import ysj.main.GameActivity;
import ysj.sdk.LoginCallBack;

public class ServerBar extends JObject
{
    /**
     * Supplies the gateway that is closed and the previous module that is entered after a
     * successful login.
     */
    private Begin begin;

    private ModuleServer moduleServer;

    private String name;

    /**
     * Opaque server byte, only stored here and copied into Begin when the server is chosen.
     */
    private byte serverState;

    /**
     * Player count read by getServerStatus to pick the load label and its colour.
     */
    private int amount;

    /**
     * Closed rows ignore taps in event and are drawn grey.
     */
    private boolean isOpen;

    /**
     * Address and port are kept as strings and passed unchanged to GameManage.net.connection or
     * LoginScreen.
     */
    private String ip;

    private String port;

    /**
     * Badge drawn under the name, chosen by the ones digit in setState; it stays null until a
     * digit 1 or 2 is seen.
     */
    private JObject server_state;

    /**
     * Tip drawn to the right of the name, chosen by the tens digit in setState.
     */
    private JObject server_tip;

    /**
     * Set only by a press inside the bar and cleared by any release; while set, paint shifts the
     * row 2 px and tints the text.
     */
    private boolean isPressed;

    private Image bar;

    private Image imgServer;

    private Image imgAmount;

    private Image imgState;

    private Image imgdelay;

    private String strAmount;

    private String strState;

    /**
     * Stays null until setName runs, and paint skips the name and both badges until then.
     */
    private CString cname;

    private Font font;

    /**
     * 构造函数
     */
    public ServerBar(int wish, int highly, Begin begin, ModuleServer moduleServer)
    {
        // The bar's size comes from server_bar.png, so that image must load before initialization
        // is called.
        this.begin = begin;

        this.moduleServer = moduleServer;

        // 区条
        bar = getImage("server_bar.png", 36);

        // 服务器
        imgServer = getImage("server_word.png", 36);

        // 疑似人数
        imgAmount = getImage("amount.png", 36);

        // 状态
        imgState = getImage("state.png", 36);

        // 延迟
        imgdelay = getImage("delay.png", 36);

        // 初始化位置和大小
        initialization(wish, highly, bar.getWidth(), bar.getHeight(), 20);

        // 初始化部分资料
        name = "即将开启……";

        // Placeholder values shown until the list owner calls the setters.
        strAmount = "0";

        strState = "关闭";

        strUnit = "人";

        // 设置字体
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD | Font.STYLE_ITALIC, 26);
        
        // Each bar built registers a key-9 handler that stores the SDK session ID and service code
        // sent back by the server.
        GameManage.net.addReply(new SDKLoginReply());
    }

    /**
     * 显示方法
     */
    @Override
    public void paint(Graphics g)
    {
        // 被点选时高亮
        int x = 0;

        // Pixel offsets and text colour for the normal, unpressed look.
        int y = 0;

        int color = 0XFFFFFF;
        // A pressed row is drawn 2 px right and 2 px down with gold text, which looks like a
        // pushed button.
        if (isPressed)
        {
            x = 2;
            y = 2;
            color = 0XFFCC33;
        }

        // 分区选框图层显示
        g.drawImage(bar, getLeft() + x, getTop() + y, 20);

        // 服务器
        g.drawImage(imgServer, getLeft() + 20 + x, getTop() + 9 + y, 20);

        // 状态
        g.drawImage(imgState, getLeft() + 380 + x, getTop() + 9 + y, 20);

        // 设置字体
        g.setFont(font);

        // Only open servers show the delay icon and load label; closed servers get grey text for
        // the status word.
        if (isOpen)
        {
            // 延时
            g.drawImage(imgdelay, getLeft() + 280 + x, getTop() + 9 + y, 20);
            // getServerStatus sets servercolor as a side effect, so it must run before the
            // setColor on the next line.
            String ping = getServerStatus();
            g.setColor(servercolor);
            g.drawString(ping, getLeft() + 302 + x, getTop() + 38 + y, 20);
            // Restores the row colour so the status word drawn after this block is not painted in
            // the load colour.
            g.setColor(color);
        }
        else
        {
            g.setColor(0xa0a0a0);
        }
        // 状态
        g.drawString(strState, getLeft() + 405 + x, getTop() + 38 + y, 20);

        // 服务器名字
        if (cname != null)
        {
            // Name colour follows the open flag, white when open and grey when closed, and ignores
            // the pressed tint.
            if (isOpen)
            {
                cname.setInsideColor(0XFFFFFF);
            }
            else
            {
                cname.setInsideColor(0xa0a0a0);
            }
            cname.position(getLeft() + 58 + x, getTop() + 38 + y, 20);
            cname.paint(g);
            if (server_state != null)
            {
                // Both badges are placed relative to cname's edges, so cname.position must run
                // first each frame.
                server_state.position(cname.getLeft() - 8, cname.getBottom(), 40);
                server_state.paint(g);
            }
            if (server_tip != null)
            {
                server_tip.position(cname.getRight() + 8, cname.getBottom(), 36);
                server_tip.paint(g);
            }

        }
        // Resets the shared canvas font so later drawing is not left in this bar's bold italic
        // 26-point font.
        g.setFont(GameCanvas.font);
    }

    /**
     * 根据拥挤度获取服务器状态
     */
    private int servercolor;
    private String strUnit;
    /**
     * Maps the player count to a label and a colour: 10 or fewer gives green, 11 to 50 gives
     * amber, and more than 50 gives red. For example, an amount of 30 returns the crowded label
     * and sets 0xFFCC33; zero or negative counts fall into the first branch.
     */
    private String getServerStatus()
    {
        if (getAmount() <= 10)
        {	
        	servercolor = 0x00FF00;
            return "流畅";
        }
        else if (getAmount() <= 50)
        {	
        	servercolor = 0XFFCC33;
            return "拥挤";
        }
        else
        {
        	servercolor = 0XFF0000;
            return "爆满";
        }

    }
    
    /**
     * 按键压下方法
     */
    @Override
    public void pointerPressed(int wish, int highly)
    {
        // 区域内外判断
        if (collideWish(wish, highly))
        {
            // A press outside the bar leaves isPressed as it was.
            isPressed = true;
        }
    }

    /**
     * 释放了
     */
    @Override
    public void pointerReleased(int wish, int highly)
    {
        // Clears on every release, even one outside the bar, so a drag off the row never leaves it
        // highlighted.
        isPressed = false;
    }

    /**
     * 点击事件
     */
    public void event(int wish, int highly)
    {
        // Taps on closed servers do nothing, and no lock is taken.
        if (!isOpen)
        {
            return;
        }
        if (collideWish(wish, highly))
        {
        	// This lock is released on the SDK failure and exception paths below. The normal path
        	// does not release it in this method.
        	Config.specialLock();// 锁住
        	
        	// Without an SDK login, the chosen server goes into Begin's static fields at once.
        	// With one, connectServer stores it after the SDK login succeeds.
        	if(!(GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID()!=0)) {
        		// 播放声音
        		OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
        		Begin.serverName = name;
        		Begin.ip = ip;
        		Begin.port = port;
        		Begin.serverState = serverState;
        	}
            if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0) {
            	// Queues a parser for login results; the SDK check is repeated when the stream
            	// arrives, so it chooses readDataSDK or readDataNormal at that moment.
            	InherentOrder.gameLoginReply.addEvent(new InputStreamEventConnect() {
            		@Override
            		public void action(InputStream stream) {
            			COM_ENTER com_enter=new COM_ENTER();
            			if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0) {
                			com_enter.readDataSDK(stream);
                		}else {
                			com_enter.readDataNormal(stream);
					  	}
					}
            	});
            	
	        	 try {
	        		 // The change-account flag chooses between a plain SDK login and an account
	        		 // switch.
	        		 if(!GameActivity.getSDK().isChangeAccount()) {
	        			 
	        			 // On success the screen is unlocked, the SDK account name becomes Begin's
	        			 // account and the game connection starts. The ServerData passed in is
	        			 // looked up in Config.serviceData by this row's name.
	        			 GameActivity.getSDK().onLogin(new LoginCallBack() {
	        				 @Override
	        				 public void onSuccess(String str) {
	        					 Config.UnlockScreen();
		        				 OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		        				 Begin.setAccountName(str);
		        				 connectServer();
	        				 }
	        				 
	        				 @Override
	        				 public void onFailure(String str) {
	        					 // Failure releases both locks so the list can be tapped again,
	        					 // and shows the SDK's message as a toast.
	        					 Config.UnlockScreen();
	        					 Config.specialUnlock();
	        					 Toast.makeText(GameActivity.activity, str, Toast.LENGTH_LONG).show();
	        				 }
	        			 }, GameActivity.activity, (ServerData)Config.serviceData.get(name));
	        		 }else {
	        			 
	        			 // The flag is reset before the switch call, so the next tap does a plain
	        			 // login whatever the switch's outcome.
	        			 GameActivity.getSDK().setChangeAccount(false);
	        			 GameActivity.getSDK().onChangeAccount(new LoginCallBack() {
	        				 @Override
	        				 public void onSuccess(String str) {
	        					 Config.UnlockScreen();
		        				 OutMedia.playVoice(OutMedia.VOICE_DEFIND,1);
		        				 Begin.setAccountName(str);
		        				 connectServer();
	        				 }
	        				 
	        				 @Override
	        				 public void onFailure(String str) {
	        					 Config.UnlockScreen();
	        					 Config.specialUnlock();
	        					 Toast.makeText(GameActivity.activity, str, Toast.LENGTH_LONG).show();
	        				 }
	        			 }, GameActivity.activity, (ServerData)Config.serviceData.get(name));
	        		 }
	        	} catch (Exception e) {
	        		// Any exception thrown while starting the SDK call releases both locks so the
	        		// list does not stay frozen.
	        		Config.specialUnlock();
	        		Config.UnlockScreen();
	        		e.printStackTrace();
	        	}
            }else {
            	// Without an SDK login, the UI mode chooses between a login dialog and a full
            	// login screen.
            	if (GameActivity.getSDK().isAdvancedUi())
    			{	
            		// One server name routes to WarningScreen instead of the login dialog.
            		if(name.equals("金银岛")) {
            			GameManage.loadModule(new WarningScreen(begin));//警告页 
            		}else {
            			new LoginDialog(GameActivity.activity, begin).showPanel();
            		}
            	}
    			else
    			{
    				// LoginScreen receives the address directly rather than reading Begin's
    				// fields.
    				GameManage.loadModule(new LoginScreen(begin, ip, port));
    			}
            }
        }

    }

    /**
     * 连接服务器
     */
    private void connectServer()
    {
        // 锁屏
        Config.lockScreen("连接服务器");
        
        // 发送连接服务器
        COM_CONNECT_SERVER COM_CONNECT_SERVER = new COM_CONNECT_SERVER();
        // The key-0 reply is registered before connection is called, so a quick server answer
        // still finds its handler.
        GameManage.net.addReply(COM_CONNECT_SERVER);
        
        // Stores the selection globally so later screens know which server is in use.
        Begin.serverName = name;
        Begin.ip = ip;
        Begin.port = port;
        Begin.serverState = serverState;
        
        GameManage.net.connection(ip, port);

    }

    /**
     * 设置服务器名字
     */
    public void setName(String name)
    {
        // Rebuilds the rendered name every time, using the bar's own 26-point bold italic font.
        this.name = name;

        // 服务器名字
        cname = new CString(font, name);

    }

    /**
     * 设置服务器状态
     */
    public void setState(int state)
    {
        // The code is split into a tens digit for the tip and a ones digit for the badge. For
        // example, 91 gives the maintenance tip and the new-server icon, and 12 gives the
        // standalone-server tip and the test icon. Other digits leave the old badge and tip in
        // place, and negative codes give negative digits that match no case.
        int state1 = state / 10;
        int state2 = state % 10;
        
        switch (state2)
        {
        // 0是正常所以不显示

        // 新服
        case 1:
            Image image = getImage("icon_new.png", 6);

            // Scales the new-server icon to 75% with integer division; a 40×20 image becomes
            // 30×15.
            server_state = new ImageObject(image, image.getWidth() * 75 / 100, image.getHeight() * 75 / 100);

            break;

        // 测试服
        case 2:
            server_state = new ImageObject(getImage("icon_test.png", 6));
            break;
        }

        // 十位数决定服务器提示
        if (state1 != 0)
        {
            switch (state1)
            {
        // 老区独立服
        case 1:
            {
                CString tip = new CString(Config.FONT_12BLODIT, "老区独立服");
                server_tip = tip;
                tip.setInsideColor(0XFF8000);
            }
            break;

        // 地狱难度服
        case 8:
            {
                CString tip = new CString(Config.FONT_12BLODIT, "地狱难度");
                server_tip = tip;
                tip.setInsideColor(0XFF0000);
            }
            break;

        // 维护
        case 9:
            {
                CString tip = new CString(Config.FONT_12BLODIT, "维护中");
                server_tip = tip;
                tip.setInsideColor(0XCCCCCC);
            }
            break;
            }
        }
    }

    /**
     * 设置疑似人数
     */
    public void setAmount(int amount)
    {
        // Also keeps a string copy of the count; getServerStatus reads the int.
        strAmount = String.valueOf(amount);

        this.amount = amount;
    }

    /**
     * 设置服务器是否开启
     */
    public void setIsOpen(boolean isOpen)
    {
        // The status word set here is what paint draws at the right of the row.
        this.isOpen = isOpen;

        if (isOpen)
        {
            strState = "正常";
        }
        else
        {
            strState = "关闭";
        }
    }

    /**
     * 设置ip
     */
    public void setIP(String ip)
    {
        this.ip = ip;
    }

    /**
     * 设置port
     */
    public void setPort(String port)
    {
        this.port = port;
    }

    /**
     * 设置serverState
     */
    public void setServerState(byte serverState)
    {
        this.serverState = serverState;
    }

    /**
     * 获取服务器名
     */
    public String getName()
    {
        return name;
    }

    /**
     * 获取服务器状态
     */
    public byte getServerState()
    {
        return serverState;
    }

    /**
     * 获取疑似人数
     */
    public int getAmount()
    {
        return amount;
    }

    /**
     * 获取状态
     */
    public boolean isOpen()
    {
        return isOpen;
    }

    /**
     * 获取ip
     */
    public String getIP()
    {
        return ip;
    }

    /**
     * 获取port
     */
    public String getPort()
    {
        return port;
    }

	/**
	 * 登录连接
	 */
	private void LogConnect() {
		// Clears the flag before any login request is sent.
		ConnectInfo.bool_off = false;
		// 优先使用保存的普通账号
		if (Record.getRmsState("accountNormal")) {
			// A saved normal account takes priority over the stored quick-registration account.
			// Field 1 holds the name and field 2 the password. If neither record exists, a quick
			// registration is requested instead.
			String[] accountLog = new String[2];
			// 读取用户名
			accountLog[0] = Record.loadDate("accountNormal", "", 1);
			// 密码
			accountLog[1] = Record.loadDate("accountNormal", "", 2);
			Begin.setAccountName(accountLog[0]);
			Begin.setAccountPassword(accountLog[1]);
			
			// sendEnter registers this COM_ENTER for key 1 before sending, so its readData handles
			// the result.
			new COM_ENTER(accountLog[0], accountLog[1]).sendEnter(accountLog[0], accountLog[1]);
		} else if (Record.getRmsState("account")) {
			String[] accountLog = new String[2];
			// 读取用户名
			accountLog[0] = Record.loadDate("account", "", 1);
			// 密码
			accountLog[1] = Record.loadDate("account", "", 2);
			Begin.setAccountName(accountLog[0]);
			Begin.setAccountPassword(accountLog[1]);

			new COM_ENTER(accountLog[0], accountLog[1]).sendEnter(accountLog[0], accountLog[1]);
		} else {
			// The key-235 reply stores the generated account and then logs in with it.
			new COM_TOURIST().sendTourist();
		}
	}
	
	/**
	 * Handles key-9 replies, which carry two UTF strings: a session ID, then a game code that must
	 * parse as an int.
	 */
	private class SDKLoginReply implements NetReply{
		@Override
		public String getKey() {
			return String.valueOf(9);
		}

		@Override
		public void readData(ByteArrayInputStream dataInput) {
			try {
				GameDataInputStream dis=new GameDataInputStream(dataInput);
				String sessionId=dis.readUTF();
				GameActivity.getSDK().setUID(sessionId);
				String gameIDcode=dis.readUTF();
				// A non-numeric code throws, and the exception is only printed; the UID set above
				// stays in place.
				GameActivity.getSDK().setServiceCode(Integer.parseInt(gameIDcode));
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Re-sends an SDK entry for the account name held in Begin; called after a connect and after a
	 * duplicate-login reply.
	 */
	public void sendCom_Enter() {
		ConnectInfo.bool_off = false;
		new COM_ENTER().sendSDKEnter(Begin.getAccountName());
	}
	
	/**
     * 连接服务器
     */
    public class COM_CONNECT_SERVER implements NetReply
    {
        /**
         * Handles the key-0 reply that GameManage.net delivers after connectServer opens the link.
         */
        @Override
        public String getKey()
        {
            return String.valueOf(0);
        }

        @Override
        public void readData(ByteArrayInputStream dataInput)
        {
            // 解锁屏幕
            Config.UnlockScreen();

            // The first byte is the connect result: 0 goes on to log in by SDK or by stored
            // account, 1 shows an overflow message, and any other value does nothing.
            GameDataInputStream dis = new GameDataInputStream(dataInput);
            try
            {
                // 获取状态
                int state = dis.readByte();
                System.out.println("连接成功server  "+state);
                switch (state)
                {
                case 0:
                	if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0) {
                		sendCom_Enter();
        			}else {
        				LogConnect();
			    	}
                    break;
                case 1:
                	MessageBox.getInstance().sendMessage("连接溢出");
                    break;
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();

                Manage.loadModule(new ErrorBoard("连接溢出"));
            }
            // The handler removes itself after one reply, even after a read error, so each
            // connectServer call gets one answer.
            GameManage.net.removeReply(getKey());
        }
    }
    
    /**
     * 快速注册账号
     */
    public class COM_TOURIST implements NetReply
    {
        /**
         * Set while a registration request is pending and cleared when the reply arrives.
         */
        private boolean isLocked;
        
        @Override
        public String getKey()
        {
            // Handles the key-235 reply to a quick registration.
            return String.valueOf(235);
        }

        @Override
        public void readData(ByteArrayInputStream dataInput)
        {
            // Unlocks first, so the screen is released even when the reply cannot be parsed.
            isLocked = false;

            Config.UnlockScreen();

            GameDataInputStream dis = new GameDataInputStream(dataInput);
            try
            {
                // State 0 is followed by the new account name and password. Any other state shows
                // the failure message.
                int state = dis.readByte();
                if (0 == state)
                {
                    // 用户名
                    String account = dis.readUTF();
                    // 密码
                    String key = dis.readUTF();
                    // Saves the generated account so LogConnect can reuse it next time, unless a
                    // normal account record exists.
                    Record.saveDate("account", account, 1);
                    Record.saveDate("account", key, 2);

                    // 记录用户名和密码
                    Begin.setAccountName(account);
                    Begin.setAccountPassword(key);
                    
                    // Logs in straight away with the new credentials, registering a fresh
                    // COM_ENTER.
                    new COM_ENTER().sendEnter(account , key);
                }
                else
                {
                	MessageBox.getInstance().sendMessage("快速注册失败");
                    System.out.println("快速注册失败3");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();

                Manage.loadModule(new ErrorBoard("快速注册失败"));
                System.out.println("快速注册失败4");
            }
        }

        /**
         * 发送快速注册
         */
        public void sendTourist()
        {
            try
            {
                // 添加本方法
            	GameManage.net.addReply(this);

                isLocked = true;

                // 锁屏
                Config.lockScreen("快速注册账号");

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);

                // 写入ID
                dos.writeUTF(Begin.getID());

                byte[] data = baos.toByteArray();

                // The payload is Begin's ID as one UTF string. The command byte -21 read as
                // unsigned is 235, the same value getKey returns.
                GameManage.net.sendData((byte) -21, data);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户登陆
     */
    public class COM_ENTER implements NetReply
    {
    	/**
    	 * Set after an entry request is sent and cleared when the result is read.
    	 */
    	private boolean isLocked;
        
    	/**
    	 * With this constructor account stays null, so the LOGIN branch of readDataNormal skips
    	 * its account check.
    	 */
    	public COM_ENTER()
        {
        }
    	
    	public COM_ENTER(String userName, String password)
        {
            this.account = userName;
            this.password = password;
        }
    	
        @Override
        public String getKey()
        {
            // Handles the key-1 login result.
            return String.valueOf(1);
        }

        private String account;

        private String password;

        /**
         * 进入游戏标识
         */
        private final byte LOGIN = 0;

        /**
         * 等待队列标识
         */
        private final byte QUEUE = 1;

        /**
         * 账号已经在别的地方登陆
         */
        private final byte RELOAD = 2;

        /**
         * 不存在的账号
         */
        private final byte MISSACCOUNT = 3;

        /**
         * 错误的密码
         */
        private final byte INVALIDPASSWORD = 4;

        /**
         * 账号未激活
         */
        private final byte INACTIVE = 5;

        /**
         * Unlocks, then parses with the SDK or normal reader according to the SDK state at the
         * time the reply arrives.
         */
        @Override
        public void readData(ByteArrayInputStream dataInput)
        {
            Config.UnlockScreen();
            if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0) {
    			readDataSDK(dataInput);
    		}else {
    			readDataNormal(dataInput);
	    	}
        }
        
        /**
         * Reads one result byte: 0 enters the game, 1 queues, 2 retries, 3 and 4 show errors, 5
         * requests activation, 6 reports a frozen account, and other values are ignored.
         * Try-with-resources closes the stream.
         */
        public void readDataNormal(InputStream dis)
        {
            isLocked = false;
            try (GameDataInputStream input = new GameDataInputStream(dis);)
            {
            	byte state = input.readByte();
            	System.out.println("state:" + state);
            	
                switch (state)
                {
                // 成功登陆
	                case LOGIN:
	                	
	                	// The gateway is closed before the game module is entered.
	                	begin.getGateway().close();
	                	if(account != null && !account.substring(0, Math.min(4, account.length())).equals("gs01")){
			            	if(Record.getRmsState("account")){
			            		Record.loadDate("account", "", 1);
			            		Record.loadDate("account", "", 2);
			            	}
		            	}
	                	
	                    // Enters the game module, returning to Begin's previous module.
	                    new ModuleEnter(begin).enter(begin.getPrevious());
	                    GameActivity.handlerMessage(0, "message", "成功登陆！！！");
	                    break;
	
	                // 进入等待队列
	                case QUEUE:
	                    GameActivity.handlerMessage(0, "message", "进入等待队列！");
	                    
	                    // The normal path builds a new queue screen on every queue reply. The SDK
	                    // path reuses an existing one.
	                    GameManage.queueScreen = new GameQueue();
	                    GameManage.loadModule(GameManage.queueScreen);
	                    break;
	
	                // 账号重复登陆
	                case RELOAD:
	                    GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
	                    
	                    // After a duplicate login the stored credentials are sent again through
	                    // LogConnect.
	                    LogConnect();
	                    break;
	
	                // 账号不存在
	                case MISSACCOUNT:
	                    GameActivity.handlerMessage(0, "message", "账号不存在");
	                    break;
	
	                // 密码错误
	                case INVALIDPASSWORD:
	                    GameActivity.handlerMessage(0, "message", "密码错误");
	                    break;
	                case INACTIVE:
	                	// Asks for activation; if activation succeeds, COM_ACTIVITY repeats the
	                	// login.
	                	new COM_ACTIVITY().sendActivity();
	                	break;
	                case 6:
	                	GameActivity.handlerMessage(0, "message", "您的账号已冻结，请联系客服");
	                	break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Same result codes as readDataNormal, but success does no record check and shows no
         * message, and a duplicate login re-sends the SDK entry instead of the stored credentials.
         */
        public void readDataSDK(InputStream dis) {
        	isLocked = false;
            try (GameDataInputStream input = new GameDataInputStream(dis);)
            {
                switch (input.readByte())
                {
                // 成功登陆
	                case 0:
	                	begin.getGateway().close();
	                	begin.getGateway().close();
	                    new ModuleEnter(begin).enter(begin.getPrevious());
	                    break;
	
	                // 进入等待队列
	                case QUEUE:
	                    GameActivity.handlerMessage(0, "message", "进入等待队列！");
	                	if(GameManage.queueScreen == null){
	                    	GameManage.queueScreen = new GameQueue();
	                    }
	                    GameManage.loadModule(GameManage.queueScreen);
	                    break;
	
	                // 账号重复登陆
	                case RELOAD:
	                    GameActivity.handlerMessage(0, "message", "您的账号已在别处登陆");
	                    sendCom_Enter();
	                    break;
	
	                // 账号不存在
	                case MISSACCOUNT:
	                    GameActivity.handlerMessage(0, "message", "账号不存在");
	                    break;
	
	                // 密码错误
	                case INVALIDPASSWORD:
	                    GameActivity.handlerMessage(0, "message", "密码错误");
	                    break;
	                case INACTIVE:
	                	new COM_ACTIVITY().sendActivity();
	                	break;
	                case 6:
	                	GameActivity.handlerMessage(0, "message", "您的账号已冻结，请联系客服");
	                	break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
		}

		/**
         * 发送登陆信息
         * 
         * @param userName
         * @param password
         */
        public void sendEnter(String userName, String password)
        {
            // Registered for key 1 before sending, so the result reaches readData.
            GameManage.net.addReply(this);

            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);)
            {
                // 写入用户名和密码
                dos.writeUTF(userName);
                // The payload is the name, the password and a 4-byte channel ID, with 0 when there
                // is no SDK object. It uses the arguments, not the fields set by the constructor.
                dos.writeUTF(password);
                
                if(GameActivity.getSDK()!=null){
                	dos.writeInt(GameActivity.getSDK().getChannelID());
                }else{
                	dos.writeInt(0);
                }

                byte[] data = baos.toByteArray();

                // 发送数据
                GameManage.net.sendData((byte) 1, data);

                // The screen is locked only after sendData returns; an exception before that
                // leaves it unlocked.
                isLocked = true;

                // 锁屏
                Config.lockScreen("登录游戏");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        
        /**
         * Sends an SDK login as command 9 without registering this object. The key-9 SDKLoginReply
         * and the parser queued in event handle what comes back.
         */
        public void sendSDKEnter(String userName){
        	try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GameDataOutputStream dos = new GameDataOutputStream(baos);)
            {
            	Vector<String> vector =new Vector<>();
            	// The channel ID becomes a one-character string whose char code is the ID; for
            	// example, ID 3 becomes the single character with code 3.
            	vector.addElement(String.valueOf((char)GameActivity.getSDK().getChannelID()));
            	vector.addElement(userName);
            	vector.addElement(GameActivity.getSDK().getToken());
            	// Any extra SDK values are added after the channel, name and token, in array
            	// order.
            	if(GameActivity.getSDK()!=null&&GameActivity.getSDK().getTempValue()!=null){
            		String[] values=GameActivity.getSDK().getTempValue();
            		for(int index=0;index<values.length;index++){
            			vector.addElement(values[index]);
            		}
            	}
                // 写入字符串
                dos.writeByte(vector.size());
            	for(int index=0;index<vector.size();index++){
                    dos.writeUTF(vector.elementAt(index));
            	}
                byte[] data = baos.toByteArray();

                // 发送数据
                GameManage.net.sendData((byte) 9, data);

                isLocked = true;

                // 锁屏
                Config.lockScreen("登录游戏");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * 账号激活
     */
    public class COM_ACTIVITY implements NetReply {
    	private boolean isLocked;
        
    	@Override
    	public String getKey() {
    		// Handles the key-4 reply to an activation request.
    		return String.valueOf(4);
    	}

    	/**
    	 * The screen is unlocked after parsing, whichever reader runs.
    	 */
    	@Override
    	public void readData(ByteArrayInputStream input) {
    		if(GameActivity.getSDK().isSDKLogin()&&GameActivity.getSDK().getChannelID()!=0) {
    			readDataSDK(input);
    		}else {
    			readDataNormal(input);
	    	}
    		Config.UnlockScreen();
    	}
    	
    	public void readDataNormal(ByteArrayInputStream input) {
    		isLocked = false;
    		try {
    			GameDataInputStream dis = new GameDataInputStream(input);
    			

    			int state = dis.readByte();
    			switch (state) {
    			// On success the login is repeated with the name and password held in Begin; if
    			// either is null, a failure notice is shown instead.
    			case 0:
    				String accountName = Begin.getAccountName();
    				String password = Begin.getAccountPassword();
    				
    				if (accountName != null && password != null)
    				{
    					// 进入游戏
    					COM_ENTER enter = new COM_ENTER(accountName, password);
    					enter.sendEnter(accountName, password);
    				}
    				else{
    					Tools.addInformAuto("用户名错误，游戏激活失败！");
    				}
    				break;

    			// State 1 means activation failed; other states do nothing.
    			case 1:
    				Tools.addInformAuto("游戏激活失败！");
    				break;
    			}
    			dis.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
		/**
		 * On success the SDK entry is re-sent with Begin's account name instead of a password
		 * login.
		 */
		public void readDataSDK(ByteArrayInputStream input) {
			isLocked = false;
    		try {
    			GameDataInputStream dis = new GameDataInputStream(input);
    			

    			int state = dis.readByte();
    			Log.i("telderen", ">>>>>>>>>>>>>>>>>>>>>>> state:"+state);
    			switch (state) {
    			case 0:
    				
    				COM_ENTER enter = new COM_ENTER();
					enter.sendSDKEnter(Begin.getAccountName());
    				break;

    			case 1:
    				Tools.addInformAuto("游戏激活失败！");
    				break;
    			}
    			dis.close();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    	
    	/**
         * 发送激活请求
         */
        public void sendActivity()
        {
            // Registers, locks the screen and sends an empty UTF string as command 4; an exception
            // unlocks the screen again.
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
            	GameDataOutputStream dos = new GameDataOutputStream(baos);)
            {
            	GameManage.net.addReply(this);
            	Config.lockScreen("账号激活中");
            	
                // 写入空字符串
                dos.writeUTF("");

                byte[] data = baos.toByteArray();

                // 发送数据
                GameManage.net.sendData((byte) 4, data);
                
                isLocked = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Config.UnlockScreen();
            }

        }
    	
    }
    
    /**
     * 删除记录后回复
     */
    public class COM_DELETERECORD2 implements NetReply {
    	/**
    	 * Handles the key-253 reply.
    	 */
    	@Override
    	public String getKey() {
    		return String.valueOf(253);
    	}
    	
    	/**
    	 * Releases the screen lock and removes this handler, so it responds once.
    	 */
    	@Override
    	public void readData(ByteArrayInputStream input) {
    		// 解锁
    		Config.UnlockScreen();
    		GameManage.net.removeReply(getKey());	
    	}
    }
}
