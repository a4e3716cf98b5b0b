/*
 * Copies an output height change on one job to every job in the list, guarded by the binder's
 * shared syncing flag.
 */
package np.app.fixflick.control;

import java.util.Iterator;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;

final class OutHeightListener implements ChangeListener
{
    private ObservableList jobs;

    OutHeightListener(JobsPaneJobsBinder binder, ObservableList jobs) {
        this.binder = binder;
       
        this.jobs = jobs;
    }

    @Override
    public final void changed(ObservableValue obs, Object ov, Object nv)
    {
        Number newOutHeight = (Number)nv;

        // the binder's flag keeps the width/height propagation from re-entering itself
        if (!binder.syncing)
        {
            // Raised before the loop; OutWidthListener checks the same flag, so a width change
            // fired during this loop is not copied either.
            binder.syncing = true;

            for (Iterator iterator = this.jobs.iterator(); iterator.hasNext();)
            {
                JobModel j = (JobModel)iterator.next();
                // intValue truncates, so a value of 720.9 would be set as 720.
                j.getOutHeight().set(newOutHeight.intValue());

            }

            binder.syncing = false;

        }

    }
    
	private JobsPaneJobsBinder	binder;

}
