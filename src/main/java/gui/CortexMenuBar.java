package gui;

import data.DataManager;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import util.FileHelper;
import util.ServerConnection;

/**
 * This is the menu bar of the main window
 */
public class CortexMenuBar extends JMenuBar {

	private MainWindow mainwindow;

	// Menu items
	JMenuItem downloadItem;
	JMenuItem ticketTableItem;
	JMenuItem scanItem;
	JCheckBoxMenuItem fullscreenItem;

	/**
	 * Constructor which builds the menus
	 * 
	 * @param
	 * 			mainwindow The main window the menu bar belongs to
	 */
	public CortexMenuBar(MainWindow mainwindow) {
		this.mainwindow = mainwindow;

		// File menu
		JMenu fileMenu = new JMenu("Datei");
		JMenuItem openItem = new JMenuItem("Datei öffnen ...");
		openItem.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(mainwindow) == JFileChooser.APPROVE_OPTION) {
				openFile(chooser.getSelectedFile());
			}
		});
		fileMenu.add(openItem);
		downloadItem = new JMenuItem("Veranstaltung aus dem Internet laden ...");
		downloadItem.addActionListener(e -> loadEventList());
		fileMenu.add(downloadItem);
		add(fileMenu);

		// View menu
		JMenu viewMenu = new JMenu("Ansicht");
		ticketTableItem = new JMenuItem("Ticketübersicht");
		ticketTableItem.addActionListener(e -> mainwindow.showTicketTable());
		viewMenu.add(ticketTableItem);
		scanItem = new JMenuItem("Einlasskontrolle");
		scanItem.addActionListener(e -> mainwindow.showScanScreen());
		viewMenu.add(scanItem);
		fullscreenItem = new JCheckBoxMenuItem("Vollbild");
		fullscreenItem.addActionListener(e -> {
			if (mainwindow.isFullscreen()) {
				mainwindow.escapeFullscreen();
			} else {
				mainwindow.showFullscreen();
			}
		});
		viewMenu.add(fullscreenItem);
		add(viewMenu);
		updateMenu();

		// While the scan screen is shown, keys typed in the window outside the barcode field go to it,
		// so that a barcode scanner's input lands there even when the field has lost the focus
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			ScanPanel scanPanel = mainwindow.getScanPanel();
			if (mainwindow.getMode() == MainWindow.SCANMODE && e.getID() == KeyEvent.KEY_TYPED && !Character.isISOControl(e.getKeyChar())
					&& e.getComponent() != scanPanel.barcodeField && SwingUtilities.getRoot(e.getComponent()) == mainwindow) {
				scanPanel.addChar(e.getKeyChar());
				scanPanel.barcodeField.requestFocusInWindow();
				return true;
			}
			return false;
		});
	}

	/**
	 * Method to load an event from a ticket file and show its scan screen
	 * 
	 * @param
	 * 			file The ticket file
	 */
	public void openFile(File file) {
		try {
			DataManager.setEvent(new FileHelper().readFile(file));
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(mainwindow, "Die Datei konnte nicht gelesen werden.", "Fehler beim Öffnen", JOptionPane.ERROR_MESSAGE);
			return;
		}
		mainwindow.resetTicketTablePanel();
		mainwindow.initializeScanScreen();
	}

	/**
	 * Method to fetch the list of available events from the server
	 * off the event dispatch thread and show it
	 */
	private void loadEventList() {
		mainwindow.showPleaseWaitScreen();
		new Thread(() -> {
			try {
				DefaultTableModel model = new DefaultTableModel(new Object[] { "Veranstaltung", "Datum", "Download" }, 0);
				ServerConnection.get("events").lines().forEach(line -> {
					String[] fields = line.split(";");
					model.addRow(new Object[] { fields[1], fields[2], fields[0] });
				});
				SwingUtilities.invokeLater(() -> mainwindow.showDownloadOverview(model));
			} catch (Exception ex) {
				SwingUtilities.invokeLater(this::showServerError);
			}
		}).start();
	}

	/**
	 * Method to tell the user that the server failed and return to the welcome screen
	 */
	public void showServerError() {
		JOptionPane.showMessageDialog(mainwindow, "Die Veranstaltungen konnten nicht vom Server geladen werden.", "Verbindungsfehler", JOptionPane.ERROR_MESSAGE);
		mainwindow.showSplashScreen();
		mainwindow.resetMenu();
	}

	/**
	 * Method to set the mode for the screen shown
	 * 
	 * @param
	 * 			scanMode true if the scan screen is shown
	 */
	public void setScreenScanMode(boolean scanMode) {
		mainwindow.setMode(scanMode ? MainWindow.SCANMODE : MainWindow.LOADMODE);
		updateMenu();
	}

	/**
	 * Method to set the mode for the download overview
	 */
	public void setDownloadMode() {
		setScreenScanMode(false);
	}

	/**
	 * Method to show the fullscreen state
	 * 
	 * @param
	 * 			fullscreen true if the window is in fullscreen
	 */
	public void setFullscreenMode(boolean fullscreen) {
		fullscreenItem.setSelected(fullscreen);
	}

	/**
	 * Method to enable the view items that fit the loaded event and the screen shown
	 */
	public void updateMenu() {
		boolean loaded = DataManager.getEvent() != null;
		boolean scanMode = mainwindow.getMode() == MainWindow.SCANMODE;
		ticketTableItem.setEnabled(loaded && scanMode);
		scanItem.setEnabled(loaded && !scanMode);
	}

	/**
	 * Method to reset the menu after the welcome screen was shown again
	 */
	public void resetMenu() {
		setScreenScanMode(false);
	}
}
