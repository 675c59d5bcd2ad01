/*
 * Formats a millisecond timestamp as year-month-day hour:minute:second text in the default time
 * zone, and draws it in a given font.
 */
package HD.screen.mail;

import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MailDate extends JObject {

    private Font font;
    private String context;

    public MailDate(Font font, long time) {
        this.font = font;
        context = getDate(time);
        // The box is sized from the formatted text in the given font, so it fits the string
        // exactly.
        initialization(x, y, font.stringWidth(context), font.getHeight(), anchor);
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawString(context, getLeft(), getTop() - 4, Graphics.TOP | Graphics.LEFT);
        // Restores the canvas font so that later drawing does not keep this one.
        g.setFont(GameCanvas.font);
    }

    private String getDate(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(date));
        int[] param = new int[6];
        String[] str = new String[6];
        param[0] = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to give values from 1 to 12.
        param[1] = cal.get(Calendar.MONTH) + 1;
        param[2] = cal.get(Calendar.DATE);
        param[3] = cal.get(Calendar.HOUR_OF_DAY);
        param[4] = cal.get(Calendar.MINUTE);
        param[5] = cal.get(Calendar.SECOND);
        for (int i = 0; i < param.length; i++) {
            // Values under 10 get a leading zero, so minute 5 becomes 05. Larger values, including
            // the year, are left unchanged.
            if (param[i] < 10) {
                str[i] = "0" + param[i];
            } else {
                str[i] = String.valueOf(param[i]);
            }
        }
        return new StringBuffer().append(str[0]).append("-").append(str[1]).append("-").append(str[2]).append(" ").append(str[3]).append(":").append(str[4]).append(":").append(str[5]).toString();
    }
}
