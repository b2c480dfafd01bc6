/*
 * Drives the page's Sqlite object and compares each answer script loaded into the root page: the
 * last argument of cbCreateTable and cbExecSQL is 0 on success and 1 on error, and cbQuerySQL
 * passes the rows as a JSON array inside a single-quoted script string.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;

import com.dalretra.mdm.component.SqliteCallback;

import org.junit.Test;

/** The page's Sqlite object. */
public class SqliteTest extends MDMTestBase {

	@Test
	public void createInsertAndQueryAsJson() {
		SqliteCallback sqlite = bridge(root, "Sqlite");
		sqlite.openDatabase("notes.db", "CREATE TABLE note (id INTEGER, title TEXT)");
		assertEquals(callback("Sqlite.cbCreateTable(0, 2, 0)"), lastJs(root));
		sqlite.querySQL("SELECT * FROM note", null);
		assertEquals(callback("Sqlite.cbQuerySQL(0,1, '[]')"), lastJs(root));
		sqlite.executeSQL("INSERT INTO note VALUES (1, 'milk')");
		assertEquals(callback("Sqlite.cbExecSQL(0, 2, 0)"), lastJs(root));
		sqlite.executeSQL("INSERT INTO note VALUES (2, 'eggs')");
		// Inserting into a missing table reports 1 even though the earlier inserts succeeded.
		sqlite.executeSQL("INSERT INTO nothing VALUES (3)");
		assertEquals(callback("Sqlite.cbExecSQL(0, 2, 1)"), lastJs(root));
		sqlite.querySQL("SELECT id, title FROM note WHERE id > ? ORDER BY id", new String[] { "0" });
		// Every value comes back as a JSON string, so id 1 arrives as "1"; the ? is bound to "0".
		assertEquals(callback("Sqlite.cbQuerySQL(0,1, '[{\"id\":\"1\",\"title\":\"milk\"},"
				+ "{\"id\":\"2\",\"title\":\"eggs\"}]')"), lastJs(root));
	}

	@Test
	public void quotesInRowsStayInsideTheCallbackString() {
		SqliteCallback sqlite = bridge(root, "Sqlite");
		sqlite.openDatabase("people.db", "CREATE TABLE person (name TEXT)");
		sqlite.executeSQL("INSERT INTO person VALUES ('O''Brien')");
		sqlite.executeSQL("INSERT INTO person VALUES ('a\"b\\c')");
		sqlite.querySQL("SELECT name FROM person", null);
		// For a"b\c the JSON text is a\"b\\c, and each backslash is doubled again for the quoted
		// script, giving a\\"b\\\\c; O'Brien gets an escaped \' so its quote does not end the
		// string.
		assertEquals(callback("Sqlite.cbQuerySQL(0,1, '[{\"name\":\"O\\'Brien\"},"
				+ "{\"name\":\"a\\\\\"b\\\\\\\\c\"}]')"), lastJs(root));
	}

	@Test
	public void badCreateSqlAnswersError() {
		SqliteCallback sqlite = bridge(root, "Sqlite");
		sqlite.openDatabase("bad.db", "CREATE TABLE");
		assertEquals(callback("Sqlite.cbCreateTable(0, 2, 1)"), lastJs(root));
	}
}
