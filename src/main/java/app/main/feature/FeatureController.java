package app.main.feature;

import android.os.Message;

import app.resources.BaseReceiver;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.MessageDispatcher;
import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;
import app.web.DialogInfo;
import app.web.WebPageWindow;

/**
 * Takes the messages that no other controller registers: the ends of the launch stage (splash
 * ad, launch chain) and the chain's own steps.
 */
public class FeatureController extends BaseReceiver {
    /**
     * Set when the launch stage has ended, so the later of SPLASH_DONE and DELAY_DONE, and both
     * after a failed security check, are ignored.
     */
    public boolean launched = false;

    public FeatureController() {
        registerMessage(MessageCodes.SPLASH_DONE);
        registerMessage(MessageCodes.DELAY_DONE);
        registerMessage(MessageCodes.SECURITY_FAILED);
        // The chain's message and report steps have nothing more to do here.
        registerMessage(MessageCodes.MESSAGE);
        registerMessage(MessageCodes.REPORT);
        registerMessage(MessageCodes.SHOW_WEB_PAGE);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == MessageCodes.SPLASH_DONE || what == MessageCodes.DELAY_DONE) {
            if (launched) {
                return;
            }
            launched = true;
            // The first to come ends the launch stage; the 8 s delay is cancelled if it is pending.
            ListenerBus.getInstance().postEvent(new Event(EventCode.CANCEL_DELAY));
            MessageDispatcher.getInstance().dispatchById(MessageCodes.SHOW_HOME);
            ListenerBus.getInstance().postEvent(new Event(EventCode.APP_START));
        } else if (what == MessageCodes.SECURITY_FAILED) {
            // The chain has shown its toast; the app closes and never reaches home.
            launched = true;
            MessageDispatcher.getInstance().dispatchById(MessageCodes.EXIT);
        } else if (what == MessageCodes.SHOW_WEB_PAGE) {
            windowStack.pushWindow(new WebPageWindow(mContext, windowStack, (DialogInfo) msg.obj), true);
        }
    }
}
