package np.app.fixflick.control;


public abstract class VideoPlayerV extends np.app.fixflick.control.VideoPlayerBase {


}
