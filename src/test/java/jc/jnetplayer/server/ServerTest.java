/*
 * Starts the server as a separate JVM on the test's own class path, in a temporary folder holding
 * repo/old.mp3, and waits until its default port accepts a connection. Tests then either use the
 * client's upload panel or talk to the server directly with serialized request objects: log in,
 * take the session id from the reply, then list or transfer files. The client downloads into a
 * local folder under the working directory, which is cleared after each test. The server process
 * is destroyed after the class.
 */
package jc.jnetplayer.server;

import static jc.jnetplayer.TestGui.click;
import static jc.jnetplayer.TestGui.field;
import static jc.jnetplayer.TestGui.onEdt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.jnetplayer.client.JNetPlay;
import jc.jnetplayer.net.request.FileListRequest;
import jc.jnetplayer.net.request.FileTransferRequest;
import jc.jnetplayer.net.request.LoginRequest;

/**
 * The server runs as its own program on the port the client uses, in a folder of its own; the
 * client's upload panel talks to it. Logins are checked in the user database (see the README).
 */
public class ServerTest {

	@ClassRule public static TemporaryFolder sFolder = new TemporaryFolder();
	private static Process sServer;
	private static File sServerDir;
	/**
	 * Relative download folder; the upload test expects song.mp3 to appear here.
	 */
	private static final File LOCAL = new File("local");

	@BeforeClass
	public static void startServer() throws Exception {
		sServerDir = sFolder.newFolder("server");
		new File(sServerDir, "repo").mkdir();
		Files.write(new File(sServerDir, "repo/old.mp3").toPath(), new byte[0]);
		sServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), Server.class.getName())
				.directory(sServerDir).inheritIO().start();
		// Retries every 100 ms for up to 20 seconds. The first successful connection shows the
		// server is listening and is closed at once; past the deadline the last connect error is
		// rethrown.
		final long end = System.currentTimeMillis() + 20000;
		while (true) {
			try (Socket s = new Socket("localhost", Server.DEFAULT_PORT)) {
				return;
			} catch (final Exception e) {
				if (System.currentTimeMillis() > end) throw e;
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		sServer.destroy();
	}

	@After
	public void removeDownloads() {
		// listFiles gives null when the folder does not exist.
		final File[] files = LOCAL.listFiles();
		if (files != null) for (final File f : files) f.delete();
		LOCAL.delete();
	}

	@Test(timeout = 30000)
	public void uploadPanelUploadsListsAndDownloads() throws Exception {
		final File song = sFolder.newFile("song.mp3");
		Files.write(song.toPath(), "some bytes".getBytes());
		final JNetPlay client = new JNetPlay();
		try {
			onEdt(() -> field(client, "File: ").setText(song.getPath()));
			click(client, "Upload");
		} finally {
			client.dispose();
		}
		// Upload must place the bytes in the server's repo and also leave a copy in the local
		// folder.
		Assert.assertEquals("some bytes", new String(Files.readAllBytes(new File(sServerDir, "repo/song.mp3").toPath())));
		Assert.assertEquals("some bytes", new String(Files.readAllBytes(new File(LOCAL, "song.mp3").toPath())));
	}

	@Test
	public void listsTheRepositoryAndRefusesNamesLeavingIt() throws Exception {
		final File outside = new File(sServerDir, "x");
		Files.write(outside.toPath(), "private".getBytes());
		final File upload = sFolder.newFile("upload");
		Files.write(upload.toPath(), "evil".getBytes());
		try (Socket s = new Socket("localhost", Server.DEFAULT_PORT)) {
			// The output stream is created first, because an ObjectInputStream constructor blocks
			// until it has read the other side's stream header.
			final ObjectOutputStream os = new ObjectOutputStream(s.getOutputStream());
			final ObjectInputStream is = new ObjectInputStream(s.getInputStream());
			// These credentials are expected to exist in the user database, and the reply carries
			// the session id that later requests must quote.
			os.writeObject(new LoginRequest("user", "PASSWORD"));
			final int sid = ((LoginRequest) is.readObject()).getNewSessionId();

			os.writeObject(new FileListRequest(sid));
			Assert.assertTrue(((FileListRequest) is.readObject()).getFileSet().contains("old.mp3"));

			// "../x" resolves outside repo to the file x written above; the upload must be refused
			// and x must keep its content.
			os.writeObject(new FileTransferRequest(sid, upload, "../x"));
			Assert.assertFalse(((FileTransferRequest) is.readObject()).isOk());
			Assert.assertEquals("private", new String(Files.readAllBytes(outside.toPath())));

			// A download of the same name is refused too, and carries no data.
			os.writeObject(new FileTransferRequest(sid, "../x"));
			final FileTransferRequest download = (FileTransferRequest) is.readObject();
			Assert.assertFalse(download.isOk());
			Assert.assertNull(download.getBuffer());
		}
	}

	@Test
	public void aWrongPasswordAndASessionNotGrantedAreRefused() throws Exception {
		try (Socket s = new Socket("localhost", Server.DEFAULT_PORT)) {
			final ObjectOutputStream os = new ObjectOutputStream(s.getOutputStream());
			final ObjectInputStream is = new ObjectInputStream(s.getInputStream());
			// The wrong password is refused, and a session id that was never granted gets a null
			// file set.
			os.writeObject(new LoginRequest("user", "wrong"));
			Assert.assertFalse(((LoginRequest) is.readObject()).isOk());
			os.writeObject(new FileListRequest(12345));
			Assert.assertNull(((FileListRequest) is.readObject()).getFileSet());
		}
	}

	@Test(timeout = 10000)
	public void theServerClosesAConnectionTheClientEnded() throws Exception {
		try (Socket s = new Socket("localhost", Server.DEFAULT_PORT)) {
			// Sends only a stream header and then ends the output. The server must write its own
			// four-byte header and close, so the next read returns -1.
			new ObjectOutputStream(s.getOutputStream()).flush();
			s.shutdownOutput();
			final InputStream in = s.getInputStream();
			in.readNBytes(4); // the server's stream header
			Assert.assertEquals(-1, in.read());
		}
	}

	@Test
	public void aPortThatIsNotANumberPrintsTheUsage() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream oldOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// "port" is not a number, so the usage text must appear on the captured standard
			// output.
			Server.main("port");
		} finally {
			System.setOut(oldOut);
		}
		Assert.assertTrue(out.toString(), out.toString().startsWith("Call: java -jar JNetPlayServer.jar [port]"));
	}

	@Test
	public void anEmptyFileNamePrintsAnErrorAndWritesNothing() {
		final File repo = new File(sServerDir, "repo");
		// The repo listing before the attempt, compared afterwards to show nothing was written.
		final String before = Arrays.toString(repo.list());
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		final PrintStream oldErr = System.err;
		final JNetPlay client = new JNetPlay();
		try {
			// Standard error is captured only after the client is built, so the output checked
			// comes from the upload attempt.
			System.setErr(new PrintStream(err, true));
			onEdt(() -> field(client, "File: ").setText(""));
			click(client, "Upload");
		} finally {
			System.setErr(oldErr);
			client.dispose();
		}
		Assert.assertTrue(err.toString(), err.toString().contains("Exception"));
		Assert.assertFalse(LOCAL.exists());
		Assert.assertEquals(before, Arrays.toString(repo.list()));
	}

}
