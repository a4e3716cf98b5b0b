/*
 * Copies an output quality change from one job to the outQuality property of every job in the
 * list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutQualityListener implements ChangeListener
{
    private ObservableList jobs;

    OutQualityListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newOutQuality = (Number)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // intValue truncates toward zero, so a Double value of 85.7 would be set as 85 on each
            // job.
            j.getOutQuality().set(newOutQuality.intValue());

        }

    }
}
