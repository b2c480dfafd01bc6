/*
 * Lets a WebView page use a SQLite database through a DatabaseHelper. openDatabase must run first,
 * since executeSQL and querySQL use dbHelper and it is null until then. Each statement or query
 * reports back to the page by running a Sqlite JavaScript callback on the current WebView.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.dalretra.mdm.callback.BaseCallback;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import org.json.JSONObject;

/**
 * For Database callback.
 * 
 */
public class SqliteCallback extends BaseCallback {
	private DatabaseHelper dbHelper;

	public SqliteCallback(Context context, WebView mWebView) {
		super(context, mWebView);
	}

	/**
	 * Open database
	 */
	public void openDatabase(String dbName, String table) {
		dbHelper = new DatabaseHelper(context, dbName, table, this.currentWebView);
		dbHelper.getWritableDatabase();
	}

	/**
	 * Execute SQL
	 */
	public void executeSQL(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL(sql);
			// The third argument tells the page the outcome: 0 when execSQL succeeds, 1 when it
			// throws SQLException.
			WebViewUtil.executeJS((Constants.JS_OBJECT_PREFIX
					+ "Sqlite.cbExecSQL(0, 2, 0)"), this.currentWebView);
		} catch (SQLException ex) {
			WebViewUtil.executeJS((Constants.JS_OBJECT_PREFIX
					+ "Sqlite.cbExecSQL(0, 2, 1)"), this.currentWebView);
		}
	}

	/**
	 * Query table
	 */
	public void querySQL(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		StringBuffer json = new StringBuffer();
		if (cursor != null) {
			String columnValue = "";
			json.append("[");
			while (cursor.moveToNext()) {
				json.append("{");
				for (String columnName : cursor.getColumnNames()) {
					// Every column is read as a string; a SQL NULL gives null here, and
					// String.valueOf then turns it into the quoted text "null".
					columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					json.append("\"" + columnName + "\":"
							+ JSONObject.quote(String.valueOf(columnValue))).append(",");
				}
				// Drops the comma after the row's last column.
				json.deleteCharAt(json.length() - 1);
				json.append("}").append(",");
			}
			cursor.close();
			// drop the trailing comma only when at least one row was written
			if (json.charAt(json.length() - 1) == ',') {
				json.deleteCharAt(json.length() - 1);
			}
			json.append("]");
			// For two rows, the page gets, for example, [{"id":"1"},{"id":"2"}]; with no rows, it
			// gets [].
			WebViewUtil.executeJS((Constants.JS_OBJECT_PREFIX
					+ "Sqlite.cbQuerySQL(0,1, '" + "" + StringUtil.checkJsonStr(json.toString()) + "')"),
					this.currentWebView);
		}
	}

}
