/*
 * Runs the live draw screen, activitylive_new, on a draw with four prizes, driving Robolectric's
 * media player and text-to-speech shadows by hand. The first test checks that each present prize
 * line appears, fills digit by digit and is then spoken. It also checks that lines for missing
 * prizes stay hidden, that a prize chart follows, and that the screen then moves to the video
 * screen. The second test pauses and resumes mid-draw and requires the sound to keep playing, with
 * the same speech and the same ending.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveDrawTest {

    private static String digits(activitylive_new live, int line) {
        StringBuilder text = new StringBuilder();
        for (int d = 1; d <= 6; d++) {
            int id = live.getResources().getIdentifier("line" + line + "_num" + d, "id", live.getPackageName());
            text.append(((TextView) live.findViewById(id)).getText());
        }
        return text.toString();
    }

    /**
     * Each present prize is spoken digit by digit with spaces, in prize order. The two missing
     * prizes never appear in this list.
     */
    private static final List<String> SPOKEN = Arrays.asList("1 2 3 4 5 6", "2 3 4 5 6 7", "3 4 5 6 7 8", "4 5 6 7 8 9");

    /** The live screen on a draw of four prizes, with the host's part done. */
    private static ActivityController<activitylive_new> start() {
        // The host's part: media info for the background loop, and the speech engine's start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rensalia.app/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        String data = "{\"gold_winner\":\"123456\",\"silver_winner_1\":\"234567\",\"silver_winner_2\":\"345678\","
                + "\"silver_winner_3\":\"456789\",\"silver_winner_4\":null,\"silver_winner_5\":null}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activitylive_new.class)
                .putExtra("draw_time", System.currentTimeMillis() / 1000L - 30)
                .putExtra("data", data);
        ActivityController<activitylive_new> controller = Robolectric.buildActivity(activitylive_new.class, intent).setup();
        // Speech starts only after onInit reports SUCCESS, which the test sends through the
        // shadow's stored listener.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return controller;
    }

    @Test
    public void revealsAndSpeaksEachPresentPrizeThenChartThenVideo() {
        activitylive_new live = start().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

        Api.runUntil(() -> live.findViewById(R.id.line_1).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
        Api.runUntil(() -> digits(live, 1).equals("123456"));
        LinearLayout chart = live.findViewById(R.id.plate_in);
        Api.runUntil(() -> chart.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, live.findViewById(R.id.line_5).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.line_6).getVisibility());
        assertEquals("456789", digits(live, 4));
        assertEquals(SPOKEN, shadowOf(tts).getSpokenTextList());
        // The chart has one row per present prize. Row 2 carries the prize-2 label and the first
        // digit of silver 1, which is 2.
        assertEquals(4, chart.getChildCount());
        assertEquals("รางวัลที่ 2", ((TextView) chart.getChildAt(1).findViewById(R.id.fs)).getText().toString());
        assertEquals("2", ((TextView) chart.getChildAt(1).findViewById(R.id.n1)).getText().toString());

        // Eight seconds after the chart appears, the video screen must not have started yet; it is
        // expected to come later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(null, shadowOf(live).peekNextStartedActivity());
        Api.runUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(ActivityVideo.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
    }

    @Test
    public void leavingAndComingBackMidDrawGoesOnWithSoundAndSpeech() {
        MediaPlayer[] sound = new MediaPlayer[1];
        // The create listener captures the MediaPlayer that the screen makes for its background
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
        ActivityController<activitylive_new> controller = start();
        activitylive_new live = controller.get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        Api.runUntil(() -> digits(live, 1).equals("123456"));
        // As on a device, a call in the wrong state throws.
        shadowOf(sound[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With ASSERT set, a media call in the wrong state during pause or resume fails the test,
        // and the sound must be playing afterwards.
        controller.pause().stop().restart().resume();
        assertTrue(sound[0].isPlaying());

        Api.runUntil(() -> live.findViewById(R.id.plate_in).getVisibility() == View.VISIBLE);
        assertEquals(SPOKEN, shadowOf(tts).getSpokenTextList());
        Api.runUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
    }
}
