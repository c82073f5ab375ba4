package gui;

import data.DataManager;
import data.Event;
import data.Ticket;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the header which shows the loaded event and its ticket counts
 */
public class HeaderPanel extends JPanel {

	JLabel eventLabel;	// The event's title and date
	JLabel countLabel;	// The event's ticket counts

	/**
	 * Constructor which builds the header, empty until an event is loaded
	 */
	public HeaderPanel() {
		setLayout(new GridLayout(2, 1));
		setOpaque(false);

		eventLabel = new JLabel("", JLabel.CENTER);
		eventLabel.setFont(new Font("Arial", Font.BOLD, 18));
		add(eventLabel);

		countLabel = new JLabel("", JLabel.CENTER);
		countLabel.setFont(new Font("Arial", Font.PLAIN, 15));
		add(countLabel);
	}

	/**
	 * Method to show the loaded event and its ticket counts
	 */
	public void updateHeader() {
		Event event = DataManager.getEvent();
		eventLabel.setText(event.getTitle() + ", " + event.getDate());
		updateTicketCount();
	}

	/**
	 * Method to show the remaining (not yet used) and the sold tickets
	 */
	public void updateTicketCount() {
		List<Ticket> tickets = DataManager.getEvent().getTickets();
		long remaining = tickets.stream().filter(ticket -> !ticket.isUsed()).count();
		countLabel.setText("Noch nicht entwertet: " + remaining + " | Verkauft: " + tickets.size());
	}
}
