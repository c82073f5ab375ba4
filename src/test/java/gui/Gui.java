package gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Helpers for the window tests
 */
class Gui {

	/**
	 * Types the input as a keyboard-wedge scanner does, into the window outside
	 * the barcode field, then presses Enter in the field
	 */
	static void scan(MainWindow window, String input) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : input.toCharArray()) {
				window.getContentPane().dispatchEvent(new KeyEvent(window.getContentPane(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
			JTextField field = window.getScanPanel().barcodeField;
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/**
	 * Answers the next dialog that shows with the option
	 * 
	 * @return the dialog's title
	 */
	static CompletableFuture<String> answer(int option) {
		return CompletableFuture.supplyAsync(() -> {
			JDialog dialog;
			while ((dialog = dialog()) == null) {
				LockSupport.parkNanos(10_000_000);
			}
			JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
			SwingUtilities.invokeLater(() -> pane.setValue(option));
			return dialog.getTitle();
		});
	}

	/**
	 * @return the dialog that is showing, or null
	 */
	static JDialog dialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	/**
	 * @return the first showing component of the type in the container, or null
	 */
	static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && component.isShowing()) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			LockSupport.parkNanos(50_000_000);
		}
		assertTrue(condition.getAsBoolean());
	}
}
