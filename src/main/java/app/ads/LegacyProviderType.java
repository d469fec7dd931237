package app.ads;

/** Provider classes of this type are kept as classes, not instances, when read from smack.providers. */
public interface LegacyProviderType {
}
