/*
 * Wraps a Graphics2D so callers can draw in their own logical units. Every position is mapped
 * through value*scale+offset and every length through value*scale from the current Scaling, then
 * cut to whole pixels before the AWT call. Rectangles go through deviceRect, and ovals move their
 * corner by the sign of the scale, so a mirrored axis with a negative scale still draws. The
 * measuring helpers work the other way: they divide pixel sizes by the scale, so text sizes and
 * clip bounds come back in logical units. The Graphics and the Scaling can both be swapped between
 * calls, and each call uses whatever is set at that moment.
 */
package jc.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class JcGraphics {

	/**
	 * A size in logical units; the double constructor narrows both values to float.
	 */
	public static class Dim {
		public final float width, height;
		public Dim(final float pWidth, final float pHeight) { this.width=pWidth; this.height=pHeight; }
		public Dim(final double pWidth, final double pHeight) { this.width=(float)pWidth; this.height=(float)pHeight; }
	}
	/**
	 * Immutable mapping from logical to device coordinates, device = logical*scale + offset on
	 * each axis. DEFAULT_SCALING (offset 0, scale 1) leaves values unchanged, and a negative scale
	 * mirrors that axis.
	 */
	public static class Scaling {
		public static final Scaling DEFAULT_SCALING = new Scaling(0, 0, 1f, 1f);
		public final int mOffsetX, mOffsetY;
		public final float mScaleX, mScaleY;
		public Scaling(final int pOffsetX, final int pOffsetY, final float pScaleX, final float pScaleY){ mOffsetX=pOffsetX; mOffsetY=pOffsetY; mScaleX=pScaleX; mScaleY=pScaleY; }
	}

	private Graphics2D mGraphics;
	private Scaling mScaling = Scaling.DEFAULT_SCALING;
	/**
	 * Last point of a polyline, in logical units. drawLineStart sets it and each drawLineResume
	 * moves it; both values are 0 until drawLineStart is first called.
	 */
	private float mLineLastX;
	private float mLineLastY;

	public JcGraphics(Graphics pG) {
		setGraphics(pG);
	}

	public void setScaling(final Scaling pScaling) { mScaling = pScaling; }

	public Scaling getScaling() { return mScaling; }

	/**
	 * The cast needs a Graphics2D; any other Graphics throws ClassCastException here, and so does
	 * the constructor, which calls this.
	 */
	public void setGraphics(final Graphics pG) { mGraphics=(Graphics2D)pG; }

	/** setColor
	 * @param pColor
	 */
	public void setColor(final Color pColor) {
		mGraphics.setColor(pColor);
	}

	/** setRenderingHint
	 * @param pKey
	 * @param pValue
	 */
	public void setRenderingHint(final RenderingHints.Key pKey, final Object pValue) {
		mGraphics.setRenderingHint(pKey, pValue);
	}

	/** setAntialiasing
	 * @param pOn
	 */
	public void setAntialiasing(boolean pOn) {
		final Object hint = pOn? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
		setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}

	/** getFont
	 */
	public Font getFont() {
		return mGraphics.getFont();
	}

	/** defines text font
	 * @param pFont
	 */
	public void setFont(Font pFont) {
		mGraphics.setFont(pFont);
	}

	public void setPaint(final GradientPaint pGp) {
		mGraphics.setPaint(pGp);
	}

	public void clearRect(final float x, final float y, final float w, final float h) {
		// Goes through deviceRect so that a mirrored axis still clears the area instead of passing
		// a negative size.
		final Rectangle r = deviceRect(x(x), y(y), w(w), h(h));
		mGraphics.clearRect(r.x, r.y, r.width, r.height);
	}

	/** drawCircle
	 * @param x
	 * @param y
	 * @param r
	 */
	public void drawCircle(final float x, final float y, final float r) {
		// The radius uses only the horizontal scale, and abs keeps it positive on a mirrored axis,
		// so the circle stays round in pixels even when the two scales differ; e.g. scaleX 2 and r
		// 5 give R 10 and a 20-pixel box centred on the mapped point.
		final float R = Math.abs(w(r));
		g_drawOval(x(x)-R, y(y)-R, 2*R, 2*R);
	}

	/** drawLine
	 * @param x
	 * @param y
	 * @param x2
	 * @param y2
	 */
	public void drawLine(final float x, final float y, final float x2, final float y2) {
		g_drawLine(x(x), y(y), x(x2), y(y2));
	}

	/** drawLineStart
	 * @param x
	 * @param y
	 */
	public void drawLineStart(final float x, final float y) {
		mLineLastX = x;
		mLineLastY = y;
	}

	/** drawLineResume
	 * @param x
	 * @param y
	 */
	public void drawLineResume(final float x, final float y) {
		// Draws from the stored point, then makes the new point the stored one, so repeated calls
		// chain segments together; call drawLineStart first, or the first segment begins at
		// logical 0,0.
		drawLine(mLineLastX, mLineLastY, x, y);
		drawLineStart(x, y);
	}

	/** drawOval
	 * @param l
	 * @param t
	 * @param w
	 * @param h
	 */
	public void drawOval(final float l, final float t, final float w, final float h) {
		final float x  = x(l);
		final float xl = w(w);
		final float y  = y(t);
		final float yl = h(h);
		final float L,T,H,W;
		// On a mirrored axis the mapped width is negative, so the corner moves to the far end and
		// the length is flipped; e.g. scaleX -2, offsetX 100, l 10 and w 5 give x 80 and xl -10,
		// hence L 70 and W 10.
		if (mScaling.mScaleX > 0) { L = x;  W = xl ; }
		else                      { L = x+xl;  W = -xl; }
		if (mScaling.mScaleY > 0) { T = y; H = yl; }
		else                      { T = y+yl;  H = -yl; }

		g_drawOval(L, T, W, H);
	}

	public void drawRect(Rectangle pRect) {
		drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
	}

	public void drawRect(Rectangle2D.Float pRect) {
		drawRect(pRect.x, pRect.y, pRect.width, pRect.height);
	}

	/** drawRect
	 * @param l, t, w, h
	 */
	public void drawRect(float l, float t, float w, float h) {
		g_drawRect(x(l), y(t), w(w), h(h));
	}

	public void drawString(String pText, Rectangle2D.Float pRect) {
		// Uses the bottom edge as the baseline. This is the counterpart of getTextRectangle, which
		// builds its rectangle ending at the given y.
		drawString(pText, pRect.x, pRect.y+pRect.height);
	}

	/** drawString
	 * @param pText
	 * @param pX
	 * @param pY
	 */
	public void drawString(String pText, float pX, float pY) {
		g_drawString(pText, x(pX), y(pY));
	}

	/** fillCircle
	 * @param x
	 * @param y
	 * @param r
	 */
	public void fillCircle(final float x, final float y, final float r) {
		final float R = Math.abs(w(r));
		g_fillOval(x(x)-R, y(y)-R, 2*R, 2*R);
	}

	/** fillOval
	 * @param l
	 * @param t
	 * @param w
	 * @param h
	 */
	public void fillOval(final float l, final float t, final float w, final float h) {
		final float x  = x(l);
		final float xl = w(w);
		final float y  = y(t);
		final float yl = h(h);
		final float L,T,H,W;
		// Same corner flip as in drawOval, so a negative scale still gives a positive width and
		// height.
		if (mScaling.mScaleX > 0) { L = x;  W = xl ; }
		else                      { L = x+xl;  W = -xl; }
		if (mScaling.mScaleY > 0) { T = y; H = yl; }
		else                      { T = y+yl;  H = -yl; }

		g_fillOval(L, T, W, H);
	}

	public void fill(Shape pShape) {
		mGraphics.fill(pShape);
	}

	public void fillRect(Rectangle pRect) {
		fillRect(pRect.x, pRect.y, pRect.width, pRect.height);
	}

	public void fillRect(Rectangle2D.Float pRect) {
		fillRect(pRect.x, pRect.y, pRect.width, pRect.height);
	}

	/** fillRect
	 * @param l, t, w, h
	 */
	public void fillRect(float l, float t, float w, float h) {
		g_fillRect(x(l), y(t), w(w), h(h));
	}

	/**
	 * Gives the logical box of a circle that is round in pixels: the vertical half-size is
	 * rescaled by scaleX/scaleY so both axes span the same device length; e.g. radius 5 with
	 * scaleX 2 and scaleY 4 gives sx 5 and sy 2.5, which is 10 pixels each way.
	 */
	public Rectangle2D.Float getRectFromCircle(float x, float y, float radius) {
		final float sx= radius;
		final float sy= radius*mScaling.mScaleX/mScaling.mScaleY;
		return new Rectangle2D.Float(x-sx, y-sy, 2*sx, 2*sy);
	}

	public Dim getTextDimension(final String pText) { return getTextDimension(mGraphics.getFont(), pText); }

	public Dim getTextDimension(final Font pFont, final String pText) {
		final Dimension dim= JcWindowSupport.getTextDimension(pFont, pText);
		// The measured size is in pixels, so dividing by the scale turns it into logical units; a
		// negative scale gives a negative dimension.
		return new Dim(dim.width/mScaling.mScaleX, dim.height/mScaling.mScaleY);
	}

	public Rectangle2D.Float getTextRectangle(float x, float y, String pName) {
		final Dim dim = getTextDimension(pName);
		return getTextRectangle(x, y, dim);
	}

	public Rectangle2D.Float getTextRectangle(final float x, final float y, final Dim pDim) {
		// Treats y as the text baseline, so the rectangle spans from y minus the text height to y.
		return new Rectangle2D.Float(x, y-pDim.height, pDim.width, pDim.height);
	}

	public float convertToHorPos(final float pValue)    { return x(pValue); }
	public float convertToHorLen(final float pValue)    { return w(pValue); }
	public float convertToVerPos(final float pValue)    { return y(pValue); }
	public float convertToVerLen(final float pValue)    { return h(pValue); }

	/**
	 * Maps a logical position to a device position; the offset is in pixels and is added after
	 * scaling.
	 */
	private float x(final float pValue)   { return pValue * mScaling.mScaleX + mScaling.mOffsetX; }

	private float y(final float pValue)   { return pValue * mScaling.mScaleY + mScaling.mOffsetY; }

	/**
	 * Lengths take only the scale and no offset, because a size does not move with the origin.
	 */
	private float w(final float pValue)   { return pValue * mScaling.mScaleX; }

	private float h(final float pValue)   { return pValue * mScaling.mScaleY; }

	private void g_drawLine(final float x, final float y, final float x2, final float y2) {
		// Casting truncates toward zero, so fractional device coordinates drop their fraction;
		// e.g. 12.9 becomes 12 and -0.5 becomes 0.
		mGraphics.drawLine((int)x, (int)y, (int)x2, (int)y2);
	}

	private void g_drawOval(final float x, final float y, final float w, final float h) {
		mGraphics.drawOval((int)x, (int)y, (int)w, (int)h);
	}

	private void g_drawRect(final float x, final float y, final float w, final float h) {
		final Rectangle r = deviceRect(x, y, w, h);
		mGraphics.drawRect(r.x, r.y, r.width, r.height);
	}

	private void g_fillOval(final float x, final float y, final float w, final float h) {
		mGraphics.fillOval((int)x, (int)y, (int)w, (int)h);
	}

	private void g_fillRect(final float x, final float y, final float w, final float h) {
		final Rectangle r = deviceRect(x, y, w, h);
		mGraphics.fillRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * AWT draws nothing for a negative width or height, which a mirrored axis gives, so the corner
	 * moves to the other end and the lengths turn positive.
	 */
	private static Rectangle deviceRect(final float x, final float y, final float w, final float h) {
		// E.g. x 50 and w -20 give a rectangle at x 30 with width 20.
		return new Rectangle((int)Math.min(x, x+w), (int)Math.min(y, y+h), (int)Math.abs(w), (int)Math.abs(h));
	}

	private void g_drawString(final String pMsg, final float x, final float y) {
		mGraphics.drawString(pMsg, x, y);
	}

	public Rectangle getClipBounds() {
		final Rectangle clip = mGraphics.getClipBounds();
		// Undoes x() and w(): it subtracts the pixel offset and divides by the scale, which w(1f)
		// and h(1f) return; e.g. offset 10, scaleX 2 and clip.x 30 give logical x 10.
		return new Rectangle((int)((clip.x-mScaling.mOffsetX)/w(1f)), (int)((clip.y-mScaling.mOffsetY)/h(1f)), (int)(clip.width/w(1f)), (int)(clip.height/h(1f)));
	}

	/** @return the horizontal size of the real smallest pixel drawable in the scope of the current Graphics.
	 */
	public float getPixelWidth() { return 1/mScaling.mScaleX; }

	/** @return the vertical size of the real smallest pixel drawable in the scope of the current Graphics.
	 */
	public float getPixelHeight() { return 1/mScaling.mScaleY; }

}
