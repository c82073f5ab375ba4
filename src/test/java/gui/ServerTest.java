/*
 * Tests the download, error and update-check paths against a real HTTP server: TicketServer.java
 * runs as a separate Java process on a free port, serving copies of two ticket files and a version
 * file from a temp folder. The server.url property points ServerConnection at it; it is set before
 * the class and again before each test, because one test points it at a closed port.
 */
package gui;

import static gui.Gui.answer;
import static gui.Gui.find;
import static gui.Gui.scan;
import static gui.Gui.waitFor;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import data.DataManager;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import util.ServerConnection;
import util.VersionCheck;

/**
 * Runs the server's stand-in from stubs/server on a free port
 */
public class ServerTest {

	private static Process server;
	private static Path folder;
	private static String url;

	/**
	 * Binding port 0 lets the system pick an unused port, released on close so the number can go
	 * to the server or serve as a port nothing listens on.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		folder = Files.createTempDirectory("server");
		Files.copy(Path.of("stubs/server/konzert.csv"), folder.resolve("konzert.csv"));
		Files.copy(Path.of("stubs/server/theater.csv"), folder.resolve("theater.csv"));
		// The same version as the software, so VersionCheck shows no dialog while the other tests
		// run.
		Files.writeString(folder.resolve("version.txt"), VersionCheck.VERSION);
		int port = freePort();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/TicketServer.java", port + "", folder.toString())
				.inheritIO().start();
		url = "http://localhost:" + port + "/";
		System.setProperty("server.url", url);
		// Polls until the server answers /version, since the process needs time to start; waitFor
		// fails the setup after about 15 seconds (300 × 50 ms).
		waitFor(() -> {
			try {
				return ServerConnection.get("version") != null;
			} catch (IOException ex) {
				return false;
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
		System.clearProperty("server.url");
	}

	@Before
	public void pointAtServer() {
		System.setProperty("server.url", url);
	}

	@Test
	public void downloadLoadsEventAndSavesToLocalCopy() throws Exception {
		Path home = Files.createTempDirectory("home");
		// The downloaded event is written to user.home as <id>.csv, so a temp home keeps the local
		// copy separate and checkable.
		System.setProperty("user.home", home.toString());
		MainWindow window = new MainWindow();
		SwingUtilities.invokeAndWait(((CortexMenuBar) window.getJMenuBar()).downloadItem::doClick);
		waitFor(() -> find(window, JTable.class) != null);
		JTable table = find(window, JTable.class);
		assertEquals(2, table.getRowCount());

		// The server lists files in directory order, which isn't fixed, so the row is found by its
		// id in the Download column.
		int row = table.getValueAt(0, 2).equals("theater") ? 0 : 1;
		assertEquals("Theaterabend", table.getValueAt(row, 0));
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(row, 2);
			((JButton) table.getEditorComponent()).doClick();
		});
		assertEquals("Theaterabend", DataManager.getEvent().getTitle());
		assertTrue(window.getScanPanel().isShowing());

		scan(window, "400200100002");
		// The validation must land in the local copy that was downloaded.
		assertTrue(Files.readString(home.resolve("theater.csv")).contains("400200100002;Rang;Schüler;15.00;true"));
	}

	@Test
	public void unreachableServerShowsErrorAndWelcomeScreen() throws Exception {
		MainWindow window = new MainWindow();
		// A freshly freed port with nothing listening makes the download fail.
		System.setProperty("server.url", "http://localhost:" + freePort() + "/");
		CompletableFuture<String> error = answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(((CortexMenuBar) window.getJMenuBar()).downloadItem::doClick);
		assertEquals("Verbindungsfehler", error.get(10, SECONDS));
		waitFor(() -> find(window, JTextArea.class) != null);
	}

	@Test
	public void updateCheckTellsOnlyOfNewerVersion() throws Exception {
		// Newer than 1.2 as numbers, though not as text
		Files.writeString(folder.resolve("version.txt"), "1.10");
		CompletableFuture<String> message = answer(JOptionPane.OK_OPTION);
		new MainWindow();
		assertEquals("Update verfügbar", message.get(10, SECONDS));

		Files.writeString(folder.resolve("version.txt"), VersionCheck.VERSION);
		new VersionCheck().run();
		// An empty task on the event thread runs after any dialog VersionCheck queued with
		// invokeLater, so the null check can't pass too early.
		SwingUtilities.invokeAndWait(() -> { });
		assertNull(Gui.dialog());
	}
}
