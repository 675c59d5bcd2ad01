/*
 * Renders digits and '~', '/' and '%' with cached "number_u_" images. The constructor fills the
 * table, then setNumber measures the string by summing glyph widths and passes the box to
 * initialization. paint steps through the text, drawing each glyph centred vertically and
 * advancing by its width. toGray converts all cached glyphs in place.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberU extends Number {
    private String number;
    /**
     * Table positions follow this string: '~' is 10, '/' is 11 and '%' is 12. Spaces and other
     * characters fail the lookup.
     */
    private final String charset = "0123456789~/%";
    private Image gray_number[] = null;
    private int size;

    public NumberU(String number, int x, int y, int anchor) {
        char[] numberArr = charset.toCharArray();
        gray_number = new Image[numberArr.length];
        for (int i = 0; i < gray_number.length; i++) {
            if (numberArr[i] == '/') {
                // The '/' glyph is read from the file named with a backquote.
                gray_number[i] = getImage("number_u_`.png", 8);
            } else {
                gray_number[i] = getImage("number_u_" + numberArr[i] + ".png", 8);
            }
        }

        setNumber(number, x, y, anchor);
    }

    public NumberU() {
        this("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public NumberU(String number) {
        this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        if (number != null && !number.equals("")) {
            int offsetX = 0;
            int len = number.length();
            for (int i = 0; i < len; i++) {
                Image digit = gray_number[charset.indexOf(number.charAt(i))];
                // Glyphs are drawn left-anchored, so each image starts exactly at the running
                // offset.
                g.drawImage(digit, getLeft() + offsetX, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                offsetX += digit.getWidth();
            }
        }
    }

    @Override
    public void setNumber(String number) {
        setNumber(number, x, y, anchor);
    }

    @Override
    public void setNumber(String number, int x, int y, int anchor) {
        this.number = number;
        // "5~9" gives 3.
        this.size = number.length();
        int len = number.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            width += gray_number[charset.indexOf(number.charAt(i))].getWidth();
        }
        // For example, "50%" with widths 7, 7 and 9 gives 23.
        initialization(x, y, width, gray_number[0].getHeight(), anchor);
    }

    @Override
    public void toGray() {
        for (int i = 0; i < gray_number.length; i++) {
            // The conversion overwrites the table, so the original glyphs are no longer kept.
            gray_number[i] = Brush.grayImage(gray_number[i], 255);
        }
    }

    @Override
    public int size() {
        return size;
    }
}
