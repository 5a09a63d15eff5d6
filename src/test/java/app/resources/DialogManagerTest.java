/*
 * Tests DialogManager's window stack using Window, a BaseDialog that logs its name with each state
 * it passes through and each title bar item clicked. The first test pushes windows, presses BACK
 * and returns to the root, comparing the logged state sequences and the views left in the
 * manager's content view. The second test routes a title bar item and the title bar's back view to
 * their window. The third test measures a window's base layer and checks how much height the
 * header and title bar bands take from the children below them.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.framework.ui.TitleBarActionItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ui.settings.ActionLayout;
import app.util.ResourceUtils;
import app.util.RomChecker;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The manager is built on a plain activity; only the first test installs its content view in
     * that activity.
     */
    final DialogManager manager = new DialogManager(activity);
    /**
     * Shared by every Window; each test clears it before the steps it checks.
     */
    final List<String> log = new ArrayList<>();

    class Window extends BaseDialog {
        final String name;

        Window(String name, boolean fullScreen) {
            super(activity, manager, fullScreen);
            this.name = name;
        }

        @Override
        public void onStateChanged(int state) {
            super.onStateChanged(state);
            // Entries join the name and the numeric state, so "b4" means window b received state
            // 4.
            log.add(name + state);
        }

        @Override
        public void onActionClicked(int itemId) {
            log.add(name + " item " + itemId);
        }
    }

    void pressBack() {
        // A down followed by an up forms a complete BACK press.
        manager.keyDispatcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        manager.keyDispatcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void pushBackAndCloseFollowTheStackOrder() {
        activity.setContentView(manager.getContentView());
        Window root = new Window("root", true);
        Window a = new Window("a", true);
        Window b = new Window("b", true);
        manager.pushRootWindow(root);
        manager.pushWindow(a, false);
        manager.pushWindow(b, true);
        // Each window logs its own states as it is pushed, and a and root log one more state when
        // something is pushed over them.
        assertEquals(Arrays.asList("root12", "root1", "root5", "a12", "a1", "a5", "b12", "b1"), log);
        assertSame(b, manager.getCurrentWindow());
        // Each window's base layer is stacked in the content view, so the third window pushed sits
        // at index 2.
        assertSame(b.getBaseLayer(), manager.contentView.getChildAt(2));

        // BACK closes the top window and shows the one below; the view leaves after its animation.
        log.clear();
        pressBack();
        assertEquals(Arrays.asList("b4", "b3", "b13", "a1"), log);
        assertSame(a, manager.getCurrentWindow());
        // 500 ms of looper time lets the close animation end and b's view be removed, leaving root
        // and a.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, manager.contentView.getChildCount());

        // Back to the root closes the others, top first; BACK on the root keeps it.
        manager.pushWindow(b, false);
        log.clear();
        // Pushing the root that is already at the bottom closes every window above it, topmost
        // first, and shows root again.
        manager.pushRootWindow(root);
        pressBack();
        // The BACK press after that adds nothing to the log, so the root is kept.
        assertEquals(Arrays.asList("b4", "b3", "b13", "a4", "a3", "a13", "root1"), log);
        assertSame(root, manager.getCurrentWindow());
        assertEquals(1, manager.contentView.getChildCount());
    }

    @Test
    public void titleBarItemsAndBackButtonReachTheirWindow() {
        ResourceUtils.init(activity);
        Window root = new Window("root", true);
        Window titled = new Window("titled", false);
        manager.pushRootWindow(root);
        manager.pushWindow(titled, false);
        TitleBarActionItem item = new TitleBarActionItem(activity);
        // Ripple is turned off so the click reaches the window directly; 101 is the id the log
        // should show.
        item.setShouldRipple(false);
        item.setItemId(101);
        titled.getTitleBarInner().addActionItem(item);

        log.clear();
        item.performClick();
        // The title bar's back view closes its window like BACK does, and the window below is
        // shown again.
        titled.getTitleBarInner().backView.performClick();
        assertEquals(Arrays.asList("titled item 101", "titled4", "titled3", "titled13", "root1"), log);
    }

    static void measureAndLayout(View view, int size) {
        // An exact spec forces the view to size×size regardless of what it asks for.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
    }

    @Test
    public void eachMeasureSizesTheBandsFromTheChildrenThatShow() {
        ResourceUtils.init(activity);
        // Sets up the window so RomChecker.barHeight reports a non-zero header band.
        RomChecker.applyWindowFix(activity.getWindow());
        ImmersiveController.init(activity);
        Window titled = new Window("titled", false);
        ActionLayout layer = titled.getBaseLayer();
        View content = new View(activity);
        // Content params place the child below both the header and the title bar.
        layer.addView(content, titled.getContentLPForBaseLayer());
        // Plain params: a child of the area below the header.
        View other = new View(activity);
        // -1 is MATCH_PARENT.
        layer.addView(other, new ViewGroup.LayoutParams(-1, -1));
        measureAndLayout(layer, 1000);
        int header = RomChecker.barHeight(activity);
        int title = titled.getTitleBarInner().getHeight();
        assertTrue(header > 0 && title > 0);
        // With a 1000 px layer, content gets what is left after the header and title bands; the
        // plain child only loses the header.
        assertEquals(1000 - header - title, content.getHeight());
        assertEquals(1000 - header, other.getHeight());
        // The laid-out height equals the measured height, so the band is subtracted at measure
        // time and not only in layout.
        assertEquals(other.getHeight(), other.getMeasuredHeight());

        // Without the title bar and the header, the content takes the whole layer.
        titled.getTitleBarInner().setVisibility(View.GONE);
        // Removes the layer's child at index 0, then measures again.
        layer.removeViewAt(0);
        measureAndLayout(layer, 1000);
        assertEquals(1000, content.getHeight());
        // With the title bar gone and the header child removed, both children get the full 1000
        // px.
        assertEquals(1000, other.getMeasuredHeight());
    }
}
