package app.primitives;

import java.util.Arrays;

public abstract class HexDigits {
    /** 字符到数值的映射：'0'-'9' 为 0-9，'A'-'Z' 与 'a'-'z' 为 10-35，其余为 -1。 */
    public static final byte[] DIGIT_VALUES;

    static {
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        for (int i = 0; i < 10; i++) {
            // Offsets 48, 65 and 97 are '0', 'A' and 'a'; 'f' (102) maps to 15.
            bArr[i + 48] = (byte) i;
        }
        for (int i2 = 0; i2 < 26; i2++) {
            byte b = (byte) (i2 + 10);
            bArr[i2 + 65] = b;
            bArr[i2 + 97] = b;
        }
        DIGIT_VALUES = bArr;
    }
}
