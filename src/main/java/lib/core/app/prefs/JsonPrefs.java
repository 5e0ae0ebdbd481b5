/*
 * Writes a JSON array, as its string form, under a "json_"-prefixed key in a private preferences
 * file, committing synchronously.
 */
package lib.core.app.prefs;

import android.content.Context;

import org.json.JSONArray;

/**
 * JSON arrays kept as strings in a preferences file.
 */
public final class JsonPrefs {

	public static String toKey(String key) {
		return "json_" + key;
	}

	public static void putArray(Context context, String prefsName, String key, JSONArray array) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString(toKey(key), array.toString()).commit();
	}
}
