/*
 * Shows the about screen by inflating the about layout when the activity is created, and keeps no
 * state.
 */
package com.dramedex.MagicClothes;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
