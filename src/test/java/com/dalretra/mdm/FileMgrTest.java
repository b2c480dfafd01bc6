package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalretra.mdm.callback.FileMgrCallback;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;

import java.io.File;

import org.junit.Test;

/** The page's FileMgr object. */
public class FileMgrTest extends MDMTestBase {

	@Test
	public void createWriteAppendReadCloseDelete() {
		FileMgrCallback files = bridge(root, "FileMgr");
		String path = "box://notes/day1/a.txt";
		File file = new File(SDCardUtil.getSDCardDir() + "/mdm/box/notes/day1/a.txt");
		// Creation also makes the missing parent directories notes/day1.
		files.createFile(1, path);
		assertEquals(callback("FileMgr.cbCreateFile(1,2,0)"), lastJs(root));
		assertTrue(file.exists());
		// Creating an existing path fails with 1, and an empty path fails the same way.
		files.createFile(2, path);
		assertEquals(callback("FileMgr.cbCreateFile(2,2,1)"), lastJs(root));
		files.createFile(3, "");
		assertEquals(callback("FileMgr.cbCreateFile(3,2,1)"), lastJs(root));

		// Mode 0 overwrites and mode 1 appends, so the file ends up holding "it's", a newline,
		// then "fine".
		files.writeFile(1, 0, "it's");
		files.writeFile(1, 1, "\nfine");
		files.readFile(1, -1);
		// The quote and the newline come back escaped, so the payload stays a valid JavaScript
		// string literal.
		assertEquals(callback("FileMgr.cbReadFile(1,0,'it\\'s\\nfine')"), lastJs(root));
		// A length of 4 returns the first four characters, "it's". A length of -1 reads
		// everything.
		files.readFile(1, 4);
		assertEquals(callback("FileMgr.cbReadFile(1,0,'it\\'s')"), lastJs(root));
		files.writeFile(1, 0, "new");
		files.readFile(1, -1);
		assertEquals(callback("FileMgr.cbReadFile(1,0,'new')"), lastJs(root));
		// After closeFile, id 1 no longer refers to the file, so the append is dropped and the
		// file keeps its 3 bytes, "new".
		files.closeFile(1);
		files.writeFile(1, 1, "lost");
		assertEquals(3, file.length());

		files.openFile(4, path, 0);
		assertEquals(callback("FileMgr.cbOpenFile(4,2,0)"), lastJs(root));
		files.openFile(5, "box://notes/none.txt", 0);
		assertEquals(callback("FileMgr.cbOpenFile(5,2,1)"), lastJs(root));

		// For the existence check, 1 means the file is there.
		files.isFileExistByPath(6, path);
		assertEquals(callback("FileMgr.cbIsFileExistByPath(6,2,1)"), lastJs(root));
		files.getFileRealPath(path);
		assertEquals(callback("FileMgr.cbGetFileRealPath(0,0,'" + file.getPath() + "')"), lastJs(root));
		// The quote in the file name is escaped in the reported real path, just as in read
		// payloads.
		files.createFile(9, "box://notes/it's.txt");
		files.getFileRealPath("box://notes/it's.txt");
		assertEquals(callback("FileMgr.cbGetFileRealPath(0,0,'" + SDCardUtil.getSDCardDir()
				+ "/mdm/box/notes/it\\'s.txt')"), lastJs(root));
		files.deleteFileByPath(path);
		assertEquals(callback("FileMgr.cbDeleteFileByPath(0,2,0)"), lastJs(root));
		assertFalse(file.exists());
		// A second delete of the same path fails with 1 because the file is already gone.
		files.deleteFileByPath(path);
		assertEquals(callback("FileMgr.cbDeleteFileByPath(0,2,1)"), lastJs(root));

		files.createDir(7, "widget://cache/img");
		assertEquals(callback("FileMgr.cbCreateDir(7,2,0)"), lastJs(root));
		assertTrue(new File(SDCardUtil.getSDCardDir() + "/mdm/widget/cache/img").isDirectory());
		// Creating a directory that already exists reports 1.
		files.createDir(8, "widget://cache/img");
		assertEquals(callback("FileMgr.cbCreateDir(8,2,1)"), lastJs(root));
		files.deleteFileByPath("widget://cache");
		assertEquals(callback("FileMgr.cbDeleteFileByPath(0,2,1)"), lastJs(root));
	}

	@Test
	public void readPastTheEndAnswersOnlyTheFile() {
		FileMgrCallback files = bridge(root, "FileMgr");
		files.createFile(1, "box://notes/short.txt");
		files.writeFile(1, 0, "short");
		// Asking for 45 characters from the 5-character file returns only those 5, with no padding
		// and no error.
		files.readFile(1, 45);
		assertEquals(callback("FileMgr.cbReadFile(1,0,'short')"), lastJs(root));
	}

	@Test
	public void pathRootsAndJsonText() {
		String sd = SDCardUtil.getSDCardDir();
		assertEquals(sd + "/mdm/box/a/b.txt", FileUtils.generalFilePath("box://a/b.txt"));
		assertEquals(sd + "/mdm/widget/a.txt", FileUtils.generalFilePath("widget://a.txt"));
		assertEquals("/tmp/x.txt", FileUtils.generalFilePath("/tmp/x.txt"));
		assertEquals("www/img/a.png", StringUtil.absoluteWidgetPath("widget://img/a.png"));
		// Each backslash is doubled, single quotes are escaped, and CR and LF become the
		// two-character escapes \r and \n.
		assertEquals("a\\\\b \\'c\\' \\r\\n", StringUtil.checkJsonStr("a\\b 'c' \r\n"));
	}
}
