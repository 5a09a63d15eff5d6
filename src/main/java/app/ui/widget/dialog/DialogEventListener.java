/*
 * Declares a single dialog event callback and four event codes. MaterialDialog sends all four
 * codes, but it reads the boolean result only for OnDialogCancel.
 */
package app.ui.widget.dialog;

/**
 * Receives dialog lifecycle events.
 */
public interface DialogEventListener {
    static final int OnDialogHide = 9507093;
    static final int OnDialogShow = 9507092;
    static final int OnDialogDestroy = 9507094;
    static final int OnDialogCancel = 9508093;

    public boolean onDialogEvent(MaterialDialog dialog, int type, int event, Object extra);
}
