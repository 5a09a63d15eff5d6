/*
 * Routes Android messages to registered MessageHandler objects, each of which lists the message
 * codes it accepts. The send methods queue messages on a main-looper Handler whose callback is
 * this dispatcher, so handleMessage later runs the first handler that claims the code. dispatch
 * and dispatchById instead call onDispatch at once and return its result. The handler list is
 * guarded by its own lock, and init must create the static instance before getInstance is called.
 */
package app.resources;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class MessageDispatcher implements Handler.Callback {

    public ArrayList<MessageHandler> handlers;
    public Handler handler = null;

    public static MessageDispatcher instance;

    public static void init(Context context) {
        instance = new MessageDispatcher();
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MsgDispatcher should init first!!");
        }

        return instance;
    }

    public MessageDispatcher() {
        handlers = new ArrayList<MessageHandler>();
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Returns null both when no handler claims the code and when the matching handler itself
     * returns null.
     */
    public Object dispatch(Message msg) {
        MessageHandler handler = findHander(msg);
        if (handler != null) {
            return handler.onDispatch(msg);
        }
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        MessageHandler handler = findHander(msg);
        if (handler != null) {
            handler.handleMessage(msg);
            return true;
        }
        return false;
    }

    /**
     * Locks handlers, like addHandler and findHander.
     */
    public void clearHandlers() {
        synchronized (handlers) {
            this.handlers.clear();
        }
    }

    /**
     * Null handlers and ones already registered (compared by identity) are ignored, so each
     * handler appears at most once.
     */
    public void addHandler(MessageHandler hander) {
        if (hander == null) {
            return;
        }
        synchronized (handlers) {
            for (MessageHandler item : handlers) {
                if (item != null && item == hander) {
                    return;
                }
            }

            handlers.add(hander);
        }
    }

    /**
     * Handlers are checked in registration order and the first whose code list contains msg.what
     * wins. For example, if A lists 5 and B lists 5 and 6, code 5 goes to A and code 6 goes to B.
     */
    public final MessageHandler findHander(Message msg) {
        if (msg == null) {
            return null;
        }
        synchronized (handlers) {
            for (MessageHandler handler : handlers) {
                if (handler == null) {
                    continue;
                }
                ArrayList<Integer> whats = handler.getWhats();
                if (whats == null) {
                    continue;
                }

                // contains boxes msg.what into an Integer and compares with equals, so matching by
                // value is enough.
                if (whats.contains(msg.what)) {
                    return handler;
                }
            }
        }
        return null;
    }

    public boolean send(int what) {
        return sendDelayed(what, 0);
    }

    public Object dispatchById(int what) {
        // The message is obtained from the handler but never sent; it only carries the code into
        // dispatch.
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        return dispatch(msg);
    }

    public boolean sendMessage(Message msg) {
        return sendMessageDelayed(msg, 0);
    }

    public boolean sendDelayed(int what, long delayMillis) {
        Message msg = this.handler.obtainMessage();
        msg.what = what;
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public static interface MessageHandler {
        public ArrayList<Integer> getWhats();

        public void handleMessage(Message msg);

        public Object onDispatch(Message msg);
    }
}
