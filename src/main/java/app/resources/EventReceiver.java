/*
 * Asks the immersive controller to schedule its delayed hide when the received event is the
 * current window itself.
 */
package app.resources;

public class EventReceiver extends BaseReceiver implements EventListener {
    @Override
    public void onEvent(EventArgs event) {
        if (getCurrentWindow() == event) {
            immersiveController.setHideScheduled(true);
        }
    }
}
