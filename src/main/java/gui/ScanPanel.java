package gui;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import util.FileHelper;

/**
 * This is the card scanning panel
 */
public class ScanPanel extends JPanel {

	// Common components
	JTextField barcodeField;	// The dummy barcode input field
	JLabel resultLabel; 		// The label to show the scan result
	JLabel catDescriptionLabel; // Meta information label
	JLabel categoryLabel; 		
	JLabel infoLabel; 			// Information about the ticket
	JLabel catInfoLabel; 		// Information about the ticket's category
	JLabel catPriceLabel; 		// Information about the ticket's price
	
	private JPanel infoPanel;	// Ticket info panel which displays ticket's information
	
	// Constants for colored background indicators
	public static final Color COLOR_FAILURE = new Color(232,71,71);
	public static final Color COLOR_TWICE = Color.ORANGE;
	public static final Color COLOR_SUCCESS = new Color(91,235,106);
	public static final Color COLOR_READY = Color.WHITE;
	
	// Constants for possible information label texts
	public static final String FAILURE = "Karte ungültig";
	public static final String TWICE = "Karte wurde bereits entwertet";
	public static final String SUCCESS = "Karte erfolgreich entwertet";
	public static final String READY = "Bitte Barcode einscannen oder Ticketnummer eingeben";
	public static final String TEST = "Testcode wurde erfolgreich erkannt";
	
	/**
	 * Constructor which builds the intitial GUI components of the scanning panel
	 */
	public ScanPanel() {
		int leftrightinsets = 20;
		
		// Sets this panels layout
		setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// REMAINDER gives the info panel a whole row to itself.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10, 0, 10, 0);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		
		// Add information panel and constraints
		infoPanel = new JPanel(new GridBagLayout());
		// A null background makes the info panel show the ScanPanel's status colour, as AWT
		// components fall back to their parent's background.
		infoPanel.setBackground(null);
		GridBagConstraints infoConstraints = new GridBagConstraints();
		infoConstraints.insets = new Insets(0, 0, 20, 0);
		
		// Add info label
		infoLabel = new JLabel();
		infoLabel.setFont(new Font("Arial", Font.BOLD, 45));
		infoPanel.add(infoLabel, infoConstraints);
		// infoLabel sits alone in column 0, left of the barcode image. Every later row stays in
		// column 1.
		infoConstraints.gridx = 1;
		infoConstraints.insets = new Insets(0, leftrightinsets, 0, leftrightinsets);
		
		// Add barcode image
		ImageIcon barcodeImage = new ImageIcon(getClass().getResource("/gfx/barcode.png"));
		JLabel barcode = new JLabel(barcodeImage);
		barcode.setSize(barcodeImage.getIconWidth(),barcodeImage.getIconHeight());
		infoPanel.add(barcode, infoConstraints);
		infoConstraints.gridx = 1;
		infoConstraints.gridy = 1;
		
		// Add textbox
		barcodeField = new JTextField();
		barcodeField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				// Reset the screen when a new input starts
				if (barcodeField.getText().length() == 1) {
					resetScreen();
				}
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		infoConstraints.fill = GridBagConstraints.HORIZONTAL;
		barcodeField.setFont(new Font("Arial", Font.PLAIN, 22));
		infoPanel.add(barcodeField, infoConstraints);
		infoConstraints.gridy = 2;
		infoConstraints.fill = GridBagConstraints.NONE;
		infoConstraints.insets = new Insets(10, leftrightinsets, 2, leftrightinsets);
		
		// Add result label
		resultLabel = new JLabel(READY);
		resultLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(resultLabel, infoConstraints);
		infoConstraints.gridy = 3;
		infoConstraints.insets = new Insets(15, leftrightinsets, 2, leftrightinsets);
		
		// Add category price label
		catPriceLabel = new JLabel();
		catPriceLabel.setVisible(true);
		catPriceLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(catPriceLabel, infoConstraints);
		infoConstraints.gridy = 4;
		infoConstraints.insets = new Insets(2, leftrightinsets, 15, leftrightinsets);
		
		// Add category info label
		catInfoLabel = new JLabel();
		catInfoLabel.setVisible(true);
		catInfoLabel.setFont(new Font("Arial", Font.BOLD, 15));
		infoPanel.add(catInfoLabel, infoConstraints);
		infoConstraints.gridy = 5;
		infoConstraints.insets = new Insets(2, leftrightinsets, 10, leftrightinsets);
		
		// Add category description label
		catDescriptionLabel = new JLabel();
		catDescriptionLabel.setVisible(true);
		catDescriptionLabel.setFont(new Font("Arial", Font.BOLD, 28));
		infoPanel.add(catDescriptionLabel, infoConstraints);
		
		// Add ticket information to this scanning panel
		add(infoPanel, constraints);
		
		initScreen();
	}
	
	/**
	 * Method for setting all components in their initial state
	 */
	public void initScreen() {
		resetScreen();
		
		// Select the barcode text field
		barcodeField.setSelectionStart(0);
		barcodeField.setSelectionEnd(barcodeField.getText().length());
	}
	
	/**
	 * Method for resetting the infopanel as if no ticket was just scanned
	 */
	public void resetScreen() {
		// Reset infolabel
		clearInfo();
		
		// Reset background color
		setBackground(COLOR_READY);
		
		// Update the label for user information
		setResult(READY);
		
		// Clear the info label
		setInfoLabel();
	}
	
	/**
	 * Method to set the barcode field to a value
	 * 
	 * @param
	 * 			value The String value to use
	 */
	public void setBarcodeField(String value) {
		barcodeField.setText(value);
	}
	
	/**
	 * Method to set the ticket infos
	 * 
	 * @param
	 * 			ticket The ticket to use information from
	 */
	private void setInfo(Ticket ticket) {
		// Requires a non-null ticket class and title. An empty title hides the category row.
		if (!ticket.getTicketClass().getTitle().isEmpty()) {
			catDescriptionLabel.setVisible(true);
			catDescriptionLabel.setText("Kategorie: " + ticket.getTicketClass().getTitle());
		} else {
			catDescriptionLabel.setText("<html>&nbsp;</html>");
			catDescriptionLabel.setVisible(false);
		}
		catPriceLabel.setText(ticket.getFormattedPrice());
		catInfoLabel.setText(ticket.getName());
	}
	
	/**
	 * Method to clear the ticket information label
	 */
	private void clearInfo() {
		// A non-breaking space keeps each label at one line of height, so the layout does not jump
		// between scans.
		catDescriptionLabel.setText("<html>&nbsp;</html>");
		catInfoLabel.setText("<html>&nbsp;</html>");
		catPriceLabel.setText("<html>&nbsp;</html>");
	}
	
	/**
	 * Method to update the scanning result
	 * 
	 * @param
	 * 			result The new meta information text
	 */
	private void setResult(String result) {
		resultLabel.setText(result);
	}
	
	/**
	 * Method to clear the info label
	 */
	private void setInfoLabel() {
		infoLabel.setText("");
	}
	
	/**
	 * Method to update the info label which displays a tickets info
	 * 
	 * @param
	 * 			number The tickets number
	 * @param
	 * 			checksum The ticket's checksum
	 */
	private void setInfoLabel(String number, String checksum) {
		infoLabel.setText("<html><center>" + number + "<br>" + checksum + "</center></html>");
	}
	
	/**
	 * Method which gets called after a ticket scan
	 * @param
	 * 			ticket The scanned ticket, or null if none was found
	 */
	public void scanned(Ticket ticket) {
		if (ticket == null) {
			// The test code is only recognized when no ticket matched. It shows success but marks
			// nothing as used.
			if (barcodeField.getText().equals("CortexTickets00")) {
				// Set color green
				setBackground(COLOR_SUCCESS);
				setResult(TEST);
			} else {
				// Set color red
				setBackground(COLOR_FAILURE);
				setResult(FAILURE);
			}
			
			// Clear the info label
			clearInfo();
			
			// Disable previous label
			setInfoLabel();
			
			// Select the barcode text field
			barcodeField.setSelectionStart(0);
			barcodeField.setSelectionEnd(barcodeField.getText().length());
		} else {
			// An already used ticket is shown in orange, and nothing is saved.
			if (ticket.isUsed()) {
				// Orange if ticket twice scanned
				// Update color and message
				setBackground(COLOR_TWICE);
				setResult(TWICE);
				
				// Update info label
				setInfo(ticket);
				setInfoLabel(ticket.getNumber() + "", ticket.getChecksum());
			} else {
				// Green if ticket otherwise valid
				// Update status
				ticket.setUsed(true);
				
				// Save file in server or standalone mode
				if (DataManager.getMode() == Mode.SERVER || 
						DataManager.getMode() == Mode.STANDALONE) {
					try {
						FileHelper fh = new FileHelper();
						fh.saveFile(DataManager.getEvent());
					} catch(Exception e) {
						JOptionPane.showMessageDialog(null, "Das Speichern der Datei ist fehlgeschlagen, bitte überprüfen Sie Ihr Speichermedium.", "Speichern fehlgeschlagen", JOptionPane.ERROR_MESSAGE);
					}
				}
				
				// Update info label
				setInfo(ticket);
				setInfoLabel(ticket.getNumber() + "", ticket.getChecksum());
				
				// Update color and message
				setBackground(COLOR_SUCCESS);
				setResult(SUCCESS);
			}
			
			// Select the barcode text field
			barcodeField.setSelectionStart(0);
			barcodeField.setSelectionEnd(barcodeField.getText().length());
		}
	}
	
	/**
	 * Method for adding a char to the input
	 * 
	 * @param
	 * 			c The character to add
	 */
	public void addChar(char c) {
		// Replaces the previous input, which stays selected after a scan
		barcodeField.replaceSelection(c + "");
	}
}
