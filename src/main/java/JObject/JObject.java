/*
 * Keeps the box of each drawable UI object as an anchor point, a size and an anchor pair, and
 * turns that box into edges for placing, hit tests and outlines. A subclass sets all five values
 * with initialization, then moves the box with position or an edge setter while w and h stay
 * fixed. Images loaded through getImage are recorded per object so that removeImage can give one
 * back to ImageReader. clear is final and runs the released hook, and the movement and pointer
 * methods do nothing until a subclass overrides them.
 */
package JObject;

import HD.tool.ImageReader;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base of the UI objects (also named JObject): a drawable box. x,y is the anchor point named
 * by `anchor`, which is not necessarily the top-left corner. The edge getters and setters convert
 * between that point and the box edges using w and h.
 */
public abstract class JObject {

    /**
     * The six single anchors copy the Graphics flags, so pairs built from them match the anchors
     * the Graphics drawing calls take; MIDDLE is the centred pair.
     */
    public static final int HCENTER = Graphics.HCENTER;
    public static final int VCENTER = Graphics.VCENTER;
    public static final int LEFT = Graphics.LEFT;
    public static final int RIGHT = Graphics.RIGHT;
    public static final int TOP = Graphics.TOP;
    public static final int BOTTOM = Graphics.BOTTOM;
    public static final int MIDDLE = HCENTER | VCENTER;

    /**
     * One record for each image that getImage loaded; the same path loaded twice gives two
     * records, and removeImage drops them one at a time.
     */
    private Vector<ImageInfo> info = new Vector<ImageInfo>();

    public abstract void paint(Graphics g);


    /**
     * The anchor is expected to be one of the nine pairs of a vertical and a horizontal flag
     * handled below; any other value, such as the default 0, makes each getter return x or y
     * unchanged and each edge setter do nothing, so right and bottom then equal left and top.
     */
    protected int x, y, w, h, anchor;


    /**
     * The only method here that sets w and h; ActiveButtonArea calls it again after each added
     * button to widen itself to list.size() times 64.
     */
    public void initialization(int x, int y, int w, int h, int anchor) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.anchor = anchor;
    }

    /**
     * Keeps w and h, so the edges move with the point: position(100, 50, TOP | HCENTER) on a box
     * 64 wide gives left 68 and right 132.
     */
    public void position(int x, int y, int anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }

    /**
     * A null image is returned as is and not recorded, so a later removeImage for that path and id
     * finds nothing to release.
     */
    protected Image getImage(String path, int kuan) {
        Image img = ImageReader.getImage(path, kuan);
        if (img != null) {
            info.add(new ImageInfo(path, kuan));
        }
        return img;
    }

    private class ImageInfo {
        public ImageInfo(String path, int kuan) {
            this.path = path;
            this.id = kuan;
        }

        public String path;
        public int id;
    }

    /**
     * Releases only the first record matching both path and id, and calls ImageReader.removeImage
     * only when such a record exists; the method returns right after removing it, so the loop
     * never goes on over the shrunk vector.
     */
    protected void removeImage(String path, int kuan) {
        for (int index = 0, size = info.size(); index < size; index++) {
            ImageInfo info = this.info.elementAt(index);
            if (info.path.equals(path) && info.id == kuan) {
                this.info.remove(info);
                ImageReader.removeImage(path, kuan);
                return;
            }
        }

    }


    public void movement() {
    }

    /**
     * Each edge setter moves only x or y, never w or h, taking its offset from the anchor's
     * horizontal or vertical flag: with RIGHT | VCENTER and w 64, setLeft(10) puts x at 74, and
     * getLeft then returns 10.
     */
    public void setLeft(int left) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                // Half the width rounds down, so for an odd width the box ends one pixel short of
                // w on the right: with w 65, setLeft(0) gives x 32, left 0 and right 64.
                this.x = left + (w >> 1);
                break;
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                this.x = left;
                break;
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.x = left + w;
                break;
        }
    }

    /**
     * With a TOP flag y is the top itself, with BOTTOM it lies h below, and with VCENTER half of h
     * below.
     */
    public void setTop(int top) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                this.y = top + (h >> 1);
                break;
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                this.y = top;
                break;
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.y = top + h;
                break;
        }
    }

    /**
     * With TOP | LEFT and w 64, setRight(200) puts x at 136, the left edge.
     */
    public void setRight(int right) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                this.x = right - (w >> 1);
                break;
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                this.x = right - w;
                break;
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.x = right;
                break;
        }
    }

    /**
     * With a BOTTOM flag y is the bottom itself; a TOP anchor puts y at bottom minus h.
     */
    public void setBottom(int bottom) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                this.y = bottom - (h >> 1);
                break;
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                this.y = bottom - h;
                break;
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.y = bottom;
                break;
        }
    }

    /**
     * With LEFT anchors the point is half a width left of the centre: w 64 and setMiddleX(100)
     * give x 68.
     */
    public void setMiddleX(int x) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                this.x = x;
                break;
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                this.x = x - (w >> 1);
                break;
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.x = x + (w >> 1);
                break;
        }
    }

    public void setMiddleY(int y) {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                this.y = y;
                break;
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                this.y = y - (h >> 1);
                break;
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                this.y = y + (h >> 1);
                break;
        }
    }


    /**
     * Sets the point directly with no edge conversion, unlike setLeft or setMiddleX.
     */
    public void setPositionX(int x) {
        this.x = x;
    }

    public void setPositionY(int y) {
        this.y = y;
    }

    /**
     * Changing only the anchor keeps x and y and so moves the box: at x 100 with w 64, left is 68
     * under HCENTER and 100 under LEFT.
     */
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getWidth() {
        return w;
    }

    public int getHeight() {
        return h;
    }

    public int getPositionX() {
        return x;
    }

    public int getPositionY() {
        return y;
    }

    /**
     * Edges come from the point each time they are asked for, so they follow any later position or
     * setter call.
     */
    public int getLeft() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                return x - (w >> 1);
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                return x;
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return x - w;
        }
        // Reached only for an anchor outside the nine pairs.
        return x;
    }

    public int getTop() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                return y - (h >> 1);
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                return y;
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return y - h;
        }
        return y;
    }


    /**
     * ActiveButtonArea builds its row from this edge: cell i is centred at getRight() minus 32
     * minus i times 64, so the first button sits rightmost.
     */
    public int getRight() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                return x + (w >> 1);
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                return x + w;
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return x;
        }
        return x;
    }


    public int getBottom() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                return y + (h >> 1);
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                return y + h;
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return y;
        }
        return y;
    }


    /**
     * The centre is derived from the same rounded half width as the edges.
     */
    public int getMiddleX() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.HCENTER:
                return x;
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.LEFT:
                return x + (w >> 1);
            case Graphics.RIGHT | Graphics.VCENTER:
            case Graphics.TOP | Graphics.RIGHT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return x - (w >> 1);
        }
        return x;
    }

    public int getMiddleY() {
        switch (anchor) {
            case Graphics.HCENTER | Graphics.VCENTER:
            case Graphics.LEFT | Graphics.VCENTER:
            case Graphics.RIGHT | Graphics.VCENTER:
                return y;
            case Graphics.TOP | Graphics.HCENTER:
            case Graphics.TOP | Graphics.LEFT:
            case Graphics.TOP | Graphics.RIGHT:
                return y + (h >> 1);
            case Graphics.BOTTOM | Graphics.HCENTER:
            case Graphics.BOTTOM | Graphics.LEFT:
            case Graphics.BOTTOM | Graphics.RIGHT:
                return y - (h >> 1);
        }
        return y;
    }

    /**
     * 判断点X,Y是否在该对象的矩形范围类
     */
    public boolean collideWish(int x, int y) {
        // Edges are excluded: for a box from left 68 to right 132, x 68 and x 132 miss and 69 to
        // 131 hit, and a box of zero width or height is never hit.
        return x > getLeft() && x < getRight() && y > getTop() && y < getBottom();
    }

    /**
     * 判断当前对象是否与指定的范围发生碰撞
     */
    public boolean collideWish(int x, int y, int w, int h) {
        // Here touching edges count as overlap, and the right and bottom come from left plus width
        // and top plus height rather than getRight and getBottom.
        return (getLeft() + getWidth() >= x && getTop() + getHeight() >= y && getLeft() <= x + w && getTop() <= y + h);
    }

    /**
     * Final, so subclasses change the hook instead: ComprehensiveArea clears each of its panels
     * there and FashionPanel clears its pack.
     */
    public final void clear() {
        released();
    }

    protected void released() {

    }

    /**
     * Outlines the box from its computed top-left, so it follows the anchor; the colour stays set
     * on g afterwards.
     */
    public void drawRect(Graphics g, int color) {
        g.setColor(color);
        g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
    }

    /**
     * Empty here; ComprehensiveArea, for one, forwards presses to its selected panel, and
     * FashionPanel starts its long press in its own override.
     */
    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
}
