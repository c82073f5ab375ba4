package data;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * This is a ticket of an event
 */
public class Ticket {

	private int number;
	private String checksum;
	private String barcode;
	private TicketClass ticketClass;
	private String name;
	private BigDecimal price;
	private boolean used;

	public Ticket(int number, String checksum, String barcode, TicketClass ticketClass, String name, BigDecimal price, boolean used) {
		this.number = number;
		this.checksum = checksum;
		this.barcode = barcode;
		this.ticketClass = ticketClass;
		this.name = name;
		this.price = price;
		this.used = used;
	}

	/**
	 * Method to return the price as shown on the screen
	 * 
	 * @return the price, e.g. "12,50 €"
	 */
	public String getFormattedPrice() {
		return String.format(Locale.GERMANY, "%.2f €", price);
	}

	/* Getter and Setter */
	public int getNumber() {
		return number;
	}
	public String getChecksum() {
		return checksum;
	}
	public String getBarcode() {
		return barcode;
	}
	public TicketClass getTicketClass() {
		return ticketClass;
	}
	public String getName() {
		return name;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
}
