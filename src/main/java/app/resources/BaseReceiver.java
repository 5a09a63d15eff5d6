package app.resources;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import app.core.ui.KeyDispatcher;
import app.resources.constants.MessageCodes;

import java.util.ArrayList;

/**
 * Base of the controllers. It handles the messages it registers (MessageDispatcher), hears the bus
 * events it is added for (ListenerBus, through onEvent), and drives the activity's window stack.
 * The constructor reads the current activity, so subclass field initialisers can use mContext.
 */
public class BaseReceiver implements MessageDispatcher.MessageHandler, MessageListener, BaseListener {
    public Context mContext;
    public DialogManager windowStack;
    public ImmersiveController immersiveController = ImmersiveController.getInstance();
    public ArrayList<Integer> whats = new ArrayList<>();

    public BaseReceiver() {
        AppEnvironment env = AppEnvironment.getInstance();
        mContext = env.getActivity();
        windowStack = env.getHelper().dialogManager;
        windowStack.receivers.add(this);
    }

    public void registerMessage(int what) {
        if (!whats.contains(what)) {
            whats.add(what);
        }
        MessageDispatcher.getInstance().addHandler(this);
    }

    @Override
    public ArrayList<Integer> getWhats() {
        return whats;
    }

    /**
     * Messages sent to the main queue.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public Object onDispatch(Message msg) {
        return handleSyncMessage(msg);
    }

    /**
     * Messages dispatched on the caller's thread. They get the same handling as queued ones, and
     * EXIT then finishes the activity.
     */
    public Object handleSyncMessage(Message msg) {
        handleMessage(msg);
        if (msg.what == MessageCodes.EXIT) {
            ((Activity) mContext).finish();
        }
        return null;
    }

    /**
     * Called when a window comes on top. Returning true keeps the event from later receivers.
     */
    public boolean onWindowEvent(WindowEvent event) {
        return false;
    }

    public BaseDialog getCurrentWindow() {
        return windowStack.getCurrentWindow();
    }

    @Override
    public void onMessage(Event event) {
        onEvent(event);
    }

    public void onEvent(Event event) {
    }

    @Override
    public DialogManager getDialogManager() {
        return windowStack;
    }

    public KeyDispatcher getKeyDispatcher() {
        return windowStack.keyDispatcher;
    }

    /**
     * Puts the window stack into the activity.
     */
    public void start() {
        ((Activity) mContext).setContentView(windowStack.getContentView());
    }

    public void stop() {
        windowStack.clear();
    }

    public void resume() {
        windowStack.resume();
    }
}
