package app.lib.bean;

/**
 * Marks the classes that Gson fills from server JSON.
 */
public interface Bean {
}
