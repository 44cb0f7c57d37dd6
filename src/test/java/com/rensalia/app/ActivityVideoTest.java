/*
 * Drives the video screen under Robolectric against the lottery API that the Api rule serves from
 * temporary data files. Each test writes its files before building the activity, because the
 * activity requests its data as it starts. The tests check what the screen shows with a youtube
 * setting and with a file payload passed in the intent. They also check that a draw a few seconds
 * old hands over to NumberSpinner with that draw's data. The last test checks that leaving the
 * screen stops its polling, its clock and the player's thread.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityVideoTest {

    @Rule
    public final Api api = new Api();

    /**
     * Reads a view's current text by id and fails with a cast error if that id is not a TextView.
     */
    private static String text(ActivityVideo video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    @Test
    public void youtubeHidesThePlayerAndShowsTickerAndClockThenBackGoesHome() throws Exception {
        // With tv_type youtube and an empty video list, the test expects the ExoPlayer view to be
        // hidden.
        Api.write("settings.properties", "tv_type=youtube\ntv_videos=\n");
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class).setup().get();
        // The ticker fills only after the app's request is answered, so the main looper is idled
        // in 50 ms steps until then.
        Api.waitUntil(() -> !text(video, R.id.draws).isEmpty());

        assertEquals(View.GONE, video.findViewById(R.id.exo).getVisibility());
        // A marquee TextView scrolls only while selected, so this shows that the ticker is
        // running.
        assertTrue(video.findViewById(R.id.draws).isSelected());
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        // The date is formatted in Bangkok time to match the app's clock; Api.start also sets that
        // as the default zone.
        day.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
        assertEquals(day.format(new Date()), text(video, R.id.txtDate));
        // Only the shape is checked, for example 03:07:45 PM, because the seconds move on while
        // the test runs.
        assertTrue(text(video, R.id.txtTime).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));

        video.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handedInFilePayloadShowsThePlayer() {
        String tv = "{\"msg\":{\"data\":{\"type\":\"file\",\"videos\":[\"a.mp4\"]},\"draw\":{}}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("data", tv);
        // No wait is needed, because the data comes in the intent rather than from a request.
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class, intent).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.exo).getVisibility());
        assertTrue(!text(video, R.id.draws).isEmpty());
    }

    @Test
    public void newResultInsideTheWindowOpensTheSpinnerWithItsData() throws Exception {
        // The draw is 5 seconds old. The first prize becomes the gold winner and the second,
        // 234567, becomes silver_winner_1.
        long drawTime = Api.now() - 5;
        Api.write("draws.tsv", Api.draw("3001", drawTime, "123456", "234567"));
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class).setup().get();
        // runUntil moves the clock on one second at a time, so the screen's polling timer gets to
        // fire.
        Api.runUntil(() -> shadowOf(video).peekNextStartedActivity() != null);

        Intent spinner = shadowOf(video).getNextStartedActivity();
        assertEquals(NumberSpinner.class.getName(), spinner.getComponent().getClassName());
        assertEquals(drawTime, spinner.getLongExtra("draw_time", 0));
        assertEquals("234567", new JSONObject(spinner.getStringExtra("data")).getString("silver_winner_1"));
        assertTrue(video.isFinishing());
    }

    @Test
    public void leavingStopsThePollingTheClockAndThePlayer() throws Exception {
        Api.write("settings.properties", "tv_type=youtube\ntv_videos=\n");
        Api.write("draws.tsv", Api.draw("3001", Api.now() - 5, "123456", "234567"));
        ActivityController<ActivityVideo> controller = Robolectric.buildActivity(ActivityVideo.class).setup();
        ActivityVideo video = controller.get();
        Api.waitUntil(() -> !text(video, R.id.txtTime).isEmpty());
        video.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Once the activity is torn down, any later looper time shows only what keeps running
        // after destroy.
        controller.pause().stop().destroy();

        // Ten simulated seconds, with short real pauses, give a leftover poll or answer the chance
        // to start another activity.
        for (int s = 0; s < 10; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertNull(shadowOf(video).getNextStartedActivity());
        ((TextView) video.findViewById(R.id.txtTime)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(video, R.id.txtTime));
        // The playback thread must end after destroy; join waits up to 5 seconds before checking.
        Thread playback = video.exoPlayer.getPlaybackLooper().getThread();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }
}
