package gui;

import data.DataManager;
import data.Event;
import data.Ticket;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This checks the input of the barcode field when Enter is pressed
 */
public class BarcodeKeyListener extends KeyAdapter {

	private MainWindow mainwindow;

	public BarcodeKeyListener(MainWindow mainwindow) {
		this.mainwindow = mainwindow;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			ScanPanel scanPanel = mainwindow.getScanPanel();
			String input = scanPanel.barcodeField.getText();
			Event event = DataManager.getEvent();

			Ticket ticket = event.findTicket(t -> t.getBarcode().equals(input));
			if (ticket != null) {
				scanPanel.scanned(ticket);
			} else {
				// A typed ticket number is validated only after the user confirmed it
				ticket = event.findTicket(t -> (t.getNumber() + "").equals(input));
				if (ticket == null) {
					scanPanel.scanned(null);
				} else if (mainwindow.showTicketVerification(ticket) != null) {
					scanPanel.scanned(ticket);
				}
			}
			mainwindow.updateTicketCount();
		}
	}
}
