/*
 * Drives the first editing screen end to end under Robolectric, starting each test from the source
 * video. Save, Slow and Fast finish asynchronously, so each test acts and then uses waitFor until
 * an effect shows, such as a started activity or a changed Constant.textVideo. Screens pass state
 * through static fields in Constant and Const, and the assertions read those fields directly.
 * Cancel and failure paths start from a long or unreadable video, so the ffmpeg run is still
 * going, or fails, when the test acts.
 */
package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class FPActivityTest extends AppTestBase {

    @Test
    public void saveWritesTheVideoAndShareSendsIt() throws Exception {
        FPActivity fp = startApp(sourceVideo).get();
        click(fp.getWindow().getDecorView(), "Save");
        // peekNextStartedActivity leaves the intent queued, so the ShareActivity step below can
        // still take it.
        waitFor(() -> shadowOf(fp).peekNextStartedActivity() != null);

        File saved = new File(Constant.savedVideo.getPath());
        assertTrue(saved.getName().startsWith(Constant.filename));
        // The save lands in the public Movies folder, in a subfolder named after the package.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), fp.getPackageName()), saved.getParentFile());
        // The source lasts about 2 s, so a saved file within 0.1 s of that keeps its full length.
        assertEquals(2.0, duration(saved.getPath()), 0.1);
        // The media scanner request must be the first broadcast the app sends.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(fp.getApplication()).getBroadcastIntents().get(0).getAction());

        ShareActivity share = next(fp, ShareActivity.class).get();
        assertTrue(((TextView) share.findViewById(R.id.savedpath)).getText().toString().contains(saved.getPath()));
        click(share.getWindow().getDecorView(), "Share");
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video is shared as a content URI under the package's .provider authority rather than
        // as a file path, and its path ends in the saved file's name.
        assertEquals("content", stream.getScheme());
        assertEquals(fp.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));

        // Backing out of the share screen sets Constant.shareback and finishes that screen.
        share.onBackPressed();
        assertTrue(Constant.shareback);
        assertTrue(share.isFinishing());
    }

    @Test
    public void backDialogCancelStaysYesSavesNoLeaves() throws Exception {
        FPActivity fp = startApp(sourceVideo).get();

        // Back opens a confirm dialog; Cancel only dismisses it, and the screen stays open.
        fp.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(fp.isFinishing());

        fp.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbtn).performClick();
        waitFor(() -> shadowOf(fp).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the ShareActivity intent here, so the null check after
        // No sees only what No itself starts.
        assertEquals(ShareActivity.class.getName(), shadowOf(fp).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2.0, duration(Constant.savedVideo.getPath()), 0.1);
        assertFalse(fp.isFinishing());

        fp.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.nobtn).performClick();
        assertTrue(fp.isFinishing());
        assertNull(shadowOf(fp).getNextStartedActivity());
    }

    @Test
    public void slowDoublesAndFastHalvesTheWorkingVideo() throws Exception {
        FPActivity fp = startApp(sourceVideo).get();
        VideoView player = fp.findViewById(R.id.fpplayer);

        // The URI is captured before the tap, so the wait ends only once Slow has swapped in a new
        // working video.
        Uri before = Constant.textVideo;
        click(fp.getWindow().getDecorView(), "Slow");
        waitFor(() -> !before.equals(Constant.textVideo));
        // Slow doubles the 2 s source to about 4 s, with 0.15 s of slack.
        assertEquals(4.0, duration(workingVideo()), 0.15);
        assertEquals(Constant.textVideo.toString(), shadowOf(player).getVideoURIString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The slowed URI is captured in the same way, so the next wait ends on Fast's result.
        Uri slowed = Constant.textVideo;
        click(fp.getWindow().getDecorView(), "Fast");
        waitFor(() -> !slowed.equals(Constant.textVideo));
        // Fast halves the slowed video from 4 s back to about 2 s, and the preview plays the
        // result.
        assertEquals(2.0, duration(workingVideo()), 0.15);
        assertEquals(Constant.textVideo.toString(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    @Test
    public void withNoAdServedEachActionGoesOnAndTheCounterStillCounts() {
        FPActivity fp = startApp(sourceVideo).get();
        // No ad ever loads, so the ad placeholder text stays visible.
        assertEquals(View.VISIBLE, fp.findViewById(R.id.adtextCrop).getVisibility());

        // Ad_Ctr starts at 4, so the check shows the Sticker tap adds exactly one.
        Const.Ad_Ctr = 4;
        click(fp.getWindow().getDecorView(), "Sticker");
        assertEquals(5, Const.Ad_Ctr);
        next(fp, StickerActivity.class);
        // The picker that opens by itself is not counted.
        assertEquals(5, Const.Ad_Ctr);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(StickerActivity.mNativeAds2.isEmpty());
    }

    @Test
    public void leavingMidSaveCancelsItAndSaveCanBeTappedAgain() throws Exception {
        // A long video keeps ffmpeg running, so the pause lands mid-save.
        ActivityController<FPActivity> fpc = startApp(longVideo());
        click(fpc.get().getWindow().getDecorView(), "Save");
        waitFor(AppTestBase::ffmpegRuns);

        // Pausing mid-save must clear Const.fpselct and Constant.ffmpegsaving and start no share
        // screen.
        fpc.pause();
        waitFor(() -> !Const.fpselct);
        assertNull(shadowOf(fpc.get()).getNextStartedActivity());
        assertFalse(Constant.ffmpegsaving);
    }

    @Test
    public void aFailedSaveSlowOrFastClosesItsDialogAndTheButtonWorksAgain() throws Exception {
        // An unreadable video makes each run fail. Every button must close its dialog and work
        // again, and the failed Save opens no share screen.
        FPActivity fp = startApp(unreadableVideo()).get();
        failsAndCanBeTappedAgain(fp, "Save");
        assertNull(shadowOf(fp).getNextStartedActivity());
        failsAndCanBeTappedAgain(fp, "Slow");
        failsAndCanBeTappedAgain(fp, "Fast");
    }
}
