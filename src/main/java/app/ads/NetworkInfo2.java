package app.ads;

/** The active network: type 0 mobile, 1 wifi, -1 none. */
public class NetworkInfo2 {
    private final int type;

    public NetworkInfo2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
