/*
 * Millisecond timer read from System.currentTimeMillis and cut to int. start records startTime and
 * an absolute limit. pause stores elapsed time, and resume rebuilds startTime and limit from it.
 * While paused, getElapsed, getRemaining and isExpired read the saved values; otherwise they read
 * the clock. A new timer starts paused and registers with the engine ticker on its first start.
 */
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Timer
{
	private int savedElapsed;
	private int startTime;
	private int duration;
	private int limit;
	private boolean paused;
	private boolean pooled;
	
	public Timer()
	{
		reset( true );
	}
	
	private void reset( boolean toPool )
	{
		this.savedElapsed = 0;
		this.startTime = 0;
		this.duration = 0;
		this.limit = 0;
		this.paused = true;
		this.pooled = toPool;
	}
	
	public void start( int duration )
	{
		if( this.pooled )
		{
			// register once with the engine's ticker
			Engine.getInstance().getTicker().register( this );
			this.pooled = false;
		}
		this.duration = duration;
		this.startTime = now();
		// isExpired tests now strictly greater than limit, so start(0) expires once the clock
		// moves past the starting millisecond.
		this.limit = this.startTime+this.duration;
		this.paused = false;
	}
	
	public void shift( int amt ) 
	{
		// Moves start and expiry earlier by amt, adding amt to elapsed without changing duration.
		// While paused it has no effect on reads, since resume rebuilds both from savedElapsed.
		this.limit -= amt;
		this.startTime -= amt;
	}
	
	public void pause()
	{
		if( this.paused )
		{
			// NO-op, or possibly error.
			return;
		}
		
		this.savedElapsed = now()-this.startTime;
		this.paused = true;
	}
	
	public void resume()
	{
		if( !this.paused )
		{
			// NO-op, or possibly error.
			return;
		}
		
		this.startTime = now()-this.savedElapsed;
		this.limit = this.startTime+this.duration;
		this.paused = false;
	}
	
	public int getElapsed()
	{
		int delta = 0;
		if (this.paused)
		{
			delta = this.savedElapsed;
		}
		else
		{
			delta = now()-this.startTime;
		}
		// Clamps to zero when startTime lies ahead of the clock, for example after a negative
		// shift.
		if (delta < 0)
		{
			delta = 0;
		}
		return delta;
	}
	
	public int getRemaining() 
	{
		if (this.paused)
		{
			// Goes negative once the timer has run past its duration, in both branches.
			return this.duration - this.savedElapsed;
		}
		else
		{
			return this.limit - now();
		}
	}
	
	public int getDuration()
	{
		return this.duration;
	}
	
	public boolean isExpired() 
	{
		if (this.paused)
		{
			return this.savedElapsed >= this.duration;
		}
		else
		{
			return now() > this.limit;
		}
	}
	
	public boolean isPaused()
	{
		return this.paused;
	}
	
	public int now()
	{
		return (int)System.currentTimeMillis();
	}
	
	public void save( DataOutput os ) throws IOException
	{
		pause();
		// stream them
		os.writeInt( this.duration );
		// pause has just run, so this writes savedElapsed.
		os.writeInt( getElapsed() );
	}
	
	public void load( DataInput is ) throws IOException
	{
		// don’t call pause coz when loading we are
		// expecting it t not be ticking
		this.duration = is.readInt();
		this.savedElapsed = is.readInt();
		// startTime and limit stay stale until resume rebuilds them from the loaded elapsed time.
		this.paused = true;
	}
}
