package app.ui.widget.dialog;

/**
 * Receives dialog button clicks; returning true keeps the dialog from being dismissed.
 */
public interface DialogClickListener {
    /**
     * The id is the clicked view's id. MaterialDialog always passes null as the extra.
     */
    public boolean onDialogButton(MaterialDialog dialog, int id, Object extra);
}
