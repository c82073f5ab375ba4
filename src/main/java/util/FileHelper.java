package util;

import data.Event;
import data.Ticket;
import data.TicketClass;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * This reads and writes ticket files: UTF-8 text with fields separated by ';'.
 * The first line holds the event (title;date), each further line a ticket
 * (number;checksum;barcode;category;name;price;used).
 */
public class FileHelper {

	/**
	 * Method to read an event and its tickets from a ticket file
	 * 
	 * @param
	 * 			file The ticket file
	 * @return the event
	 * @throws Exception if the file cannot be read or parsed
	 */
	public Event readFile(File file) throws Exception {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split(";", -1);
		Event event = new Event(head[0], head[1], file);

		for (String line : lines.subList(1, lines.size())) {
			String[] fields = line.split(";", -1);
			if (fields.length != 7) {
				throw new IOException("Ungültige Zeile: " + line);
			}
			event.getTickets().add(new Ticket(Integer.parseInt(fields[0]), fields[1], fields[2], new TicketClass(fields[3]),
					fields[4], new BigDecimal(fields[5]), Boolean.parseBoolean(fields[6])));
		}
		return event;
	}

	/**
	 * Method to write an event back to the file it was read from
	 * 
	 * @param
	 * 			event The event to save
	 * @throws Exception if the file cannot be written
	 */
	public void saveFile(Event event) throws Exception {
		List<String> lines = new ArrayList<>();
		lines.add(event.getTitle() + ";" + event.getDate());
		for (Ticket ticket : event.getTickets()) {
			lines.add(String.join(";", ticket.getNumber() + "", ticket.getChecksum(), ticket.getBarcode(), ticket.getTicketClass().getTitle(),
					ticket.getName(), ticket.getPrice().toPlainString(), ticket.isUsed() + ""));
		}
		Files.write(event.getFile().toPath(), lines, StandardCharsets.UTF_8);
	}
}
