/*
 * Posted by ImmersiveController; when it runs it calls cancelHide, which clears the no-limits
 * layout flag.
 */
package app.resources;

public class HideRunnable implements Runnable {

    public final ImmersiveController controller;

    public HideRunnable(ImmersiveController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.cancelHide();
    }
}
