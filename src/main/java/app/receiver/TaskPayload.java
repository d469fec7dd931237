/*
 * Marker interface with no methods that makes task payloads Serializable.
 */
package app.receiver;

import java.io.Serializable;

public interface TaskPayload extends Serializable {
}
