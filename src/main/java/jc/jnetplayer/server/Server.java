/*
 * Accepts connections forever on the calling thread and creates one ClientHandlerT per socket.
 * Before that it loads the user database, binds the port, indexes the repository folder and starts
 * a session-expiry thread and a HandlerWatcherT. Handlers call back into it for session ids and
 * the shared file table.
 */
package jc.jnetplayer.server;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import jc.jnetplayer.db.UserDataBase;
import jc.lib.container.queue.JcQueue;
import jc.lib.io.files.JcFileFinder;
import jc.lib.thread.JcThread;

public class Server implements Runnable {

	public static final int DEFAULT_PORT = 8527;
	public static final String REPOSITORY = "repo/";
	public static final long MAX_INACTIVITY_MS = 60L*60L*1000L;
	public static final long INACTIVITY_CHECK_MS = 60L*1000L;

	public static void main(String...args) throws IOException, ClassNotFoundException, SQLException {

		boolean error = false;

		int port = DEFAULT_PORT;
		if (args.length > 0) try { port = Integer.parseInt(args[0]); } catch (final NumberFormatException e) { error = true; }

		if (error) {
			System.out.println("Call: java -jar JNetPlayServer.jar [port]");
			System.out.println("\tport:\tPort that the server shall bind to");
		} else {

			new Server(port);
		}

	}

	/**
	 * Never returns in normal operation, because run() loops on accept(); main therefore blocks
	 * inside new Server(port).
	 */
	public Server(int pPort) throws IOException, ClassNotFoundException, SQLException {

		mUserDataBase = new UserDataBase();
		mSS = new ServerSocket(pPort);
		System.out.println("Server started on port "+pPort);

		scanDirs();

		JcThread.start(new Runnable() { @Override public void run() { sessionWatcherT(); } }, "Session Watcher");

		mHandlerWatcher = new HandlerWatcherT(mClientHandlers);

		run();
	}

	/**
	 * Field initializers run before the constructor body, so this set already exists when the
	 * constructor hands it to HandlerWatcherT.
	 */
	private final HashSet<ClientHandlerT> mClientHandlers = new HashSet<>();

	/** <K,V> [SessionID, LastActivityTimestamp in ms] */
	private final ConcurrentHashMap<Integer, Long> mSessionTable = new ConcurrentHashMap<>();
	private final TreeSet<String> mFilesTable = new TreeSet<>();
	private final UserDataBase mUserDataBase;

	private final ServerSocket mSS;
	private final HandlerWatcherT mHandlerWatcher;

	/**
	 * Synchronized so that two handlers cannot both take the same free id between the containsKey
	 * check and put. The cast gives 0 to Integer.MAX_VALUE-1. The timestamp is written only here,
	 * so expiry counts from login.
	 */
	public synchronized int createNewSessionId() {

		int sid = 0;
		do {
			sid = (int) (Math.random() * Integer.MAX_VALUE);
		} while (mSessionTable.containsKey(sid));

		final long now = System.currentTimeMillis();

		mSessionTable.put(sid, now);

		return sid;
	}

	public boolean isValidSessionId(int pSessionId) {

		if ( mSessionTable.containsKey(pSessionId)) {

			return true;
		}

		return false;
	}

	public TreeSet<String> getFilesTable() {

		return mFilesTable;
	}

	@Override
	public void run() {

		running();
	}

	/**
	 * The ConcurrentHashMap iterator allows remove() while handlers add ids. Checking once a
	 * minute removes a session between 60 and about 61 minutes after it was created.
	 */
	protected void sessionWatcherT() {

		System.out.println("Starting session control");
		while (true) {

			try {

				final long now = System.currentTimeMillis();

				final Iterator<Map.Entry<Integer, Long>> it = mSessionTable.entrySet().iterator();
				while (it.hasNext()) {

					final Map.Entry<Integer, Long> e = it.next();
					final long diff = now - e.getValue().longValue();
					if (diff > MAX_INACTIVITY_MS) {

						it.remove();
					}

				}

			} catch (final Exception e) {}

			JcThread.sleep(INACTIVITY_CHECK_MS);
		}
	}

	private void running() {

		while (true) {

			try {

				final Socket socket = mSS.accept();

				final ClientHandlerT ch = new ClientHandlerT(socket, mUserDataBase, this);

				synchronized (mClientHandlers) {

					mClientHandlers.add(ch);
				}

			} catch (final IOException e) {

				e.printStackTrace();
			}
		}
	}

	private void scanDirs() {

		System.out.print("Scanning directories...");

		final JcFileFinder ff = new JcFileFinder();
		final File root = new File(REPOSITORY);
		final String rootName = root.getAbsolutePath();

		final JcQueue<File> files = ff.findFiles(root, false);

		for (final File f : files) {

			final String absolute = f.getAbsolutePath();
			// Strips the root path plus one separator, so with root /data/repo the file
			// /data/repo/a/b.mp3 is stored as a/b.mp3, the form that handlers append to
			// REPOSITORY.
			final String relative = absolute.substring( rootName.length()+1 );

			System.out.println("Adding relative "+relative);
			mFilesTable.add(relative);
		}

		System.out.println(" OK");
	}
}
