/**
 * TimerTest expects the engine from Engine.getInstance to be a GameSettings.
 */
class GameSettings extends Engine
{
	// off unless the start switches it on
	static boolean en78;

	// -----------------------------------------------
	static boolean isEN78()
	{
		return en78;
	}
}
