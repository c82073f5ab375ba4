package gui;

import com.apple.eawt.Application;

import data.DataManager;
import data.Mode;
import data.Ticket;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import util.MacFullScreenUtil;
import util.VersionCheck;

/**
 * This is the main window
 */
public class MainWindow extends JFrame {

	// Constants for mode identification
	public static final int LOADMODE = 0;
	public static final int SCANMODE = 1;

	// Informations about what mode the window is currently displaying
	private int mode = LOADMODE;
	private boolean fullscreen = false;

	// Window variables
	int windowWidth;
	int windowHeight;
	int posX;
	int posY;

	// Main Panels
	private JPanel splashPanel;
	private JPanel pleaseWaitPanel;
	private JPanel scanContainerPanel;
	private JPanel dlOverviewPanel;
	public ScanPanel scanPanel;
	private JPanel cardsPanel;
	private TicketTablePanel ticketsOverviewPanel;
	private JLabel headingLabel;
	private JTextArea welcomeText;

	// Download Overview Panel
	private JScrollPane dlScrollPane;
	private JTable dlTable;

	// Header
	private HeaderPanel header;

	// Main window reference
	private MainWindow mainwindow;

	// Flag to indicate if native Apple fullscreen is available
	private boolean nativeFullscreen = false;

	// Menu bar
	private CortexMenuBar cortexMenuBar;

	/**
	 * Constructor which builds the intitial GUI components of the software
	 * too.
	 */
	public MainWindow() {
		super("Cortex Tickets Software");

		// Anonymous listeners and runnables below have their own "this", so they reach the frame
		// through this field.
		mainwindow = this;

		// Initialize the data manager
		DataManager.setMode(Mode.STANDALONE);

		// Confirm if the application window should be closed
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Starts at YES_OPTION, so with no event loaded the window closes without asking.
				int confirmed = JOptionPane.YES_OPTION;
				
				if (DataManager.getEvent() != null) {
					confirmed = JOptionPane.showConfirmDialog(null, "Möchten Sie die Einlasskontrolle wirklich beenden?", "Beenden", JOptionPane.YES_NO_OPTION);
				} 

				// Closing the dialog without choosing returns CLOSED_OPTION, which keeps the
				// window open just like "No".
				if (confirmed == JOptionPane.YES_OPTION || DataManager.getEvent() == null) {
					mainwindow.dispose();
					// dispose alone would leave the non-daemon version-check thread started in the
					// constructor running, so the JVM is ended explicitly.
					System.exit(0);
				}
			}
		});

		// Set the look and feel to OS default
		// to make the application appear more native
		try {
			// Runs before the menu bar and panels are created so that they pick up the system look
			// and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			// Do nothing but keep the standard java l&f
		}

		// Enable native fullscreen capabilities on MAC OS X
		try {
			// invokeAndWait throws an Error, which is not caught here, when called on the event
			// dispatch thread, so this constructor must be run from another thread. It blocks
			// until the runnable has set nativeFullscreen, which showFullscreen reads further
			// down.
			SwingUtilities.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					try {
						MacFullScreenUtil.setWindowCanFullScreen(mainwindow);
						nativeFullscreen = true;
					} catch (Exception ex) {
						// Any failure to enable native fullscreen falls back to the manual
						// undecorated-window fullscreen in showFullscreen.
						nativeFullscreen = false;
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Set the minimum size of the application window
		setMinimumSize(new Dimension(800, 600));

		// Add the menu bar
		cortexMenuBar = new CortexMenuBar(this);
		// The menu bar must exist before showFullscreen is called below, which updates it.
		setJMenuBar(cortexMenuBar);

		// Create an icon
		try {
			Image img = ImageIO.read(getClass().getResource("/gfx/icon.png"));
			setIconImage(img);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Fill the application window
		getContentPane().setBackground(Color.white);
		setLayout(new GridBagLayout());
		header = new HeaderPanel();	// Create header

		GridBagConstraints gbc = new GridBagConstraints();

		// Header panel constraints
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(header, gbc);

		// Header label for panel heading
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridy = 1;
		headingLabel = new JLabel("");
		Font font = new Font("Arial", Font.BOLD, 28);
		headingLabel.setFont(font);		
		add(headingLabel, gbc);

		// Cards panel constraints
		gbc.gridy = 2;
		// Only the cards row gets weight, so it absorbs all extra space while the header and
		// heading keep their preferred height.
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 40, 40, 40);

		// Adds the panel which contains all other panels as a card layout
		cardsPanel = new JPanel(new CardLayout());
		add(cardsPanel, gbc);
		
		// Display splash screen meta panel
		showSplashScreen();

		// Set the base dimensions of the window and make it visible
		setSize(997, 660);
		// A top-level frame has no parent, so this centres the window on the screen.
		setLocationRelativeTo(getParent());
		showFullscreen();
		setVisible(true);
		
		// Start update check thread
		Thread vc = new Thread(new VersionCheck());
		vc.start();
	}

	/**
	 * Starts the software. The main window is built on this thread, as its
	 * constructor must not run on the event dispatch thread.
	 */
	public static void main(String[] args) {
		new MainWindow();
	}

	/**
	 * Method for initializing the scan screen dynamically
	 */
	public void initializeScanScreen() {
		// Does nothing while no event is loaded. The card name "scanPanel" is the one
		// showScanScreen switches back to.
		if (DataManager.getEvent() != null) {
			// The barcode scanning functionality
			// will be activated manually
			cortexMenuBar.setScreenScanMode(true);

			// Creates a container panel that contains the input fields
			// to simulate a card scanner, in place of the one of an earlier event
			if (scanContainerPanel != null) {
				cardsPanel.remove(scanContainerPanel);
			}
			scanContainerPanel = new JPanel();
			scanContainerPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
			scanContainerPanel.setBackground(Color.white);
			scanContainerPanel.setLayout(new BorderLayout());

			// Creates the actual scan panel
			scanPanel = new ScanPanel();
			scanPanel.barcodeField.addKeyListener(new BarcodeKeyListener(this));	// Needed to handle "card scans"
			scanContainerPanel.add(scanPanel);

			// To display the main panel
			cardsPanel.add(scanContainerPanel, "scanPanel");
			CardLayout cl = (CardLayout) cardsPanel.getLayout();
			cl.show(cardsPanel, "scanPanel");

			// Update the header panel
			header.updateHeader();

			// Update the panels heading
			headingLabel.setText("Einlasskontrolle");

			// Set focus to the input field
			scanPanel.barcodeField.requestFocusInWindow();
		} 
	}

	/**
	 * Method to show the scanning screen
	 */
	public void showScanScreen() {
		// The barcode scanner (keyboard input) functionality
		// will be activated manually (here)
		cortexMenuBar.setScreenScanMode(true);
		headingLabel.setText("Einlasskontrolle");
		
		// Display the scanning panel
		CardLayout cl = (CardLayout) cardsPanel.getLayout();
		cl.show(cardsPanel, "scanPanel");
		
		// Set focus to the input field
		scanPanel.barcodeField.requestFocusInWindow();
	}
	
	/**
	 * Method for showing the ticket table
	 */
	public void showTicketTable() {
		if (DataManager.getEvent() != null) {
			// Initialize the table panel if not existent already
			if (ticketsOverviewPanel == null) {
				ticketsOverviewPanel = new TicketTablePanel();
				cardsPanel.add(ticketsOverviewPanel, "tablePanel");
			} else {
				ticketsOverviewPanel.updateTicketTable();			
			}
			
			// Disable scanning functionalities
			cortexMenuBar.setScreenScanMode(false);
			
			headingLabel.setText("Ticketübersicht");
			
			// To display the proper panel
			CardLayout cl = (CardLayout) cardsPanel.getLayout();
			cl.show(cardsPanel, "tablePanel");
		}
	}
	
	/**
	 * Method for returning the TicketTablePanel instance
	 * 
	 * @return ticketsOverviewPanel the TicketTablePanel instance
	 */
	public TicketTablePanel getTicketTablePanel() {
		return ticketsOverviewPanel;
	}
	
	/**
	 * Method for resetting to ticket table panel
	 */
	public void resetTicketTablePanel() {
		if (ticketsOverviewPanel != null) {
			cardsPanel.remove(ticketsOverviewPanel);
			ticketsOverviewPanel = null;
		}
	}

	/**
	 * Method for showing a overview / table of available
	 * ticket files for download.
	 * 
	 * @param model The table model to render
	 */
	public void showDownloadOverview(DefaultTableModel model) {
		cortexMenuBar.setDownloadMode();

		// Remove the panel of an earlier call, so panels don't pile up under the same card name.
		if (dlOverviewPanel != null) {
			cardsPanel.remove(dlOverviewPanel);
		}
		dlOverviewPanel = new JPanel();
		dlOverviewPanel.setBackground(Color.white); 
		dlOverviewPanel.setLayout(new BorderLayout());

		headingLabel.setText("Verfügbare Veranstaltungen");
		
		// Only view column 2 is editable, which is what lets the button editor receive clicks.
		dlTable = new JTable(model) {
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column == 2) {
					return true;
				} else {
					return false;
				}
			}
		};
		// getColumn throws IllegalArgumentException if the model has no column identified as
		// "Download".
		dlTable.getColumn("Download").setCellRenderer(new ButtonCellRenderer());
		dlTable.getColumn("Download").setCellEditor(new ButtonCellEditor(this));
		dlTable.setBackground(Color.white);
		dlTable.setRowHeight(36);
		dlTable.setGridColor(Color.gray);
		dlScrollPane = new JScrollPane(dlTable);

		dlOverviewPanel.add(dlScrollPane, BorderLayout.CENTER);

		// A new panel is built on every call and replaces the earlier one.
		cardsPanel.add(dlOverviewPanel, "dlOverviewPanel");

		CardLayout cl = (CardLayout) cardsPanel.getLayout();
		cl.show(cardsPanel, "dlOverviewPanel");
	}

	/**
	 * Method to display a message to the user that
	 * something is happening in the background
	 * and he should wait.
	 */
	public void showPleaseWaitScreen() {
		// Built once and reused on later calls.
		if (pleaseWaitPanel == null) {
			pleaseWaitPanel = new JPanel();
			pleaseWaitPanel.setBackground(Color.WHITE);
			pleaseWaitPanel.setLayout(new GridBagLayout());

			GridBagConstraints gbc = new GridBagConstraints();
			// The large bottom inset lifts the label above the vertical centre.
			gbc.insets = new Insets(0, 0, 200, 0);

			JLabel pleaseWaitLabel = new JLabel("Bitte warten. Es wird versucht die Verbindung wiederherzustellen ...");
			pleaseWaitLabel.setFont(new Font("Arial", Font.BOLD, 16));
			pleaseWaitPanel.add(pleaseWaitLabel, gbc);

			cardsPanel.add(pleaseWaitPanel, "pleaseWaitPanel");
		}

		CardLayout cl = (CardLayout) cardsPanel.getLayout();
		cl.show(cardsPanel, "pleaseWaitPanel");
	}

	/**
	 * Method to display a simple welcome screen
	 * instructing the user what to do first.
	 */
	public void showSplashScreen() {
		if (splashPanel == null) {
			splashPanel = new JPanel();
			splashPanel.setBackground(Color.WHITE);
			splashPanel.setLayout(new GridBagLayout());
			
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(0, 10, 10, 10);

			JLabel welcomeLabel = new JLabel("Willkommen zur Einlasskontroll-Software von Cortex Tickets");
			welcomeLabel.setFont(new Font("Arial", Font.BOLD, 16));
			gbc.anchor = GridBagConstraints.NORTH;
			welcomeLabel.setMinimumSize(new Dimension(500, 29));
			splashPanel.add(welcomeLabel, gbc);

			gbc.gridy = 1;
			welcomeText = new JTextArea("Bitte laden Sie zunächst eine Veranstaltung, um die Einlassekontrolle vornehmen zu können. Sie haben dazu zum einem die Möglichkeit, eine vom Kundenlogin auf Cortex-Tickets.de heruntergeladene Datei zu öffnen oder die Informationen über eine Veranstaltung direkt aus dem Internet zu laden. Beide Optionen befinden sich im Menüpunkt „Datei“.");
			// The fixed width gives the wrapping text area a width to wrap the long text within.
			welcomeText.setPreferredSize(new Dimension(900, 100));
			welcomeText.setMinimumSize(new Dimension(900, 50));
			welcomeText.setFont(new Font("Arial", Font.PLAIN, 14));
			welcomeText.setOpaque(false);
			welcomeText.setWrapStyleWord(true);
			welcomeText.setLineWrap(true);
			welcomeText.setEditable(false);
			splashPanel.add(welcomeText, gbc);

			gbc.gridy = 2;
			BufferedImage ticketOfficeImage = null;
			try {
				ticketOfficeImage = ImageIO.read(getClass().getResource("/gfx/ticketoffice.jpg"));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			Icon ticketOfficeIcon = new ImageIcon(ticketOfficeImage);
			JLabel ticketOfficeLabel = new JLabel(ticketOfficeIcon);
			splashPanel.add(ticketOfficeLabel, gbc);

			gbc.gridy = 3;
			gbc.insets = new Insets(0, 10, 10, 0);
			JLabel funLabel = new JLabel("Viel Spaß wünscht Ihnen Ihr Cortex Tickets Team");
			funLabel.setFont(new Font("Arial", Font.BOLD, 16));
			splashPanel.add(funLabel, gbc);
			
			gbc.anchor = GridBagConstraints.SOUTH;
			gbc.gridy = 4;
			// This empty filler row takes all vertical slack, pushing the content to the top.
			gbc.weighty = 1.0;
			splashPanel.add(new JLabel(), gbc);

			cardsPanel.add(splashPanel, "splashPanel");
		}

		CardLayout cl = (CardLayout) cardsPanel.getLayout();
		cl.show(cardsPanel, "splashPanel");
	}

	/**
	 * Method for toggling fullscreen on and off
	 */
	public void showFullscreen() {

		// Check if the OS supports the native Apple fullscreen mode
		if (!nativeFullscreen) {
			if (!fullscreen) {
				// Adjust flag
				setFullscreen(true);
				cortexMenuBar.setFullscreenMode(true);

				// Preserve current dimensions
				windowWidth = getWidth();
				windowHeight = getHeight();

				// Preserve current coordinates
				posX = getX();
				posY = getY();

				// Change to fullscreen mode
				dispose();
				setExtendedState(MAXIMIZED_BOTH);
				setUndecorated(true);
				setVisible(true);
			}
		} else {
			// The fullscreen flag is not changed here, so escapeFullscreen has no effect in native
			// mode.
			Application.getApplication().requestToggleFullScreen(this);
		}
	}

	/**
	 * Method to return to windowed mode from fullscreen mode
	 */
	public void escapeFullscreen() {
		// Only undoes the manual fullscreen entered in showFullscreen.
		if (fullscreen) {
			// Adjust flag
			setFullscreen(false);
			cortexMenuBar.setFullscreenMode(false);

			// Change back to windowed mode
			dispose();
			setExtendedState(JFrame.NORMAL);
			// Restores the bounds saved in showFullscreen. For example, the initial 997 x 660
			// window returns to its centred spot.
			setLocation(posX, posY);
			setSize(new Dimension(windowWidth, windowHeight));
			setUndecorated(false);
			setVisible(true);
		}
	}

	/* Getter and Setter */
	public ScanPanel getScanPanel() {
		return scanPanel;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public boolean isFullscreen() {
		return fullscreen;
	}
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	/**
	 * Method to confirm if a ticket should be validated
	 * 
	 * @param
	 *            ticket The ticket to validate
	 * @return the ticket if confirmed, otherwise null
	 */
	public Ticket showTicketVerification(Ticket ticket) {
		String questionLabelText;

		// Beginning
		questionLabelText = "<html>" + "Möchten Sie folgende Karte entwerden? Überprüfen Sie<br>"
				+ "unbedingt die dazugehörige Prüfsumme.<br><br>";

		// Ticket details
		questionLabelText += "Nummer: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>" + ticket.getNumber() + "</b><br>";
		questionLabelText += "Prüfsumme: <b>" + ticket.getChecksum() + "</b><br>";
		questionLabelText += "Barcode: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + ticket.getBarcode();

		if (ticket.isUsed()) {
			questionLabelText += "<br><br><strong>Achtung, dieses Ticket wurde bereits entwertet!</strong>";
		}

		// Ending
		questionLabelText += "<br>" + "</html>";

		// Show confirmation dialog
		JLabel questionLabel = new JLabel(questionLabelText);
		questionLabel.setFont(new Font("Arial", Font.PLAIN, 15));
		int n = JOptionPane.showConfirmDialog(null, questionLabel, "Ticket entwerten", JOptionPane.YES_NO_OPTION);

		// Handle the users chosen option
		if (n == JOptionPane.YES_OPTION) {
			// Set the barcodefield to this ticket
			getScanPanel().setBarcodeField(ticket.getBarcode());
			return ticket;
		} else {
			return null;
		}
	}

	/**
	 * Method to update the ticket count in remaining
	 * and sold tickets
	 */
	public void updateTicketCount() {
		header.updateTicketCount();
	}

	/**
	 * Method to update and refresh the header
	 */
	public void updateHeader() {
		header.updateHeader();
	}

	/**
	 * Method to update and refresh the menu bar
	 */
	public void updateMenu() {
		cortexMenuBar.updateMenu();
	}
	
	/**
	 * Method to reset the menu bar
	 */
	public void resetMenu() {
		cortexMenuBar.resetMenu();
	}
}
