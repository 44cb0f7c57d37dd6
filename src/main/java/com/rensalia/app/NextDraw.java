/*
 * NextDraw shows a countdown to the next draw. It inflates the next-draw layout into the page and
 * fetches the home endpoint for next_sunday.s_next_date. A Runnable on the main Handler then
 * writes days, hours, minutes and seconds to the timer once a second until that time passes.
 * Refresh repeats the fetch and restarts the countdown, and Home returns to the home screen. TV
 * fetches draw timing and opens the spinner, live or video screen, using time windows different
 * from Home's. onDestroy removes the ticking Runnable.
 */
package com.rensalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NextDraw extends AppCompatActivity {

	/**
	 * Holds a time in DATE_FORMAT, replaced by the server's value before the countdown starts.
	 * Each tick parses it again, so a new value takes effect on the next second.
	 */
	private String EVENT_DATE_TIME = "2021-12-31 10:30:00";
	private String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Created during construction on the main thread, so its runnables run on the UI thread and
	 * may update views.
	 */
	private Handler handler = new Handler();
	private Runnable runnable;
	private Runnable runnable_c;
	private int _nc = 0;
	private String _time_string;
	public Communication communication;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try
		{
			getSupportActionBar().hide();
		}
		catch (NullPointerException _e){}

		// addView runs first so that the inflated next-draw views are in the hierarchy before the
		// lookups that follow.
		addView();
		init();
		_back();
		_menu();
	}
	private void pressed(View v){
		Animation animation1 = new AlphaAnimation( 0.6f, 1.0f);
		animation1.setDuration(4000);
		v.startAnimation(animation1);
	}

	private void _back() {
		ImageView _back  = findViewById(R.id._back);
		_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pressed(view);
				Intent mainIntent = new Intent(NextDraw.this, Home.class);
				NextDraw.this.startActivity(mainIntent);
				finish();
			}
		});
	}
	private void addView() {
		LinearLayout page                = findViewById(R.id.page);
		LayoutInflater inflater          = LayoutInflater.from(this);
		// attachToRoot is false, so the view gets layout params for page but is added only by the
		// explicit addView below.
		View to_add                      = inflater.inflate(R.layout.fragment_next_draw, page, false);
		page.addView(to_add);
	}

	private void init() {
		LinearLayout layout              = findViewById(R.id._btm);
		DialogProgress progress          = new DialogProgress(this);
		progress.show();
		Common common                    = new Common();
		common.context                   = getApplicationContext();
		String url                       = common.getUrl("home");

		common.HttpRequest(url, null, new RequestInterface() {
			@Override
			public void onRequestFinished(String result) {
				// On a JSON error the countdown is not started; the progress dialog is dismissed
				// either way.
				try {
					JSONObject js                     = new JSONObject(result);
					JSONObject next                   = js.getJSONObject("next_sunday");
					EVENT_DATE_TIME                   = next.getString("s_next_date");
					countDownStart();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progress.dismiss();
			}
		});
	}

	private void _menu(){
		ImageView btn_tv                = findViewById(R.id.btn_tv);
		ImageView btn_home              = findViewById(R.id.btn_home);
		ImageView btn_refresh           = findViewById(R.id.btn_refresh);

		btn_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				checkIfResult();
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				// Each refresh starts the countdown again; countDownStart removes the earlier one.
				init();
			}
		});

		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				Intent mainIntent = new Intent(NextDraw.this, Home.class);
				startActivity(mainIntent);
				finish();
			}
		});
	}

	/**
	 * Unlike Home, this checks for a new result from 60 seconds before the draw to 89 seconds
	 * after it.
	 */
	private void checkIfResult() {
		DialogProgress dialogProgress = new DialogProgress(this);
		Common common                 = new Common();
		common.context                = getApplicationContext();
		String url                    = common.getUrl("getDrawTiming");
		dialogProgress.show();
		common.HttpRequest(url, null, new RequestInterface() {
			@Override
			public void onRequestFinished(String result) {
				try {
					JSONObject js                 = new JSONObject(result);
					String rs                     = js.getString("new");
					// Reads "next", where Home reads "timestamp"; both hold the draw's time.
					String nx_time                = js.getString("next");
					String data                   = js.getString("data");
					Boolean is_result             = false;
					if(rs.equals("yes")) {
						is_result                 = true;
					}
					TimeZone tz                   = TimeZone.getTimeZone("Asia/Bangkok");
					TimeZone.setDefault(tz);
					Calendar cal                  = Calendar.getInstance();
					cal.setTimeZone(tz);
					Date date2                    = cal.getTime();
					long next_timestamp           = Long.parseLong(nx_time);
					long timestamp                = (date2.getTime() / 1000);
					// timestamp now holds the seconds until the draw rather than the current time.
					timestamp                     = next_timestamp - timestamp;
					Log.i("TIME_STAMP", Long.toString(timestamp));
					dialogProgress.dismiss();
					// A draw 45 seconds ahead gives 45 and opens the spinner, and a draw 30
					// seconds past gives -30 and opens the live view. At exactly 0 the first
					// branch wins.
					if(timestamp <= 60 && timestamp >= 0 && is_result){
						countView(next_timestamp,(date2.getTime() / 1000), data);
					} else if(timestamp <= 0 && timestamp > -90 && is_result) {
						liveView(next_timestamp, data);
					} else {
						tvView(next_timestamp,(date2.getTime() / 1000));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogProgress.dismiss();
				}
			}
		});

	}

	/**
	 * Unlike the live and video paths, this does not finish NextDraw, so going back from the
	 * spinner returns here.
	 */
	private void countView(long draw_time,long current_time,String data) {
		Intent mainIntent = new Intent(this, NumberSpinner.class);
		mainIntent.putExtra("draw_time", draw_time);
		mainIntent.putExtra("current_time", current_time);
		mainIntent.putExtra("data", data);
		startActivity(mainIntent);
	}
	private void liveView(long draw_time,String data) {
		Intent mainIntent = new Intent(this, activitylive_new.class);
		mainIntent.putExtra("draw_time", draw_time);
		mainIntent.putExtra("data", data);
		startActivity(mainIntent);
		finish();
	}
	private void tvView(long next_date,long timestamp) {
		Intent mainIntent = new Intent(this, ActivityVideo.class);
		mainIntent.putExtra("next_date", next_date);
		mainIntent.putExtra("timestamp", timestamp);
		startActivity(mainIntent);
		finish();
	}

	// STARTING COUNTDOWN SECTION
	private void countDownStart() {
		// If the event time has already passed on the first tick, the timer shows this text.
		_time_string = "Finished";
		final TextView __timer = findViewById(R.id._timer);
		// Removes the previous ticker so that repeated refreshes never run two countdowns at once.
		handler.removeCallbacks(runnable);
		runnable = new Runnable() {
			@Override
			public void run() {
				try {

					// Reposting first keeps the ticks going even when parsing throws; only the
					// expired branch cancels them.
					handler.postDelayed(this, 1000);
					SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

					Date event_date = dateFormat.parse(EVENT_DATE_TIME);
					Date current_date = new Date();

					// A current time equal to the event time still counts as not passed and shows
					// all zeros.
					if (!current_date.after(event_date)) {

						// For example, a diff of 90061000 ms gives 1 day, 1 hour, 1 minute and 1
						// second, shown as "01D : 01H : 01M : 01S".
						long diff = event_date.getTime() - current_date.getTime();
						long Days = diff / (24 * 60 * 60 * 1000);
						long Hours = diff / (60 * 60 * 1000) % 24;
						long Minutes = diff / (60 * 1000) % 60;
						long Seconds = diff / 1000 % 60;

						_time_string = String.format("%02d", Days) + "D : ";
						_time_string += String.format("%02d", Hours) + "H : ";
						_time_string += String.format("%02d", Minutes) + "M : ";
						_time_string += String.format("%02d", Seconds) + "S";

						__timer.setText(_time_string);

					} else {

						__timer.setText(_time_string);
						// Cancels the repost made at the top of this run, which stops the ticking.
						handler.removeCallbacks(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// A delay of 0 queues the first tick to run as soon as the main loop reaches it.
		handler.postDelayed(runnable, 0);
	}



	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(runnable);
	}


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
