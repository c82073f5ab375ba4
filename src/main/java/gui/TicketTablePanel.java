package gui;

import data.DataManager;
import data.Ticket;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * This is the overview of all tickets of the loaded event
 */
public class TicketTablePanel extends JPanel {

	DefaultTableModel model = new DefaultTableModel(new Object[] { "Nummer", "Prüfsumme", "Barcode", "Kategorie", "Name", "Preis", "Entwertet" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public TicketTablePanel() {
		setLayout(new BorderLayout());
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		updateTicketTable();
	}

	/**
	 * Method to fill the table again from the loaded event
	 */
	public void updateTicketTable() {
		model.setRowCount(0);
		for (Ticket ticket : DataManager.getEvent().getTickets()) {
			model.addRow(new Object[] { ticket.getNumber(), ticket.getChecksum(), ticket.getBarcode(), ticket.getTicketClass().getTitle(),
					ticket.getName(), ticket.getFormattedPrice(), ticket.isUsed() ? "ja" : "nein" });
		}
	}
}
