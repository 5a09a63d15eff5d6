/*
 * Request methods a caller can pass to HttpService.request.
 */
package app.network;

public enum HttpMethod {
        POST,
        GET
}
