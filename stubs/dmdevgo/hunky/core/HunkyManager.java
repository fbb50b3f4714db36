/*
 * Stand-in for the request runner library dmdevgo.hunky (not served by any registry): runs each
 * processor off the main thread and hands onStart, then onSuccess or onFailure, on the main
 * thread to the listeners registered for that processor's class at that moment. Written from
 * this project's callers only.
 */
package dmdevgo.hunky.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HunkyManager {

    private static final String TAG = "HunkyManager";
    private static final HunkyManager INSTANCE = new HunkyManager();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<SimpleProcessListener<?>> mListeners = new ArrayList<>();
    private Context mContext;

    public static HunkyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The application's context, handed to every processor.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerServiceCallbackListener(SimpleProcessListener<?> listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterServiceCallbackListener(SimpleProcessListener<?> listener) {
        mListeners.remove(listener);
    }

    public void startRequest(final Processor processor) {
        deliver(processor, null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Report report;
                try {
                    report = processor.execute(mContext, null);
                } catch (RuntimeException e) {
                    Log.w(TAG, processor.getClass().getSimpleName() + " failed", e);
                    report = Report.newFailureReport(new ProcessError(false, e.toString()));
                }
                deliver(processor, report);
            }
        });
    }

    /**
     * A null report is the processor's start.
     */
    private void deliver(final Processor processor, final Report report) {
        mMainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void run() {
                for (SimpleProcessListener listener : new ArrayList<>(mListeners)) {
                    if (listener.getProcessorClass() != processor.getClass()) {
                        continue;
                    }
                    if (report == null) {
                        listener.onStart(processor);
                    } else if (report.isSuccess()) {
                        listener.onSuccess(processor, report.getResult());
                    } else {
                        listener.onFailure(processor, report.getError());
                    }
                }
            }
        });
    }
}
