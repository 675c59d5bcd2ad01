/*
 * Renders strings made of digits, '/', '+', '%', parentheses and spaces as a row of cached images.
 * The constructor fills the glyph table, then setNumber computes the total width, with a space
 * counted as the width of the '0' glyph. paint steps through the string using that same rule, so
 * the drawn row matches the measured box. toGray converts the table in place for all later paints.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberO extends Number {
    private String number;
    /**
     * This order fixes the table index. '/' is at index 10 and is loaded from the file named with
     * a backquote.
     */
    private final String charset = "0123456789/+%()";
    private Image gray_number[] = null;
    private int size;

    public NumberO(String number, int x, int y, int anchor) {
        char[] numberArr = charset.toCharArray();
        gray_number = new Image[numberArr.length];
        for (int i = 0; i < gray_number.length; i++) {
            if (numberArr[i] == '/') {
                // The slash glyph is loaded under a different file name, but it is still stored at
                // the '/' position.
                gray_number[i] = getImage("number_o_`.png", 8);
            } else {
                gray_number[i] = getImage("number_o_" + numberArr[i] + ".png", 8);
            }
        }

        setNumber(number, x, y, anchor);
    }

    public NumberO() {
        this("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public NumberO(String number) {
        this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        if (number != null && !number.equals("")) {
            int offsetX = 0;
            int len = number.length();
            for (int i = 0; i < len; i++) {
                // A space draws nothing but advances by the '0' width, matching setNumber. For
                // example, "1 2" spans three glyph widths.
                if (number.charAt(i) == ' ') {
                    offsetX += gray_number[0].getWidth();
                    continue;
                }
                Image digit = gray_number[charset.indexOf(number.charAt(i))];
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
        // Spaces count toward size, so "1 2" gives 3.
        this.size = number.length();
        int len = number.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            if (number.charAt(i) == ' ') {
                width += gray_number[0].getWidth();
            } else {
                width += gray_number[charset.indexOf(number.charAt(i))].getWidth();
            }
        }
        // All glyphs share the '0' height as the box height.
        initialization(x, y, width, gray_number[0].getHeight(), anchor);
    }

    @Override
    public void toGray() {
        for (int i = 0; i < gray_number.length; i++) {
            gray_number[i] = Brush.grayImage(gray_number[i], 100);
        }
    }

    @Override
    public int size() {
        return size;
    }
}
