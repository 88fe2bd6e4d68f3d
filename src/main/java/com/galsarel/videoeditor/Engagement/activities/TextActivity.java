/*
 * Lets the user lay text stickers over a video and burns them into a new MP4 with FFmpeg, with
 * banner and interstitial ads alongside. Each text is entered through a BubbleInputDialog3. On
 * confirmation its sticker view joins the static svtAL list, and its font resource is copied to a
 * temporary .ttf that fileTextFontArray tracks for later deletion. Saving turns the listed
 * stickers into one drawtext argument array in dynamicCommandCreation and runs it through
 * LongOperation. On success Constant.textVideo is switched to the output and the old file is
 * deleted. Flags in Const and Constant are shared with other screens and gate repeated taps, ad
 * display and cancellation.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.app.ProgressDialog;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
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
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.fragments.BubbleInputDialog3;
import com.galsarel.videoeditor.Engagement.model.TextModel;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.utils.PlayPause;
import com.galsarel.videoeditor.Engagement.views.StickerTextView3;
import com.galsarel.videoeditor.Engagement.views.StickerView;
import com.galsarel.videoeditor.Engagement.views.StickerViewText3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Most sticker state is static, so it outlives one instance of this screen; each exit path below
 * clears svtAL itself.
 */
public class TextActivity extends AppCompatActivity {
    VideoView videoView;
    private PlayPause playview;
    MediaController mediaController;
    /**
     * Parent of the video container; new stickers are added to it, so they sit over the video and
     * their getX/getY feed the drawtext positions.
     */
    public static ViewGroup vg;
    public static LinearLayout videoparam;
    /**
     * Text of the most recently confirmed sticker; GetOriginal sets it to null.
     */
    public static String myfinaldata = "";
    public static StickerViewText3 tv_sticker;
    public static ViewGroup myCanvas;
    /**
     * Absolute path of the temp MP4 that the current encode writes, read again by the completion
     * callback to play and publish it.
     */
    public static String savingpath;//currentvideosave
    static public StickerView mCurrentView;
    /**
     * The sticker whose controls are shown; setCurrentEdit and onEdit switch it, so only one text
     * shows its controls at a time.
     */
    public static StickerViewText3 mCurrentEditTextView;

    RelativeLayout rll;
    public static ArrayList<TextModel> textArray = new ArrayList<>();
    /**
     * Stickers that the save command draws, in the order they were first confirmed; a text whose
     * dialog was emptied is never added.
     */
    public static ArrayList<StickerViewText3> svtAL = new ArrayList<>();

    private static final String TAG = "TextstickerFFMPEG";
    /**
     * Scratch fields overwritten on each pass of the command loop; they only hold the last
     * sticker's values afterwards.
     */
    String data, fontfile, tcolor, scolor;
    String inputpath;
    int fsize;
    int count;
    int tsx, tsy;
    Float tvx, tvy;
    LinearLayout saveVideo;
    /**
     * Argument array built by dynamicCommandCreation and handed to LongOperation; it has to be
     * rebuilt before each execute.
     */
    String[] cmd;
    String mydata;
    String textpath;
    int textcolor;
    Typeface textfont;
    Shader shadertexture, shadergradient;
    int textShadowColor;
    float textShadowrvalue, textShadowxvalue, textShadowyvalue;


    private AdView adView;
    private TextView adtextCrop;


    private FrameLayout adContainerView;

    ProgressDialog progressBar;


    private InterstitialAd mInterstitialAd;


    /**
     * Temp font copies made by getTextpath; the back, reset and successful-save paths delete them.
     */
    ArrayList<File> fileTextFontArray = new ArrayList<>();


    //native ad
    private String ADMOB_AD_UNIT_ID;
    AdLoader adLoader2;
    AdLoader.Builder builder;

    /**
     * Wires the player and its toggle, resets the save and text flags, starts the ads and opens
     * the video in Constant.textVideo paused on its first frames.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_text);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.videoview);
        mediaController = new MediaController(this);
        videoparam = findViewById(R.id.videoparam);
        // Stickers are attached to this parent rather than to videoparam itself.
        vg = (ViewGroup) videoparam.getParent();
        rll = findViewById(R.id.rlfinal);
        saveVideo = findViewById(R.id.nexttext2FP);

        // Cleared on every entry so a save flag left from an earlier visit cannot block the Save
        // button.
        Const.textselect = false;
        Constant.saveclick = false;
        playview = findViewById(R.id.play_pause_view);
        // Across this class change(false, ...) is used while the video plays and change(true, ...)
        // while it is paused.
        playview.change(false, true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playview.change(true, true);
                videoView.pause();
            }
        });
        playview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    playview.change(true, true);
                    videoView.pause();
                } else {
                    playview.change(false, true);
                    videoView.start();
                }
            }
        });

        View fontbtn = findViewById(R.id.font);
        // When popup is 1 the font view's click is triggered once on entry, with Ad_Ctr
        // decremented first; popup is reset so this does not repeat.
        if (Constant.popup == 1) {
            Const.Ad_Ctr--;
            fontbtn.performClick();
            Constant.popup = 0;
        }
        Log.d("listdata", "svtAL:oncreate " + svtAL.size());


        adContainerView = findViewById(R.id.bannercontainer);


        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();

        adtextCrop = findViewById(R.id.adtextCrop);


        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(TextActivity.this, ADMOB_AD_UNIT_ID);
        loadIntAd();

        // Kept as a string because it is spliced into the ffmpeg arguments; Uri.parse gives the
        // same location to the player.
        inputpath = String.valueOf(Constant.textVideo);
        Uri path = Uri.parse(inputpath);

        mediaPlayer(path);
        // mediaPlayer starts playback, so this pause leaves the video stopped until the user taps
        // play.
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + path);

    }


    /**
     * Requests an adaptive banner sized to the container; when it loads, the adtextCrop
     * placeholder is hidden.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adtextCrop.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }


    /**
     * Converts the container width in pixels to dp for the adaptive size, falling back to the
     * screen width before layout gives the container a size.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example 1080 px at density 2.625 gives 411.43, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    /**
     * Shared by onCreate and the save callback; it starts playback right away, so callers that
     * want a paused video pause afterwards.
     */
    private void mediaPlayer(Uri uri) {
        Log.d("mediaplayervgr", "mediaPlayer: " + uri);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Copies a raw font resource into a new temp .ttf, because drawtext needs a font file path
     * rather than a resource id. Returns that path, or null when creating or copying fails.
     */
    String getTextpath(int fontRes) {
        String path = null;
        try {
            final File fontFile = File.createTempFile("filefont", ".ttf");

            Log.d("textactivity12345", "font" + fontFile);

            InputStream inputStream = getResources().openRawResource(fontRes);
            OutputStream outputStream = new FileOutputStream(fontFile);

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
            path = String.valueOf(fontFile);
            Log.d("textactivity12345", "font" + path);

            outputStream.close();
            inputStream.close();
            // The last font copied is also published in Const.lastfontpicked.
            Const.lastfontpicked = fontFile.getPath();
            Log.d("cachememory", "font" + Const.lastfontpicked);
            // Each confirmed text gets its own copy, so several stickers can keep different fonts
            // until the encode ends.
            fileTextFontArray.add(fontFile);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Creates an empty temp .mp4 with the given prefix and returns its path, also stored in
     * Const.lastoutputvideo; returns null when createTempFile throws.
     */
    private String getOutputpath(String prefix) {
        String output = null;
        File mediaFile = null;

        try {
            // createTempFile creates the file itself, which is why the commands pass -y so ffmpeg
            // overwrites it without asking.
            mediaFile = File.createTempFile(prefix, ".mp4");

            if (mediaFile.exists()) {
                output = String.valueOf(mediaFile);
                Const.lastoutputvideo = mediaFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + mediaFile.getAbsolutePath());

            } else {
                Log.d("Temp File cannot be created:", "" + mediaFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + mediaFile.getAbsolutePath());
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return output;
    }

    /**
     * Back button handler; it counts toward the ad counter, discards the pending stickers and
     * their font copies, then closes the screen.
     */
    public void onBackBtn(View view) {
        Const.Ad_Ctr++;

        // Font copies are only deleted when at least one sticker is listed.
        if (!svtAL.isEmpty()) {
            for (int i = 0; i < fileTextFontArray.size(); i++) {
                File myfile = fileTextFontArray.get(i);
                if (myfile.exists()) {
                    myfile.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));

            }
            svtAL.clear();
        }

        Constant.textclick = false;
        finish();
    }


    public void NextButtonFp(View view) {
        // saveclick blocks repeated taps until the encode ends.
        if (!Constant.saveclick) {

            Constant.saveclick = true;
            videoView.pause();

            Const.Ad_Ctr++;
            // The interstitial is shown only when one is loaded and Ad_Ctr has reached 5. Saving
            // is then deferred until the ad is dismissed, or fails to show.
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(TextActivity.this);
                // Saving runs from this callback so the encode starts only after the ad closes.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Resets the counter and fetches the next interstitial, since one ad
                        // object is shown only once.
                        Const.Ad_Ctr = 0;
                        loadIntAd();
                        dynamicCommandCreation();
                        new LongOperation().execute(cmd);
                        Constant.ffmpegsaving = true;
                        progressBar = new ProgressDialog(TextActivity.this);
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Please Wait....!");
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so a second tap during the ad cannot
                        // show it again.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show goes down the dismissed path, so the save still happens.
                        onAdDismissedFullScreenContent();
                    }
                });
            } else {
                // No ad due: build the command and start encoding straight away behind a dialog
                // that cannot be cancelled.
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving = true;
                progressBar = new ProgressDialog(TextActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Please Wait....!");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        }
    }

    /**
     * Add-text handler; it runs only while Constant.textdialog is true and follows the same
     * five-tap interstitial rule as saving before opening the dialog.
     */
    public void TextBID(View view) {
        // textdialog is cleared here; BubbleInputDialog3 sets it back to true when it closes, so
        // the next text can be added.
        if (Constant.textdialog) {
            Constant.textdialog = false;
            videoView.pause();
            {
                // For example with Ad_Ctr at 4 this tap makes it 5, and an ad is shown if one is
                // loaded.
                Const.Ad_Ctr++;
                if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                    mInterstitialAd.show(TextActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Const.Ad_Ctr = 0;
                            loadIntAd();
                            addText();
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
                    addText();
                }
            }

        }
    }

    /**
     * Every return to this screen leaves the video paused near its start with the toggle showing
     * the paused state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The argument is in milliseconds, so this shows a frame 10 ms in.
        videoView.seekTo(10);
        playview.change(true, true);
        videoView.pause();
    }


    /**
     * Opens the text dialog and, 100 ms later on the UI thread, creates a new sticker, wires it to
     * that dialog, adds it over the video and makes it the current one.
     */
    private void addText() {
        System.out.println("textview sticker");

        final BubbleInputDialog3 mBubbleInputDialog3 = new BubbleInputDialog3(this);
        mBubbleInputDialog3.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Style globals go back to default values for each new sticker, so it does not
                // inherit the previous text's size, colour or shadow.
                Const.colorpicked = "#000000";
                Const.fontsize = 24;
                Const.color = "#000000";
                Const.shadowx = 0;
                Const.shadowy = 0;

                tv_sticker = new StickerTextView3(TextActivity.this);
                tv_sticker.setControlsVisibility(false);

                // Callbacks from the sticker's own controls; they refer to tv_sticker, which
                // onEdit repoints to the sticker the user picked.
                tv_sticker.setOperationListener(new StickerViewText3.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Removes the current sticker from the save list so a deleted text is not
                        // drawn.
                        textArray.remove(tv_sticker);
                        svtAL.remove(tv_sticker);

                    }

                    @Override
                    public void onEdit(StickerViewText3 stickerView) {
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                        mCurrentEditTextView.setInEdit(false);
                        mCurrentEditTextView.setControlsVisibility(false);
                        mCurrentEditTextView = stickerView;
                        // The selected text is the one that its delete control and dialog act on.
                        tv_sticker = stickerView;
                        mCurrentEditTextView.setInEdit(true);
                        mCurrentEditTextView.setControlsVisibility(true);
                    }

                    // Tapping a sticker reopens this same dialog bound to that sticker so its text
                    // can be edited.
                    @Override
                    public void onClick(StickerViewText3 stickerTextView) {
                        mBubbleInputDialog3.setBubbleTextView(stickerTextView);
                        mBubbleInputDialog3.show();
                    }

                    @Override
                    public void onTop(StickerViewText3 stickerView) {
                    }
                });

                mBubbleInputDialog3.setBubbleTextView(tv_sticker);
                mBubbleInputDialog3.setCompleteCallBack(new BubbleInputDialog3.CompleteCallBack() {
                    // Runs when the dialog is confirmed; v is the sticker view the dialog was
                    // editing.
                    @Override
                    public void onComplete(View v, String scolour) {
                        tv_sticker.setControlsVisibility(true);

                        String data = BubbleInputDialog3.getText();
                        // Confirming empty text removes the sticker from its parent; it was never
                        // added to svtAL, so it does not reach the command.
                        if (data.equals("")) {
                            myCanvas = (ViewGroup) tv_sticker.getParent();
                            myCanvas.removeView(tv_sticker);

                        } else if (data != "") {
                            myfinaldata = BubbleInputDialog3.getText();
                            textcolor = BubbleInputDialog3.getTextColor();
                            textfont = BubbleInputDialog3.getTextfont();
                            shadertexture = BubbleInputDialog3.getTextShader();
                            shadergradient = BubbleInputDialog3.getTextShader();
                            textShadowColor = BubbleInputDialog3.getscolor();
                            textShadowxvalue = BubbleInputDialog3.getsx();
                            textShadowyvalue = BubbleInputDialog3.getsy();
                            textShadowrvalue = BubbleInputDialog3.getsr();


                            // A fresh font copy is made on each confirmation, even when editing an
                            // existing sticker.
                            textpath = getTextpath(Const.fontpicked);

                            // Stores the values that dynamicCommandCreation later reads back
                            // through getTextpath, getData, getTsize and the colour and shadow
                            // getters.
                            tv_sticker.setTextModel(textpath, myfinaldata, Const.colorpicked, Const.fontsize, Const.color, Const.shadowx, Const.shadowy, tv_sticker);
                            tv_sticker.setTag(myfinaldata);

                            // The dialog's view gets the look chosen in the dialog, which may
                            // differ from the Const values stored in the model above.
                            StickerTextView3 stickerTView2 = (StickerTextView3) v;
                            stickerTView2.setText(myfinaldata);
                            stickerTView2.setColor(textcolor);
                            stickerTView2.setFontFace(textfont);
                            stickerTView2.setShader(shadertexture);
                            stickerTView2.setShader(shadergradient);
                            stickerTView2.setShadow(textShadowrvalue, textShadowxvalue, textShadowyvalue, textShadowColor);

                            // Only stickers added here reach the ffmpeg command, each once.
                            if (!svtAL.contains(tv_sticker)) {
                                svtAL.add(tv_sticker);
                            }

                            // Moves the player back to 10 ms after each confirmed text.
                            videoView.seekTo(10);

                        }
                    }
                });
                // Attached before setCurrentEdit so the new sticker is on screen when its controls
                // are shown.
                vg.addView(tv_sticker);

                Log.d("textsize", "tvsticker-height" + tv_sticker.getLayoutParams().height);
                Log.d("textsize", "tvsticker-width" + tv_sticker.getLayoutParams().width);
                Log.d("textsize", "vg-height" + vg.getLayoutParams().height);
                Log.d("textsize", "vg-width" + vg.getLayoutParams().width);
                Log.d("textsize", "tvsticker-x" + tv_sticker.getX());
                Log.d("textsize", "tvsticker-y" + tv_sticker.getY());

                setCurrentEdit(tv_sticker);

            }
        }, 100);
    }


    /**
     * Turns off edit mode on the previously selected stickers, both the general one and the text
     * one, and gives this sticker the edit mode and controls.
     */
    private void setCurrentEdit(StickerViewText3 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
            mCurrentEditTextView.setControlsVisibility(false);
        }
        mCurrentEditTextView = stickerView;
        mCurrentEditTextView.setInEdit(true);
        mCurrentEditTextView.setControlsVisibility(true);
    }

    /**
     * Same cleanup as onBackBtn, run for the system back action without counting toward the ad
     * counter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (!svtAL.isEmpty()) {
            for (int i = 0; i < fileTextFontArray.size(); i++) {
                File myfile = fileTextFontArray.get(i);
                if (myfile.exists()) {
                    myfile.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));

            }
            svtAL.clear();
        }

        Constant.textclick = false;
        finish();
    }


    /**
     * Reset handler; it puts the text style globals and the font back to their defaults, deletes
     * every font copy and all pending stickers, then restarts this screen with the same intent.
     */
    public void GetOriginal(View view) {
        myfinaldata = null;
        Const.colorpicked = "#000000";
        Const.color = "#000000";
        Const.shadowy = 0;
        Const.shadowx = 0;
        Const.fontsize = 24;
        Const.fontpicked = R.raw.arial;
        for (int i = 0; i < fileTextFontArray.size(); i++) {
            File myfile = fileTextFontArray.get(i);
            if (myfile.exists()) {
                myfile.delete();
            }
            Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));

        }
        // Cleared before the restart because svtAL is static and would otherwise carry the
        // stickers into the new instance.
        svtAL.clear();
        finish();
        startActivity(getIntent());
        Const.Ad_Ctr++;


    }


    /**
     * Builds cmd for the save. Without stickers it only remuxes with the audio copied; otherwise
     * it adds a single filter_complex with one drawtext per sticker.
     */
    public void dynamicCommandCreation() {

        // A new output file is made for each save attempt.
        savingpath = getOutputpath("textVideo");


        if (svtAL.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("-i ");
            stringBuilder.append(inputpath);
            // Only the audio is copied; the video goes through ffmpeg's default encoder, and
            // +faststart moves the MP4 index to the front of the file.
            stringBuilder.append(" -c:a copy -movflags +faststart -y ");
            stringBuilder.append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringBuilder.toString());

            // In this branch arguments are split on spaces.
            cmd = stringBuilder.toString().split(" ");

        } else if (!svtAL.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();

            // arguments are joined with '&' and split into the command array at the end
            stringBuilder.append("-i&");
            // Using '&' as the separator keeps the whole filter graph, spaces in the text
            // included, as one argument after the split.
            stringBuilder.append(inputpath);
            stringBuilder.append("&");
            stringBuilder.append("-filter_complex&");

            Log.d("listdata", "svtAL:command " + svtAL.size());

            count = svtAL.size();
            StringBuilder stringBuilder2 = new StringBuilder();

            for (int j = 0; j < count; j++) {

                fontfile = svtAL.get(j).getTextpath();
                data = svtAL.get(j).getData();
                fsize = svtAL.get(j).getTsize();
                tcolor = svtAL.get(j).getTcolor();
                scolor = svtAL.get(j).getTscolor();
                tsx = svtAL.get(j).getTsx();
                tsy = svtAL.get(j).getTsy();
                // The view's position gets fixed offsets of 80 and 55; for example a sticker at x
                // 20.0 is drawn with x=100.0, since the sum is a Float and prints with a decimal.
                tvx = svtAL.get(j).getX() + 80;
                tvy = svtAL.get(j).getY() + 55;

                Log.d("textdata", "1 fontfile-->" + fontfile);
                Log.d("textdata", "2 data-->" + data);
                Log.d("textdata", "3 fsize-->" + fsize);
                Log.d("textdata", "4 tcolor-->" + tcolor);
                Log.d("textdata", "5 scolor-->" + scolor);
                Log.d("textdata", "6 tsx-->" + tsx);
                Log.d("textdata", "7 tsy-->" + tsy);
                Log.d("textdata", "8 tvx-->" + tvx);
                Log.d("textdata", "9 tvy-->" + tvy);

                // With the escaping below, 50% becomes 50\\% and a:b becomes a\:b inside the text
                // value.
                Log.d("textdata", "10 datalength-->" + data.length());
                // Each sticker becomes one drawtext filter. Stickers are listed in svtAL order, so
                // later entries are drawn over earlier ones. The text is escaped to be drawn as
                // typed: backslashes and '%' for drawtext, colons and quotes for its options, and
                // quotes once more for the quoted value.
                stringBuilder2.append("drawtext=fontfile=" + fontfile + ":text='" + data.replace("\\", "\\\\\\\\").replace("%", "\\\\%").replace(":", "\\:").replace("'", "\\'\\''") + "':fontsize=" + fsize + ":fontcolor=" + tcolor + ":shadowcolor=" + scolor + ":shadowx=" + tsx + ":shadowy=" + tsy + ":y=" + tvy + ":x=" + tvx);

                // Filters are joined by commas, so three stickers give
                // drawtext=...,drawtext=...,drawtext=... as one chained graph.
                if (j < count - 1) {
                    stringBuilder2.append(",");
                }


            }
            if (!svtAL.isEmpty()) {
                stringBuilder.append(stringBuilder2.toString());
            }


            // The trailing options follow the filter graph; the final argument is the output path.
            stringBuilder.append("&-c:a&copy&-movflags&+faststart&-y&");
            stringBuilder.append(savingpath);

            Log.d(TAG, "stringbuilder-->" + stringBuilder.toString());
            Log.d(TAG, "stringbuilder-->" + stringBuilder2.toString());

            // For one sticker this gives the arguments -i, the input, -filter_complex, the graph,
            // -c:a, copy, -movflags, +faststart, -y and the output.
            cmd = stringBuilder.toString().split("&");

        }

    }


    /**
     * Loads one interstitial into mInterstitialAd and sets it to null on failure, which makes the
     * save and add-text handlers skip the ad.
     */
    private void loadIntAd() {
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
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

    /**
     * Wraps the ffmpeg call; the real work happens in FFmpegKit's own async session, and its
     * result is handled on the UI thread in the completion callback.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            // executeWithArgumentsAsync returns at once, so doInBackground finishes before the
            // encode does and onPostExecute carries no result.
            FFmpegKit.executeWithArgumentsAsync(params, new FFmpegSessionCompleteCallback() {
                @Override
                public void apply(FFmpegSession session) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success: play the new file, delete the old input, make the output
                            // the current video, discard stickers and fonts, reset the flags and
                            // close the screen.
                            if (session.getReturnCode().isValueSuccess()) {
                                Uri path = Uri.parse(savingpath);
                                mediaPlayer(path);

                                String oldpath = String.valueOf(Constant.textVideo).replaceAll("file://", "");
                                File myvideo = new File(oldpath);
                                if (myvideo.exists()) {
                                    myvideo.delete();
                                }
                                Log.d("fileoutput", "textold" + oldpath);
                                // Later screens read the edited video from Constant.textVideo, so
                                // it is repointed at the new output.
                                Constant.textactivityURI = path;
                                Constant.textVideo = Constant.textactivityURI;
                                Log.d("fileoutput", "textnew" + Constant.textVideo);
                                progressBar.dismiss();

                                if (svtAL != null) {
                                    Log.d("listdata", "svtAL: " + svtAL.size());
                                    for (int i = 0; i < fileTextFontArray.size(); i++) {
                                        File myfile = fileTextFontArray.get(i);
                                        if (myfile.exists()) {
                                            myfile.delete();
                                        }
                                        Log.d("galsarel", "fileTextFontArray" + fileTextFontArray.get(i));
                                    }
                                    svtAL.clear();
                                }
                                Log.d("listdata", "svtAL: " + svtAL.size());

                                Constant.textclick = false;
                                Constant.saveclick = false;
                                Constant.ffmpegsaving = false;
                                // Closes right after the new video starts, returning to the
                                // previous screen with the updated path.
                                finish();

                            } else if (session.getReturnCode().isValueCancel()) {
                                // A cancel comes from onPause, which already closed the dialog and
                                // cleared ffmpegsaving, so only the tap guard is reset.
                                Constant.saveclick = false;
                            } else {
                                // A failed encode closes the dialog, so Save can be tapped again.
                                progressBar.dismiss();
                                Constant.ffmpegsaving = false;
                                Constant.saveclick = false;
                                Toast.makeText(TextActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            });
            // Returned immediately; the output path is read again from savingpath in the callback.
            return savingpath;
        }

        protected void onPostExecute(String result) {
        }

        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Leaving the screen pauses playback and, if an encode is running, closes its dialog and
     * cancels every FFmpegKit session.
     */
    @Override
    protected void onPause() {
        super.onPause();

        playview.change(true, true);
        videoView.pause();

        if (Constant.ffmpegsaving) {
            if (progressBar.isShowing()) {
                progressBar.cancel();
            }
            // The cancelled session ends in the isValueCancel branch of the completion callback,
            // which re-enables Save.
            FFmpegKit.cancel();
            Constant.ffmpegsaving = false;
        }
    }
}
