package com.seltara.motivationalqoutes;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * About screen opened from the drawer. It is in English when the passed quote type is English,
 * and in Hindi otherwise. The home icon acts as back.
 */
public class AboutApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int quoteType = getIntent().getIntExtra(Constants.PREF_LAST_SELECTED_QUOTE_TYPE, Constants.TYPE_QUOTE_ENG);
		TextView aboutTextView = new TextView(this);
		aboutTextView.setPadding(32, 32, 32, 32);
		aboutTextView.setText(quoteType == Constants.TYPE_QUOTE_ENG ? R.string.about_app : R.string.about_app_hindi);
		setContentView(aboutTextView);

		getActionBar().setIcon(R.drawable.back_button);
		getActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
