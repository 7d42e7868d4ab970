/**
 * setPolar rounds each component: length 4096 at a quarter turn gives (0, 4096).
 */
class Point
{
	// fixed point coordinates
	int x;
	int y;

	// -----------------------------------------------
	void set( int x, int y )
	{
		this.x = x;
		this.y = y;
	}

	// -----------------------------------------------
	void copy( Point p )
	{
		set( p.x, p.y );
	}

	// -----------------------------------------------
	void setPolar( int angle, int length )
	{
		// angle is fixed, in the units of MathUtil.atan2
		double a = 2*Math.PI*angle/MathUtil.toFixed( MathUtil.TURN );
		set( (int)Math.round( length*Math.cos( a ) ), (int)Math.round( length*Math.sin( a ) ) );
	}
}
