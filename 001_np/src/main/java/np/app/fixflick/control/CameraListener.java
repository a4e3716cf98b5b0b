/*
 * Copies a camera value set on one job to every job in the list this listener was built with.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class CameraListener implements ChangeListener
{
    private ObservableList jobs;

    CameraListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        String newCamera = (String)nv;

        // Walks the stored list itself, so the job that changed is set again, and jobs added to
        // that list later are set too.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getCamera().set(newCamera);

        }

    }
}
