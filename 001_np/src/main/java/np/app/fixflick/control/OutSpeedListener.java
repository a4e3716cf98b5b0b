/*
 * Spreads an output speed change from one job to the outSpeed property of every job in the stored
 * list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutSpeedListener implements ChangeListener
{
    private ObservableList jobs;

    OutSpeedListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newOutSpeed = (Number)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // The speed goes through doubleValue(), so an Integer 2 reaches each job as 2.0.
            j.getOutSpeed().set(newOutSpeed.doubleValue());

        }

    }
}
