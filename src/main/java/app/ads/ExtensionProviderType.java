package app.ads;

/** Extension provider classes of this type are kept as classes when read from smack.providers. */
public interface ExtensionProviderType {
}
