package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until MainApplication compiles
public class MessageDispatcherTest {

    static class Recorder implements MessageDispatcher.MessageHandler {
        final ArrayList<Integer> whats;
        final List<String> seen;
        final String name;

        Recorder(String name, List<String> seen, Integer... whats) {
            this.name = name;
            this.seen = seen;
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

        assertEquals("a sync 2", MessageDispatcher.getInstance().dispatchById(2));
        assertEquals("b sync 3", MessageDispatcher.getInstance().dispatchById(3));
        assertNull(MessageDispatcher.getInstance().dispatchById(4));

        MessageDispatcher.getInstance().send(3);
        MessageDispatcher.getInstance().send(1);
        assertEquals(0, seen.size());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("b async 3", "a async 1"), seen);
    }
}
