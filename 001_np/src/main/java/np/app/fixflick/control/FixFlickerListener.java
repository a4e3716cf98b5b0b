/*
 * Propagates the flicker flag: a change on one job is written to the flicker flag of each job in
 * the list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FixFlickerListener implements ChangeListener
{
    private ObservableList jobs;

    FixFlickerListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFixFlicker = (Boolean)nv;

        // The old value is ignored; only the new Boolean matters for the copy.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFixFlicker().set(newFixFlicker);

        }

    }
}
