/*
 * Reads one image from the classpath and wraps it in a Frame, rethrowing read failures as
 * unchecked exceptions.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

class AssetLoader
{
	// -----------------------------------------------
	Frame loadFrame( String base, String ext, int index, boolean useMonogram, boolean forceTiling )
	{
		// the image resource base+index+ext from the classpath
		try
		{
			// The path is built by plain concatenation, so base "player", index 1 and ext ".png"
			// give "/player1.png", and the leading slash makes it absolute on the classpath.
			return new Frame( ImageIO.read( AssetLoader.class.getResource( "/"+base+index+ext ) ) );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}
}
