/*
 * Copies a new lplPresetName string from one job to the lplPresetName property of every job in the
 * list.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class LplPresetNameListener implements ChangeListener
{
    private ObservableList jobs;

    LplPresetNameListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        String newLplPresetName = (String)nv;

        // The String is passed on unchanged, so every job ends up holding the same preset name.
        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            j.getLplPresetName().set(newLplPresetName);

        }

    }
}
