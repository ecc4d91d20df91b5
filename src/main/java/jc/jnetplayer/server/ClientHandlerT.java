/*
 * Serves one client connection on its own thread. The constructor wraps the socket in object
 * streams and starts running(), which reads serialized requests, checks the session, passes each
 * request to one req* method and writes the returned request object back as the response. Every
 * handler shares its Server's session table and file table with the other handlers.
 * HandlerWatcherT reads getLastActivityTimeMs() from another thread and calls stop().
 */
package jc.jnetplayer.server;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.TreeSet;

import jc.jnetplayer.db.UserDataBase;
import jc.jnetplayer.net.request.FileListRequest;
import jc.jnetplayer.net.request.FileTransferRequest;
import jc.jnetplayer.net.request.LoginRequest;
import jc.jnetplayer.net.request.RequestA;
import jc.jnetplayer.net.request.RequestTypeE;
import jc.lib.io.files.JcFile;
import jc.lib.thread.JcThread;

public final class ClientHandlerT {

	private final Socket mSocket;
	private final UserDataBase mUserDataBase;
	private final Server mServer;
	private final InputStream mIs;
	private final ObjectInputStream mOis;
	private final OutputStream mOs;
	private final ObjectOutputStream mOos;
	private long mLastActivityTimeMs;

	private boolean mStopRequested;

	public ClientHandlerT(Socket pSocket, UserDataBase pUserDataBase, Server pServer) throws IOException {

		mSocket = pSocket;
		mUserDataBase = pUserDataBase;
		mServer = pServer;

		mIs = mSocket.getInputStream();
		// The ObjectInputStream constructor reads the client's stream header, so it blocks until
		// the client has opened its output stream. resolveClass is overridden so every class named
		// in the incoming stream must pass isAcceptedClass before it is built; a refused class
		// raises InvalidClassException, which running() reports in its catch-all.
		mOis = new ObjectInputStream(mIs) {
			@Override protected Class<?> resolveClass(ObjectStreamClass pDesc) throws IOException, ClassNotFoundException {
				final Class<?> c = super.resolveClass(pDesc);
				if (!isAcceptedClass(c)) throw new InvalidClassException(pDesc.getName(), "Class not accepted in requests");
				return c;
			}
		};

		mOs	= mSocket.getOutputStream();
		mOos = new ObjectOutputStream(mOs);
		mLastActivityTimeMs = System.currentTimeMillis();

		JcThread.start(new Runnable() { @Override public void run() { ClientHandlerT.this.running(); } }, "Client Handler for "+pSocket.getRemoteSocketAddress());
	}

	public long getLastActivityTimeMs() {
		return mLastActivityTimeMs;
	}

	/**
	 * Unwraps array types to their component and lets primitives through. Otherwise it accepts
	 * only packages exactly equal to java.lang or java.util, or starting with jc. For example,
	 * String[][] reduces to java.lang.String and passes, while
	 * java.util.concurrent.ConcurrentHashMap is refused.
	 */
	private static boolean isAcceptedClass(Class<?> pClass) {
		Class<?> c = pClass;
		while (c.isArray()) c = c.getComponentType();
		if (c.isPrimitive()) return true;
		final String name = c.getName();
		final int dot = name.lastIndexOf('.');
		final String pkg = dot < 0 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.startsWith("jc.");
	}

	public void stop() {
		mStopRequested = true;
		try { mSocket.close(); } catch (final IOException e) { e.printStackTrace(); } // wakes a read that blocks
	}

	@SuppressWarnings("resource")
	protected void running() {

		mStopRequested = false;
		while (!mStopRequested) {

			try {

				// Read the request from the client
				final RequestA request = (RequestA) mOis.readObject();
				final RequestTypeE reqType = request.getRequestType();
				// Activity is recorded for every request read, whether or not its session is
				// valid.
				mLastActivityTimeMs = System.currentTimeMillis();

				// Handle the request and get the client's response
				RequestA response = null;
				// Only a login may come without a session that the server granted
				if (reqType != RequestTypeE.LOGIN && !mServer.isValidSessionId(request.getSessionId())) {
					// An unknown or expired session id gets the request echoed back marked
					// invalid, and no req* method runs.
					request.invalidate();
					response = request;
				} else switch (reqType) {
					case LOGIN :		response = reqLogin(		(LoginRequest)			request);	break;
					case DISCONNECT :	response = reqDisconnect(									request);	break;
					case LIST_FILES : 	response = reqListFiles(	(FileListRequest)		request); 	break;
					case FILE_UPLOAD :	response = reqUploadFile(	(FileTransferRequest)	request);	break;
					case FILE_DOWNLOAD: response = reqDownloadFile(	(FileTransferRequest)	request);	break;
					default : break;
				}

				// Check if the response is valid
				if (response == null) throw new IllegalStateException("Request was not caght or processed properly!");
				if (response.isInvalid()) throw new IllegalStateException("Response is invalid and was not set! The req*-methods MUST set the response value!");

				// Response is valid, send it
				mOos.writeObject(response);
				mOos.flush();

			} catch (IllegalStateException e) {

				System.err.println("* * * Internal Exception! Implementation is faulty! * * *");
				e.printStackTrace();

			} catch (ClassCastException e) {

				System.err.println("Bad request sent!");

			} catch (SocketException e) {

				// A closed or reset socket, including the close done by stop(), ends the loop
				// here.
				stop();

			} catch (EOFException e) {

				stop();

			} catch (Exception e) {

				System.err.println("CATCHALL:");
				e.printStackTrace();

			}
		}
	}

	private RequestA reqLogin(LoginRequest pRequest) {

		// On success the server issues and records a new session id, which the client must send
		// with every later request.
		final boolean isOk = mUserDataBase.isLoginOk(pRequest.getUserName(), pRequest.getPasswordHash());
		if (isOk) {

			final int sessionId = mServer.createNewSessionId();
			pRequest.setNewSessionId(sessionId);
			pRequest.validate();

		} else {

			pRequest.invalidate();

		}

		return pRequest;
	}

	private RequestA reqUploadFile(FileTransferRequest pRequest) throws IOException {

		final File repository = new File(Server.REPOSITORY);
		final File file = new File(Server.REPOSITORY + pRequest.getShortFileName());
		// Only files inside the repository may be written
		if (!file.getCanonicalPath().startsWith(repository.getCanonicalPath() + File.separator)) {

			pRequest.invalidate();
			return pRequest;
		}
		System.out.println("Creating " + file);
		file.getParentFile().mkdirs();
		JcFile.save(file, pRequest.getBuffer());
		synchronized (mServer.getFilesTable()) { mServer.getFilesTable().add(pRequest.getShortFileName()); } // other handlers list it
		pRequest.validate();

		return pRequest;
	}

	private RequestA reqListFiles(FileListRequest pRequest) {

		synchronized (mServer.getFilesTable()) { pRequest.setFileSet(new TreeSet<>(mServer.getFilesTable())); } // a copy, as it is sent after the lock
		pRequest.validate();
		return pRequest;
	}

	private RequestA reqDownloadFile(FileTransferRequest pRequest) {

		final File file = new File(Server.REPOSITORY + pRequest.getShortFileName());
		System.out.println("Client requested " + file.getAbsolutePath());
		if (!file.exists() || file.isDirectory()) {

			pRequest.invalidate();
			return pRequest;
		}

		try {

			// Only files inside the repository may be served
			if (!file.getCanonicalPath().startsWith(new File(Server.REPOSITORY).getCanonicalPath() + File.separator)) {

				pRequest.invalidate();
				return pRequest;
			}

			// The whole file is read into memory and sent as one buffer inside the response.
			final byte[] buf = JcFile.loadToByteArr(file);
			pRequest.validate();
			pRequest.setBuffer(buf);

		} catch (IOException e) {

			pRequest.invalidate();
			return pRequest;

		}

		return pRequest;
	}

	private RequestA reqDisconnect(RequestA pRequest) {

		//TODO stop this handler and remove it - this is done it HandlerWatcherT#stop
		return null;
	}
}
