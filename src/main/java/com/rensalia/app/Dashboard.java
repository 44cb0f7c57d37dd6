/*
 * Home-screen fragment that requests the "home" endpoint and fills the latest draw's winners from
 * "res". It also takes the next Sunday draw time from "next_sunday" into EVENT_DATE_TIME and
 * starts a one-second countdown. A second one-second loop cycles the winner backgrounds through
 * three colours. Both loops are posted on one Handler, and onStop removes them while onStart posts
 * them again. The countdown parses with a SimpleDateFormat in the default time zone, which
 * DailyResults may have set to Asia/Bangkok for the whole process. The buttons and the dialogs use
 * the context given to the two-argument constructor.
 */
package com.rensalia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends Fragment {

    private View root;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Assigned only by the two-argument constructor. All launches and dialogs here use it rather
     * than getContext().
     */
    private Context context;

    LayoutInflater inf;
    ViewGroup vwg;
    Bundle state;

    /**
     * Overwritten with s_next_date before the countdown starts. It must match DATE_FORMAT, or
     * parsing fails inside the countdown's catch.
     */
    private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
    private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * The no-argument Handler is tied to the looper of the thread that creates the fragment. Both
     * loops run there.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private Runnable runnable_c;
    /**
     * Index of the next background colour, always 0, 1 or 2.
     */
    private int _nc=0;
    /**
     * Preset to "Finished" by countDownStart and shown once the event time has passed.
     */
    private String _time_string;

    public Dashboard(Context context, Home home) {
        this.context=context;

    }

    /**
     * For the framework, which recreates fragments with no arguments.
     */
    public Dashboard() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inf=inflater;
        vwg=container;
        state=savedInstanceState;

        root = inflater.inflate(R.layout.fragment_home, container, false);

        init();
        menu();

        return root;
    }
    private void menu() {

        Button btn_next_draw = root.findViewById(R.id.btn_next_draw);
        Button btn_daily_result = root.findViewById(R.id.btn_daily_result);
        Button btn_sinday_result = root.findViewById(R.id.btn_sinday_result);

        btn_next_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, NextDraw.class));
            }
        });
        btn_daily_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DailyResults.class));
            }
        });
    }

    private void init() {


        final Button contact = root.findViewById(R.id.btn_contact);
        final LinearLayout btm = root.findViewById(R.id._btm);
        final LinearLayout t = root.findViewById(R.id._t);



                // The dialog is shown before the request and dismissed after the callback, whether
                // parsing succeeds or fails.
                DialogProgress d = new DialogProgress(this.context);

                d.show();

                Common c = new Common();
                c.context = this.context;

                String _urls = c.getUrl("home");

                c.HttpRequest(_urls, null, new RequestInterface() {
                    @Override
                    public void onRequestFinished(final String result) {
                        try {
                            JSONObject obj = new JSONObject(result);

                            // Both objects are required. A missing key jumps to the catch and
                            // leaves the sections below invisible.
                            JSONObject current = obj.getJSONObject("res");
                            JSONObject next = obj.getJSONObject("next_sunday");

                            EVENT_DATE_TIME=next.getString("s_next_date");

                            // Starts before the winner fields are read, so the countdown runs even
                            // if a later key is missing.
                            countDownStart();

                            final TextView draw_no = root.findViewById(R.id._draw_no);
                            final TextView gold_winner = root.findViewById(R.id.g_winner);
                            final TextView s_winner_1 = root.findViewById(R.id.s_winner_1);
                            final TextView s_winner_2 = root.findViewById(R.id.s_winner_2);
                            final TextView s_winner_3 = root.findViewById(R.id.s_winner_3);
                            final TextView updated_at = root.findViewById(R.id._updated_at);


                            String date = current.getString("date");
                            String id = current.getString("id");

                            String gold_winner_ = current.getString("gold_winner");
                            String s_winner_1_ = current.getString("silver_winner_1");
                            String s_winner_2_ = current.getString("silver_winner_2");
                            String s_winner_3_ = current.getString("silver_winner_3");

                            draw_no.setText(id);
                            gold_winner.setText(gold_winner_);
                            s_winner_1.setText(s_winner_1_);
                            s_winner_2.setText(s_winner_2_);
                            s_winner_3.setText(s_winner_3_);
                            updated_at.setText("Updated at : "+date);

                            // The three sections are made visible only after every field has
                            // parsed.
                            btm.setVisibility(View.VISIBLE);
                            t.setVisibility(View.VISIBLE);
                            contact.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        d.dismiss();
                    }

                });

        // Starts right away, without waiting for the response, and runs on the fixed layout views.
        winner_animation();

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailogContact c =new DailogContact(Dashboard.this.context);
                c.show();
            }
        });

    }

    private void countDownStart() {

        // The else branch below shows this text once the event time has passed.
        _time_string="Finished";
        final TextView _timer= root.findViewById(R.id._timer);
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The next tick is queued first, so an exception in parsing or formatting
                    // still keeps the loop alive.
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date current_date = new Date();
                    // Counts down while the current time is at or before the event.
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime()
                                - current_date.getTime();
                        // Splits the milliseconds left. For example, 90061000 gives 1 day, 1 hour,
                        // 1 minute and 1 second, shown as "01D : 01H : 01M : 01S".
                        long Days = diff / (24 * 60 * 60 * 1000);

                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;

                         _time_string = String.format("%02d", Days) + "D : ";
                        _time_string+= String.format("%02d", Hours) + "H : ";
                        _time_string+= String.format("%02d", Minutes) + "M : ";
                        _time_string+= String.format("%02d", Seconds) + "S";

                        _timer.setText(_time_string);
                    } else {
                        _timer.setText(_time_string);
                        // Removes the tick queued at the top of this run, so the loop stops after
                        // showing "Finished".
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        // A response that comes while the fragment is stopped leaves the start to onStart.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Posted with no delay, so the first tick replaces the timer text at once.
            handler.postDelayed(runnable, 0);
        }

    }


    private void winner_animation()
    {
        // Cycles the winner backgrounds through three colours every second
        runnable_c = new Runnable() {
            @Override
            public void run() {
                try {
                    // Views are looked up on every tick from root, which is the current view.
                    final TextView g_1 = root.findViewById(R.id.g_winner);
                    final TextView s_1 = root.findViewById(R.id.s_winner_1);
                    final TextView s_2 = root.findViewById(R.id.s_winner_2);
                    final TextView s_3 = root.findViewById(R.id.s_winner_3);
                    // Queued before the recolouring, so a failure caught below does not stop the
                    // cycle.
                    handler.postDelayed(this, 1000);

                    // The colours run in order: w_c1 sets index 1, w_c2 sets index 2, and w_c3
                    // wraps back to 0.
                    if (_nc==0) {

                        g_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        s_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c1));
                        _nc=1;
                    }else if(_nc==1) {
                        g_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        s_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c2));
                        _nc=2;
                    }else if(_nc==2) {
                        g_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_1.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_2.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        s_3.setBackgroundColor(getContext().getResources().getColor(R.color.w_c3));
                        _nc=0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        // Unlike the countdown, this is posted without a lifecycle check. onStart then replaces
        // the queued post.
        handler.postDelayed(runnable_c, 0);

    }


    @Override
    public void onStart() {
        super.onStart();

        // Picks up the loops that onStop removed.
        if (runnable != null) { handler.removeCallbacks(runnable); handler.postDelayed(runnable, 0); }
        // Removing before posting keeps each loop queued once, including when winner_animation has
        // already posted it during onCreateView.
        if (runnable_c != null) { handler.removeCallbacks(runnable_c); handler.postDelayed(runnable_c, 0); }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Both loops stop while the fragment is not visible. Their state (_nc, EVENT_DATE_TIME) is
        // kept for onStart.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable_c);
    }

}
