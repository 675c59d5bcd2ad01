/*
 * Renders digit strings with spaces using cached "number_v_" glyphs. The constructor loads one
 * image per digit, then setNumber sums the glyph widths, counting each space as a fixed 9 pixels,
 * and sets the box through initialization. paint applies the same 9-pixel step for spaces and
 * otherwise draws each glyph left to right, centred vertically. toGray converts the cached table
 * in place.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberV extends Number {
    private String number;
    /**
     * The table has ten entries, '0' to '9'. A space is handled separately, and anything else
     * gives index -1.
     */
    private final String charset = "0123456789";
    private Image gray_number[] = null;
    private int size;

    public NumberV(String number, int x, int y, int anchor) {
        char[] numberArr = charset.toCharArray();
        gray_number = new Image[numberArr.length];
        for (int i = 0; i < gray_number.length; i++) {
            if (numberArr[i] == '/') {
                gray_number[i] = getImage("number_v_`.png", 8);
            } else if (numberArr[i] == ':') {
                gray_number[i] = getImage("number_v_..png", 8);
            } else if (numberArr[i] == ' ') {
                continue;
            } else {
                gray_number[i] = getImage("number_v_" + numberArr[i] + ".png", 8);
            }
        }

        setNumber(number, x, y, anchor);
    }

    public NumberV() {
        this("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public NumberV(String number) {
        this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        if (number != null && !number.equals("")) {
            int offsetX = 0;
            int len = number.length();
            for (int i = 0; i < len; i++) {
                if (number.charAt(i) == ' ') {
                    // A space moves on by exactly 9 pixels, whatever the glyph widths are. This
                    // must stay equal to the step in setNumber.
                    offsetX += 9;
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
        // Spaces are counted, so "1 2" gives 3.
        this.size = number.length();
        int len = number.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            if (number.charAt(i) == ' ') {
                // For example, "1 2" with digit widths 6 and 6 measures 6 + 9 + 6 = 21.
                width += 9;
                continue;
            }
            width += gray_number[charset.indexOf(number.charAt(i))].getWidth();
        }
        // The height still comes from the '0' glyph.
        initialization(x, y, width, gray_number[0].getHeight(), anchor);
    }

    @Override
    public void toGray() {
        for (int i = 0; i < gray_number.length; i++) {
            // Every cached digit is replaced in place.
            gray_number[i] = Brush.grayImage(gray_number[i], 255);
        }
    }

    @Override
    public int size() {
        return size;
    }
}
