/*
 * Draws digits and '.' from "number_r_" images cached per instance, bottom-aligned along
 * getBottom(). setNumber sums the glyph widths to size the box, using the '0' glyph height,
 * through initialization. paint then lays the glyphs out left to right inside that box. toGray
 * replaces each cached glyph for all later paints.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberR extends Number {
    private String number;
    /**
     * Any character outside these eleven fails with index -1.
     */
    private final String charset = "0123456789.";
    private Image gray_number[] = null;
    private int size;

    public NumberR(String number, int x, int y, int anchor) {
        char[] numberArr = charset.toCharArray();
        gray_number = new Image[numberArr.length];
        for (int i = 0; i < gray_number.length; i++) {
            gray_number[i] = getImage("number_r_" + numberArr[i] + ".png", 8);
        }

        // This depends on the table already being filled, since it reads glyph widths.
        setNumber(number, x, y, anchor);
    }

    public NumberR() {
        this("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public NumberR(String number) {
        this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        if (number != null && !number.equals("")) {
            int offsetX = 0;
            int len = number.length();
            for (int i = 0; i < len; i++) {
                Image digit = gray_number[charset.indexOf(number.charAt(i))];
                // With the BOTTOM anchor, glyphs of different heights share a common bottom edge.
                g.drawImage(digit, getLeft() + offsetX, getBottom(), Graphics.LEFT | Graphics.BOTTOM);
                offsetX += digit.getWidth();
            }
        }
    }

    @Override
    public void setNumber(String number) {
        // The current x, y and anchor fields are kept while the width is re-measured.
        setNumber(number, x, y, anchor);
    }

    @Override
    public void setNumber(String number, int x, int y, int anchor) {
        this.number = number;
        // "12.5" gives 4.
        this.size = number.length();
        int len = number.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            width += gray_number[charset.indexOf(number.charAt(i))].getWidth();
        }
        // For example, "1.0" with widths 5, 2 and 6 gives a width of 13. The height is always that
        // of '0'.
        initialization(x, y, width, gray_number[0].getHeight(), anchor);
    }

    @Override
    public void toGray() {
        for (int i = 0; i < gray_number.length; i++) {
            // The images are converted in place with 255 as the argument.
            gray_number[i] = Brush.grayImage(gray_number[i], 255);
        }
    }

    @Override
    public int size() {
        return size;
    }
}
