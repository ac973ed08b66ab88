/*
 * Shows a loading screen whose bar climbs from 0 to 100 one step at a time, then closes itself and
 * opens MagicClothes. The runnable and handler drive each other in a loop: the runnable sleeps,
 * then sends the next counts, and the handler draws them and reposts the runnable.
 */
package com.dramedex.MagicClothes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FirstActivity extends Activity
{
	ProgressBar progressBar;
	TextView progressView;
	TextView textView;
	
	/**
	 * Cycled by pointIndex, so the loading text shows one, two, then three dots and wraps.
	 */
	String[] arrayPoint = { ".", "..", "..." };
	int progress = 0;
	int tick = 0;
	int pointIndex =  0;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		textView = findViewById(R.id.textView);
		progressView = findViewById(R.id.progressView);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);//设置进度条显示状态
		System.out.println("zhenwei1");
		handler.post(progressBarRunnable);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Leaving before 100 ends the loop, so the next screen is not opened after the user left.
		handler.removeCallbacksAndMessages(null);
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dots advance every 8th tick, so ticks 0, 8 and 16 show ".", ".." and "...".
			if ((msg.arg2 % 8) == 0) {
				textView.setText("请稍候！加载中" + arrayPoint[pointIndex]);
				System.out.println("zhenwei");
				pointIndex++;
				if (pointIndex == 3) {
					pointIndex = 0;
				}
			}

			progressBar.setProgress(msg.arg1);
			progressView.setText(msg.arg1 + "%");
			handler.post(progressBarRunnable);
			if (msg.arg1 == 100) {
				// The runnable was just reposted above, so this removal is what stops the loop at
				// 100.
				handler.removeCallbacks(progressBarRunnable);
				finish();
				Intent intent = new Intent(FirstActivity.this,
						MagicClothes.class);
				startActivity(intent);
			}
		}
	};
	
	Runnable progressBarRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The handler is bound to the main thread's looper, so this sleep pauses the
				// screen for 30 ms on each step.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			} finally {
				// The finally block runs even after the return in catch, so the loop still
				// advances when the sleep is interrupted.
				Message msg = handler.obtainMessage();
				msg.arg1 = progress++;
				msg.arg2 = tick++;
				handler.sendMessage(msg);
			}
		}
	};
}
