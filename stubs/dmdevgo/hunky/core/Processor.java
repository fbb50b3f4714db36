/*
 * Stand-in for the request runner library dmdevgo.hunky (not served by any registry): the base of
 * the processors that HunkyManager runs. Written from this project's callers only.
 */
package dmdevgo.hunky.core;

import android.content.Context;

public abstract class Processor {

    /**
     * What a processor may report its progress to; nothing reports progress here.
     */
    public interface ProgressListener {
    }

    /**
     * Runs off the main thread with the application's context.
     */
    protected abstract Report execute(Context context, ProgressListener progressListener);
}
