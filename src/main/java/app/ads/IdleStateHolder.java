/*
 * A single shared holder whose atomic reference names the keep-alive state most recently switched
 * to.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the current keep-alive state. */
public final class IdleStateHolder {
    public static final IdleStateHolder instance = new IdleStateHolder();

    public final AtomicReference<KeepAliveManager> currentState = new AtomicReference<>();
}
