/*
 * Lets the user place draggable image stickers over a video and burns them into a new MP4 with
 * FFmpeg. onCreate plays the video in Constant.textVideo, and the sticker button opens a dialog
 * grid of 30 bundled images; a pick adds a CustomView to rll that the user drags. On save,
 * dynamicCommandCreation turns each placed view's position and raw image into FFmpeg arguments,
 * and LongOperation runs them; on success Constant.textVideo points at the output and the screen
 * finishes. Static flags in Constant and Const (stickerdialog, stickerselect, saveclick,
 * ffmpegsaving, Ad_Ctr) block repeated taps and pace interstitial ads, which show once Ad_Ctr
 * reaches 5 and an ad is loaded, with the guarded step running after the ad closes.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.adapter.sts_ofline1;
import com.galsarel.videoeditor.Engagement.model.newMovie1;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.utils.PlayPause;
import com.galsarel.videoeditor.Engagement.views.CustomView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerActivity extends AppCompatActivity {
    private PlayPause playview;
    private sts_ofline1 stadapter;
    //sticker
    ImageView stickerivimg, stickerivdelete;
    RelativeLayout stickerviewrl;
    LinearLayout saveVideo;
    private static final String TAG = "TextstickerFFMPEG";
    /**
     * Output path of the latest save, set by dynamicCommandCreation through getOutputpath and read
     * back in LongOperation's completion callback to play the result; null if the temp file could
     * not be made.
     */
    public static String savingpath;
    private Bitmap icon;
    public static LinearLayout videoparam;
    public static ViewGroup vg;
    /**
     * FFmpeg argument array, rebuilt by dynamicCommandCreation on each save and handed to
     * LongOperation.
     */
    String[] cmd;
    ProgressDialog progressBar;
    String inputpath;
    RelativeLayout rll;
    MediaController mediaController;
    /**
     * Offset from the finger to the dragged view's corner, stored on ACTION_DOWN and added on
     * every ACTION_MOVE so the sticker keeps its grab point; every sticker's touch listener shares
     * these two fields.
     */
    private float xCoOrdinate, yCoOrdinate;
    VideoView videoView;
    private File file;
    private String tempPath;
    private File tempFile;
    /**
     * Temp PNGs written for saves; back, GetOriginal and a successful save delete every file in
     * it.
     */
    ArrayList<File> filestickerArray = new ArrayList<>();
    RecyclerView m_Recycler1, online_Recyclest;
    /**
     * Picker items, cleared and rebuilt from the parallel arrays below each time the sticker
     * button opens the picker.
     */
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();
    public View stickerbtn;
    /**
     * Stickers currently on rll, in placement order; that order sets the order of the extra -i
     * inputs and the overlay filters in the FFmpeg command.
     */
    ArrayList<CustomView> ivlist = new ArrayList<CustomView>();
    /**
     * Static and shared with the picker adapter; each loaded native ad is appended here, so it can
     * outlive this screen.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    private newMovie1 menustck;
    private InterstitialAd mInterstitialAd;
    private AdLoader.Builder builder;
    private String ADMOB_AD_UNIT_ID;
    private FrameLayout adContainerView;
    private AdView adView;
    AdLoader adLoader2;
    private TextView adtextCrop;
    private Dialog mVgrdialg1;

    /**
     * These three arrays are parallel by index: position i names, shows and, when saved, burns in
     * sticker i+1. All must stay 30 long, since offllinevent scans indexes 0 to 29.
     */
    String[] FileNameStringsnames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
            "22", "23", "24", "25", "26", "27", "28", "29", "30"};
    int[] FileNameStick1 = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10,
            R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15,
            R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20,
            R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25,
            R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30};

    /**
     * Raw copies of the same stickers: the one at the picked position is what
     * dynamicCommandCreation decodes into the PNG fed to FFmpeg, while the drawable is only what
     * the user sees.
     */
    int[] FileNameStickraw = {R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4, R.raw.s5, R.raw.s6, R.raw.s7, R.raw.s8, R.raw.s9, R.raw.s10,
            R.raw.s11, R.raw.s12, R.raw.s13, R.raw.s14, R.raw.s15, R.raw.s16, R.raw.s17, R.raw.s18, R.raw.s19, R.raw.s20,
            R.raw.s21, R.raw.s22, R.raw.s23, R.raw.s24, R.raw.s25, R.raw.s26, R.raw.s27, R.raw.s28, R.raw.s29, R.raw.s30};

    /**
     * Paths of the PNGs written by dynamicCommandCreation, cleared together with ivlist.
     */
    private ArrayList<String> bitmaplist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_sticker);
        // After EdgeToEdge the layout draws under the system bars, so the root is padded by their
        // insets to keep controls reachable.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Keeps the screen awake while the video plays and while a save runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView = findViewById(R.id.videoview);
        mediaController = new MediaController(this);
        videoparam = findViewById(R.id.videoparam);
        vg = (ViewGroup) videoparam.getParent();
        rll = findViewById(R.id.rlfinal);
        saveVideo = findViewById(R.id.nextsticker2FP);
        stickerviewrl = findViewById(R.id.framesticker);
        stickerivimg = findViewById(R.id.stickeriv2);
        stickerivdelete = findViewById(R.id.deleteiv);
        // stickerdialog true lets the first sticker-button tap open the picker; saveclick false
        // lets one Save tap through.
        Constant.stickerdialog = true;
        Constant.saveclick = false;
        stickerbtn = findViewById(R.id.sticker);
        playview = findViewById(R.id.play_pause_view);
        playview.change(false, true);
        // When playback ends the control switches to its paused look; across the file the first
        // argument of change is true wherever the video pauses and false wherever it starts.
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
        stickerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only when stickerdialog is true; it is set false here and back
                // to true when the dialog is dismissed or a sticker is picked, so quick repeat
                // taps cannot stack dialogs.
                if (Constant.stickerdialog) {
                    Constant.stickerdialog = false;
                    videoView.pause();
                    playview.change(true, true);
                    if (mRecyclerViewItems1 != null) {
                        mRecyclerViewItems1.clear();
                    }
                    // Item i gets name FileNameStringsnames[i] and drawable FileNameStick1[i]
                    // passed twice, e.g. i = 0 gives ("1", s1, s1).
                    for (int i = 0; i < FileNameStick1.length; i++) {
                        String k = FileNameStringsnames[i];
                        int ids1 = FileNameStick1[i];
                        int ids = FileNameStick1[i];
                        Log.d("contdada " + i, "k:asasas " + ids1);
                        menustck = new newMovie1(i, k, ids1, ids);
                        mRecyclerViewItems1.add(menustck);
                    }
                    // Ad pacing: the counter rises on each opening; with a loaded ad and Ad_Ctr at
                    // 5 or more the ad shows and the picker opens only from the callback, which
                    // also reloads an ad and resets the counter to 0. Otherwise the picker opens
                    // at once.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(StickerActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAd();
                                Const.Ad_Ctr = 0;
                                offlinegallery1(mRecyclerViewItems1);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show lets the action go on as if it were
                                // closed.
                                onAdDismissedFullScreenContent();
                            }

                            // An interstitial object serves one showing, so the reference is
                            // dropped once it is on screen and a fresh one comes from loadAd on
                            // dismissal.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                        });
                    } else {
                        offlinegallery1(mRecyclerViewItems1);
                    }
                }
            }
        });

        // Constant.popup == 1 opens the picker as soon as the screen starts. The decrement cancels
        // the increment inside the click handler, so this opening does not count toward the ad
        // threshold; mInterstitialAd is still null here, so the picker opens directly.
        if (Constant.popup == 1) {
            Const.Ad_Ctr--;
            stickerbtn.performClick();
            Constant.popup = 0;
        }
        Log.d("listdata", "ivlist:oncreate " + ivlist.size());
        //adbaner
        adContainerView = findViewById(R.id.bannercontainer);
        // The banner view is built in code, placed in the container, then sized and loaded by
        // loadBanner.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();
        adtextCrop = findViewById(R.id.adtextCrop);

        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);
        loadnativeAdnew();
        loadAd();
        Const.stickerselect = false;
        stickerivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only stickerviewrl, the sticker frame from the layout, not the
                // CustomViews placed from the picker.
                rll.removeView(stickerviewrl);
            }
        });
        // The URI string is used both for playback and as FFmpeg's first -i input.
        inputpath = String.valueOf(Constant.textVideo);
        Uri uri = Uri.parse(inputpath);
        // Playback starts and is paused right away; onResume then seeks to 10 ms and pauses again,
        // so the screen opens on a still frame.
        mediaPlayer(uri);
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + uri);
    }

    /**
     * Each native ad that loads is added to the shared mNativeAds2, and the picker adapter is
     * refreshed if the picker has already been built.
     */
    private void loadnativeAdnew() {
        adLoader2 = new AdLoader.Builder(this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        mNativeAds2.add(nativeAd);
                        if (stadapter != null) {
                            stadapter.notifyDataSetChanged();
                        }
                        // isLoading() false means this loader has no request left in flight.
                        if (!adLoader2.isLoading()) {
                            Log.d("loaded", "loaded1111: " + mNativeAds2.size());
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("MainActivity", "add1error load another.");
                        adLoader2.isLoading();
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        adLoader2.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The adtextCrop placeholder stays visible until a banner loads, then is hidden.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
// Set the adaptive ad size on the ad view.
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
     * Converts the container width from pixels to dp for an adaptive banner, e.g. 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp. From onCreate the container has not been laid out,
     * its width is 0, and the full screen width is used.
     */
    private AdSize getAdSize() {
// Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
// If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
// Get adaptive ad size and return for setting on the ad view.
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sets the source, takes focus and starts playback; used for the input at start and for the
     * saved output after a successful save.
     */
    private void mediaPlayer(Uri uri) {
        Log.d("mediaplayervgr", "mediaPlayer: " + uri);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * Makes an empty temp file named from the prefix, e.g. "stickervideo" plus random digits plus
     * ".mp4", and returns its path, also stored in Const.lastoutputvideo. If creation throws, the
     * error is printed and null is returned.
     */
    private String getOutputpath(String prefix) {
        String outputPath = null;
        try {
            File outputFile = File.createTempFile(prefix, ".mp4");
            if (outputFile.exists()) {
                outputPath = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());
                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return outputPath;
    }

    /**
     * Shows the picker as a full-screen dialog with a transparent background and a two-column
     * staggered grid. Cancelling it by back, outside touch or the backs button runs the dismiss
     * listener, which re-enables the sticker button.
     */
    private void offlinegallery1(List<Object> mRecyclerViewItems1) {
        mVgrdialg1 = new Dialog(this, R.style.dialog_style);
        mVgrdialg1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVgrdialg1.setContentView(R.layout.recycle);
        ViewCompat.setOnApplyWindowInsetsListener(mVgrdialg1.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        mVgrdialg1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVgrdialg1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mVgrdialg1.setCancelable(true);
        mVgrdialg1.setCanceledOnTouchOutside(true);
        mVgrdialg1.show();
        LinearLayout backs = mVgrdialg1.findViewById(R.id.backs);
        // Reset so the first tap in this newly opened picker is accepted by offllinevent.
        Const.stickerselect = false;
        // The backs button counts toward the ad counter, removes the layout sticker frame and
        // cancels the dialog.
        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.Ad_Ctr++;
                Constant.stickerdialog = true;
                videoView.seekTo(10);
                rll.removeView(stickerviewrl);
                mVgrdialg1.cancel();
            }
        });
        // Runs on every way the dialog closes, including the cancel in addStickerofline, so
        // stickerdialog is always back to true afterwards.
        mVgrdialg1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constant.stickerdialog = true;
                videoView.seekTo(10);
                mVgrdialg1.cancel();
            }
        });
        m_Recycler1 = mVgrdialg1.findViewById(R.id.recycler_viewsticker);
        online_Recyclest = mVgrdialg1.findViewById(R.id.recycler_view1);
        m_Recycler1.setVisibility(View.VISIBLE);
        // Only the bundled-sticker grid is shown; the second list stays hidden.
        online_Recyclest.setVisibility(View.INVISIBLE);
        StaggeredGridLayoutManager mLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(mLayoutManager1);
        m_Recycler1.setHasFixedSize(true);
        // The adapter gets the shared native-ad list, so ads that load later appear through
        // notifyDataSetChanged in loadnativeAdnew.
        stadapter = new sts_ofline1(StickerActivity.this, mRecyclerViewItems1, mNativeAds2);
        m_Recycler1.setAdapter(stadapter);
        offllinevent();
        mVgrdialg1.show();
    }

    /**
     * A tap is accepted only while Const.stickerselect is false, and it then sets it true, so one
     * sticker is added per opening of the picker. The loop copies the raw id and the adapter's
     * drawable id only when position is 0 to 29, e.g. position 4 picks R.raw.s5; any other
     * position leaves both Const fields at the previous pick.
     */
    private void offllinevent() {
        stadapter.setOnItemClickListener(new sts_ofline1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(final View view, int selectstickerint, int position) {
                if (!Const.stickerselect) {
                    Const.stickerselect = true;
                    Constant.stickerdialog = true;
                    Log.d("ImagesPng+ " + selectstickerint, "ids," + position);
                    for (int i = 0; i <= 29; i++) {
                        if (i == position) {
                            Const.rawstickerint = FileNameStickraw[i];
                            Const.selectstickerint = selectstickerint;
                            Log.d("rawid-->ids " + position, "FileNameStickraw" + FileNameStickraw[i]);
                            Log.d("rawid-->ids " + position, "Const.rawstickerint" + Const.rawstickerint);
                        }
                    }
                    // Same pacing as the sticker button: with an ad shown, seeking and adding the
                    // sticker wait for the dismiss callback.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(StickerActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAd();
                                Const.Ad_Ctr = 0;
                                videoView.seekTo(10);
                                addStickerofline(Const.selectstickerint);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show lets the action go on as if it were
                                // closed.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                        });
                    } else {
                        videoView.seekTo(10);
                        addStickerofline(Const.selectstickerint);
                    }
                }
            }
        });
    }

    /**
     * Closes the picker and removes the layout frame, then adds a CustomView that shows the picked
     * drawable and carries the raw id used at save time. Its close button removes it from both rll
     * and ivlist, so a closed sticker is not burned in.
     */
    private void addStickerofline(int selectstickerint) {
        mVgrdialg1.cancel();
        rll.removeView(stickerviewrl);
        final CustomView customView = new CustomView(this);
        customView.getImgPhoto().setImageResource(selectstickerint);
        customView.setRawint(Const.rawstickerint);
        customView.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rll.removeView(customView);
                ivlist.remove(customView);
            }
        });
        rll.addView(customView);
        ivlist.add(customView);
        // getX is relative to rll while getRawX is screen-based; the offset taken on ACTION_DOWN
        // absorbs that difference. E.g. a view at x = 100 touched at rawX = 250 stores -150; a
        // move to rawX = 300 puts the view at 150. Duration 0 makes the move immediate, and other
        // actions return false so they pass on.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xCoOrdinate = view.getX() - event.getRawX();
                        yCoOrdinate = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        view.animate().x(event.getRawX() + xCoOrdinate).y(event.getRawY() + yCoOrdinate).setDuration(0).start();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Resets the shared flags so the next visit starts with the picker and selection enabled,
     * deletes the temp PNGs only when stickers are placed, and counts toward the ad counter before
     * closing.
     */
    public void onBackBtn(View view) {
        Const.Ad_Ctr++;
        Const.stickerselect = false;
        Constant.stickerdialog = true;
        Constant.stickerclick = false;
        if (!ivlist.isEmpty()) {
            for (int i = 0; i < filestickerArray.size(); i++) {
                File file = filestickerArray.get(i);
                if (file.exists()) {
                    file.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + filestickerArray.get(i));
                Log.d("galsarel", "fontdirectory" + filestickerArray);
            }
            ivlist.clear();
            bitmaplist.clear();
        }
        finish();
    }

    /**
     * Runs only while Constant.saveclick is false; the LongOperation callback and onPause set it
     * false again. With an ad shown, the command is built and run only after the ad closes;
     * otherwise the video seeks to 10 ms first. The progress dialog cannot be cancelled by the
     * user and is closed by the callback or by onPause.
     */
    public void NextButtonFp(View view) throws IOException {
        if (!Constant.saveclick) {
            Constant.saveclick = true;
            videoView.pause();
            Const.Ad_Ctr++;
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(StickerActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadAd();
                        Const.Ad_Ctr = 0;
                        try {
                            dynamicCommandCreation();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        new LongOperation().execute(cmd);
                        Constant.ffmpegsaving = true;
                        progressBar = new ProgressDialog(StickerActivity.this);
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Please Wait....!");
                        progressBar.setIndeterminate(true);
                        progressBar.show();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                });
            } else {
                videoView.seekTo(10);
                dynamicCommandCreation();
                new LongOperation().execute(cmd);
                Constant.ffmpegsaving = true;
                progressBar = new ProgressDialog(StickerActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Please Wait....!");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        }


    }

    /**
     * Same cleanup as onBackBtn except that it does not count toward the ad counter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Const.stickerselect = false;
        Constant.stickerdialog = true;
        Constant.stickerclick = false;
        if (!ivlist.isEmpty()) {
            for (int i = 0; i < filestickerArray.size(); i++) {
                File file = filestickerArray.get(i);
                if (file.exists()) {
                    file.delete();
                }
                Log.d("galsarel", "fileTextFontArray" + filestickerArray.get(i));
                Log.d("galsarel", "fontdirectory" + filestickerArray);
            }
            ivlist.clear();
            bitmaplist.clear();
        }
        finish();
    }

    /**
     * Deletes the temp PNGs, forgets every placed sticker and restarts this screen with the same
     * intent, so the user begins again from the current Constant.textVideo.
     */
    public void GetOriginal(View view) {
        for (int i = 0; i < filestickerArray.size(); i++) {
            File file = filestickerArray.get(i);
            if (file.exists()) {
                file.delete();
            }
            Log.d("galsarel", "fileTextFontArray" + filestickerArray.get(i));
            Log.d("galsarel", "fontdirectory" + filestickerArray);
        }
        ivlist.clear();
        bitmaplist.clear();
        finish();
        startActivity(getIntent());
        Const.Ad_Ctr++;
    }

    /**
     * Const.selectstickerint is 0 until a sticker is picked; then the command only rewrites the
     * input, e.g. "-i <in> -c:a copy -movflags +faststart -y <out>", with audio copied. Otherwise
     * each placed sticker adds a PNG input and an overlay, and the string is split on single
     * spaces into FFmpeg arguments.
     */
    public void dynamicCommandCreation() throws IOException {
//ffmpeg -i mov_bbb.mp4 -i sticker.png -filter_complex overlay=10:10 out.mp4
        savingpath = getOutputpath("stickervideo");
        if (Const.selectstickerint == 0) {
            final StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("-i ").append(inputpath);
            stringbuilder.append(" -c:a copy -movflags +faststart -y ").append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringbuilder.toString());
            cmd = stringbuilder.toString().split(" ");
        } else if (Const.selectstickerint != 0) {
            final StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("-i ").append(inputpath);

            // For each placed sticker its raw image is decoded, scaled to 200 by 200, written to a
            // new temp PNG and added as the next -i input, so input k+1 belongs to ivlist entry k.
            for (int index = 0; index < ivlist.size(); index++) {
                icon = BitmapFactory.decodeResource(getResources(), ivlist.get(index).getRawint());
                Bitmap resizedBmp = getResizedBitmap(icon, 200, 200);
                try {
                    tempFile = File.createTempFile("sticker", ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                file = new File(String.valueOf(tempFile));
                Log.e(TAG, "dynamicCommandCreation: " + file);
                OutputStream outStream = null;
                try {
                    outStream = new BufferedOutputStream(new FileOutputStream(file));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                tempPath = String.valueOf(tempFile);
                resizedBmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.close();
                bitmaplist.add(tempPath);
                filestickerArray.add(file);
                stringbuilder.append(" -i ");
                Log.d("textdata", "0 sticker_x-->" + ivlist.get(index).getX());
                Log.d("textdata", "0 sticker_y-->" + ivlist.get(index).getY());
                // The PNG just written: bitmaplist may still hold those of an earlier, unfinished
                // save.
                stringbuilder.append(tempPath);
            }
            // If every sticker was closed, no -filter_complex is added and the empty filter string
            // below leaves the same command as the no-sticker branch.
            if (!ivlist.isEmpty()) {
                stringbuilder.append(" -filter_complex ");
            }
            final StringBuilder stringBuilderfilter = new StringBuilder();
            int count = ivlist.size();
            // Builds a chain of unlabeled overlays, e.g. stickers at (120.0, 340.5) and (10.0,
            // 20.0) give "overlay=120.0:340.5,overlay=10.0:20.0"; FFmpeg feeds the first overlay
            // the video and the first PNG, and each later one the previous result and the next
            // PNG.
            for (int k = 0; k < ivlist.size(); k++) {
                stringBuilderfilter.append("overlay=" + ivlist.get(k).getX() + ":" + ivlist.get(k).getY());
                if (k < count - 1) {
                    stringBuilderfilter.append(",");
                }
            }
            stringbuilder.append(stringBuilderfilter.toString());
            stringbuilder.append(" -c:a copy -movflags +faststart -y ").append(savingpath);
            Log.d(TAG, "stringbuilder-->" + stringbuilder.toString());
            cmd = stringbuilder.toString().split(" ");
        }
    }

    /**
     * A loaded ad is kept in mInterstitialAd; on failure it is set to null, so the pacing checks
     * skip showing and go straight to the action.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
// The mInterstitialAd reference will be null until
// an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
// Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Scales each axis on its own to the target size, ignoring aspect ratio, e.g. 512 by 256 uses
     * factors 0.390625 and 0.78125 to give 200 by 200. The input bitmap is recycled, so the caller
     * must not use it afterwards.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
// Create a matrix for the manipulation
        Matrix matrix = new Matrix();
// Resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
// Create a new bitmap and return it
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        bm.recycle();
        return resizedBitmap;
    }

    //video player
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen shows a paused frame at 10 ms rather than resuming playback.
        videoView.seekTo(10);
        playview.change(true, true);
        videoView.pause();
    }

    /**
     * Leaving the screen stops a running save: Save is re-enabled, the progress dialog closes and
     * FFmpegKit.cancel() with no arguments cancels every running session, whose callback then
     * takes the cancel branch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playview.change(true, true);
        videoView.pause();
        if (Constant.saveclick) {
            Constant.saveclick = false;
        }
        if (Constant.ffmpegsaving) {
            if (progressBar.isShowing()) {
                progressBar.cancel();
            }
            FFmpegKit.cancel();
            Constant.ffmpegsaving = false;
        }
    }

    /**
     * doInBackground only starts an asynchronous FFmpeg session and returns at once, so the empty
     * pre and post hooks see none of the work; the session's callback posts the outcome to the UI
     * thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            FFmpegKit.executeWithArgumentsAsync(params, new FFmpegSessionCompleteCallback() {
                @Override
                public void apply(final FFmpegSession session) {
                    StickerActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // On success the output is played, the previous input file is deleted,
                            // Constant.textVideo is pointed at the new output, the temp PNGs are
                            // deleted and the screen finishes.
                            if (session.getReturnCode().isValueSuccess()) {
                                if (progressBar.isShowing()) {
                                    progressBar.dismiss();
                                }
                                Uri mVideostickeruri = Uri.parse(savingpath);
                                mediaPlayer(mVideostickeruri);
                                Constant.ffmpegsaving = false;
// deleting the previous video
                                final File fdelete = new File(String.valueOf(Constant.textVideo).replaceAll("file://", ""));
                                if (fdelete.exists()) {
                                    fdelete.delete();
                                }
                                Log.d("fileoutput", "stickerold" + String.valueOf(Constant.textVideo).replaceAll("file://", ""));
                                Constant.stickeractivityURI = mVideostickeruri;
                                Constant.textVideo = Constant.stickeractivityURI;
                                Log.d("fileoutput", "stickernew" + Constant.textVideo);
                                Constant.stickerclick = false;
                                if (ivlist != null) {
                                    for (int i = 0; i < filestickerArray.size(); i++) {
                                        File stickerFile = filestickerArray.get(i);
                                        if (stickerFile.exists()) {
                                            stickerFile.delete();
                                        }
                                        Log.d("galsarel", "fileTextFontArray" + filestickerArray.get(i));
                                        Log.d("galsarel", "fontdirectory" + filestickerArray);
                                    }
                                    Log.d("listdata", "ivlist: " + ivlist.size());
                                    ivlist.clear();
                                    bitmaplist.clear();
                                }
                                Log.d("listdata", "ivlist: " + ivlist.size());
                                Constant.saveclick = false;
                                finish();
                            } else if (session.getReturnCode().isValueCancel()) {
                                Constant.saveclick = false;
                            } else {
                                // A failed save closes the dialog, so Save can be tapped again.
                                progressBar.dismiss();
                                Constant.ffmpegsaving = false;
                                Constant.saveclick = false;
                                Toast.makeText(StickerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            return savingpath;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
