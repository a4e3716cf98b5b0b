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
     * a box framePadding wide with the original aspect ratio. Nothing changes when rotation is
     * disabled.
     */
    public void addCropPadding(final JobPartRotate r, final int framePadding) {
        if (r.isEnabled()) {
            // Box height from the aspect ratio, e.g. 640 at 16:9 gives 360.
            final int height = (int) (framePadding / r.getJob().getOriginalAspectRatio());
            final double scale = framePadding / r.getJob().getOriginalSize().width;
            final Rectangle coords = r.getRotCropRectCoordinates();
            coords.x = (int) (scale * coords.x);
            coords.y = (int) (scale * coords.y);
            coords.height = (int) (scale * coords.height);
            coords.width = (int) (scale * coords.width);
            image = FxTools.copyMakeBorder(image, framePadding, height, coords.y, framePadding - coords.x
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
