package jc.lib.session;

import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Values of one class that survive a restart of the program, kept in the user's preferences.
 * A text field is kept under its name, a check box under its text.
 */
public class JcSettings {

	private final Preferences mNode;

	public JcSettings(final Class<?> pClass) {
		this.mNode = Preferences.userRoot().node(pClass.getName().replace('.', '/'));
	}

	public void saveString(final String pKey, final String pValue) {
		this.mNode.put(pKey, pValue);
	}

	/** @return null when unset */
	public String loadString(final String pKey) {
		return loadString(pKey, null);
	}

	public String loadString(final String pKey, final String pDefault) {
		return this.mNode.get(pKey, pDefault);
	}

	public void saveInt(final String pKey, final int pValue) {
		this.mNode.putInt(pKey, pValue);
	}

	public int loadInt(final String pKey, final int pDefault) {
		return this.mNode.getInt(pKey, pDefault);
	}

	public void saveFloat(final String pKey, final float pValue) {
		this.mNode.putFloat(pKey, pValue);
	}

	public float loadFloat(final String pKey, final float pDefault) {
		return this.mNode.getFloat(pKey, pDefault);
	}

	public void save(final JTextField pField) {
		saveString("JTextField." + pField.getName(), pField.getText());
	}

	public void load(final JTextField pField) {
		pField.setText(loadString("JTextField." + pField.getName(), pField.getText()));
	}

	public void save(final JCheckBox pBox) {
		this.mNode.putBoolean("JCheckBox." + pBox.getText(), pBox.isSelected());
	}

	public void load(final JCheckBox pBox) {
		pBox.setSelected(this.mNode.getBoolean("JCheckBox." + pBox.getText(), pBox.isSelected()));
	}

}
