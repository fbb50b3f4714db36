/*
 * Gives subclasses shared helpers that act through the attached FragmentManager and activity:
 * closing or showing a dialog found by tag, a short toast and an offline check. Apart from
 * showDialogSafely they use getFragmentManager or getActivity directly, so they need the fragment
 * to be attached.
 */
package ru.welsavia.channelone.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

/**
 * Base of the fragments that show dialogs and toasts over the toolbar screens.
 */
public class ToolbarFragment extends Fragment {

    protected void dismissDialogIfExist(String tag) {
        Fragment dialog = getFragmentManager().findFragmentByTag(tag);
        // instanceof is false for null, so a tag with no fragment does nothing;
        // dismissAllowingStateLoss works even after the state is saved.
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Once the state is saved a dialog can no longer be shown: it is dropped then.
     */
    protected void showDialogSafely(DialogFragment dialog, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            dialog.show(fragmentManager, tag);
        }
    }

    protected void showToast(String text) {
        // The application context keeps the toast from referring to this activity.
        Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected boolean isOffline() {
        ConnectivityManager manager =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return networkInfo == null || !networkInfo.isConnected();
    }
}
