package data;

/**
 * This holds the software's mode and the currently loaded event
 */
public class DataManager {

	private static Mode mode;
	private static Event event;	// The loaded event, or null if none was loaded yet

	/* Getter and Setter */
	public static Mode getMode() {
		return mode;
	}
	public static void setMode(Mode mode) {
		DataManager.mode = mode;
	}
	public static Event getEvent() {
		return event;
	}
	public static void setEvent(Event event) {
		DataManager.event = event;
	}
}
