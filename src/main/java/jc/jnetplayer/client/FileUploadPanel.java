/*
 * Provides a panel with a file path field and Select/Upload buttons that runs one full exchange
 * with the local server on a single socket. A click on Upload sends these requests in this order:
 * login, upload of the chosen file, file list, and a download of the last listed name. Each
 * request reuses the session id from the login reply. Each step runs only if the previous reply
 * reports success; otherwise one failure line is printed. The path field is restored from settings
 * in the constructor and stored again on close.
 */
package jc.jnetplayer.client;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.Box;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jc.jnetplayer.net.request.FileListRequest;
import jc.jnetplayer.net.request.FileTransferRequest;
import jc.jnetplayer.net.request.LoginRequest;
import jc.jnetplayer.server.Server;
import jc.lib.gui.controls.GJcButton;
import jc.lib.gui.controls.JcLabel;
import jc.lib.gui.dialog.JcFileChooser;
import jc.lib.gui.panels.GJcPanel;
import jc.lib.io.files.JcFile;
import jc.lib.session.JcSettings;

/**
 * Uploads a selected file to the server, lists the server's files and downloads the last one into a local folder
 */
public class FileUploadPanel extends GJcPanel {

	private static final long	serialVersionUID	= 5719177066686537372L;
	private final JcSettings	mSettings			= new JcSettings(FileUploadPanel.class);
	private final JTextField	txtFileName;

	public FileUploadPanel() {
		activate_CloseCatch();
		this.setBorder(new TitledBorder("File Upload"));
		final Box x = Box.createHorizontalBox();
		this.add(x);
		x.add(new JcLabel("File: "));
		this.txtFileName = new JTextField(20);
		// Fills the field from the same settings entry that jcPanel_Close writes, so the last used
		// path reappears.
		this.mSettings.load(this.txtFileName);
		x.add(this.txtFileName);
		x.add(Box.createHorizontalGlue());
		final GJcButton btnSelect = new GJcButton("Select...") {
			private static final long serialVersionUID = -2070052236380516080L;

			@Override
			protected void action() {
				btnSelectFile_Click();
			}
		};
		x.add(btnSelect);
		final GJcButton btnUpload = new GJcButton("Upload") {
			private static final long serialVersionUID = -5366234748522077275L;

			@Override
			protected void action() {
				btnUploadFile_Click();
			}
		};
		x.add(btnUpload);
	}

	protected void btnUploadFile_Click() {
		// One socket carries every request; try-with-resources closes it whichever branch ends the
		// exchange.
		try (final Socket s = new Socket("localhost",Server.DEFAULT_PORT)) {
			// The output stream must be made before the input stream: an ObjectInputStream
			// constructor blocks until it reads the peer's stream header, so opening input first
			// on both ends would stall.
			final ObjectOutputStream os = new ObjectOutputStream(s.getOutputStream());
			final ObjectInputStream is = new ObjectInputStream(s.getInputStream());
			// Credentials come from settings, with built-in defaults when no value is stored.
			final LoginRequest req = new LoginRequest(this.mSettings.loadString("user","user"),this.mSettings.loadString("password","PASSWORD"));
			os.writeObject(req);
			final LoginRequest resp = (LoginRequest) is.readObject();
			if (resp.isOk()) {
				System.out.println("Login OK");
				// Every later request carries this id; without it the server cannot tie them to
				// the login.
				final int sid = resp.getNewSessionId();
				// upload file from UI
				final File file = new File(this.txtFileName.getText());
				final FileTransferRequest transferRequest = new FileTransferRequest(sid,file,file.getName());
				os.writeObject(transferRequest);
				final FileTransferRequest transferResponse = (FileTransferRequest) is.readObject();
				if (transferResponse.isOk()) {
					System.out.println("FTrans OK");
					// download the last file of the server's list
					final FileListRequest listRequest = new FileListRequest(sid);
					os.writeObject(listRequest);
					final FileListRequest listResponse = (FileListRequest) is.readObject();
					if (listResponse.isOk()) {
						System.out.println("FList OK");
						for (final String name : listResponse.getFileSet())
							System.out.println("\t" + name);
						// Takes whichever name the returned set holds last, not necessarily the
						// file just uploaded.
						final String fileName = listResponse.getFileSet().last();
						final FileTransferRequest downloadRequest = new FileTransferRequest(sid,fileName);
						os.writeObject(downloadRequest);
						final FileTransferRequest downloadResponse = (FileTransferRequest) is.readObject();
						// save
						if (downloadResponse.isOk()) {
							System.out.println("DL OK");
							final String LOCAL = "local/";
							// The short name comes from the server reply, so it decides where
							// under local/ the file lands.
							final String saveAs = LOCAL + downloadResponse.getShortFileName();
							final File saveAsFile = new File(saveAs); // create local folder
							final String localPath = new File(LOCAL).getCanonicalPath() + File.separator;
							// Canonical paths resolve any ".." parts, so a name such as "../x"
							// yields a path outside local/ and the save is refused with "DL
							// fail!".
							if (saveAsFile.getCanonicalPath().startsWith(localPath)) {
								// Creates local/ and any subfolders the short name implies before
								// writing.
								saveAsFile.getParentFile().mkdirs();
								JcFile.save(saveAs, downloadResponse.getBuffer());
								System.out.println("File saved!");
							} else System.out.println("DL fail!");
						} else System.out.println("DL fail!");
					} else System.out.println("FList fail!");
				} else System.out.println("FTrans fail!");
			} else System.out.println("Login fail!");
		} catch (final Exception e) {
			// Catches I/O errors and a ClassCastException from an unexpected reply type alike;
			// they are only printed.
			e.printStackTrace();
		}
	}

	protected void btnSelectFile_Click() {
		// The chooser starts from the current field text; a null result means the user cancelled,
		// and the field keeps its text.
		final File file = JcFileChooser.getFile(this.txtFileName.getText());
		if (file == null) return;
		this.txtFileName.setText(file.getAbsolutePath());
	}


	@Override
	protected void jcPanel_Close() {
		// Writes the field to the settings entry the constructor loads from.
		this.mSettings.save(this.txtFileName);
		System.out.println("FileUploadPanel.jcPanel_Close()");
	}

}
