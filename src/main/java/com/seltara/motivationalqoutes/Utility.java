/*
 * Static helpers shared by the activities and the notification receiver. postQoute schedules the
 * repeating alarm that fires QuoteNotificationSender at the interval stored in settings.
 * getCurrentQuoteArray picks the quote list from the type stored under
 * PREF_LAST_SELECTED_QUOTE_TYPE. The remaining helpers give inclusive random ints and TinyDB
 * access, and lock or unlock the screen orientation.
 */
package com.seltara.motivationalqoutes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Random;

public class Utility {
	private static final String TAG = Utility.class.getName();

	/**
	 * The timeIntervalSelectedByuser argument is used only when the stored setting matches none of
	 * the five options; a missing setting counts as the 2-hour option.
	 */
	public static void postQoute(Context mContext , long timeIntervalSelectedByuser ){
		long atTime=timeIntervalSelectedByuser;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
		String postAt = settings.getString(Constants.PREFLIST_SETTINGS_POST_AT_TIME,Constants.PREFLIST_SETTINGS_POST_AT_2HR);
		if(postAt.equals(Constants.PREFLIST_SETTINGS_POST_AT_10MIN)){
			atTime= 10*60000;
		}else if(postAt.equals(Constants.PREFLIST_SETTINGS_POST_AT_30MIN)){
			atTime= 30*60000;
		}else if(postAt.equals(Constants.PREFLIST_SETTINGS_POST_AT_2HR)){
			atTime=2*60*60000;
		}else if(postAt.equals(Constants.PREFLIST_SETTINGS_POST_AT_24HR)){
			// 24 hours is 86,400,000 ms, which still fits in an int before widening to long.
			atTime=24 * 60 * 60 * 1000;
		}else  if(postAt.equals(Constants.PREFLIST_SETTINGS_POST_AT_RANDOM)){
			// A random whole number of hours from 1 to 24, chosen once per call, so the repeat
			// interval stays fixed until the next call.
			atTime=randInt(1,24)* 60 * 60 * 1000;
		}

		Intent pushQuoteIntent = new Intent(mContext, QuoteNotificationSender.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces
		// the earlier alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0,pushQuoteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Repeat the quote notification at the selected interval
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Elapsed-realtime time keeps counting during sleep, and WAKEUP lets it wake the device;
		// inexact repeats may drift.
		am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + atTime, atTime,pi);
	}


	/**
	 * Both ends are included: randInt(1, 24) calls nextInt(24), giving 0 to 23, then adds 1 for 1
	 * to 24; equal min and max return min.
	 */
	public static int  randInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	/**
	 * Builds a new TinyDB on every call.
	 */
	public static TinyDB getTinyDB(Context mContext){
			return new TinyDB(mContext);
	}

	public static ArrayList<String> getCurrentQuoteArray(
			Context mContext) {
		ArrayList<String> quoteArrayDetail;
		int lastSelectedQuoteType =  getCurrentQuoteTypeSelection(mContext);
		// A stored -1 falls back to English; an unknown type reaches the default case, which
		// returns an empty list that callers treat as no quotes.
		if (lastSelectedQuoteType == -1) {
			lastSelectedQuoteType = Constants.TYPE_QUOTE_ENG;
		}
		switch (lastSelectedQuoteType) {
			case 0: // English
				quoteArrayDetail = getTinyDB(mContext).getListString(Constants.PREF_ARRAY_ENGLISH_QOUTES);
				break;
			case 1: // Hindi
				quoteArrayDetail = getTinyDB(mContext).getListString(Constants.PREF_ARRAY_HINDI_QOUTES);
				break;
			case 2: // Favorites
				quoteArrayDetail = getTinyDB(mContext).getListString(Constants.PREF_ARRAY_FAV_QUOTES);
				break;
			default:
				quoteArrayDetail = new ArrayList<String>();
		}

		return quoteArrayDetail;
	}

	public static int getCurrentQuoteTypeSelection(Context mContext){
		return Utility.getTinyDB(mContext).getInt(Constants.PREF_LAST_SELECTED_QUOTE_TYPE);
	}

	/**
	 * Locks the current landscape or portrait orientation; any other orientation value leaves the
	 * request unchanged.
	 */
	public static void fixActivityOrientation(Activity activity){
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	/**
	 * Counterpart to fixActivityOrientation.
	 */
	public static void restoreActivityOrientation(Activity activity){
		// UNSPECIFIED unlocks the orientation again.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
