/*
 * Replacement for the Baidu geocoder web service, which can't be had here: an HTTP server on
 * 127.0.0.1 answering GET /geocoder?location=lat,lng&coord_type=gcj02 with the XML the app reads
 * (status, formatted_address, addressComponent with province, city, district, street). There is
 * no map data: the address is made from the coordinates in the request.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class GeocoderServer {

	/** Starts the server on the given port (0: any free one); its address is the geocoder_url setting. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/geocoder", exchange -> {
			String query = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8");
			byte[] body = answer(query.replaceAll(".*location=([^&]*).*", "$1")).getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server;
	}

	static String answer(String location) {
		String[] latLng = location.split(",");
		if (latLng.length != 2 || !latLng[0].matches("-?[0-9.]+") || !latLng[1].matches("-?[0-9.]+")) {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><GeocoderSearchResponse>"
					+ "<status>INVALID_PARAMETERS</status></GeocoderSearchResponse>";
		}
		double lat = Double.parseDouble(latLng[0]);
		double lng = Double.parseDouble(latLng[1]);
		String province = "纬" + (int) Math.floor(lat) + "省";
		String city = "经" + (int) Math.floor(lng) + "市";
		String district = String.format("%.1f-%.1f区", lat, lng);
		String street = String.format("%.3f-%.3f街", lat, lng);
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><GeocoderSearchResponse><status>OK</status>"
				+ "<result><location><lat>" + latLng[0] + "</lat><lng>" + latLng[1] + "</lng></location>"
				+ "<formatted_address>" + province + city + district + street + "</formatted_address>"
				+ "<addressComponent><province>" + province + "</province><city>" + city
				+ "</city><district>" + district + "</district><street>" + street
				+ "</street></addressComponent></result></GeocoderSearchResponse>";
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("geocoder_url=http://127.0.0.1:" + server.getAddress().getPort() + "/geocoder");
	}
}
