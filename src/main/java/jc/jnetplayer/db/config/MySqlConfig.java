/*
 * Returns fixed MySQL connection settings: the driver class name, a URL built from host and port,
 * a user name and a password.
 */
package jc.jnetplayer.db.config;

public class MySqlConfig implements IDbConfig {

	public static final String DEFAULT_DRIVER = "com.mysql.jdbc.Driver";
	public static final String DEFAULT_HOST = "127.0.0.1";
	public static final int DEFAULT_PORT = 3306;
	/**
	 * The URL names no database, so queries qualify tables with the schema, as UserDataBase does.
	 */
	public static final String DEFAULT_URL = "jdbc:mysql://"+DEFAULT_HOST+":"+DEFAULT_PORT;
	public static final String DEFAULT_USER = "jnetplayer";

	@Override
	public String getDriver() {
		return DEFAULT_DRIVER;
	}

	@Override
	public String getUrl() {
		return DEFAULT_URL;
	}

	@Override
	public String getUsername() {
		return DEFAULT_USER;
	}

	@Override
	public String getPassword() {
		return "PASSWORD_PLACEHOLDER";
	}
}
