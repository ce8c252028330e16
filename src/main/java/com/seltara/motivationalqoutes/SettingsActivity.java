/*
 * Preference screen built from the more_settings_screen resource, with the action bar's home icon
 * acting as back.
 */
package com.seltara.motivationalqoutes;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

public class SettingsActivity extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.more_settings_screen);

		getActionBar().setIcon(R.drawable.back_button);
		getActionBar().setHomeButtonEnabled(true);

	}

	/**
	 * The home icon triggers a back press; every other item goes to the framework handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean aSelectedAction;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			aSelectedAction = true;
			break;

			//Handle all other buttons
		default:
			aSelectedAction = super.onOptionsItemSelected(menuItem);
		}

		return aSelectedAction;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
