package countdown;

public final class CountdownNotifier {
    /** The first index in [start, end) of array that holds target, or -1. */
    public static int indexOf(int[] array, int target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
