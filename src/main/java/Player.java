class Player
{
	World world;
	int index;

	// where the shot starts from
	Point position = new Point();
	int centerX;
	Frame sprite;
	Block[] blocks = new Block[16];
	int health = 3;
	boolean[] powerups = new boolean[16];

	public Player( World world, int index, int centerX )
	{
		this.world = world;
		this.index = index;
		this.centerX = centerX;
		sprite = new AssetLoader().loadFrame( "player", ".png", index, false, false );
		// x is the sprite centre, y its top edge resting on the ground.
		position.set( MathUtil.toFixed( centerX ), MathUtil.toFixed( world.groundHeight( centerX )-sprite.getHeight() ) );

		// the blocks stand in a row toward the other player
		int dir = index == 0 ? 1 : -1;
		// Block centres step 8 px from 40 px out: player 1 at 560 has block 6 at 472.
		for( int i=0; i<16; i++ )
			blocks[i] = new Block( MathUtil.toFixed( centerX+dir*( 40+i*8 ) ), 8, 2 );
	}

	// -----------------------------------------------
	void loadAnimation( Animation anim, String prefix )
	{
		// seven frames, named from the prefix and this player's index
		anim.loadFrames( new AssetLoader(), prefix+index+"_", ".png", 7, false, false );
	}

	// -----------------------------------------------
	void applyImpact( int left, int width )
	{
		for( Block b : blocks )
		{
			int x = MathUtil.toInt( b.x );
			// Inclusive at both ends, and tested on the block's centre column only.
			if( b.isActive() && x >= left && x <= left+width )
				b.hit( world.game.shotDamage, -1 );
		}
	}
}
