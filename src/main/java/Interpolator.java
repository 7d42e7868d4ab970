/**
 * Fixed-point stepping helpers: blend adds vb times fraction, divided by fixed-point 1000, to va,
 * and blendInto does this for x and y into result.
 */
class Interpolator
{
	private Interpolator() 
	{ 
	}
	
	public static int blend( int va, int vb, int fraction )
	{
		return va+MathUtil.div( MathUtil.mul( vb,fraction ),MathUtil.toFixed( 1000 ) );
	}
	
	public static void blendInto( Point dest, Point source, int fraction, Point result) 
	{
		result.x = blend( dest.x,source.x,fraction);
		result.y = blend( dest.y, source.y, fraction);
	}
}
