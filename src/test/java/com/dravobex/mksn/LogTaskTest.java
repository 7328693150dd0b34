/*
 * Runs LogTask where no logcat binary exists. Starting the process fails, the task shows a toast
 * containing the IOException, dismisses the progress dialog and finishes the activity. The test
 * first proves that PATH has no executable logcat, so the error path is the one taken.
 */
package com.dravobex.mksn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LogTaskTest {

    /**
     * Looks in each PATH directory for an executable file named logcat.
     */
    private static boolean logcatOnPath() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "logcat").canExecute()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutLogcatTheErrorIsShownAndTheActivityStillCloses() throws Exception {
        // The build machines have no logcat binary: exec fails and the task takes its error path.
        assertFalse(logcatOnPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog progress = new ProgressDialog(activity);
        progress.show();

        new LogTask(activity, progress).execute();
        // Polls for up to 10 seconds, idling the main looper every 20 ms so work the task posts
        // back to the main thread runs.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // A timeout leaves the activity unfinished and fails here.
        assertTrue(activity.isFinishing());
        assertFalse(progress.isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // The toast text names the exception type.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IOException"));
    }
}
