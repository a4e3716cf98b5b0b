/*
 * Propagates a flipV flag change from one job to the flipV flag of each job in the stored list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FlipVListener implements ChangeListener
{
    private ObservableList jobs;

    FlipVListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFlipV = (Boolean)nv;

        // Only the new value is used; the observable that fired and the old value are ignored.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFlipV().set(newFlipV);

        }

    }
}
