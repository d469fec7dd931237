package apimanager;

import android.content.Intent;

/** The fragment a lifecycle helper lives in; it starts activities for result. */
public interface FragmentHost {
    void startActivityForResult(Intent intent, int requestCode);
}
