/*
 * Shows where the last save went and shares that file with another app. Constant.savedVideo must
 * hold the saved file's Uri before this screen starts. Back also records in a shared flag that the
 * user left this way.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Constant;

import java.io.File;

/**
 * Opens after a save: shows which file was saved and shares it with other apps.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        TextView savedPath = findViewById(R.id.savedpath);
        // getPath of a file Uri gives the plain path. A null savedVideo throws here.
        savedPath.setText("Saved to " + Constant.savedVideo.getPath());
    }

    public void Share(View view) {
        // A bare file path can't be handed to other apps, so FileProvider wraps it as a content
        // Uri. The package name plus ".provider" must match the provider's declared authority.
        Uri video = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                new File(Constant.savedVideo.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, video);
        // Lets the receiving app read that content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share video"));
    }

    @Override
    public void onBackPressed() {
        // Set before leaving, so the screen returned to can see the user came back from sharing.
        Constant.shareback = true;
        super.onBackPressed();
    }
}
