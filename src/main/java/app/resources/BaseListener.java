package app.resources;

/**
 * The host a window is given: it leads to the window stack the window lives on.
 */
public interface BaseListener {
    DialogManager getDialogManager();
}
