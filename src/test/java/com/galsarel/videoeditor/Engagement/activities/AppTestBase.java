package com.galsarel.videoeditor.Engagement.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does and reads the videos it writes with the machine's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A 2 s, 320x240 plain grey video with a tone, made once. */
    static File sourceVideo;

    static File longVideo;

    @Before
    public void freshProcess() throws Exception {
        // Public folders such as Movies lie in external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The app's statics start as in a new process.
        Constant.textdialog = true;
        Const.selectstickerint = 0;
        Const.selectgifint = 0;
        if (sourceVideo == null) {
            sourceVideo = File.createTempFile("source", ".mp4");
            exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=gray:s=320x240:d=2:r=25",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-pix_fmt", "yuv420p",
                    "-shortest", sourceVideo.getPath());
        }
    }

    /** A 30 s video whose saves take long enough to be left midway, made once. */
    static File longVideo() throws Exception {
        if (longVideo == null) {
            longVideo = File.createTempFile("long", ".mp4");
            exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=640x480:d=30", "-c:v", "libx264",
                    "-preset", "ultrafast", longVideo.getPath());
        }
        return longVideo;
    }

    /** A file that FFmpeg cannot read, as a damaged video. */
    static File unreadableVideo() throws IOException {
        File file = File.createTempFile("unreadable", ".mp4");
        Files.writeString(file.toPath(), "no video");
        return file;
    }

    /** On an unreadable working video, the button's FFmpeg run fails: its dialog closes and the button works again. */
    static void failsAndCanBeTappedAgain(Activity screen, String button) throws InterruptedException {
        click(screen.getWindow().getDecorView(), button);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertFalse(screen.isFinishing());
        click(screen.getWindow().getDecorView(), button);
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Whether an ffmpeg run of the app is going on. */
    static boolean ffmpegRuns() {
        return ProcessHandle.current().descendants().anyMatch(p -> p.info().command().orElse("").endsWith("ffmpeg"));
    }

    /** Launcher -> "Choose video" -> the picker returns the video -> the final preview. */
    static ActivityController<FPActivity> startApp(File video) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = main.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return next(main, FPActivity.class);
    }

    /** A tap on the view of the activity or dialog whose text is this word. */
    static void click(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(word));
        assertEquals(word, 1, found.size());
        View view = found.get(0);
        // A word inside a LinearLayout control: the control takes the tap.
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item at this position in the open picker; returns the view it adds to the screen. */
    static View pick(Activity editor, int gridId, int position) {
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = editor.findViewById(R.id.rlfinal);
        return screen.getChildAt(screen.getChildCount() - 1);
    }

    /** The colour of the raw resource's top-left pixel, as red, green, blue. */
    static int[] colourOf(Activity activity, int rawId) {
        int colour = BitmapFactory.decodeResource(activity.getResources(), rawId).getPixel(0, 0);
        return new int[]{Color.red(colour), Color.green(colour), Color.blue(colour)};
    }

    /** From the start, the final preview's button with this word opens the editor. */
    static <T extends Activity> T openEditor(String word, Class<T> type) {
        return openEditor(word, type, sourceVideo);
    }

    static <T extends Activity> T openEditor(String word, Class<T> type, File video) {
        FPActivity fp = startApp(video).get();
        click(fp.getWindow().getDecorView(), word);
        return next(fp, type).get();
    }

    /** The activity that from started, created and resumed. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main thread until the condition holds, as FFmpeg reports from its own thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** A finger put down at the view's corner and moved by dx, dy. */
    static void drag(View view, float dx, float dy) {
        float x = view.getX() + 5, y = view.getY() + 5;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The working video as a file path. */
    static String workingVideo() {
        return String.valueOf(Constant.textVideo).replace("file://", "");
    }

    /** The video stream's duration in seconds. */
    static double duration(String video) throws Exception {
        return Double.parseDouble(new String(exec("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=duration", "-of", "csv=p=0", video)).trim());
    }

    /** How many pixels of a w x h box at (x, y), in the frame at 0.5 s (or the image), are about this colour. */
    static int matching(String file, int x, int y, int w, int h, int... colour) throws Exception {
        byte[] rgb = exec("ffmpeg", "-v", "error", "-ss", file.endsWith(".mp4") ? "0.5" : "0", "-i", file,
                "-frames:v", "1", "-vf", "format=rgb24,crop=" + w + ":" + h + ":" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        int count = 0;
        for (int i = 0; i < rgb.length; i += 3) {
            if (Math.abs((rgb[i] & 255) - colour[0]) + Math.abs((rgb[i + 1] & 255) - colour[1]) + Math.abs((rgb[i + 2] & 255) - colour[2]) < 100) {
                count++;
            }
        }
        return count;
    }

    static byte[] exec(String... command) throws IOException, InterruptedException {
        File out = File.createTempFile("exec", ".out");
        Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        assertEquals(String.join(" ", command), 0, process.waitFor());
        byte[] bytes = Files.readAllBytes(out.toPath());
        out.delete();
        return bytes;
    }
}
