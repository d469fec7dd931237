/*
 * Robolectric tests of the playSound and stopForceSound channel methods, each called through the
 * host's channel. The resulting players are read from the shared ChannelTestSupport.players list
 * and from SoundPlayerHandler.forcePlayer. The tests pin down how a sound name maps to a raw
 * resource and how a usage string maps to an AudioAttributes usage. They also check which sounds
 * stopForceSound can stop, and that SoundCompletionListener clears forcePlayer only for the player
 * that is still current.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.media.AudioAttributes;

import com.obrelio.fitness.MainActivity;
import com.obrelio.fitness.Reply;
import com.obrelio.fitness.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SoundPlayerHandlerTest {
    private final List<ShadowMediaPlayer> players = ChannelTestSupport.players;
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = ChannelTestSupport.startHost();
    }

    /**
     * volume is an Object so tests can pass a double, an int or null; a null name or usage is
     * passed on as it is.
     */
    private static Map<String, Object> sound(String name, Object volume, String usage) {
        return Reply.args("name", name,
                "volume", volume,
                "usage", usage);
    }

    @Test
    public void playSoundPlaysTheNamedToneWithItsUsageAndStopForceSoundStopsIt() {
        // An alarm-usage play is expected to start one chongfenghao player with USAGE_ALARM; the
        // reply has no value.
        Reply reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("chongfenghao", 0.5, "alarm"));
        assertEquals(1, reply.count);
        assertNull(reply.value);
        assertEquals(1, players.size());
        ShadowMediaPlayer played = players.get(0);
        assertEquals(R.raw.chongfenghao, played.getSourceResId());
        assertEquals(AudioAttributes.USAGE_ALARM, played.getAudioAttributes().getUsage());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

        // stopForceSound must release that player, leaving it in the END state, and clear
        // forcePlayer.
        reply = Reply.call(activity, ChannelTestSupport.CHANNEL, "stopForceSound", null);
        assertEquals(1, reply.count);
        assertNull(SoundPlayerHandler.forcePlayer);
        assertEquals(ShadowMediaPlayer.State.END, played.getState());
    }

    @Test
    public void unknownNameAndUsageFallBackToGangqinAsMediaAndAreNotStoppable() {
        // An unknown name and the unknown usage speaker fall back to gangqin1 and USAGE_MEDIA, and
        // a volume of 3 is accepted.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("no_such_sound", 3, "speaker"));
        ShadowMediaPlayer played = players.get(0);
        assertEquals(R.raw.gangqin1, played.getSourceResId());
        assertEquals(AudioAttributes.USAGE_MEDIA, played.getAudioAttributes().getUsage());

        // This player must stay started after stopForceSound, so it was never kept as the force
        // player.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "stopForceSound", null);
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
    }

    @Test
    public void eachUsageNameSelectsItsAudioUsage() {
        // Players are listed in start order, so index 0 is dagu with a ringtone usage and index 1
        // is pipa with a notification usage.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("dagu", null, "ringtone"));
        Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("pipa", null, "notification"));
        assertEquals(R.raw.dagu, players.get(0).getSourceResId());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION_RINGTONE, players.get(0).getAudioAttributes().getUsage());
        assertEquals(R.raw.pipa, players.get(1).getSourceResId());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION, players.get(1).getAudioAttributes().getUsage());
    }

    @Test
    public void aNewForceSoundStopsThePreviousOneAndAnOldCompletionKeepsTheNewOne() {
        // Playing the stoppable sound a second time must release the first player and leave
        // forcePlayer holding the second, started one.
        Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("chongfenghao", null, null));
        Reply.call(activity, ChannelTestSupport.CHANNEL, "playSound", sound("chongfenghao", null, null));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        android.media.MediaPlayer current = SoundPlayerHandler.forcePlayer;

        // The first player's late completion must not drop the current one.
        android.media.MediaPlayer stale = android.media.MediaPlayer.create(activity, R.raw.chongfenghao);
        // stale was never the current player, so its completion must leave forcePlayer untouched,
        // while the current player's completion clears it.
        new SoundCompletionListener(0).onCompletion(stale);
        assertSame(current, SoundPlayerHandler.forcePlayer);

        new SoundCompletionListener(0).onCompletion(current);
        assertNull(SoundPlayerHandler.forcePlayer);
    }
}
