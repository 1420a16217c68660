// Stand-in for the ad library's server: a small HTTP server on the loopback that answers every
// request from the files of the folders handed to it and records each request it gets.
package com.bridazo.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Each folder is a document root: a path ending in "/" is answered by the file "index" in it, the
 * first folder that holds the file wins, and a path that no folder holds gets an empty 404. In a
 * text file "${server}" stands for this server's own address, so the files need not know the port.
 */
public class AdServerStub {

	private final File[] roots;
	private final List<String> hits = new ArrayList<String>();
	private HttpServer server;

	public AdServerStub(File... roots) {
		this.roots = roots;
	}

	/** Starts on the given loopback port (0 for a free one) and returns the address to use as AdUtils.serverURL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return getUrl();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The requests received so far (path and query) whose path starts with the prefix, in order. */
	public List<String> getHits(String prefix) {
		List<String> result = new ArrayList<String>();
		synchronized (hits) {
			for (String hit : hits) {
				if (hit.startsWith(prefix)) {
					result.add(hit);
				}
			}
		}
		return result;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		synchronized (hits) {
			hits.add(exchange.getRequestURI().toString());
		}
		byte[] body = null;
		for (File root : roots) {
			File file = new File(root, path.endsWith("/") ? path + "index" : path);
			if (file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				break;
			}
		}
		int status = 200;
		if (body == null) {
			status = 404;
			body = new byte[0];
		} else if (!path.endsWith(".png")) {
			body = new String(body, StandardCharsets.UTF_8).replace("${server}", getUrl()).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** Serves the given folder (default stubs/adserver) on the given port (default a free one) until killed. */
	public static void main(String[] args) throws IOException {
		AdServerStub stub = new AdServerStub(new File(args.length > 0 ? args[0] : "stubs/adserver"));
		System.out.println(stub.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
	}
}
