/*
 * Turns the user's video choice into the working video. A tap sends a request for any video
 * content. The returned content is copied into a cache file with a millisecond-timestamped name.
 * Only after the copy succeeds is that file's Uri stored in Constant.textVideo and the final
 * preview started. The preview and FFmpeg then read the video from that shared field.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start: the user chooses a video, which becomes the working video, and the final preview
 * opens with it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult matches to recognise this pick's result.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void ChooseVideo(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // FFmpeg and the screens read a plain file, so the chosen content is copied into the cache.
        File video = new File(getCacheDir(), "video" + System.currentTimeMillis() + ".mp4");
        // Try-with-resources closes both streams even when the copy fails midway.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(video)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop. Writing only len
            // bytes keeps the last, shorter chunk from being padded.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // On failure, neither the working video nor the screen changes.
            Toast.makeText(this, "The video could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a complete copy, so the preview never opens on a half-written file.
        Constant.textVideo = Uri.fromFile(video);
        startActivity(new Intent(this, FPActivity.class));
    }
}
