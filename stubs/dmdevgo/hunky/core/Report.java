/*
 * Stand-in for the request runner library dmdevgo.hunky (not served by any registry): a
 * processor's outcome, a result or an error. Written from this project's callers only.
 */
package dmdevgo.hunky.core;

public class Report {

    private final Object mResult;
    private final ProcessError mError;

    private Report(Object result, ProcessError error) {
        mResult = result;
        mError = error;
    }

    public static Report newSuccessReport(Object result) {
        return new Report(result, null);
    }

    public static Report newFailureReport(ProcessError error) {
        return new Report(null, error);
    }

    public boolean isSuccess() {
        return mError == null;
    }

    public Object getResult() {
        return mResult;
    }

    public ProcessError getError() {
        return mError;
    }
}
