class Engine
{
	private static Engine instance;

	Ticker ticker = new Ticker();

	// -----------------------------------------------
	static Engine getInstance()
	{
		// the one engine, made by the platform on first use
		if( instance == null )
			instance = PlatformFlags.createRenderer();
		return instance;
	}

	// -----------------------------------------------
	Ticker getTicker()
	{
		return ticker;
	}

	// -----------------------------------------------
	static void log( String line )
	{
		// Each line goes to standard output, ending with the platform line separator that println
		// adds.
		System.out.println( line );
	}
}
