/*
 * Draws a string one character at a time along this object's bottom edge. After start, the
 * characters begin bobbing up and down in turn, from left to right. The outer paint places each Ch
 * by adding up character widths, and every third started paint starts the next character. Each Ch
 * shares the outer font, colour and shadow settings and moves itself between 0 and 2 pixels above
 * the baseline.
 */
package HD.effect.connect;

import HD.tool.Tool;

import JObject.JObject;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WordJumpEffect extends JObject implements EffectConnect {
    private Font font;
    private int color;
    private Ch[] word;
    private boolean start;
    private boolean finish;
    private int count;
    private int frame;
    private boolean shadow;
    private int outsideColor;

    public WordJumpEffect(Font f, String s, int c) {
        font = f;
        color = c;
        setContext(s);
    }

    public void setContext(String s) {
        char[] c = s.toCharArray();
        word = new Ch[c.length];
        for (int i = 0; i < c.length; i++) {
            word[i] = new Ch(c[i]);
        }

        // The bounds are sized to the whole string, so calling setContext again also resizes the
        // object.
        initialization(x, y, font.stringWidth(s), font.getHeight(), anchor);
    }

    public void shadow(int oc) {
        shadow = true;
        outsideColor = oc;
    }

    public void start() {
        start = true;
    }

    public boolean finish() {
        return finish;
    }

    public void paint(Graphics g) {
        // The colour is set here because the plain drawChar path uses the current graphics colour.
        g.setColor(color);

        int w = 0;
        for (int i = 0; i < word.length; i++) {
            word[i].position(getLeft() + w, getBottom(), Graphics.BOTTOM | Graphics.LEFT);
            word[i].paint(g);
            w += word[i].getWidth();
        }

        if (start == true) {
            // The counter runs 0, 1, 2 and then resets. So word[0] starts on the third started
            // paint, word[1] on the sixth, and so on until every character has started.
            if (count < 2) {
                count++;
            } else {
                count = 0;
                if (frame < word.length) {
                    word[frame].start();
                    frame++;
                }
            }
        }

    }

    private class Ch extends JObject {
        private char c;
        private int tmp;
        private boolean up;
        private boolean start;
        private int count;

        public Ch(char cc) {
            c = cc;
            initialization(x, y, font.charWidth(c), font.getHeight(), anchor);
        }

        public void paint(Graphics g) {
            if (shadow) {
                Tool.borderString(g, font, String.valueOf(c), getMiddleX(),
                        getBottom() - tmp, Graphics.BOTTOM | Graphics.HCENTER, color, outsideColor);
            } else {
                g.drawChar(c, getMiddleX(), getBottom() - tmp, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (start == true) {
                // The offset changes on every second paint. Starting from 0 it turns upward,
                // climbs to 2, turns, falls back to 0 and repeats.
                if (count < 1) {
                    count++;
                } else {
                    count = 0;
                    if (up == true) {
                        if (tmp < 2) {
                            tmp++;
                        } else {
                            up = false;
                        }
                    } else {
                        if (tmp > 0) {
                            tmp--;
                        } else {
                            up = true;
                        }
                    }
                }
            }
        }

        public void start() {
            start = true;
        }
    }
}
