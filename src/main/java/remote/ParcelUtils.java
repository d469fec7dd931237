package remote;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers of the remote calls. */
public final class ParcelUtils {
    /** Class loader used to read the parcels of the remote calls. */
    public static final ClassLoader marker = ParcelUtils.class.getClassLoader();

    private ParcelUtils() {
    }

    /** Writes 0 for null, else 1 and the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
