package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the print-shop SDK's batch loader (outside code, not served): the requests that
 * ServerApi queues on it run on a background thread when {@link #start()} is called; their
 * callbacks then run on the main thread, in order, and a callback may queue further requests on
 * the same batch. When all are done, {@link #onSuccess()}; when one fails, {@link #onFailure()}.
 * After {@link #cancel()} nothing more is called.
 */
public abstract class BatchDataLoader {
    /** One queued request: fetch() runs in the background, deliver() on the main thread. */
    interface Request {
        void fetch() throws Exception;

        /** @return false when the request failed */
        boolean deliver();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    private final List<Request> pending = new ArrayList<Request>();
    private volatile boolean cancelled;
    private boolean started;

    public BatchDataLoader(Context context) {
        this.context = context;
    }

    public void onSuccess() {}

    public void onFailure() {}

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    synchronized void add(Request request) {
        pending.add(request);
    }

    public void start() {
        synchronized (this) {
            if (started) return;
            started = true;
        }
        runPending();
    }

    private void runPending() {
        final List<Request> round;
        synchronized (this) {
            round = new ArrayList<Request>(pending);
            pending.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Request request : round) {
                    if (cancelled) return;
                    try {
                        request.fetch();
                    } catch (Exception e) {
                        // deliver() reports the failure
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Request request : round) {
                            if (cancelled) return;
                            if (!request.deliver()) {
                                if (!cancelled) {
                                    cancelled = true;
                                    onFailure();
                                }
                                return;
                            }
                        }
                        boolean more;
                        synchronized (BatchDataLoader.this) {
                            more = !pending.isEmpty();
                        }
                        if (cancelled) return;
                        if (more) runPending();
                        else onSuccess();
                    }
                });
            }
        }, "print batch").start();
    }
}
