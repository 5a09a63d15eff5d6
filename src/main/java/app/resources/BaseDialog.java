package app.resources;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.settings.ActionLayout;
import app.ui.settings.ActionListener;
import app.ui.settings.DefaultTitleBar;
import app.ui.settings.TitleBar;

import com.galreria.funny.animals.R;

import java.util.ArrayList;

/**
 * A full-screen window on the activity's window stack (DialogManager). Its base layer is an
 * ActionLayout holding the title bar (back button, title, action items) on top and the content
 * below; a full-screen window has no title bar and its content fills the layer.
 *
 * <p>onStateChanged reports: 12 created (pushed), 1 shown (on top), 5 paused (covered by another
 * window), and on close 4 closed, 3 stopped, 13 destroyed.
 */
public class BaseDialog implements EventArgs, MessageListener, ActionListener {
    public Context mContext;
    public EventListener listener;
    public DialogManager dialogManager;
    public WindowLayout baseLayer;
    public TitleBar titleBar;
    public boolean fullScreen;
    public boolean swipeEnabled = true;
    public ArrayList<Integer> eventTypes = new ArrayList<>();

    public BaseDialog(Context context, EventListener listener) {
        this(context, listener, false);
    }

    public BaseDialog(Context context, EventListener listener, boolean fullScreen) {
        this.mContext = context;
        this.listener = listener;
        this.dialogManager = listener.getDialogManager();
        this.fullScreen = fullScreen;
        baseLayer = new WindowLayout(context);
        baseLayer.setBackgroundColor(context.getResources().getColor(R.color.window_bg_color));
        if (!fullScreen) {
            // The header band takes the status bar height under an immersive bar.
            View header = new View(context);
            header.setBackgroundColor(context.getResources().getColor(R.color.window_title_bar_color));
            ActionLayout.ActionLayoutParams headerLP = new ActionLayout.ActionLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            headerLP.gravity = 4;
            baseLayer.addView(header, headerLP);

            titleBar = new DefaultTitleBar(context, this);
            titleBar.setBackgroundColor(context.getResources().getColor(R.color.window_title_bar_color));
            int height = context.getResources().getDimensionPixelSize(R.dimen.window_title_bar_height);
            ActionLayout.ActionLayoutParams titleLP = new ActionLayout.ActionLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            titleLP.gravity = 2;
            baseLayer.addView(titleBar, titleLP);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ActionLayout getBaseLayer() {
        return baseLayer;
    }

    /**
     * Content goes below the title bar, or over the whole layer in a full-screen window.
     */
    public ActionLayout.ActionLayoutParams getContentLPForBaseLayer() {
        ActionLayout.ActionLayoutParams lp = new ActionLayout.ActionLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = fullScreen ? 5 : 1;
        return lp;
    }

    /**
     * Null in a full-screen window.
     */
    public TitleBar getTitleBarInner() {
        return titleBar;
    }

    /**
     * The row of title-bar action items, or null in a full-screen window.
     */
    public View getActionBar() {
        return titleBar == null ? null : titleBar.actionBarView;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public void setEnableSwipeGesture(boolean enable) {
        swipeEnabled = enable;
    }

    /**
     * State hook; see the class comment. A destroyed window stops hearing its events.
     */
    public void onStateChanged(int state) {
        if (state == 13) {
            for (Integer type : eventTypes) {
                ListenerBus.getInstance().removeListener(this, type);
            }
            eventTypes.clear();
        }
    }

    /**
     * A title-bar action item was clicked.
     */
    public void onActionClicked(int itemId) {
    }

    /**
     * Back key, back button or swipe. The root window keeps itself; any other closes.
     */
    public boolean onBackKey() {
        if (dialogManager.getRootWindow() == this) {
            return false;
        }
        dialogManager.close(this, true);
        return true;
    }

    /**
     * Bus events of this type reach onEventReceived until the window is destroyed.
     */
    public void registerMessage(int type) {
        eventTypes.add(type);
        ListenerBus.getInstance().addListener(this, type);
    }

    public void onEventReceived(Event event) {
    }

    @Override
    public void onMessage(Event event) {
        onEventReceived(event);
    }

    /**
     * Handled at once, on this thread, by the receiver that registered the message.
     */
    public void dispatchMessage(int what) {
        MessageDispatcher.getInstance().dispatchById(what);
    }

    /**
     * Queued for the receiver that registered the message.
     */
    public void sendMessage(int what) {
        MessageDispatcher.getInstance().send(what);
    }

    public void postMessage(Message msg) {
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    @Override
    public void onSelected(int index) {
        onActionClicked(index);
    }

    @Override
    public void onAction() {
        onBackKey();
    }

    /**
     * The base layer. It takes every touch, so windows below get none, and a swipe to the right
     * that starts at the left edge acts as back.
     */
    public class WindowLayout extends ActionLayout {
        public float downX;
        public float downY;
        public boolean swiping;

        public WindowLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return trackSwipe(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            trackSwipe(event);
            return true;
        }

        public final boolean trackSwipe(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    swiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    if (swipeEnabled && downX < getWidth() / 10 && dx > getWidth() / 20
                            && dx > Math.abs(event.getY() - downY)) {
                        swiping = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (swiping && event.getX() - downX > getWidth() / 4) {
                        onBackKey();
                    }
                    swiping = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    break;
            }
            return swiping;
        }
    }
}
