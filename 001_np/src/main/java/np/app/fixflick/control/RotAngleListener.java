/*
 * Copies a rotation angle change from one job to the rotAngle property of every job in the list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class RotAngleListener implements ChangeListener
{
    private ObservableList jobs;

    RotAngleListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newRotAngle = (Number)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // The angle is passed as a double, so an Integer 90 arrives at each job as 90.0.
            j.getRotAngle().set(newRotAngle.doubleValue());

        }

    }
}
