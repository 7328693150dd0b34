package com.dravobex.mksn.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Command-line start: {@code Start JOB} with JOB one of login, centre, "purchase PRODUCT", logout.
 * Runs StartRun (a Robolectric class, not a test) through JUnitCore; StartRun starts the stand-in
 * server in Robolectric's class loader, where the app's code reaches it. Ends with System.exit:
 * Robolectric leaves a non-daemon main thread that exec:java would wait for forever.
 */
public final class Start {
    public static void main(String[] args) {
        StringBuilder job = new StringBuilder();
        for (String arg : args) {
            job.append(arg).append(' ');
        }
        System.setProperty("start.job", job.toString().trim());
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println("start " + (result.wasSuccessful() ? "finished" : "FAILED")
                + " in " + result.getRunTime() + " ms");
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
