import java.util.ArrayList;
import java.util.List;

class Ticker
{
	// the engine's list of timers
	List<Timer> timers = new ArrayList<>();

	// -----------------------------------------------
	void register( Timer timer )
	{
		// There is no duplicate check here; TimerTest expects a restarted Timer to appear once.
		timers.add( timer );
	}
}
