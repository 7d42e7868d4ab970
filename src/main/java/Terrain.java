class Terrain
{
	// the y of the ground's surface at each column
	int[] heights;

	public Terrain( int width, int ground, int hill )
	{
		// flat ground with a hill in the middle
		heights = new int[ width ];
		// Y grows down, so with 640, 400, 40 the hill peaks at 360 mid-way.
		for( int x=0; x<width; x++ )
			heights[x] = ground-(int)( hill*Math.sin( Math.PI*x/width ) );
	}

	// -----------------------------------------------
	int getWidth()
	{
		return heights.length;
	}
}
