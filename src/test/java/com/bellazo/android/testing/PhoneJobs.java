package com.bellazo.android.testing;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PersistableBundle;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's job scheduler at work (Robolectric's only keeps the jobs): it starts the scheduled
 * jobs whose network constraint the phone's network meets (any network, or an unmetered one, Wi-Fi),
 * one after the other, each in its JobService with the job's id and extras, and waits until the
 * service calls jobFinished. A started job leaves the pending list, as on the device.
 */
public final class PhoneJobs {
    private PhoneJobs() {}

    /** The phone is on Wi-Fi (true) or on a mobile network (false). */
    public static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static List<JobInfo> pending() {
        return scheduler().getAllPendingJobs();
    }

    /**
     * Runs the jobs that may run now, and those they schedule in turn, until none is left that may;
     * returns how many ran.
     */
    public static int runAll() throws Exception {
        int ran = 0;
        for (JobInfo job = next(); job != null; job = next()) {
            run(job, false);
            ran++;
        }
        return ran;
    }

    /** Starts the next job that may run and has the system stop it at once; waits until it finishes. */
    public static void runStopped() throws Exception {
        JobInfo job = next();
        if (job == null) throw new AssertionError("no job may run");
        run(job, true);
    }

    /**
     * As runStopped, then runAll, with every job in the one instance of the service: the system
     * starts a job in the instance that is still alive. Returns how many ran after the stopped one
     * (at most 5).
     */
    public static int runStoppedThenAllInOneService() throws Exception {
        JobInfo job = next();
        if (job == null) throw new AssertionError("no job may run");
        JobService service = run(job, true, null);
        int ran = 0;
        for (job = next(); job != null && ran < 5; job = next()) {
            run(job, false, service);
            ran++;
        }
        return ran;
    }

    private static JobInfo next() {
        for (JobInfo job : pending()) {
            if (networkMet(job)) return job;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static boolean networkMet(JobInfo job) {
        NetworkInfo active = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        switch (job.getNetworkType()) {
            case JobInfo.NETWORK_TYPE_NONE:
                return true;
            case JobInfo.NETWORK_TYPE_UNMETERED:
                return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI;
            default:
                return active != null && active.isConnected();
        }
    }

    private static void run(JobInfo job, boolean stop) throws Exception {
        run(job, stop, null);
    }

    /** Runs the job in that instance of its service, or a new one; returns the instance. */
    private static JobService run(JobInfo job, boolean stop, JobService service) throws Exception {
        scheduler().cancel(job.getId());
        if (service == null) {
            Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
            service = (JobService) Robolectric.buildService(type).create().get();
        } else {
            Field finished = ShadowJobService.class.getDeclaredField("isJobFinished");
            finished.setAccessible(true);
            finished.setBoolean(shadowOf(service), false);
        }
        JobParameters params = parameters(job.getId(), job.getExtras());
        if (!service.onStartJob(params)) return service;
        if (stop) service.onStopJob(params);
        for (long t = 0; !shadowOf(service).getIsJobFinished(); t += 50) {
            if (t > 20000) throw new AssertionError("job " + job.getService().getShortClassName() + " did not finish");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The parameters the system hands a job (their constructor is hidden): its id and extras. */
    private static JobParameters parameters(int id, PersistableBundle extras) throws Exception {
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (types.length < 4) continue;
            Object[] args = new Object[types.length];
            boolean idSet = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    args[i] = idSet ? 0 : id;
                    idSet = true;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == PersistableBundle.class) {
                    args[i] = extras;
                }
            }
            c.setAccessible(true);
            return (JobParameters) c.newInstance(args);
        }
        throw new IllegalStateException("no JobParameters constructor");
    }

    private static JobScheduler scheduler() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
