/*
 * Keeps a frame's bounds and extended state in a JcSettings object, under keys made from the frame
 * name plus a suffix. They are loaded during construction and saved on dispose. setListener
 * creates the settings object for the listener's class, and the listener's own load and save run
 * next to the frame's: after the frame loads, and before the frame saves. A saved extended state
 * is applied only on the first setVisible(true).
 */
package jc.lib.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import jc.lib.session.IJcSaveNLoadable;
import jc.lib.session.JcSettings;
import jc.lib.thread.JcThread;

public class JcSavingFrame extends JFrame implements IJcSaveNLoadable {
	private static final long serialVersionUID = -4403104333465347692L;
	/**
	 * Sentinel for "no saved extended state", which makes the first show pack the frame instead.
	 */
	private static final int BAD_EXT_STATE= -1;

	protected JcSettings mSettings = null;
	private IJcSaveNLoadable mListener = null;
	private boolean mFirstShow = true; // choose what to do on first show: auto size
	private int mExtendedState = BAD_EXT_STATE;

	public JcSavingFrame() {
		setName(getClass().getName());
		// The name is set before loading because every settings key starts with getName().
		thisCTOR(this);
	}
	public JcSavingFrame(String pName) {
		setName(pName);
		thisCTOR(this);
	}

	/**
	 * Sets no name, so the keys use whatever getName() returns.
	 */
	public JcSavingFrame(IJcSaveNLoadable pParent) { thisCTOR(pParent); }

	public void setListener(IJcSaveNLoadable pListener) {
		mSettings = new JcSettings(pListener.getClass());
		mListener = pListener;
	}

	public JcSettings getSettings() {return mSettings;}

	protected void activate_CloseOnEscape() 										{JcWindowSupport.activate_CloseOnEscape(this);}
	protected void activate_CloseOnEscape(int pDefaultCloseOperation) 	{JcWindowSupport.activate_CloseOnEscape(this, pDefaultCloseOperation);}

	/* (non-Javadoc)
	 * @see jc.lib.session.IJcSaveNLoadable#save(jc.lib.session.JcSettings)
	 */
	@Override
	public void save(final JcSettings pSettings) {
		if (pSettings == null) return;
		final String s = getName();
		final int es = getExtendedState();
		pSettings.saveInt(s + "-ES", es);
		// Switches to the normal state before reading the bounds, so a maximized frame stores its
		// restored size, then puts the saved state back.
		setExtendedState(JFrame.NORMAL);
		JcThread.sleep(10);
		pSettings.saveInt(s + "-X", getX());
		pSettings.saveInt(s + "-Y", getY());
		pSettings.saveInt(s + "-W", getWidth());
		pSettings.saveInt(s + "-H", getHeight());
		setExtendedState(es);
	}

	/* (non-Javadoc)
	 * @see jc.lib.session.IJcSaveNLoadable#load(jc.lib.session.JcSettings)
	 */
	@Override
	public void load(final JcSettings pSettings) {
		if (pSettings == null) return;
		final String s = getName();
		final int x = pSettings.loadInt(s + "-X", 0);
		final int y = pSettings.loadInt(s + "-Y", 0);
		final int w = pSettings.loadInt(s + "-W", 400);
		final int h = pSettings.loadInt(s + "-H", 400);
		// Only stored here; setVisible applies it on the first show.
		mExtendedState = pSettings.loadInt(s + "-ES", BAD_EXT_STATE);
		setBounds(x,y,w,h);
	}

	@Override
	public void load(JcSettings pSettings, Object pDefault) {
		// unused
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(final boolean pVisible) {
		super.setVisible(pVisible);
		if (pVisible && mFirstShow) {
			if(mExtendedState==BAD_EXT_STATE) {
				setExtendedState(JFrame.NORMAL);
				pack();
				JcThread.sleep(30);
				// Packing a frame with little content can leave it tiny, so a frame under 50
				// pixels on either side becomes 200 by 200.
				if (this.getWidth() < 50 || this.getHeight() < 50)
					setSize(200, 200);
			}
			else
				setExtendedState(mExtendedState);
			mFirstShow = false;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.JFrame#dispose()
	 */
	@Override
	public void dispose() {
		// Both saves run before super.dispose(), while the frame still has its bounds.
		if (mListener != null) mListener.save(mSettings);
		save(mSettings);
		super.dispose();
	}

	protected void setDisposeOnEscape() {
		// For a JFrame the first component is its root pane, so Escape anywhere in the focused
		// window disposes the frame, which also saves it.
		final JComponent c = (JComponent)getComponents()[0];
		c.registerKeyboardAction(new ActionListener() { @Override public void actionPerformed(ActionEvent pEvent) { dispose(); }},
								 KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);

	}

	private void thisCTOR(IJcSaveNLoadable pParent) {
		// setListener must run first: it creates mSettings, which both loads read, and a null
		// parent throws there.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setListener(pParent);
		load(mSettings);
		mListener.load(mSettings);
	}

}
