package app.ads;

import android.util.Log;

/** A keep-alive state; switchState makes it the current one in IdleStateHolder. */
public class KeepAliveManager {
    public void switchState(KeepAliveRequest request, String why) {
        Log.i("HwKaMgr", "switch to " + getClass().getSimpleName() + " reason=" + request.reason + " by " + why);
        IdleStateHolder.instance.currentState.set(this);
    }
}
