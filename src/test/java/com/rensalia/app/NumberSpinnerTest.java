/*
 * Checks the clip screen that plays before the live draw. draw_time is 1000 and current_time is
 * 1000 plus an elapsed count. Under 27 seconds, the nmb clip plays from the elapsed second and the
 * live screen opens when the clip ends. At 27 seconds the live screen opens at once. A pause and
 * resume during the clip still ends on the live screen, which always receives draw_time and data
 * unchanged.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NumberSpinnerTest {

    private static final String DATA = "{\"gold_winner\":\"123456\"}";

    /**
     * The builder is returned unstarted, so spinner() runs only create() while the third test runs
     * the full setup().
     */
    private static ActivityController<NumberSpinner> controller(long elapsed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberSpinner.class)
                .putExtra("draw_time", 1000L)
                .putExtra("current_time", 1000L + elapsed)
                .putExtra("data", DATA);
        return Robolectric.buildActivity(NumberSpinner.class, intent);
    }

    private static NumberSpinner spinner(long elapsed) {
        return controller(elapsed).create().get();
    }

    @Test
    public void underTwentySevenSecondsPlaysTheClipFromTheElapsedSecondThenOpensLive() {
        NumberSpinner spinner = spinner(12);
        Player player = ((PlayerView) spinner.findViewById(R.id.ply)).getPlayer();
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/" + R.raw.nmb));
        // 12 seconds elapsed gives a start position of 12000 ms.
        assertEquals(12000, player.getCurrentPosition());
        Api.runUntil(() -> shadowOf(spinner).peekNextStartedActivity() != null);
        // The player must have reached its ended state by the time the live screen is started.
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertOpensLive(spinner);
    }

    private static void assertOpensLive(NumberSpinner spinner) {
        Intent live = shadowOf(spinner).getNextStartedActivity();
        assertEquals(activitylive_new.class.getName(), live.getComponent().getClassName());
        assertEquals(1000L, live.getLongExtra("draw_time", 0));
        assertEquals(DATA, live.getStringExtra("data"));
        assertTrue(spinner.isFinishing());
    }

    @Test
    public void atTwentySevenSecondsOpensTheLiveScreenAtOnce() {
        // At exactly 27 seconds nothing plays, and the hand-over already happens during create.
        assertOpensLive(spinner(27));
    }

    @Test
    public void leavingAndComingBackDuringTheClipStillOpensLive() {
        ActivityController<NumberSpinner> controller = controller(12).setup();
        controller.pause().stop().restart().resume();
        Api.runUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertOpensLive(controller.get());
    }
}
