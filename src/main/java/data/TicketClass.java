package data;

/**
 * This is the category of a ticket
 */
public class TicketClass {

	private String title;

	public TicketClass(String title) {
		this.title = title;
	}

	/* Getter */
	public String getTitle() {
		return title;
	}
}
