/*
 * An integer type that picks which listeners receive the event, plus an optional payload that is
 * null when the event is created by type alone.
 */
package app.resources;

public class Event {
    public int type;
    public Object payload;

    public static Event create(int eventType){
        return new Event(eventType);
    }

    public Event(int type) {
        this(type, null);
    }

    public Event(int type, Object payload){
        this.type = type;
        this.payload = payload;
    }
}
