/**
 * A destructible block whose hit subtracts damage from strength, and the block counts as active
 * only while strength stays above zero, so a block of strength 2 survives exactly one hit of
 * damage 1.
 */
class Block
{
	// fixed, centre
	int x;
	int width;
	int strength;

	public Block( int x, int width, int strength )
	{
		this.x = x;
		this.width = width;
		this.strength = strength;
	}

	// -----------------------------------------------
	boolean isActive()
	{
		return strength > 0;
	}

	// -----------------------------------------------
	int getWidth()
	{
		return width;
	}

	// -----------------------------------------------
	void hit( int damage, int from )
	{
		strength -= damage;
	}
}
