/*
 * Tests the two delivery paths of the app's message layer. MessageDispatcher routes a message id
 * to the first handler that registered it, either synchronously through onDispatch or queued on
 * the main looper through handleMessage. BaseReceiver combines a dispatcher handler with a bus
 * listener. ListenerBus delivers an event immediately when it is posted on the main thread and
 * through the main looper when it is posted from any other thread.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import app.resources.codes.EventCode;
import app.resources.constants.MessageCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    /**
     * Records every async delivery into the shared list and returns a labelled string for each
     * sync one, so both paths can be told apart in the assertions.
     */
    static class Recorder implements MessageDispatcher.MessageHandler {
        final ArrayList<Integer> whats;
        final List<String> seen;
        final String name;

        Recorder(String name, List<String> seen, Integer... whats) {
            this.name = name;
            this.seen = seen;
            // The ids passed in are the messages this handler registers for, read through
            // getWhats.
            this.whats = new ArrayList<>(Arrays.asList(whats));
        }

        public ArrayList<Integer> getWhats() { return whats; }

        public void handleMessage(Message msg) { seen.add(name + " async " + msg.what); }

        public Object onDispatch(Message msg) { return name + " sync " + msg.what; }
    }

    @Test
    public void messagesReachTheFirstHandlerThatRegisteredThem() {
        MessageDispatcher.init(null);
        List<String> seen = new ArrayList<>();
        MessageDispatcher.getInstance().addHandler(new Recorder("a", seen, 1, 2));
        MessageDispatcher.getInstance().addHandler(new Recorder("b", seen, 2, 3));

        // Id 2 is registered by both handlers; the first one added answers.
        assertEquals("a sync 2", MessageDispatcher.getInstance().dispatchById(2));
        assertEquals("b sync 3", MessageDispatcher.getInstance().dispatchById(3));
        // No handler registered id 4, so the synchronous dispatch returns null.
        assertNull(MessageDispatcher.getInstance().dispatchById(4));

        MessageDispatcher.getInstance().send(3);
        MessageDispatcher.getInstance().send(1);
        // send only queues; nothing is handled until the main looper runs, and it then handles the
        // messages in the order they were sent.
        assertEquals(0, seen.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("b async 3", "a async 1"), seen);
    }

    static class Receiver extends BaseReceiver {
        final List<String> seen = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            seen.add("message " + msg.what);
        }

        @Override
        public void onEvent(Event event) {
            seen.add("event " + event.type);
        }
    }

    @Test
    public void aReceiverHandlesItsMessagesBothWaysAndHearsItsBusEvents() {
        AppEnvironment.init(Robolectric.buildActivity(Activity.class).create().get());
        Receiver receiver = new Receiver();
        receiver.registerMessage(MessageCodes.SHOW_SETTINGS);
        ListenerBus.getInstance().addListener(receiver, EventCode.APP_START);

        // One synchronous and one queued SHOW_SETTINGS are sent; SHOW_HOME is not registered and
        // reaches no handler.
        MessageDispatcher.getInstance().dispatchById(MessageCodes.SHOW_SETTINGS);
        MessageDispatcher.getInstance().send(MessageCodes.SHOW_SETTINGS);
        MessageDispatcher.getInstance().dispatchById(MessageCodes.SHOW_HOME);
        ListenerBus.getInstance().postEvent(new Event(EventCode.APP_START));
        String message = "message " + MessageCodes.SHOW_SETTINGS;
        String event = "event " + EventCode.APP_START;
        // The synchronous message and the bus event land at once, while the queued message waits
        // for the looper.
        assertEquals(Arrays.asList(message, event), receiver.seen);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(message, event, message), receiver.seen);
    }

    @Test
    public void busEventsReachListenersAtOnceOnTheMainThreadAndLaterFromAnother() throws Exception {
        ListenerBus.init(null);
        final List<String> seen = new ArrayList<>();
        MessageListener listener = new MessageListener() {
            public void onMessage(Event event) {
                seen.add(event.type + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " other"));
            }
        };
        ListenerBus.getInstance().addListener(listener, 7);

        ListenerBus.getInstance().postEvent(new Event(7));
        // Posted on the main thread, event 7 reaches its listener at once; event 8 has no
        // listener.
        ListenerBus.getInstance().postEvent(new Event(8));
        assertEquals(Arrays.asList("7 main"), seen);

        Thread poster = new Thread(new Runnable() {
            public void run() {
                ListenerBus.getInstance().postEvent(new Event(7));
            }
        });
        poster.start();
        poster.join();
        // The post from another thread is not handled on that thread; it reaches the listener only
        // when the main looper runs, and then on the main thread.
        assertEquals(1, seen.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("7 main", "7 main"), seen);
    }
}
