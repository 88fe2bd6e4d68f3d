/*
 * Hosts the final preview screen. It plays the edited video held in Constant.textVideo, opens the
 * text, sticker and GIF editors, and runs FFmpeg to slow down, speed up or save that video. Slow
 * and fast write to temporary files and, on success, replace Constant.textVideo, so later steps
 * build on the new clip. Save writes a timestamped file under the public Movies directory and then
 * opens ShareActivity. Each action sets a shared flag in Constant or Const that ignores repeat
 * taps until FFmpeg reports back or the activity pauses. From the fifth counted action, a loaded
 * interstitial ad is shown before the action runs.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.utils.PlayPause;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class FPActivity extends AppCompatActivity {

    private static final String TAG = "FpActivityTag";
    private MediaController mediaController;
    private VideoView videoView;
    /**
     * The play/pause indicator gets change(true, true) wherever playback pauses or ends, and
     * change(false, true) wherever it starts.
     */
    PlayPause playview;
    private TextView adtextCrop;
    /**
     * Argument array for the final save, built by dynamicCommandCreation by splitting one command
     * string on single spaces.
     */
    private String[] cmd ;
    private ProgressDialog progressBar;

    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Output path of the current save. It is set by dynamicCommandCreation and read again in
     * LongOperation's completion callback, so a new save replaces it.
     */
    private String finalsavingpath ;
    static boolean isAppResume;
    /**
     * Argument arrays for the slow and fast jobs, each rebuilt on every tap by its
     * dynamicCommandCreation method.
     */
    private String[] cmdslow;
    private String[] cmdfast;
    /**
     * Temporary output paths of the last slow and fast jobs. They are null when getOutputpath
     * could not create the file.
     */
    public static String savingpathslow;
    public static String savingpathfast;
    /**
     * Null until InterstitialAd.load succeeds. It is set back to null once the ad shows or a load
     * fails, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_fp1);
        // EdgeToEdge lets content draw behind the system bars, so the root layout is padded by
        // their insets to keep controls out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        //For not dim the screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.fpplayer);
        mediaController = new MediaController(this);
        // Loads and starts the current edited clip at once; onStart skips this reload on the first
        // pass because fpcreated is still true.
        Uri initialUri = Uri.parse(String.valueOf(Constant.textVideo));
        videoView.setVideoURI(initialUri);
        videoView.start();
        Log.d(TAG, "InitialUrifrom Demo" + initialUri);

        isAppResume = false;
        playview = findViewById(R.id.play_pause_view);
        playview.change(false,true);

        // fpcreated marks a fresh creation until onResume clears it. The click flags are reset so
        // every button works on a new instance, even if an earlier screen left one set.
        Constant.fpcreated = true;
        Constant.textclick=false;
        Constant.stickerclick=false;
        Constant.gifclick=false;
        Constant.slowclick=false;
        Constant.fastclick=false;
        Constant.reverseclick=false;
        Constant.SaveClick=false;

        // At the end of the clip the view shows the paused state and stays paused instead of
        // looping.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer playvid) {
                playview.change(true,true);
                videoView.pause();
            }
        });

        // Tapping the indicator toggles playback, with the icon state chosen from whether the
        // video is playing at that moment.
        playview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(videoView.isPlaying()){
                    playview.change(true,true);
                    videoView.pause();
                }else {
                    playview.change(false,true);
                    videoView.start();
                }
            }
        });

        // The banner is created in code and added to the container before loadBanner sizes it from
        // that container's width.
        adContainerView=findViewById(R.id.bannercontainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        // Clears the save guard so the Save button works on this instance.
        Const.fpselct = false;

        adtextCrop = findViewById(R.id.adtextCrop);
        // Preloads an interstitial so one may be ready by the fifth counted action.
        loadIntAd();

    }

    /**
     * Loads a URI into the player and starts it; callers that want a paused frame, such as
     * onStart, call pause right after.
     */
    private void mediaPlayer(Uri selectedVideo){

        Log.d(TAG, "mediaPlayer:URI "+ selectedVideo);
        videoView.setVideoURI(selectedVideo);
        videoView.start();
    }



    @Override
    protected void onStart() {
        super.onStart();

        if(Constant.shareback){
            Constant.shareback = false;
        }

        // Sequence: onCreate sets fpcreated, so the first onStart skips this block, and onResume
        // then clears it. A later onStart, after returning from another screen, reloads
        // Constant.textVideo, which that screen may have replaced, and shows it paused.
        if(!Constant.fpcreated){
            mediaPlayer(Constant.textVideo);
            videoView.pause();
            playview.change(true,true);
        }
    }

    //----------------------------------------------------------------
    //Saving the Final Video with all the Features...
    public void SavingFinalVideo(View view) {

        // Const.fpselct blocks repeat taps while a save is pending. It is cleared only when the
        // FFmpeg session in LongOperation ends.
        if(!Const.fpselct) {
            Const.fpselct = true;
            videoView.pause();
            // Ad_Ctr is shared by Save, Text, Sticker, Gif, Slow and Fast, so any mix of five taps
            // counts toward the threshold.
            Const.Ad_Ctr++;
            // Example: taps one to four go straight to the save. On the fifth, a loaded ad is
            // shown first; if no ad is loaded yet, the counter keeps rising and the next tap with
            // a loaded ad shows it.
            if (mInterstitialAd != null && Const.Ad_Ctr>=5) {
                mInterstitialAd.show(this);
                // The save starts from onAdDismissedFullScreenContent, so encoding begins only
                // after the user closes the ad, or once the ad fails to show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The counter restarts at zero and a new ad is requested before the save
                        // begins, so the next ad comes five counted taps later.
                        Const.Ad_Ctr = 0;
                        loadIntAd();
                        videoView.pause();
                        dynamicCommandCreation();
                        new LongOperation().execute(cmd);
                        // ffmpegsaving tells onPause that a save is running, so leaving the screen
                        // cancels the dialog and FFmpeg.
                        Constant.ffmpegsaving=true;
                        progressBar = new ProgressDialog(FPActivity.this);
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Saving File....");
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Dropping the reference once the ad is on screen keeps a later tap from
                        // showing the same ad again.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that cannot show lets the action go on as if it were closed.
                        onAdDismissedFullScreenContent();
                    }
                });
            } else {
                // With no ad to show, the save starts at once with the same steps as after a
                // dismissed ad.
                videoView.pause();
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving=true;
                progressBar = new ProgressDialog(FPActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Saving File....");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        }
    }

    //----------------------------------------------------------------------
    //Start the other Features....
    public void Text(View view) {
        // Constant.textclick ignores repeat taps until it is reset; in this activity that happens
        // only in onCreate. popup is set to 1 before TextActivity opens.
        if(!Constant.textclick) {
            Constant.textclick = true;
            Constant.popup=1;
            videoView.pause();
            Const.Ad_Ctr++;
            // Same ad rule as SavingFinalVideo: the editor opens after the ad is dismissed or
            // fails to show.
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Const.Ad_Ctr = 0;
                        loadIntAd();
                        Intent intent = new Intent(FPActivity.this, TextActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that cannot show lets the action go on as if it were closed.
                        onAdDismissedFullScreenContent();
                    }
                });
            } else {
                Intent intent = new Intent(FPActivity.this, TextActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same flow as Text, but opens StickerActivity and is guarded by Constant.stickerclick.
     */
    public void Sticker(View view) {
        if(!Constant.stickerclick) {
            Constant.stickerclick = true;
            Constant.popup=1;
            videoView.pause();
            Const.Ad_Ctr++;
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Const.Ad_Ctr = 0;
                        loadIntAd();
                        Intent intent = new Intent(FPActivity.this, StickerActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that cannot show lets the action go on as if it were closed.
                        onAdDismissedFullScreenContent();
                    }
                });
            } else {
                Intent intent = new Intent(FPActivity.this, StickerActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Same flow as Text, but opens GifActivity and is guarded by Constant.gifclick.
     */
    public void Gif(View view) {
        if(!Constant.gifclick) {
            Constant.gifclick = true;
            Constant.popup=1;
            videoView.pause();
            Const.Ad_Ctr++;
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Const.Ad_Ctr = 0;
                        loadIntAd();
                        Intent intent = new Intent(FPActivity.this, GifActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that cannot show lets the action go on as if it were closed.
                        onAdDismissedFullScreenContent();
                    }
                });
            } else {
                Intent intent = new Intent(FPActivity.this, GifActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Constant.slowclick is cleared by SlowLongOperation on success or failure, and by onPause in
     * every case.
     */
    public void Slow(View view) {
        if (!Constant.slowclick) {
            Constant.slowclick = true;
            videoView.pause();
            Const.Ad_Ctr++;
            // The command is built inside the deferred action, so its temporary file is created
            // only when the job really starts.
            runAfterAd(() -> {
                dynamicCommandCreationSlow();
                new SlowLongOperation().execute(cmdslow);
                showProgress();
            });
        }
    }

    /**
     * Mirrors Slow, with Constant.fastclick as the guard and FastLongOperation doing the work.
     */
    public void Fast(View view) {
        if (!Constant.fastclick) {
            Constant.fastclick = true;
            videoView.pause();
            Const.Ad_Ctr++;
            runAfterAd(() -> {
                dynamicCommandCreationFast();
                new FastLongOperation().execute(cmdfast);
                showProgress();
            });
        }
    }

    // As in Text(View): from the fifth counted tap a loaded interstitial is shown first, and the
    // action runs once it is dismissed or fails to show.
    private void runAfterAd(Runnable action) {
        // The counter is read here after the caller has increased it, so the fifth tap with a
        // loaded ad shows that ad. Dismissal resets the counter to zero.
        if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
            mInterstitialAd.show(this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Const.Ad_Ctr = 0;
                    loadIntAd();
                    action.run();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mInterstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    onAdDismissedFullScreenContent();
                }
            });
        } else {
            action.run();
        }
    }

    // The slow and fast operations dismiss this dialog when FFmpeg succeeds or fails.
    private void showProgress() {
        // A new non-cancelable dialog replaces the progressBar reference each time, so only the
        // latest dialog can be dismissed later.
        progressBar = new ProgressDialog(FPActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait....!");
        progressBar.setIndeterminate(true);
        progressBar.show();
    }

    //----------------------------------------------------------------------------------
    //Creating file for Saving the Video here once save will trigger to Saving Functions
    private String initVideoFile(){
        // The timestamp runs from year down to second, so two saves in the same second get the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis()));
        String path1 = Environment.DIRECTORY_MOVIES + "/" + getPackageName();
        File videoStorageDir = Environment.getExternalStoragePublicDirectory(path1);
        // mkdirs creates any missing parent directories. When the directory already exists, only
        // whether it can be read or written is logged.
        if (!videoStorageDir.exists()) {
            videoStorageDir.mkdirs();
        } else {
            if (videoStorageDir.canWrite() || videoStorageDir.canRead())
                Log.d("Directory", "Permission given");
            else
                Log.d("Directory", "Lack of permission");
        }
        // Fall back to the cache directory when the public directory is unavailable
        if (!videoStorageDir.exists()) {
            videoStorageDir = getCacheDir();
        }

        // The name is Constant.filename, then the timestamp, then ".mp4".
        File file = new File(videoStorageDir, String.format(Constant.filename+timeStamp+".mp4"));
        try {
            // If creating the file fails, the error is only printed and the path is still
            // returned. The -y option lets FFmpeg overwrite the empty file that this call creates.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return String.valueOf(file);
    }

    //Builds the command that copies the current video into the final output file
    public void dynamicCommandCreation() {
        // Each save gets a fresh timestamped path, and finalsavingpath keeps it for the completion
        // callback.
        finalsavingpath = initVideoFile();
        StringBuilder ffmpegCommand = new StringBuilder();

        ffmpegCommand.append("-i ");
        ffmpegCommand.append(Constant.textVideo);
        // Audio is copied unchanged. No video codec is given, so FFmpeg's default encoder applies.
        // +faststart moves the MP4 index to the front so playback can begin before the whole file
        // is read.
        ffmpegCommand.append(" -c:a copy -movflags +faststart -y ");
        ffmpegCommand.append(finalsavingpath);

        Log.d(TAG, "stringbuilder-->" + ffmpegCommand.toString());
        // Splitting on single spaces yields eight arguments: -i, the video, -c:a, copy, -movflags,
        // +faststart, -y and the output path.
        cmd = ffmpegCommand.toString().split(" ");
    }



    private void dynamicCommandCreationFast() {
        // A fresh temporary file is created per tap; its path is kept in the static savingpathfast
        // for the completion callback.
        savingpathfast = getOutputpath("fastvideo");
        // Without music, setpts=0.5*PTS halves every frame timestamp: a 10-second clip comes out 5
        // seconds long.
        if(Constant.myMusicFile == null){
            StringBuilder ffmpegCommand = new StringBuilder();
            ffmpegCommand.append("-y ");
            ffmpegCommand.append("-i ");
            ffmpegCommand.append(Constant.textVideo);
            ffmpegCommand.append(" -filter:v setpts=0.5*PTS -movflags +faststart ");
            ffmpegCommand.append(savingpathfast);

            Log.d(TAG, "stringbuilder-->" + ffmpegCommand.toString());
            cmdfast = ffmpegCommand.toString().split(" ");
        }
        // With music, the music file is added as a second input looped with -stream_loop -1, and
        // -shortest ends the output when the shortest stream ends.
        if(Constant.myMusicFile != null){
            StringBuilder ffmpegCommand = new StringBuilder();
            ffmpegCommand.append("-y -filter_complex [0:v]setpts=0.5*PTS ");
            ffmpegCommand.append("-i ");
            ffmpegCommand.append(Constant.textVideo);
            ffmpegCommand.append(" -stream_loop -1 -i ");
            ffmpegCommand.append(Constant.myMusicFile);
            ffmpegCommand.append(" -filter_complex [1:a]apad[a] -shortest -y -preset ultrafast ");
            ffmpegCommand.append(savingpathfast);

            Log.d(TAG, "stringbuilder-->" + ffmpegCommand.toString());
            cmdfast = ffmpegCommand.toString().split(" ");
        }
    }

    private void dynamicCommandCreationSlow() {

        // The slow output goes to its own temporary file, kept in savingpathslow.
        savingpathslow = getOutputpath("slowvideo");
        Log.d(TAG,"stringaudio-->"+Constant.myMusicFile);
        // Without music, setpts=2*PTS doubles every timestamp: a 10-second clip comes out 20
        // seconds long.
        if(Constant.myMusicFile == null){
            StringBuilder ffmpegCommand = new StringBuilder();
            ffmpegCommand.append("-y ");
            ffmpegCommand.append("-i ");
            ffmpegCommand.append(Constant.textVideo);
            ffmpegCommand.append(" -filter:v setpts=2*PTS -movflags +faststart ");
            ffmpegCommand.append(savingpathslow);

            Log.d(TAG, "stringbuilder-->" + ffmpegCommand.toString());
            cmdslow = ffmpegCommand.toString().split(" ");
            Log.d("reverseCrashingLog", Arrays.toString(cmdslow)+"   Slow");
        }
        // With music, the music file is the second input, looped with -stream_loop -1, and
        // -shortest bounds the output length.
        if(Constant.myMusicFile != null){

            StringBuilder ffmpegCommand = new StringBuilder();
            ffmpegCommand.append("-y -filter_complex [0:v]setpts=2*PTS[v] ");
            ffmpegCommand.append("-i ");
            ffmpegCommand.append(Constant.textVideo);
            ffmpegCommand.append(" -stream_loop -1 -i ");
            ffmpegCommand.append(Constant.myMusicFile);
            ffmpegCommand.append(" -filter_complex [1:a]apad[a] -shortest -preset ultrafast ");
            ffmpegCommand.append(savingpathslow);

            Log.d(TAG, "stringbuilder-->" + ffmpegCommand.toString());
            cmdslow = ffmpegCommand.toString().split(" ");
            Log.d("reverseCrashingLog", Arrays.toString(cmdslow)+"   Slow");
        }
    }

    //Refresh the gallery once after file saving
    public void refreshGallery(File videoFile) {
        // Broadcasts a media-scanner scan request for the saved file's file URI so it is indexed
        // on the device.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(videoFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    //Long Operation for Saving the video, FFmpeg runs asynchronously
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // executeWithArgumentsAsync returns at once, so doInBackground ends before FFmpeg
            // does. The callback runs off the UI thread, so its work is posted back with
            // runOnUiThread.
            FFmpegKit.executeWithArgumentsAsync(strings, new FFmpegSessionCompleteCallback() {
                @Override
                public void apply(FFmpegSession session) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the saved file is played, stored in Constant.savedVideo,
                            // handed to the media scanner, and ShareActivity opens. Cancel only
                            // clears the guard so Save can be tapped again; a failure also closes
                            // the dialog.
                            if (session.getReturnCode().isValueSuccess()) {
                                // finalsavingpath is a plain path, so Uri.parse keeps it as the
                                // URI path, and getPath gives back the same string for the File.
                                mediaPlayer(Uri.parse(finalsavingpath));
                                Constant.savedVideo =Uri.parse(finalsavingpath);
                                progressBar.dismiss();
                                Uri vUri = Uri.parse(finalsavingpath);
                                File videoFile = new File(vUri.getPath());
                                refreshGallery(videoFile);
                                Const.fpselct = false;
                                startActivity(new Intent(FPActivity.this,ShareActivity.class));
                            }else if(session.getReturnCode().isValueCancel()){
                                Const.fpselct = false;
                            }else {
                                progressBar.dismiss();
                                Const.fpselct = false;
                                Toast.makeText(FPActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // The path returned here reaches onPostExecute, which does nothing; the real result
            // handling lives in the session callback.
            return finalsavingpath;
        }

        /**
         * Left empty; the dialog and the next screen are handled in the FFmpeg callback.
         */
        @Override
        protected void onPostExecute(String result) {


        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    //Slow action will perform in the Background using this
    private class SlowLongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            // Same async pattern as LongOperation: the session is started here and its outcome is
            // handled on the UI thread.
            FFmpegKit.executeWithArgumentsAsync(strings, new FFmpegSessionCompleteCallback() {
                @Override
                public void apply(FFmpegSession session) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the slowed file becomes Constant.textVideo, so effects
                            // chain. A 10-second clip slowed to 20 seconds and then sped up
                            // returns to 10 seconds, and a later save starts from the last result.
                            if (session.getReturnCode().isValueSuccess()) {
                                Constant.slowclick=false;
                                Uri vUri = Uri.parse(savingpathslow);
                                mediaPlayer(vUri);

                                Constant.slowactivityURI=vUri;
                                Constant.textVideo = Constant.slowactivityURI;
                                Log.d("fileoutput","slownew" + Constant.textVideo);
                                playview.change(false,true);
                                progressBar.dismiss();
                            }else if (session.getReturnCode().isValueCancel()){
                                playview.change(false,true);
                            }else {
                                Constant.slowclick=false;
                                progressBar.dismiss();
                                Toast.makeText(FPActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            return savingpathslow;
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

    }

    //Fast action will perform in the Background using this
    private class FastLongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            // Mirrors SlowLongOperation, with savingpathfast as the output and fastclick as the
            // guard.
            FFmpegKit.executeWithArgumentsAsync(strings, new FFmpegSessionCompleteCallback() {
                @Override
                public void apply(FFmpegSession session) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the faster file replaces Constant.textVideo and plays at
                            // once.
                            if (session.getReturnCode().isValueSuccess()) {
                                Constant.fastclick=false;
                                Uri vUri = Uri.parse(savingpathfast);
                                mediaPlayer(vUri);
                                Constant.fastactivityURI=vUri;
                                Constant.textVideo = Constant.fastactivityURI;
                                Log.d("fileoutput","fastnew" + Constant.textVideo);
                                playview.change(false,true);
                                progressBar.dismiss();
                            }else if (session.getReturnCode().isValueCancel()){
                                playview.change(false,true);
                                Toast.makeText(FPActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }else {
                                // On failure, fastclick is cleared and the dialog closed;
                                // Constant.textVideo keeps the previous clip.
                                Constant.fastclick=false;
                                progressBar.dismiss();
                                Toast.makeText(FPActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            return savingpathfast;
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

    }

    //Dialog Box for Saving or not before send back to home activity......
    @Override
    public void onBackPressed() {
        // Back shows a three-button dialog built from the alertdialogback layout instead of
        // leaving at once.
        LayoutInflater inflater = LayoutInflater.from(FPActivity.this);
        View subView = inflater.inflate(R.layout.alertdialogback, null);


        final AlertDialog.Builder builder = new AlertDialog.Builder(FPActivity.this);
        builder.setView(subView);
        Button yesbtn = subView.findViewById(R.id.yesbtn);
        Button nobtn = subView.findViewById(R.id.nobtn);
        Button cancelbtn = subView.findViewById(R.id.cancelbtn);

        final AlertDialog alertDialog = builder.create();


        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Yes runs the same save as SavingFinalVideo, but with no ad check and without
                // setting Const.fpselct.
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving=true;
                progressBar = new ProgressDialog(FPActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Saving File....");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // No deletes each file directly inside the cache directory, then closes this
                // screen.
                for (File cached : getCacheDir().listFiles()) cached.delete();
                finish();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and stays on this screen.
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //Get the Temporarily created File here while passing the name
    private String getOutputpath(String prefix) {
        // createTempFile adds a generated part between the prefix and ".mp4", so names look like
        // "slowvideo" followed by digits. The path is also stored in Const.lastoutputvideo. Null
        // is returned when creation throws or the file is missing.
        String temp_file_path = null;
        File outputFile = null;
        try {
            outputFile = File.createTempFile(prefix, ".mp4");
            if (outputFile.exists()) {
                temp_file_path = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return temp_file_path;
    }

    /**
     * Requests an adaptive banner sized by getAdSize.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                // When the banner arrives, the adtextCrop text view is hidden.
                adtextCrop.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened()
            {

            }

            @Override
            public void onAdClicked()
            {

            }

            @Override
            public void onAdClosed()
            {

            }
        });
    }

    /**
     * Loads with the application context. On success it replaces mInterstitialAd; on failure it
     * clears it, so the ad checks fall through to running the action directly.
     */
    private void loadIntAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // In onCreate the container has not been laid out, so its width is 0 and the screen width
        // is used instead.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        // Converts pixels to dp: for example, 1080 pixels at density 2.75 gives 392 dp after
        // truncation.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    protected void onPause() {
        // Leaving the screen clears the slow, fast and reverse guards, pauses playback, and, if a
        // save is running, cancels its dialog and FFmpeg and clears the save flags.
        super.onPause();

        if(Constant.reverseclick){
            Constant.reverseclick=false;
        }
        if(Constant.slowclick){
            Constant.slowclick=false;
        }
        if(Constant.fastclick){
            Constant.fastclick=false;
        }

        videoView.pause();
        playview.change(true,true);
        // Set only by the save paths, so pausing during a slow or fast job leaves that FFmpeg
        // session running.
        if(Constant.ffmpegsaving){
            progressBar.cancel();
            FFmpegKit.cancel();
            Constant.ffmpegsaving=false;
            Constant.SaveClick=false;


        }
    }

    @Override
    protected void onStop() {
        // Keeps the player paused and the indicator in its paused state while the screen is
        // hidden.
        super.onStop();
        videoView.pause();
        playview.change(true,true);
    }
    @Override
    protected void onResume() {
        // Clearing fpcreated here is what lets later onStart calls reload the current clip.
        super.onResume();
        if (Constant.SaveClick){
            Constant.SaveClick=false;
        }
        if(Constant.fpcreated){
            Constant.fpcreated =false;
        }

    }
}
