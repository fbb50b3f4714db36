/*
 * Stand-in for the request runner library dmdevgo.hunky (not served by any registry): why a
 * processor failed. Written from this project's callers only.
 */
package dmdevgo.hunky.core;

public class ProcessError {

    private final boolean mNetworkError;
    private final String mMessage;

    public ProcessError(boolean networkError, String message) {
        mNetworkError = networkError;
        mMessage = message;
    }

    /**
     * True when the request got no answer (no connection, refused, timed out).
     */
    public boolean isNeworkError() {
        return mNetworkError;
    }

    @Override
    public String toString() {
        return (mNetworkError ? "network error: " : "error: ") + mMessage;
    }
}
