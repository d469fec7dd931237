/*
 * Presents positions start through end-1 of a backing int array as a random-access List of
 * Integer, without copying. Every lookup adds start to the caller's index. Sublists share the same
 * array, so a write through set is seen by every view over that range. Searches and equality work
 * on the raw ints.
 */
package app.primitives;

import push.PushLog;

import countdown.CountdownNotifier;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;
import java.util.Spliterator;
import java.util.Spliterators;

/** int 数组中 [start, end) 区间上的列表视图。 */
public final class ImmutableIntSubList extends AbstractList implements RandomAccess, Serializable {
    public final int[] array;
    public final int start;
    public final int end;

    public ImmutableIntSubList(int[] array, int start, int end) {
        this.array = array;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean contains(Object target) {
        // Non-Integer targets, including null, are never found.
        return (target instanceof Integer) && CountdownNotifier.indexOf(this.array, ((Integer) target).intValue(), this.start, this.end) != -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntSubList)) {
            // Any other object is compared under the generic AbstractList element-by-element rule.
            return super.equals(obj);
        }
        ImmutableIntSubList immutableIntSubList = (ImmutableIntSubList) obj;
        int iSize = size();
        if (immutableIntSubList.size() != iSize) {
            return false;
        }
        for (int i = 0; i < iSize; i++) {
            // Compares raw ints at each view's own offset, so views over different arrays or
            // positions can still be equal.
            if (this.array[this.start + i] != immutableIntSubList.array[immutableIntSubList.start + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Integer get(int index) {
        PushLog.checkIndex(index, size());
        // Indexes are relative to start: with start 2, get(0) reads array[2].
        return Integer.valueOf(this.array[this.start + index]);
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int i = this.start; i < this.end; i++) {
            // Uses the same formula as ImmutableIntArray.hashCode, so a view over 1, 2 also hashes
            // to 994.
            hash = (hash * 31) + this.array[i];
        }
        return hash;
    }

    @Override
    public int indexOf(Object target) {
        int index;
        if ((target instanceof Integer) && (index = CountdownNotifier.indexOf(this.array, ((Integer) target).intValue(), this.start, this.end)) >= 0) {
            // Converts the absolute position found into a list index: a hit at array[5] with start
            // 2 returns 3.
            return index - this.start;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int lastIndexOf(Object target) {
        int result;
        if (target instanceof Integer) {
            int intValue = ((Integer) target).intValue();
            // Scans backwards from the last element so that the highest matching position wins;
            // running past start yields -1.
            int index = this.end - 1;
            while (true) {
                if (index < this.start) {
                    index = -1;
                    break;
                }
                if (this.array[index] == intValue) {
                    break;
                }
                index--;
            }
            int relative = index - this.start;
            result = relative >= 0 ? relative : -1;
        } else {
            result = -1;
        }
        return result;
    }

    @Override
    public Object set(int index, Object value) {
        Integer element = (Integer) value;
        PushLog.checkIndex(index, size());
        int[] array = this.array;
        int position = this.start + index;
        int previous = array[position];
        // Calling getClass on a null element throws NullPointerException before the array is
        // changed.
        element.getClass();
        array[position] = element.intValue();
        return Integer.valueOf(previous);
    }

    @Override
    public int size() {
        return this.end - this.start;
    }

    @Override
    public Spliterator<Integer> spliterator() {
        return Spliterators.spliterator(this.array, this.start, this.end, 0);
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        PushLog.checkRange(fromIndex, toIndex, size());
        if (fromIndex == toIndex) {
            // An empty range returns the shared immutable empty list instead of a new view.
            return Collections.EMPTY_LIST;
        }
        int[] iArr = this.array;
        int i = this.start;
        // The bounds are shifted by this view's start: with start 2, subList(1, 3) covers array[3]
        // to array[4].
        return new ImmutableIntSubList(iArr, fromIndex + i, i + toIndex);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[').append(this.array[this.start]);
        int i = this.start;
        while (true) {
            i++;
            if (i >= this.end) {
                return sb.append(']').toString();
            }
            sb.append(", ").append(this.array[i]);
        }
    }
}
