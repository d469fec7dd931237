package apimanager;

import android.os.Bundle;

/** How far the host's lifecycle got (0 none, 1 created, 2 started, 3 resumed, 4 stopped) and its saved state. */
public class LifecycleHelperState {
    public int state;
    public Bundle savedState;
}
