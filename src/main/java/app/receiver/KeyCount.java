package app.receiver;

/** A keyword and how often it was counted; equal when the keys are equal. */
public class KeyCount {
    public String key;
    public int count;

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyCount && java.util.Objects.equals(key, ((KeyCount) o).key);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(key);
    }
}
