/*
 * Executes an SQL script read as UTF-8 text from the app's assets against a database, one
 * statement at a time.
 */
package app.kit.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class SqlScripts {

	private SqlScripts() {
	}

	/**
	 * Runs every statement of an asset script. A statement ends with ';' at the end of a
	 * line; blank lines and lines starting with "--" are skipped.
	 */
	public static void runScript(Context context, SQLiteDatabase db, String assetPath) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(assetPath), StandardCharsets.UTF_8))) {
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith("--")) {
					continue;
				}
				// The lines of one statement are joined with newlines and kept untrimmed.
				if (statement.length() > 0) {
					statement.append('\n');
				}
				statement.append(line);
				// A statement runs only when a line ends with ';'. Two statements on one line
				// therefore reach execSQL together, and text after the last line that ends with
				// ';' is not executed.
				if (trimmed.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
		} catch (IOException e) {
			// A read failure is rethrown unchecked with the asset path, and statements that
			// already ran stay applied.
			throw new RuntimeException("Could not run SQL script " + assetPath, e);
		}
	}
}
