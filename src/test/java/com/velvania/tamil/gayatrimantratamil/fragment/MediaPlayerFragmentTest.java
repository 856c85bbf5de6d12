/*
 * Runs the launcher under Robolectric, with every media player reporting a 60-second track and
 * each created player captured in order: the song is created with the screen at index 0, and the
 * bells follow. Clicks run only the work that is due now, while waitMs moves the clock, so a
 * started player's position and the progress display advance. The fragment keeps its player in a
 * static field across activities, so that field is cleared before each test.
 */
package com.velvania.tamil.gayatrimantratamil.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.net.Uri;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.velvania.tamil.gayatrimantratamil.MainActivity;
import com.velvania.tamil.gayatrimantratamil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The player screen, as the launcher shows it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerFragmentTest {

    /** Records the uri that the fragment hands on. */
    public static class Host extends MainActivity {
        /**
         * Stays null until the fragment calls the host's listener.
         */
        Uri received;

        @Override
        public void onFragmentInteraction(Uri uri) {
            received = uri;
        }
    }

    /**
     * The create listener fills this in creation order, so the song comes first and each bell adds
     * one entry after it.
     */
    private final List<ShadowMediaPlayer> created = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void open() throws Exception {
        // The shared player outlives a test: each test starts without one.
        Field shared = MediaPlayerFragment.class.getDeclaredField("mediaPlayer");
        shared.setAccessible(true);
        shared.set(null, null);
        // Drawn frames must not move the clock, or the positions drift.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // Every source reports a duration of 60000 ms and no preparation delay, so prepare
        // completes at once and the seek bar maximum becomes 60000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        // setup takes the activity through create, start, resume and visible, so the fragment is
        // attached and the song player exists before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        // Running only what is due now leaves the clock, and so the song position, where it was.
        ShadowLooper.idleMainLooper();
    }

    private static void waitMs(long millis) {
        // Advancing the looper clock also advances a started player's position by the same amount.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private ShadowMediaPlayer song() {
        assertEquals(R.raw.song, created.get(0).getSourceResId());
        return created.get(0);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private SeekBar seekBar() {
        return controller.get().findViewById(R.id.seekBar);
    }

    private void assertButtons(boolean play, boolean pause, boolean forwardAndRewind) {
        assertEquals(play, controller.get().findViewById(R.id.btnPlay).isEnabled());
        assertEquals(pause, controller.get().findViewById(R.id.btnPause).isEnabled());
        assertEquals(forwardAndRewind, controller.get().findViewById(R.id.btnForward).isEnabled());
        assertEquals(forwardAndRewind, controller.get().findViewById(R.id.btnRewind).isEnabled());
    }

    @Test
    public void opensInTheLoadStateWithABanner() {
        // In the load state only play works, the seek bar ignores touches, and the banner has been
        // given a request, which AdView keeps as its tag.
        assertButtons(true, false, false);
        assertFalse(seekBar().isClickable());
        assertTrue(controller.get().findViewById(R.id.ad_view).getTag() instanceof AdRequest);
    }

    @Test
    public void playStartsTheSongAndShowsItsTimes() {
        click(R.id.btnPlay);

        assertEquals(STARTED, song().getState());
        assertEquals(60000, seekBar().getMax());
        assertEquals(0, seekBar().getProgress());
        assertEquals("00:00", text(R.id.txtStartTime));
        assertEquals("01:00", text(R.id.txtEndTime));
        assertButtons(false, true, true);
    }

    @Test
    public void pauseStopsTheSongAndPlayGoesOnFromThere() {
        click(R.id.btnPlay);
        waitMs(2000);
        click(R.id.btnPause);

        assertEquals(ShadowMediaPlayer.State.PAUSED, song().getState());
        assertButtons(true, false, true);

        click(R.id.btnPlay);
        // Two seconds played before the pause, so play resumes from 2000 ms rather than from the
        // start.
        assertEquals(2000, seekBar().getProgress());
        assertEquals("00:02", text(R.id.txtStartTime));
    }

    @Test
    public void progressShowsElapsedAndRemainingTimeAlsoWhilePaused() {
        click(R.id.btnPlay);
        waitMs(2000);
        assertEquals("00:02", text(R.id.txtStartTime));
        // The end label counts down: 60000 - 2000 = 58000 ms, shown as 00:58.
        assertEquals("00:58", text(R.id.txtEndTime));
        assertEquals(2000, seekBar().getProgress());

        click(R.id.btnPause);
        // A paused player does not move, so forward takes it from exactly 2000 to 7000 ms.
        click(R.id.btnForward);
        // Within 100 ms the labels and the seek bar show the jump, even though the player is
        // paused.
        waitMs(100);
        assertEquals("00:07", text(R.id.txtStartTime));
        assertEquals("00:53", text(R.id.txtEndTime));
        assertEquals(7000, seekBar().getProgress());
    }

    @Test
    public void forwardJumpsFiveSecondsFromThePositionUpToTheEnd() {
        click(R.id.btnPlay);
        waitMs(30000);
        click(R.id.btnForward);
        assertEquals(35000, song().getCurrentPositionRaw());

        waitMs(20000);
        click(R.id.btnForward);
        // From 55000 ms the jump lands exactly on the 60000 ms end, which is still allowed and
        // raises no toast.
        assertEquals(60000, song().getCurrentPositionRaw());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        click(R.id.btnForward);
        // At 60000 ms a jump would pass the end, so it is refused with a toast and the position
        // stays where it is.
        assertEquals("Cannot jump forward 5 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(60000, song().getCurrentPositionRaw());
    }

    @Test
    public void rewindJumpsFiveSecondsFromThePositionWhileMoreLiesBefore() {
        click(R.id.btnPlay);
        waitMs(10000);
        click(R.id.btnRewind);
        assertEquals(5000, song().getCurrentPositionRaw());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        click(R.id.btnRewind);
        // From 5000 ms a rewind would reach 0, which is refused: more than five seconds must lie
        // before the position.
        assertEquals("Cannot jump backward 5 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, song().getCurrentPositionRaw());
    }

    @Test
    public void eachBellButtonPlaysTheBellOnceAndThenReleasesIt() {
        click(R.id.btnBell);
        click(R.id.btnBell2);

        assertEquals(3, created.size());
        for (ShadowMediaPlayer bell : created.subList(1, 3)) {
            assertEquals(R.raw.bell, bell.getSourceResId());
            assertEquals(STARTED, bell.getState());
        }
        // The bells also report 60 s, so after 60000 ms they have finished and been released,
        // which leaves them in END.
        waitMs(60000);
        assertEquals(END, created.get(1).getState());
        assertEquals(END, created.get(2).getState());
    }

    @Test
    public void aRebuiltScreenKeepsThePlayerAndStartsInTheLoadState() {
        Object fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.media_player);
        click(R.id.btnPlay);
        waitMs(2000);
        // At 2000 ms this rewind is refused, which leaves a toast that the rebuilt screen must
        // cancel.
        click(R.id.btnRewind);

        controller.recreate();
        waitMs(100);

        // The fragment and its static player both survive, with no second player made; the player
        // is back in PREPARED and the screen is in the load state.
        assertSame(fragment, controller.get().getSupportFragmentManager().findFragmentById(R.id.media_player));
        assertEquals(1, created.size());
        assertEquals(PREPARED, song().getState());
        assertTrue(Shadows.shadowOf(ShadowToast.getLatestToast()).isCancelled());
        assertButtons(true, false, false);
        assertEquals("00:00", text(R.id.txtEndTime));

        click(R.id.btnPlay);
        assertEquals(STARTED, song().getState());
    }

    @Test
    public void theHostMustTakeTheFragmentsUris() {
        com.velvania.tamil.gayatrimantratamil.old.MainActivity other =
                Robolectric.buildActivity(com.velvania.tamil.gayatrimantratamil.old.MainActivity.class).setup().get();
        // The old activity lacks the listener, so attaching the fragment fails when the pending
        // transaction runs.
        other.getSupportFragmentManager().beginTransaction().add(new MediaPlayerFragment(), "player").commit();
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> other.getSupportFragmentManager().executePendingTransactions());
        assertTrue(refused.getMessage().endsWith("must implement OnFragmentInteractionListener"));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Uri uri = Uri.parse("content://mantra");
        ((MediaPlayerFragment) host.getSupportFragmentManager().findFragmentById(R.id.media_player)).onButtonPressed(uri);
        assertSame(uri, host.received);
    }

    @Test
    public void formatTimeIsMinutesAndSecondsInUtc() {
        TimeZone local = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 3725000 ms is 1 h 2 min 5 s. Hours are dropped and UTC keeps 02:05, where the +5:30
            // local offset would give 32:05.
            assertEquals("02:05", new MediaPlayerFragment().formatTime(3725000));
        } finally {
            TimeZone.setDefault(local);
        }
    }
}
