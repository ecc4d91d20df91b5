package jc.lib.gui.layout;

/**
 * The layouts a GJcPanel takes: X is a horizontal box, BORDER a border layout.
 */
public enum EJcLayout {
	X,
	BORDER;
}
