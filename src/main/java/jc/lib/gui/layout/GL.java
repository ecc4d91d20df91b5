package jc.lib.gui.layout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;

public class GL {

	/**
	 * The size a component in a vertical box asks for to take all the free height; the box gives it
	 * its full width anyway, so it asks for no width of its own.
	 */
	public static final Dimension MAX_DIM = new Dimension(0, Short.MAX_VALUE);

	public static Component xstrut(final int pWidth) {
		return Box.createHorizontalStrut(pWidth);
	}

	/**
	 * The component takes the free width of its row, at the height given: it asks for no width of
	 * its own and takes all it is given.
	 */
	public static void setMaxPrefWidth(final JComponent pComponent, final int pHeight) {
		pComponent.setMinimumSize(new Dimension(0, pHeight));
		pComponent.setPreferredSize(new Dimension(0, pHeight));
		pComponent.setMaximumSize(new Dimension(Short.MAX_VALUE, pHeight));
	}

}
