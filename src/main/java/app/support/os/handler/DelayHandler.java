/*
 * Runnables posted to it always run on the main thread, whichever thread created it.
 */
package app.support.os.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main looper.
 */
public class DelayHandler extends Handler {

    public DelayHandler() {
        super(Looper.getMainLooper());
    }
}
