package jc.lib.gui.layout;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JComponent;

public class GL {

	/** The size a component asks for to take all the free room. */
	public static final Dimension MAX_DIM = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);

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
