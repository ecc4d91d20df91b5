/*
 * Popup menu listing every playlist held by PlaylistManager. Clicking an entry passes that
 * PlayList to the listener given at construction. The items are rebuilt from the shared playlist
 * list on each visibility change, so playlists added since the last showing appear.
 */
package jc.jnetplayer.gui.menues;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import jc.jnetplayer.lib.PlayList;
import jc.jnetplayer.logic.PlaylistManager;

public class AddTrackMenu extends JPopupMenu {
	private static final long				serialVersionUID	= 7859897704646554088L;
	private final LinkedList<JMenuItem>		mItems				= new LinkedList<>();
	private final IAddTrackMenuListener		mListener;

	public AddTrackMenu(final IAddTrackMenuListener pListener) {
		this.mListener = pListener;
	}

	@Override
	public void setVisible(final boolean pAFlag) {
		refreshItems();
		super.setVisible(pAFlag);
	}

	private void refreshItems() {
		// Only items this menu added are removed, so entries added by other code stay.
		for (final JMenuItem i : this.mItems) {
			remove(i);
		}
		this.mItems.clear();

		final PlaylistManager pm = PlaylistManager.getInstance();
		final LinkedList<PlayList> lists = pm.getPlaylists();
		for (final PlayList pl : lists) {
			final JMenuItem i = new JMenuItem(pl.getTitle());
			i.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent pE) {
					AddTrackMenu.this.selected(pl);
				}
			});
			System.out.println("Refreshing " + pl.getTitle());
			add(i);
			this.mItems.add(i);
		}

	}

	protected void selected(final PlayList pPl) {
		this.mListener.iAddTrackMenu_Selected(pPl);
	}

	static public interface IAddTrackMenuListener {
		public void iAddTrackMenu_Selected(PlayList pPl);
	}

}
