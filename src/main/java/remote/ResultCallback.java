package remote;

import android.os.Binder;
import android.os.Parcel;

import tasks.ResultSource;

/**
 * Binder the remote service calls back with a status: 0 completes the source with the string that
 * follows, any other status fails it.
 */
public class ResultCallback extends Binder {
    public final ResultSource source;
    public final int kind;

    public ResultCallback(ResultSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public ResultCallback(ResultSource source) {
        this(source, 0);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        int status = data.readInt();
        if (status == 0) {
            source.trySetResult(data.readString());
        } else {
            source.trySetException(new IllegalStateException("remote status " + status));
        }
        return true;
    }
}
