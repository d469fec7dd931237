/*
 * Builds a protocol-buffer-style byte stream in memory. Each field starts with a varint key of
 * (fieldNumber << 3) | wireType: wire type 0 for varints, 2 for length-prefixed bytes, strings and
 * nested messages. A nested b is serialized into a fresh c_2 first, so its length is known before
 * its bytes are copied in. a() returns everything written so far.
 */
package com.autonavi.aps.protocol.aps.common.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class c_2 {
    private ByteArrayOutputStream a;

    static {
        Charset.forName("UTF-8");
    }

    // ZigZag encoding for signed integers.
    public static int c(int value) {
        // Maps small magnitudes of either sign to small unsigned values: 0→0, -1→1, 1→2, -2→3 (for
        // -2, -1 ^ -4 = 3).
        return (value >> 31) ^ (value << 1);
    }

    public c_2() {
        this.a = new ByteArrayOutputStream();
    }

    public void a(int value) throws IOException {
        // A negative int is sign-extended to 64 bits, so it always takes 10 bytes instead of 5.
        if (value >= 0) {
            b(value);
        } else {
            a((long) value);
        }
    }

    public final void b(int fieldNumber, int wireType) throws IOException {
        // Example: field 3 with wire type 2 gives 26, written as the single byte 0x1A.
        b((fieldNumber << 3) | wireType);
    }

    public final void d(int fieldNumber, int value) throws IOException {
        b(fieldNumber, 0);
        b(value);
    }

    public final void e(int fieldNumber, int value) throws IOException {
        // Writes a signed value ZigZag-encoded, so small negatives stay short.
        d(fieldNumber, c(value));
    }

    public final void b(int value) throws IOException {
        // Emits 7 bits per byte, low group first, with the high bit set while bits remain; 300
        // becomes 0xAC 0x02. The unsigned shift lets negatives end after 5 bytes.
        while ((value & -128) != 0) {
            this.a.write((byte) ((value & 127) | 128));
            value >>>= 7;
        }
        this.a.write((byte) value);
    }

    public final void c(int fieldNumber, int value) throws IOException {
        b(fieldNumber, 0);
        a(value);
    }

    public final void a(long value) throws IOException {
        while (true) {
            long mask = -128;
            if ((mask & value) != 0) {
                this.a.write((byte) ((((int) value) & 127) | 128));
                value >>>= 7;
            } else {
                this.a.write((byte) ((int) value));
                return;
            }
        }
    }

    public final void b(int fieldNumber, long value) throws IOException {
        b(fieldNumber, 0);
        a(value);
    }

    public final void a(int fieldNumber, byte[] bytes) throws IOException {
        b(fieldNumber, 2);
        a(bytes);
    }

    public final void a(byte[] bytes) throws IOException {
        b(bytes.length);
        int length = bytes.length;
        this.a.write(bytes, 0, length);
    }

    public final void a(byte[] bytes, int offset, int length) throws IOException {
        b(length);
        this.a.write(bytes, offset, length);
    }

    public final void a(int fieldNumber, long value) throws IOException {
        b(fieldNumber, value);
    }

    public final void a(int fieldNumber, String text) throws IOException {
        b(fieldNumber, 2);
        a(text);
    }

    // Encodes the string as UTF-8 into a worst-case sized buffer and writes it length-prefixed.
    public final void a(String text) throws IOException {
        // Three bytes per UTF-16 char always suffice: BMP chars need at most 3, and a surrogate
        // pair needs 4 for two chars. An empty string writes only a zero length.
        int capacity = text.length() * 3;
        byte[] bytes = new byte[capacity];
        int length = text.length();
        int index;
        // Fast path copies leading ASCII chars one byte each and stops at the first char of 128 or
        // more.
        for (index = 0; index < length && index < capacity; index++) {
            char ch = text.charAt(index);
            if (ch >= 128) {
                break;
            }
            bytes[index] = (byte) ch;
        }
        if (index != length) {
            int position = index;
            for (; index < length; index++) {
                char ch = text.charAt(index);
                if (ch < 128 && position < capacity) {
                    bytes[position] = (byte) ch;
                    position++;
                } else if (ch < 2048 && position <= capacity - 2) {
                    // The 0x3c0 and 0x1e0 masks keep only 0xC0 and 0xE0 once cast to byte; é
                    // (0xE9) becomes 0xC3 0xA9.
                    bytes[position] = (byte) ((ch >>> 6) | 0x3c0);
                    bytes[position + 1] = (byte) ((ch & 63) | 128);
                    position += 2;
                } else if ((ch >= 55296 && ch <= 57343) || position > capacity - 3) {
                    // A high surrogate followed by a valid low surrogate becomes one 4-byte
                    // sequence and both chars are consumed; an unpaired surrogate throws
                    // RuntimeException("utf16Length").
                    if (position <= capacity - 4) {
                        index++;
                        if (index != text.length()) {
                            char low = text.charAt(index);
                            if (Character.isSurrogatePair(ch, low)) {
                                int codePoint = Character.toCodePoint(ch, low);
                                bytes[position] = (byte) ((codePoint >>> 18) | 0xf0);
                                bytes[position + 1] = (byte) (((codePoint >>> 12) & 63) | 128);
                                bytes[position + 2] = (byte) (((codePoint >>> 6) & 63) | 128);
                                bytes[position + 3] = (byte) ((codePoint & 63) | 128);
                                position += 4;
                                continue;
                            }
                        }
                        throw new RuntimeException("utf16Length");
                    }
                    if (55296 <= ch && ch <= 57343) {
                        index++;
                        if (index == text.length() || !Character.isSurrogatePair(ch, text.charAt(index))) {
                            throw new RuntimeException("utf16Length");
                        }
                    }
                    throw new ArrayIndexOutOfBoundsException("Failed writing " + ch + " at index " + position);
                } else {
                    bytes[position] = (byte) ((ch >>> 12) | 0x1e0);
                    bytes[position + 1] = (byte) (((ch >>> 6) & 63) | 128);
                    bytes[position + 2] = (byte) ((ch & 63) | 128);
                    position += 3;
                }
            }
            // Prefix length becomes the bytes actually produced; an all-ASCII string keeps length
            // equal to text.length().
            length = position;
        }
        a(bytes, 0, length);
    }

    public final void a(int fieldNumber, b message) throws IOException {
        b(fieldNumber, 2);
        a(message);
    }

    public final void a(b message) throws IOException {
        // Serializes the message into its own buffer to get its size for the prefix. b.a swallows
        // an IOException from the message and only prints its stack trace.
        c_2 nested = new c_2();
        message.a(nested);
        a(nested.a.toByteArray());
    }

    public byte[] a() {
        // The buffer is not reset, so later writes append after the returned bytes.
        return this.a.toByteArray();
    }
}
