/*
 * Callbacks for a request's outcome: success, error with a status code, failure, or cancellation.
 */
package app.ads;

public interface RequestListener {
    void onSuccess(Request request);
    void onError(Request request, int statusCode, Exception exception);
    void onFailure(Request request, Exception exception);
    void onCancelled(Request request);
}
