package androidx.credentials.playservices;

/**
 * A Play services task's success listener by kind: b is the function that takes the result
 * (0 clear credential, 1 to 4 the hidden activity's requests).
 */
public final class a_2 {
    public final int a;
    public final Object b;

    public a_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }
}
