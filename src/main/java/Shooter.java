import java.awt.Graphics;

class Shooter
{
	int phase;
	World world;

	public boolean active;

	// shot stuff
	Point shotPos = new Point();
	Point velocity = new Point();
	Point tempVelocity = new Point();
	Timer pauseTimer = new Timer();
	
	int playerIndex;		// index of the firing player

	Animation shotAnim = new Animation();
	Animation[] smokeAnims = new Animation[5];
	int[] startX = new int[5];
	int[] startY = new int[5];
	boolean[] inFlight = new boolean[5];
	Timer smokeTimer = new Timer();

	boolean paused;

	public Shooter()
	{
		for( int i=0; i<5; i++ )
		{
			smokeAnims[i] = new Animation();
		}
	}

	// -----------------------------------------------
	public void attach( World world, int playerIndex )
	{
		this.world = world;
		this.playerIndex = playerIndex;
	}

	// -----------------------------------------------
	public void resetAll()
	{
		shotAnim.restart();
		for( int i=0; i<5; i++ )
			smokeAnims[i].restart();
	}
	
	// -----------------------------------------------
	public void loadSprites( GameContext c, AssetLoader loader )
	{
		// setup/load the sprites for shot and impact
		shotAnim.reset( 100 );
		world.players[ playerIndex ].loadAnimation( shotAnim, "shot_" );

		for( int i=0; i<5; i++ )
		{
			if( GameSettings.isEN78() )
				smokeAnims[i].reset( 200 );
			else
				smokeAnims[i].reset( 100 );
			smokeAnims[i].loadFrames( loader, "smoke", ".png", this.world.smokeFrames, false, false );
		}
	}

	// -----------------------------------------------
	public void adjustAim( int delta )
	{
		int x = MathUtil.toInt(world.players[ playerIndex ].position.x);

		// Player 1 fires toward smaller x, so the ground is sampled on the mirrored side.
		if( playerIndex != 1 )
			x += delta;
		else
			x -= delta;

		int y = MathUtil.toInt(world.players[ playerIndex ].position.y);

		// calculate 'delta y'
		int h = world.groundHeight( x ) - y;
		int yy = MathUtil.toFixed( delta-h );
		int velY = MathUtil.div( MathUtil.mul( yy,MathUtil.toFixed( world.game.gravity ) ),MathUtil.toFixed( 2 ) );
		if( velY < 0 ) velY = -velY;

		int dd = MathUtil.sqrt( velY );

		// Equal horizontal and upward components launch the shot at 45 degrees.
		launch( dd, -dd );
	}

	// -----------------------------------------------
	public void fire( int p, int ang ) 
	{
		tempVelocity.setPolar( MathUtil.toFixed( ang ), MathUtil.scale( -p ) );
		launch( tempVelocity.x, tempVelocity.y );
		
	}

	// -----------------------------------------------
	private void launch( int dx, int dy )
	{
		shotPos.copy( world.players[ playerIndex ].position );
		velocity.set( dx, dy );

		// Callers give velocities as if firing right, and player 1 is mirrored here. draw() undoes
		// this before taking the angle.
		if( playerIndex == 1 )
			velocity.x = -velocity.x;

		active = true;
		phase = 0;
		// A zero duration lets the first smoke puff start on the next update.
		smokeTimer.start( 0 );

		for( int i=0; i<5; i++ )
			inFlight[i] = false;
	}

	// -----------------------------------------------
	public void update()
	{
		if( !active ) return;

		// look for ones that are done, and mark done
		// and free up resource for next shot
		for( int i=0; i<5; i++ )
			if( inFlight[i] && smokeAnims[i].isFinished() )
				inFlight[i] = false;

		// Phase 1 is the impact pause. The shot no longer moves, and it deactivates when the 500
		// ms pauseTimer expires.
		if( phase == 1 )
		{
			if( pauseTimer.isExpired() )
				this.active = false;
			return;
		}

		// potentially start another smoke puff
		if( smokeTimer.isExpired() )
		{
			// At most one puff starts per 100 ms, in the first free slot. If all five slots are
			// busy, smokeTimer stays expired, so a puff starts as soon as a slot frees.
			for( int i=0; i<5; i++ )
			{
				// launch the next puff of the smoke trail
				if( inFlight[i]==false )
				{
					inFlight[i] = true;
					startX[i] = MathUtil.toInt(shotPos.x);
					startY[i] = MathUtil.toInt(shotPos.y);
					smokeAnims[i].play();
					smokeTimer.start( 100 );
					break;
				}
			}
		}

		// step size per loop
		int shift = 20;

		// time to simulate this frame
		int todo = world.game.getStepTime();

		int loop = 1;
		while( loop != 0 )
		{
			int step = 0;
			if( todo > shift )
			{
				step = MathUtil.toFixed( shift );
				todo -= shift;
			}
			else
			{
				loop = 0;
				step = MathUtil.toFixed( todo );
			}

			// move the shot
			Interpolator.blendInto( shotPos,velocity,step, tempVelocity );
			shotPos.copy( tempVelocity );
			
			// apply gravity
			velocity.y = Interpolator.blend( velocity.y, MathUtil.toFixed( world.game.gravity ), step );

			int x = MathUtil.toInt(shotPos.x);
			int y = MathUtil.toInt(shotPos.y);

			// hit the wall?
			if( x < 0 || x > world.terrain.getWidth() )
			{
				// hit off left/right side of map
				this.active = false;
				return;
			}

			int h = this.world.groundHeight( x );
			if( y >= h )
			{
				// possible impact !
				shotPos.y = MathUtil.toFixed( h );

				// blast width
				int swidth = world.blastWidth( playerIndex );
				// place SMOKE
				int sx1 = MathUtil.toInt(shotPos.x)-(swidth/2);
				int sx2 = MathUtil.toInt(shotPos.x)+(swidth/2);
				this.world.placeSmoke( sx1,sx2, 4 );

				// the other player
				int target = this.world.opponentOf( playerIndex );

				// hit a block?
				for( int i=0; i<16; i++ )
				{
					Block b = this.world.players[target].blocks[i];
					if( !b.isActive() )
						continue;

					// does block side impact x
					int blkHalfWidth = b.getWidth()/2;
					int blockSideX = b.x;
					// The tested block edge is the left one for target 0 and the right one
					// otherwise. Every block within half the blast width is hit, not only the
					// nearest.
					if( target == 0 ) 
						blockSideX -= MathUtil.toFixed(blkHalfWidth);
					else
						blockSideX += MathUtil.toFixed(blkHalfWidth);

					int d = blockSideX-shotPos.x;
					if( d < 0 ) d = -d;
					if( d < MathUtil.toFixed( swidth/2 ))
						b.hit( world.game.shotDamage, -1 );
				}

				boolean playerHit = false;

				// did we hit you?
				int ax = this.world.players[ target ].centerX - MathUtil.toInt(shotPos.x);
				// The hit radius is a quarter of the sprite width plus half the blast width.
				int hitw = this.world.players[ target ].sprite.getWidth()/2;
				if( ax < 0 )
				{
					if( -ax < hitw/2+swidth/2 )
					{
						playerHit = true;
					}
				}
				else
				{
					if( ax < hitw/2+swidth/2 )
					{
						playerHit = true;
					}
				}

				// player was hit
				if( playerHit )
				{
					this.world.hitPlayer( target );
				}

				// done, stop loop
				this.pauseTimer.start( 500 );
				// Clearing loop ends this frame's simulation once the impact is handled.
				this.phase = 1;

				if( this.world.hasPowerup( playerIndex,9 ))
				{
					int sx = MathUtil.toInt(shotPos.x)-(swidth/2);
					this.world.players[playerIndex].applyImpact( sx, swidth );
				}

				loop = 0;
			}
		}
	}

	// -----------------------------------------------
	// ------------------------ DRAW THE SHOT -------------
	public void draw( Graphics g, int ofx, int ofy )
	{
		if( !active ) 
			return;

		// current position
		int sx = MathUtil.toInt(shotPos.x);
		int sy = MathUtil.toInt(shotPos.y);

		// apply offest
		sx += ofx;
		sy += ofy;

		// skip if low preformance
		boolean lowDetail = this.world.detailLevel == 0;
		if( GameSettings.isEN78() ) 
			lowDetail = false;

		// draw smoke
		if( !lowDetail ) for( int i=0; i<5; i++ )
		{
			if( inFlight[i] )
			{
				int dx = startX[i]+ofx;
				int dy = startY[i]+ofy;

				Frame f = smokeAnims[i].currentFrame();
				f.draw( g, dx-(f.getWidth()/2), dy-(f.getHeight()/2) );
			}
		}

		// draw shot here
		if( phase == 0 )
		{
			// get a shot frame to draw
			Frame f = null;
			if( !GameSettings.isEN78() && this.world.detailLevel == 3 )
			{
				int dx = velocity.x;
				int dy = velocity.y;
				if( playerIndex == 1 )
					dx = -dx;

				// get angle 0-4095
				int angle = MathUtil.toInt(MathUtil.atan2( dx,dy ));

				// rotate by a quarter turn
				angle += 1024;

				// wrap into 0-4095 range
				angle %= MathUtil.TURN;
				// Subtracting half of a 256 bucket centres each frame on its angle. For example, 0
				// becomes 1024, then 896, then frame 3. Values from -128 to -1 truncate to frame
				// 0.
				angle -= 128;
				// map 0-4096 to 0-6 frames
				angle /= 256;

				// clamp to the available frames
				if( angle <0 ) 
					angle=0;
				if( angle >6 ) 
					angle=6;

				// The clamp allows indexes 0 to 6, so shotAnim needs at least seven frames at this
				// detail level.
				f = shotAnim.getFrame( angle );
			}
			else
			{
				f = shotAnim.currentFrame();
			}

			int dx = sx-f.getWidth()/2;
			int dy = sy-f.getHeight()/2;

			if( playerIndex==0 )
				f.draw( g, dx, dy );
			else
				f.drawFlipped( g, dx, dy );
		}
		else
		// draw explision
		if( phase == 1 )
		{
			// drawing the shot's explosion
			int sw = world.blastWidth( playerIndex );
			int sx2 = MathUtil.toInt(shotPos.x);

			Animation a = world.explosionAnim;
			// select alt explosion
			if( lowDetail )
				a = smokeAnims[0];

			Frame frame1 = a.getFrame( a.frameCount-1 );
			Frame last = frame1;

			if( !GameSettings.isEN78() )
			{
				last = a.getFrame( a.frameCount-2 );
			}

			// add to impact x center for left edge
			// els it will stick out off right
			int left = sx2 - (sw-last.getWidth())/2;

			// The blast is tiled with n frames spaced adx apart. For example, sw 100 with both
			// frames 20 wide gives n 5 and adx 20, so frames are drawn at 0, 20, 40, 60 and 80.
			int n = (sw-last.getWidth())/frame1.getWidth()+1;
			// make it 3 more than needed
			if( GameSettings.isEN78() ) 
				n += 3;

			int adx = Math.max( 1, (sw-last.getWidth())/Math.max( 1, n-1 ) );

			for( int i=0; i<=sw-last.getWidth(); i += adx )
			{
				// repeater frames
				int rf = this.world.game.random();
				rf = rf % a.frameCount;
				// In the last 166 ms of the pause, only the upper half of the frames is used.
				if( !lowDetail && pauseTimer.getRemaining() <166 )
					rf = this.world.game.random() % (a.frameCount/2)+
						a.frameCount/2;

				// alternate frames while paused
				if( paused ) rf = (i/adx)%2;

				// left and right edge use last 2 frames
				if( i == 0 ||
					i+adx > sw-last.getWidth() )
					rf = a.frameCount-2+(this.world.game.random()%2);

				Frame f = a.getFrame( rf );

				int dx = left+i;
				// lookup height here
				// based on world x
				int dy = ofy+this.world.groundHeight( dx )-(f.getHeight()/2);
				// centre the frame on its x
				f.draw( g, ofx+dx-(f.getWidth()/2), dy );
			}
		}


	}

	// -----------------------------------------------
	public void pause()
	{
		// The pause keeps elapsed time, so the impact pause and the smoke continue where they left
		// off.
		paused = true;
		pauseTimer.pause();

		// pause all the animations
		shotAnim.pause();
		for( int i=0; i<5; i++ )
			smokeAnims[i].pause();
	}

	// -----------------------------------------------
	public void resume()
	{
		paused = false;
		pauseTimer.resume();

		// resume all effects
		shotAnim.resume();
		for( int i=0; i<5; i++ )
			smokeAnims[i].resume();
	}
}
