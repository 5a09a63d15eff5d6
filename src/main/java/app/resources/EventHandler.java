/*
 * Runs ListenerBus changes and deliveries on the looper it is given, so calls made from other
 * threads reach the bus's listener map on that one thread.
 */
package app.resources;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventHandler extends Handler{

    public final ListenerBus owner;

    public EventHandler(ListenerBus owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
    @Override
    public void handleMessage(Message msg) {
        // 2: add listener, 3: remove listener, 4: deliver event
        if(msg.what == 2){
            // arg1 carries the event type the listener is keyed by and obj carries the listener,
            // as built by addListener and removeListener; any other what value is ignored.
            MessageListener listener = (MessageListener) msg.obj;
            this.owner.registerListener(listener, msg.arg1);
        } else if(msg.what == 3) {
            MessageListener listener = (MessageListener) msg.obj;
            this.owner.unregisterListener(listener, msg.arg1);
        } else if(msg.what == 4) {
            Event event = (Event)msg.obj;
            this.owner.dispatchEvent(event);
        }
    }
}
