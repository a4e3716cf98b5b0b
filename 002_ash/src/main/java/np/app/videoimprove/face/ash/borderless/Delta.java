package np.app.videoimprove.face.ash.borderless;


public class Delta {

	public Double x;

	public Double y;
}
