/*
 * Receives the Event objects that ListenerBus delivers for the types it registered under.
 */
package app.resources;

public interface MessageListener {
    void onMessage(Event event);
}
