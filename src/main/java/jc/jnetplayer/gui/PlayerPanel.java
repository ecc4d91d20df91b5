/*
 * Builds a horizontal player control strip whose Start and Stop buttons and position and volume
 * scroll bars pass user input to an IPlayerPanelListener. The panel itself only displays state:
 * setPlayer syncs the volume bar with a new player's gain, and iJcDelayedUpdater_trigger moves the
 * position bar from progress updates.
 */
package jc.jnetplayer.gui;

import java.awt.Color;

import jc.jnetplayer.client.StatusPair;
import jc.jnetplayer.mp3.JcPlayer;
import jc.lib.gui.controls.GJcButton;
import jc.lib.gui.controls.GJcScrollBar;
import jc.lib.gui.layout.EJcLayout;
import jc.lib.gui.layout.GL;
import jc.lib.gui.panels.GJcPanel;
import jc.lib.math.JcMath;

public class PlayerPanel extends GJcPanel {
	private static final long serialVersionUID = -8012015159952730237L;
	private final GJcScrollBar scrPosition;
	private final GJcScrollBar scrVolume;	
	protected final IPlayerPanelListener mListener;
	private JcPlayer mPlayer;
	
	public PlayerPanel(IPlayerPanelListener pListener) {
		super("Player", EJcLayout.X);
		this.mListener = pListener;
		
		add(new GJcButton("Start") {
			private static final long serialVersionUID = -1059921849734918380L;
			@Override protected void action() {
				mListener.iPlayerPanel_btnStart_Click();
			}
		});
		GJcButton stop;
		add(stop = new GJcButton("Stop") {
			private static final long serialVersionUID = -5133984640737057434L;
			@Override protected void action() {
				mListener.iPlayerPanel_btnStop_Click();
			}
		});
		
		add(GL.xstrut(5));
		final int height = stop.getPreferredSize().height;
		scrPosition = new GJcScrollBar(null, new GJcScrollBar.IJcScrollBarListener() {
			@Override public void iJcScrollBar_ValueChanged(final int pNewValue) {
				mListener.iPlayerPanel_scrPos_Mouse( pNewValue );
			}
		});
		GL.setMaxPrefWidth(scrPosition, height);
		add(scrPosition);
		
		add(GL.xstrut(5));
		scrVolume = new GJcScrollBar(null, new GJcScrollBar.IJcScrollBarListener() {
			@Override
			public void iJcScrollBar_ValueChanged(int pNewValue) {
				mListener.iPlayerPanel_scrVolume_Mouse( pNewValue );
			}
		});
		GL.setMaxPrefWidth(scrVolume, height);
		// The volume bar works in a 0..100 range, and the listener receives its raw values.
		scrVolume.setMinimum(0);
		scrVolume.setMaximum(100);
		scrVolume.setForeColor(Color.BLUE);
		add(scrVolume);
	}

	/**
	 * The previous player is stopped before it is replaced; pPlayer must not be null, because its
	 * gain is read at once and rescaled with the bounds 0..1 and 0..100 for the bar.
	 */
	public void setPlayer( final JcPlayer pPlayer ) {
		System.out.println("PlayerPanel.setPlayer()");
		if (this.mPlayer!=null) this.mPlayer.stop();
		this.mPlayer = pPlayer;
		final int relGain = (int) JcMath.scale(0, this.mPlayer.getGain(), 1, 0, 100);
		System.out.println("PlayerPanel.setPlayer() setting vol "+relGain);
		this.scrVolume.setValue( relGain );
	}
	/**
	 * Sets the position bar's range to 0..total and its value to done, both cast to int; when
	 * total equals Long.MAX_VALUE only the range is updated and the value stays as it was.
	 */
	public void iJcDelayedUpdater_trigger( final StatusPair pNewestValue ) {
		this.scrPosition.setMinimum( 0 );
		this.scrPosition.setMaximum( (int) pNewestValue.total );
		if ( pNewestValue.total == Long.MAX_VALUE ) {
			System.out.println("SET!");
		} else {
			this.scrPosition.setValue( (int) pNewestValue.done );
		}
	}
	public GJcScrollBar getVolControl() {
		return this.scrVolume;
	}
	/**
	 * Position values arrive in the units of the last total passed to iJcDelayedUpdater_trigger,
	 * and volume values in 0..100.
	 */
	public interface IPlayerPanelListener {
		void iPlayerPanel_btnStart_Click();
		void iPlayerPanel_btnStop_Click();
		void iPlayerPanel_scrPos_Mouse(int pPosition);
		void iPlayerPanel_scrVolume_Mouse(int pVolume);
	}
}
