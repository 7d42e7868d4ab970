import java.util.Random;

class GameContext
{
	// pixels per second squared
	int gravity = 200;
	/**
	 * Blocks start at strength 2, so with damage 1 each block falls on its second hit.
	 */
	int shotDamage = 1;

	// milliseconds to simulate in this frame, set by the game loop
	int stepTime;

	Random rng = new Random();

	// -----------------------------------------------
	int getStepTime()
	{
		return stepTime;
	}

	// -----------------------------------------------
	int random()
	{
		// never negative
		return rng.nextInt( Integer.MAX_VALUE );
	}
}
