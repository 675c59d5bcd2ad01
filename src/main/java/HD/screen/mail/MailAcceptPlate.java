/*
 * Shows one received mail as an info plate: a title bar, a centre panel with the subject, body
 * text and a scrollable row of attachment items, the sender at the bottom right and the date at
 * the bottom left. init passes the Mail to the centre and bottom sections, and each rebuilds its
 * drawables from it. Touch events go down to the attachment row, where tapping an item opens a
 * dialog to view it or to take it into the backpack through a network request. The close, delete
 * and take-all buttons hand the outcome to EventConnect callbacks set by the owner.
 */
package HD.screen.mail;

import HD.connect.EventConnect;
import HD.data.ItemData;
import HD.data.instance.Mail;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.screen.RequestScreen;
import HD.screen.component.Background;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.MailItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;
import JObject.PreciseLinearList;
import JObject.RgbObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MailAcceptPlate extends InfoPlate {

    private Title title = new Title();
    private Center center = new Center();
    private RightBottom rightBottom = new RightBottom();
    private LeftBottom leftBottom = new LeftBottom();
    /**
     * These are callbacks supplied by the owner. Every button that uses one checks it for null, so
     * any of them may be left unset.
     */
    private EventConnect exitEvent, replyEvent, deleteEvent;

    private Mail mail;

    /**
     * Each section is placed in its InfoPlate slot, and three function buttons are added in order:
     * close, delete, take all. The sections have no content until init supplies a mail.
     */
    public MailAcceptPlate() {
        super(480);
        setTitle(title);
        setContext(center);
        setBottomContext(rightBottom);
        setLeftBottomContext(leftBottom);
        addFunctionBtn(new ExitBtn());
        addFunctionBtn(new DeleteBtn());
        addFunctionBtn(new OneKeyBtn());
    }

    public void setExitEvent(EventConnect exitEvent) {
        this.exitEvent = exitEvent;
    }

    public void setReplyEvent(EventConnect replyEvent) {
        this.replyEvent = replyEvent;
    }

    public void setDeleteEvent(EventConnect deleteEvent) {
        this.deleteEvent = deleteEvent;
    }

    public boolean hasAttachment() {
        // The attachment list is built by init and stays null before the first init, so init must
        // run before this is called.
        return center.attachment.list.size() > 0;
    }

    public void init(Mail mail) {
        this.mail = mail;
        // The centre and both bottom sections rebuild from the new mail, so the same plate can be
        // reused for another mail.
        center.set(mail);
        rightBottom.set(mail);
        leftBottom.set(mail);
    }

    public Mail getMail() {
        return mail;
    }

    private class Title extends JObject {

        private ImageObject icon;
        private CString context;

        public Title() {
            icon = new ImageObject(getImage("thumbtack.png", 6));
            context = new CString(Config.FONT_BLOD_ITALIC_28, "邮件信息");
            context.setInsideColor(0xFFFFFF);
            // The width is the icon, a 16-pixel gap and the text, so the box fits both exactly.
            initialization(x, y, icon.getWidth() + 16 + context.getWidth(), context.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            // The icon's bottom sits 4 pixels below the middle line at the left edge, and the text
            // is right-aligned on the same middle line.
            icon.position(getLeft(), getMiddleY() + 4, Graphics.BOTTOM | Graphics.LEFT);
            icon.paint(g);
            context.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
            context.paint(g);
        }
    }

    private class Center extends JObject {

        private Theme theme;
        private Context context;
        private Mail mail;
        private Attachment attachment;

        public Center() {
            initialization(x, y, MailAcceptPlate.this.getWidth() - 64, 312, anchor);
            theme = new Theme();
            context = new Context();
            attachment = new Attachment();
        }

        public void set(Mail mail) {
            // Center keeps its own copy of the mail because the attachment dialog's detail and
            // take requests read mail from this field.
            this.mail = mail;
            theme.set(mail);
            context.set(mail);
            attachment.set(mail);
        }

        public void paint(Graphics g) {
            // Each part is placed below the previous one's bottom with an 8-pixel gap, so the
            // layout is recomputed from top to bottom on every paint.
            theme.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
            theme.paint(g);
            context.position(theme.getLeft(), theme.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
            context.paint(g);
            attachment.position(context.getLeft(), context.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
            attachment.paint(g);
        }

        public void pointerPressed(int ex, int ey) {
            // Presses start only inside the attachment panel. Release and drag are forwarded
            // without a check, so a gesture that began there can finish outside it.
            if (attachment.collideWish(ex, ey)) {
                attachment.pointerPressed(ex, ey);
            }
        }

        public void pointerReleased(int ex, int ey) {
            attachment.pointerReleased(ex, ey);
        }

        public void pointerDragged(int ex, int ey) {
            attachment.pointerDragged(ex, ey);
        }

        private class Theme extends JObject {

            private CString context;
            private ImageObject word;

            public Theme() {
                initialization(x, y, Center.this.getWidth(), 28, anchor);
                word = new ImageObject(getImage("word_theme.png", 7));
            }

            public void set(Mail mail) {
                // A new label is made for each mail. Until the first set it stays null, and paint
                // checks for that.
                context = new CString(Config.FONT_BLOD_ITALIC_20, mail.getTheme());
                context.setInsideColor(0xFFFFFF);
            }

            public void paint(Graphics g) {
                // The heading image is centred 24 pixels in from the left, and the subject text
                // starts 16 pixels to its right on the same middle line.
                word.position(getLeft() + 24, getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                word.paint(g);
                if (context != null) {
                    context.position(word.getRight() + 16, word.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
                    context.paint(g);
                }
            }
        }

        private class Context extends JObject {

            private ImageObject word;
            private JList context;

            public Context() {
                initialization(x, y, Center.this.getWidth(), 120, anchor);
                word = new ImageObject(getImage("word_context.png", 7));
                context = new JList(getWidth() - 64, getHeight() - 16);
            }

            public void set(Mail mail) {
                // A fresh list is created on every set because addOption appends. Reusing the old
                // list would stack the bodies of earlier mails above the new one.
                context = new JList(getWidth() - 64, getHeight() - 16);
                // The body is wrapped to the list width. The list is 64 pixels narrower and 16
                // pixels shorter than the row, which leaves room for the heading image on the
                // left.
                CString cs = new CString(Config.FONT_20, mail.getContext(), context.getWidth(), 4);
                cs.setInsideColor(0xFFFFFF);
                context.addOption(cs);
            }

            public void paint(Graphics g) {
                word.position(getLeft() + 24, getTop() + 8, Graphics.TOP | Graphics.HCENTER);
                word.paint(g);
                context.position(word.getRight() + 16, word.getMiddleY() - 9, Graphics.TOP | Graphics.LEFT);
                context.paint(g);
            }
        }

        private class Attachment extends JObject {

            private PreciseLinearList list;
            /**
             * This is the shell pressed last. On release the take dialog opens only if this shell
             * is still pushed and under the pointer.
             */
            private PropShell selected;
            /**
             * DES is the horizontal space per attachment and matches the 96-pixel width of
             * PropShell.
             */
            private int DES = 96;
            private RgbObject bg;
            private ImageObject attachment;

            public Attachment() {
                initialization(x, y, Center.this.getWidth(), 160, anchor);
                bg = new RgbObject(getWidth(), getHeight(), 0x19CCCCCC);
                attachment = new ImageObject(getImage("word_title_attachment.png", 7));
            }

            public void set(Mail mail) {
                Prop[] props = mail.getAttachment();
                // The list is as wide as its items need, up to the panel width. For example, three
                // attachments give 3 * 96 = 288 pixels unless the panel is narrower. With no
                // attachments the width is 0, and hasAttachment reports false.
                list = new PreciseLinearList(Math.min(getWidth(), props.length * DES), 120);
                for (int i = 0; i < props.length; i++) {
                    PropShell shell = new PropShell(props[i]);
                    list.addOption(shell);
                }
            }

            public void paint(Graphics g) {
                bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
                bg.paint(g);
                attachment.position(getLeft() + 4, getTop() + 4, Graphics.TOP | Graphics.LEFT);
                attachment.paint(g);
                if (list != null) {
                    // Items start 24 pixels in from the left and 32 pixels down, below the panel's
                    // heading image.
                    list.position(getLeft() + 24, getTop() + 32, Graphics.TOP | Graphics.LEFT);
                    list.paint(g);
                }
            }

            public void pointerPressed(int ex, int ey) {
                if (list != null && list.collideWish(ex, ey)) {
                    // The list handles the press first. Then the shell under the point, if there
                    // is one, is shown pushed and remembered for the release.
                    list.pointerPressed(ex, ey);
                    PropShell ps = (PropShell) list.getObject(ex, ey);
                    if (ps != null) {
                        ps.push(true);
                        selected = ps;
                    }
                }
            }

            public void pointerReleased(int ex, int ey) {
                if (list != null) {
                    list.pointerReleased(ex, ey);
                    // When overDraggedSize(ex) is true, the selection is dropped and no dialog
                    // opens for this release.
                    if (list.overDraggedSize(ex)) {
                        selected = null;
                    }
                }
                // The dialog opens only when the remembered shell is still pushed and the pointer
                // is released over it. The shell is un-pushed either way.
                if (selected != null) {
                    if (selected.ispush() && selected.collideWish(ex, ey)) {
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        GameManage.loadModule(new AttachmentRequest(selected));
                    }
                    selected.push(false);
                }
            }

            public void pointerDragged(int ex, int ey) {
                if (list != null) {
                    list.pointerDragged(ex, ey);
                }
            }

            private class PropShell extends Component {

                private PropBlock pb;

                public PropShell(Prop prop) {
                    // Each attachment gets its own PropBlock. The shell is 96 pixels wide and 8
                    // pixels taller than the block, and the block is drawn centred in it.
                    pb = new PropBlock();
                    pb.add(prop);
                    initialization(x, y, 96, pb.getHeight() + 8, anchor);
                }

                public void paint(Graphics g) {
                    pb.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
                    pb.paint(g);
                }

                public void push(boolean ispush) {
                    pb.push(ispush);
                }

                public boolean ispush() {
                    return pb.ispush();
                }

                public Prop getProp() {
                    return pb.getProp();
                }
            }

            /**
             * This is a modal dialog for one attachment with details, take and cancel buttons. It
             * reads mail from the enclosing Center and list from the enclosing Attachment.
             */
            private class AttachmentRequest extends engineModule.Module {

                private final int DES = 96;
                private Background background;
                private JButton[] btn;
                private PropShell ps;
                private CString message;
                private RgbObject bg;

                public AttachmentRequest(PropShell ps) {
                    this.ps = ps;
                    background = new Background(168);
                    btn = new JButton[3];
                    btn[0] = new DetailedButton();
                    btn[1] = new ConfirmButton();
                    btn[2] = new CancelButton();
                    // The item name follows the colour that ItemData.getLevelColor returns for its
                    // type and grade. The ffffff code after the name sets white again for the rest
                    // of the prompt.
                    StringBuffer sb = new StringBuffer("将附件[¤");
                    sb.append(ItemData.getLevelColor(ps.getProp().getType(), ps.getProp().getGrade()));
                    sb.append(ps.getProp().getName());
                    sb.append("¤ffffff]收至背包中，确定吗？");
                    // The text wraps at 14/16 of the dialog width. paint starts it 1/16 of the
                    // width in from the left, which leaves a matching margin on each side.
                    message = new CString(Config.FONT_22, sb.toString(), background.getWidth() * 14 / 16, 4);
                    message.setInsideColor(0xffffff);
                    // The strip behind the prompt is 24 pixels taller than the wrapped text.
                    bg = new RgbObject(background.getWidth(), message.getHeight() + 24, 0xe5000000);
                }

                public void paint(Graphics g) {
                    background.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    background.paint(g);
                    for (int i = 0; i < btn.length; i++) {
                        // The buttons are spaced DES apart and centred as a group. With 3 buttons,
                        // x = middle - 144 + 48 + i*96, which gives middle-96, middle and
                        // middle+96. All are bottom-anchored 8 pixels above the dialog's bottom.
                        btn[i].position(background.getMiddleX() - ((btn.length * DES) >> 1) + (DES >> 1) + (i * DES), background.getBottom() - 8, Graphics.BOTTOM | Graphics.HCENTER);
                        btn[i].paint(g);
                    }
                    // getOrigin reads btn[0]'s top, so the buttons must be positioned first,
                    // before the strip and the text use it.
                    bg.position(background.getMiddleX(), getOrigin(), Graphics.HCENTER | Graphics.VCENTER);
                    bg.paint(g);
                    message.position(background.getLeft() + (background.getWidth() >> 4), getOrigin() + 8, Graphics.LEFT | Graphics.VCENTER);
                    message.paint(g);
                }

                public void pointerPressed(int ex, int ey) {
                    // The loop stops at the first button hit, so a press pushes at most one
                    // button.
                    for (int i = 0; i < btn.length; i++) {
                        if (btn[i].collideWish(ex, ey)) {
                            btn[i].push(true);
                            return;
                        }
                    }
                }

                public void pointerReleased(int ex, int ey) {
                    // Every button under the release fires its action. All buttons are un-pushed
                    // afterwards, so none stays pressed.
                    for (int i = 0; i < btn.length; i++) {
                        if (btn[i].collideWish(ex, ey)) {
                            btn[i].action();
                        }
                        btn[i].push(false);
                    }
                }

                public void end() {
                    // When the module ends, this frees the background, the strip and the button
                    // images.
                    if (background != null) {
                        background.clear();
                    }
                    if (bg != null) {
                        bg.clear();
                    }
                    if (btn != null) {
                        for (int i = 0; i < btn.length; i++) {
                            btn[i].clear();
                        }
                    }
                }

                public int getOrigin() {
                    // This is the vertical centre of the space between the dialog's top and the
                    // buttons' top. For a top at 100 and buttons at 300, (300-100)>>1 = 100,
                    // giving 200.
                    return background.getTop() + ((btn[0].getTop() - background.getTop()) >> 1);
                }

                private class DetailedButton extends GlassButton {

                    public Image getWordImage() {
                        return getImage("word_detailed.png", 7);
                    }

                    public void action() {
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        // Opens the item-info screen for this attachment, keyed by the mail code
                        // and the item code.
                        GameManage.loadModule(new ItemInfoScreenData(new MailItemInfo(mail.getCode(), ps.getProp().getCode())));
                    }
                }

                private class ConfirmButton extends GlassButton {

                    public Image getWordImage() {
                        return getImage("word_confirm.png", 7);
                    }

                    public void action() {
                        // Closes the dialog and locks the screen, then registers TakeReply before
                        // sending so that an early answer still finds its handler. The request
                        // carries the mail code and the item code as two ints under opcode -118.
                        // If sending throws, the reply is unregistered and the screen unlocked,
                        // because no answer is expected.
                        GameManage.remove(AttachmentRequest.this);
                        OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
                        Config.lockScreen();
                        GameManage.net.addReply(new TakeReply());
                        try {
                            SendStream ss = new SendStream();
                            GameDataOutputStream gdos = ss.getGdos();
                            gdos.writeInt(mail.getCode());
                            gdos.writeInt(ps.getProp().getCode());
                            ss.send((byte)-118);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            GameManage.net.removeReply(String.valueOf(138));
                            Config.UnlockScreen();
                        }
                    }

                    private class TakeReply implements NetReply {

                        // 138 is the unsigned form of the request opcode -118
                        public String getKey() {
                            return String.valueOf(138);
                        }

                        public void readData(ByteArrayInputStream istream) {
                            // The handler unregisters itself first, so each request's answer is
                            // handled only once.
                            GameManage.net.removeReply(getKey());
                            try {
                                GameDataInputStream gdis = new GameDataInputStream(istream);
                                byte res = gdis.readByte();
                                // Result 0 removes the taken item from the attachment list and
                                // refreshes the list. Results 1 to 3 show the mail-error,
                                // backpack-full and attachment-error messages. Any other value
                                // changes nothing on screen.
                                switch (res) {
                                    case 0:
                                        list.removeOption(ps);
                                        list.refresh();
                                        break;
                                    case 1:
                                        MessageBox.getInstance().sendMessage("邮件信息错误！");
                                        break;
                                    case 2:
                                        MessageBox.getInstance().sendMessage("您的背包满了，赶快去扩充背包吧！");
                                        break;
                                    case 3:
                                        MessageBox.getInstance().sendMessage("附件信息错误！");
                                        break;
                                }
                                gdis.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The unlock sits after the catch, so the screen is released even when
                            // reading the reply fails.
                            Config.UnlockScreen();
                        }
                    }
                }

                private class CancelButton extends GlassButton {

                    public Image getWordImage() {
                        return getImage("word_cancel.png", 7);
                    }

                    public void action() {
                        OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
                        GameManage.loadModule(null);
                    }
                }
            }
        }
    }

    private class RightBottom extends JObject {

        private CString name;
        private ImageObject title;

        public RightBottom() {
            initialization(x, y, 160, 24, anchor);
            title = new ImageObject(getImage("word_from.png", 7));
        }

        public void set(Mail mail) {
            // The name is cleared first, so a mail without a sender shows only the heading image
            // and not the previous mail's name.
            name = null;
            if (mail.getSender() != null) {
                name = new CString(Config.FONT_BLOD_ITALIC_20, mail.getSender());
                name.setInsideColor(0xFFFFFF);
            }
        }

        public void paint(Graphics g) {
            title.position(getLeft(), getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
            title.paint(g);
            if (name != null) {
                name.position(title.getRight() + 24, title.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                name.paint(g);
            }
        }
    }

    private class LeftBottom extends JObject {

        private MailDate date;

        public void set(Mail mail) {
            // The box is sized only here, from the formatted date. Until the first set, date is
            // null and paint draws nothing.
            date = new MailDate(Config.FONT_16, mail.getDate());
            initialization(x, y, date.getWidth(), date.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            if (date != null) {
                date.position(getLeft(), getTop() - 4, Graphics.TOP | Graphics.LEFT);
                date.paint(g);
            }
        }
    }

    private class ExitBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_close.png", 7);
        }

        /**
         * The close, delete and reply buttons only play a sound and call the owner's callback.
         * What closing or deleting does is left to that callback.
         */
        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
            if (exitEvent != null) {
                exitEvent.action();
            }
        }
    }

    private class ReplyBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_reply.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (replyEvent != null) {
                replyEvent.action();
            }
        }
    }

    private class DeleteBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_delete.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            if (deleteEvent != null) {
                deleteEvent.action();
            }
        }
    }

    private class OneKeyBtn extends GlassButton {

        public Image getWordImage() {
            return getImage("word_allinclude.png", 7);
        }

        public void action() {
            OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
            // This checks the list built by init. With no attachments it shows a notice instead of
            // asking.
            if (center.attachment.list.size() > 0) {
                GameManage.loadModule(new AskScreen());
            } else {
                MessageBox.getInstance().sendMessage("没有可领取的附件");
            }
        }

        /**
         * Asks whether to delete the mail once its attachments are taken. Both answers call
         * oneKeyTakeOnScreen, so the take is requested either way. The answer only chooses the
         * callback: delete or exit.
         */
        private class AskScreen extends RequestScreen {

            public AskScreen() {
                super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }

            protected void confirm() {
                GameManage.remove(AskScreen.this);
                mail.oneKeyTakeOnScreen(new EventConnect() {

                    public void action() {
                        // Empties the attachment list on screen, then hands the mail to the
                        // owner's delete callback.
                        center.attachment.list.removeAll();
                        if (deleteEvent != null) {
                            deleteEvent.action();
                        }
                    }
                });
            }

            protected void cancel() {
                GameManage.remove(AskScreen.this);
                mail.oneKeyTakeOnScreen(new EventConnect() {

                    public void action() {
                        // Calls only the exit callback, not the delete one.
                        if (exitEvent != null) {
                            exitEvent.action();
                        }
                    }
                });
            }

            protected String getContext() {
                return "收取附件完成后，是否删除该封邮件？";
            }
        }
    }
}
