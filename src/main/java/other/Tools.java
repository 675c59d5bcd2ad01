/*
 * Static helpers used across the game's screens: array growing, a halving ease toward a target,
 * bounded random numbers and percentages, a weighted name-length check, integer powers and
 * inclusive hit tests, plus three routines that draw a framed box from border tiles. Each box
 * routine first turns a MIDP anchor (a sum of Graphics constants) into a top-left corner, then
 * draws the edges, then the corners last so they cover any edge overlap. The two 3×3 slice
 * variants draw through the clip rectangle and reset it to the full GameCanvas size when done.
 */
package other;

import engineModule.GameCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>
 * 要素集</p>
 * <p>
 * 提供小游戏内差不多都有需要的基本方法函数</p>
 *
 *
 */
public class Tools {

    /**
     * One generator shared by getRandom and any other caller, seeded once when the class loads.
     */
    public static final Random rand = new Random();

    /**
     * Returns a copy that is size slots longer, with the extra slots left 0; size must be
     * non-negative, since a negative value leaves too little room for the copy. The int and String
     * overloads follow the same rule, and the String one fills new slots with null.
     */
    public static final byte[] expandArray(byte[] b, int size) {
        final byte[] output = new byte[b.length + size];

        System.arraycopy(b, 0, output, 0, b.length);

        return output;
    }

    public static final int[] expandArray(int[] b, int size) {
        final int[] output = new int[b.length + size];

        System.arraycopy(b, 0, output, 0, b.length);

        return output;
    }

    public static final String[] expandArray(String[] str, int size) {
        final String[] result = new String[str.length + size];
        System.arraycopy(str, 0, result, 0, str.length);
        return result;
    }

    /**
     * 数值渐变
     *
     * @param aim 目标值
     * @param current 当前值
     * @return 缓动后的当前值
     */
    public static short wavex(int aim, int current) {
        // Each call closes half the remaining gap, at least one step. For example, aim 10 from
        // current 0 goes 5, 7, 8, 9, 10 over five calls. Equal values pass through unchanged.
        if (current != aim) {
            if (current < aim) {
                // 目标值大于当前值
                current += Math.max(1, (aim - current) >> 1);
            } else {
                // 目标值小于当前值
                current -= Math.max(1, (current - aim) >> 1);
            }
        }
        // The result is narrowed to short, so values outside −32768..32767 wrap.
        return (short) current;
    }

    public static final int getRandom(final int range) {
        // Returns 0..range-1 from the shared generator; any range of 1 or less, including 0 and
        // negatives, returns 0, so the modulo never divides by zero.
        return range <= 1 ? 0 : Math.abs(rand.nextInt()) % range;
    }

    /**
     * 获取当前值与百分比值值, 当前值/最大值的百分比
     *
     * @param now 当前值
     * @param max 最大值
     * @param sum 总值
     * @return 当前值与百分比值值, 当前值/最大值的百分比
     */
    public static final int getPercent(final int now, final int max,
            final int sum) {
        // now/max is capped at 1 before scaling, so a now beyond max still yields sum, and a max
        // of 0 is treated as 1. For example, now 30, max 120, sum 200 gives 0.25 × 200 = 50. Only
        // the upper bound is capped, and the product is truncated toward zero.
        return (int) (Math.min(1f, ((float) now) / (max == 0 ? 1 : max)) * sum);
    }

    /**
     * 检查名字是否合法
     */
    public static boolean checkName(String name, int num) {
        // content is a weighted length: chars 48–63 and 65–126 count 1, and chars 19968–64040
        // count 2. Any other char, such as a space or '@' (64), rejects the name at once. For
        // example, two ASCII letters plus two chars from the second range weigh 6, so num must be
        // at least 6; an empty name weighs 0 and passes.
        int content = 0;

        for (int i = 0; i < name.length(); i++) {
            char letter = name.charAt(i);
            if ((letter >= 48 && letter < 64)
                    || (letter >= 65 && letter < 127)) {
                content += 1;
            } else if (letter >= 19968 && letter < 64041) {
                content += 2;
            } else {
                return false;
            }
        }

        return content <= num;
    }

    /**
     * 绘制填充边框
     */
    public final static void drawFillRimA(Graphics g, Image[] img, int x, int y, int width, int height, int anchor) {
        //坐标转换
        switch (anchor) {
            // 6 is LEFT|VCENTER, 3 HCENTER|VCENTER, 36 LEFT|BOTTOM, 33 HCENTER|BOTTOM, 24
            // RIGHT|TOP, 10 RIGHT|VCENTER, 40 RIGHT|BOTTOM and 17 HCENTER|TOP. Each case shifts
            // x,y back to the top-left corner, and any other value, TOP|LEFT included, is taken as
            // already top-left.
            case 6:
                y -= height >> 1;
                break;
            case 3:
                x -= width >> 1;
                y -= height >> 1;
                break;
            case 36:
                y -= height;
                break;
            case 33:
                x -= width >> 1;
                y -= height;
                break;
            case 24:
                x -= width;
                break;
            case 10:
                x -= width;
                y -= height >> 1;
                break;
            case 40:
                x -= width;
                y -= height;
                break;
            case 17:
                x -= width >> 1;
                break;
        }

        // All eight tiles are taken to share img[0]'s size. By index, img holds the top-left
        // corner, top edge, top-right corner, right edge, bottom-right corner, bottom edge,
        // bottom-left corner and left edge.
        int iconWid = img[0].getWidth();
        int iconHei = img[0].getHeight();
        // dWidth counts left/right edge rows and dHeight counts top/bottom edge columns, each plus
        // one so the loops starting at 1 draw just the whole tiles between the corners. For
        // example, width 100 with 16-pixel tiles gives dHeight 5, so top tiles land at x+16
        // through x+64.
        int dWidth = (height - iconHei * 2) / iconHei + 1;
        int dHeight = (width - 2 * iconWid) / iconWid + 1;
        int rimX_1 = x + width - iconWid;
        int rimY_1 = y + height - iconHei;
        // b0/b1 record whether width/height are whole multiples of the tile size; when they are
        // not, one extra edge tile is pinned against the far corner to cover the leftover strip.
        boolean b0 = width % iconWid == 0;
        boolean b1 = height % iconHei == 0;
        // The interior is painted white, and the border tiles are drawn around it.
        g.setColor(0xffffff);
        g.fillRect(x + iconWid, y + iconHei, width - 2 * iconWid, height - 2 * iconHei);
        for (int j = 1; j < dHeight; j++) {
            Image it = img[1];//上
            g.drawImage(it, j * iconWid + x, y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(img[5], j * iconWid + x, rimY_1, Graphics.TOP | Graphics.LEFT);//下
        }
         // With width 100 and 16-pixel tiles the leftover runs x+80..x+84, and a RIGHT-anchored
         // tile at rimX_1 (x+84) covers x+68..x+84, overlapping the last whole tile.
         if (!b0) {
            Image it = img[1];
            g.drawImage(it, rimX_1, y, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(img[5], rimX_1, rimY_1, Graphics.TOP | Graphics.RIGHT);//下
        }
        for (int j = 1; j < dWidth; j++) {
            Image it = img[7];//左
            g.drawImage(it, x, j * iconHei + y, Graphics.TOP | Graphics.LEFT);
            g.drawImage(img[3], rimX_1, j * iconHei + y, Graphics.TOP | Graphics.LEFT);//右
        }
        // BOTTOM-anchored at rimY_1, these tiles end where the bottom corners start; the height
        // check skips them when there is no room between the corners.
        if (height > 2 * iconHei && !b1) {
            g.drawImage(img[3], rimX_1, rimY_1, Graphics.BOTTOM | Graphics.LEFT);//右
            g.drawImage(img[7], x, rimY_1, Graphics.BOTTOM | Graphics.LEFT);//左
        }
        // Corners go last so they cover any edge tile that overlaps them.
        g.drawImage(img[0], x, y, Graphics.TOP | Graphics.LEFT);//左上
        g.drawImage(img[2], rimX_1, y, Graphics.TOP | Graphics.LEFT);//右上
        g.drawImage(img[6], x, rimY_1, Graphics.TOP | Graphics.LEFT);//左下
        g.drawImage(img[4], rimX_1, rimY_1, Graphics.TOP | Graphics.LEFT);//右下

    }

    /**
     * 绘制填充边框(3*3 切片图)
     */
    public final static void drawFillRim(Graphics g, Image img, int x, int y, int width, int height, int anchor) {
        // Same anchor-to-top-left conversion as drawFillRimA.
        switch (anchor) {
            case 6:
                y -= height >> 1;
                break;
            case 3:
                x -= width >> 1;
                y -= height >> 1;
                break;
            case 36:
                y -= height;
                break;
            case 33:
                x -= width >> 1;
                y -= height;
                break;
            case 24:
                x -= width;
                break;
            case 10:
                x -= width;
                y -= height >> 1;
                break;
            case 40:
                x -= width;
                y -= height;
                break;
            case 17:
                x -= width >> 1;
                break;
        }
        // img is a 3×3 sheet of equal cells. Each piece is drawn by clipping to the destination
        // cell and placing the whole sheet so the wanted cell falls inside the clip.
        int imgWidth = img.getWidth() / 3;
        int imgHeight = img.getHeight() / 3;
        // When the size is an exact multiple, the loops stop one cell earlier so the last whole
        // cell is left to the right column or bottom row. For example, width 48 with 16-pixel
        // cells runs only j=1 (x+16..x+32) and the right column takes x+32. Width 50 runs j=1 and
        // 2, and the second overlaps the right column, which is drawn later.
        int dWidth = width / imgWidth;
        int dHeight = height / imgHeight;
        // midX_1/midY_1 are where the right column and bottom row start; midX_3/midY_3 place the
        // sheet so its third column or row lands exactly there.
        int midX_1 = x + width - imgWidth;
        int midX_3 = x + width - imgWidth * 3;
        int midY_1 = y + height - imgHeight;
        int midY_3 = y + height - imgHeight * 3;
        boolean b0 = width % imgWidth == 0;
        boolean b1 = height % imgHeight == 0;
        for (int j = 1; j < dWidth - (b0 ? 1 : 0); j++) {
            //////// top
            g.setClip(x + j * imgWidth, y, imgWidth, imgHeight);
            // Drawing the sheet one cell to the left puts its middle column into the clip at
            // column j.
            g.drawImage(img, x + (j - 1) * imgWidth, y, Graphics.TOP | Graphics.LEFT);
            /////// bottom
            g.setClip(x + j * imgWidth, midY_1, imgWidth, imgHeight);
            g.drawImage(img, x + (j - 1) * imgWidth, midY_3, Graphics.TOP | Graphics.LEFT);
            ////// middle
            for (int i = 1; i < dHeight - (b1 ? 1 : 0); i++) {
                // The clip height is cut so centre cells never reach into the bottom row.
                g.setClip(x + j * imgWidth, y + i * imgHeight, imgWidth, Math.min(imgHeight, midY_1 - y - i * imgHeight));
                g.drawImage(img, x + (j - 1) * imgWidth, y + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        /////// left
        /////// right
        for (int i = 1; i < dHeight - (b1 ? 1 : 0); i++) {
            g.setClip(x, y + i * imgHeight, imgWidth, imgHeight);
            g.drawImage(img, x, y + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
            g.setClip(midX_1, y + i * imgHeight, imgWidth, imgHeight);
            g.drawImage(img, midX_3, y + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
        }
        ////// corner
        g.setClip(x, y, imgWidth, imgHeight);
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(midX_1, y, imgWidth, imgHeight);
        g.drawImage(img, midX_3, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(x, midY_1, imgWidth, imgHeight);
        g.drawImage(img, x, midY_3, Graphics.TOP | Graphics.LEFT);
        g.setClip(midX_1, midY_1, imgWidth, imgHeight);
        g.drawImage(img, midX_3, midY_3, Graphics.TOP | Graphics.LEFT);
        // The clip is restored to the whole canvas, not to whatever the caller had set.
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    /**
     * 绘制填充边框(3*3 切片图, 左边框上移 1 像素)
     */
    public final static void drawFillRimX(Graphics g, Image img, int x, int y, int width, int height, int anchor) {
        // Identical to drawFillRim except for the left-edge placement below.
        switch (anchor) {
            case 6:
                y -= height >> 1;
                break;
            case 3:
                x -= width >> 1;
                y -= height >> 1;
                break;
            case 36:
                y -= height;
                break;
            case 33:
                x -= width >> 1;
                y -= height;
                break;
            case 24:
                x -= width;
                break;
            case 10:
                x -= width;
                y -= height >> 1;
                break;
            case 40:
                x -= width;
                y -= height;
                break;
            case 17:
                x -= width >> 1;
                break;
        }
        int imgWidth = img.getWidth() / 3;
        int imgHeight = img.getHeight() / 3;
        int dWidth = width / imgWidth;
        int dHeight = height / imgHeight;
        int midX_1 = x + width - imgWidth;
        int midX_3 = x + width - imgWidth * 3;
        int midY_1 = y + height - imgHeight;
        int midY_3 = y + height - imgHeight * 3;
        boolean b0 = width % imgWidth == 0;
        boolean b1 = height % imgHeight == 0;
        for (int j = 1; j < dWidth - (b0 ? 1 : 0); j++) {
            //////// top
            g.setClip(x + j * imgWidth, y, imgWidth, imgHeight);
            g.drawImage(img, x + (j - 1) * imgWidth, y, Graphics.TOP | Graphics.LEFT);
            /////// bottom
            g.setClip(x + j * imgWidth, midY_1, imgWidth, imgHeight);
            g.drawImage(img, x + (j - 1) * imgWidth, midY_3, Graphics.TOP | Graphics.LEFT);
            ////// middle
            for (int i = 1; i < dHeight - (b1 ? 1 : 0); i++) {
                g.setClip(x + j * imgWidth, y + i * imgHeight, imgWidth, Math.min(imgHeight, midY_1 - y - i * imgHeight));
                g.drawImage(img, x + (j - 1) * imgWidth, y + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        /////// left
        /////// right
        for (int i = 1; i < dHeight - (b1 ? 1 : 0); i++) {
            g.setClip(x, y + i * imgHeight, imgWidth, imgHeight);
            // Here the sheet sits one pixel higher, so each left-edge cell shows source rows
            // imgHeight+1 through 2·imgHeight. The left-edge art thus appears one pixel higher,
            // and its last row comes from the bottom-left cell's top row.
            g.drawImage(img, x, y - 1 + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
            g.setClip(midX_1, y + i * imgHeight, imgWidth, imgHeight);
            g.drawImage(img, midX_3, y + (i - 1) * imgHeight, Graphics.TOP | Graphics.LEFT);
        }
        ////// corner
        g.setClip(x, y, imgWidth, imgHeight);
        g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(midX_1, y, imgWidth, imgHeight);
        g.drawImage(img, midX_3, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(x, midY_1, imgWidth, imgHeight);
        g.drawImage(img, x, midY_3, Graphics.TOP | Graphics.LEFT);
        g.setClip(midX_1, midY_1, imgWidth, imgHeight);
        g.drawImage(img, midX_3, midY_3, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
    }

    public static final int abs(final int n) {
        return n < 0 ? -n : n;
    }

    /**
     * a 的 n 次方
     */
    public static final int equation(int a, int n) {
        // Any n of 1 or less returns early: 0 gives 1, while 1 or any negative n gives a.
        if (n <= 1) {
            return n == 0 ? 1 : a;
        }
        int b = a;
        // This is repeated multiplication; for example, a 3 and n 4 go 9, 27, 81. Results past the
        // int range wrap.
        for (int i = 1; i < n; i++) {
            b *= a;
        }
        return b;
    }

    /**
     * 点与区域碰撞
     */
    public static boolean pointCollideWish(final int x, final int y,
            final int px, final int py, final int px1, final int py1) {
        // px1/py1 are the far corner, not a size, and all four edges count as inside.
        return x >= px && y >= py && x <= px1 && y <= py1;
    }

    /**
     * 区域碰撞
     */
    public static boolean rectCollideWish(final int x, final int y,
            final int width, final int height, final int px, final int py,
            final int px1, final int py1) {
        // Unlike pointCollideWish, px1/py1 here are the second box's width and height. Edges that
        // only touch count as a hit; for example, a box at x 0 with width 10 meets one at px 10.
        return (x + width) >= px && (y + height) >= py && x <= (px + px1)
                && y <= (py + py1);
    }
}
