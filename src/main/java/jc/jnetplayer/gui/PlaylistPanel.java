/*
 * Manages a song list panel: mSongs holds every loaded track, and filter rebuilds the visible
 * track list from it after each add, remove, load or search change. A separate play queue list,
 * shown only while it has items, comes first when selectNext picks the next track, ahead of
 * repeat, history, and shuffle or sequential order. Each play from either list goes through
 * notifyTrackSelected to the listener and is appended to mSongQueue, the history that
 * selectPrevious and selectNext step through with mSongIndex. Shuffle and repeat states are loaded
 * and saved through JcSettings, and a plain text file holds a saved playlist.
 */
package jc.jnetplayer.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import jc.jnetplayer.gui.menues.AddTrackMenu;
import jc.jnetplayer.gui.menues.PlaylistMenu;
import jc.jnetplayer.lib.PlayList;
import jc.jnetplayer.logic.PlaylistManager;
import jc.jnetplayer.logic.Track;
import jc.lib.collection.EJcListItemChange;
import jc.lib.collection.IJcCollection;
import jc.lib.collection.IJcCollectionListener;
import jc.lib.collection.JcLinkedList;
import jc.lib.container.queue.JcQueue;
import jc.lib.gui.controls.GJcButton;
import jc.lib.gui.controls.GJcLabel;
import jc.lib.gui.controls.IJcActionListener;
import jc.lib.gui.controls.JcMouseAdapter;
import jc.lib.gui.controls.list.GJcList;
import jc.lib.gui.controls.menu.GJcPopupMenu;
import jc.lib.gui.controls.tagged.TagValue;
import jc.lib.gui.dialog.JcFileChooser;
import jc.lib.gui.layout.EJcLayout;
import jc.lib.gui.layout.GL;
import jc.lib.gui.panels.GJcPanel;
import jc.lib.io.files.JcFile;
import jc.lib.io.files.JcFileFinder;
import jc.lib.session.JcSettings;

public class PlaylistPanel extends GJcPanel implements PlaylistMenu.IPlaylistMenuListener , AddTrackMenu.IAddTrackMenuListener {

	private static final long serialVersionUID = 7636919859395665194L;
	/**
	 * Settings key for the directory or file last chosen in an add dialog; it seeds the next
	 * chooser.
	 */
	private static final String LASTDIR = "lastdir";
	
	private GJcButton gBtnSelect;
	private GJcButton gBtnAddFiles;
	private GJcList<Track> gTrackList;
	private GJcList<Track> gQueueList;
	private final GJcPopupMenu gAddMenu;
	private final GJcPopupMenu gTrackMenu;
	private final GJcPopupMenu gQueueMenu;
	
	private final PlaylistMenu mPlaylistMenu = new PlaylistMenu(this);	
	private final AddTrackMenu mAddTrackMenu = new AddTrackMenu(this);
	/**
	 * Master list of every loaded track; gTrackList shows only the subset that passes the current
	 * filter.
	 */
	private final JcLinkedList<Track> mSongs = new JcLinkedList<>();
	/**
	 * History of played tracks. Every play from a list appends here, and mSongIndex is then set to
	 * the newest entry; stepping through history moves only mSongIndex.
	 */
	private final LinkedList<Track> mSongQueue = new LinkedList<>();
	/**
	 * Keyed by this class; holds the shuffle and repeat checkbox states and the LASTDIR path.
	 */
	private final JcSettings mSettings = new JcSettings( getClass() );
	
	private final IPlaylistPanelListener mListener;
	private JCheckBox	chkShuffle;
	private Track		mCurrentTrack;
	/**
	 * Position in mSongQueue of the track now playing; selectPrevious moves it back and selectNext
	 * moves it forward while later history remains.
	 */
	private int			mSongIndex;
	private JCheckBox chkRepeat1;
	private TagValue gTxtFilter;
	/**
	 * Upper-cased search text, split on spaces by filter.
	 */
	private String		mFilterText="";
	
	public PlaylistPanel(IPlaylistPanelListener pListener) {
		super("Paylist", EJcLayout.BORDER);
		activate_CloseCatch();
		this.mListener = pListener;
		
		final Box y=Box.createVerticalBox();
		add(y);	

		final Box x = Box.createHorizontalBox(); y.add(x);		
		x.add(gBtnSelect = new GJcButton("Select Playlist") {
			private static final long serialVersionUID = -3116339890259775300L;
			@Override protected void action() { btnSelectPlaylist_Click(); }
		});
		x.add(new GJcButton("Create") {
			private static final long serialVersionUID = -3116339890259775300L;
			@Override protected void action() { btnCreatePlaylist_Click(); }
		});		
		x.add(this.chkShuffle = new JCheckBox("Shuffle") );
		// Checkbox states are restored here and saved again in jcPanel_Close.
		this.mSettings.load(this.chkShuffle);	
		x.add(this.chkRepeat1 = new JCheckBox("Repeat1") );
		this.mSettings.load(this.chkRepeat1);
		x.add(Box.createHorizontalGlue());
		x.add(this.gTxtFilter = new TagValue("Search:", new IJcActionListener() {
			@Override public void iJcActionListener(Object pTrigger) { gTxtFilter_action(); }}){
			private static final long serialVersionUID = 5535737645882036138L;});
		// The X label clears the search field and reruns the filter.
		x.add(new GJcLabel("X", new IJcActionListener() {@Override public void iJcActionListener(Object pTrigger) {
			PlaylistPanel.this.gTxtFilter.setText(""); PlaylistPanel.this.gTxtFilter_action(); 
		}}));
		x.add(Box.createHorizontalGlue());
		
		x.add(this.gBtnAddFiles = new GJcButton("Add...") {
			private static final long serialVersionUID = -3116339890259775300L;
			@Override protected void action() { btnAddFiles_Click(); }
		});
				
		
		x.add(new GJcButton("Save") {
			private static final long serialVersionUID = -8808347712730328778L;
			@Override protected void action() { btnSavePlaylist_Click(); }});
		x.add(new GJcButton("Load") {
			private static final long serialVersionUID = -5513518223597610396L;
			@Override protected void action() { btnLoadPlaylist_Click(); }});
		
		x.add(new GJcButton("Remove") {
			private static final long serialVersionUID = -5513518223597610396L;
			@Override protected void action() { btnRemoveTracks_Click(); }});
				
		//### Queue Menu Entries
		this.gQueueMenu = new GJcPopupMenu(new GJcPopupMenu.IJcPopupMenuListener() {
			@Override public void iJcPopupMenuListener_clicked(final int pCode, ActionEvent pE) {gMenuQueue_clicked(pCode);}});
		this.gQueueMenu.addMenuEntry("Re-Add to queue", 0 );
		this.gQueueMenu.addSeparator();
		this.gQueueMenu.addMenuEntry("Remove from queue", 1 );
		this.gQueueMenu.addMenuEntry("Clear queue", 2 );		
		
		//### Queue List
		this.gQueueList = new GJcList<>();
		// The queue list hides itself whenever it becomes empty and reappears once an item is
		// added, matching its hidden start state.
		this.gQueueList.getBackingList().addListener(new IJcCollectionListener<Track>() {
			@Override public void iJcCollection_changed(IJcCollection<Track> pCollection, Track pItem,EJcListItemChange pChangeType) {
				gQueueList.setVisible(gQueueList.getItemCount()>0 );
		}});
		this.gQueueList.addMouseListener(new JcMouseAdapter() {
			@Override protected void mouseAction(EJcMouseAdapterAction pAction, int pX, int pY) {
				if (pAction==EJcMouseAdapterAction.DBLCLICK) gLstQueue_DblClick();
		}});
		this.gQueueList.setComponentPopupMenu(this.gQueueMenu);
		this.gQueueList.setMinimumSize(new Dimension(10,10));
		this.gQueueList.setPreferredSize(new Dimension(Short.MAX_VALUE, 8191));
		this.gQueueList.setVisible(false);
		y.add(this.gQueueList);
		
		//### Track Menu Entries
		this.gTrackMenu = new GJcPopupMenu(new GJcPopupMenu.IJcPopupMenuListener() {
			@Override public void iJcPopupMenuListener_clicked(final int pCode, ActionEvent pE) {gMenuTracks_clicked(pCode);}});
		this.gTrackMenu.addMenuEntry("Add to queue", 1 );
				
		//### Track List
		this.gTrackList = new GJcList<>();
		this.gTrackList.addMouseListener(new JcMouseAdapter() {
			@Override protected void mouseAction(EJcMouseAdapterAction pAction, int pX, int pY) {
				if (pAction==EJcMouseAdapterAction.DBLCLICK) lstTracks_DblClick();
		}});
		this.gTrackList.setComponentPopupMenu(this.gTrackMenu);
		this.gTrackList.setPreferredSize(GL.MAX_DIM);
		y.add(this.gTrackList);				
		
		
		//### Add Popup Menu
		this.gAddMenu = new GJcPopupMenu(new GJcPopupMenu.IJcPopupMenuListener() {
			@Override public void iJcPopupMenuListener_clicked(final int pCode, ActionEvent pE) {gMenuAddPopup_click(pCode);}});		
		this.gAddMenu.addMenuEntry("Add Files...", 1);
		this.gAddMenu.addMenuEntry("Add Directory...", 2);
		this.gAddMenu.addMenuEntry("Add Subdirectories...", 3);
		this.gAddMenu.addMenuEntry("Add a Playlist...",4);
	}	
	
	/**
	 * Picks what plays after the current track, in priority order: the head of the play queue, the
	 * same track again if Repeat1 is on, the next history entry after stepping back, and finally a
	 * random or the following track list entry.
	 */
	public void selectNext() {
		// The finished track is dropped from the queue first, so a queued track does not play
		// twice.
		this.gQueueList.removeItem( this.mCurrentTrack );
		if ( this.gQueueList.getItemCount() > 0 ) {
			this.gQueueList.setSelectedIndex( 0 );
			gLstQueue_DblClick();
		} else if (this.chkRepeat1.isSelected()) {
			// Repeat replays whatever is selected in the track list and appends it to history
			// again.
			lstTracks_DblClick();	
		} else if (this.mSongIndex+1<this.mSongQueue.size()){
			this.mSongIndex++;
			final Track track = this.mSongQueue.get(this.mSongIndex);
			final int listIndex = this.gTrackList.getBackingList().indexOf(track);
			this.gTrackList.setSelectedIndex( listIndex );
			this.gTrackList.ensureIndexIsVisible(listIndex);
			notifyTrackSelected(track);
		}else {
			if (this.gTrackList.getItemCount() < 1) return;
			final int index;
			// Sequential order wraps: with 5 visible tracks and index 4 selected, (4+1) % 5 gives
			// 0.
			if (this.chkShuffle.isSelected()) index = (int) (Math.random()* this.gTrackList.getItemCount());
			else index = (this.gTrackList.getSelectedIndex()+1) %  this.gTrackList.getItemCount();	
			if (index>=gTrackList.getItemCount()) return;
			this.gTrackList.setSelectedIndex( index );
			this.gTrackList.ensureIndexIsVisible(index);
			lstTracks_DblClick();
		}
	}
	/**
	 * Steps one entry back in history, stopping at the oldest, and replays it without adding a
	 * history entry; with empty history it does nothing.
	 */
	public void selectPrevious() {
		if (this.mSongQueue.isEmpty()) return;
		if (this.mSongIndex>0)this.mSongIndex--;
		final Track item = this.mSongQueue.get(this.mSongIndex);
		notifyTrackSelected(item);
	}
	
	/**
	 * A null track array counts as an empty playlist; the master list is cleared, refilled and
	 * refiltered.
	 */
	@Override public void iPlaylistMenu_Selected(final PlayList pPlaylist) {
		Track[] tracks = pPlaylist.getTracks();
		if (tracks==null) tracks = new Track[0];
		System.out.println("a");
		this.mSongs.removeAllItems();
		this.addTracks(tracks);
		System.out.println("b");
	}
	
	
	// ########################
	// ### ACTIONS
	// ########################
	protected void gTxtFilter_action() {
		// The text is upper-cased once here and filter upper-cases each path, so matching ignores
		// case.
		this.mFilterText = this.gTxtFilter.getText().toUpperCase();
		filter();
}

	
	protected void btnCreatePlaylist_Click() {
		final String name = JOptionPane.showInputDialog( "Please enter the name for the new playlist:" );
		// A cancelled dialog returns null and creates nothing; otherwise the new playlist is
		// registered and shown at once.
		if ( name == null ) return;
		final PlayList pl = new PlayList();
		pl.setTitle( name );
		PlaylistManager.getInstance().add( pl );
		iPlaylistMenu_Selected( pl );
	}


	// ###################
	// ### MENU Methods
	// ###################
	protected void btnSelectPlaylist_Click() {	this.mPlaylistMenu.show(this.gBtnSelect, 0, 0); }
	protected void btnAddFiles_Click() { this.gAddMenu.show(this.gBtnAddFiles, 0, 0 ); }
	protected void btnRemoveTracks_Click() {
		// Only selected items of the filtered view can be removed; the view is then rebuilt from
		// the remaining master list.
		this.mSongs.removeItems( this.gTrackList.getSelectedItems() );
		filter();
	}
	
	
	protected void gMenuAddPopup_click(int pCode) {
		switch( pCode ) {
		case 1 -> menuAddFiles_Click();
		case 2 -> menuAddDir_Click();
		case 3 -> menuAddSubDirs_Click();
		case 4 -> menuAddPlaylist_Click();
		}
	}
	
	protected void menuAddFiles_Click() {
		final File[] files = JcFileChooser.getFiles( this.mSettings.loadString(LASTDIR) );
		if (files == null || files.length < 1) return;
		// Only the first chosen file's path is remembered for the next dialog.
		this.mSettings.saveString(LASTDIR, files[0].getAbsolutePath() );		
		final Track[] tracks = Track.createTracks(files);
		addTracks(tracks);
	}
	
	protected void menuAddDir_Click() {
		final File dir = JcFileChooser.getDirectory( this.mSettings.loadString(LASTDIR) );
		if (dir==null) return;
		this.mSettings.saveString(LASTDIR, dir.getAbsolutePath() );
		// Takes the direct entries of the chosen directory, in whatever order listFiles returns,
		// unsorted.
		final File[] files = dir.listFiles();
		
		final Track[] tracks = Track.createTracks(files);
		addTracks(tracks);		
	}
	
	protected void menuAddSubDirs_Click() {
		final File dir = JcFileChooser.getDirectory( this.mSettings.loadString(LASTDIR) );
		if (dir==null) return;
		this.mSettings.saveString(LASTDIR, dir.getAbsolutePath() );
		final JcQueue<File> files = JcFileFinder.findFilesInDir(dir,true);		
		final File[] fileArr = files.toArray(File.class);
		// File compares by path name, so tracks are added in lexicographic path order.
		Arrays.sort(fileArr);
		
		final Track[] tracks = Track.createTracks(fileArr);
		addTracks( tracks );
	}
	
	protected void menuAddPlaylist_Click() {
		this.mAddTrackMenu.show(this.gBtnAddFiles, 0, 0);
	}

	/**
	 * Tracks from another playlist are appended, skipping those already loaded.
	 */
	@Override public void iAddTrackMenu_Selected(final PlayList pPlaylist) {
		addTracks(pPlaylist.getTracks());
	}
	
	
	protected void gLstQueue_rClick(int pX, int pY) {
		this.gQueueMenu.show( this.gQueueList, pX, pY );				
	}
	/**
	 * Playing a queued track leaves it in the queue, since selectNext removes it when it ends; the
	 * track is appended to history and becomes the current history position.
	 */
	protected void gLstQueue_DblClick() {
		final Track currentTrack = this.gQueueList.getSelectedItem();
		notifyTrackSelected(currentTrack);
		this.mSongQueue.add(currentTrack);
		this.mSongIndex = this.mSongQueue.size()-1;
	}
	protected void gMenuQueue_clicked(final int pCode) {
		switch (pCode) {
		case 0 -> { //Re-add to queue
			// Re-adding appends the selected tracks again at the end, so a track can appear in the
			// queue more than once.
			this.gQueueList.addItems( this.gQueueList.getSelectedItems() );			
		}
		case 1 -> { //Remove Selected items from queue
			this.gQueueList.removeSelectedItems();
		}
		case 2 -> { //Clear queue
			this.gQueueList.removeAllItems();
		}}
	}
	
	
	
	protected void lstTracks_rClick(int pX, int pY) {
		this.gTrackMenu.show( this.gTrackList, pX, pY );
	}
	/**
	 * Same bookkeeping as gLstQueue_DblClick, but for the track list's selection.
	 */
	protected void lstTracks_DblClick() {
		final Track currentTrack = this.gTrackList.getSelectedItem();
		notifyTrackSelected(currentTrack);
		this.mSongQueue.add(currentTrack);
		this.mSongIndex = this.mSongQueue.size()-1;
	}
	protected void gMenuTracks_clicked(final int pCode) {
		switch (pCode) {
		case 1 -> { //Add to queue
			this.gQueueList.addItems( this.gTrackList.getSelectedItems() );			
		}}
	}
	
	
	
	/**
	 * Records the current track so selectNext can remove it from the queue, then informs the
	 * listener if one is set.
	 */
	private void notifyTrackSelected(final Track pCurrentTrack) {
		this.mCurrentTrack = pCurrentTrack;
		if (this.mListener!=null) this.mListener.iPlaylistPanel_TrackSelected(this.mCurrentTrack);
	}
	
	protected void btnSavePlaylist_Click() {
		// Writes each master-list track's absolute path as one line to playlist.sav in the working
		// directory, using the platform default charset; the filter does not limit what is saved.
		try	(final FileOutputStream fos = new FileOutputStream( "playlist.sav" )) {
			for (Track t : this.mSongs) {
				final String line = t.getFile().getAbsolutePath()+"\n";
				fos.write(line.getBytes());
			}
		}catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Appends every line of playlist.sav as a track without the duplicate check addTracks makes; a
	 * read error is printed before anything is added.
	 */
	protected void btnLoadPlaylist_Click(){
		try	{
			final JcQueue<Track> tmp = new JcQueue<>();
			final String[] lines = JcFile.loadStringArray( "playlist.sav" );
			for (String l : lines) {							
				final Track t = new Track(new File(l));
				tmp.addItem(t);
			}
			this.mSongs.addItems(tmp);
			filter();
		}catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Persists both checkbox states before the base close handling runs.
	 */
	@Override protected void jcPanel_Close() {
		this.mSettings.save(chkShuffle);
		this.mSettings.save(chkRepeat1);
		super.jcPanel_Close();
	}

	// #####################
	// ### Helper
	// #####################	
	private void addTracks(final Track[] pTracks) {
		// Only tracks not already in mSongs are queued; the check is against the master list
		// alone, so duplicates inside pTracks itself are all added.
		final JcQueue<Track> q = new JcQueue<>();
		for (Track t : pTracks) if (!this.mSongs.contains(t)) q.addItem(t);
		this.mSongs.addItems(q);
		filter();
	}
	/**
	 * Rebuilds the view: a track stays when its upper-cased path contains every space-separated
	 * part of the filter, so for "ROCK LIVE" the path /music/rock/live.mp3 matches and
	 * /music/rock/a.mp3 does not.
	 */
	private void filter() {
		final String[] parts = this.mFilterText.split(" ");
		final JcQueue<Track> q = new JcQueue<>();
		for (Track t : this.mSongs) {
			String tu = t.getFile().toString().toUpperCase();
			boolean all = true;
			for (String part : parts) if (!tu.contains(part)) { all = false; break;}
			if (all) q.addItem(t);
		}
		this.gTrackList.setListData(q);
		
	}
	
	// ########################
	// ### Interfaces
	// ########################	
	public interface IPlaylistPanelListener {
		void iPlaylistPanel_TrackSelected(final Track pTrack);
	}
}
