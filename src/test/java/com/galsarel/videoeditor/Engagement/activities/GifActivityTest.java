/*
 * Tests the GIF editor, opened from the first screen. On Save, GIFs picked from the dialog grid
 * are overlaid onto the working video, Back leaves the video as it was, and a failed run leaves
 * Save usable again.
 */
package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.views.CustomViewGif;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class GifActivityTest extends AppTestBase {

    @Test
    public void twoGifsAreOverlaidWhereTheyStandForTheWholeVideo() throws Exception {
        GifActivity gifs = openEditor("GIF", GifActivity.class);
        View screen = gifs.getWindow().getDecorView();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_viewgif);
        assertEquals(20, grid.getAdapter().getItemCount());

        // Grid positions count from zero, so item 4 is raw g5 and item 13 below is g14.
        CustomViewGif first = (CustomViewGif) pick(gifs, R.id.recycler_viewgif, 4);
        // The picked view's drawable loads asynchronously, so the test waits until it is a
        // GifDrawable.
        waitFor(() -> first.getImgPhoto().getDrawable() instanceof GifDrawable);
        click(screen, "Add GIF");
        drag(pick(gifs, R.id.recycler_viewgif, 13), 150, 100);
        click(screen, "Save");
        waitFor(gifs::isFinishing);

        // Each GIF is overlaid 70 px right of and 50 px below its view's corner.
        String overlaid = workingVideo();
        assertEquals(2.0, duration(overlaid), 0.1);
        // Each probe sits 24 px inside a GIF. The first GIF is at (70, 50), giving a probe at (94,
        // 74). The second, dragged by (150, 100), is at (220, 150), giving (244, 174). At (170,
        // 74), 100 px right of the first GIF's left edge, the grey source must still show.
        assertEquals(1, matching(overlaid, 94, 74, 1, 1, colourOf(gifs, R.raw.g5)));
        assertEquals(1, matching(overlaid, 244, 174, 1, 1, colourOf(gifs, R.raw.g14)));
        assertEquals(1, matching(overlaid, 170, 74, 1, 1, 128, 128, 128));
        // The GIF copies made for the overlay are deleted once the save ends.
        for (File copy : gifs.filegifArray) {
            assertFalse(copy.exists());
        }
    }

    @Test
    public void backWithAGifPlacedKeepsTheWorkingVideo() {
        GifActivity gifs = openEditor("GIF", GifActivity.class);
        pick(gifs, R.id.recycler_viewgif, 0);
        Uri before = Constant.textVideo;

        click(gifs.getWindow().getDecorView(), "Back");
        assertTrue(gifs.isFinishing());
        // Back with a GIF placed keeps both the working video URI and its file.
        assertEquals(before, Constant.textVideo);
        assertTrue(new File(workingVideo()).exists());
    }

    @Test
    public void aFailedSaveClosesItsDialogAndSaveWorksAgain() throws Exception {
        failsAndCanBeTappedAgain(openEditor("GIF", GifActivity.class, unreadableVideo()), "Save");
    }
}
