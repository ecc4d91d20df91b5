/*
 * Inserts a known user with a hash and checks that login succeeds only for that exact user and
 * hash pair. The row is deleted in a finally block, so repeated runs start from the same table.
 */
package jc.jnetplayer.db;

import org.junit.Assert;
import org.junit.Test;

/**
 * Needs the MariaDB server with src/main/sql/jnetplayer.sql loaded (see the README).
 */
public class UserDataBaseTest {

	@Test
	public void loginIsOkOnlyForTheRightHashOfAKnownUser() throws Exception {
		final UserDataBase db = new UserDataBase();
		db.sqlUpdate("INSERT INTO jnetplayer.jnetplayer (user, passhash) VALUES (?, ?)", "test-user", "right-hash");
		try {
			Assert.assertTrue(db.isLoginOk("test-user", "right-hash"));
			Assert.assertFalse(db.isLoginOk("test-user", "wrong-hash"));
			Assert.assertFalse(db.isLoginOk("nobody", "right-hash"));
		} finally {
			db.sqlUpdate("DELETE FROM jnetplayer.jnetplayer WHERE user=?", "test-user");
		}
	}

}
