package org;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import np.app.fixflick.control.filterpanels.FilterPanelBase;

import org.op.opencv.CvTools;
import org.op.video.processor.Image2Process;
import org.opencv.core.Mat;

public abstract class FilterPreviewBase {
    public final class Point {
        public double x = 0, y = 0;
    }

    public Mat originalMat = null;
    public Image2Process i2p;
    public FilterPanelBase filtPanel;
    /** Sensitive to events triggered by filter changes.  */
    public boolean isUpdatingFilters = false;

    public abstract ImageView getImageView();

    /**
     * Shrinks only when the mat is larger than the fit size in both width and height. In that case
     * the input mat is released, so callers must go on with the returned mat.
     */
    public Mat downsizeMat(Mat mat) {
        int matWidth = mat.width();
        double ivWidth = getImageView().getFitWidth();
        int matHeight = mat.height();
        double ivHeight = getImageView().getFitHeight();

        if (matWidth > ivWidth && matHeight > ivHeight) {
            Mat newMat = CvTools.resize(mat, CvTools.fitIn(matWidth, matHeight,
                    ivWidth, ivHeight));
            CvTools.release(mat);
            return newMat;
        }
        return mat;
    }

    /**
     * Returns the height of the bounds of the image shown in image view full scale,
     * depending on the FitWidth and FitHeight of the image view.
     *
     * @return height of {@link Image} in image view
     */
    public double getImageShowingHeight() {
        Image image = getImageView().getImage();
        // Without an image the result is 1, never 0.
        if (image == null) {
            return 1d;
        }
        double iw = image.getWidth(); // original image size
         double ih = image.getHeight();
        double imageAspectRatio = iw / ih;

        double ivWidth = getImageView().getFitWidth();
        double ivHeight = getImageView().getFitHeight();

        double ivAspectRatio = ivWidth / ivHeight;
        double showingHeight = ivHeight; // default
        // An image relatively wider than the view is limited by its width. Example: a 1600x900
        // image in an 800x800 view shows 800 / 1.78 = 450 high.
        if (imageAspectRatio >= ivAspectRatio) {
            showingHeight = Math.min(ivWidth / imageAspectRatio, ivHeight);
        }

        return showingHeight;
    }

    /**
     * Returns the width of the bounds of the image shown in image view full scale,
     * depending on the FitWidth and FitHeight of the image view.
     *
     * @return width of {@link Image} in image view
     */
    public double getImageShowingWidth() {
        Image image = getImageView().getImage();
        // Without an image the result is 1, never 0.
        if (image == null) {
            return 1d;
        }
        double iw = image.getWidth(); // original image size
         double ih = image.getHeight();
        double imageAspectRatio = iw / ih;

        double ivWidth = getImageView().getFitWidth();
        double ivHeight = getImageView().getFitHeight();

        double ivAspectRatio = ivWidth / ivHeight;
       double showingWidth = ivWidth; // default
        // An image relatively taller than the view is limited by its height. Example: a 600x1200
        // image in an 800x800 view shows 800 * 0.5 = 400 wide.
        if (imageAspectRatio < ivAspectRatio) {
            showingWidth = Math.min(ivWidth, ivHeight * imageAspectRatio);
        }

        return showingWidth;
    }

}
