/*
 * Supplies the JDBC driver class, URL and credentials; DEFAULT_CONFIG holds the MySQL settings
 * DataBaseA connects with.
 */
package jc.jnetplayer.db.config;

public interface IDbConfig {
	public static final IDbConfig DEFAULT_CONFIG = new MySqlConfig();
	
	public abstract String getDriver();
	public abstract String getUrl();
	public abstract String getUsername();
	public abstract String getPassword();
}
