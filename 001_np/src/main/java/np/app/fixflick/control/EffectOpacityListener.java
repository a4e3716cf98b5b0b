/*
 * Spreads an effect opacity change from one job to every job in the list it was constructed with.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class EffectOpacityListener implements ChangeListener
{
    private ObservableList jobs;

    EffectOpacityListener(ObservableList jobs) {
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newEffectOpacity = (Number)nv;

        for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
        {
            JobModel j = (JobModel)iterator.next();
            // The Number is passed on as doubleValue(), so an Integer 1 would arrive at each job
            // as 1.0.
            j.getEffectOpacity().set(newEffectOpacity.doubleValue());

        }

    }
}
