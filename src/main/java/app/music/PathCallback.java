/*
 * Receives the chosen file's path from the picker, or null when nothing is selected.
 */
package app.music;

public interface PathCallback {
    void onPathSelected(String path);
}
