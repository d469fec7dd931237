package property;

/** Handle of a property whose value a {@link app.resolve.ValueResolver} resolves. */
public interface PropertyRef {
}
