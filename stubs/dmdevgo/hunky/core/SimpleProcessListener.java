/*
 * Stand-in for the request runner library dmdevgo.hunky (not served by any registry): a listener
 * for the runs of one processor class, called on the main thread. Written from this project's
 * callers only.
 */
package dmdevgo.hunky.core;

public abstract class SimpleProcessListener<P extends Processor> {

    public abstract Class<P> getProcessorClass();

    public void onStart(P processor) {
    }

    public void onSuccess(P processor, Object result) {
    }

    public void onFailure(P processor, ProcessError error) {
    }
}
