/*
 * Shows a pop-up panel of actions for another player, filled from the server's reply about that
 * player. Each constructor sends the player's name with code -7 and registers FriendInfoReply
 * first. On success, the reply builds a FriendComponent holding the player's figure and name plus
 * Transfer and Talk buttons, and also a Ping (block) button in CHAT mode. Until that reply
 * arrives, paint and touch handling do nothing because fc is still null. The buttons open
 * confirmation dialogs that send further requests, lock the screen, and register handlers that
 * unlock it and report the result through MessageBox.
 */
package HD.ui.chat.friendLine;

import HD.ActRole;
import HD.data.FriendRMS;
import HD.data.instance.Player;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.ChatScreen;
import HD.screen.RequestScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.chat.ChatConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class FriendLine extends engineModule.Module {
  private FriendComponent fc;
  private FriendRMS rms;

  /**
   * fx, fy and fd are the position and anchor used for the panel on every paint. mode is LINE (0)
   * or CHAT (1), narrowed to a byte, and decides whether the Ping button is shown and counted in
   * the layout.
   */
  public FriendLine(ChatConnect chatconnect,String playername, int fx, int fy, int fd, int mode) {
    this.fx = fx;
    this.fy = fy;
    this.fd = fd;
    this.mode = (byte) mode;
    this.chatconnect = chatconnect;
    this.playername = playername;
    send();
  }

  /**
   * fx, fy and fd stay 0, mode stays LINE (two buttons), and bTerritory stays false.
   */
  public FriendLine(ChatConnect chatconnect,String playername) {
    this.chatconnect = chatconnect;
    this.playername = playername;
    send();
  }

  public FriendLine(ChatConnect chatconnect, String playername, int fx, int fy, int fd, int mode, boolean bTerritory) {
    this.fx = fx;
    this.fy = fy;
    this.fd = fd;
    this.mode = (byte) mode;
    this.chatconnect = chatconnect;
    this.playername = playername;
    // bTerritory only changes the first byte of the transfer request: 2 when true, 0 when false.
    this.bTerritory = bTerritory;  // 勢力
    send();
  }

  /**
   * rms is only created in CHAT mode. RectIcon reads it to choose its index, and treats a null rms
   * like an unknown player.
   */
  public void createRes() {
    if (mode == CHAT) {
      rms = new FriendRMS();
    }
  }

  /**
   * The reply handler is added before the request goes out, so a fast answer with key 249 still
   * finds a listener. The payload is just the player's name in UTF form. Any exception is only
   * printed, and the module then stays open with no panel.
   */
  private void send() {
    GameManage.net.addReply(new FriendInfoReply());
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      GameDataOutputStream gdos = new GameDataOutputStream(baos);
      gdos.writeUTF(playername);
      byte[] b = baos.toByteArray();
      baos.close();
      gdos.close();
      GameManage.net.sendData((byte) -7, b);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * screen is set by FriendInfoReply and only used to build fc and to be cleared in end(). Its own
   * paint draws nothing.
   */
  private Screen1 screen;
  private ChatConnect chatconnect;
  private String playername;
  private int fx, fy, fd;
  private byte mode;
  private boolean bTerritory;

  /**
   * Fills a FriendInfo from the local role instead of the network, with level 1 and fixed map and
   * title text. It assumes screen is already set, because it calls screen.addInfo directly.
   */
  public void test() {
    FriendInfo info = new FriendInfo();
    info.player.setName(MapManage.role.name);
    info.player.setJob(MapManage.role.job);
    info.player.setLevel(1);
    info.map = "地图";
    info.title = "jue";
    int[] action = MapManage.role.getActionData();
    info.player.setActionData(action);
    screen.addInfo(info);
  }


  /**
   * Every frame the panel is moved back to fx, fy with anchor fd. This overrides the position set
   * in Screen1.addInfo from the first paint onward.
   */
  public void paint(Graphics g) {
    if (fc != null) {
      fc.position(fx, fy, fd);
      fc.paint(g);
    }
  }

  public void run() {
  }

  /**
   * Besides clearing screen, this resets the item prompt's friend flag, so closing the panel hands
   * that prompt back to its normal state.
   */
  public void end() {
    if (screen != null) {
      screen.clear();
    }
    if (RoleManage.itemprompt != null) {
      RoleManage.itemprompt.setFriend(false);
    }
  }

  private void exit() {
    GameManage.remove(this);
  }

  /**
   * A press counts only if it lands inside the panel. The panel is then marked pushed and the
   * press is passed on to its buttons.
   */
  public void pointerPressed(int x, int y) {
    if (fc != null) {
      if (fc.collideWish(x, y)) {
        fc.push(true);
        fc.pointerPressed(x, y);
        return;
      }
    }
  }

  /**
   * If the press began outside the panel, fc is not pushed and the release closes the whole
   * module. The push flag is reset after each release, so every gesture is judged on its own.
   */
  public void pointerReleased(int x, int y) {
    if (fc != null) {
      fc.pointerReleased(x, y);
      if (!fc.ispush()) {
        exit();
      }
      fc.push(false);
    }
  }

  public static final byte LINE = 0;
  public static final byte CHAT = 1;

  public class Screen1 extends JObject {
    private Image bg;

    /**
     * Replaces the outer fc with a new component. The starting position (left edge at the screen's
     * right edge, vertically centred) only lasts until FriendLine.paint moves it.
     */
    public void addInfo(FriendInfo info) {
      fc = new FriendComponent(bg);
      fc.position(GameCanvas.width, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.LEFT);
      fc.set(info);
    }

    public void paint(Graphics g) {
    }
  }

  /**
   * Java runs the field initialisers, including bg and the three buttons declared further down,
   * before the constructor body. So the buttons already exist when set() and RectIcon measure
   * them.
   */
  public class FriendComponent extends Component {
    private FriendInfo data;
    private CString name;
    private ActRole act;
    private int rolefontw;
    private int defaultColor = 0xffffff;
    private RoleIcon roleicon;
    private RoleRect rolerect;
    private RectIcon recticon;
    private Friendlinear bg = new Friendlinear(2);

    public FriendComponent(Image img) {
      // The panel's size comes from the Friendlinear background, plus 7 pixels of height. The img
      // argument is not used.
      initialization(x, y, bg.getWidth(), bg.getHeight() + 7, anchor);
    }

    /**
     * Must be called before paint shows any content, because name, act and the three icon objects
     * are null until then. The order of the last three lines matters: RoleRect reads roleicon's
     * height, and RectIcon reads rolerect's width.
     */
    public void set(FriendInfo info) {
      data = info;
      name = new CString(Config.FONT_24, info.player.getName());
      name.setInsideColor(0xffffff);
      // Measures five wide characters in FONT_24 to get a fixed column width for the name. This
      // keeps the button row at the same offset whatever the name's length.
      rolefontw = Tool.getStringWidth("一一一一一", Config.FONT_24);
      // A null map is taken as the player being away or offline, so the name is drawn in grey
      // (0xcccccc) instead of white.
      if (info.map == null) {
        defaultColor = 0xcccccc;
        name.setInsideColor(defaultColor);
      }
      act = new ActRole(data.player.getCloth(), data.player.getHair(), 0);
      roleicon = new RoleIcon();
      rolerect = new RoleRect();
      recticon = new RectIcon();
    }
    public FriendInfo getData() {
      return data;
    }
    public void paint(Graphics g) {
      bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
      bg.paint(g);
      // name is only set by set(), so this guard skips drawing the figure, name and buttons before
      // any info arrives.
      if (name != null) {
        recticon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        recticon.paint(g);
      }
    }

    private BaseBtn transferBtn = new TransferBtn(this);
    private BaseBtn talkBtn = new TalkBtn(this);
    private BaseBtn pingBtn = new PingBtn(this);

    /**
     * Only the first button under the point is pushed. The Ping button can only be pushed in CHAT
     * mode, where it is actually drawn.
     */
    public void pointerPressed(int x, int y) {
      if (transferBtn.collideWish(x, y)) {
        transferBtn.push(true);
        return;
      }
      if (talkBtn.collideWish(x, y)) {
        talkBtn.push(true);
        return;
      }
      if (mode == CHAT && pingBtn.collideWish(x, y)) {
        pingBtn.push(true);
        return;
      }
    }

    /**
     * A button acts only if it was pushed on press and the release is still inside it. Sliding off
     * a button cancels it. All three flags are then cleared, ready for the next gesture.
     */
    public void pointerReleased(int x, int y) {
      if (transferBtn.ispush() && transferBtn.collideWish(x, y)) {
        transferBtn.action();
      } else if (talkBtn.ispush() && talkBtn.collideWish(x, y)) {
        talkBtn.action();
      } else if (pingBtn.ispush() && pingBtn.collideWish(x, y)) {
        pingBtn.action();
      }
      transferBtn.push(false);
      talkBtn.push(false);
      pingBtn.push(false);
    }

    protected void released() {
      if (transferBtn != null) {
        transferBtn.clear();
      }
      if (talkBtn != null) {
        talkBtn.clear();
      }
    }
    public void selected(boolean b) {
    }


    /**
     * getWord() is called from this constructor, before the subclass constructor runs. Overrides
     * must therefore not depend on subclass fields such as fc. The touch area is 24 pixels
     * narrower than the frame image, so neighbouring buttons overlap slightly.
     */
    private abstract class BaseBtn extends JButton {
      private ImageObject frame = new ImageObject(getImage("frame_button1.png", 5));
      private Image imgLight = getImage("frame_button1_light.png", 5);
      private Image word;

      public BaseBtn() {
        this.word = getWord();
        initialization(x, y, frame.getWidth() - 24, frame.getHeight(), anchor);
      }

      protected abstract Image getWord();

      /**
       * The highlight is drawn at the frame's position from the previous paint, because the frame
       * is only moved to the button's centre after this step.
       */
      public void paint(Graphics g) {
        if (ispush()) {
          g.drawImage(imgLight, frame.getMiddleX(), frame.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        }
        if (frame != null) {
          frame.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
          frame.paint(g);
        }
        if (word != null) {
          g.drawImage(word, getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }
      }

      /**
       * Every button plays the same click sound before running its own event.
       */
      public void action() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        event();
      }

      public abstract void event();
    }

    private class FriendBtn extends BaseBtn {
      protected Image getWord() {
        return getImage("word_friend.png", 7);
      }

      /**
       * Sends code -96 with a byte 1 and the shown player's name. AddFriendReply, listening on key
       * 241, reports the outcome.
       */
      public void event() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        try {
          GameManage.net.addReply(new AddFriendReply(true));
          SendStream ss = new SendStream();
          GameDataOutputStream gdos = ss.getGdos();
          gdos.writeByte(1);
          gdos.writeUTF(data.player.getName());
          ss.send((byte) -96);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    private class TalkBtn extends BaseBtn {
      private FriendComponent fc;

      public TalkBtn(FriendComponent fc) {
        this.fc = fc;
      }

      protected Image getWord() {
        return getImage("word_talk.png", 7);
      }

      /**
       * This module is removed before the chat opens. Without a ChatConnect a new ChatScreen is
       * loaded for the player's name. With one, that connection opens a private chat with
       * playername.
       */
      public void event() {
        GameManage.remove(FriendLine.this);
        if (chatconnect == null) {
          GameManage.loadModule(new ChatScreen(data.player.getName()));
        } else {
          chatconnect.ClickPrivate(playername);
        }
      }
    }

    private class PingBtn extends BaseBtn {
      private FriendComponent fc;

      public PingBtn(FriendComponent fc) {
        this.fc = fc;
      }

      protected Image getWord() {
        return getImage("word_ping.png", 7);
      }

      /**
       * Does nothing if no player data has loaded. Otherwise it closes this panel and asks for
       * confirmation before blocking.
       */
      public void event() {
        if (fc.getData() == null || fc.getData().player == null) {
          return;
        }
        FriendLine.this.exit();

        GameManage.loadModule(new PingAskModule());
      }

      private class PingAskModule extends RequestScreen {
        public PingAskModule() {
          super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        protected String getContext() {
          StringBuffer sb = new StringBuffer();
          // The ¤rrggbb markers set the colour of the text that follows. Here the player's name is
          // cyan and the rest is white.
          sb.append("屏蔽玩家『").append("¤00ffff" + playername).append("¤ffffff』，确定这样做吗？");
          return sb.toString();
        }
        /**
         * Sends code -38 with a byte 1 and playername. The screen stays locked until
         * ShieldPlayerReply, on key 218, unlocks it.
         */
        protected void confirm() {
          GameManage.remove(this);
          try {
            Config.lockScreen();
            GameManage.net.addReply(new ShieldPlayerReply());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeByte(1);
            gdos.writeUTF(playername);
            byte[] b = baos.toByteArray();
            baos.close();
            gdos.close();
            GameManage.net.sendData((byte) -38, b);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        protected void cancel() {
          GameManage.remove(this);
        }
        private class ShieldPlayerReply implements NetReply {
          public String getKey() {
            return String.valueOf(218);
          }

          /**
           * The handler removes itself first, so it runs once per request. Only op 1 carries a
           * result code: 0 adds playername to the local role's block list. Other ops are read and
           * ignored. The screen is unlocked after parsing, even if reading fails.
           */
          public void readData(ByteArrayInputStream bais) {
            GameManage.net.removeReply(getKey());
            try {
              GameDataInputStream gdis = new GameDataInputStream(bais);
              int op = gdis.readByte();
              switch (op) {
                case 1:
                  int index = gdis.readByte();
                  switch (index) {
                    case 0:
                      OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
                      MessageBox.getInstance().sendMessage("添加成功");
                      MapManage.role.addping(playername);
                      break;
                    case 1:
                      MessageBox.getInstance().sendMessage("屏蔽列表已达上限");
                      break;
                    case 2:
                      MessageBox.getInstance().sendMessage("该玩家已在您的屏蔽列表中");
                      break;
                    case 3:
                      MessageBox.getInstance().sendMessage("查无此人");
                      break;
                    default:
                      MessageBox.getInstance().sendMessage("未知错误");
                      break;
                  }
                  break;
              }
              gdis.close();
            } catch (Exception e) {
              e.printStackTrace();
            }
            Config.UnlockScreen();
          }
        }
      }
    }

    private class TransferBtn extends BaseBtn {
      private FriendComponent fc;

      public TransferBtn(FriendComponent fc) {
        this.fc = fc;
      }

      protected Image getWord() {
        return getImage("word_transfer.png", 7);
      }

      /**
       * samearea comes from the player-info reply. When it is true the plain prompt is shown.
       * Otherwise the prompt warns about the crystal cost. Both send the same request.
       */
      public void event() {
        if(fc != null) {
          if(fc.getData().samearea) {
            GameManage.loadModule(new QAskModule());
          } else {
            GameManage.loadModule(new Request());
          }
        }
      }

      private class QAskModule extends RequestScreen {
        public QAskModule() {
          super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        protected String getContext() {
          StringBuffer sb = new StringBuffer();
          sb.append("传送至『");
          sb.append("¤00ffff" + playername);
          sb.append("¤ffffff』，确定这样做吗？");
          return sb.toString();
        }

        /**
         * The request is code -9 with the byte 2 (territory) or 0, then the target's name. The
         * lock taken here is released by FriendTransferReply.
         */
        protected void confirm() {
          GameManage.remove(this);
          Config.lockScreen();

          GameManage.net.addReply(new FriendTransferReply());
          try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeByte(bTerritory ? 2 : 0);
            gdos.writeUTF(fc.getData().player.getName());
            byte[] b = baos.toByteArray();
            baos.close();
            gdos.close();
            GameManage.net.sendData((byte) -9, b);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        protected void cancel() {
          GameManage.remove(this);
        }
      }

      /**
       * Used when the target is in another area. Its prompt names the crystal item and notes that
       * privileged users are not charged.
       */
      private class Request extends RequestScreen {
        public Request() {
          super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

        protected String getContext() {
          StringBuffer sb = new StringBuffer("传送至");
          sb.append('¤').append("c79c6e");
          sb.append(fc.getData().player.getName());
          sb.append('¤').append("ffffff");
          sb.append("身边，需消耗『");
          sb.append('¤').append("ba55d8");
          sb.append("时空水晶");
          sb.append('¤').append("ffffff");
          sb.append("』（特权用户不消耗）$确定要传送吗？");
          return sb.toString();
        }

        protected void confirm() {
          GameManage.remove(this);
          Config.lockScreen();

          GameManage.net.addReply(new FriendTransferReply());
          try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GameDataOutputStream gdos = new GameDataOutputStream(baos);
            gdos.writeByte(bTerritory ? 2 : 0);
            gdos.writeUTF(fc.getData().player.getName());
            byte[] b = baos.toByteArray();
            baos.close();
            gdos.close();
            GameManage.net.sendData((byte) -9, b);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        protected void cancel() {
          GameManage.remove(this);
        }
      }


      private class FriendTransferReply implements NetReply {
        public String getKey() {
          return String.valueOf(247);
        }

        /**
         * Unlocks the screen before parsing, so a bad payload cannot leave it locked. Result 0 is
         * silent. Codes 1 to 5 each show a reason, and other codes are ignored. The handler then
         * removes itself.
         */
        public void readData(ByteArrayInputStream bais) {
          Config.UnlockScreen();
          try {
            GameDataInputStream gdis = new GameDataInputStream(bais);
            byte op = gdis.readByte();
            switch (op) {
              case 0:
                break;
              case 1:
                MessageBox.getInstance().sendMessage("他还不是你的好友！"); // 不是自己的好友
                break;
              case 2:
                MessageBox.getInstance().sendMessage("好友不在线！"); // 好友已下线
                break;
              case 3:
                MessageBox.getInstance().sendMessage("¤ffffff『¤ba55d8时空水晶¤ffffff』不足"); // 消耗时空水晶不足
                break;
              case 4:
                MessageBox.getInstance().sendMessage("不在空闲状态");
                break;
              case 5:
                MessageBox.getInstance().sendMessage("好友所处区域无法传送！");
                break;
              default:
            }
            gdis.close();
          } catch (Exception e) {
            e.printStackTrace();
          }
          GameManage.net.removeReply(getKey());
        }
      }
    }

    public class RoleIcon extends JObject {
      public RoleIcon() {
        // Laid out as the figure, a 16-pixel gap, then the name. The height follows the name text,
        // not the figure.
        initialization(x, y, act.getWidth() + name.getWidth() + 16, name.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

      public void paint(Graphics g) {
        act.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
        act.paint(g);
        // The name is vertically centred on the figure and moved 2 pixels down.
        name.position(act.getRight() + 16, act.getMiddleY() + 2, Graphics.VCENTER | Graphics.LEFT);
        name.paint(g);
      }
    }

    public class RoleRect extends JObject {
      public RoleRect() {
        // Uses the fixed five-character width plus 24 pixels of padding instead of the name's real
        // width, and centres roleicon inside that box.
        initialization(x, y, act.getWidth() + rolefontw + 24, roleicon.getHeight(), Graphics.TOP | Graphics.LEFT);
      }

      public void paint(Graphics g) {
        roleicon.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
        roleicon.paint(g);
      }
    }

    public class RectIcon extends JObject {
      private byte index;

      /**
       * In LINE mode the width covers the role box and two buttons. In CHAT mode it also covers
       * the Ping button. index is 1 only when rms has a stored record for playername. Both CHAT
       * branches use the same width.
       */
      public RectIcon() {
        if (mode == LINE) {
          initialization(x, y, rolerect.getWidth() + transferBtn.getWidth() + talkBtn.getWidth(), transferBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else if (mode == CHAT) {
          if (rms == null) {
            initialization(x, y, rolerect.getWidth() + transferBtn.getWidth() + talkBtn.getWidth() + pingBtn.getWidth(), transferBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
          } else {
            Player dataplayer = rms.getRmsInfo(playername);
            if (dataplayer == null) {
              System.out.println("读取名字 null "+playername);
              index = 0;
              initialization(x, y, rolerect.getWidth() + transferBtn.getWidth() + talkBtn.getWidth() + pingBtn.getWidth(), transferBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
              index = 1;
              initialization(x, y, rolerect.getWidth() + transferBtn.getWidth() + talkBtn.getWidth() + pingBtn.getWidth(), transferBtn.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
          }
        }
      }

      public void paint(Graphics g) {
        rolerect.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
        rolerect.paint(g);
        if (mode == LINE) {
          // Buttons are chained left to right, each starting at the previous one's right edge.
          // They are centred 5 pixels below the role box's centre line.
          transferBtn.position(rolerect.getRight(), rolerect.getMiddleY() + 5, Graphics.VCENTER | Graphics.LEFT);
          transferBtn.paint(g);
          talkBtn.position(transferBtn.getRight(), transferBtn.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
          talkBtn.paint(g);
        } else if (mode == CHAT) {
          transferBtn.position(rolerect.getRight(), rolerect.getMiddleY() + 5, Graphics.VCENTER | Graphics.LEFT);
          transferBtn.paint(g);
          talkBtn.position(transferBtn.getRight(), transferBtn.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
          talkBtn.paint(g);
          pingBtn.position(talkBtn.getRight(), talkBtn.getMiddleY(),Graphics.VCENTER|Graphics.LEFT);
          pingBtn.paint(g);
        }
      }
    }
  }

  /**
   * The rim flag given at construction is stored but not read by readData.
   */
  public class AddFriendReply implements NetReply {
    private boolean rim;

    public AddFriendReply(boolean rim) {
      this.rim = rim;
    }

    public String getKey() {
      return String.valueOf(241);
    }

    /**
     * Result 0 is success with a sound. Codes 3 and 4 and unknown codes show nothing. The handler
     * removes itself after parsing, even if reading failed.
     */
    public void readData(ByteArrayInputStream bais) {
      try {
        GameDataInputStream gdis = new GameDataInputStream(bais);
        int index = gdis.readByte();
        switch (index) {
          case 0:
            OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
            MessageBox.getInstance().sendMessage("添加好友成功");
            break;
          case 1:
            MessageBox.getInstance().sendMessage("对象不在线！");
            break;
          case 2:
            MessageBox.getInstance().sendMessage("对方好友功能未开启!");
            break;
          case 3:
            break;
          case 4:
            break;
          case 5:
            MessageBox.getInstance().sendMessage("你的好友列表已达上限！");
            break;
          case 6:
            MessageBox.getInstance().sendMessage("对方好友列表已达上限！");
            break;
          case 7:
            MessageBox.getInstance().sendMessage("对方已经是好友了！");
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      GameManage.net.removeReply(getKey());
    }
  }

  public class FriendInfoReply implements NetReply {
    public String getKey() {
      return String.valueOf(249);
    }

    /**
     * Removed at once, so only the first reply with key 249 is handled. Status 0 carries the
     * player's data. Statuses 1 and 2 close the module with a message, and other statuses leave it
     * open and empty.
     */
    public void readData(ByteArrayInputStream bais) {
      GameManage.net.removeReply(getKey());
      GameDataInputStream gdis = new GameDataInputStream(bais);
      try {
        int index = gdis.readByte();
        switch (index) {
          case 0:
            screen = new Screen1();

            FriendInfo info = new FriendInfo();
            info.player.setName(gdis.readUTF());
            info.player.setJob(gdis.readByte());
            info.player.setLevel(gdis.readByte());
            info.map = gdis.readUTF();
            info.title = gdis.readUTF();
            // The count is a signed byte, so at most 127 action values fit. A negative count makes
            // the array creation throw, which is caught below and closes the module.
            byte length = gdis.readByte();
            int actiondata[] = new int[length];
            for (int i = 0; i < length; i++) {
              actiondata[i] = gdis.readInt();
            }
            info.player.setActionData(actiondata);
            // Read after the action data. This sets whether a transfer is offered without the
            // crystal warning.
            info.samearea = gdis.readBoolean();
            screen.addInfo(info);
            break;
          case 1:
            exit();
            MessageBox.getInstance().sendMessage("对象不在线！");
            break;
          case 2:
            exit();
            MessageBox.getInstance().sendMessage("对方不是好友！");
            break;
          default:
        }
      } catch (Exception e) {
        e.printStackTrace();
        exit();
      }
    }
  }

  /**
   * The data read from a player-info reply. map may be null only when filled by other code, and
   * set() shows such a player's name in grey.
   */
  public class FriendInfo {
    public Player player = new Player();
    public String map;
    public String title;
    public boolean samearea;
  }
}
