/*
 * Shows a paged list of daily draw results from the server, with a date picker to filter by day
 * and a button that checks draw timing and opens a countdown, live or video screen. get_data
 * builds its request from page and date_range, turns each row of "resp" into an item_model
 * appended to p_list, and hands the list to AdapterResultDaily. After each response that parsed,
 * it advances page. Picking a date clears p_list, resets page to zero and fetches again, so page,
 * p_list and date_range are shared between the picker callback and get_data. Both checkIfResult
 * and dateRange set the process-wide default time zone to Asia/Bangkok.
 */
package com.rensalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyResults extends AppCompatActivity {
    AdapterResultDaily aresult;
    Common common;
    boolean is_request_sent = false;
    /**
     * Zero-based page index sent to the server; incremented after every response that parsed, so a
     * failed page is asked for again.
     */
    int page = 0;
    /**
     * Cleared when a page returns fewer than four rows.
     */
    boolean is_more = true;
    public Communication communication;
    DialogProgress dialogProgress;
    /**
     * Grows across pages, because each response appends to it. Only a date pick clears it.
     */
    ArrayList<item_model> p_list;
    private TextView selected_date;
    /**
     * Stays empty until a date is picked, so the first request is sent with an empty date
     * parameter.
     */
    private String date_range = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getSupportActionBar can return null, and the catch then leaves the screen as it is.
        try{
            getSupportActionBar().hide(); }
        catch (NullPointerException e){}

        // Must come before the findViewById calls below and in get_data, because _seld, _date,
        // _items and nofound are looked up in the inflated fragment_daily layout.
        addView();

        // Created before _int, whose first get_data callback appends into this list.
        p_list=new ArrayList<>();
        aresult=new AdapterResultDaily(DailyResults.this);
        selected_date = findViewById(R.id._seld);
        _int();
        _menu();
        _back();
    }

    private void _back() {

        ImageView _back = findViewById(R.id._back);

        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressed(v);
                // Starts Home and finishes this activity, so Home is not stacked above this
                // screen.
                Intent mainIntent = new Intent(DailyResults.this, Home.class);
                DailyResults.this.startActivity(mainIntent);
                DailyResults.this.finish();
            }
        });


    }

    private void addView() {

        LinearLayout page=findViewById(R.id.page);
        // attachToRoot is false so that the view is added once, by the addView call that follows.
        View to_add= LayoutInflater.from(DailyResults.this).inflate(R.layout.fragment_daily, page, false);
        page.addView(to_add);
    }

    private void pressed(View v )
    {
        // Tap feedback: fades from 60% opacity back to full over four seconds.
        Animation animation1 = new AlphaAnimation(0.6f, 1.0f );
        animation1.setDuration(4000);
        v.startAnimation(animation1);
    }
    private void _menu() {

        ImageView btn_tv=findViewById(R.id.btn_tv);
        ImageView btn_home=findViewById(R.id.btn_home);
        ImageView btn_refresh=findViewById(R.id.btn_refresh);
        btn_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pressed(v);
                checkIfResult();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pressed(v);
                // page is not reset here. After a successful first load page is 1, so refresh asks
                // for page 1 and appends those rows to the list.
                init();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pressed(v);
                Intent mainIntent = new Intent(DailyResults.this, Home.class);
                DailyResults.this.startActivity(mainIntent);
                DailyResults.this.finish();
            }
        });
    }
    private void checkIfResult() {

        // A local dialog separate from dialogProgress, so onStop and onDestroy do not dismiss it.
        DialogProgress d = new DialogProgress(DailyResults.this);

        Common c = new Common();
        c.context = this.getApplicationContext();

        String _urls = c.getUrl("getDrawTiming");

        d.show();

        // The response must carry "new", "next" (epoch seconds as a string), "tv" and "data"; a
        // missing key throws JSONException, and the catch logs it and closes the progress dialog.
        c.HttpRequest(_urls, null, new RequestInterface() {
            @Override
            public void onRequestFinished(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    String rs = js.getString("new");
                    String nx_time = js.getString("next");
                    String tv_data = js.getString("tv");
                    String data = js.getString("data");

                    Boolean is_result = false;
                    if (rs.equals("yes")) {
                        is_result = true;
                    }
                    TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
                    // Changes the default zone for the whole process, so later default-zone
                    // formatting anywhere in the app uses Bangkok time.
                    TimeZone.setDefault(tz);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(tz);
                    // getTime is epoch-based, so the zone set above does not change the timestamp
                    // taken here.
                    Date date2 = cal.getTime();
                    long next_timestamp = Long.parseLong(nx_time);
                    long timestamp = date2.getTime() / 1000L;
                    // Seconds left until the next draw, negative once it has passed. For example,
                    // next 1000060 and now 1000000 give 60.
                    long timestamp1 = next_timestamp - timestamp;

                    Log.i("TIME_STAMP",Long.toString(timestamp1));

                    d.dismiss();
                    // Within a minute before the draw: countdown; up to 90 seconds after: live view; otherwise TV
                    if (timestamp1 <= 60 && timestamp1 >= 0 && is_result) {
                        countView(next_timestamp, date2.getTime() / 1000L, data);

                    } else if (timestamp1 <= 0 && timestamp1 > -90 && is_result) {
                        liveView(next_timestamp, data);
                    } else {
                        // Also reached whenever "new" is not "yes", whatever the time difference.
                        tvView(next_timestamp, date2.getTime() / 1000L, tv_data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    d.dismiss();
                }
            }
        });


    }
    /**
     * Passes the draw time and the current time in epoch seconds, and the draw's data.
     */
    private void countView(long draw_time, long current_time, String data) {

        Intent mainIntent = new Intent(DailyResults.this, NumberSpinner.class);
        mainIntent.putExtra("draw_time", draw_time);
        mainIntent.putExtra("current_time", current_time);
        mainIntent.putExtra("data", data);
        // Unlike liveView and tvView, this does not finish the activity, so going back returns to
        // the results list.
        DailyResults.this.startActivity(mainIntent);
    }
    /**
     * draw_time is the draw's time in epoch seconds.
     */
    private void liveView(long draw_time, String data) {

        Intent mainIntent = new Intent(DailyResults.this, activitylive_new.class);
        mainIntent.putExtra("draw_time", draw_time);
        mainIntent.putExtra("data", data);
        DailyResults.this.startActivity(mainIntent);
        finish();
    }
    /**
     * timestamp is the current time in epoch seconds.
     */
    private void tvView(long next_date, long timestamp, String data)
    {

        Intent mainIntent = new Intent(DailyResults.this, ActivityVideo.class);
        mainIntent.putExtra("next_date", next_date);
        mainIntent.putExtra("timestamp", timestamp);
        mainIntent.putExtra("data", data);
        DailyResults.this.startActivity(mainIntent);
        finish();
    }

    /**
     * Last date picked, in the picker's milliseconds, used to preselect that date when the picker
     * reopens. Zero means nothing has been picked yet.
     */
    private long setDateSelection=0;
    public void _int() {
        // page is reset before the first load.
        page = 0;
        dateRange();
        init();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void dateRange() {


        // The listener is attached here, but the picker only opens when this icon is tapped.
        ImageView b=findViewById(R.id._date);

        final TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
        TimeZone.setDefault(tz);
        // This one Calendar is captured by the listener and reused for every pick.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeZone(tz);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
                builder.setTitleText("SELECT A DATE");
                if(setDateSelection>0) {
                    builder.setSelection(setDateSelection);
                }

                final MaterialDatePicker<Long> picker = builder.build();
                // The listener is added after show(). It still fires, because the positive click
                // can only happen later, on user input.
                picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

                // Setup up what happens when positive button is clicked
                picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {

                        setDateSelection=selection;

                        // MaterialDatePicker returns midnight UTC. Formatting it in UTC+7 keeps
                        // the same calendar day.
                        cal.setTimeInMillis(selection);


                        // The yyyy-MM-dd form is sent to the server. The shorter form is only
                        // shown in the label.
                        String fdate = DateFormat.format("yyyy-MM-dd", cal).toString();
                        String fdate_d = DateFormat.format("dd MMM yy", cal).toString();

                        date_range = fdate;
                        // This label is replaced with the server's date_from once the response
                        // arrives.
                        selected_date.setText(fdate_d);
                        // Clearing the list and resetting page makes the new day's results replace
                        // the old list instead of being appended to it.
                        p_list.clear();
                        page = 0;
                        get_data();
                    }
                });

            }
        });

    }
    private void init() {
        get_data();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only the dialog held in dialogProgress, which get_data creates, so it does not
        // outlive the window.
        if (dialogProgress != null) {
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialogProgress != null) {
            if (dialogProgress.isShowing()) {
                dialogProgress.dismiss();
            }
        }
    }

    private void get_data() {
        // Each call replaces dialogProgress and common, so the lifecycle dismissals act on the
        // latest request's dialog.
        dialogProgress = new DialogProgress(DailyResults.this);
        dialogProgress.show();
        common = new Common();
        common.context = this.getApplicationContext();
        // On the first load this asks for page 0 with an empty date.
        String _urls = common.getUrl("dailyResults?page=" + Integer.toString(page)+"&date="+date_range);
        common.HttpRequest(_urls, null, new RequestInterface() {
            @Override
            public void onRequestFinished(final String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int total = Integer.parseInt(obj.getString("total"));
                    JSONArray arr = obj.getJSONArray("resp");

                    // Four is the page size assumed here and in the total adjustment below. A
                    // shorter page marks the end.
                    if (arr.length() < 4) {
                        is_more = false;
                    }

                    String date_from=obj.getString("date_from");
                    // The value is discarded, but getString still throws if the key is missing, so
                    // a response without date_to fails to parse.
                    obj.getString("date_to");

                    selected_date.setText(date_from);


                    // Each row needs all nine keys. One missing key throws, so the page is not
                    // advanced.
                    for (int n = 0; n < arr.length(); n++) {
                        JSONObject o = arr.getJSONObject(n);
                        item_model item = new item_model();

                        item.setDate(o.getString("date"));

                        item.setDraw_no(o.getString("id"));

                        item.setTime(o.getString("time"));

                        item.setPrize1(o.getString("gold_winner"));

                        item.setPrize2(o.getString("silver_winner_1"));

                        item.setPrize3(o.getString("silver_winner_2"));

                        item.setPrize4(o.getString("silver_winner_3"));

                        item.setPrize5(o.getString("silver_winner_4"));

                        item.setPrize6(o.getString("silver_winner_5"));

                        p_list.add(item);

                    }
                    RecyclerView _items = findViewById(R.id._items);
                    TextView nofound = findViewById(R.id.nofound);

                    // The layout manager is only installed for the first page. Later pages reuse
                    // it.
                    if(page==0) {
                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        llm.setOrientation(LinearLayoutManager.VERTICAL);
                        _items.setLayoutManager(llm);
                    }

                    if(p_list.size()>0) {
                        if(page>0) {
                            // Removes the rows shown on earlier pages. For example, total 10 on
                            // page 2 becomes 10 - 2*4 = 2.
                            total = (total - (page * 4));
                        }

                        aresult.update(p_list,total);

                        // The first page attaches the adapter. Later pages only signal that the
                        // data changed.
                        if(page>0) {
                            Log.i("Daily","Greater Zero");
                            aresult.notifyDataSetChanged();
                        }else{
                            Log.i("Daily","Zero");
                            _items.setAdapter(aresult);
                        }

                        nofound.setVisibility(View.GONE);
                    }else{
                        nofound.setVisibility(View.VISIBLE);
                    }

                    page++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a parse failure, so the dialog always closes when a
                // response arrives.
                dialogProgress.dismiss();
                if(page>0)
                    is_request_sent=false;
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
