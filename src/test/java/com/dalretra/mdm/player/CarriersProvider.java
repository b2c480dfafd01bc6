/*
 * Keeps carrier rows in memory for NetworkApnManager to read and write: insert gives each row the
 * next _id, starting at 1, so a row's id is its list index plus one, and update only records
 * apn_id as the preferred id. query returns the preferred row for a path ending in preferapn, the
 * single matching row for a numeric last segment, and every row otherwise; add builds a row from
 * the given fields and returns its new id.
 */
package com.dalretra.mdm.player;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The device's carriers provider (content://telephony/carriers and its preferapn view), in memory. */
public class CarriersProvider extends ContentProvider {
	static final String[] COLUMNS = { "_id", "name", "apn", "type", "proxy", "port", "mcc", "mnc",
			"numeric", "current" };
	final List<ContentValues> rows = new ArrayList<ContentValues>();
	Integer preferred;

	int add(String name, String apn, String type, String proxy, String port, String mcc, String mnc) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("apn", apn);
		row.put("type", type);
		row.put("proxy", proxy);
		row.put("port", port);
		row.put("mcc", mcc);
		row.put("mnc", mnc);
		insert(NetworkApnManager.CARRIERS_URI, row);
		return rows.size();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Without a projection all COLUMNS are returned; a column the row lacks, such as current,
		// comes back null.
		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
		String last = uri.getLastPathSegment();
		for (ContentValues row : rows) {
			int id = row.getAsInteger("_id");
			boolean wanted = "preferapn".equals(last) ? Integer.valueOf(id).equals(preferred)
					: !last.matches("\\d+") || id == Integer.parseInt(last);
			if (wanted) {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				for (String column : cursor.getColumnNames()) {
					builder.add(row.getAsString(column));
				}
			}
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put("_id", rows.size() + 1);
		rows.add(values);
		return Uri.withAppendedPath(NetworkApnManager.CARRIERS_URI, String.valueOf(rows.size()));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Any update sets the preferred row, whatever the URI or selection.
		preferred = values.getAsInteger("apn_id");
		return 1;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
