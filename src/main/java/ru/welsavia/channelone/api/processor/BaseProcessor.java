/*
 * Subclasses put their API calls in process and return a Report. execute catches only
 * RetrofitError, so any other runtime exception thrown there passes out unchanged. HTTP,
 * conversion and unexpected Retrofit errors all give a failure whose ProcessError flag is false.
 */
package ru.welsavia.channelone.api.processor;

import android.content.Context;

import dmdevgo.hunky.core.ProcessError;
import dmdevgo.hunky.core.Processor;
import dmdevgo.hunky.core.Report;

import retrofit.RetrofitError;

/**
 * The app's processors: a RetrofitError thrown by {@link #process} becomes a failure report, a
 * network error when no answer came.
 */
public abstract class BaseProcessor extends Processor {

    @Override
    protected Report execute(Context context, ProgressListener progressListener) {
        try {
            return process(context, progressListener);
        } catch (RetrofitError e) {
            return Report.newFailureReport(
                    new ProcessError(e.getKind() == RetrofitError.Kind.NETWORK, e.getMessage()));
        }
    }

    protected abstract Report process(Context context, ProgressListener progressListener) throws RetrofitError;
}
