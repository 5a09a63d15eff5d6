package app.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs work on one of two threads: 1 is a single background worker, 2 is the main thread.
 */
public class BackgroundTasks {

    private static Handler workerHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static synchronized Handler getHandler(int thread) {
        if (thread == 2) {
            return mainHandler;
        }
        if (workerHandler == null) {
            HandlerThread worker = new HandlerThread("BackgroundTasks");
            worker.start();
            workerHandler = new Handler(worker.getLooper());
        }
        return workerHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(int thread, Runnable task) {
        getHandler(thread).post(task);
    }

    public static void postDelayed(int thread, Runnable task, long delayMillis) {
        getHandler(thread).postDelayed(task, delayMillis);
    }

    /**
     * Runs the task at once when the caller is already on that thread, else queues it there.
     */
    public static void runOnMain(int thread, Runnable task) {
        if (getHandler(thread).getLooper() == Looper.myLooper()) {
            task.run();
        } else {
            post(thread, task);
        }
    }

    /**
     * Drops a queued task from both threads.
     */
    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
        getHandler(1).removeCallbacks(task);
    }

    public static void execute(Runnable task) {
        execute(1, task, null, 0);
    }

    public static void execute(Runnable task, Runnable then) {
        execute(1, task, then, 0);
    }

    public static void execute(int thread, Runnable task, Runnable then) {
        execute(thread, task, then, 0);
    }

    /**
     * Runs task on the given thread; once it returns, then (if any) runs on the main thread after
     * thenDelayMillis.
     */
    public static void execute(int thread, final Runnable task, final Runnable then, final long thenDelayMillis) {
        post(thread, new Runnable() {
            @Override
            public void run() {
                task.run();
                if (then != null) {
                    mainHandler.postDelayed(then, thenDelayMillis);
                }
            }
        });
    }
}
