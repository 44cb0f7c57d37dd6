package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The TV button of each screen asks getDrawTiming and opens the spinner, live or TV screen. */
@RunWith(RobolectricTestRunner.class)
public class TvRoutingTest {

    private static final String[] PRIZES = {"123456", "234567", "345678", "456789", "567890", "678901"};

    @Rule
    public final Api api = new Api();

    private Intent tv(Activity activity, long drawTime) throws Exception {
        Api.write("draws.tsv", Api.draw("2001", drawTime, PRIZES));
        activity.findViewById(R.id.btn_tv).performClick();
        return Api.nextStarted(activity);
    }

    private static void assertOpens(Class<?> screen, long drawTime, Intent intent) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(drawTime, intent.getLongExtra("draw_time", 0));
        assertEquals("123456", new JSONObject(intent.getStringExtra("data")).getString("gold_winner"));
    }

    private static void assertSpinnerFromNow(long drawTime, Intent intent) throws Exception {
        assertOpens(NumberSpinner.class, drawTime, intent);
        assertTrue(Math.abs(intent.getLongExtra("current_time", 0) - Api.now()) <= 2);
    }

    @Test
    public void homeOpensSpinnerThenLiveWithinTheWindowElseVideo() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        long drawTime = Api.now() - 10;
        assertSpinnerFromNow(drawTime, tv(home, drawTime));
        drawTime = Api.now() - 60;
        assertOpens(activitylive_new.class, drawTime, tv(home, drawTime));
        Intent video = tv(home, Api.now() - 600);
        assertEquals(ActivityVideo.class.getName(), video.getComponent().getClassName());
    }

    private void assertSpinnerBeforeAndLiveAfter(Class<? extends Activity> screen) throws Exception {
        long drawTime = Api.now() + 30;
        assertSpinnerFromNow(drawTime, tv(Robolectric.buildActivity(screen).setup().get(), drawTime));
        drawTime = Api.now() - 30;
        assertOpens(activitylive_new.class, drawTime, tv(Robolectric.buildActivity(screen).setup().get(), drawTime));
    }

    @Test
    public void dailyResultsOpensSpinnerBeforeDrawAndLiveAfter() throws Exception {
        assertSpinnerBeforeAndLiveAfter(DailyResults.class);
    }

    @Test
    public void twoDaysResultOpensSpinnerBeforeDrawAndLiveAfter() throws Exception {
        assertSpinnerBeforeAndLiveAfter(TwoDaysResult.class);
    }

    @Test
    public void nextDrawOpensSpinnerBeforeDrawAndLiveAfter() throws Exception {
        assertSpinnerBeforeAndLiveAfter(NextDraw.class);
    }
}
