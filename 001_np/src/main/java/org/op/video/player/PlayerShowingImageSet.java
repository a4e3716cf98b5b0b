/*
 * Bundles the original and filtered images of one cached frame, each wrapped so it can take crop
 * padding, with the cache's original JMat, which is marked with setForceRetain(true).
 */
package org.op.video.player;

import javafx.scene.image.Image;

import org.op.opencv.JMat;

public class PlayerShowingImageSet {
    public final PlayerShowingImage filtered, original;
    public final JMat originalMat;

    public PlayerShowingImageSet(final Image original, final JMat originalMat, final Image filtered) {
        this.filtered = new PlayerShowingImage(filtered);
        this.original = new PlayerShowingImage(original);
        this.originalMat = originalMat;
        this.originalMat.setForceRetain(true);
    }


}
