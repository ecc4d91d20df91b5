/*
 * Callback told which object, such as a label or field, triggered an action.
 */
package jc.lib.gui.controls;

public interface IJcActionListener {
	void iJcActionListener(Object pTrigger);
}
