/*
 * Covers the app's start. The chosen video is copied into a working file that the first screen's
 * player plays. A cancelled picker leaves the launcher untouched. The play/pause control keeps the
 * player and its label in step.
 */
package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.utils.PlayPause;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

public class StartTest extends AppTestBase {

    @Test
    public void chosenVideoBecomesTheWorkingVideoThatThePreviewPlays() throws Exception {
        FPActivity fp = startApp(sourceVideo).get();

        File working = new File(workingVideo());
        // The working video is a byte-for-byte copy of the source, not the source file itself.
        assertNotEquals(sourceVideo, working);
        assertArrayEquals(Files.readAllBytes(sourceVideo.toPath()), Files.readAllBytes(working.toPath()));
        VideoView player = fp.findViewById(R.id.fpplayer);
        assertEquals(Constant.textVideo.toString(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void cancelledPickerLeavesTheLauncherOpen() {
        // Clearing Constant.textVideo first lets the final null check show that the cancelled pick
        // set nothing.
        Constant.textVideo = null;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // The click on the launcher's first child starts the picker, which is answered with
        // RESULT_CANCELED and no data.
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertNull(Constant.textVideo);
    }

    @Test
    public void playPauseTogglesThePlayerAndShowsPausedAtTheEnd() throws Exception {
        FPActivity fp = startApp(sourceVideo).get();
        VideoView player = fp.findViewById(R.id.fpplayer);
        PlayPause control = fp.findViewById(R.id.play_pause_view);

        control.performClick();
        assertFalse(player.isPlaying());
        // The content description names what the next tap does: Play while paused, Pause while
        // playing.
        assertEquals("Play", control.getContentDescription());
        control.performClick();
        assertTrue(player.isPlaying());
        assertEquals("Pause", control.getContentDescription());

        // Calling the completion listener directly acts as reaching the end; the label must return
        // to Play.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertFalse(player.isPlaying());
        assertEquals("Play", control.getContentDescription());
    }
}
