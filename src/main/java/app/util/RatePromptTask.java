package app.util;

import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;

/**
 * Clean-up of the rate prompt: asks through RATE_ANIMATION (false) that its frame animation stop.
 */
public class RatePromptTask implements Runnable {

    @Override
    public void run() {
        ListenerBus.getInstance().postEvent(new Event(EventCode.RATE_ANIMATION, Boolean.FALSE));
    }
}
