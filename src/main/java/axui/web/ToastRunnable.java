/*
 * Clearing showing before showNext lets showNext start the next notice; with an empty queue
 * showing stays false, as the toast test checks. Other modes do nothing.
 */
package axui.web;

import app.net.ToastQueue;

/**
 * Mode 1: the shown notice's time is over, so the next pending one is shown.
 */
public final class ToastRunnable implements Runnable {
    public final int mode;

    public ToastRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            ToastQueue.showing = false;
            ToastQueue.showNext();
        }
    }
}
