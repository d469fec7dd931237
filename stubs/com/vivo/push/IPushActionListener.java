// Stand-in for the vivo push SDK's listener of turnOnPush (state 0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
