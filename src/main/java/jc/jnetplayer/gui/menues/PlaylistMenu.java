/*
 * Popup menu of all playlists from the PlaylistManager instance. Clicking an entry hands its
 * PlayList to the IPlaylistMenuListener set in the constructor. The entries are rebuilt from the
 * live playlist list on every visibility change.
 */
package jc.jnetplayer.gui.menues;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jc.jnetplayer.lib.PlayList;
import jc.jnetplayer.logic.PlaylistManager;

public class PlaylistMenu extends JPopupMenu {
	private static final long				serialVersionUID	= 7859897704646554088L;
	private final LinkedList<JMenuItem>		mItems				= new LinkedList<>();
	private final IPlaylistMenuListener		mListener;

	public PlaylistMenu(final IPlaylistMenuListener pListener) {
		this.mListener = pListener;
	}

	@Override
	public void setVisible(final boolean pAFlag) {
		refreshItems();
		super.setVisible(pAFlag);
	}

	private void refreshItems() {
		for (final JMenuItem i : this.mItems) {
			remove(i);
		}
		this.mItems.clear();

		final PlaylistManager pm = PlaylistManager.getInstance();
		final LinkedList<PlayList> lists = pm.getPlaylists();
		for (final PlayList pl : lists) {
			final JMenuItem i = new JMenuItem(pl.getTitle());
			// Each listener captures its own pl, so a click reports the playlist the item was
			// built for.
			i.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent pE) {
					PlaylistMenu.this.selected(pl);
				}
			});
			System.out.println("Refreshing " + pl.getTitle());
			add(i);
			this.mItems.add(i);
		}

	}

	protected void selected(final PlayList pPl) {
		this.mListener.iPlaylistMenu_Selected(pPl);
	}

	static public interface IPlaylistMenuListener {
		public void iPlaylistMenu_Selected(PlayList pPl);
	}

}
