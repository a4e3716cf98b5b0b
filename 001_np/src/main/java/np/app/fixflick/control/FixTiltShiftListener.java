/*
 * Keeps the tilt-shift flag the same on every job: a new value on one job is set on all of them.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FixTiltShiftListener implements ChangeListener
{
    private ObservableList jobs;

    FixTiltShiftListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFixTiltShift = (Boolean)nv;

        // The binder registers this one instance on every job's tilt-shift property, so any of
        // them can start this loop.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFixTiltShift().set(newFixTiltShift);

        }

    }
}
