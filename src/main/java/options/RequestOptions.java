/*
 * Lets a request's options cross a binder as a Parcelable whose only written content is the extras
 * bundle.
 */
package options;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Options sent with a message request. */
public class RequestOptions implements Parcelable {
    public final Bundle extras = new Bundle();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }
}
