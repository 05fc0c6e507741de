/*
 * Persists small string lists as JSON arrays under a key in a named SharedPreferences file, using
 * Gson in both directions. addList builds a list of recent entries on top of loadList and
 * storeList. deleteList wipes the whole file.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {


	public static void storeList(Context c, String prefName, String keyName, List<String> url) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = c.getSharedPreferences(prefName, 0);
		editor = settings.edit();
		Gson gson = new Gson();
		String jsonFavorites = gson.toJson(url);
		editor.putString(keyName, jsonFavorites);
		editor.commit();
	}

	public static void addList(Context c,String prefName,String keyName,String value )
	{
		ArrayList<String> existingEntries=loadList(c,prefName,keyName);
		if (existingEntries==null){
			existingEntries=new ArrayList<String>();
		}
		// Once more than three entries are stored, the list starts over: [a, b, c, d] plus e
		// becomes just [e]. deleteList also clears every key in the file, not only this one.
		if(existingEntries.size()>3)
		{
			existingEntries.clear();
			deleteList(c, prefName);
		}
		// A repeated value is moved to the end instead of being added twice, so [a, b, c] plus a
		// becomes [b, c, a].
		if(existingEntries.contains(value))
		{
			existingEntries.remove(value);
		}
		existingEntries.add(value);
		storeList(c,prefName,keyName,existingEntries);
		
	}

	public static void deleteList(Context c, String prefName)
	{
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings =c.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.clear();
		editor.commit();

	}


	public static ArrayList loadList(Context c, String prefName,String keyName) {
		SharedPreferences settings;
		List url;
		settings =c.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// Returns null instead of an empty list when the key was never stored, and addList handles
		// that case.
		if (settings.contains(keyName)) {
			String jsonFavorites = settings.getString(keyName, null);
			Gson gson = new Gson();
			String[] fav = gson.fromJson(jsonFavorites,
					String[].class);
			url = Arrays.asList(fav);
			// Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that
			// addList can add to and remove from.
			url = new ArrayList(url);
		} else
			return null;
		return (ArrayList) url;
	}

}
