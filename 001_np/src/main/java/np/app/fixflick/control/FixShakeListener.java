/*
 * Sets the shake flag of every job in the list to the value just set on any one of them.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FixShakeListener implements ChangeListener
{
    private ObservableList jobs;

    FixShakeListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFixShake = (Boolean)nv;

        // Each job, the source included, receives the same Boolean in list order.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFixShake().set(newFixShake);

        }

    }
}
