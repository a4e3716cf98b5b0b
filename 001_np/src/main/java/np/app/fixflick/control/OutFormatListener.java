/*
 * Passes an output format chosen on one job to every job in the list through each job's
 * setOutFormatIfSupported.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutFormatListener implements ChangeListener
{
    private ObservableList jobs;

    OutFormatListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        String newOutFormat = (String)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // Unlike the other listeners, this one calls a JobModel method instead of setting the
            // property directly.
            j.setOutFormatIfSupported(newOutFormat);

        }

    }
}
