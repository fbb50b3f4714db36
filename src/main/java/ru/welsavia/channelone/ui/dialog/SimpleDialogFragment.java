/*
 * Builder collects the title, content, button texts and outside-touch rule into the fragment's
 * argument Bundle, so onCreateDialog can rebuild the same dialog after the fragment is recreated.
 * The listener is never stored: every click or cancel looks up the target fragment again. A caller
 * must therefore set one with setTargetFragment to hear anything, and a restored target still
 * receives events. onNeutral is never called here, since no neutral button is added.
 */
package ru.welsavia.channelone.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A message dialog. Its buttons and a cancel reach the target fragment when it is a
 * {@link DialogActionsListener}.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by Builder, which writes them, and onCreateDialog, which reads them.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_CANCELED_ON_TOUCH_OUTSIDE = "canceled_on_touch_outside";

    public interface DialogActionsListener {
        void onPositive(SimpleDialogFragment dialog);

        void onNegative(SimpleDialogFragment dialog);

        void onNeutral(SimpleDialogFragment dialog);

        void onCancel(SimpleDialogFragment dialog);
    }

    public static class Builder {
        private final Bundle mArgs = new Bundle();

        public Builder title(String title) {
            mArgs.putString(ARG_TITLE, title);
            return this;
        }

        public Builder content(String content) {
            mArgs.putString(ARG_CONTENT, content);
            return this;
        }

        public Builder positiveText(String text) {
            mArgs.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder negativeText(String text) {
            mArgs.putString(ARG_NEGATIVE, text);
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            mArgs.putBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, canceled);
            return this;
        }

        public SimpleDialogFragment build() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(mArgs);
            return fragment;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Looked up per click, so events are simply dropped when no target fragment
                // implementing the interface is set.
                DialogActionsListener listener = getListener();
                if (listener == null) {
                    return;
                }
                // Every button that is not positive counts as negative; with only two buttons
                // added, that is exactly BUTTON_NEGATIVE.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onPositive(SimpleDialogFragment.this);
                } else {
                    listener.onNegative(SimpleDialogFragment.this);
                }
            }
        };
        // A title or content never given reads as null from the Bundle.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_CONTENT));
        // A button appears only when its text was given; with neither, the dialog closes only by
        // cancelling.
        if (args.getString(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE), onClick);
        }
        if (args.getString(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE), onClick);
        }
        AlertDialog dialog = builder.create();
        // Defaults to true when the builder never set this.
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELED_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel covers a back press and a touch outside; a button click dismisses the dialog
        // without calling onCancel.
        super.onCancel(dialog);
        DialogActionsListener listener = getListener();
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    private DialogActionsListener getListener() {
        return getTargetFragment() instanceof DialogActionsListener
                ? (DialogActionsListener) getTargetFragment() : null;
    }
}
