package com.seltara.motivationalqoutes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Keeps values in the app's default SharedPreferences. Absent keys give "", 0 or an empty list.
 * A list is stored as a JSON array, so items keep their order and any text they hold.
 */
public class TinyDB {

	private SharedPreferences preferences;

	public TinyDB(Context mContext) {
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public ArrayList<String> getListString(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void putListString(String key, ArrayList<String> list) {
		preferences.edit().putString(key, new JSONArray(list).toString()).apply();
	}
}
