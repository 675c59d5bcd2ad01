/*
 * A pressable row for the mail list that draws one mail's subject, sender and date over a
 * background image with a mail icon. It keeps the Mail so that getData can return it to whatever
 * handles the tap.
 */
package HD.screen.mail;

import HD.data.instance.Mail;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MailComponent extends Component {

    private CString theme;
    private MailDate date;
    private CString from;
    private ImageObject bg;
    private ImageObject icon;
    private Mail mail;

    public MailComponent(Image img, Mail mail) {
        bg = new ImageObject(img);
        icon = new ImageObject(getImage("icon_mail.png", 6));
        setData(mail);
        // The row is sized from the background image, so setData can replace the texts without
        // resizing it.
        initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
    }

    public void setData(Mail mail) {
        this.mail = mail;
        theme = new CString(Config.FONT_20, "主题：" + mail.getTheme());
        theme.setInsideColor(0xFFFFFF);
        from = new CString(Config.FONT_20, "来自：" + mail.getSender());
        from.setInsideColor(0xFFFFFF);
        date = new MailDate(Config.FONT_20, mail.getDate());
    }

    public Mail getData() {
        return mail;
    }

    public void paint(Graphics g) {
        // A pushed row is drawn 1 pixel right and 1 pixel down. The icon and texts are placed
        // relative to bg, so they shift with it.
        if (ispush()) {
            bg.position(getMiddleX() + 1, getMiddleY() + 1, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        }
        bg.paint(g);
        icon.position(bg.getLeft() + 56, bg.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
        icon.paint(g);

        if (theme != null) {
            // The subject sits above the middle line and the sender below it, both starting 32
            // pixels right of the icon. The date is right-aligned 24 pixels from the edge, on the
            // sender's line.
            theme.position(icon.getRight() + 32, bg.getMiddleY() - 4, Graphics.BOTTOM | Graphics.LEFT);
            theme.paint(g);
        }

        if (from != null) {
            from.position(theme.getLeft(), bg.getMiddleY() + 4, Graphics.TOP | Graphics.LEFT);
            from.paint(g);
        }

        if (date != null) {
            date.position(bg.getRight() - 24, bg.getMiddleY() + 4, Graphics.TOP | Graphics.RIGHT);
            date.paint(g);
        }
    }
}
