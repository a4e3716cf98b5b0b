package np.app.videoimprove.face.ash.borderless;

/**
 * A pair of coordinates (position or size); null until known.
 */
public class Delta {

	public Double x;

	public Double y;
}
