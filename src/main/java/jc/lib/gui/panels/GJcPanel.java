package jc.lib.gui.panels;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jc.lib.gui.layout.EJcLayout;

public class GJcPanel extends JPanel {

	private static final long serialVersionUID = -1905151917617916383L;

	public GJcPanel() {
		super();
	}

	public GJcPanel(final String pTitle, final EJcLayout pLayout) {
		setBorder(new TitledBorder(pTitle));
		switch (pLayout) {
		case X -> setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		case BORDER -> setLayout(new BorderLayout());
		}
	}

	/**
	 * From now on jcPanel_Close() runs when the panel's window closes (its close button or dispose()).
	 */
	protected void activate_CloseCatch() {
		addHierarchyListener(pE -> {
			if ((pE.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 && !isDisplayable()) jcPanel_Close();
		});
	}

	protected void jcPanel_Close() {
		// nothing to do by default
	}

}
