/**
 * Holds up to 40 frames, each shown for one fixed duration, timed by a Timer. reset or restart
 * clears it, addFrame or loadFrames fill it, and currentFrame then picks a frame from the time
 * elapsed. Without play the animation loops; after play it runs once and holds its last frame.
 * pause and resume freeze and continue the timer, and so the frame shown.
 */
class Animation
{
	Frame[] frames = new Frame[40];
	Timer timer = new Timer();

	int frameCount;
	int frameDuration;
	boolean oneShot;

	void reset( int frameDuration )
	{
		this.frameDuration = frameDuration;
		this.frameCount = 0;
		this.oneShot = false;
		for( int i=0; i<40; i++ )
			this.frames[i] = null;
		// A zero-length start makes the timer expire as soon as the clock moves, so a looping
		// animation wraps to frame 0 on the next currentFrame call.
		timer.start( 0 );
	}

	public void restart()
	{
		this.reset( 100 );
	}

	/**
	 * Shares the source's Frame references rather than copying frames, and always comes back
	 * looping. Slots past frameCount keep whatever this animation held before.
	 */
	void copyFrom( Animation a )
	{
		this.frameCount = a.frameCount;
		this.frameDuration = a.frameDuration;
		this.oneShot = false;
		for( int i=0; i<this.frameCount; i++ )
			this.frames[i] = a.frames[i];
		timer.start( 0 );
	}

	void addFrame( Frame f )
	{
		// add at to array
		if( frameCount >= 40 )
		{
			Engine.log( "too namy frames added to anim." );
			return;
		}

		this.frames[ frameCount ] = f;
		frameCount++;
	}

	void loadFrames( AssetLoader loader, String base, String ext, int count, boolean useMonogram, boolean forceTiling)
	{
		for( int i=0; i<count; i++ )
			addFrame( loader.loadFrame( base, ext,i, useMonogram,forceTiling ));
	}

	int totalDuration()
	{
		return frameDuration*frameCount;
	}

	Frame getFrame( int index )
	{
		if( index < 0 ) return null;
		if( index >= frameCount ) 
			return null;

		return frames[index];
	}

	void play()
	{
		// match duration of animation
		timer.start( totalDuration() );
		// Setting oneShot marks one-shot play: isFinished turns true after totalDuration, and
		// currentFrame then holds the last frame.
		oneShot = true;
	}

	boolean isFinished()
	{
		if( oneShot )
			return timer.isExpired();
		return false;
	}

	Frame currentFrame()
	{
		if( frameCount == 0 ) 
			return null;

		// A looping animation whose timer has run out restarts it for one full cycle and shows
		// frame 0. A paused timer falls through and shows the frame for its saved elapsed time.
		if( !timer.isPaused() && timer.isExpired() && !oneShot )
		{
			timer.start( totalDuration());
			return frames[0];
		}
		else
		{
			// Example: frameDuration 100 and 5 frames, elapsed 250 gives index 2; in one-shot
			// mode, elapsed 600 clamps to frame 4. frameDuration must be nonzero.
			int index = timer.getElapsed()/frameDuration;
			if( index >= frameCount )
				index = frameCount-1;
			return frames[index];
		}
	}

	void pause()
	{
		timer.pause();
	}

	void resume()
	{
		timer.resume();
	}
}
