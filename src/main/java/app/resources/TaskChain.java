package app.resources;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks one after another, starting with the one buildTasks returns. A task hands on to the
 * next through proceed; a task that fails does not call it, and the chain stops there.
 */
public abstract class TaskChain {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract Task buildTasks();

    public void execute() {
        Task first = buildTasks();
        if (first != null) {
            first.run();
        }
    }

    public abstract class Task implements Runnable {
        public Task next;

        public abstract int getTaskId();

        public void setNext(Task next) {
            this.next = next;
        }

        /**
         * Status 1 means this task succeeded, and the next one runs after delay ms on the main
         * thread, or at once for 0. Any other status stops the chain.
         */
        public void proceed(int status, int delay) {
            if (status != 1 || next == null) {
                return;
            }
            if (delay > 0) {
                handler.postDelayed(next, delay);
            } else {
                next.run();
            }
        }
    }
}
