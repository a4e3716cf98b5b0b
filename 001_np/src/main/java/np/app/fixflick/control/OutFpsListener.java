/*
 * Copies an output fps change from one job to the outFps property of every job in the list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutFpsListener implements ChangeListener
{
    private ObservableList jobs;

    OutFpsListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newOutFps = (Number)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // The Number is passed as a double, so an Integer 25 becomes 25.0 on each job.
            j.getOutFps().set(newOutFps.doubleValue());

        }

    }
}
