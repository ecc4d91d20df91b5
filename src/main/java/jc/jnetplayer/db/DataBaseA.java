/*
 * Wraps one JDBC connection, opened in the constructor from IDbConfig.DEFAULT_CONFIG and shared by
 * every statement for the object's lifetime. Each public call builds a prepared statement through
 * prepareStatement, binding all values as strings, then runs it as a query or an update.
 */
package jc.jnetplayer.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jc.jnetplayer.db.config.IDbConfig;

public abstract class DataBaseA {
	public static final String DEFAULT_DB_NAME = "jnetplayer";
	private final Connection mConnection;
	
	/**
	 * A missing driver class or a failed connection propagates, so no object exists without an
	 * open connection.
	 */
	DataBaseA() throws ClassNotFoundException, SQLException {	
		final IDbConfig dbConfig = IDbConfig.DEFAULT_CONFIG;
		Class.forName(dbConfig.getDriver());
		mConnection = DriverManager.getConnection(dbConfig.getUrl(), dbConfig.getUsername(), dbConfig.getPassword());
	}
	
	public ResultSet sqlQuery(String pQueryTemplate, String... pValues) throws SQLException {
		PreparedStatement s = prepareStatement(pQueryTemplate, pValues);
		// closeOnCompletion closes the statement once the returned result set is closed, so the
		// caller owns closing that result set.
		s.closeOnCompletion();
		return s.executeQuery();
	}
	
	/**
	 * Same as sqlQuery, but a failure is printed and yields null, which callers must check.
	 */
	public ResultSet sqlQueryNE(String pQueryTemplate, String... pValues) {
		try {
			PreparedStatement s = prepareStatement(pQueryTemplate, pValues);
			s.closeOnCompletion();
			return s.executeQuery();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public int sqlUpdate(String pQueryTemplate, String... pValues) throws SQLException {
		try (PreparedStatement s = prepareStatement(pQueryTemplate, pValues)) {
			return s.executeUpdate();
		}
	}
	
	@Deprecated
	public boolean sqlExecute(String pQueryTemplate, String... pValues) throws SQLException {
		try (PreparedStatement s = prepareStatement(pQueryTemplate, pValues)) {
			return s.execute();
		}
	}
	
	
	/**
	 * Values bind in order to 1-based placeholders: for the template "x=? AND y=?" with values "a"
	 * and "b", placeholder 1 gets "a" and placeholder 2 gets "b".
	 */
	private PreparedStatement prepareStatement(String pQueryTemplate, String... pValues) throws SQLException {
		final PreparedStatement s = mConnection.prepareStatement(pQueryTemplate);
		for (int c=0; c<pValues.length; c++) 
			s.setString(c+1, pValues[c]);
		return s;
	}
}
