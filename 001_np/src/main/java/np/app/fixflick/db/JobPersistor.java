/*
 * Queues job settings saves, writes them from a background loop, and stores and restores the list
 * of open input files. saveSettings only queues a PendingSave. The loop started by the constructor
 * of the single instance writes each entry once it has waited 100 ms. Unless told to skip it, the
 * loop then pushes an undo step built from the job's last two saved data entries. waitForFinish
 * drains the queue for a short time, then stops the loop.
 */
package np.app.fixflick.db;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.collections.ObservableList;

import np.app.fixflick.model.JobModel;
import np.app.fixflick.model.JobUndoRedo;

import org.op.tools.app.IApplicationClosePreventor;
import org.op.tools.app.JavaApplication;
import org.op.tools.db.options.MiscDataStore;
import org.op.tools.threading.NpThreadPool;
import org.op.tools.threading.ThreadTools;
import org.op.video.job.IJobPersistor;
import org.op.video.job.Job;
import org.op.video.job.SavedJobData;

public class JobPersistor implements IApplicationClosePreventor, IJobPersistor {

	private static JobPersistor INSTANCE = new JobPersistor();

	public static JobPersistor getInstance() {
		return INSTANCE;
	}

	private final CopyOnWriteArrayList<PendingSave> pendingSaves = new CopyOnWriteArrayList<>();
	private Object lock = new Object();
	private volatile boolean running = true;
	/**
	 * Set while loadFilesList runs, so saveFilesList does not store a list that is still being
	 * restored.
	 */
	private boolean loadingFilesList = false;
	private boolean saveFilesListEnabled = true;

	private JobPersistor() {
		NpThreadPool.getInstance().getExecutor(getClass().getName(), 1).execute(new Runnable() {

			@Override
			public void run() {
				while (running) {
					synchronized (lock) {
						long currentTime = System.currentTimeMillis();
						List<PendingSave> saved = new ArrayList<>();
						for (PendingSave pendingSave : pendingSaves) {
							// An entry is written only after 100 ms with no newer save of the same
							// job: a save queued at 0 ms and replaced at 60 ms is written on the
							// first pass at or after 160 ms.
							if (currentTime - pendingSave.savedAt >= 100) {
								saved.add(pendingSave);

								new JobWriter().writeSettings(pendingSave.job);

								if (!pendingSave.skipUndo) {
									Job job = pendingSave.job;
									SavedJobData undo = null;
									int size = job.getSavedData().size();
									// With one saved entry, undo stays null and that entry becomes
									// the redo side; with none, both are null.
									if (size > 1) {
										undo = job.getSavedData().get(size - 2);
									}
									SavedJobData redo = null;
									if (size > 0) {
										redo = job.getSavedData().get(size - 1);
									}
									JobUndoRedo undoRedo = new JobUndoRedo(job, undo, redo);
									if (undoRedo.isDataDifferent()) {
										JavaApplication.getApp().getUndoRedo().push(undoRedo);
									}
								}
							}
						}
						// Removed after the loop. Iteration runs over a snapshot, so removing
						// inside the loop is not needed.
						// By identity: a save of the same job queued during this pass stays.
						pendingSaves.removeIf(p -> saved.stream().anyMatch(s -> s == p));
					}
					ThreadTools.sleep(100);
				}
			}
		});
	}

	public List<File> loadFilesList() {
		loadingFilesList = true;
		List<File> files = new ArrayList<>();
		try {
			// Reads the same option key that saveFilesList writes; paths whose files no longer
			// exist are dropped.
			String[] paths = MiscDataStore.getInstance().getOptionAsArray(12300);
			if (paths != null) {
				for (String s : paths) {
					File f = new File(s);
					if (f.exists()) {
						files.add(f);
					}
				}
			}
		} finally {
			loadingFilesList = false;
		}
		return files;
	}

	@Override
	public boolean loadSettings(Job job) {
		return new JobReader().readSettings(job);
	}

	public void saveFilesList(ObservableList<JobModel> listJobModels) {
		if (!loadingFilesList && saveFilesListEnabled) {
			// One path per job model, in list order, taken from each job's input file name.
			String[] paths = new String[listJobModels.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = listJobModels.get(i).getJob().getInputFile().getReadFileName();
			}
			MiscDataStore.getInstance().setOption(12300, paths);
		}
	}

	@Override
	public void saveSettings(Job job, boolean skipUndo) {
		final PendingSave pendingSave = new PendingSave(job, skipUndo);
		// Removing the equal entry (same job and skipUndo) and adding a new one restarts its 100
		// ms wait instead of queueing a second write.
		pendingSaves.remove(pendingSave);
		pendingSaves.add(pendingSave);
	}

	public void setSaveFilesList(boolean value) {
		saveFilesListEnabled = value;
	}

	@Override
	public void waitForFinish() {
		if (running) {
			final int tries = 400;
			int i = 0;
			// i counts milliseconds, so this sleeps at most four times, about 400 ms.
			while ((pendingSaves.size() > 0) && (i < tries)) {
				ThreadTools.sleep(100);
				i += 100;
			}
			// Saves still queued after the wait are dropped unwritten, then the loop is told to
			// stop.
			if (pendingSaves.size() > 0) {
				pendingSaves.clear();
			}
			running = false;
		}
	}

	final class PendingSave {
		public final Job job;
		public final long savedAt;
		public final boolean skipUndo;

		public PendingSave(Job job, boolean skipUndo) {
			this.job = job;
			this.savedAt = System.currentTimeMillis();
			this.skipUndo = skipUndo;
		}

		@Override
		public final boolean equals(Object obj) {
			PendingSave other = (PendingSave) obj;
			return job.equals(other.job) && skipUndo == other.skipUndo;
		}

		@Override
		public final int hashCode() {
			return job.hashCode();
		}
	}
}
