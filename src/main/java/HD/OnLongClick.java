/*
 * Fires a callback once a touch has been held for 700 ms, using one background thread per start
 * call.
 */
package HD;

import HD.connect.EventConnect;

public class OnLongClick {
    private static OnLongClick instance;
    private volatile Thread thread;
    private boolean touch;
    private final long DELAY_TIME = 700;

    public OnLongClick() {
    }

    public static OnLongClick getInstance() {
        if (instance == null) {
            instance = new OnLongClick();
        }
        return instance;
    }

    public void start(final EventConnect connect) {
        this.touch = true;
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(DELAY_TIME);
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                }
                // A later start replaces thread and reset clears it, so only the newest timer that
                // has not been reset runs the action.
                if (touch && thread == Thread.currentThread()) {
                    connect.action();
                    reset();
                }
            }
        });
        this.thread.start();
    }

    /**
     * Cancels any pending timer; the sleeping thread still wakes but then does nothing.
     */
    public void reset() {
        this.touch = false;
        this.thread = null;
    }
}
