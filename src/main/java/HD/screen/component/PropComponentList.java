/*
 * A scrollable list of prop shells that adds a scroll indicator and tap-to-select on top of
 * ComponentList. Subclasses supply action, which runs when a press and its release land on the
 * same shell. Press, drag and release share the selected field, and a drag past overDraggedHeight
 * cancels the selection.
 */
package HD.screen.component;

import HD.connect.PropShellConnect;

import JObject.ComponentList;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

public abstract class PropComponentList extends ComponentList{
    private PropShellConnect selected;
    /**
     * The indicator is 24 shorter than the list and is sized when the field is initialized, after
     * the super constructor runs.
     */
    private JSlipC slip = new JSlipC(getHeight() - 24);

    public PropComponentList(int x, int y, int w, int h, int anchor) {
        super(x, y, w, h, anchor);
    }

    public PropComponentList(int maxElementWidth, int maxElementHeight) {
        super(maxElementWidth, maxElementHeight);
    }

    public void paint(Graphics g) {
        super.paint(g);

        // Skipped for an empty list, since firstElement() supplies the scroll offset.
        if (!isEmpty()) {
            slip.position(getRight(), getMiddleY(), HCENTER | VCENTER);
            slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
            slip.paint(g);
        }
    }

    public PropShellConnect getSelected(){return selected;}

    protected abstract void action(PropShellConnect shell);

    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        if (isDragged()) {
            selected = (PropShellConnect) getObject(x, y);

            if (selected != null) selected.push(true);
        }
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);

        // selected is cleared only on a completed tap; otherwise the shell is just unpushed and
        // stays selected.
        if (selected != null) {
            if (selected.ispush() && selected.collideWish(x, y)) {
                OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

                selected.push(false);
                action(selected);
                selected = null;
            }

            if (selected != null) selected.push(false);
        }

    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);

        if (overDraggedHeight(y)) {
            if (selected != null) {
                selected.push(false);
                selected = null;
            }
        }

        // startTime is called again on every drag while isDragged() reports true.
        if (isDragged()) slip.startTime();
    }
}
