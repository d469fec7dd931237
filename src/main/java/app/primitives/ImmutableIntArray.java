/*
 * Wraps an int array as a value with element-wise equality, a list-style hash and a bracketed text
 * form; the length is captured once, at construction.
 */
package app.primitives;

import push.PushLog;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
  public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
  public final int[] array;
  public final int length;

  public ImmutableIntArray(int[] array) {
    this.array = array;
    this.length = array.length;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ImmutableIntArray)) {
      return false;
    }
    ImmutableIntArray other = (ImmutableIntArray) o;
    // Arrays of different lengths return false before any element is compared.
    if (this.length != other.length) {
      return false;
    }
    for (int i = 0; i < this.length; i++) {
      PushLog.checkIndex(i, this.length);
      PushLog.checkIndex(i, other.length);
      if (this.array[i] != other.array[i]) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    int hash = 1;
    for (int i = 0; i < this.length; i++) {
      // Uses the 31-multiplier list formula, so [1, 2] gives 1*31+1 = 32, then 32*31+2 = 994.
      hash = (hash * 31) + array[i];
    }
    return hash;
  }

  public String toString() {
    if (length == 0) {
      return "[]";
    }
    // Five characters per element is only a starting capacity; the builder grows as needed.
    StringBuilder builder = new StringBuilder(length * 5);
    builder.append('[').append(array[0]);
    for (int i = 1; i < length; i++) {
      builder.append(", ").append(array[i]);
    }
    return builder.append(']').toString();
  }
}
