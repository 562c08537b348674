/*
 * Wraps a single android.os.AsyncTask so subclasses only write plain doInBackground and
 * onPostExecute hooks. The inner task forwards to those hooks and passes its Boolean result
 * straight on. Because there is only one AsyncTask, each BackgroundTask can run once; a second
 * execute fails inside AsyncTask.
 */
package z0;

import android.os.AsyncTask;

/**
 * A task whose doInBackground runs off the main thread and whose onPostExecute then runs on the
 * main thread, handed on to android.os.AsyncTask.
 */
public abstract class BackgroundTask {

    private final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
        @Override
        protected Boolean doInBackground(Void... params) {
            return BackgroundTask.this.doInBackground();
        }

        @Override
        protected void onPostExecute(Boolean completed) {
            BackgroundTask.this.onPostExecute(completed);
        }
    };

    /**
     * Returns whether the work completed.
     */
    protected abstract boolean doInBackground();

    /**
     * Not called when the task is cancelled, because AsyncTask calls onCancelled instead and that
     * is not forwarded.
     */
    protected void onPostExecute(boolean completed) {}

    /**
     * Runs after the tasks executed before it, one at a time.
     */
    public BackgroundTask execute() {
        task.execute();
        return this;
    }

    public BackgroundTask executeParallel() {
        // Runs on the shared thread pool, so it can overlap other tasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }
}
