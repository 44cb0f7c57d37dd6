package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    @After
    public void tearDown() {
        Api.stop();
    }

    @Test
    public void startShowsFrontPageMenuAndContactDialog() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_tv).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_draw_daily).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_draw_2days).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_tv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_refresh).getVisibility());
        home.findViewById(R.id.btn_contact).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DailogContact);
        assertTrue(dialog.isShowing());
        Api.waitUntil(() -> ((TextView) home.findViewById(R.id._draw_no)).getText().length() > 0);
        System.out.println(((TextView) home.findViewById(R.id._timer)).getText());
    }
}
