package app.resources;

/**
 * Sent to the receivers of a window stack when one of its windows changes state.
 */
public class WindowEvent {
    public final BaseDialog window;
    public final int state;

    public WindowEvent(BaseDialog window, int state) {
        this.window = window;
        this.state = state;
    }
}
