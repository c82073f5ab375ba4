/*
 * Checks the window right after construction: the welcome text and the menus with no event loaded,
 * and the fullscreen check item switching the window between undecorated fullscreen and a
 * decorated window.
 */
package gui;

import static gui.Gui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import data.DataManager;

import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainWindowTest {

	@Test
	public void startShowsWelcomeScreenAndMenus() {
		// Clears any event an earlier test left in the static DataManager, since updateMenu
		// enables the view items from it.
		DataManager.setEvent(null);
		MainWindow window = new MainWindow();
		CortexMenuBar menuBar = (CortexMenuBar) window.getJMenuBar();

		assertTrue(find(window, JTextArea.class).getText().contains("Menüpunkt „Datei“"));
		assertEquals("Ansicht", menuBar.getMenu(1).getText());
		// No event loaded: neither the overview nor the scan screen
		assertFalse(menuBar.ticketTableItem.isEnabled());
		assertFalse(menuBar.scanItem.isEnabled());
	}

	@Test
	public void fullscreenTogglesWithTheWindow() throws Exception {
		MainWindow window = new MainWindow();
		CortexMenuBar menuBar = (CortexMenuBar) window.getJMenuBar();
		assertTrue(window.isUndecorated());
		assertTrue(menuBar.fullscreenItem.isSelected());

		SwingUtilities.invokeAndWait(menuBar.fullscreenItem::doClick);
		assertFalse(window.isUndecorated());
		assertFalse(menuBar.fullscreenItem.isSelected());
		// Leaving fullscreen is expected to give the window this fixed size.
		assertEquals(new Dimension(997, 660), window.getSize());

		SwingUtilities.invokeAndWait(menuBar.fullscreenItem::doClick);
		assertTrue(window.isUndecorated());
	}
}
