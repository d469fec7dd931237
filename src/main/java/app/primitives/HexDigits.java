/*
 * Holds a character lookup table filled once at class load; characters above 127 fall outside the
 * array and must be range-checked before indexing.
 */
package app.primitives;

import java.util.Arrays;

public abstract class HexDigits {
    /** 字符到数值的映射：'0'-'9' 为 0-9，'A'-'Z' 与 'a'-'z' 为 10-35，其余为 -1。 */
    public static final byte[] DIGIT_VALUES;

    static {
        byte[] values = new byte[128];
        Arrays.fill(values, (byte) -1);
        for (int i = 0; i < 10; i++) {
            values[i + 48] = (byte) i;
        }
        for (int i = 0; i < 26; i++) {
            byte b = (byte) (i + 10);
            // Upper and lower case share a value: 'F' (70) and 'f' (102) both map to 15.
            values[i + 65] = b;
            values[i + 97] = b;
        }
        DIGIT_VALUES = values;
    }
}
