// Stand-in for the app vendor's server, on this machine: serves the update JSON and the APK from a folder,
// and keeps each error report that is posted to it (its URI, a line break, its body). pointAppAt() sets configurationmanager's two URLs to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.evvavex.configurationmanager;

public class VendorServer {
	public final File folder;
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public VendorServer(File folder) throws Exception {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url(String path) {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/" + path;
	}

	public void pointAppAt() {
		configurationmanager._updatecheckerserverurl = url("update.json");
		configurationmanager._errorloggerapiurl = url("client_errors.php");
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		byte[] body;
		int status = 200;
		if (ex.getRequestMethod().equals("POST")) {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			InputStream s = ex.getRequestBody();
			s.transferTo(in);
			reports.add(ex.getRequestURI() + "\n" + in.toString("UTF-8"));
			body = "ok".getBytes("UTF-8");
		} else {
			File f = new File(folder, ex.getRequestURI().getPath().substring(1));
			if (f.isFile()) {
				body = Files.readAllBytes(f.toPath());
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
		}
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
