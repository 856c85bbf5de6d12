/*
 * Drives the older one-screen player activity under Robolectric, where btnBack starts the song and
 * each action reports itself in a toast. Every player is captured as it is created and reports 60
 * s. Clicks run only the work that is due now, so the song position moves only when a test idles
 * the looper forward. The tests cover button swaps, five-second jumps at both ends, the test
 * banner and release on destroy.
 */
package com.velvania.tamil.gayatrimantratamil.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdRequest;
import com.velvania.tamil.gayatrimantratamil.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The old one-screen player. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final List<ShadowMediaPlayer> created = new ArrayList<>();
    private ActivityController<MainActivity> controller;

    @Before
    public void open() {
        // Drawn frames must not move the clock, or the positions drift.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ShadowMediaPlayer song() {
        assertEquals(R.raw.song, created.get(0).getSourceResId());
        return created.get(0);
    }

    /**
     * Here back is the play button, and forward and rewind stay enabled in every state checked.
     */
    private void assertButtons(boolean back, boolean pause) {
        assertEquals(back, controller.get().findViewById(R.id.btnBack).isEnabled());
        assertEquals(pause, controller.get().findViewById(R.id.btnPause).isEnabled());
        assertTrue(controller.get().findViewById(R.id.btnForward).isEnabled());
        assertTrue(controller.get().findViewById(R.id.btnRewind).isEnabled());
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithPauseDisabledAndATestBannerOnEveryStart() {
        assertButtons(true, false);
        AdRequest first = (AdRequest) controller.get().findViewById(R.id.ad_view).getTag();
        // The first request carries the listed test device id.
        assertTrue(first.testDevices.contains("B3EEABB8EE11C2BE770B684D95219ECB"));

        controller.pause().stop().restart();
        // Coming back from stop loads a fresh request, so loading is not done only once at
        // creation.
        assertNotSame(first, controller.get().findViewById(R.id.ad_view).getTag());
    }

    @Test
    public void playAndPauseSwapTheButtons() {
        click(R.id.btnBack);
        assertToast("Playing Song");
        assertEquals(State.STARTED, song().getState());
        assertButtons(false, true);

        click(R.id.btnPause);
        assertToast("Pausing Song");
        assertEquals(State.PAUSED, song().getState());
        assertButtons(true, false);
    }

    @Test
    public void forwardAndRewindJumpFiveSecondsFromThePositionWithinTheSong() {
        click(R.id.btnBack);
        // From 0 the jump is allowed and lands on 5000 ms.
        click(R.id.btnForward);
        assertToast("Forward 5 seconds");
        assertEquals(5000, song().getCurrentPositionRaw());

        click(R.id.btnRewind);
        // From 5000 ms a rewind would reach 0, so it is refused.
        assertToast("Cannot jump backward 5 seconds");

        // Five seconds of play take the song from 5000 to 10000 ms, so the next rewind fits.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(R.id.btnRewind);
        assertToast("Backward 5 seconds");
        assertEquals(5000, song().getCurrentPositionRaw());

        // Fifty more seconds reach 55000 ms, and the jump lands exactly on the 60000 ms end, which
        // is allowed.
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
        click(R.id.btnForward);
        assertToast("Forward 5 seconds");
        assertEquals(60000, song().getCurrentPositionRaw());

        click(R.id.btnForward);
        assertToast("Cannot jump forward 5 seconds");
    }

    @Test
    public void leavingReleasesThePlayer() {
        controller.pause().stop().destroy();
        // Destroy releases the song player, leaving it in END.
        assertEquals(State.END, song().getState());
    }
}
