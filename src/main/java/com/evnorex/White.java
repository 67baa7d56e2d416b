/*
 * Shows a watch face by rotating images and writing the date. After the stub inflates its layout,
 * the listener binds the views, sets fonts and init, and starts a timer. Each second the timer
 * posts to the main thread, which reads the clock and updates rotations and text. Pause hides the
 * second dot, resume shows it and destroy cancels the timer, each only once init is set.
 */
package com.evnorex;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class White extends Activity {
	ImageView hourPointer;
	ImageView minuteDial;
	ImageView secondDot;
	ImageView hourPointer2;
	TextView  dateTV;
	TextView monthTV;
    TextView dayTV;
	
    Typeface light;
    Typeface semibold;
    
    /**
     * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    String[] days = { "", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
    					"THURSDAY", "FRIDAY", "SATURDAY" };
    
    /**
     * Indexed directly by Calendar.MONTH, which is zero-based, so January is 0.
     */
    String[] months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", 
    					"AUG", "SEP", "OCT", "NOV", "DEC" };
    
    
    /**
     * Stays false until the layout is inflated, so lifecycle methods skip views and the timer that
     * are still null.
     */
    boolean init;
    Timer tick;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_white);
		light = Typeface.createFromAsset(getResources().getAssets(),"light.ttf");
		semibold = Typeface.createFromAsset(getResources().getAssets(),"sb.ttf");
		init = false;
		final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				hourPointer = (ImageView) findViewById(R.id.white_hour_pointer);
				hourPointer2 = (ImageView) findViewById(R.id.white_hour_pointer_2);

				minuteDial = (ImageView) findViewById(R.id.white_minute_dial);
				secondDot = (ImageView) findViewById(R.id.white_second_dot);

				dateTV = (TextView) findViewById(R.id.white_date);
				monthTV = (TextView) findViewById(R.id.white_month);
				dayTV = (TextView) findViewById(R.id.white_day);

				dateTV.setTypeface(semibold);
				monthTV.setTypeface(light);
				dayTV.setTypeface(light);
				
				init = true;
				
				updateDisplay();
			}
		});
	}

	private void updateDisplay() {
		// The first run is immediate, then every 1000 ms on the timer's own thread.
		tick = new Timer();
		tick.schedule(new TimerTask() {

			@Override
			public void run() {
				// views may only be touched on the main thread
				Handler refresh = new Handler(Looper.getMainLooper());
				refresh.post(new Runnable() {

					@Override
					public void run() {
						final Calendar cal = Calendar.getInstance();
						// HOUR is the 12-hour field, 0 to 11.
						int hours = cal.get(Calendar.HOUR);
						int minutes = cal.get(Calendar.MINUTE);
						int seconds = cal.get(Calendar.SECOND);

						// Six degrees per second, so 15 seconds gives 90 degrees.
						float secondDeg = seconds * 6.0f;
				        float hourDeg 	= hours * 30 ;
				        // The dial turns against the minutes from the hour angle, e.g. 3:10 gives
				        // 90 - 60 = 30 degrees.
				        float minuteDeg = hours * 30 + minutes * -6;
				        hourPointer.setRotation(hourDeg);
				        hourPointer2.setRotation(hourDeg);
				        minuteDial.setRotation(minuteDeg);
				        secondDot.setRotation(secondDeg);
				        
				        dateTV.setText(String.valueOf(cal.get(Calendar.DATE)));
				        monthTV.setText(months[cal.get(Calendar.MONTH)]);
				        dayTV.setText(days[cal.get(Calendar.DAY_OF_WEEK)]);

					}
				});
			}
		}, 0, 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(init){
			secondDot.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(init){
			secondDot.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(init){
			tick.cancel();
		}
	}
}
