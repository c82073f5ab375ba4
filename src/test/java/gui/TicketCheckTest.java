/*
 * Checks ticket validation on the scan screen against a small ticket file written before each test
 * and opened through the menu bar. Inputs go through Gui.scan, and dialogs are answered by
 * Gui.answer, which must be started before the scan that opens the dialog. Assertions read the
 * panel's colours and labels, the header counts and the saved file, which may change only on a
 * first successful validation.
 */
package gui;

import static gui.Gui.answer;
import static gui.Gui.find;
import static gui.Gui.scan;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import data.DataManager;
import data.Event;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

public class TicketCheckTest {

	private MainWindow window;
	private CortexMenuBar menuBar;
	private File file;

	@Before
	public void openFile() throws Exception {
		window = new MainWindow();
		menuBar = (CortexMenuBar) window.getJMenuBar();
		file = File.createTempFile("event", ".csv");
		// Three tickets: 1001 and 1002 unused, 1003 already used, so the header starts at 2
		// remaining of 3; 1002 has an empty category, which split with limit -1 keeps through the
		// round trip.
		Files.writeString(file.toPath(), "Sommerfest;2027-06-01\n1001;7K;111;Stehplatz;Erwachsene;12.50;false\n"
				+ "1002;3F;222;;Ermäßigt;8.00;false\n1003;9A;333;Sitzplatz;Erwachsene;24.90;true\n");
		// openFile changes Swing components, so it runs on the event dispatch thread.
		SwingUtilities.invokeAndWait(() -> menuBar.openFile(file));
	}

	private String counts() {
		return find(window, HeaderPanel.class).countLabel.getText();
	}

	@Test
	public void openFileShowsEventAndCountsButNotAMalformedFile() throws Exception {
		assertTrue(window.getScanPanel().isShowing());
		assertEquals("Sommerfest, 2027-06-01", find(window, HeaderPanel.class).eventLabel.getText());
		assertEquals("Noch nicht entwertet: 2 | Verkauft: 3", counts());

		Event event = DataManager.getEvent();
		File malformed = File.createTempFile("malformed", ".csv");
		// A ticket line with only three fields makes readFile throw, so openFile shows the error
		// and keeps the earlier event.
		Files.writeString(malformed.toPath(), "Sommerfest;2027-06-01\n1001;7K;111\n");
		CompletableFuture<String> error = answer(JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(() -> menuBar.openFile(malformed));
		assertEquals("Fehler beim Öffnen", error.get(10, SECONDS));
		assertSame(event, DataManager.getEvent());
	}

	@Test
	public void scanValidatesOnceAndSavesAtOnce() throws Exception {
		ScanPanel scanPanel = window.getScanPanel();
		scan(window, "111");
		assertEquals(ScanPanel.COLOR_SUCCESS, scanPanel.getBackground());
		assertEquals("Kategorie: Stehplatz", scanPanel.catDescriptionLabel.getText());
		assertEquals("12,50 €", scanPanel.catPriceLabel.getText());
		assertEquals("Erwachsene", scanPanel.catInfoLabel.getText());
		// The info label is HTML, with number and checksum split by a line break.
		assertTrue(scanPanel.infoLabel.getText().contains("1001<br>7K"));
		String saved = Files.readString(file.toPath());
		assertTrue(saved.contains("1001;7K;111;Stehplatz;Erwachsene;12.50;true\n1002;3F;222;;Ermäßigt;8.00;false"));
		assertEquals("Noch nicht entwertet: 1 | Verkauft: 3", counts());

		// A second scan of the same barcode must show the twice colour and leave the file and the
		// counts unchanged.
		scan(window, "111");
		assertEquals(ScanPanel.COLOR_TWICE, scanPanel.getBackground());
		scan(window, "999");
		assertEquals(ScanPanel.COLOR_FAILURE, scanPanel.getBackground());
		scan(window, "CortexTickets00");
		assertEquals(ScanPanel.TEST, scanPanel.resultLabel.getText());
		assertEquals(saved, Files.readString(file.toPath()));
		assertEquals("Noch nicht entwertet: 1 | Verkauft: 3", counts());
	}

	@Test
	public void ticketNumberIsValidatedOnlyWhenConfirmed() throws Exception {
		// 1002 matches no barcode but a ticket number, so BarcodeKeyListener asks for confirmation
		// before validating.
		CompletableFuture<String> question = answer(JOptionPane.YES_OPTION);
		scan(window, "1002");
		assertEquals("Ticket entwerten", question.get(10, SECONDS));
		assertEquals(ScanPanel.COLOR_SUCCESS, window.getScanPanel().getBackground());
		assertTrue(Files.readString(file.toPath()).contains("1002;3F;222;;Ermäßigt;8.00;true"));

		// Declining the question leaves ticket 1001 unused and the count at 1.
		answer(JOptionPane.NO_OPTION);
		scan(window, "1001");
		assertFalse(DataManager.getEvent().getTickets().get(0).isUsed());
		assertEquals("Noch nicht entwertet: 1 | Verkauft: 3", counts());
	}

	@Test
	public void overviewShowsStatesEachTimeAndLeadsBack() throws Exception {
		scan(window, "111");
		SwingUtilities.invokeAndWait(menuBar.ticketTableItem::doClick);
		DefaultTableModel model = window.getTicketTablePanel().model;
		assertEquals(3, model.getRowCount());
		assertEquals("ja", model.getValueAt(0, 6));
		assertEquals("nein", model.getValueAt(1, 6));
		// The overview leaves scan mode, so updateMenu disables its own item and enables the scan
		// item.
		assertFalse(menuBar.ticketTableItem.isEnabled());

		SwingUtilities.invokeAndWait(menuBar.scanItem::doClick);
		assertTrue(window.getScanPanel().isShowing());
		scan(window, "222");
		SwingUtilities.invokeAndWait(menuBar.ticketTableItem::doClick);
		// The same model shows the later scan, so the table is refilled each time the overview
		// opens.
		assertEquals("ja", model.getValueAt(1, 6));
	}
}
