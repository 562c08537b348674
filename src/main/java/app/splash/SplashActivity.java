/*
 * Shows a splash screen that waits briefly and then opens the activity a subclass names, while a
 * second task prefetches an image listed in a remote JSON array into Glide's cache. onCreate
 * starts both tasks, which hold the activity only weakly, and only the navigation task drives the
 * UI. onDestroy cancels navigation, while back press cancels the prefetch and releases
 * AppController before the default back handling.
 */
package app.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import j1.Logger;

import m0.StringRes;

import q0.AppConfig;

import r0.AppController;

import u0.JsonParser;
import u0.NetworkState;

import z0.BackgroundTask;
import z0.ImageKey;

public abstract class SplashActivity extends AppCompatActivity {

    private static class LoadContentTask extends BackgroundTask {

        /**
         * Held weakly so a task still running after the activity closes does not keep it
         * reachable.
         */
        private final WeakReference<Context> contextRef;

        private LoadContentTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        protected boolean doInBackground() {
            if(isCancelled()) return false;
            HttpURLConnection connection = null;
            try {
                // An interrupt during this sleep throws InterruptedException, which the catch
                // below logs before returning false.
                Thread.sleep(1);
                int networkStatus = NetworkState.getStatus(contextRef.get());
                // Only status 1 from NetworkState triggers the fetch; any other value skips it,
                // and the method still returns true.
                if(networkStatus == 1) {
                    URL url = new URL(contextRef.get().getString(StringRes.splashDataUrl));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(15 * 1000);
                    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        List<Object> array = JsonParser.parseArray(connection.getInputStream());
                        if(array == null) {
                            Logger.log("Json error, no array with name: " + AppConfig.getInstance().getJsonConfig().getArrayName());
                            return false;
                        }
                        // Only the first element is used, and only when it parsed into a Map; an
                        // empty array or another element type prefetches nothing.
                        if(array.size() > 0 && array.get(0) instanceof Map) {
                            String imageUrl = JsonParser.getImageUrl((Map) array.get(0));
                            if(contextRef.get() != null) {
                                // preload() fills Glide's caches without a target view; the
                                // ImageKey signature is part of the cache key, so a different
                                // current key gives a separate cache entry.
                                Glide.with(contextRef.get())
                                        .load(imageUrl)
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .signature(ImageKey.current())
                                        .preload();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log(Log.getStackTraceString(e));
                return false;
            } finally {
                // Closes the response stream and releases the connection.
                if(connection != null) connection.disconnect();
            }
            return true;
        }
    }

    public abstract Class getActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tasks start together and navigation never waits on the prefetch, so the target opens
        // after the delay whether or not the image has loaded.
        navigateTask = new NavigateTask(this).withTargetClass(getActivityClass()).execute();
        loadTask = new LoadContentTask(this).executeParallel();
    }

    @Override
    protected void onDestroy() {
        if (navigateTask != null) {
            navigateTask.cancel(true);
        }
        super.onDestroy();
    }

    private static class NavigateTask extends BackgroundTask {

        private final WeakReference<Context> contextRef;
        private Class targetClass;

        private NavigateTask withTargetClass(Class targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        @Override
        protected void onPostExecute(boolean completed) {
            // Skips navigation when the activity has been collected or is already finishing, for
            // example after back was pressed during the delay.
            if(contextRef.get() == null) return;
            if(contextRef.get() instanceof Activity && ((Activity)contextRef.get()).isFinishing()) return;
            // SINGLE_TOP with CLEAR_TOP reuses an instance of the target already in the task and
            // removes activities above it instead of stacking a new copy.
            Intent intent = new Intent(contextRef.get(), targetClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity activity = (Activity)contextRef.get();
            activity.startActivity(intent);
            // The fade applies to the transition just started; finish() then takes the splash off
            // the back stack.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            activity.finish();
        }

        @Override
        protected boolean doInBackground() {
            if(isCancelled()) return false;
            try {
                // Fixed minimum time the splash stays on screen.
                Thread.sleep(400);
                return true;
            }catch (Exception e){
                Logger.log(Log.getStackTraceString(e));
                return false;
            }
        }

        private NavigateTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

    }

    @Override
    public void onBackPressed() {
        if(loadTask != null) loadTask.cancel(true);
        AppController.getInstance(getApplicationContext()).release();
        super.onBackPressed();
    }

    private BackgroundTask navigateTask;
    private BackgroundTask loadTask;
}
