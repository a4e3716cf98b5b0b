/*
 * When the flipH flag changes on one job, sets the same value on the flipH flag of every job in
 * the list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class FlipHListener implements ChangeListener
{
    private ObservableList jobs;

    FlipHListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Boolean newFlipH = (Boolean)nv;

        // The loop covers every job in the list, so with four jobs one change leads to four set
        // calls.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getFlipH().set(newFlipH);

        }

    }
}
