/*
 * Provider error type; its constructors only pass a message or a cause on to BaseException.
 */
package app.ads;

public final class ProviderException extends BaseException {
    public ProviderException(String message) {
        super(message);
    }

    public ProviderException(Throwable throwable) {
        super(throwable);
    }
}
