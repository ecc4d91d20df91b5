/*
 * Builds the abstract main frame. It stacks the playlist, the player panel, a status field and an
 * upload panel vertically. It then adds a tray icon with a popup menu and shows the window as the
 * constructor's last step. Tray menu entries are routed through menu_Click to the playlist or to
 * the listener methods a subclass implements. setTitle always prefixes the program name and
 * version. The tray field stays null if the icon cannot be created.
 */
package jc.jnetplayer.client;

import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import jc.jnetplayer.res.Resource;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import jc.jnetplayer.gui.PlayerPanel;
import jc.jnetplayer.gui.PlaylistPanel;
import jc.lib.gui.JcSavingFrame;
import jc.lib.gui.tray.JcTray;

public abstract class JNetPlayGui extends JcSavingFrame implements PlaylistPanel.IPlaylistPanelListener , PlayerPanel.IPlayerPanelListener {

	static {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			// keep the default look and feel
		}
	}

	/**
	 * An AWT MenuItem labelled "-" is drawn as a separator line.
	 */
	private static final String	SEPARATOR	= "-"; //$NON-NLS-1$
	private static final String	EXIT		= "Exit";						//$NON-NLS-1$
	private static final String	STOP		= "Stop";						//$NON-NLS-1$
	private static final String	PLAY		= "Play";						//$NON-NLS-1$
	private static final String	NEXT		= "Next";						//$NON-NLS-1$
	private static final String	PREVIOUS	= "Previous";					//$NON-NLS-1$

	private static final long	serialVersionUID	= -1324041363030078690L;

	private JTextField txtStatus;
	protected PlayerPanel mPlayerPanel;
	protected PlaylistPanel mPlayList;
	private PopupMenu		gTrayPopupMenu;
	protected JcTray		mTray;

	public JNetPlayGui () {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// An empty title yields "JNetPlay v7: ", because only null drops the colon part.
		setTitle(""); //$NON-NLS-1$
		final Box y = Box.createVerticalBox();
		y.setBorder(new TitledBorder("")); //$NON-NLS-1$
		this.add(y);
		{
			this.mPlayList = new PlaylistPanel(this);
			y.add(this.mPlayList);
			this.mPlayerPanel = new PlayerPanel(this);
			y.add(this.mPlayerPanel);

			y.add(Box.createVerticalStrut(10));
			final Box x = Box.createHorizontalBox();
			x.add(new JLabel("Status: ")); //$NON-NLS-1$
			x.add(this.txtStatus = new JTextField("Status")); //$NON-NLS-1$
			// Caps the height at 30 so the vertical box does not stretch the field, while the
			// width stays unlimited.
			this.txtStatus.setMaximumSize(new Dimension(Short.MAX_VALUE, 30));
			y.add(x);
			final FileUploadPanel p = new FileUploadPanel();
			y.add(p);
		}
		this.gTrayPopupMenu = new PopupMenu();
		// A MenuItem's action command defaults to its label, so the label constants double as the
		// commands menu_Click compares.
		this.gTrayPopupMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent pArg0) {
				JNetPlayGui.this.menu_Click(pArg0.getActionCommand());
			}
		});
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.PREVIOUS));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.NEXT));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.SEPARATOR));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.PLAY));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.STOP));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.SEPARATOR));
		this.gTrayPopupMenu.add(new MenuItem(JNetPlayGui.EXIT));
		try {
			final URL url = Resource.class.getResource("/jc/jnetplayer/res/player.png"); //$NON-NLS-1$
			final MouseListener ml = new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent pE) {
					// Only a left click toggles window visibility.
					if (pE.getButton() == MouseEvent.BUTTON1) JNetPlayGui.this.setVisible(!isVisible());
				}
			};
			// If the icon resource is missing, url is null and openStream throws; the catch leaves
			// mTray null.
			this.mTray = new JcTray(url.openStream(), JNetPlay.TITLE, ml, this, this.gTrayPopupMenu);
			this.mTray.getIcon().setPopupMenu(this.gTrayPopupMenu);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// Shown before any subclass constructor body or field initialiser runs.
		this.setVisible(true);
	}

	@Override
	public void setTitle(final String pTitle) {
		// For example, "Song" becomes "JNetPlay v7: Song" and null becomes "JNetPlay v7".
		final String add = pTitle == null ? "" : ": " + pTitle; //$NON-NLS-1$ //$NON-NLS-2$
		super.setTitle(JNetPlay.TITLE + " v" + JNetPlay.VERSION + add); //$NON-NLS-1$
	}

	@Override
	public void dispose() {
		if (this.mTray != null) this.mTray.dispose(); // null when the tray icon could not be made
		super.dispose();
	}

	protected void displayStatus(final String pStatusTxt) {
		this.txtStatus.setText(pStatusTxt);
	}

	protected void menu_Click(final String pActionCommand) {
		// Commands matching none of the labels, such as the separator, are ignored.
		if (JNetPlayGui.PREVIOUS.equals(pActionCommand)) this.mPlayList.selectPrevious();
		else if (JNetPlayGui.NEXT.equals(pActionCommand)) this.mPlayList.selectNext();
		else if (JNetPlayGui.PLAY.equals(pActionCommand)) iPlayerPanel_btnStart_Click();
		else if (JNetPlayGui.STOP.equals(pActionCommand)) iPlayerPanel_btnStop_Click();
		else if (JNetPlayGui.EXIT.equals(pActionCommand)) this.dispose();
	}

}
