/*
 * Home is the main screen: it shows the front and dashboard fragments in the page container, wires
 * the menu buttons and tiles to other screens, and receives messages from the front fragment
 * through communicate. onCreate commits the fragments synchronously so that onStart can find their
 * views when it sets the listeners. The TV option asks the server for draw timing. It then
 * compares the draw timestamp with the current time in seconds to choose between the spinner, live
 * and video screens.
 */
package com.rensalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements Communication {

	public static final String MyPREFERENCES = "MyPrefs" ;
	private String what_page = null;
	private LinearLayout page;
	Common common;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try
		{
			// getSupportActionBar returns null when the theme has no action bar; the empty catch
			// leaves the screen as it is.
			getSupportActionBar().hide();
		}
		catch (NullPointerException _e){}
		common = new Common();
		common.context = this;
		page = findViewById(R.id.page);
		frontView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragments' views exist from here on, and _menu looks up their tiles.
		_menu();
	}
	/**
	 * Fades the view from 60% to full opacity over four seconds as press feedback; the click
	 * handler goes on at once without waiting.
	 */
	private void pressed(View v){
		Animation animation1 = new AlphaAnimation( 0.6f, 1.0f);
		animation1.setDuration(4000);
		v.startAnimation(animation1);
	}

	/**
	 * Looks the ids up across the whole activity, including views inside the fragments, so it only
	 * works once those views exist; each run replaces the listeners.
	 */
	private void _menu(){
		ImageView btn_tv = findViewById(R.id.btn_tv);
		ImageView btn_home = findViewById(R.id.btn_home);
		ImageView btn_refresh = findViewById(R.id.btn_refresh);
		// The refresh button is hidden here; NextDraw is the screen that uses it.
		btn_refresh.setVisibility(View.GONE);
		LinearLayout ly_tv = findViewById(R.id.ly_tv);
		LinearLayout daily_result = findViewById(R.id.ly_draw_daily);
		LinearLayout two_days_result = findViewById(R.id.ly_draw_2days);

		btn_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				checkIfResult();
			}
		});
		ly_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				checkIfResult();
			}
		});
		daily_result.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				dailyView();
			}
		});
		two_days_result.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				twoDaysView();
			}
		});
		btn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pressed(v);
				frontView();
				// frontView brings in new fragment views, so the listeners have to be set again on
				// the new tiles.
				_menu();
			}
		});
		ImageView contact = findViewById(R.id.btn_contact);
		contact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DailogContact c = new DailogContact(Home.this);
				c.show();
			}
		});
	}

	/**
	 * Puts a new front page and dashboard in the page in place of those already there, so pressing
	 * Home again shows them afresh.
	 */
	private void frontView() {
		Front front = new Front(this, this);
		front.communication = this;
		// replace removes every fragment in the container before adding Front, and add then puts
		// Dashboard beside it; commitNow runs synchronously, so the new views can be found as soon
		// as this returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.page, front).add(R.id.page, new Dashboard(this, this)).commitNow();
	}

	/**
	 * Only "tv" and "daily" do anything; any other message is ignored.
	 */
	@Override
	public void communicate(String msg) {
		if (msg.equals("tv")) {
			checkIfResult();
		} else if (msg.equals("daily")) {
			dailyView();
		}
	}

	private void liveView(long draw_time,String data) {

		Intent mainIntent = new Intent(this, activitylive_new.class);
		mainIntent.putExtra("draw_time", draw_time);
		mainIntent.putExtra("data", data);
		startActivity(mainIntent);

	}
	private void tvView(long next_date,long timestamp, String data) {

		Intent mainIntent = new Intent(this, ActivityVideo.class);
		mainIntent.putExtra("next_date", next_date);
		mainIntent.putExtra("timestamp", timestamp);
		mainIntent.putExtra("data", "");
		startActivity(mainIntent);

	}
	private void dailyView() {

		Intent mainIntent = new Intent(this, DailyResults.class);
		startActivity(mainIntent);

	}
	private void twoDaysView() {

		Intent mainIntent = new Intent(this, TwoDaysResult.class);
		startActivity(mainIntent);

	}
	private void countView(long draw_time,long current_time,String data) {
		Intent mainIntent = new Intent(this, NumberSpinner.class);
		mainIntent.putExtra("draw_time", draw_time);
		mainIntent.putExtra("current_time", current_time);
		mainIntent.putExtra("data", data);
		startActivity(mainIntent);

	}

	/**
	 * The progress dialog is shown before the request and dismissed on both the success path and
	 * the JSON error path. The response must hold new, timestamp, tv and total_result, plus data
	 * on the spinner and live paths.
	 */
	private void checkIfResult() {
		DialogProgress dialogProgress = new DialogProgress(this);
		Common common = new Common();
		common.context = getApplicationContext();
		String url   = common.getUrl("getDrawTiming");
		dialogProgress.show();
		common.HttpRequest(url, null, new RequestInterface() {
			@Override
			public void onRequestFinished(String result) {
				Log.i("LOG_RESP", result);
				try {
					JSONObject js                = new JSONObject(result);

					String rs                    = js.getString("new");
					String nx_time               = js.getString("timestamp");
					String tv_data               = js.getString("tv");
					int total_prize              = Integer.parseInt(js.getString("total_result"));

					Boolean is_result            = false;

					if(rs.equals("yes")) {
						is_result                = true;
					}

					TimeZone tz                  = TimeZone.getTimeZone("Asia/Bangkok");

					// setDefault changes the time zone for the whole process, so date formatting
					// elsewhere in the app uses it afterwards.
					TimeZone.setDefault(tz);

					Calendar cal                 = Calendar.getInstance();
					cal.setTimeZone(tz);
					Date date2                   = cal.getTime();

					long next_timestamp          = Long.parseLong(nx_time);
					// Date.getTime is epoch milliseconds whatever the zone, so dividing by 1000
					// gives the current epoch second.
					long timestamp               = (date2.getTime() / 1000);
					// A positive value is the number of seconds until the draw; zero or negative
					// means the draw was that many seconds ago.
					long timestamp1              = next_timestamp - timestamp;

					Log.i("TIME_STAMP", Long.toString(timestamp1));
					dialogProgress.dismiss();
					// Once a new result's draw time has passed, the seconds since the draw pick
					// the screen. For example, total_result 5 gives a window of 5*16+43 = 123: 20
					// seconds past opens the spinner, 100 opens the live view, and 200 opens the
					// video.
					if(timestamp1 <= 0 && is_result){
						int total_prize1= (total_prize * 16) + 33 + 10;
						long abs= Math.abs(timestamp1);
						if(abs <= 30){
							String data = js.getString("data");
							countView(next_timestamp,(date2.getTime() / 1000),data);
						} else if(abs <= total_prize1){
							String data = js.getString("data");
							liveView(next_timestamp, data);
						} else {
							tvView(next_timestamp,(date2.getTime() / 1000), tv_data);
						}
					} else {
						// The video screen is also used when the draw is still ahead or "new" is
						// not "yes".
						tvView(next_timestamp,(date2.getTime() / 1000), tv_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialogProgress.dismiss();
				}
			}
		});
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
