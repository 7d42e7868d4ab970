class MathUtil
{
	// fixed point with 12 fraction bits: toFixed( 1 ) == 4096
	static final int BITS = 12;

	// a whole turn in angle units, as atan2 gives and setPolar takes them
	static final int TURN = 4096;

	private MathUtil()
	{
	}

	// -----------------------------------------------
	static int toFixed( int i )
	{
		return i << BITS;
	}

	// -----------------------------------------------
	static int toInt( int f )
	{
		return f >> BITS;
	}

	// -----------------------------------------------
	static int mul( int a, int b )
	{
		// The long product cannot overflow before the shift: mul( toFixed(3), toFixed(2) ) is
		// toFixed(6).
		return (int)( ( (long)a * b ) >> BITS );
	}

	// -----------------------------------------------
	static int div( int a, int b )
	{
		return (int)( ( (long)a << BITS ) / b );
	}

	// -----------------------------------------------
	static int sqrt( int f )
	{
		// Shifting first keeps the root in fixed point: sqrt( toFixed(4) ) is toFixed(2).
		return (int)Math.sqrt( (double)( (long)f << BITS ) );
	}

	// -----------------------------------------------
	static int scale( int p )
	{
		// p as a fixed speed in pixels per second
		return toFixed( p );
	}

	// -----------------------------------------------
	static int atan2( int dx, int dy )
	{
		// fixed angle, 0 to +x and a quarter turn to +y
		double a = Math.atan2( dy, dx ) / ( 2*Math.PI );
		if( a < 0 )
			a += 1;
		// The result lies in 0 to toFixed(TURN)-1; dx comes first, unlike Math.atan2.
		return (int)( a*toFixed( TURN ) ) % toFixed( TURN );
	}
}
