/*
 * Marker interface without members; the provider scan instantiates classes implementing it.
 */
package app.ads;

public interface IqProvider {
}
