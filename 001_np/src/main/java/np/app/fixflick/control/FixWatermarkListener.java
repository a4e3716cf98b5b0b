/*
 * Spreads a watermark flag change from one job to the watermark flag of every job in its list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FixWatermarkListener implements ChangeListener
{
    private ObservableList jobs;

    FixWatermarkListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFixWatermark = (Boolean)nv;

        // No job is skipped, so the job that fired the change is set to the value it already
        // holds.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFixWatermark().set(newFixWatermark);

        }

    }
}
