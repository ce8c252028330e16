/*
 * Shows one quote from the currently selected list, starting at the index passed in the launching
 * intent. The user can step forward or back through the list, share the shown quote, or toggle it
 * in the saved favorites. onCreate loads the favorites and the current quote list from TinyDB
 * storage and shows the first quote. The navigation cases in onButtonClick and the favorite toggle
 * in onClick both change the shown quote or its favorite state. Each change ends with the button
 * icon matching whether the shown text is in favQuotesArray, and each toggle writes the favorites
 * back to storage.
 */
package com.seltara.motivationalqoutes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class QuoteDetailActivity extends Activity implements View.OnClickListener {

	TextView qouteTextView;
	ImageButton addToFavImageButton;
	String favQuote;
	private ArrayList<String> quoteArray;
	ArrayList<String> favQuotesArray;
	private int index;
	private static String quoteText="";
	private int lastSelectedQuoteType;
	private final String TAG ="Suprem";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_detail_layout);
		// Favorites are read once here; onClick edits this in-memory copy and saves the whole list
		// back after each toggle.
		favQuotesArray = Utility.getTinyDB(this).getListString(Constants.PREF_ARRAY_FAV_QUOTES);
	
		lastSelectedQuoteType=Utility.getTinyDB(this).getInt(Constants.PREF_LAST_SELECTED_QUOTE_TYPE);

		addToFavImageButton=findViewById(R.id.addToFav);
		addToFavImageButton.setOnClickListener(this);
		
		

		// Force the overflow menu to show even on devices with a hardware menu key
		try {
			// Any failure here, such as the private field being absent on a platform build, is
			// swallowed so the screen still opens.
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {

		}

		getActionBar().setIcon(R.drawable.back_button);
		getActionBar().setHomeButtonEnabled(true);
		qouteTextView = findViewById(R.id.qoutetext);
		Intent clickedItemQuoteDetail = getIntent();
		// Defaults to 0 when the extra is missing; the value is used directly as a list position.
		index = clickedItemQuoteDetail.getIntExtra(Constants.EXTRA_QUOTE_INDEX, 0);
		quoteArray = Utility.getCurrentQuoteArray(this);
		// An empty list closes the screen right away, and the return keeps the get(index) below
		// from running on it.
		if (quoteArray != null && quoteArray.size() <= 0) {
			Toast.makeText(this,"No quotes found in this list,Please try other options",Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// quoteText is static, so one value is shared by every instance of this activity.
		quoteText =quoteArray.get(index);
		qouteTextView.setText(quoteText);
		syncFavButtonStateasPerQuotestate(quoteText);
		qouteTextView.setTextColor(Color.WHITE);
	}

	public void onButtonClick(View view) {

		int i = view.getId();

		switch (i) {
		case R.id.shareqoute:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			// The shared text is the quote at the current index, with the store link appended.
			String shareBody = "Thought of the day :\n "+quoteArray.get(index)+"\n\nFor more awesome quotes click here "+Constants.APP_PLAYSTORE_URL;
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);
			startActivity(Intent.createChooser(sharingIntent,"Share via"));
			break;

		case R.id.nextqoute:
			// Wraps forward: with 5 quotes, index 4 becomes 0 instead of running past the end.
			if (index == (quoteArray.size() - 1)) {
				index = 0;
			} else {
				index++;
			}
			quoteText = quoteArray.get(index);
			qouteTextView.setText(quoteText);
			syncFavButtonStateasPerQuotestate(quoteText);
			break;

		case R.id.previousqoute:
			// Wraps backward: with 5 quotes, index 0 is set to 5 so the decrement below lands on
			// 4, the last quote.
			if (index == 0) {
				index = quoteArray.size();
			}
			index = index-1;
			quoteText = quoteArray.get(index);
			qouteTextView.setText(quoteText);
			syncFavButtonStateasPerQuotestate(quoteText);
			break;
		}
	}

	/**
	 * A quote already in favorites shows the remove icon, and any other quote shows the add icon.
	 */
	private void syncFavButtonStateasPerQuotestate(String quoteText) {
		if (favQuotesArray.contains(quoteText)) {
			addToFavImageButton.setImageResource(R.drawable.icon_remove_favorite);
		} else {
			addToFavImageButton.setImageResource(R.drawable.icon_add_favorite);
		}

		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean aSelectedAction;

		switch (item.getItemId()) {
		// The home icon enabled in onCreate acts as a back press.
		case android.R.id.home:
			super.onBackPressed();
			aSelectedAction = true;
			break;

		default:
			aSelectedAction = super.onOptionsItemSelected(item);
		}

		return aSelectedAction;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.addToFav){
			// Uses the displayed text, so the favorite stored is exactly what the user sees;
			// remove deletes only the first matching entry.
			favQuote = qouteTextView.getText().toString();	
			if(favQuotesArray.contains(favQuote)){
				favQuotesArray.remove(favQuote);
				
				Toast.makeText(this, "Quote removed from favorite", Toast.LENGTH_SHORT).show();
				addToFavImageButton.setImageResource(R.drawable.icon_add_favorite);
				
			}else{
				favQuotesArray.add(favQuote);
				Toast.makeText(this, "Quote added to favorite", Toast.LENGTH_SHORT).show();
				addToFavImageButton.setImageResource(R.drawable.icon_remove_favorite);
				
				
			}
			Utility.getTinyDB(this).putListString(Constants.PREF_ARRAY_FAV_QUOTES,favQuotesArray);
		}
		
	}

}
