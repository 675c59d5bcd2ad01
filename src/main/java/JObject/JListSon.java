/*
 * Extends the vertical list with a scripted scroll that replaces normal scrolling while
 * iswillupdata is set. setwillsend turns the script on and setSonSelect picks its direction: mode
 * 1 slides the content up 35 px per frame until it sits wholly above the list top, and mode 2
 * slides it up until the first element reaches the top, then hands back to normal scrolling. With
 * the flag off, updatasun performs the usual snap-back and momentum scrolling. addOption2 can
 * start content below the list bottom so that mode 2 slides it into view.
 */
package JObject;

import other.Tools;

public class JListSon extends JList {

    private boolean iswillppreset, iswillupdata;
    /**
     * Scripted direction stored as a byte; 0 means no scripted movement.
     */
    private byte sonselect;

    public JListSon(int x, int y, int w, int h, int anchor) {
        super(x, y, w, h, anchor);
    }

    public void setwillsend(boolean bb) {
        iswillupdata = bb;
    }

    public boolean iswillupdata() {
        return iswillupdata;
    }

    public void setSonSelect(int mm) {
        sonselect = (byte) mm;
    }

    /**
     * This override never checks isLock, in either branch.
     */
    protected void updata() {
        if (iswillupdata) {
            if (!v.isEmpty()) {
                JObject firstObject = (JObject) v.firstElement();
                JObject lastObject = (JObject) v.lastElement();
                switch (sonselect) {
                    case 0:
                        break;
                    case 1:
                        // 向上滚动，直到整个内容移出顶部
                        if (getTop() - des != firstObject.getTop()) {
                            int tempy = firstObject.getTop() - 35;
                            if (tempy < getTop() - des) {
                                tempy = getTop() - des;
                            }
                            firstObject.position(getLeft(), tempy, 20);
                        }
                        break;
                    case 2:
                        // Once the first element reaches the top, the script ends and normal
                        // scrolling resumes. Example: with top 100, a first element at 180 goes to
                        // 145, then 110, then clamps to 100.
                        if (getTop() == firstObject.getTop()) {
                            iswillupdata = false;
                            sonselect = 0;
                        } else {
                            int tempy = firstObject.getTop() - 35;
                            if (tempy < getTop()) {
                                tempy = getTop();
                            }
                            firstObject.position(getLeft(), tempy, 20);
                        }

                        break;
                    default:
                        break;
                }
                for (int i = 1, size = v.size(); i < size; i++) {
                    JObject preJObject = (JObject) v.elementAt(i - 1);
                    elementAt(i).position(getLeft(), preJObject.getBottom() + delay, 20);

                }
                // Momentum still decays while scripted.
                speedlimit /= 2;
            }
        } else {
            updatasun();
        }
    }

    /**
     * Normal scrolling, with the same mode choice, movement and re-stacking as JList.updata.
     */
    protected void updatasun() {
        if (!v.isEmpty()) {
            JObject firstObject = (JObject) v.firstElement();
            JObject lastObject = (JObject) v.lastElement();
            if (!isDragged) {
                if (haveSurplus()) {
                    if (firstObject.getTop() > getTop()) {
                        moveStats = 1;
                    } else if (firstObject.getTop() != getTop() && lastObject.getBottom() < getBottom()) {
                        moveStats = 2;
                    } else {
                        moveStats = 0;
                    }
                } else {
                    if (firstObject.getTop() != getTop()) {
                        moveStats = 1;
                    } else {
                        moveStats = 0;
                    }
                }
            }
            switch (moveStats) {
                case 0:
                    firstObject.position(getLeft(), firstObject.getTop() + speedlimit, 20);
                    break;
                case 1:
                    if (getTop() == firstObject.getTop()) {
                        moveStats = 0;
                    } else {
                        firstObject.position(getLeft(), Tools.wavex(getTop(), firstObject.getTop()), 20);
                    }
                    break;
                case 2:
                    if (getBottom() == lastObject.getBottom()) {
                        moveStats = 0;
                    } else {
                        firstObject.position(getLeft(), Tools.wavex(getBottom() - des, firstObject.getTop()), 20);
                    }
                    break;
                default:
                    break;
            }

            for (int i = 1, size = v.size(); i < size; i++) {
                JObject preJObject = (JObject) v.elementAt(i - 1);
                elementAt(i).position(getLeft(), preJObject.getBottom() + delay, 20);

            }
            speedlimit /= 2;
        }
    }

    /**
     * The first item starts at the list bottom instead of its top, so it begins out of view.
     */
    public void addOption2(JObject o) {
        if (v.isEmpty()) {
            o.position(getLeft(), getBottom(), 20);
            des = des + o.getHeight();
        } else {
            JObject lastf = (JObject) v.elementAt(v.size() - 1);
            o.position(getLeft(), lastf.getBottom() + delay, 20);
            des = des + o.getHeight() + delay;
        }
        v.addElement(o);
        // Each mode 0 frame adds this to the first element's top and then halves it: 20, 10, 5, 2,
        // 1.
        speedlimit = 20;
    }
}
