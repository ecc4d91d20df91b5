/*
 * Checks a login by reading the stored hash for a user name from the jnetplayer.jnetplayer table
 * and comparing it with the given hash.
 */
package jc.jnetplayer.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class UserDataBase extends DataBaseA {
	public static final String DEFAULT_TABLE_NAME = "jnetplayer";

	public UserDataBase() throws ClassNotFoundException, SQLException {}
	
	public boolean isLoginOk(final String pUserName, String pPassWordHash) {
		final String table = DEFAULT_DB_NAME+"."+DEFAULT_TABLE_NAME;
		// table names cannot be bound as statement parameters
		final String query = "SELECT user,passhash FROM "+table+" WHERE user=?;";
		final ResultSet rs = sqlQueryNE(query, pUserName);
		if (rs==null) return false;
		else {
			// Closing rs also closes its statement, which was set to close on completion; a failed
			// query, an unknown user or an SQL error each give false.
			try (rs) {
				if (!rs.next()) return false;
				String passHash = rs.getString(2);
				return passHash.equals(pPassWordHash);
			}catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
}
