/*
 * Callback interface, built on BaseListener, that receives EventArgs.
 */
package app.resources;

public interface EventListener extends BaseListener {
    void onEvent(EventArgs event);
}
