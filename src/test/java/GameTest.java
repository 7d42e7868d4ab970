/*
 * Plays one turn through keys and ticks: player 1 auto-aims and pauses and resumes, the shot takes
 * one health point from player 2, and player 2's shot then flies left.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

class GameTest
{
	@Test
	void playersTakeTurnsWithTheKeysAndTheStatusShowsAHit() throws Exception
	{
		Game game = new Game();
		game.key( KeyEvent.VK_A );
		game.key( KeyEvent.VK_P );
		assertTrue( game.status().endsWith( "paused" ) );
		game.key( KeyEvent.VK_P );

		// simulate the whole flight in one frame, then wait out the impact
		game.lastTick -= 3000;
		game.tick();
		// Longer than the 500 ms impact, so this tick ends the shot and passes the turn.
		Thread.sleep( 510 );
		game.tick();
		assertEquals( "Player 2's turn   angle 1536   power 250   health 3 : 2", game.status() );

		game.key( KeyEvent.VK_SPACE );
		assertTrue( game.shooters[1].active );
		assertTrue( game.shooters[1].velocity.x < 0 );
	}
}
