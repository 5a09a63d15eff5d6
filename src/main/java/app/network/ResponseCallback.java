/*
 * Receives a request's result: the parsed object with its raw JSON text, or a reason with a
 * numeric error code.
 */
package app.network;

public interface ResponseCallback {
    <T> void onSuccess(T data, String json);
    void onError(String reason, int code);
}
