/*
 * Routes Event objects to MessageListener instances by event type, and holds each listener through
 * a SoftReference so the bus does not keep it strongly reachable. Registration, removal and
 * delivery change the map only on the main thread. The public add, remove and post methods call
 * straight through when already on that thread; otherwise they send a message that EventHandler
 * turns back into the same calls. init creates the single static instance.
 */
package app.resources;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.util.BackgroundTasks;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ListenerBus {
    /**
     * Maps each event type to its listeners. References whose listeners are gone stay in the lists
     * and are skipped whenever the lists are read.
     */
    public HashMap<Integer, ArrayList<SoftReference<MessageListener>>> listeners;
    public static ListenerBus instance;
    public Handler mainHandler = null;

    public static void init(Context context) {
        instance = new ListenerBus(context);
    }

    public static ListenerBus getInstance() {
        return instance;
    }

    public ListenerBus(Context context) {
        listeners = new HashMap<Integer, ArrayList<SoftReference<MessageListener>>>();
        mainHandler = new EventHandler(this, Looper.getMainLooper());
    }

    /**
     * Duplicates are found by identity, so registering the same listener twice for a type keeps
     * one entry; a type's list is created on its first registration.
     */
    public final void registerListener(MessageListener listener, int what) {
        ArrayList<SoftReference<MessageListener>> myListeners = listeners.get(what);

        if (myListeners == null) {
            myListeners = new ArrayList<SoftReference<MessageListener>>();
            listeners.put(what, myListeners);
        }

        boolean exists = false;

        for (SoftReference<MessageListener> item : myListeners) {
            MessageListener registered = item.get();
            if (registered == null) {
                continue;
            }

            if (listener == registered) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            SoftReference<MessageListener> ref = new SoftReference<MessageListener>(listener);
            myListeners.add(ref);
        }
    }

    public void clear() {
        this.listeners.clear();
    }

    public void addListener(MessageListener listener, int type) {
        if (BackgroundTasks.isMainThread()) {
            registerListener(listener, type);
        } else {
            // Message what 2, with the type in arg1 and the listener in obj, matches the add case
            // in EventHandler.
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(2, type, 0, listener));
        }
    }

    public void postEvent(Event event) {
        if (BackgroundTasks.isMainThread()) {
            dispatchEvent(event);
        } else {
            // Events posted from another thread are delivered later on the main thread, in the
            // order they were sent.
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(4, event));
        }
    }

    public final void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }

        ArrayList<SoftReference<MessageListener>> typeListeners = listeners.get(event.type);
        if (typeListeners == null) {
            return;
        }

        // Looping over a copy lets a listener register or unregister during onMessage without
        // disturbing this loop.
        ArrayList<SoftReference<MessageListener>> snapshot = new ArrayList<>(typeListeners);

        for (SoftReference<MessageListener> listener : snapshot) {
            MessageListener handler = listener.get();
            if (handler != null) {
                handler.onMessage(event);
            }
        }
    }

    /**
     * Only the first matching reference is removed; the break ends the for-each right after the
     * remove, so it never continues over the changed list.
     */
    public final void unregisterListener(MessageListener listener, int type) {
        ArrayList<SoftReference<MessageListener>> myListeners = listeners.get(type);
        if (myListeners == null) {
            return;
        }

        for (SoftReference<MessageListener> ref : myListeners) {
            MessageListener registered = ref.get();
            if (registered == null) {
                continue;
            }
            if (registered == listener) {
                myListeners.remove(ref);
                break;
            }
        }
    }

    public void removeListener(MessageListener listener, int type) {
        if (BackgroundTasks.isMainThread()) {
            unregisterListener(listener, type);
        } else {
            this.mainHandler.sendMessage(this.mainHandler.obtainMessage(3, type, 0, listener));
        }
    }
}
