package com.rensalia.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class activitylive_new extends AppCompatActivity {

	public Communication communication;

	/**
	 * One Handler and Runnable per prize line. A line's runnable stays assigned after the line
	 * ends, so onResume can tell the latest line by finding the highest one that isn't null.
	 */
	private Runnable line_R1;
	private Handler line_H1;
	private Runnable line_R2;
	private Handler line_H2;
	private Runnable line_R3;
	private Handler line_H3;
	private Runnable line_R4;
	private Handler line_H4;
	private Runnable line_R5;
	private Handler line_H5;
	private Runnable line_R6;
	private Handler line_H6;
	private LinearLayout ly;

	private Runnable runnable;
	private Handler handler;

	private TextView tx_line1;
	private TextView tx_line2;
	private TextView tx_line3;
	private TextView tx_line4;
	private TextView tx_line5;
	private TextView tx_line6;

    /**
     * Each prize must hold at least six characters, one per digit box. The default stays only if
     * parsing fails before that key is read.
     */
    public String prize_1 = "000000";
    public String prize_2 = "000000";
    public String prize_3 = "000000";
    public String prize_4 = "000000";
    public String prize_5 = "000000";
    public String prize_6 = "000000";

	private MediaPlayer mediaPlayer = null;

	private Handler handler_e = null;
	private Runnable runnable_e = null;
	private TextToSpeech tts;
	/**
	 * Set during a line's spinning phase and cleared on its first reveal tick, so each number is
	 * spoken at most once, and only if its line spun first.
	 */
	private boolean tts_running = false;
	private boolean spin_add = false;
	/**
	 * Tick counter shared by all six lines. It is set to 1 only in line_1 and counts on across
	 * hand-offs, so about 100 ticks add one second to calcTime.
	 */
	private int n;
	private boolean is_active = false;
	private boolean is_start = false;
	/**
	 * Countdown step for the chart screen. It is saved with the state, but showChart always resets
	 * it to 1.
	 */
	private int c_dn = 1;
	private TextView tx_label;
	/**
	 * Seconds into the reveal when the screen opened, clamped to 0 or more. Skipping an empty
	 * prize overwrites it.
	 */
	public long timestamp;
	private long current_time;
	private long result_time;
	private int mn = 0;
	String wh_label = "";

	private DialogProgress prg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.result_live_new);

		try{
			getSupportActionBar().hide();
		} catch (NullPointerException e){}

		if (savedInstanceState != null) {
			mn = savedInstanceState.getInt("mn");
			c_dn = savedInstanceState.getInt("c_dn");
			wh_label = savedInstanceState.getString("wh_label");
		}

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The order matters: _config creates the handlers and the player used by later calls, and
		// sendReq sets the prizes and timestamp that init's animation reads.
		_config();
		sendReq();
		init();
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt("mn", mn);
		outState.putInt("c_dn", c_dn);
		outState.putString("wh_label", wh_label);

	}

	@Override
	protected void onRestoreInstanceState(@NonNull Bundle savedInstance) {
		super.onRestoreInstanceState(savedInstance);
	}

	protected void onStart() {
		super.onStart();
		is_active = true;
		// Left volume 0 and right volume 1. Speech mutes both channels and restores this pair when
		// it finishes.
		mediaPlayer.start();
		mediaPlayer.setVolume(0,1);
		mediaPlayer.setLooping(true);
	}

	/**
	 * Each repost below is preceded by removeCallbacks, so an already queued copy doesn't run
	 * twice, which would double the tick rate and speed up the timeline. Because progress comes
	 * from n, time spent paused isn't counted.
	 */
	protected void onResume() {
		super.onResume();
		is_active = true;
		mediaPlayer.start();
		// Picks up the line animation, or the chart's countdown, where _stop left it.
		if (runnable_e != null) { handler_e.removeCallbacks(runnable_e); handler_e.post(runnable_e); }
		else if (line_R6 != null) { line_H6.removeCallbacks(line_R6); line_H6.post(line_R6); }
		else if (line_R5 != null) { line_H5.removeCallbacks(line_R5); line_H5.post(line_R5); }
		else if (line_R4 != null) { line_H4.removeCallbacks(line_R4); line_H4.post(line_R4); }
		else if (line_R3 != null) { line_H3.removeCallbacks(line_R3); line_H3.post(line_R3); }
		else if (line_R2 != null) { line_H2.removeCallbacks(line_R2); line_H2.post(line_R2); }
		else if (line_R1 != null) { line_H1.removeCallbacks(line_R1); line_H1.post(line_R1); }
	}

	protected void onPause() {
		super.onPause();
		_stop();
	}

	@Override
	public void onStop() {
		super.onStop();
		_stop();
	}

	@Override
	protected void onDestroy() {
		// The player and speech engine can't be used after these calls.
		super.onDestroy();
		mediaPlayer.release();
		tts.shutdown();
	}

	private void _config() {
		line_H1 = new Handler();
		line_H2 = new Handler();
		line_H3 = new Handler();
		line_H4 = new Handler();
		line_H5 = new Handler();
		line_H6 = new Handler();
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound);
		prg = new DialogProgress(this);
		handler = new Handler();
	}

	/**
	 * This is called from both onPause and onStop, so it runs twice when the activity goes to the
	 * background. It pauses the sound and stops any speech; onResume carries on.
	 */
	private void _stop() {
		if (line_R1 != null && line_H1 != null) { line_H1.removeCallbacks(line_R1); }
		if (line_R2 != null && line_H2 != null) { line_H2.removeCallbacks(line_R2); }
		if (line_R3 != null && line_H3 != null) { line_H3.removeCallbacks(line_R3); }
		if (line_R4 != null && line_H4 != null) { line_H4.removeCallbacks(line_R4); }
		if (line_R5 != null && line_H5 != null) { line_H5.removeCallbacks(line_R5); }
		if (line_R6 != null && line_H6 != null) { line_H6.removeCallbacks(line_R6); }
		// This holds the countdown that leads to ActivityVideo while the screen is away; onResume
		// carries it on.
		if (handler != null && handler_e != null) { handler_e.removeCallbacks(runnable_e); }
		mediaPlayer.pause();
		is_active = false;

		// A number cut off here isn't spoken again on resume, because tts_running was already
		// cleared when it started.
		tts.stop();
	}

	/**
	 * Fills the six prizes and sets timestamp. Both must be set before init starts the animation.
	 */
	private void sendReq() {

		Intent i = getIntent();
		try {
			String result = i.getStringExtra("data");
			JSONObject resp = new JSONObject(result);
            // getString throws on a missing key, so prizes before the failing key keep their
            // parsed values and the rest keep "000000".
            prize_1 = resp.getString("gold_winner");
            prize_2 = resp.getString("silver_winner_1");
            prize_3 = resp.getString("silver_winner_2");
            prize_4 = resp.getString("silver_winner_3");
            prize_5 = resp.getString("silver_winner_4");
            prize_6 = resp.getString("silver_winner_5");
		} catch (JSONException e) { e.printStackTrace(); }

		// A missing draw_time gives 0, so result_time is 30 and timestamp becomes very large,
		// which sends every line straight past its window to the chart.
		result_time = i.getLongExtra("draw_time", 0) + 30;

		TimeZone tz = TimeZone.getTimeZone("Asia/Bangkok");
		// This changes the default zone for the whole process, not just this calendar.
		TimeZone.setDefault(tz);
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(tz);
		Date date2 = cal.getTime();
		// Date.getTime is epoch milliseconds whatever the zone, so the zone has no effect on
		// current_time.
		current_time = (date2.getTime() / 1000L);

		timestamp = current_time - result_time;

		Log.i("LOG_TMI", Long.toString(timestamp));

		// Opening early starts the reveal at 0 instead of waiting for result_time.
		if (timestamp < 0) { timestamp = 0; }
	}

	private void init() {

		tts_init();

		// tts_init runs first so tts exists before any line speaks.
		if (mn >= 96) { showChart(); } else { runAnimation(); }

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Bangkok"));
		Date currentLocalTime = cal.getTime();
		// The date shown is today in Bangkok, while the time shown is the draw time itself.
		DateFormat date_1 = new SimpleDateFormat("dd/MM/yyyy");
		date_1.setTimeZone(TimeZone.getTimeZone("Asia/Bangkok"));
		String localTime = date_1.format(currentLocalTime);

		long rs_time = getIntent().getLongExtra("draw_time",0);

		TimeZone tzz = TimeZone.getTimeZone("Asia/Bangkok");
		TimeZone.setDefault(tzz);
		Calendar calo = Calendar.getInstance();
		calo.setTimeZone(tzz);
		// draw_time is in seconds and Calendar takes milliseconds.
		calo.setTimeInMillis(rs_time *1000L);
		// Uses a 12-hour clock with an AM/PM marker, e.g. 02:05:00 PM.
		DateFormat date_2 = new SimpleDateFormat("hh:mm:ss a");
		date_2.setTimeZone(tzz);
		String localTime_2 = date_2.format(calo.getTime());

		TextView __date = findViewById(R.id.__date);
		TextView __time = findViewById(R.id.__time);
		__date.setText(localTime);
		__time.setText(localTime_2);
	}

	/**
	 * The engine initialises asynchronously. Language and rate are set only on success, and an
	 * unsupported language is only logged.
	 */
	private void tts_init() {
		tts=new TextToSpeech(activitylive_new.this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					int result = tts.setLanguage(Locale.forLanguageTag("th"));
					tts.setSpeechRate(0.7f);

					if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Log.e("log_error", "This Language is not supported");
					}
				} else {
					Log.e("log_error", "Initilization Failed!");
				}
			}
		});
	}

	/**
	 * Speaks the first six characters of number and mutes the background sound while speech runs.
	 * A number shorter than six characters throws at charAt.
	 */
	private void ConvertTextToSpeech(String number) {
		char index1 = number.charAt(0);
		char index2 = number.charAt(1);
		char index3 = number.charAt(2);
		char index4 = number.charAt(3);
		char index5 = number.charAt(4);
		char index6 = number.charAt(5);

		// Example: "123456" becomes "1 2 3 4 5 6".
		String rd = index1 + " " + index2 + " " + index3 + " " + index4 + " " + index5 + " " + index6;

		HashMap<String, String> params = new HashMap<>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
		// QUEUE_FLUSH drops anything still queued, so only the latest number is heard.
		tts.speak(rd, TextToSpeech.QUEUE_FLUSH, params);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String s) {
				mediaPlayer.setVolume(0, 0);
			}

			@Override
			public void onDone(String s) {
				mediaPlayer.setVolume(0, 1);
			}

			@Override
			public void onError(String s) {

			}
		});

	}

	private void runAnimation() {
		line_1();
	}
	
	/**
	 * nextInt(10) + 0 gives one digit from 0 to 9 inclusive.
	 */
	private int gen_random() {
		int min = 0;
    	int max = 9;

		return new Random().nextInt((max - min) + 1) + min;
	}

	// Seconds elapsed since the result time plus the tick count scaled down by 100.
	public int calcTime(int nn) {
		// nn / 100 is integer division, so ceil has nothing left to round. For example, n = 250
		// gives c = 2, and with timestamp 5 the result is 7.
		double c = Math.ceil(nn / 100);
		int r = (int) timestamp + (int) c;
		Log.i("LOG_TMI", Integer.toString(r));
		return Math.abs(r);
	}
	
	private void line_1() {
		
		final LinearLayout ln1 = findViewById(R.id.line_1);

		// Restarts the shared tick count for the whole run of six lines.
		n = 1;
		line_R1 = new Runnable() {
			@Override
			public void run() {

				if (prize_1.isEmpty() || prize_1 == null || prize_1.contains("null")) { timestamp = 17; line_2(); line_H1.removeCallbacks(this); } else {
					ln1.setVisibility(View.VISIBLE);
					// While still spinning, the runnable reposts itself every 10 ms and arms
					// tts_running for the reveal.
					if (calcTime(n) <= 6) {
						nSpin("1", "");
						line_H1.postDelayed(this, 10);
						tts_running = true;
					} else if (calcTime(n) <= 16) {
						nSpin("1", prize_1);

						// Only the first reveal tick speaks, because speaking clears the flag.
						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_1);
						}

						line_H1.postDelayed(this, 10);
					} else {
						nSpin("1", prize_1);
						line_2();
						line_H1.removeCallbacks(this);
					}
				}

				n += 1;

			}
		};

		line_H1.post(line_R1);
	}
	
	/**
	 * Each tick also rewrites the finished lines above with their fixed numbers.
	 */
	private void line_2() {
		
		final LinearLayout ln2 = findViewById(R.id.line_2);
		line_R2 = new Runnable() {
			@Override
			public void run() {

				if (prize_2.isEmpty() || prize_2 == null || prize_2.contains("null")) { timestamp = 33; line_3(); line_H2.removeCallbacks(this); } else {
					ln2.setVisibility(View.VISIBLE);
					if (calcTime(n) <= 22) {
						nSpin("2", "");
						nSpin("1", prize_1);
						tts_running = true;
						line_H2.postDelayed(this, 10);
					} else if (calcTime(n) <= 32) {
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_2);
						}

						line_H2.postDelayed(this, 10);
					} else {
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						line_3();
						line_H2.removeCallbacks(this);
					}
				}

				n += 1;

			}
		};

		line_H2.post(line_R2);
	}
	
	private void line_3() {
		
		final LinearLayout ln3 = findViewById(R.id.line_3);

		line_R3 = new Runnable() {
			@Override
			public void run() {

				if (prize_3.isEmpty() || prize_3 == null || prize_3.contains("null")) { timestamp = 49; line_H3.removeCallbacks(this); line_4(); } else {
					ln3.setVisibility(View.VISIBLE);
					if (calcTime(n) <= 38) {
						nSpin("3", "");
						nSpin("2", prize_2);
						nSpin("1", prize_1);
						tts_running = true;
						line_H3.postDelayed(this, 10);
					} else if (calcTime(n) <= 48) {
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_3);
						}

						line_H3.postDelayed(this, 10);
					} else {
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						line_H3.removeCallbacks(this);
						line_4();
					}
				}

				n += 1;

			}
		};

		line_H3.post(line_R3);
	}
	
	/**
	 * Spins up to 54 and reveals up to 64.
	 */
	private void line_4() {
		
		final LinearLayout ln4 = findViewById(R.id.line_4);
		line_R4 = new Runnable() {
			@Override
			public void run() {

				if (prize_4.isEmpty() || prize_4 == null || prize_4.contains("null")) { timestamp = 65; line_H4.removeCallbacks(this); line_5(); } else {
					ln4.setVisibility(View.VISIBLE);
					if (calcTime(n) <= 54) {
						nSpin("4", "");
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);
						tts_running = true;
						line_H4.postDelayed(this, 10);
					} else if (calcTime(n) <= 64) {
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_4);
						}

						line_H4.postDelayed(this, 10);
					} else {
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						line_H4.removeCallbacks(this);
						line_5();
					}
				}

				n += 1;

			}
		};

		line_H4.post(line_R4);
	}
	
	/**
	 * Spins up to 70 and reveals up to 80. A missing prize jumps timestamp to 81.
	 */
	private void line_5() {
		
		final LinearLayout ln5 = findViewById(R.id.line_5);
		line_R5 = new Runnable() {
			@Override
			public void run() {

				if (prize_5.isEmpty() || prize_5 == null || prize_5.contains("null")) { timestamp = 81; line_H5.removeCallbacks(this); line_6(); } else {
					ln5.setVisibility(LinearLayout.VISIBLE);
					if (calcTime(n) <= 70) {
						nSpin("5", "");
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);
						tts_running = true;
						line_H5.postDelayed(this, 10);
					} else if (calcTime(n) <= 80) {
						nSpin("5", prize_5);
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_5);
						}

						line_H5.postDelayed(this, 10);
					} else {
						nSpin("5", prize_5);
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						line_H5.removeCallbacks(this);
						line_6();
					}
				}

				n += 1;

			}
		};

		line_H5.post(line_R5);
	}
	
	/**
	 * Spins up to 86 and reveals up to 96. Past that it goes to the chart without a final redraw,
	 * and a missing prize goes to the chart at once.
	 */
	private void line_6() {
		
		final LinearLayout ln6 = findViewById(R.id.line_6);
		line_R6 = new Runnable() {
			@Override
			public void run() {

				if (prize_6.isEmpty() || prize_6 == null || prize_6.contains("null")) { line_H6.removeCallbacks(this); showChart(); } else {
					ln6.setVisibility(LinearLayout.VISIBLE);
					if (calcTime(n) <= 86) {
						nSpin("6", "");
						nSpin("5", prize_5);
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);
						tts_running = true;
						line_H6.postDelayed(this, 10);
					} else if (calcTime(n) <= 96) {
						nSpin("6", prize_6);
						nSpin("5", prize_5);
						nSpin("4", prize_4);
						nSpin("3", prize_3);
						nSpin("2", prize_2);
						nSpin("1", prize_1);

						if (tts_running) {
							tts_running = false;
							ConvertTextToSpeech(prize_6);
						}

						line_H6.postDelayed(this, 10);
					} else {

						line_H6.removeCallbacks(this);
						showChart();
					}
				}

				n += 1;

			}
		};

		line_H6.post(line_R6);
	}

	/**
	 * Resolves the views for one line by id name, e.g. "line3_num1" through "line3_num6" and
	 * "line3_label", and stores them in the shared tx fields. nSpin then writes to whichever line
	 * was resolved last.
	 */
	private void findViewsByLine(@NonNull String line) {

		String label = "line" + line + "_label";
		String num1 = "line" + line + "_num1";
		String num2 = "line" + line + "_num2";
		String num3 = "line" + line + "_num3";
		String num4 = "line" + line + "_num4";
		String num5 = "line" + line + "_num5";
		String num6 = "line" + line + "_num6";

		tx_label = findViewById(getResources().getIdentifier(label, "id", getPackageName()));
		tx_line1 = findViewById(getResources().getIdentifier(num1, "id", getPackageName()));
		tx_line2 = findViewById(getResources().getIdentifier(num2, "id", getPackageName()));
		tx_line3 = findViewById(getResources().getIdentifier(num3, "id", getPackageName()));
		tx_line4 = findViewById(getResources().getIdentifier(num4, "id", getPackageName()));
		tx_line5 = findViewById(getResources().getIdentifier(num5, "id", getPackageName()));
		tx_line6 = findViewById(getResources().getIdentifier(num6, "id", getPackageName()));

		Log.i("MY_THAI", "1000");

		float txt_size;
		// Uses 48sp in portrait and 30sp in any other orientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			txt_size = 48.0f;
		} else {
			txt_size = 30.0f;
		}

		tx_line1.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);
		tx_line2.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);
		tx_line3.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);
		tx_line4.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);
		tx_line5.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);
		tx_line6.setTextSize(TypedValue.COMPLEX_UNIT_SP, txt_size);

	}
	
	/**
	 * Redraws one line's six boxes, resolving its views again on every call, which is every 10 ms
	 * for each visible line.
	 */
	private void nSpin(@NonNull String line, @NonNull String number) {

		Log.i("MY_THAI", "1000");

		if (!line.isEmpty() || line != null) {
			findViewsByLine(line);
			Log.i("MY_THAI", "END");
		}
		
		if (tx_line1 != null) {
			// An empty number means spin with random digits. Otherwise it must hold at least six
			// characters, one per box.
			if (number.isEmpty()) {
				tx_line1.setText(Integer.toString(gen_random()));
				tx_line2.setText(Integer.toString(gen_random()));
				tx_line3.setText(Integer.toString(gen_random()));
				tx_line4.setText(Integer.toString(gen_random()));
				tx_line5.setText(Integer.toString(gen_random()));
				tx_line6.setText(Integer.toString(gen_random()));
			} else {
				char index1 = number.charAt(0);
				char index2 = number.charAt(1);
				char index3 = number.charAt(2);
				char index4 = number.charAt(3);
				char index5 = number.charAt(4);
				char index6 = number.charAt(5);
				
				tx_line1.setText(String.valueOf(index1));
				tx_line2.setText(String.valueOf(index2));
				tx_line3.setText(String.valueOf(index3));
				tx_line4.setText(String.valueOf(index4));
				tx_line5.setText(String.valueOf(index5));
				tx_line6.setText(String.valueOf(index6));
			}
		}
	}

	LayoutInflater inf;

	/**
	 * Builds one row per prize that has a number, blinks the chart, then counts down to
	 * ActivityVideo and finishes this screen.
	 */
	private void showChart() {

		LinearLayout chart = findViewById(R.id.plate_in);
		// Clears rows from any earlier call so they aren't duplicated.
		chart.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);

		String number = "";
		// This loop's n shadows the tick counter field and leaves it unchanged.
		for (int n = 0; n < 6; n++) {

			View t = inflater.inflate(R.layout.container_cont, chart, false);

			TextView n1 = t.findViewById(R.id.n1);
			TextView n2 = t.findViewById(R.id.n2);
			TextView n3 = t.findViewById(R.id.n3);
			TextView n4 = t.findViewById(R.id.n4);
			TextView n5 = t.findViewById(R.id.n5);
			TextView n6 = t.findViewById(R.id.n6);
			TextView nf = t.findViewById(R.id.fs);

			if (n == 0) {
				number = prize_1;
				nf.setText("รางวัลที่ 1");
			} else if (n == 1) {
				number = prize_2;
				nf.setText("รางวัลที่ 2");
			} else if (n == 2) {
				number = prize_3;
				nf.setText("รางวัลที่ 3");
			} else if (n == 3) {
				number = prize_4;
				nf.setText("รางวัลที่ 4");
			} else if (n == 4) {
				number = prize_5;
				nf.setText("รางวัลที่ 5");
			} else if (n == 5) {
				number = prize_6;
				nf.setText("รางวัลที่ 6");
			}

			// Rows for null, empty or exactly "null" numbers are left out. Any other number must
			// have at least six characters.
			if (!(number == null || number.isEmpty() || number.equals("null"))) {
				char index1 = number.charAt(0);
				char index2 = number.charAt(1);
				char index3 = number.charAt(2);
				char index4 = number.charAt(3);
				char index5 = number.charAt(4);
				char index6 = number.charAt(5);

				n1.setText(String.valueOf(index1));
				n2.setText(String.valueOf(index2));
				n3.setText(String.valueOf(index3));
				n4.setText(String.valueOf(index4));
				n5.setText(String.valueOf(index5));
				n6.setText(String.valueOf(index6));
				chart.addView(t);
			}

		}

		Animation animation = AnimationUtils.loadAnimation(activitylive_new.this, R.anim.flash_blink);
		chart.startAnimation(animation);
		chart.setVisibility(View.VISIBLE);

		c_dn = 1;

		handler_e = new Handler();
		runnable_e = new Runnable() {
			@Override
			public void run() {
				// Reposts before checking the count, so the stop case below has to remove the copy
				// it just queued.
				handler_e.postDelayed(this, 1000);
				// The first run is immediate with c_dn 1, and each run adds one. c_dn reaches 10
				// on the run at 8 s, so the switch happens on the run at about 9 s.
				if (c_dn == 10) {
					Log.i("LOG_RN", Integer.toString(c_dn));
					handler_e.removeCallbacks(runnable_e);

					Intent mainIntent = new Intent(activitylive_new.this, ActivityVideo.class);
					startActivity(mainIntent);
					finish();
				} else {
					c_dn += 1;
				}
			}
		};
		handler_e.postDelayed(runnable_e, 0);
	}

	/**
	 * Starts the background sound looping, as onStart does, but without setting the volume.
	 */
	private void audio_back() {

		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}

}
