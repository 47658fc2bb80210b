/*
 * Answers every request with one reply and records the body and User-Agent of the last request so
 * tests can read them. Tests set status and body before a call; the fields are volatile because
 * the handler runs on the server's dispatch thread, not on the test thread.
 */
package app.tool;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;

/** An HTTP server on 127.0.0.1 with a free port; answers every request with status and body. */
class LocalServer implements Closeable {
	private final HttpServer server;
	volatile int status = 200;
	volatile byte[] body = "ok".getBytes();
	volatile String requestBody, userAgent;

	LocalServer() throws IOException {
		// Port 0 asks the system for a free port; url() reads the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requestBody = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@Override
	public void close() {
		// Stops without delay, so a later request to url() fails to connect.
		server.stop(0);
	}
}
