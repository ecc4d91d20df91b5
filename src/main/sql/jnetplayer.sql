-- The user database that jc.jnetplayer.db.UserDataBase reads, and the account MySqlConfig logs in with.
-- Load it as the server's administrator: mysql < src/main/sql/jnetplayer.sql
CREATE DATABASE IF NOT EXISTS jnetplayer;
CREATE TABLE IF NOT EXISTS jnetplayer.jnetplayer (
	user VARCHAR(64) NOT NULL PRIMARY KEY,
	passhash VARCHAR(255) NOT NULL
);
CREATE USER IF NOT EXISTS 'jnetplayer'@'127.0.0.1' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT SELECT ON jnetplayer.jnetplayer TO 'jnetplayer'@'127.0.0.1';
-- The account the client's upload panel logs in with unless its settings name another.
INSERT IGNORE INTO jnetplayer.jnetplayer (user, passhash) VALUES ('user', 'PASSWORD');
