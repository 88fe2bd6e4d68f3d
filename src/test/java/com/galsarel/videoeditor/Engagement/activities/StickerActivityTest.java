/*
 * Tests the sticker editor. Stickers are picked from a two-column grid of 30, then placed, dragged
 * or closed, and Save overlays the ones still open onto the working video. It also checks three
 * more cases. The picker's Back adds nothing. After a save is cut short by leaving the screen, the
 * next save uses only the sticker placed since. A failed save leaves Save usable again.
 */
package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.views.CustomView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class StickerActivityTest extends AppTestBase {

    @Test
    public void twoStickersAreOverlaidWhereTheyStandAndAClosedOneIsLeftOut() throws Exception {
        StickerActivity stickers = openEditor("Sticker", StickerActivity.class);
        View screen = stickers.getWindow().getDecorView();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_viewsticker);
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Grid positions count from zero, so item 2 is raw s3 and item 9 is s10.
        pick(stickers, R.id.recycler_viewsticker, 2);
        click(screen, "Add sticker");
        drag(pick(stickers, R.id.recycler_viewsticker, 9), 150, 100);
        click(screen, "Add sticker");
        ((CustomView) pick(stickers, R.id.recycler_viewsticker, 24)).getBtnClose().performClick();
        click(screen, "Save");
        waitFor(stickers::isFinishing);

        // Each sticker is overlaid 200 x 200 at its view's place: the third, closed, would cover the first.
        String overlaid = workingVideo();
        assertEquals(2.0, duration(overlaid), 0.1);
        // Stickers are 200 x 200. The first spans 0 to 200 on both axes and is probed at (50, 50).
        // The second, dragged by (150, 100), spans 150 to 350 across and 100 to 300 down, and is
        // probed at (300, 220). The point (300, 20) lies outside both, so it must show the grey
        // source.
        assertEquals(1, matching(overlaid, 50, 50, 1, 1, colourOf(stickers, R.raw.s3)));
        assertEquals(1, matching(overlaid, 300, 220, 1, 1, colourOf(stickers, R.raw.s10)));
        assertEquals(1, matching(overlaid, 300, 20, 1, 1, 128, 128, 128));
    }

    @Test
    public void pickerBackClosesItWithoutAStickerAndItOpensAgain() throws Exception {
        StickerActivity stickers = openEditor("Sticker", StickerActivity.class);
        Dialog picker = ShadowDialog.getLatestDialog();

        click(picker.getWindow().getDecorView(), "Back");
        assertFalse(picker.isShowing());
        // Back in the picker places no sticker frame, and the command then built has no
        // -filter_complex overlay.
        assertNull(stickers.findViewById(R.id.framesticker));
        stickers.dynamicCommandCreation();
        assertFalse(Arrays.asList(stickers.cmd).contains("-filter_complex"));

        click(stickers.getWindow().getDecorView(), "Add sticker");
        // Add sticker builds a new picker dialog instead of reshowing the closed one.
        assertNotSame(picker, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSaveAfterALeftOneOverlaysTheStickerNowPlaced() throws Exception {
        FPActivity fp = startApp(longVideo()).get();
        click(fp.getWindow().getDecorView(), "Sticker");
        ActivityController<StickerActivity> editor = next(fp, StickerActivity.class);
        StickerActivity stickers = editor.get();
        View screen = stickers.getWindow().getDecorView();
        // The first pick is kept so it can be closed after the cut-short save.
        CustomView left = (CustomView) pick(stickers, R.id.recycler_viewsticker, 2);
        click(screen, "Save");
        waitFor(AppTestBase::ffmpegRuns);
        editor.pause();
        // The test waits until no ffmpeg run is left before resuming the editor.
        waitFor(() -> !ffmpegRuns());
        editor.resume();

        left.getBtnClose().performClick();
        click(screen, "Add sticker");
        pick(stickers, R.id.recycler_viewsticker, 9);
        click(screen, "Save");
        waitFor(stickers::isFinishing);
        // Only s10, placed after s3 was closed, may show at (50, 50).
        assertEquals(1, matching(workingVideo(), 50, 50, 1, 1, colourOf(stickers, R.raw.s10)));
    }

    @Test
    public void aFailedSaveClosesItsDialogAndSaveWorksAgain() throws Exception {
        failsAndCanBeTappedAgain(openEditor("Sticker", StickerActivity.class, unreadableVideo()), "Save");
    }
}
