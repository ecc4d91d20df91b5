package jc.lib.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class JcWindowSupport {

	private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, true);

	/**
	 * Escape closes the frame as its close button would, with its current close operation.
	 */
	public static void activate_CloseOnEscape(final JFrame pFrame) {
		pFrame.getRootPane().registerKeyboardAction(pE -> pFrame.dispatchEvent(new WindowEvent(pFrame, WindowEvent.WINDOW_CLOSING)),
				KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public static void activate_CloseOnEscape(final JFrame pFrame, final int pCloseOperation) {
		pFrame.setDefaultCloseOperation(pCloseOperation);
		activate_CloseOnEscape(pFrame);
	}

	/**
	 * @return the size of the text in pixels, rounded up
	 */
	public static Dimension getTextDimension(final Font pFont, final String pText) {
		final Rectangle2D r = pFont.getStringBounds(pText, FONT_RENDER_CONTEXT);
		return new Dimension((int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight()));
	}

}
