/*
 * Stand-in tile server for the map download (no renderer is rebuilt here). On a port of this
 * machine it answers GET /z/x/y.png with a generated plain 256x256 PNG when tile x, y exists at
 * zoom z (0 <= x, y < 2^z, z up to 19), and 404 for anything else.
 *
 * Start: java stubs/TileServer.java 8080
 * Then set the app's download source to http://localhost:8080/
 */
package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TileServer {

	static final int MAX_ZOOM = 19;

	private static final Pattern TILE = Pattern.compile("/(\\d+)/(\\d+)/(\\d+)\\.png");

	/**
	 * Starts the server on the loopback address; port 0 takes a free port.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new TileHandler(plainTile()));
		server.start();
		return server;
	}

	static byte[] plainTile() throws IOException {
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(0xE8, 0xE0, 0xC8).getRGB();
		for (int x = 0; x < 256; x++) {
			for (int y = 0; y < 256; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static boolean exists(String path) {
		Matcher m = TILE.matcher(path);
		if (!m.matches()) {
			return false;
		}
		long z = Long.parseLong(m.group(1));
		if (z > MAX_ZOOM) {
			return false;
		}
		long x = Long.parseLong(m.group(2));
		long y = Long.parseLong(m.group(3));
		return x < (1L << z) && y < (1L << z);
	}

	static class TileHandler implements HttpHandler {

		private final byte[] tile;

		TileHandler(byte[] tile) {
			this.tile = tile;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			boolean found = "GET".equals(exchange.getRequestMethod()) && exists(exchange.getRequestURI().getPath());
			byte[] body = found ? tile : "Not Found".getBytes("US-ASCII");
			exchange.getResponseHeaders().set("Content-Type", found ? "image/png" : "text/plain");
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port);
		System.out.println("Tile server on http://localhost:" + server.getAddress().getPort() + "/");
	}

}
