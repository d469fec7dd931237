package app.overlay;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.util.plugins.RestLockActivity;

import io.flutter.embedding.engine.dart.DartExecutor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Starts the Flutter host as a new process would, and reads what native code sent to Dart. */
public final class ChannelTestSupport {
    public static final String CHANNEL = "com.obrelio/native_channel";

    /** The host activity's controller, for moving it through its lifecycle. */
    public static ActivityController<MainActivity> host;
    /** Every media player the app created since the host started, in order. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** A system content provider of a vendor ROM; tests answer the calls their code makes. */
    public static class VendorProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ChannelTestSupport() {
    }

    /**
     * Process-wide singletons of the countdown, window and lock page start afresh in each test. The
     * device may set exact alarms and plays any sound.
     */
    public static MainActivity startHost() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RestLockOverlayPlugin.instance = null;
        RestLockOverlayPlugin.channel = null;
        RestLockOverlayPlugin.lastEndReminderMs = 0L;
        RestLockActivity.sInstance = null;
        TrainingFloatOverlay.instance = null;
        SoundPlayerHandler.forcePlayer = null;
        app.pritenix.PriteNixImpl.notificationManager = null;
        app.pritenix.PriteNixImpl.appContext = null;
        host = Robolectric.buildActivity(MainActivity.class).setup();
        return host.get();
    }

    /** The last call native code sent to Dart under this method name, or null. */
    public static DartExecutor.Message lastToDart(MainActivity activity, String method) {
        List<DartExecutor.Message> all = activity.getFlutterEngine().getDartExecutor().toDart;
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).method.equals(method)) return all.get(i);
        }
        return null;
    }
}
