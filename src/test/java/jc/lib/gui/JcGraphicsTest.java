/*
 * Draws through a JcGraphics onto a 100×100 image and reads the pixels back. It checks that a
 * Scaling's offset and factors map logical coordinates to pixels, that a negative factor mirrors,
 * that clip bounds come back in logical units, and that text sizes are divided by the factors.
 */
package jc.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Assert;
import org.junit.Test;

import jc.lib.gui.JcGraphics.Scaling;

public class JcGraphicsTest {

	@Test
	public void drawsThroughTheScalingOntoTheGraphics() {
		final BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		final JcGraphics g = new JcGraphics(img.getGraphics());
		g.setColor(Color.WHITE);

		// Pixel = offset + 2·value, so the 5×5 rectangle covers 10..19 by 20..29; (20,30) and
		// (9,20) keep the image's initial black.
		g.setScaling(new Scaling(10, 20, 2f, 2f));
		g.fillRect(0, 0, 5, 5); // 10..19, 20..29
		Assert.assertEquals(Color.WHITE.getRGB(), img.getRGB(10, 20));
		Assert.assertEquals(Color.WHITE.getRGB(), img.getRGB(19, 29));
		Assert.assertEquals(Color.BLACK.getRGB(), img.getRGB(20, 30));
		Assert.assertEquals(Color.BLACK.getRGB(), img.getRGB(9, 20));

		// Here pixel x = 100 − value, so the oval's centre x of 20 lands at 80, while x 20 stays
		// black.
		g.setScaling(new Scaling(100, 0, -1f, 1f)); // mirrored: x 10..30 lands on 70..90
		g.fillOval(10, 50, 20, 20);
		Assert.assertEquals(Color.WHITE.getRGB(), img.getRGB(80, 60));
		Assert.assertEquals(Color.BLACK.getRGB(), img.getRGB(20, 60));
		g.fillRect(10, 80, 20, 10); // 70..90, 80..90
		Assert.assertEquals(Color.WHITE.getRGB(), img.getRGB(80, 85));
		// x 50 maps to 100 − 50 = 50, so the centre pixel is the same under the mirror.
		g.fillCircle(50, 40, 5);
		Assert.assertEquals(Color.WHITE.getRGB(), img.getRGB(50, 40));

		final Graphics clipped = img.getGraphics();
		clipped.setClip(30, 40, 20, 10);
		final JcGraphics c = new JcGraphics(clipped);
		c.setScaling(new Scaling(10, 20, 2f, 2f));
		// The pixel clip (30,40,20,10) maps back as (30−10)/2 = 10, (40−20)/2 = 10, 20/2 = 10 and
		// 10/2 = 5.
		Assert.assertEquals(new Rectangle(10, 10, 10, 5), c.getClipBounds());

		// Factors 2 and 4 must divide the pixel text width and height respectively.
		g.setScaling(new Scaling(0, 0, 2f, 4f));
		final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 20);
		final Dimension pixels = JcWindowSupport.getTextDimension(font, "Hello");
		final JcGraphics.Dim dim = g.getTextDimension(font, "Hello");
		Assert.assertEquals(pixels.width / 2f, dim.width, 0.001f);
		Assert.assertEquals(pixels.height / 4f, dim.height, 0.001f);
	}

}
