/**
 * Holds the shared state of one match: a GameContext, a 640-column terrain, two players at x 80
 * and 560, per-column smoke and the explosion animation. The players are built in the constructor,
 * after the field initialisers have made the terrain they read through groundHeight. groundHeight
 * clamps x into the terrain, so -5 reads column 0 and 700 reads column 639. placeSmoke clamps its
 * column range the same way, and opponentOf maps 0 to 1 and 1 to 0.
 */
class World
{
	GameContext game = new GameContext();
	Terrain terrain = new Terrain( 640, 400, 40 );
	Player[] players = new Player[2];

	// smoke amount over each ground column
	int[] smoke = new int[ terrain.getWidth() ];
	int smokeFrames = 4;

	// 0 low to 3 high
	int detailLevel = 3;
	Animation explosionAnim = new Animation();

	public World()
	{
		players[0] = new Player( this, 0, 80 );
		players[1] = new Player( this, 1, 560 );

		explosionAnim.reset( 100 );
		explosionAnim.loadFrames( new AssetLoader(), "explosion", ".png", 2, false, false );
	}

	// -----------------------------------------------
	int groundHeight( int x )
	{
		return terrain.heights[ Math.max( 0, Math.min( x, terrain.getWidth()-1 ) ) ];
	}

	// -----------------------------------------------
	int blastWidth( int player )
	{
		// at least twice an explosion frame's width
		return 48;
	}

	// -----------------------------------------------
	void placeSmoke( int x1, int x2, int amount )
	{
		for( int x=Math.max( x1, 0 ); x<=Math.min( x2, smoke.length-1 ); x++ )
			smoke[x] += amount;
	}

	// -----------------------------------------------
	int opponentOf( int player )
	{
		return 1-player;
	}

	// -----------------------------------------------
	void hitPlayer( int player )
	{
		players[ player ].health--;
	}

	// -----------------------------------------------
	boolean hasPowerup( int player, int id )
	{
		return players[ player ].powerups[ id ];
	}
}
