/*
 * Tests TaskChain through a three-step chain whose steps record their ids in order and hand over
 * to the next step unless told to fail. The first test checks that all steps run at once when they
 * proceed without delay, and that a step which does not proceed ends the chain. The second checks
 * that a delayed proceed leaves the next step to the main Robolectric looper.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {

    static class Chain extends TaskChain {
        final List<Integer> ran = new ArrayList<>();
        /**
         * Id of the step that does not proceed; 0 matches no step, since the ids run from 1 to 3.
         */
        final int failing;
        final int delay;

        Chain(int failing, int delay) {
            this.failing = failing;
            this.delay = delay;
        }

        @Override
        public Task buildTasks() {
            Task first = new Step(1);
            Task second = new Step(2);
            Task third = new Step(3);
            first.setNext(second);
            second.setNext(third);
            return first;
        }

        class Step extends Task {
            final int id;

            Step(int id) {
                this.id = id;
            }

            @Override
            public int getTaskId() {
                return id;
            }

            @Override
            public void run() {
                ran.add(id);
                if (id != failing) {
                    proceed(1, delay);
                }
            }
        }
    }

    @Test
    public void tasksRunInOrderAndAFailureStopsTheChain() {
        Chain all = new Chain(0, 0);
        all.execute();
        assertEquals(Arrays.asList(1, 2, 3), all.ran);

        Chain stopped = new Chain(2, 0);
        stopped.execute();
        assertEquals(Arrays.asList(1, 2), stopped.ran);
    }

    @Test
    public void aDelayedProceedRunsTheNextTaskLaterOnTheMainThread() {
        Chain delayed = new Chain(0, 100);
        delayed.execute();
        assertEquals(Arrays.asList(1), delayed.ran);

        // With a 100 ms delay only step 1 ran right away. Idling 200 ms covers the two 100 ms
        // hand-overs, to step 2 and then to step 3.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(Arrays.asList(1, 2, 3), delayed.ran);
    }
}
