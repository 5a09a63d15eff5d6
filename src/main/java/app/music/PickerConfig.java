/*
 * Options for one picker: whether to close after the action, and where the path goes.
 */
package app.music;

public class PickerConfig {
    public boolean dismissOnPick = true;
    public PathCallback callback;
}
