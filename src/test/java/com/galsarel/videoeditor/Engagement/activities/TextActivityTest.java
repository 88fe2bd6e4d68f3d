/*
 * Tests the text editor: addText fills the shared text dialog, and Save burns each text into the
 * working video with ffmpeg drawtext. Colour probes at each text's place check which words
 * survived edits and deletes. A reference ffmpeg render checks that quotes, colons, commas,
 * percent signs and backslashes arrive as typed.
 */
package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.views.StickerViewText3;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.nio.file.Files;

public class TextActivityTest extends AppTestBase {

    /**
     * These are child indexes of the swatches in the dialog's colours row. Each is named for the
     * colour the probes look for; green is checked as 0, 192, 0.
     */
    static final int RED = 2, YELLOW = 3, GREEN = 4, BLUE = 5;

    /** Types the words into the open text dialog, picks the swatch's colour and confirms. */
    static StickerViewText3 addText(String words, int swatch) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets main-looper tasks due within the next 100 ms run before the fields are set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(words);
        ((ViewGroup) dialog.findViewById(R.id.colours)).getChildAt(swatch).performClick();
        // TextActivity.tv_sticker is read before Done, so the caller gets the view this dialog
        // edits and can drag or check it.
        StickerViewText3 view = TextActivity.tv_sticker;
        click(dialog.getWindow().getDecorView(), "Done");
        return view;
    }

    @Test
    public void twoTextsAreBurntInAndThePreviewPlaysTheResult() throws Exception {
        ActivityController<FPActivity> fpc = startApp(sourceVideo);
        click(fpc.get().getWindow().getDecorView(), "Text");
        // The first screen is paused and stopped, as it is behind the editor. It is restarted
        // below to check that its player takes up the burnt video.
        fpc.pause().stop();
        TextActivity text = next(fpc.get(), TextActivity.class).get();
        View screen = text.getWindow().getDecorView();

        addText("Hello", RED);
        click(screen, "Add text");
        drag(addText("World", BLUE), 0, 100);
        String source = workingVideo();
        click(screen, "Save");
        waitFor(text::isFinishing);

        // Saving deletes the working file it started from.
        assertFalse(new File(source).exists());
        String burnt = workingVideo();
        // drawtext puts each text 80 px right of and 55 px below its view's corner.
        assertTrue(matching(burnt, 80, 55, 80, 30, 255, 0, 0) > 10);
        assertEquals(0, matching(burnt, 80, 55, 80, 30, 0, 0, 255));
        assertTrue(matching(burnt, 80, 155, 80, 30, 0, 0, 255) > 10);
        assertEquals(0, matching(burnt, 80, 155, 80, 30, 255, 0, 0));

        fpc.restart().resume();
        VideoView player = fpc.get().findViewById(R.id.fpplayer);
        assertEquals(Constant.textVideo.toString(), shadowOf(player).getVideoURIString());
    }

    @Test
    public void eachTextsOwnEditAndDeleteActOnThatText() throws Exception {
        TextActivity text = openEditor("Text", TextActivity.class);
        View screen = text.getWindow().getDecorView();
        StickerViewText3 first = addText("Alpha", RED);
        click(screen, "Add text");
        StickerViewText3 second = addText("Beta", BLUE);
        drag(second, 0, 100);
        click(screen, "Add text");
        StickerViewText3 third = addText("Delta", YELLOW);
        drag(third, 150, 50);

        // A tap selects a text and opens its dialog again.
        drag(first, 0, 0);
        // The tap reopened the first text's dialog, so green Omega replaces red Alpha at (80, 55).
        addText("Omega", GREEN);
        drag(second, 0, 0);
        // Each X deletes its own text. Beta leaves (80, 155), and Gamma leaves (230, 105), which
        // is its drag of (150, 50) plus the (80, 55) offset.
        click(second, "X");
        drag(third, 0, 0);
        addText("Gamma", YELLOW);
        click(third, "X");
        click(screen, "Save");
        waitFor(text::isFinishing);

        String burnt = workingVideo();
        assertTrue(matching(burnt, 80, 55, 80, 30, 0, 192, 0) > 10);
        assertEquals(0, matching(burnt, 80, 55, 80, 30, 255, 0, 0));
        assertEquals(0, matching(burnt, 80, 155, 80, 30, 0, 0, 255));
        assertEquals(0, matching(burnt, 230, 105, 80, 30, 255, 255, 0));
    }

    @Test
    public void emptyTextIsRemovedAndBackKeepsTheWorkingVideo() throws Exception {
        TextActivity text = openEditor("Text", TextActivity.class);

        StickerViewText3 empty = addText("", RED);
        // Confirming empty words takes the view out of the layout, so the built command has no
        // -filter_complex.
        assertNull(empty.getParent());
        text.dynamicCommandCreation();
        assertFalse(Arrays.asList(text.cmd).contains("-filter_complex"));

        Uri before = Constant.textVideo;
        click(text.getWindow().getDecorView(), "Back");
        assertTrue(text.isFinishing());
        assertEquals(before, Constant.textVideo);
        assertTrue(new File(workingVideo()).exists());
    }

    @Test
    public void aTextWithQuotesColonsCommasOrPercentIsBurntInAsTyped() throws Exception {
        TextActivity text = openEditor("Text", TextActivity.class);
        // These characters all have special meaning inside ffmpeg filter arguments.
        String words = "It's 1:2, 50% \\o/";
        addText(words, RED);
        click(text.getWindow().getDecorView(), "Save");
        waitFor(text::isFinishing);

        // FFmpeg draws the same words, read as they are from a file, onto the source video.
        File typed = File.createTempFile("typed", ".txt");
        Files.writeString(typed.toPath(), words);
        File drawn = File.createTempFile("drawn", ".mp4");
        // textfile with expansion=none reads the words literally. It uses the app's font, size 24,
        // red, at x=80 and y=55.
        exec("ffmpeg", "-v", "error", "-y", "-i", sourceVideo.getPath(), "-vf", "drawtext=fontfile=src/main/res/raw/arial.ttf:textfile="
                + typed + ":expansion=none:fontsize=24:fontcolor=#FF0000:shadowcolor=#000000:shadowx=0:shadowy=0:y=55:x=80",
                "-c:a", "copy", drawn.getPath());
        int red = matching(drawn.getPath(), 80, 55, 240, 30, 255, 0, 0);
        // Over 100 red pixels proves the reference drew text, so an equal count from the app means
        // it drew the same words.
        assertTrue(red > 100);
        assertEquals(red, matching(workingVideo(), 80, 55, 240, 30, 255, 0, 0));
    }

    @Test
    public void aFailedSaveClosesItsDialogAndSaveWorksAgain() throws Exception {
        failsAndCanBeTappedAgain(openEditor("Text", TextActivity.class, unreadableVideo()), "Save");
    }
}
