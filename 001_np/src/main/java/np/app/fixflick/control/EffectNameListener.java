/*
 * Replicates a new effect name from whichever job changed it onto the effect name of every job in
 * the stored list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class EffectNameListener implements ChangeListener
{
    private ObservableList jobs;

    EffectNameListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        String newEffectName = (String)nv;

        // The binder registers one instance on every job, so a change on any of them lands here
        // and is written to all.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getEffectName().set(newEffectName);

        }

    }
}
