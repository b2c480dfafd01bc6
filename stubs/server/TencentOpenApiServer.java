/*
 * Replacement for the Tencent Weibo open API, which can't be had here: an HTTP server on 127.0.0.1
 * answering POST /t/add (publish a post). A request that carries the app key, access token, openid
 * and content gets {"ret":0,…} with the post's id; any other gets a non-zero ret. The posts are
 * kept in POSTS.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TencentOpenApiServer {
	public static final List<Map<String, String>> POSTS = new CopyOnWriteArrayList<Map<String, String>>();

	/** Starts the server on the given port (0: any free one); its address is the tencent_api_url setting. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/t/add", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			Map<String, String> params = new HashMap<String, String>();
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String answer;
			if (present(params, "oauth_consumer_key") && present(params, "access_token")
					&& present(params, "openid") && present(params, "content")) {
				POSTS.add(params);
				answer = "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + POSTS.size() + "\"}}";
			} else {
				answer = "{\"ret\":1,\"errcode\":0,\"msg\":\"missing parameter\",\"data\":null}";
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	private static boolean present(Map<String, String> params, String name) {
		String value = params.get(name);
		return value != null && value.length() > 0;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("tencent_api_url=http://127.0.0.1:" + server.getAddress().getPort());
	}
}
