/*
 * State stored to and restored from JcSettings, with an optional default.
 */
package jc.lib.session;

public interface IJcSaveNLoadable {
	void save(JcSettings pSettings);
	void load(JcSettings pSettings);
	void load(JcSettings pSettings, Object pDefault);
}
