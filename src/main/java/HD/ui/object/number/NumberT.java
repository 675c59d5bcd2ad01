/*
 * Shows digit-only strings using the "number_t_" glyphs cached in the constructor. setNumber
 * records the text and its length, sums the glyph widths, and sets the box, with the '0' height,
 * through initialization. paint draws the glyphs left to right from getLeft(), centred on
 * getMiddleY(). toGray replaces the cached glyphs so that later paints use the converted ones.
 */
package HD.ui.object.number;

import torleNia.Brush;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberT extends Number {
    private String number;
    /**
     * Only the digits are mapped. A sign, space or dot gives -1 and an array exception.
     */
    private final String charset = "0123456789";
    private Image gray_number[] = null;
    private int size;

    public NumberT(String number, int x, int y, int anchor) {
        char[] numberArr = charset.toCharArray();
        gray_number = new Image[numberArr.length];
        for (int i = 0; i < gray_number.length; i++) {
            gray_number[i] = getImage("number_t_" + numberArr[i] + ".png", 8);
        }

        // The table must be complete before this measuring step.
        setNumber(number, x, y, anchor);
    }

    public NumberT() {
        this("", 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public NumberT(String number) {
        this(number, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    @Override
    public void paint(Graphics g) {
        if (number != null && !number.equals("")) {
            int offsetX = 0;
            int len = number.length();
            for (int i = 0; i < len; i++) {
                Image digit = gray_number[charset.indexOf(number.charAt(i))];
                g.drawImage(digit, getLeft() + offsetX, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
                offsetX += digit.getWidth();
            }
        }
    }

    @Override
    public void setNumber(String number) {
        // The width is recomputed while the previously set position is kept.
        setNumber(number, x, y, anchor);
    }

    @Override
    public void setNumber(String number, int x, int y, int anchor) {
        this.number = number;
        // "100" gives 3.
        this.size = number.length();
        int len = number.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            width += gray_number[charset.indexOf(number.charAt(i))].getWidth();
        }
        // For example, "42" with glyphs 8 and 7 wide gives 15. The empty default gives 0.
        initialization(x, y, width, gray_number[0].getHeight(), anchor);
    }

    @Override
    public void toGray() {
        for (int i = 0; i < gray_number.length; i++) {
            // Calling this twice converts the glyphs a second time.
            gray_number[i] = Brush.grayImage(gray_number[i], 255);
        }
    }

    @Override
    public int size() {
        return size;
    }
}
