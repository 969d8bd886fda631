/*
 * Runs every test once for each player class, starting it with a RhymesNo intent as the menu does,
 * and reads playback through the player's public static mediaPlayer and mAudio fields.
 * ShadowMediaPlayer gives every source a fixed duration, so idling the main looper that long ends
 * exactly one track. Helpers open a player, advance the looper and synthesize drags, and
 * assertPlaying checks the page, the audio resource and the playing state together.
 */
package com.me.sri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.me.sri.tamil_rhymes.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each player's controls, paging, lifecycle and ads, started as the menu starts it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Length of every track in milliseconds; one idle(DURATION) fires one completion.
     */
    private static final int DURATION = 60_000;

    @Parameters(name = "{0}")
    public static List<Object[]> players() {
        return Arrays.asList(new Object[][] {
                {com.me.sri.tamil_rhymes.MainActivity.class}, {com.me.sri.rhymes_1.MainActivity.class}});
    }

    private final Class<? extends Activity> player;
    private int[] audio;
    private int last;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private ViewPager pager;

    public PlayerTest(Class<? extends Activity> player) {
        this.player = player;
    }

    @Before
    public void setUp() throws Exception {
        // Registered before any player is created, because every data source gets its media info
        // from this provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        audio = (int[]) player.getField("mAudio").get(null);
        // Index of the final page, such as 19 for 20 rhymes.
        last = audio.length - 1;
    }

    private void open(int rhyme) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.me.sri.tamil_rhymes", player.getName())
                .putExtra("RhymesNo", rhyme);
        controller = Robolectric.buildActivity(player, intent).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.container);
        // idle(0) runs main-looper work already due after setup, without advancing the clock.
        idle(0);
    }

    private MediaPlayer mediaPlayer() throws Exception {
        return (MediaPlayer) player.getField("mediaPlayer").get(null);
    }

    private void assertPlaying(int page) throws Exception {
        assertEquals(page, pager.getCurrentItem());
        // The shadow's source resource id proves that the page's own audio was loaded, not just
        // that some audio plays.
        assertEquals(audio[page], shadowOf(mediaPlayer()).getSourceResId());
        assertTrue(mediaPlayer().isPlaying());
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running posted work due in that window, such as
        // the 200 ms wrap post and track completions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int playIcon() {
        return shadowOf(activity.findViewById(R.id.btn_pause_play).getBackground()).getCreatedFromResId();
    }

    /** A finger on the pager from fromX to toX; moves spaced wider than the velocity window make a slow drag. */
    private void drag(float fromX, float toX, long stepMillis) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten evenly spaced moves: for 300 to 50 the x values are 275, 250, ... 50. A 5 ms step
        // makes a fast fling and a 200 ms step a slow drag.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * stepMillis, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 11 * stepMillis, MotionEvent.ACTION_UP, toX, y, 0));
        // Robolectric draws no frames, so the pager's settling scroll is run here: the first
        // computeScroll moves it to its end, the second ends the settle and lets the pager go idle.
        idle(1000);
        pager.computeScroll();
        pager.computeScroll();
        idle(1000);
    }

    @Test
    public void opensOnTheChosenRhymeAndPlaysIt() throws Exception {
        open(3);
        assertPlaying(3);
    }

    @Test
    public void playPauseTogglesTheAudioAndTheIcon() throws Exception {
        // The first tap pauses and shows the play icon; the second resumes page 1 and shows the
        // pause icon again.
        open(1);
        activity.findViewById(R.id.btn_pause_play).performClick();
        assertFalse(mediaPlayer().isPlaying());
        assertEquals(android.R.drawable.ic_media_play, playIcon());
        activity.findViewById(R.id.btn_pause_play).performClick();
        assertPlaying(1);
        assertEquals(android.R.drawable.ic_media_pause, playIcon());
    }

    @Test
    public void nextAndPreviousMoveAndWrapAtBothEnds() throws Exception {
        // Next from the last page wraps to 0 and then reaches 1; two previous taps go 1 to 0 and
        // then wrap to the last page.
        open(last);
        activity.findViewById(R.id.btn_next).performClick();
        assertPlaying(0);
        activity.findViewById(R.id.btn_next).performClick();
        assertPlaying(1);
        activity.findViewById(R.id.btn_prev).performClick();
        activity.findViewById(R.id.btn_prev).performClick();
        assertPlaying(last);
    }

    @Test
    public void completedAudioOpensTheNextRhymeAndWrapsAfterTheLast() throws Exception {
        // The first completion moves from last - 1 to last through the completion listener; the
        // second wraps to 0.
        open(last - 1);
        idle(DURATION);
        assertPlaying(last);
        idle(DURATION);
        assertPlaying(0);
    }

    @Test
    public void swipingPlaysThePageAndFlingsPastTheEndsWrap() throws Exception {
        open(1);
        // A leftward fling from page 1 pages to 2. From the last page the same fling sets
        // blnRight, and the delayed post wraps to 0; a rightward fling from 0 wraps to the last
        // page.
        drag(300, 50, 5);
        assertPlaying(2);

        open(last);
        drag(300, 50, 5);
        assertPlaying(0);

        open(0);
        drag(50, 300, 5);
        assertPlaying(last);
    }

    @Test
    public void slowDragAtEitherEndLeavesThePageEvenAfterAFling() throws Exception {
        open(last - 1);
        // The first fling lands on the last page from last - 1, so no wrap happens. The following
        // slow 100-pixel drag then checks that the earlier fling's cleared flags do not trigger a
        // wrap.
        drag(300, 50, 5);
        drag(50, 150, 200);
        assertPlaying(last);

        open(0);
        drag(50, 150, 200);
        assertPlaying(0);
    }

    @Test
    public void leavingPausesComingBackPlaysAndDestroyReleases() throws Exception {
        open(2);
        controller.pause();
        assertFalse(mediaPlayer().isPlaying());
        controller.resume();
        assertPlaying(2);
        // Pause and stop both leave the player paused, and restart plus resume plays page 2 again;
        // destroy leaves the shadow in state END.
        controller.pause().stop();
        assertFalse(mediaPlayer().isPlaying());
        controller.restart().resume();
        assertPlaying(2);
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer()).getState());
    }

    @Test
    public void adsAreRequestedForFamiliesAndAgainOnEachPageChange() throws Exception {
        open(0);
        AdView adView = activity.findViewById(R.id.adView);
        AdRequest first = adView.getRequest();
        activity.findViewById(R.id.btn_next).performClick();
        // The next tap changes pages, so a new request object must be loaded, and the loop checks
        // that both requests carry the family extra and the child-directed flag.
        assertNotSame(first, adView.getRequest());
        for (AdRequest request : new AdRequest[] {first, adView.getRequest()}) {
            assertTrue(request.getNetworkExtrasBundle(AdMobAdapter.class).getBoolean("is_designed_for_families"));
            assertEquals(Boolean.TRUE, request.getTagForChildDirectedTreatment());
        }
    }
}
