/*
 * Lets a panel show or hide a toolbar and place a custom view in it.
 */
package ru.welsavia.channelone.ui.widget;

import android.view.View;

public interface ToolbarControl {

    void show();

    void hide();

    void setCustomView(View view);

    void removeCustomView();

}
