/*
 * Builds the compose-mail panel: a title row, a center area with subject, body and up to four
 * attached props, a recipient field at the bottom, and close and send buttons. Tapping the
 * subject, body or recipient opens an Android text input, and the filtered text it returns
 * replaces the grey placeholder. The add button opens a MiniPack, and that pack's confirm callback
 * feeds chosen props into the attachment list. Send checks the body and recipient, asks for
 * confirmation, then registers a reply handler under key 134 and sends recipient, subject, body
 * and prop codes as message 134. The inner classes share the outer addressee, noAttachment, isDraw
 * and exitEvent fields.
 */
package HD.screen.mail;

import A.begin.Begin;

import AndroidInput.InputAction;
import AndroidInput.NormalAndroidInput;

import HD.connect.EventConnect;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.MiniPack;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.connect.MiniPackEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PackItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseLinearList;

import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

//信件内容界面面板
public class MailSendPlate extends InfoPlate {

  /**
   * Cleared while the item-picking MiniPack is open and set again by its exit callback; paint()
   * skips the whole plate while it is false.
   */
  private boolean isDraw = true;
  private Title title;
  private Center center;
  /**
   * Null means no recipient yet; RightBottom's input fills it, and SendBtn refuses to send while
   * it stays null.
   */
  private String addressee;// 收件人
  private RightBottom rightBottom;

  /**
   * A null addressee makes the recipient field editable, while a non-null one is shown fixed; the
   * close button is registered before the send button.
   */
  public MailSendPlate(String addressee) {
    super(480);
    this.addressee = addressee;
    title = new Title();
    center = new Center();
    rightBottom = new RightBottom(addressee);

    setTitle(title);
    setContext(center);
    setBottomContext(rightBottom);
    addFunctionBtn(new ExitBtn());
    addFunctionBtn(new SendBtn());
  }

  /**
   * Starts with no recipient, so the user must type one before sending.
   */
  public MailSendPlate() {
    this(null);
  }

  private class Title extends JObject {

    private CString context;
    private ImageObject icon;

    public Title() {
      icon = new ImageObject(getImage("thumbtack.png", 6));
      context = new CString(Config.FONT_BLOD_ITALIC_28, "撰写邮件");
      context.setInsideColor(0xffffff);
      // Width is the icon, a 16-pixel gap and the caption, so paint can put the icon at the left
      // edge and the caption at the right edge with the gap between them.
      initialization(x, y,
          icon.getWidth() + 16 + context.getWidth(), context.getHeight(),
          anchor);
    }

    public void paint(Graphics g) {
      icon.position(getLeft(), getMiddleY() + 4, 36);
      icon.paint(g);
      context.position(getRight(), getMiddleY(), 10);
      context.paint(g);
    }

  }

  private class Center extends JObject {

    private Theme theme;// 主题
    private Context context;// 内容
    private Attachment attachment;// 附件列表

    public Center() {
      // Sixty-four pixels narrower than the plate, and the subject, body and attachment rows all
      // copy this width; the 312-pixel height fits subject 28 plus gap 8 plus the enlarged
      // 274-pixel body set by noAttachment(), 310 in all.
      initialization(x, y, MailSendPlate.this.getWidth() - 64, 312, anchor);
      theme = new Theme();
      context = new Context();
      attachment = new Attachment();
    }

    public String getContext() {
      return context.getContext();
    }

    public String getTheme() {
      return theme.getContext();
    }

    /**
     * With noAttachment set the row is never painted or pressed, so its list stays null and this
     * returns an empty array.
     */
    public int[] getPropCodeArray() {
      return attachment.getPropCodeArray();
    }

    @Override
    public void paint(Graphics g) {
      // 绘制主题
      theme.position(getLeft(), getTop(), 20);
      theme.paint(g);
      // 绘制内容
      context.position(theme.getLeft(), theme.getBottom() + 8, 20);
      context.paint(g);
      // 绘制附件
      if (!noAttachment) {
        attachment.position(context.getLeft(), context.getBottom() + 8, 20);
        attachment.paint(g);
      }
    }

    /**
     * The attachment row is tested first, and only one child handles each press.
     */
    @Override
    public void pointerPressed(int x, int y) {
      if (!noAttachment && attachment.collideWish(x, y)) {
        attachment.pointerPressed(x, y);
      } else if (theme.collideWish(x, y)) {
        theme.event();
      } else if (context.collideWish(x, y)) {
        context.event();
      }
    }

    /**
     * Only the attachment row tracks press state across release and drag; the text fields act on
     * press alone.
     */
    @Override
    public void pointerReleased(int x, int y) {
      if (!noAttachment) {
        attachment.pointerReleased(x, y);
      }
    }

    @Override
    public void pointerDragged(int x, int y) {
      if (!noAttachment) {
        attachment.pointerDragged(x, y);
      }
    }

    @Override
    protected void released() {
      if (theme != null) {
        theme.clear();
      }
      if (context != null) {
        context.clear();
      }
      if (attachment != null) {
        attachment.clear();
      }
    }

    private class Theme extends JObject {

      private ImageObject word;
      private ImageObject line;
      private CString context;

      public Theme() {
        initialization(x, y, Center.this.getWidth(), 28, anchor);
        word = new ImageObject(getImage("word_theme.png", 7));
        line = new ImageObject(getImage("line5.png", 5));
        // Grey placeholder; SendBtn and Request compare against this exact string to tell an
        // untouched field from real input.
        context = new CString(Config.FONT_ITALIC_18, "点击此处输入");
        context.setInsideColor(0xc0c0c0);
      }

      @Override
      public void paint(Graphics g) {
        word.position(getLeft() + 24, getMiddleY(), 3);
        word.paint(g);
        line.position(word.getRight() + 16, getBottom(), 36);
        line.paint(g);
        if (context != null) {
          context.position(line.getLeft() + 16, word.getMiddleY(), 6);
          context.paint(g);
        }
      }

      public String getContext() {
        if (context == null) {
          return "";
        } else {
          return context.getString();
        }
      }

      /**
       * An empty result keeps the old text; otherwise the filtered text replaces it in white, and
       * getContext then returns that instead of the placeholder.
       */
      public void event() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        new NormalAndroidInput(
            "输入主题的内容", 10, new InputAction() {
              public void action(EditText edit) {
                String str = edit.getText().toString();
                if (str == null || str.equals("")) {} else {
                  str = Shield.doFilter(str);
                  context = new CString(Config.FONT_20, str);
                  context.setInsideColor(0xffffff);
                }
              }
            });
      }

    }

    private class Context extends JObject {

      private ImageObject word;
      private ImageObject line;
      private CString context;// 默认值“点击此处输入”

      public Context() {
        initialization(x, y, Center.this.getWidth(), 120, anchor);
        word = new ImageObject(getImage("word_context.png", 7));
        line = new ImageObject(getImage("line9.png", 5));
        context = new CString(Config.FONT_ITALIC_18, "点击此处输入");
        context.setInsideColor(0xc0c0c0);
      }

      public String getContext() {
        if (context == null) {
          return "";
        } else {
          return context.getString();
        }
      }

      @Override
      public void paint(Graphics g) {
        word.position(getLeft() + 24, getTop() + 8, 17);
        word.paint(g);

        // Number of ruled lines: 7 when the body takes over the attachment space, 3 otherwise. At
        // the default 120-pixel height the spacing is 120/3 = 40; after noAttachment() it is 274/7
        // = 39 by integer division.
        int size;
        if (noAttachment) {
          size = 7;
        } else {
          size = 3;
        }
        int space = getHeight() / size;
        for (int i = 0; i < size; i++) {
          line.position(word.getRight() + 16, word.getBottom() + 4 + i * space, 36);
          line.paint(g);
        }

        if (context != null) {
          context.position(line.getLeft() + 16, word.getMiddleY() - 10, 6);
          context.paint(g);
        }
      }

      public void event() {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        // Pre-fills the input with the current body unless it is still the placeholder, so the
        // user keeps editing earlier text.
        String str = "";
        if (context != null) {
          str = context.getString();
        }
        // 无附件栏时内容区更大，允许输入更长的内容
        int b;
        if (noAttachment) {
          b = 180;
        } else {
          b = 75;
        }
        new NormalAndroidInput(
            str.equals("点击此处输入") ? "" : str, "输入邮件的内容", b,
            new InputAction() {
              @Override
              public void action(EditText edit) {
                String str = edit.getText().toString();
                if (str == null || str.equals("")) {
                  return;
                } else {
                  str = Shield.doFilter(str);
                  // The text starts 16 pixels inside the ruled line, so taking 32 off the line
                  // width leaves equal margins on both sides.
                  context = new CString(Config.FONT_20, str, line.getWidth() - 32, 19);
                  context.setInsideColor(0xffffff);
                }
              }
            });
      }

    }

    private class Attachment extends JObject {

      private PreciseLinearList list;// 附件列表
      private Vector props;// 附件Vector数据
      /**
       * Slot width of each attachment shell; the list width grows by this much per prop.
       */
      private int DES = 96;
      private ImageObject strip;
      private ImageObject attachment;
      private AddButton addBtn;// 添加按钮
      private PropShell selected;// 选中组件

      public Attachment() {
        initialization(x, y, Center.this.getWidth(), 144, anchor);
        props = new Vector();
        strip = new ImageObject(getImage("name_strip.png", 5));
        attachment = new ImageObject(getImage("word_title_attachment.png", 7));
        addBtn = new AddButton();
      }

      /**
       * Codes are read from the shells in display order; before any prop is added this gives an
       * empty array rather than null, so the writer in Request always gets an array.
       */
      public int[] getPropCodeArray() {
        if (list == null) {
          return new int[0];
        }
        int[] codes = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
          PropShell shell = (PropShell) list.elementAt(i);
          codes[i] = shell.getProp().getCode();
        }
        return codes;
      }

      /**
       * A fifth prop is refused with a message. Each accepted prop rebuilds the list from scratch,
       * with a width equal to the smaller of the row width less 24 pixels on each side and 96 per
       * prop: for a 400-pixel row, 2 props give min(352, 192) = 192 and 4 give min(352, 384) =
       * 352.
       */
      public void add(Prop p) {
        if (props.size() < 4) {
          props.addElement(p);

          int lw = Math.min(getWidth() - 24 * 2, props.size() * DES);
          list = new PreciseLinearList(lw, 120);
          for (int i = 0; i < props.size(); i++) {
            PropShell shell = new PropShell((Prop) props.elementAt(i));
            list.addOption(shell);
          }

        } else {
          MessageBox.getInstance().sendMessage("不能再增加附件了！");
        }
      }

      @Override
      public void paint(Graphics g) {
        strip.position(getLeft() - 24, getTop(), 20);
        strip.paint(g);
        attachment.position(strip.getLeft() + 24, strip.getMiddleY(), 6);
        attachment.paint(g);

        // Until the first prop is added list is null, and the add button takes its place under the
        // strip.
        if (list != null) {
          g.setFont(Config.FONT_16);
          g.setColor(0xffffff);
          // Shows the count out of four, vertically centred on the caption; the canvas font is
          // restored afterwards.
          g.drawString("(" + list.size() + "/4)", attachment.getRight() + 16, attachment.getMiddleY() - (Config.FONT_16.getHeight() >> 1),
              20);
          g.setFont(GameCanvas.font);

          list.position(strip.getLeft() + 24, strip.getBottom() + 8, 20);
          list.paint(g);

          // At four props the add button is hidden, matching the press check below.
          if (list.size() < 4) {
            addBtn.position(list.getRight() + 3, list.getMiddleY(), 6);
            addBtn.paint(g);
          }
        } else {
          addBtn.position(strip.getLeft() + 24, strip.getBottom() + 8, 20);
          addBtn.paint(g);
        }
      }

      /**
       * A press on the list and a press on the add button are checked independently; the pressed
       * shell is remembered for the release.
       */
      public void pointerPressed(int x, int y) {
        if (list != null && list.collideWish(x, y)) {
          list.pointerPressed(x, y);
          PropShell shell = (PropShell) list.getObject(x, y);
          if (shell != null) {
            shell.push(true);
            // 设置私有变量，等待pointerReleased
            selected = shell;
          }
        }
        if (addBtn.collideWish(x, y)) {
          // 当列表不存在的时候，直接接受addbtn的push信息
          if (list == null) {
            addBtn.push(true);
          } else if (list.size() < 4) {
            // 当附件列表显示4个，添加按钮失效不显示
            addBtn.push(true);
          }
        }
      }

      public void pointerReleased(int x, int y) {
        if (list != null) {
          list.pointerPressed(x, y);
          // A drag past the list's threshold drops the selection, so scrolling the attachments
          // does not open item details.
          if (list.overDraggedSize(x)) {
            selected = null;
          }
        }
        // It counts as a tap only if the shell is still pressed and the finger lifts inside it;
        // then the item-info screen opens for that prop's code. The shell is un-pressed either
        // way.
        if (selected != null) {
          if (selected.ispush() && selected.collideWish(x, y)) {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            GameManage.loadModule(new ItemInfoScreenData(new PackItemInfo(
                selected.getProp().getCode())));
          }
          selected.push(false);
        }
        // The add button follows the same rule, and it is always reset so a drag off it does not
        // leave it looking pressed.
        if (addBtn.ispush() && addBtn.collideWish(x, y)) {
          addBtn.action();
        }
        addBtn.push(false);
      }

      public void pointerDragged(int x, int y) {
        if (list != null) {
          list.pointerDragged(x, y);
        }
      }

      protected void released() {
        if (list != null) {
          list.clear();
        }
        if (addBtn != null) {
          addBtn.clear();
        }
      }

      private class PropShell extends Component {

        private PropBlock pb;

        /**
         * Each shell wraps one prop in its own PropBlock and is DES wide and 8 pixels taller than
         * the block, so shells sit in fixed slots.
         */
        public PropShell(Prop p) {
          pb = new PropBlock();
          pb.add(p);
          initialization(x, y, DES, pb.getHeight() + 8, anchor);
        }

        @Override
        public void paint(Graphics g) {
          pb.position(getMiddleX(), getMiddleY(), 3);
          pb.paint(g);
        }

        public void push(boolean b) {
          pb.push(b);
        }

        public boolean ispush() {
          return pb.ispush();
        }

        public Prop getProp() {
          return pb.getProp();
        }

      }

      private class AddButton extends JButton {

        private ImageObject bg;
        private Image add;
        private CString word;
        /**
         * Collects every prop confirmed so far and is handed to each later MiniPack; it stays null
         * until the first confirm.
         */
        private Vector outVec;// 点击添加按钮，弹出的Vector选取列表

        public AddButton() {
          bg = new ImageObject(getImage("prop_block.png", 5));
          add = getImage("icon_addprop.png", 6);
          word = new CString(Config.FONT_16, "添加道具");
          word.setInsideColor(0xffffff);
          initialization(x, y, 96, (bg.getHeight() + 8), anchor);
        }

        @Override
        public void paint(Graphics g) {
          // While pressed, the background shifts one pixel right and down.
          if (ispush()) {
            bg.position(getMiddleX() + 1, getMiddleY() + 4, 3);
          } else {
            bg.position(getMiddleX(), getMiddleY() + 3, 3);
          }
          bg.paint(g);
          g.drawImage(add, bg.getMiddleX() - 2, bg.getMiddleY() - 8, 3);
          word.position(bg.getMiddleX() - 2, bg.getBottom() - 10, 33);
          word.paint(g);
        }

        /**
         * Loads the pack with noBanging() and the callback below, and hides this plate until the
         * callback's exitEvent sets isDraw again.
         */
        public void action() {
          OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
          MiniPack mp;

          if (outVec != null) {
            mp = new MiniPack(outVec);
          } else {
            mp = new MiniPack();
          }
          mp.noBanging();
          mp.setEvent(new MiniPackEvent());
          isDraw = false;

          GameManage.loadModule(mp);
        }

        private class MiniPackEvent implements MiniPackEventConnect {

          /**
           * A bound prop is refused unless the logged-in account name equals one fixed value;
           * otherwise the prop joins the attachment list and outVec.
           */
          public void confiremEvent(Prop p) {
            // 绑定物品不能邮寄（特定账号除外）
            if (p.isBinging() && !Begin.getAccountName().equals("example_admin")) {
              MessageBox.getInstance().sendMessage("不能邮寄绑定的物品");
              return;
            }
            Attachment.this.add(p);
            if (outVec == null) {
              outVec = new Vector();
            }
            outVec.addElement(p);
          }

          public void exitEvent() {
            isDraw = true;
          }

        }

      }

    }

  }

  private class RightBottom extends JObject {

    private boolean write;
    private ImageObject title;
    private CString name;// 名称字体

    /**
     * write is true only when no recipient was given; then the placeholder is shown in grey and
     * taps open the input.
     */
    public RightBottom(String name) {
      initialization(x, y, 160, 24, anchor);
      title = new ImageObject(getImage("word_to.png", 7));

      write = name==null;
      if (!write) {
        this.name = new CString(Config.FONT_20, name);
        this.name.setInsideColor(0xffffff);
      } else {
        this.name = new CString(Config.FONT_ITALIC_18, "点击此处输入");
        this.name.setInsideColor(0xc0c0c0);
      }
    }

    @Override
    public void paint(Graphics g) {
      title.position(getLeft(), getMiddleY(), 6);
      title.paint(g);
      if (name != null) {
        name.position(title.getRight() + 24, title.getMiddleY(), 6);
        name.paint(g);
      }
    }

    /**
     * Ignored when the recipient was fixed at construction.
     */
    public void pointerPressed(int x, int y) {
      if (write) {
        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
        new NormalAndroidInput(
            "输入收件人的名称", 15, new InputAction() {
              public void action(EditText edit) {
                // The input is trimmed, so an entry of only spaces leaves the recipient unchanged;
                // accepted text is filtered, stored in the outer addressee read by SendBtn and
                // Request, and drawn in white.
                String str = edit.getText().toString().trim();
                if (str == null || str.equals("")) {} else {
                  str = Shield.doFilter(str);
                  addressee = str;

                  name = new CString(Config.FONT_20, addressee);
                  name.setInsideColor(0xffffff);
                }
              }
            });
      }
    }

  }

  private class ExitBtn extends GlassButton {

    @Override
    public Image getWordImage() {
      return getImage("word_close.png", 7);
    }

    @Override
    public void action() {
      OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
      // With no exit handler set, the close button only plays its sound.
      if (exitEvent != null) {
        exitEvent.action();
      }
    }

  }

  private class SendBtn extends GlassButton {

    @Override
    public Image getWordImage() {
      return getImage("word_send.png", 7);
    }

    public void action() {
      OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
      // The body is checked before the recipient, so with both missing only the body message
      // shows; the subject is optional because Request writes a default.
      if (center.getContext() == null || center.getContext().equals("")
          || center.getContext().equals("点击此处输入")) {
        MessageBox.getInstance().sendMessage("邮件内容不能为空");
      } else if (addressee == null) {
        MessageBox.getInstance().sendMessage("收件人不能为空");
      } else {
        GameManage.loadModule(new Request());
      }
    }

    private class Request extends RequestScreen {

      public Request() {
        // Centres the confirmation dialog on the canvas.
        super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
      }

      @Override
      protected String getContext() {
        StringBuffer sb = new StringBuffer();
        sb.append("发送邮件给『¤FAFFF0");
        sb.append(addressee);
        sb.append("¤FFFFFF』，确定吗？");
        return sb.toString();
      }

      @Override
      protected void confirm() {
        // The dialog is removed before any network step. The reply handler is registered before
        // the data is sent, so the answer to message 134 has a handler. Fields are written in the
        // order recipient, subject, body, prop code array, and an untouched subject becomes the
        // fixed no-subject string.
        GameManage.remove(this);
        try {
          GameManage.net.addReply(new SendMailReply());
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          GameDataOutputStream gdos = new GameDataOutputStream(bos);

          gdos.writeUTF(addressee);
          if (center.getTheme() == null || center.getTheme().equals("")
              || center.getTheme().equals("点击此处输入")) {
            gdos.writeUTF("无主题");
          } else {
            gdos.writeUTF(center.getTheme());
          }
          gdos.writeUTF(center.getContext());
          gdos.wirteIntArray(center.getPropCodeArray());
          byte[] data = bos.toByteArray();

          GameManage.net.sendData((byte) 134, data);
        } catch (Exception e) {
          // Failures are only printed; the user sees no message.
          e.printStackTrace();
        }
      }

      @Override
      protected void cancel() {
        GameManage.remove(this);
      }
    }

    private class SendMailReply implements NetReply {

      /**
       * Must match the 134 used as the message id in confirm().
       */
      public String getKey() {
        return String.valueOf(134);
      }

      public void readData(ByteArrayInputStream bis) {
        // The screen is unlocked before parsing, so it is released even if reading the reply
        // fails.
        Config.UnlockScreen();
        try {
          GameDataInputStream gdis = new GameDataInputStream(bis);
          // Status byte: 0 shows success and fires exitEvent, 1 a general failure, 2 that
          // attachments need membership, 3 too many attachments; any other value shows nothing.
          byte b = gdis.readByte();
          switch (b) {
            case 0: {
              MessageBox.getInstance().sendMessage("发送成功");
              if (exitEvent != null) {
                exitEvent.action();
              }
            }
              break;
            case 1:
              MessageBox.getInstance().sendMessage("发送邮件失败");
              break;
            case 2:
              MessageBox.getInstance().sendMessage("您不是会员不能发送附件");
              break;
            case 3:
              MessageBox.getInstance().sendMessage("附件数量超出上限");
              break;

          }
          gdis.close();

        } catch (Exception e) {
          e.printStackTrace();
        }
        // Removed after every reply, so each send registers a new handler.
        GameManage.net.removeReply(getKey());
      }

    }
  }

  /**
   * Read by Center, Context and Attachment; false by default, so the attachment row is shown.
   */
  private boolean noAttachment;// 去除附件栏的标志

  /**
   * 设置不添加附件（去除附件栏，扩大内容区）
   */
  public void noAttachment() {
    // Must be called after construction because it reaches into center. It makes only the body
    // taller, 274 pixels, and Center then paints nothing below the body.
    noAttachment = true;
    center.context.initialization(center.context.getLeft(), center.context.getTop(),
        center.context.getWidth(), 274, 20);
  }

  private EventConnect exitEvent;

  /**
   * Fired by the close button and after a successful send; with none set, neither closes the
   * plate.
   */
  public void setExitEvent(EventConnect event) {
    this.exitEvent = event;
  }

  /**
   * Skips all drawing while the pack opened from the add button is loaded.
   */
  public void paint(Graphics g) {
    if (isDraw) {
      super.paint(g);
    }
  }

}
