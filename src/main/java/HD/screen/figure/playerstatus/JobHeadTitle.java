/*
 * Draws a job title badge: a fixed background strip with a per-job word image centred on it. The
 * object takes the strip's size, so callers position it by the strip. set(id) loads the word image
 * "word_title_job_<id>.png", and until it is called only the strip is painted.
 */
package HD.screen.figure.playerstatus;

import JObject.ImageObject;
import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class JobHeadTitle extends JObject {
    private ImageObject img_tiao;//任职状态背景条
    private ImageObject img_word;

    public JobHeadTitle() {
        img_tiao = new ImageObject(getImage("title_frame2.png", 5));
        initialization(x, y, img_tiao.getWidth(), img_tiao.getHeight(), anchor);
    }

    public JobHeadTitle(int id) {
        this();
        set(id);
    }

    public void set(int id) {
        img_word = new ImageObject(getImage("word_title_job_"+id+".png", 7));
    }

    public void reset() {
        if (img_word != null)
            img_word.clear();
    }

    public void paint(Graphics g) {
        // The strip is anchored by its bottom-left corner to the object's bottom-left, and the
        // word is then centred on the strip's middle.
        img_tiao.position(getLeft(), getBottom(), BOTTOM | LEFT);
        img_tiao.paint(g);
        if (img_word != null) {
            img_word.position(img_tiao.getMiddleX(), img_tiao.getMiddleY(), VCENTER | HCENTER);
            img_word.paint(g);
        }
    }

    public void released() {
        if (img_tiao != null)
            img_tiao.clear();
        if (img_word != null)
            img_word.clear();
    }
}
