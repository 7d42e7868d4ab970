/*
 * Tests a Timer's pausing, shifting, saving and loading, the engine singleton and timer
 * registration, sprite loading and resetting with the 40-frame limit, and Animation playback
 * looping or once.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import org.junit.jupiter.api.Test;

class TimerTest
{
	@Test
	void timerDoesNotCountPausedTimeAndResumesAfterSaveAndLoad() throws Exception
	{
		Timer t = new Timer();
		t.start( 300 );
		Thread.sleep( 50 );
		// Paused after about 50 ms, so the following 100 ms sleep adds nothing to elapsed, and
		// remaining is 300 minus elapsed.
		t.pause();
		Thread.sleep( 100 );
		int elapsed = t.getElapsed();
		assertTrue( elapsed >= 50 && elapsed < 100, "elapsed "+elapsed );
		assertEquals( 300-elapsed, t.getRemaining() );

		t.resume();
		// shift(200) advances the timer 200 ms, leaving at most 100 minus elapsed, about 50 ms,
		// still above zero.
		t.shift( 200 );
		assertTrue( t.getElapsed() >= elapsed+200 );
		assertTrue( t.getRemaining() <= 100-elapsed );
		assertFalse( t.isExpired() );

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The saved state restored into a new timer reports the same elapsed time, and once
		// resumed it expires within 110 ms because under 100 ms remained.
		t.save( new DataOutputStream( bytes ) );
		Timer loaded = new Timer();
		loaded.load( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) );
		assertEquals( t.getElapsed(), loaded.getElapsed() );
		loaded.resume();
		assertFalse( loaded.isExpired() );
		Thread.sleep( 110 );
		assertTrue( loaded.isExpired() );
	}

	@Test
	void engineIsTheRenderersGameSettingsAndTimersRegisterOnce()
	{
		Engine engine = Engine.getInstance();
		// The singleton comes from the platform's createRenderer and is expected to be a
		// GameSettings.
		assertTrue( engine instanceof GameSettings );
		assertSame( engine, Engine.getInstance() );
		Timer t = new Timer();
		t.start( 10 );
		// Starting twice must leave the timer in the engine's ticker list only once.
		t.start( 10 );
		assertEquals( 1, Collections.frequency( engine.getTicker().timers, t ) );
	}

	@Test
	void spritesLoadAndResetAndAnimationsRefuseA41stFrame()
	{
		World world = new World();
		Shooter s = ShooterTest.shooter( world, 1 );
		// The shot animation has 7 frames and smoke animation 4 has world.smokeFrames frames.
		assertEquals( 7, s.shotAnim.frameCount );
		assertEquals( world.smokeFrames, s.smokeAnims[4].frameCount );
		// After resetAll neither animation reports a current frame.
		s.resetAll();
		assertNull( s.shotAnim.currentFrame() );
		assertNull( s.smokeAnims[4].currentFrame() );

		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is captured to read the message printed when a frame is refused, and restored
		// in finally so later output goes back to the console.
		System.setOut( new PrintStream( log ) );
		try
		{
			for( int i=0; i<41; i++ )
				s.shotAnim.addFrame( world.players[0].sprite );
		}
		finally
		{
			System.setOut( out );
		}
		// The 41st frame is refused, leaving 40.
		assertEquals( 40, s.shotAnim.frameCount );
		assertEquals( "too namy frames added to anim."+System.lineSeparator(), log.toString() );
	}

	@Test
	void animationsPlayOnceOrLoopAndHoldWhilePaused() throws Exception
	{
		Animation loop = new Animation();
		loop.reset( 50 );
		// Four smoke frames of 50 ms each, and a paused animation keeps returning the same frame.
		loop.loadFrames( new AssetLoader(), "smoke", ".png", 4, false, false );
		Thread.sleep( 5 );
		assertSame( loop.getFrame( 0 ), loop.currentFrame() );
		Thread.sleep( 120 );
		loop.pause();
		Frame held = loop.currentFrame();
		assertNotSame( loop.getFrame( 3 ), held );
		Thread.sleep( 100 );
		assertSame( held, loop.currentFrame() );
		loop.resume();
		Thread.sleep( 150 );
		assertSame( loop.getFrame( 0 ), loop.currentFrame() );
		assertFalse( loop.isFinished() );

		Animation once = new Animation();
		once.copyFrom( loop );
		// Played once with the copied four 50 ms frames, 250 ms outlasts them, so it finishes and
		// stays on the last frame.
		once.play();
		assertFalse( once.isFinished() );
		Thread.sleep( 250 );
		assertTrue( once.isFinished() );
		assertSame( loop.getFrame( 3 ), once.currentFrame() );
	}
}
