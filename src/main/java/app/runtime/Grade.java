/*
 * Declares five grade constants, S, A, B, C and then UNKNOWN, in that ordinal order.
 */
package app.runtime;

public enum Grade {
    S,
    A,
    B,
    C,
    UNKNOWN
}
