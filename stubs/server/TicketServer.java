/*
 * Stand-in for the ticket shop's server, to try and test the software on this machine.
 * Start from the project's folder: java stubs/server/TicketServer.java <port> [folder]
 * It answers from the files in its folder (default stubs/server):
 *   GET /events       one line an event, id;title;date, from the ticket files <id>.csv
 *   GET /events/<id>  that ticket file
 *   GET /version      the newest version of the software, from version.txt
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class TicketServer {

	public static void main(String[] args) throws IOException {
		Path folder = Path.of(args.length > 1 ? args[1] : "stubs/server");
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body;
			try {
				if (path.equals("/events")) {
					StringBuilder list = new StringBuilder();
					try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.csv")) {
						for (Path file : files) {
							String name = file.getFileName().toString();
							list.append(name, 0, name.length() - 4).append(';').append(Files.readAllLines(file).get(0)).append('\n');
						}
					}
					body = list.toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/events/")) {
					body = Files.readAllBytes(folder.resolve(path.substring(8) + ".csv"));
				} else if (path.equals("/version")) {
					body = Files.readAllBytes(folder.resolve("version.txt"));
				} else {
					throw new IOException("Not found: " + path);
				}
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			} catch (IOException ex) {
				body = new byte[0];
				exchange.sendResponseHeaders(404, -1);
			}
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}
}
