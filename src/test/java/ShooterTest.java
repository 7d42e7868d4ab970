/*
 * Tests a Shooter on real World instances, through its public state and what it draws into a 640
 * by 480 image. Helpers build a shooter, drop a shot onto the ground at a chosen column, fly a
 * flat shot for 100 ms, swap in a blast width, and compare drawn pixels with the top-left pixel of
 * the expected frame. The tests cover flight under gravity, angle direction, auto-aim, impact
 * damage and timing, pausing, detail levels and the en78 setting.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class ShooterTest
{
	/**
	 * A column between the two players, clear of both rows of blocks, which span 120 to 200 and
	 * 400 to 520.
	 */
	static final int X = 300;

	static Shooter shooter( World world, int player )
	{
		Shooter s = new Shooter();
		s.attach( world, player );
		// Loads sprites the same way Game does for each shooter.
		s.loadSprites( world.game, new AssetLoader() );
		return s;
	}

	// the shot drops onto the ground at column x
	static void land( Shooter s, int x )
	{
		// fire starts the shot, then its position and velocity are overwritten to one pixel above
		// the ground at column x, falling at 100 px/s, so one 20 ms update moves it about 2 px
		// down, into the ground.
		s.fire( 0, 0 );
		s.shotPos.set( MathUtil.toFixed( x ), MathUtil.toFixed( s.world.groundHeight( x )-1 ) );
		s.velocity.set( 0, MathUtil.toFixed( 100 ) );
		s.world.game.stepTime = 20;
		s.update();
	}

	// fires flat toward the opponent and flies 100 ms, after the first smoke puff is due
	static void flyFlat( Shooter s ) throws Exception
	{
		s.fire( 250, 2048 );
		s.shotAnim.pause();
		Thread.sleep( 2 );
		// At power 250, 100 ms moves the shot 25 px sideways, and a gravity of 200 px/s² raises
		// its vertical speed from 0 to 20 px/s.
		s.world.game.stepTime = 100;
		s.update();
	}

	static World blast( int width )
	{
		// An anonymous subclass, so each test can choose the width blastWidth returns.
		return new World()
		{
			int blastWidth( int player )
			{
				return width;
			}
		};
	}

	static BufferedImage drawn( Shooter s )
	{
		// A new ARGB image starts fully transparent, so any pixel left untouched reads 0, which
		// tests use to check that nothing was drawn.
		BufferedImage img = new BufferedImage( 640, 480, BufferedImage.TYPE_INT_ARGB );
		s.draw( img.getGraphics(), 0, 0 );
		return img;
	}

	// 1 for each of the player's blocks that has been hit
	static String hits( Player p )
	{
		String hit = "";
		for( Block b : p.blocks )
			hit += 2-b.strength;
		return hit;
	}

	static int colour( Frame f )
	{
		return f.image.getRGB( 0, 0 );
	}

	static int shotPixel( Shooter s )
	{
		// The shot is expected to be drawn with its frame's top-left corner at the shot position,
		// and the explosion at the ground surface in groundPixel.
		return drawn( s ).getRGB( MathUtil.toInt( s.shotPos.x ), MathUtil.toInt( s.shotPos.y ) );
	}

	static int groundPixel( Shooter s, int x )
	{
		return drawn( s ).getRGB( x, s.world.groundHeight( x ) );
	}

	@Test
	void fireFliesUnderGravityWithSmokeAndTheAngleFrame() throws Exception
	{
		World world = new World();
		Shooter s = shooter( world, 1 );
		s.fire( 250, 2048 );
		int x0 = s.shotPos.x;
		assertEquals( world.players[1].position.x, x0 );
		// flat toward the opponent: frame 3
		assertEquals( colour( s.shotAnim.getFrame( 3 ) ), shotPixel( s ) );

		flyFlat( s );
		// Player 2 fires toward the opponent in -x, 250 px/s for 100 ms, giving 25 px.
		assertEquals( x0-MathUtil.toFixed( 25 ), s.shotPos.x );
		assertEquals( MathUtil.toFixed( 20 ), s.velocity.y );
		// Only the first smoke puff is in flight after one update, and it shows at its start
		// point.
		assertTrue( s.inFlight[0] && !s.inFlight[1] );
		assertNotEquals( 0, drawn( s ).getRGB( s.startX[0], s.startY[0] ) );

		// At detail 2 the shot is drawn with its running animation frame rather than the angle
		// frame used at detail 3.
		world.detailLevel = 2;
		assertEquals( colour( s.shotAnim.currentFrame() ), shotPixel( s ) );
	}

	@Test
	void fixedPointAnglesPointUpTheScreenAtNegativeY()
	{
		World world = new World();
		Shooter s = shooter( world, 0 );
		// 45 degrees up to the right
		s.fire( 100, 1536 );
		assertTrue( s.velocity.x > 0 );
		// Equal and opposite components mean 45 degrees, and upward is negative y because screen y
		// grows downward.
		assertEquals( s.velocity.x, -s.velocity.y );
		// straight up
		assertEquals( 3072, MathUtil.toInt( MathUtil.atan2( 0, -5 ) ) );
	}

	@Test
	void autoAimHitsTheOpponentFromEitherSide()
	{
		for( int p=0; p<2; p++ )
		{
			World world = new World();
			Shooter s = shooter( world, p );
			Player target = world.players[ world.opponentOf( p ) ];
			// No fire call is made: the loop depends on adjustAim leaving the shot active.
			s.adjustAim( Math.abs( target.centerX-world.players[p].centerX ) );
			world.game.stepTime = 20;
			while( s.active && s.phase == 0 )
				s.update();
			// Phase 1 after flight shows the shot landed, unlike the shot that leaves the field,
			// where phase stays 0.
			assertEquals( 1, s.phase );
			assertEquals( 2, target.health );
			assertTrue( Math.abs( MathUtil.toInt( s.shotPos.x )-target.centerX ) < 8 );
		}
	}

	@Test
	void impactHitsBlocksWithinHalfTheBlastThenEndsAfter500ms() throws Exception
	{
		World world = new World();
		Shooter s = shooter( world, 0 );
		// 24 px right of block 6's right edge: blocks 1 to 5 lie within, 0 and 6 just outside
		land( s, MathUtil.toInt( world.players[1].blocks[6].x )+4+24 );
		assertEquals( "0111110000000000", hits( world.players[1] ) );
		// Column 500 is 60 px from the player's centre at 560, too far to hurt it.
		assertEquals( 3, world.players[1].health );
		assertEquals( 4, world.smoke[500-24] );
		assertEquals( 0, world.smoke[500-25] );

		// Still active after about 400 ms and ended after about 510 ms, bracketing a 500 ms
		// impact.
		Thread.sleep( 400 );
		s.update();
		assertTrue( s.active );
		Thread.sleep( 110 );
		s.update();
		assertFalse( s.active );
	}

	@Test
	void impactHitsThePlayerOnlyWhenCloseEnough()
	{
		World world = new World();
		Shooter s = shooter( world, 0 );
		// a quarter of the sprite plus half the blast: 32 px
		int[] xs = { 528, 529, 591, 592 };
		int[] health = { 3, 2, 1, 1 };
		for( int i=0; i<4; i++ )
		{
			land( s, xs[i] );
			assertEquals( health[i], world.players[1].health );
		}
	}

	@Test
	void shotLeavingTheFieldEndsAtOnce()
	{
		World world = new World();
		Shooter s = shooter( world, 0 );
		s.fire( 250, 0 );
		world.game.stepTime = 1000;
		s.update();
		assertFalse( s.active );
		// Phase still 0 and no smoke show that leaving the field starts no impact.
		assertEquals( 0, s.phase );
		assertEquals( 0, java.util.Arrays.stream( world.smoke ).sum() );
	}

	@Test
	void powerup9AlsoHitsTheShootersOwnBlocks()
	{
		World world = new World();
		Shooter s = shooter( world, 0 );
		// Block 0 of player 1 stands at 80+40 = 120.
		int x = MathUtil.toInt( world.players[0].blocks[0].x );
		land( s, x );
		assertEquals( "0000000000000000", hits( world.players[0] ) );
		world.players[0].powerups[9] = true;
		// With powerup 9 set for the firing player, the same landing now damages its own blocks as
		// well.
		land( s, x );
		// the blocks from x-24 to x+24
		assertEquals( "1111000000000000", hits( world.players[0] ) );
	}

	@Test
	void pauseHoldsTheImpactAndAlternatesExplosionFrames() throws Exception
	{
		// four frames 16 apart: the two inside the edges alternate
		World world = blast( 64 );
		Shooter s = shooter( world, 0 );
		land( s, X );
		s.pause();
		// 600 ms paused exceeds the 500 ms impact, yet the shot stays active, so paused time is
		// not counted.
		Thread.sleep( 600 );
		s.update();
		assertTrue( s.active );
		// Frames alternate inside the edges, so at this moment frame 1 shows left of the centre
		// and frame 0 right of it.
		assertEquals( colour( world.explosionAnim.getFrame( 1 ) ), groundPixel( s, X-8 ) );
		assertEquals( colour( world.explosionAnim.getFrame( 0 ) ), groundPixel( s, X+8 ) );

		s.resume();
		// Once resumed, the remaining impact time runs out.
		Thread.sleep( 510 );
		s.update();
		assertFalse( s.active );
	}

	@Test
	void aBlastNarrowerThanTwoFramesIsStillDrawn()
	{
		// An 18 px blast is narrower than two explosion frames, yet one of the two frames must
		// still appear at the landing column.
		World world = blast( 18 );
		Shooter s = shooter( world, 0 );
		land( s, X );
		int edge = groundPixel( s, X );
		assertTrue( edge == colour( world.explosionAnim.getFrame( 0 ) ) ||
			edge == colour( world.explosionAnim.getFrame( 1 ) ) );

		GameSettings.en78 = true;
		try
		{
			// Drawing this narrow blast with en78 on must finish within a second.
			assertTimeoutPreemptively( java.time.Duration.ofSeconds( 1 ), () -> drawn( s ) );
		}
		finally
		{
			// en78 is static, so it is switched back off in finally to keep later tests
			// unaffected.
			GameSettings.en78 = false;
		}
	}

	@Test
	void lowDetailDrawsNoPuffsAndExplodesInSmoke() throws Exception
	{
		World world = new World();
		world.detailLevel = 0;
		Shooter s = shooter( world, 0 );
		flyFlat( s );
		assertTrue( s.inFlight[0] );
		// At detail 0 the puff in flight is not drawn, so its start pixel stays transparent.
		assertEquals( 0, drawn( s ).getRGB( s.startX[0], s.startY[0] ) );

		land( s, X );
		s.pause();
		// At detail 0 the impact shows the first smoke frame at the ground instead of an explosion
		// frame.
		assertEquals( colour( s.smokeAnims[0].getFrame( 0 ) ), groundPixel( s, X ) );
	}

	@Test
	void en78SlowsAndAlwaysDrawsSmokeWithoutAngleFramesAndADenserExplosion() throws Exception
	{
		GameSettings.en78 = true;
		try
		{
			World world = new World();
			world.detailLevel = 0;
			Shooter s = shooter( world, 0 );
			// With en78, smoke frames last 200 ms.
			assertEquals( 200, s.smokeAnims[0].frameDuration );
			flyFlat( s );
			// With en78, puffs are drawn even at detail 0.
			assertNotEquals( 0, drawn( s ).getRGB( s.startX[0], s.startY[0] ) );

			world.detailLevel = 3;
			// With en78, the shot uses its running frame even at detail 3, not the angle frame.
			assertEquals( colour( s.shotAnim.currentFrame() ), shotPixel( s ) );

			land( s, X );
			s.pause();
			// With en78, explosion frame 0 appears at the landing point even at detail 0, where
			// smoke shows otherwise.
			assertEquals( colour( world.explosionAnim.getFrame( 0 ) ), groundPixel( s, X ) );
		}
		finally
		{
			GameSettings.en78 = false;
		}
	}
}
