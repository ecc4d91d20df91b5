/*
 * Reads the icon image from the stream, sets it as the frame's icon, and adds a tray icon with
 * that image, the title as tooltip, the popup menu and the mouse listener to the system tray.
 * Auto-sizing scales the image to the tray's icon size, and dispose removes the icon from the tray
 * again.
 */
package jc.lib.gui.tray;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * An icon in the system tray; the frame gets the same image as its icon.
 */
public class JcTray {

	private final TrayIcon mIcon;

	public JcTray(final InputStream pIcon, final String pTitle, final MouseListener pListener, final Frame pFrame, final PopupMenu pMenu) throws IOException, AWTException {
		final Image image = ImageIO.read(pIcon);
		pFrame.setIconImage(image);
		this.mIcon = new TrayIcon(image, pTitle, pMenu);
		this.mIcon.setImageAutoSize(true);
		this.mIcon.addMouseListener(pListener);
		SystemTray.getSystemTray().add(this.mIcon);
	}

	public TrayIcon getIcon() {
		return this.mIcon;
	}

	public void dispose() {
		SystemTray.getSystemTray().remove(this.mIcon);
	}

}
