/*
 * Wraps one loaded image, reports its size and draws it with its top-left corner at a point,
 * either as is or mirrored left to right.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class Frame
{
	BufferedImage image;

	public Frame( BufferedImage image )
	{
		this.image = image;
	}

	// -----------------------------------------------
	int getWidth()
	{
		return image.getWidth();
	}

	// -----------------------------------------------
	int getHeight()
	{
		return image.getHeight();
	}

	// -----------------------------------------------
	void draw( Graphics g, int x, int y )
	{
		// The null observer suits a BufferedImage, which is fully loaded and draws at once.
		g.drawImage( image, x, y, null );
	}

	// -----------------------------------------------
	void drawFlipped( Graphics g, int x, int y )
	{
		// mirrored left to right in the same box
		g.drawImage( image, x+getWidth(), y, -getWidth(), getHeight(), null );
	}
}
