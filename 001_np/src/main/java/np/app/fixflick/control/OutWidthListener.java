/*
 * Copies an output width change on one job to every job in the list, guarded by the syncing flag
 * shared with OutHeightListener.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutWidthListener implements ChangeListener
{
    private ObservableList jobs;

    OutWidthListener(JobsPaneJobsBinder binder, ObservableList jobs) {
        this.binder = binder;
       
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newOutWidth = (Number)nv;

        // the binder's flag keeps the width/height propagation from re-entering itself
        if (!binder.syncing)
        {
            // If a set in the loop fires this listener again, it finds the flag raised and returns
            // without looping.
            binder.syncing = true;

            for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
            {
                JobModel j = (JobModel)iterator.next();
                j.getOutWidth().set(newOutWidth.intValue());

            }

            // Lowered after the loop so the next width or height change is copied.
            binder.syncing = false;

        }

    }
    
	private JobsPaneJobsBinder	binder;

}
