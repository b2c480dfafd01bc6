/*
 * Checks XmlHttpMgr and DownloaderMgr against a JDK HttpServer on a free local port. /echo replies
 * with the method, the body and the Cookie header, and sets the cookie sid=s1. /slow answers after
 * 800 ms. /files/data.bin serves from a Range start and records every Range header.
 * /files/stream.bin sends its 10000 bytes with no declared length. The tests cover cookie reuse,
 * cancelling, the no-network answer, download progress, resuming from a partial file, and failure
 * reports.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalretra.mdm.callback.DownloaderMgrCallback;
import com.dalretra.mdm.callback.XmlHttpMgrCallback;
import com.dalretra.mdm.util.SDCardUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** XmlHttpMgr and DownloaderMgr against a server on 127.0.0.1. */
public class HttpTest extends MDMTestBase {
	private HttpServer server;
	private String base;
	/**
	 * Download content in which byte i holds the low 8 bits of i, so a truncated or shifted copy
	 * no longer matches.
	 */
	private final byte[] file = new byte[10000];
	/**
	 * Holds the Range header of each data.bin request in arrival order, stored as the string
	 * "null" when the header is absent.
	 */
	private final List<String> ranges = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) i;
		}
		// Port 0 lets the system choose a free port, and base is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
			reply(exchange, 200, (exchange.getRequestMethod() + " " + body + " " + cookie).getBytes("UTF-8"));
		});
		server.createContext("/slow", exchange -> {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
			}
			reply(exchange, 200, "late".getBytes());
		});
		server.createContext("/files/data.bin", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// The start offset comes from "bytes=N-". For example, "bytes=4000-10000" serves bytes
			// 4000 to 9999 with status 206; with no header the whole file goes out with 200.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			reply(exchange, range == null ? 200 : 206, java.util.Arrays.copyOfRange(file, from, file.length));
		});
		server.createContext("/files/stream.bin", exchange -> {
			// A response length of 0 makes the JDK server use chunked encoding, so the client gets
			// no content length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(file);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Sends a response of known length. Closing the body stream completes the exchange.
	 */
	private static void reply(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Polls until the latest script contains call, then returns the latest script. If the wait
	 * runs out, that script may still lack it and the caller's assert fails.
	 */
	private String answer(String call) throws InterruptedException {
		waitFor(() -> String.valueOf(lastJs(root)).contains(call));
		return lastJs(root);
	}

	@Test
	public void getAndPostKeepCookies() throws Exception {
		XmlHttpMgrCallback http = bridge(root, "XmlHttpMgr");
		http.open(1, "GET", base + "/echo", 0);
		http.send(1);
		// A GET has no body, and no cookie has been set yet, hence the empty body between two
		// spaces and "null".
		assertEquals(callback("XmlHttpMgr.cbSend(1, 0, 'GET  null')"), answer("cbSend(1,"));
		http.open(2, "POST", base + "/echo", 5000);
		http.addParam(2, 0, "name", "it's me");
		http.send(2);
		// The second request sends sid=s1, which the first response set, so cookies carry over
		// between requests. The parameter is form-encoded, with the quote as %27 and the space as
		// +.
		assertEquals(callback("XmlHttpMgr.cbSend(2, 0, 'POST name=it%27s+me sid=s1')"), answer("cbSend(2,"));
	}

	@Test
	public void cancelAndNoNetwork() throws Exception {
		XmlHttpMgrCallback http = bridge(root, "XmlHttpMgr");
		http.open(3, "GET", base + "/slow", 0);
		http.send(3);
		// The request is cancelled right after send. Waiting past the 800 ms delay and idling then
		// shows that the reply never reaches the page.
		http.cancel(3);
		Thread.sleep(1200);
		idle();
		assertFalse(String.valueOf(lastJs(root)).contains("late"));

		// With no active network, open itself answers status 2 with code 1, and the later send
		// adds no new script.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		http.open(4, "GET", base + "/echo", 0);
		assertEquals(callback("XmlHttpMgr.cbSend(4, 2, 1)"), lastJs(root));
		http.send(4);
		Thread.sleep(300);
		assertEquals(callback("XmlHttpMgr.cbSend(4, 2, 1)"), lastJs(root));
	}

	@Test
	public void downloadReportsProgressResumesAndFails() throws Exception {
		DownloaderMgrCallback downloads = bridge(root, "DownloaderMgr");
		File saved = new File(SDCardUtil.getSDCardDir() + "/mdm/box/dl/data.bin");
		saved.delete();
		downloads.download(5, base + "/files/data.bin", "box://dl/");
		// The arguments are the id, the 10000-byte size, progress 100 and final status 1.
		assertEquals(callback("DownloaderMgr.onStatus(5,10000,100,1)"), answer("onStatus(5,10000,100,1)"));
		assertArrayEquals(file, Files.readAllBytes(saved.toPath()));
		// Only the second recorded data.bin request is checked. With no file on disk, it must have
		// gone out without a Range header.
		assertEquals("[null]", ranges.subList(1, 2).toString());

		// Leaves the first 4000 bytes on disk so the next download has something to resume from.
		FileOutputStream partial = new FileOutputStream(saved);
		partial.write(file, 0, 4000);
		partial.close();
		downloads.download(6, base + "/files/data.bin", "box://dl/");
		answer("onStatus(6,10000,100,1)");
		// The resume asks for the range from the existing length, 4000, to the full length, 10000.
		// The appended tail makes the file whole again.
		assertEquals("bytes=4000-10000", ranges.get(ranges.size() - 1));
		assertArrayEquals(file, Files.readAllBytes(saved.toPath()));
		// no length from the server: no resume, the whole file over the partial one
		File stream = new File(saved.getParent(), "stream.bin");
		Files.write(stream.toPath(), java.util.Arrays.copyOf(file, 4000));
		downloads.download(9, base + "/files/stream.bin", "box://dl/");
		// Without a length, the size is reported as -1, and the 4000-byte file is overwritten with
		// all 10000 bytes rather than resumed.
		assertEquals(callback("DownloaderMgr.onStatus(9,-1,100,1)"), answer("onStatus(9,"));
		assertArrayEquals(file, Files.readAllBytes(stream.toPath()));

		// Nothing listens on port 1, so the connection fails and the report is size -1, progress
		// 0, status 2.
		downloads.download(7, "http://127.0.0.1:1/none.bin", "box://dl/");
		assertEquals(callback("DownloaderMgr.onStatus(7,-1,0,2)"), answer("onStatus(7,"));
		// An empty URL also fails with status 2, but reports size 0.
		downloads.download(8, "", "box://dl/");
		assertEquals(callback("DownloaderMgr.onStatus(8,0,0,2)"), answer("onStatus(8,"));
		// The failed downloads leave the earlier data.bin in place.
		assertTrue(saved.exists());
	}
}
