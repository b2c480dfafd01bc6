/*
 * SQLite open helper that runs a caller-supplied table-creation statement when the database file
 * is first created. It reports the outcome to a WebView page through the Sqlite.cbCreateTable
 * JavaScript callback, whose last argument is 0 on success and 1 when execSQL throws SQLException.
 * SQLiteOpenHelper calls onCreate lazily, on the first getReadableDatabase or getWritableDatabase
 * call for a database that does not exist yet.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private String createTableSql;
	private WebView webView;

	public DatabaseHelper(Context context, String dbName,
			String createTableSql, WebView webView) {
		// The version is fixed at 1, so once the file exists later opens find the same version and
		// onCreate is not run again. Only this constructor sets createTableSql and webView.
		this(context, dbName, null, DATABASE_VERSION);
		this.createTableSql = createTableSql;
		this.webView = webView;
	}

	/**
	 * 执行建表语句，并通过webView回调返回是否成功创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(createTableSql);
			String javaScript = Constants.JS_OBJECT_PREFIX
					+ "Sqlite.cbCreateTable(0, 2, 0)";
			WebViewUtil.executeJS(javaScript, webView);
		} catch (SQLException sql) {
			String javaScript = Constants.JS_OBJECT_PREFIX
					+ "Sqlite.cbCreateTable(0, 2, 1)";
			WebViewUtil.executeJS(javaScript, webView);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
