package org.op.video.player;

import java.awt.Rectangle;

import javafx.scene.image.Image;

import org.op.tools.fx.FxTools;
import org.op.video.job.jobparts.JobPartRotate;

public class PlayerShowingImage {
    private Image image;
    private boolean padded = false;

    public PlayerShowingImage(final Image image) {
        this.image = image;
    }

    /**
     * Puts the image into a border so it sits where the scaled rotation crop rectangle lies inside
     * a box frameWidth wide with the original aspect ratio. Nothing changes when rotation is
     * disabled.
     */
    public void addCropPadding(final JobPartRotate rotate, final int frameWidth) {
        if (rotate.isEnabled()) {
            // Box height from the aspect ratio, e.g. 640 at 16:9 gives 360.
            final int height = (int) (frameWidth / rotate.getJob().getOriginalAspectRatio());
            final double scale = frameWidth / rotate.getJob().getOriginalSize().width;
            final Rectangle coords = rotate.getRotCropRectCoordinates();
            coords.x = (int) (scale * coords.x);
            coords.y = (int) (scale * coords.y);
            coords.height = (int) (scale * coords.height);
            coords.width = (int) (scale * coords.width);
            image = FxTools.copyMakeBorder(image, frameWidth, height, coords.y, frameWidth - coords.x
                    - coords.width, height - coords.y - coords.height, coords.x);
            padded = true;
        }
    }

    public Image getImg() {
        return image;
    }

    /**
     * true when the image got a border around the rotation crop rectangle
     * through addCropPadding
     */

    public boolean isPaddedCrop() {
        return padded;
    }
}
