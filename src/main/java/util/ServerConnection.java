package util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * This is the connection to the ticket shop's server, whose address is
 * set by the system property "server.url"
 */
public class ServerConnection {

	/**
	 * Method to fetch a text from the server
	 * 
	 * @param
	 * 			path The path below the server's address, e.g. "events"
	 * @return the server's answer
	 * @throws IOException if the server is not reachable or answers an error
	 */
	public static String get(String path) throws IOException {
		try (InputStream in = new URL(System.getProperty("server.url", "http://localhost:8080/") + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
