package np.app.fixflick.control.filterpanels;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;

import np.app.fixflick.model.JobModel;

import org.op.tools.misc.ArrayTools;
import org.op.video.analyzer.FrameAnalyzerHistogram;

/**
 * Builds a histogram image from the job's analysis data.
 */
public class HistogramCreator
{
	public Image createHistogramImage(final JobModel jobModel)
	{
		Image image = null;
		try
		{
			// Without stored data, only still images get a histogram computed on demand. A video
			// with no analysis data yields null.
			long[] hist = jobModel.getJob().getAnalysisData().getHistogramHist();
			if (hist == null && jobModel.getJob().getInputFile().isImage())
			{
				// compute the histogram directly from the image
				new FrameAnalyzerHistogram(0.0003, null).calcHistogramImage(jobModel.getJob());
				hist = jobModel.getJob().getAnalysisData().getHistogramHist();
			}
			if (hist != null)
			{
				Color bkcolor = new Color(245d / 255d, 246d / 255d, 240d / 255d, 1d);
				
				Color barColor = new Color(75d / 255d, 83d / 255d, 88d / 255d, 1d);
				
				double width = 510d;
				double height = 200d;
				
				
				Canvas canvas = new Canvas(width, height);							
				GraphicsContext gc = canvas.getGraphicsContext2D();
				gc.setFill(bkcolor);
				gc.fillRect(0d, 0d, width, height);
				
				// Bar height is 200 * count / max. A bin equal to max fills the 200 px height, and
				// half of max gives 100 px.
				double max = ArrayTools.getMax(hist);
				int x = 0;
				for (long count: hist)
				{
					// At most 255 bins are drawn, each 2 px wide, within the 510 px width.
					if (x < 255 && (x * 2) < width)
					{
					
					gc.setFill(barColor);
					double barHeight = 200L * count / max;
					gc.fillRect(x*2, height-barHeight, 2, barHeight );
					x ++;
					}
				}
				image = canvas.snapshot(null, null);
			}
		
		}
		catch (final Exception ex)
		{
			// Any failure returns null, the same as having no histogram.
			return null;
		}

		
		return image;
	}
}
