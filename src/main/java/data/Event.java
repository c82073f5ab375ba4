package data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * This is an event with its tickets, as read from a ticket file
 */
public class Event {

	private String title;
	private String date;
	private File file;	// The ticket file the event was read from and is saved to
	private List<Ticket> tickets = new ArrayList<>();

	public Event(String title, String date, File file) {
		this.title = title;
		this.date = date;
		this.file = file;
	}

	/**
	 * Method to find a ticket of this event
	 * 
	 * @param
	 * 			matches The condition the ticket must meet
	 * @return the first matching ticket, or null if none matches
	 */
	public Ticket findTicket(Predicate<Ticket> matches) {
		return tickets.stream().filter(matches).findFirst().orElse(null);
	}

	/* Getter */
	public String getTitle() {
		return title;
	}
	public String getDate() {
		return date;
	}
	public File getFile() {
		return file;
	}
	public List<Ticket> getTickets() {
		return tickets;
	}
}
