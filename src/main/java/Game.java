/*
 * Runs a two-player, turn-based shooting game on one World inside a Swing panel: a 20 ms Swing
 * timer calls tick, key presses call key, and paintComponent draws the terrain, smoke, players,
 * their blocks, both shooters and a status line. Only the shooter of the player whose turn it is
 * gets updated, fired, aimed or paused. tick passes the measured milliseconds since the previous
 * tick to it through the world's GameContext. When an update leaves that shooter inactive, the
 * turn passes to the opponent. Angle and power are single shared values, not kept per player.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class Game extends JPanel
{
	World world = new World();
	Shooter[] shooters = new Shooter[2];

	// whose turn it is
	int turn;
	int angle = 1536;
	int power = 250;
	long lastTick = System.currentTimeMillis();

	public Game()
	{
		for( int i=0; i<2; i++ )
		{
			shooters[i] = new Shooter();
			shooters[i].attach( world, i );
			shooters[i].loadSprites( world.game, new AssetLoader() );
		}
		setPreferredSize( new Dimension( world.terrain.getWidth(), 480 ) );
	}

	// -----------------------------------------------
	void tick()
	{
		long now = System.currentTimeMillis();
		// The step is the wall-clock gap since the previous tick, so a stalled frame yields one
		// large step, which GameTest uses by moving lastTick back 3000 ms.
		world.game.stepTime = (int)( now-lastTick );
		lastTick = now;

		Shooter s = shooters[ turn ];
		// A paused or idle shooter is skipped, and the turn can only change right after an update
		// call ends the shot.
		if( s.active && !s.paused )
		{
			s.update();
			// the shot has ended, the turn passes
			if( !s.active )
				turn = world.opponentOf( turn );
		}
		repaint();
	}

	// -----------------------------------------------
	void key( int code )
	{
		// The arrow keys change the shared angle by 32 and power by 10 per press, with no bounds
		// on either.
		Shooter s = shooters[ turn ];
		switch( code )
		{
			case KeyEvent.VK_LEFT: angle -= 32; break;
			case KeyEvent.VK_RIGHT: angle += 32; break;
			case KeyEvent.VK_UP: power += 10; break;
			case KeyEvent.VK_DOWN: power -= 10; break;
			// Space and A only start a shot while the shooter is idle, so presses during a flight
			// or impact do nothing.
			case KeyEvent.VK_SPACE:
				if( !s.active )
					s.fire( power, angle );
				break;
			case KeyEvent.VK_A:
				// The horizontal distance between the two centres, 560-80 = 480 px for the default
				// players, is what adjustAim receives, from either side.
				if( !s.active )
					s.adjustAim( Math.abs( world.players[ world.opponentOf( turn ) ].centerX-world.players[ turn ].centerX ) );
				break;
			case KeyEvent.VK_P:
				if( s.paused )
					s.resume();
				else
					s.pause();
				break;
		}
		repaint();
	}

	// -----------------------------------------------
	String status()
	{
		// Health is shown as player 1 : player 2, and "paused" is appended only while the current
		// shooter is paused; GameTest compares this exact text.
		return "Player "+( turn+1 )+"'s turn   angle "+angle+"   power "+power+"   health "+world.players[0].health
			+" : "+world.players[1].health+( shooters[ turn ].paused ? "   paused" : "" );
	}

	// -----------------------------------------------
	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		// terrain, and smoke on the ground
		for( int x=0; x<world.terrain.getWidth(); x++ )
		{
			// Each column gets a one-pixel green strip from the ground surface to the panel
			// bottom, then a grey strip of smoke[x] pixels stacked just above the surface.
			int h = world.groundHeight( x );
			g.setColor( Color.GREEN.darker() );
			g.fillRect( x, h, 1, getHeight()-h );
			g.setColor( Color.GRAY );
			g.fillRect( x, h-world.smoke[x], 1, world.smoke[x] );
		}

		for( Player p : world.players )
		{
			// The sprite is centred on centerX and drawn from the position's fixed-point y, which
			// the Player constructor sets so the sprite's bottom rests on the ground; player 2 is
			// mirrored.
			int x = p.centerX-p.sprite.getWidth()/2;
			int y = MathUtil.toInt( p.position.y );
			if( p.index == 0 )
				p.sprite.draw( g, x, y );
			else
				p.sprite.drawFlipped( g, x, y );

			g.setColor( Color.DARK_GRAY );
			for( Block b : p.blocks )
			{
				// An active block is drawn as a square of its width standing on the ground under
				// its centre; spent blocks are not drawn.
				int bx = MathUtil.toInt( b.x );
				if( b.isActive() )
					g.fillRect( bx-b.getWidth()/2, world.groundHeight( bx )-b.getWidth(), b.getWidth(), b.getWidth() );
			}
		}

		for( Shooter s : shooters )
			s.draw( g, 0, 0 );

		g.setColor( Color.BLACK );
		g.drawString( status(), 8, 16 );
	}

	// -----------------------------------------------
	public static void main( String[] args )
	{
		Engine.getInstance();
		// Set from the system property en78, as in -Den78=true, before any game objects are built.
		GameSettings.en78 = Boolean.getBoolean( "en78" );

		// The game and its window are built on the event dispatch thread, where the Swing timer's
		// ticks also run.
		SwingUtilities.invokeLater( () ->
		{
			Game game = new Game();
			// Comes from the system property detail, defaulting to 3.
			game.world.detailLevel = Integer.getInteger( "detail", 3 );

			JFrame window = new JFrame( "Shooter" );
			window.add( game );
			window.addKeyListener( new KeyAdapter()
			{
				public void keyPressed( KeyEvent e )
				{
					game.key( e.getKeyCode() );
				}
			} );
			window.pack();
			window.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			window.setVisible( true );

			// the game loop
			new javax.swing.Timer( 20, e -> game.tick() ).start();
		} );
	}
}
