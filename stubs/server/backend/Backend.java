/*
 * Backend replacement: a small stand-in for the app's server, which can't be had.
 * An HTTP server on 127.0.0.1 at a port chosen when it starts. It answers each path the app
 * posts to with JSON computed from the request, the data files beside this one
 * and its in-memory state, and serves the images the data names from images/.
 * Each area of the app adds its endpoints in a class of its own (register(Backend)).
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class Backend implements HttpHandler {

	/** One endpoint: the request's JSON body (empty when none was sent) to the answer (a JSONObject or a JSONArray). */
	public interface Route {
		Object answer(JSONObject request) throws Exception;
	}

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, JSONObject> dataFiles = new HashMap<String, JSONObject>();
	private HttpServer server;

	public final Accounts accounts;

	public Backend() {
		accounts = new Accounts(this);
		Ads.register(this);
		Featured.register(this);
		Feedback.register(this);
		History.register(this);
		Redeem.register(this);
		Events.register(this);
		Festival.register(this);
		News.register(this);
		Entertainment.register(this);
		Invitations.register(this);
		Complaints.register(this);
	}

	/** Answers posts to the path (the URL's path, e.g. "/api/SubscriberManager/GetCurrentAmount") with the route. */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts listening and returns the base address, e.g. "http://127.0.0.1:41234". */
	public synchronized String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return address();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The address at which this server serves the image file of images/. */
	public String image(String file) {
		return address() + "/images/" + file;
	}

	/** A data file beside this class (e.g. "ads.json"), read once. */
	public synchronized JSONObject data(String file) {
		JSONObject data = dataFiles.get(file);
		if (data == null) {
			try {
				data = new JSONObject(new String(read(resource(file)), "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException("data file " + file, e);
			}
			dataFiles.put(file, data);
		}
		return data;
	}

	/** An answer that was served: {"Error":"0"}. */
	public static JSONObject ok() throws Exception {
		return new JSONObject().put("Error", "0");
	}

	/** An answer for a request that can't be served. */
	public static JSONObject error(String message) throws Exception {
		return new JSONObject().put("Error", "1").put("Message", message);
	}

	/** Today as the server writes dates, yyyy-MM-dd. */
	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			if (path.startsWith("/images/")) {
				InputStream in = resource("images/" + path.substring("/images/".length()));
				if (in == null) {
					status = 404;
					body = new byte[0];
				} else {
					type = "image/png";
					body = read(in);
				}
			} else {
				Route route = routes.get(path);
				if (route == null) {
					status = 404;
					body = error("no such endpoint: " + path).toString().getBytes("UTF-8");
				} else {
					String text = new String(read(exchange.getRequestBody()), "UTF-8").trim();
					JSONObject request = text.length() == 0 ? new JSONObject() : new JSONObject(text);
					Object answer;
					synchronized (this) {
						answer = route.answer(request);
					}
					body = answer.toString().getBytes("UTF-8");
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static InputStream resource(String file) {
		return Backend.class.getResourceAsStream(file);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
