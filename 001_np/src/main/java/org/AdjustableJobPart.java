package org;

import java.util.ArrayList;
import java.util.List;

import org.op.tools.observers.Delegs;
import org.op.video.job.Job;
import org.op.video.job.jobparts.JobPart;
import org.opencv.core.Size;

/** Provides the setters and observers to adjust a job and update the view.
 **/
public abstract class AdjustableJobPart extends JobPart {
    private boolean suppressSizeChanged = false;

    /** Observers invoked after a size affecting setting was adjusted.  */
    public List<Delegs.VoidObserver> obsSizeChanged = new ArrayList<>();

    /** Constructs a JobPart for the job.
     * @param job job to create part for
     * @param isEditingPart passed on to {@link JobPart}
     * @param suppressSizeChanged whether the size observers are not invoked */
    public AdjustableJobPart(Job job, boolean isEditingPart, boolean suppressSizeChanged) {
        super(job, isEditingPart);
        this.suppressSizeChanged = suppressSizeChanged;
    }

    /** Returns the size resulting from all settings.
     * @return the size */
    public abstract Size getAdjustedSize();

    /**
     * Executes the change and, if the size could be determined before
     * the change, invokes the size observers when the part is enabled
     * and notification is not suppressed.
     *
     * @param adjuster adjuster to apply
     */
    public void adjustSizeAffectingSetting(final Runnable adjuster) {
        // Stays null if the size cannot be computed before the change. The observers are then
        // skipped even though the change is applied.
        Size sizeBefore = null;
        try {
            sizeBefore = getAdjustedSize();
        } catch (Exception e) {
            // size unknown, observers are not invoked
        }
        // Runs whether or not the size was known. An exception from the adjuster propagates, and
        // the observers are not invoked.
        adjuster.run();
        if (sizeBefore != null) {
            // The result is discarded. Observers fire without a before and after comparison, so
            // they fire even when the size is unchanged.
            getAdjustedSize();
            if (isEnabled() && !suppressSizeChanged) {
                for (Delegs.VoidObserver obs : obsSizeChanged) {
                    obs.invoke();
                }
            }
        }
    }
}
