package ru.welsavia.channelone.ui;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ru.welsavia.channelone.R;
import ru.welsavia.channelone.ScreenTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoActivityTest extends ScreenTest {

    @Test
    public void onDemandVideoPlaysOnTheVideoPanelAndFinishesAtItsEnd() {
        VideoActivity activity = launch(VideoActivity.getStartIntent(activityContext(), "http://video/a.mp4", 7, null, null,
                VideoActivity.VIDEO_TYPE_OTHER, null, null));
        idle(1100);
        ShadowLog.getLogs().forEach(l -> System.out.println(l.tag + ": " + l.msg));
        assertEquals("http://video/a.mp4", playing());
        assertTrue(shown(R.id.video_panel));
        assertEquals("01:00", ((TextView) view(R.id.duration_text)).getText().toString());
        idle(60000);
        assertTrue(activity.isFinishing());
    }

    private android.content.Context activityContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
