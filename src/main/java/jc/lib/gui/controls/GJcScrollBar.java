package jc.lib.gui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import jc.lib.math.JcMath;

/**
 * A horizontal bar filled from its minimum up to its value. Pressing or dragging the mouse on it sets
 * the value, and the listener hears of it when the mouse is let go; setValue, setMinimum and
 * setMaximum never notify.
 */
public class GJcScrollBar extends JComponent {

	private static final long serialVersionUID = -3004575624327883180L;

	private final IJcScrollBarListener	mListener;
	private int							mMinimum	= 0;
	private int							mMaximum	= 100;
	private int							mValue		= 0;
	private Color						mForeColor	= Color.GRAY;

	/**
	 * @param pBackColor the color behind the bar, null for the default
	 */
	public GJcScrollBar(final Color pBackColor, final IJcScrollBarListener pListener) {
		this.mListener = pListener;
		setBackground(pBackColor == null ? Color.WHITE : pBackColor);
		final MouseAdapter ma = new MouseAdapter() {
			@Override public void mousePressed(final MouseEvent pE) { setValueAt(pE.getX()); }
			@Override public void mouseDragged(final MouseEvent pE) { setValueAt(pE.getX()); }
			@Override public void mouseReleased(final MouseEvent pE) {
				setValueAt(pE.getX());
				GJcScrollBar.this.mListener.iJcScrollBar_ValueChanged(GJcScrollBar.this.mValue);
			}
		};
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public void setMinimum(final int pMinimum) {
		this.mMinimum = pMinimum;
		repaint();
	}

	public void setMaximum(final int pMaximum) {
		this.mMaximum = pMaximum;
		repaint();
	}

	public void setValue(final int pValue) {
		this.mValue = pValue;
		repaint();
	}

	public void setForeColor(final Color pColor) {
		this.mForeColor = pColor;
		repaint();
	}

	private void setValueAt(final int pX) {
		final int x = Math.max(0, Math.min(getWidth(), pX));
		setValue((int) Math.round(JcMath.scale(0, x, getWidth(), this.mMinimum, this.mMaximum)));
	}

	@Override
	protected void paintComponent(final Graphics pG) {
		pG.setColor(getBackground());
		pG.fillRect(0, 0, getWidth(), getHeight());
		if (this.mMaximum > this.mMinimum) {
			final int value = Math.max(this.mMinimum, Math.min(this.mMaximum, this.mValue));
			pG.setColor(this.mForeColor);
			pG.fillRect(0, 0, (int) JcMath.scale(this.mMinimum, value, this.mMaximum, 0, getWidth()), getHeight());
		}
		pG.setColor(Color.DARK_GRAY);
		pG.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	public interface IJcScrollBarListener {
		void iJcScrollBar_ValueChanged(int pNewValue);
	}

}
