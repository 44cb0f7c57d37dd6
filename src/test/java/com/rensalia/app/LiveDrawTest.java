package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void revealsAndSpeaksEachPresentPrizeThenChartThenVideo() {
        // The host's part: media info for the background loop, and the speech engine's start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rensalia.app/" + R.raw.sound),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        String data = "{\"gold_winner\":\"123456\",\"silver_winner_1\":\"234567\",\"silver_winner_2\":\"345678\","
                + "\"silver_winner_3\":\"456789\",\"silver_winner_4\":null,\"silver_winner_5\":null}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activitylive_new.class)
                .putExtra("draw_time", System.currentTimeMillis() / 1000L - 30)
                .putExtra("data", data);
        activitylive_new live = Robolectric.buildActivity(activitylive_new.class, intent).setup().get();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        Api.runUntil(() -> live.findViewById(R.id.line_1).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
        Api.runUntil(() -> digits(live, 1).equals("123456"));
        LinearLayout chart = live.findViewById(R.id.plate_in);
        Api.runUntil(() -> chart.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, live.findViewById(R.id.line_5).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.line_6).getVisibility());
        assertEquals("456789", digits(live, 4));
        assertEquals(java.util.Arrays.asList("1 2 3 4 5 6", "2 3 4 5 6 7", "3 4 5 6 7 8", "4 5 6 7 8 9"),
                shadowOf(tts).getSpokenTextList());
        assertEquals(4, chart.getChildCount());
        assertEquals("รางวัลที่ 2", ((TextView) chart.getChildAt(1).findViewById(R.id.fs)).getText().toString());
        assertEquals("2", ((TextView) chart.getChildAt(1).findViewById(R.id.n1)).getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(null, shadowOf(live).peekNextStartedActivity());
        Api.runUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(ActivityVideo.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(live.isFinishing());
    }
}
