/*
 * Plays the video whose address is in Constant.textVideo and lets the user place animated GIF
 * stickers over it, then burns them into a new video with FFmpegKit. The GIF button fills
 * mRecyclerViewItems1 and opens a picker dialog (offlinegallery1). A pick calls addStickerofline,
 * which puts a draggable CustomViewGif on rll and into ivlist. The save button (NextButtonFp)
 * builds cmd with dynamicCommandCreationgif, which copies each sticker's raw GIF to a temp file
 * with getgifPath, and then starts LongOperationgif. On success, the output replaces
 * Constant.textVideo and the old video and temp files are deleted. Static flags in Constant and
 * Const gate repeat taps, and Const.Ad_Ctr decides when an interstitial runs first.
 */
package com.galsarel.videoeditor.Engagement.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.bumptech.glide.Glide;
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
import com.galsarel.videoeditor.Engagement.adapter.gif_ofline1;
import com.galsarel.videoeditor.Engagement.model.newMovie1;
import com.galsarel.videoeditor.Engagement.utils.Const;
import com.galsarel.videoeditor.Engagement.utils.Constant;
import com.galsarel.videoeditor.Engagement.utils.PlayPause;
import com.galsarel.videoeditor.Engagement.views.CustomViewGif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GifActivity extends AppCompatActivity {
    /**
     * AdMob native unit id, read from resources in onCreate.
     */
    private String ADMOB_AD_UNIT_ID;
    /**
     * Native ads loaded by loadnativeAdnew, shared with the picker adapter. Being static, the list
     * outlives this activity instance and keeps growing across instances.
     */
    public static List<NativeAd> mNativeAds2 = new ArrayList<>();
    AdLoader.Builder builder;
    AdLoader adLoader2;

    /**
     * Picker items of type newMovie1, rebuilt each time the GIF button opens the picker.
     */
    private List<Object> mRecyclerViewItems1 = new ArrayList<>();

    private gif_ofline1 stadapter;

    /**
     * Holds only the item built last in the picker loop; nothing reads it afterwards.
     */
    private newMovie1 menustck;
    /**
     * Offset from the finger's raw x to the dragged sticker's x, set on touch-down. All stickers
     * share it, which works because one drag runs at a time.
     */
    private float xCoOrdinate;
    private float yCoOrdinate;

    private Dialog mVgrdialg1;
    private RecyclerView m_Recycler1;
    private RecyclerView online_Recyclest;
    private PlayPause playview;
    MediaController mediaController;
    LinearLayout saveVideo;
    String inputpath;
    VideoView videoView;
    /**
     * FFmpeg argument array built by dynamicCommandCreationgif and handed to
     * LongOperationgif.execute.
     */
    String[] cmd;

    /**
     * Static fields that hold the videoparam layout and its parent, set in onCreate.
     */
    public static ViewGroup vg;
    public static LinearLayout videoparam;

    private static final String TAG = "TextstickerFFMPEG";
    /**
     * Output file path of the current export, static. It is set before FFmpeg starts and read
     * again in the completion callback.
     */
    public static String savingpath;
    RelativeLayout rll;
    RelativeLayout stickerviewrl;
    ImageView stickerivimg;
    ImageView stickerivdelete;

    ProgressDialog progressBar;

    /**
     * Temp GIF copies made by getgifPath for an export. They are deleted on back, on reset and on
     * a successful export.
     */
    ArrayList<File> filegifArray = new ArrayList<>();

    /**
     * Sticker views on rll, in the order they were added. This order sets the FFmpeg input order
     * and the order of the chained overlays.
     */
    ArrayList<CustomViewGif> ivlist = new ArrayList<>();

    /**
     * Labels "1" to "30", indexed by picker position. Only the first 20 are read, because the
     * picker loop runs over FileNameStick1.length.
     */
    String[] FileNameStringsnames = {

            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",};
    /**
     * Twenty preview drawables, in picker order. The same id is passed to newMovie1 as both its
     * drawable and its second id.
     */
    int[] FileNameStick1 = {

            R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5, R.drawable.g6, R.drawable.g7,
            R.drawable.g8, R.drawable.g9, R.drawable.g10, R.drawable.g11, R.drawable.g12, R.drawable.g13, R.drawable.g14,
            R.drawable.g15, R.drawable.g16, R.drawable.g17, R.drawable.g18, R.drawable.g19, R.drawable.g20,

    };

    /**
     * Raw GIF files in the same order as FileNameStick1. Picker position i selects
     * FileNameStickraw[i] for the export copy.
     */
    int[] FileNameStickraw = new int[]{
            R.raw.g1, R.raw.g2, R.raw.g3, R.raw.g4, R.raw.g5, R.raw.g6, R.raw.g7, R.raw.g8, R.raw.g9, R.raw.g10, R.raw.g11, R.raw.g12, R.raw.g13, R.raw.g14,
            R.raw.g15, R.raw.g16, R.raw.g17, R.raw.g18, R.raw.g19, R.raw.g20
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_gif);

        // Pads the root layout by the system bar insets, since EdgeToEdge draws the content under
        // the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = findViewById(R.id.videoview);
        mediaController = new MediaController(this);

        videoparam = findViewById(R.id.videoparam);

        // Keeps the parent of videoparam in the static vg.
        vg = (ViewGroup) videoparam.getParent();

        rll = findViewById(R.id.rlfinal);
        saveVideo = findViewById(R.id.nextgif2FP);
        stickerviewrl = findViewById(R.id.framegif);
        stickerivimg = findViewById(R.id.gifiv2);
        stickerivdelete = findViewById(R.id.deleteiv);

        // gifdialog true means the picker may open. saveclick false means the save button accepts
        // a tap.
        Constant.gifdialog = true;
        Constant.saveclick = false;
        View gifbtn = findViewById(R.id.gif);

        playview = findViewById(R.id.play_pause_view);
        // The same call with true is used wherever playback pauses, so false here shows the
        // playing state to match the autoplay in mediaPlayer.
        playview.change(false, true);
        // At the end of the video the button goes back to the paused state and the player pauses.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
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

        gifbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag stops a second picker from opening while one is being prepared or
                // shown. It is set true again on dismiss, on back and on a pick.
                if (Constant.gifdialog) {
                    Constant.gifdialog = false;

                    videoView.pause();
                    // Clearing first keeps repeated opens from stacking 20 more items each time.
                    if (mRecyclerViewItems1 != null)
                        mRecyclerViewItems1.clear();
                    int size1 = FileNameStick1.length;

                    for (int i = 0; i < size1; i++) {
                        String asset1Name = FileNameStringsnames[i];
                        int drawableId = FileNameStick1[i];
                        int watermarkid = FileNameStick1[i];

                        Log.d("contdada " + i, "k:asasas " + drawableId);
                        menustck = new newMovie1(i, asset1Name, drawableId, watermarkid);
                        mRecyclerViewItems1.add(menustck);
                    }


                    // Each open counts toward the interstitial. On the fifth counted action, with
                    // an ad loaded, the ad shows first and the picker opens only after it is
                    // dismissed. Otherwise the picker opens at once.
                    Const.Ad_Ctr++;
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(GifActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // An interstitial shows only once, so the reference is dropped.
                                // This stops a later action from reusing it.
                                mInterstitialAd = null;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show lets the action go on as if it were
                                // closed.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After the ad closes, a fresh ad is requested, the counter
                                // restarts at 0, and the action that was held back runs.
                                loadAd();
                                Const.Ad_Ctr = 0;
                                offlinegallery1(mRecyclerViewItems1);
                            }
                        });

                    } else {
                        offlinegallery1(mRecyclerViewItems1);
                    }
                }


            }
        });

        // When popup is 1 the picker opens at once. The decrement cancels the increment in the
        // click handler, so this automatic open does not count toward the ad. For example, a
        // counter of 3 stays 3.
        if (Constant.popup == 1) {
            Const.Ad_Ctr--;
            gifbtn.performClick();
            Constant.popup = 0;
        }

        Log.d("listdata", "ivlist:oncreate " + ivlist.size());

        // Banner
        adContainerView = findViewById(R.id.bannercontainer);

         // The adaptive banner is created in code and added to the container before loadBanner
         // sizes and loads it.
         adView = new AdView(this);

        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        loadBanner();



        // Placeholder text over the banner area, hidden once a banner loads.
        adtextCrop = findViewById(R.id.adtextCrop);

        // Native
        ADMOB_AD_UNIT_ID = getString(R.string.nativeid);
        // This builder is kept in a field; loadnativeAdnew builds its own loader separately.
        builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        loadnativeAdnew();


        // Preloads the interstitial so it is ready when Ad_Ctr reaches 5.
        loadAd();

        // Resets the single-pick lock for a new session.
        Const.gifselect = false;

        stickerivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removes the fixed sticker frame from the layout. Dragged stickers are separate
                // CustomViewGif views and stay.
                rll.removeView(stickerviewrl);
            }
        });

        // Constant.textVideo is the video from the previous screen. It is stringified, parsed back
        // into a Uri, played, and paused straight away so a frame shows.
        inputpath = String.valueOf(Constant.textVideo);
        Uri uri = Uri.parse(inputpath);
        mediaPlayer(uri);
        videoView.pause();
        Log.d("ffmpegcommand", "savingFinalVideo:pathnewuri " + uri);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Seeking 10 ms in puts a visible frame on screen after a resume, with the button in the
        // paused state.
        videoView.seekTo(10);
        playview.change(true, true);
    }

    private void loadnativeAdnew() {

        // Each native ad that loads is appended to the shared list and the adapter is refreshed,
        // so ads can appear in a picker that is already open.
        adLoader2 = new AdLoader.Builder(GifActivity.this, getString(R.string.nativeid))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Log.d("MainActivity00", "add10000000: " + mNativeAds2.size());
                        mNativeAds2.add(nativeAd);

                        if (stadapter != null) {
                            stadapter.notifyDataSetChanged();
                        }

                        if (!adLoader2.isLoading()) {
                            Log.d("loaded", "loaded1111: " + mNativeAds2.size());

                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("MainActivity", "add1error load another.");
                        adLoader2.isLoading();

                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader2.loadAd(new AdRequest.Builder().build());
    }

    private AdView adView;
    private TextView adtextCrop;

    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The size depends on the container width, so it is set before loadAd.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adtextCrop.setVisibility(View.GONE);

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    private FrameLayout adContainerView;

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Container width in pixels. It reads 0 when the container has not been laid out yet.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp for the adaptive size. Example: an unmeasured container on a 1080
        // px wide screen at density 2.625 gives 1080 / 2.625 = 411 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void mediaPlayer(Uri uri) {

        Log.d("mediaplayervgr", "mediaPlayer: " + uri);
        // Starts playback; onCreate pauses it right after this call.
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

    }

    private String getOutputpath(String prefix) {

        String tempfilepath = null;
        try {

            // Makes an empty .mp4 in the default temp directory for FFmpeg to overwrite, which is
            // why the command ends with -y. The path is also saved in Const.lastoutputvideo. If
            // createTempFile throws, the method returns null.
            File outputFile = File.createTempFile(prefix, ".mp4");
            if (outputFile.exists()) {
                tempfilepath = String.valueOf(outputFile);
                Const.lastoutputvideo = outputFile.getAbsolutePath();
                Log.d("text Temp File created: ", "textTemp File " + outputFile.getAbsolutePath());
            } else {
                Log.d("Temp File cannot be created:", "" + outputFile.getAbsolutePath());

                System.out.println("Temp File cannot be created: " + outputFile.getAbsolutePath());
            }
        } catch (Exception e) {
            System.err.println(e);
        }
        return tempfilepath;
    }

    // Offline stickers
    private void offlinegallery1(List<Object> mRecyclerViewItems) {
        // Full-screen dialog with a transparent background that holds the picker grid. Cancelling
        // or tapping outside closes it, and the dismiss listener then allows another open.
        mVgrdialg1 = new Dialog(GifActivity.this, R.style.dialog_style);
        mVgrdialg1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mVgrdialg1.setContentView(R.layout.gifrecyclegif);

        ViewCompat.setOnApplyWindowInsetsListener(mVgrdialg1.findViewById(R.id.root_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        mVgrdialg1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVgrdialg1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mVgrdialg1.setCancelable(true);
        mVgrdialg1.setCanceledOnTouchOutside(true);
        mVgrdialg1.show();

        TextView tv = mVgrdialg1.findViewById(R.id.titlename);
        LinearLayout backs = mVgrdialg1.findViewById(R.id.backs);

        // Unlocks picking for this dialog after any earlier pick.
        Const.gifselect = false;

        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the picker with its back control counts toward the ad, allows the picker
                // to open again, and removes the fixed sticker frame.
                Const.Ad_Ctr++;

                Constant.gifdialog = true;
                rll.removeView(stickerviewrl);
                mVgrdialg1.cancel();
            }
        });

        m_Recycler1 = mVgrdialg1.findViewById(R.id.recycler_viewgif);
        online_Recyclest = mVgrdialg1.findViewById(R.id.recycler_view1);
        // Only the offline grid is shown; the second recycler is kept invisible.
        m_Recycler1.setVisibility(View.VISIBLE);
        online_Recyclest.setVisibility(View.INVISIBLE);

        // Two-column staggered grid, so previews of different heights pack tightly.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        m_Recycler1.setLayoutManager(staggeredGridLayoutManager);
        m_Recycler1.setHasFixedSize(true);
        // The adapter gets both the item list and the static native ad list, so ad loads in
        // loadnativeAdnew can refresh it.
        stadapter = new gif_ofline1(GifActivity.this, mRecyclerViewItems, mNativeAds2);
        m_Recycler1.setAdapter(stadapter);


        // The click listener can only be attached once stadapter exists, so this call must follow
        // setAdapter.
        offllinevent();

        mVgrdialg1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Constant.gifdialog = true;
            }
        });

        mVgrdialg1.show();

    }

    private void offllinevent() {
        stadapter.setOnItemClickListener(new gif_ofline1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int selectgifint, int position) {
                Log.d("ImagesPng+ " + selectgifint, "ids," + position);


                // gifselect lets only one pick through per opened dialog; later taps are ignored
                // until offlinegallery1 resets it.
                if (!Const.gifselect) {
                    Const.gifselect = true;

                    // Scans 0 to 29 but reads the raw array only at the tapped position. The raw
                    // id for that position goes into Const.rawgifint, and the adapter-supplied id
                    // into Const.selectgifint.
                    for (int i = 0; i <= 29; i++) {
                        if (i == position) {
                            Const.rawgifint = FileNameStickraw[i];

                            Const.selectgifint = selectgifint;
                            Log.d("rawid-->ids " + position, "FileNameStickraw" + FileNameStickraw[i]);
                            Log.d("rawid-->ids " + position, "Const.rawstickerint" + Const.rawgifint);
                        }
                    }

                    Constant.gifdialog = true;

                    Const.Ad_Ctr++;
                    // Same ad gating as the picker button. The sticker is added either after the
                    // ad closes or at once.
                    if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                        mInterstitialAd.show(GifActivity.this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // An ad that cannot show lets the action go on as if it were
                                // closed.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loadAd();
                                Const.Ad_Ctr = 0;

                                // Seeks 10 ms in so a frame is visible under the new sticker.
                                videoView.seekTo(10);
                                addStickerofline(Const.selectgifint); //here we are adding stickers
                            }
                        });

                    } else {
                        videoView.seekTo(10);
                        addStickerofline(Const.selectgifint); //here we are adding stickers
                    }

                }
            }
        });

    }


    /**
     * Replaces the picker with a draggable sticker view on rll. Glide shows the GIF from
     * selectgifint, and the raw id is stored on the view so the export can copy the matching raw
     * file.
     */
    private void addStickerofline(int selectgifint) {

        // Closes the picker and removes the fixed sticker frame before the new sticker is added.
        mVgrdialg1.cancel();
        rll.removeView(stickerviewrl);

        CustomViewGif customView2 = new CustomViewGif(this);
        Glide.with(GifActivity.this).asGif().load(selectgifint).into(customView2.getImgPhoto());
        // The export reads the raw id back from each view through getRawint.
        customView2.setRawint(Const.rawgifint);

        customView2.getBtnClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removing the view from ivlist as well keeps a closed sticker out of the export
                // command.
                rll.removeView(customView2);
                ivlist.remove(customView2);
            }
        });

        // New stickers are appended on top of rll and at the end of ivlist.
        rll.addView(customView2);

        ivlist.add(customView2);

        customView2.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent lEvent) {

                // Drag keeps the grab point under the finger. Example: a view at x=100 touched at
                // rawX=150 stores -50; when the finger reaches rawX=300, the view moves to 250.
                switch (lEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xCoOrdinate = view.getX() - lEvent.getRawX();
                        yCoOrdinate = view.getY() - lEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the view right away on each move event.
                        view.animate().x(lEvent.getRawX() + xCoOrdinate).y(lEvent.getRawY() + yCoOrdinate).setDuration(0).start();
                        break;
                    default:
                        // Other actions, such as up, return false so they are not consumed here.
                        return false;
                }

                return true;
            }
        });

    }

    /**
     * Leaves the editor without saving. It counts toward the ad, resets the shared flags for the
     * next screen, and sets FPActivity.isAppResume.
     */
    public void onBackBtn(View view) {
        Const.Ad_Ctr++;

        FPActivity.isAppResume = true;
        Const.gifselect = false;
        Constant.gifclick = false;
        Constant.gifdialog = true;

        // Temp files are deleted only when stickers exist; then the sticker list is cleared.
        if (!ivlist.isEmpty()) {
            for (int i = 0; i < filegifArray.size(); i++) {
                File f = filegifArray.get(i);
                if (f.exists()) f.delete();
                Log.d("galsarel", "filegifArray" + filegifArray.get(i));
                Log.d("galsarel", "filegifArray" + filegifArray);
            }
            ivlist.clear();
        }


        finish();

    }


    /**
     * Export entry. Constant.saveclick blocks repeat taps until an export ends.
     */
    public void NextButtonFp(View view) {

        // The whole export, including an ad shown before it, runs only if no export is pending.
        if (!Constant.saveclick) {
            Constant.saveclick = true;
            videoView.pause();
            Const.Ad_Ctr++;
            // When the ad runs, the command build, FFmpeg start and progress dialog all wait until
            // the ad is dismissed.
            if (mInterstitialAd != null && Const.Ad_Ctr >= 5) {
                mInterstitialAd.show(GifActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadAd();
                        Const.Ad_Ctr = 0;
                        dynamicCommandCreationgif();
                        // dynamicCommandCreationgif must run first because it fills cmd and
                        // savingpath.
                        new LongOperationgif().execute(cmd);
                        // ffmpegsaving tells onPause that an export is running and must be
                        // cancelled.
                        Constant.ffmpegsaving = true;
                        progressBar = new ProgressDialog(GifActivity.this);
                        // The progress dialog cannot be cancelled by the user; the FFmpeg callback
                        // or onPause closes it.
                        progressBar.setCancelable(false);
                        progressBar.setMessage("Please Wait....!");
                        progressBar.setIndeterminate(true);
                        progressBar.show();

                    }
                });

            } else {
                dynamicCommandCreationgif();
                new LongOperationgif().execute(cmd);
                Constant.ffmpegsaving = true;
                progressBar = new ProgressDialog(GifActivity.this);
                progressBar.setCancelable(false);
                progressBar.setMessage("Please Wait....!");
                progressBar.setIndeterminate(true);
                progressBar.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constant.gifdialog = true;
        Const.gifselect = false;
        Constant.gifclick = false;
        Constant.stickerdialog = true;
        FPActivity.isAppResume = true;

        if (!ivlist.isEmpty()) {
            for (int i = 0; i < filegifArray.size(); i++) {
                File f = filegifArray.get(i);
                if (f.exists()) f.delete();
                Log.d("galsarel", "filegifArray" + filegifArray.get(i));
                Log.d("galsarel", "filegifArray" + filegifArray);
            }
            ivlist.clear();
        }
        finish();

    }

    /**
     * Resets the editor: it deletes temp GIF copies, drops the stickers, and restarts this
     * activity with the same intent. The restart reloads Constant.textVideo with no stickers.
     */
    public void GetOriginal(View view) {
        for (int i = 0; i < filegifArray.size(); i++) {
            File f = filegifArray.get(i);
            if (f.exists()) f.delete();

            Log.d("galsarel", "filegifArray" + filegifArray.get(i));
            Log.d("galsarel", "filegifArray" + filegifArray);
        }
        ivlist.clear();

        finish();
        // Restarting with the same intent rebuilds the screen from the current Constant.textVideo.
        startActivity(getIntent());
        Const.Ad_Ctr++;

    }

    /**
     * Copies raw resource gifRes to a new temp .gif and returns its path, or null if the copy
     * throws. Each copy is added to filegifArray so back, reset and a successful export can delete
     * it.
     */
    String getgifPath(int gifRes) {
        String abPath = null;
        try {
            // Each call makes a new temp file, so two stickers with the same raw id get separate
            // copies.
            File f = File.createTempFile("giffile", ".gif");

            InputStream is = getResources().openRawResource(gifRes);

            OutputStream fos = new FileOutputStream(f);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns no more bytes.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }

            abPath = String.valueOf(f);
            fos.close();
            is.close();

            // Remembers the newest copy in Const.laststickerpicked.
            Const.laststickerpicked = f.getPath();
            Log.d("cachememory", "sticker" + Const.laststickerpicked);

            filegifArray.add(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return abPath;
    }

    private class LongOperationgif extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Starts FFmpeg asynchronously and returns savingpath straight away. The real result
            // arrives in the session callback, which is moved to the UI thread because it updates
            // views and finishes the activity.
            FFmpegKit.executeWithArgumentsAsync(params, new FFmpegSessionCompleteCallback() {

                @Override
                public void apply(final FFmpegSession session) {
                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {

                                          if (session.getReturnCode().isValueSuccess()) {
                                              Constant.gifclick = false;

                                              Uri outputvideo = Uri.parse(savingpath);

                                              String oldvideopath = String.valueOf(Constant.textVideo);
                                              oldvideopath = oldvideopath.replaceAll("file://", "");
                                              File oldvideo = new File(oldvideopath);
                                              if (oldvideo.exists()) oldvideo.delete();

                                              Log.d("fileoutput", "gifold" + oldvideopath);

                                              Constant.gifactivityURI = outputvideo;
                                              Constant.textVideo = Constant.gifactivityURI;

                                              Log.d("fileoutput", "gifnew" + Constant.textVideo);

                                              if (mVgrdialg1 != null)
                                                  mVgrdialg1.dismiss();
                                              if (progressBar != null)
                                                  progressBar.dismiss();


                                              if (ivlist != null) {
                                                  for (int i = 0; i < filegifArray.size(); i++) {
                                                      File f = filegifArray.get(i);
                                                      if (f.exists()) f.delete();

                                                      Log.d("galsarel", "filegifArray" + filegifArray.get(i));
                                                      Log.d("galsarel", "filegifArray" + filegifArray);
                                                  }
                                                  Log.d("listdata", "ivlist: " + ivlist.size());

                                                  ivlist.clear();

                                              }

                                              Log.d("listdata", "ivlist: " + ivlist.size());

                                              Constant.ffmpegsaving = false;
                                              Constant.saveclick = false;

                                              finish();


                                          } else if (session.getReturnCode().isValueCancel()) {
                                              Constant.saveclick = false;
                                          } else {
                                              // A failed export closes the dialog, so the save
                                              // button can start a new one.
                                              progressBar.dismiss();
                                              Constant.ffmpegsaving = false;
                                              Constant.saveclick = false;
                                              Toast.makeText(GifActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  }

                    );
                }
            });
            return savingpath;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * Builds the FFmpeg command as one string and splits it on single spaces into cmd. Input and
     * output paths therefore must not contain spaces. savingpath gets a new temp file on every
     * call.
     */
    public void dynamicCommandCreationgif() {


        savingpath = getOutputpath("gifvideo");
        // With no GIF chosen (selectgifint 0), the command only rewrites the input to savingpath.
        // It copies the audio and moves the index to the front with faststart.
        if (Const.selectgifint == 0) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("-i ");
            stringBuilder.append(inputpath);
            stringBuilder.append(" -c:a copy ");
            stringBuilder.append("-movflags +faststart ");
            stringBuilder.append("-y ");
            stringBuilder.append(savingpath);

            Log.d(TAG, "stringbuilder-->" + stringBuilder.toString());
            cmd = stringBuilder.toString().split(" ");


        } else if (Const.selectgifint != 0) {

            // Each gif is added as a looped input and overlaid at its on-screen position
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("-i ");
            stringBuilder.append(inputpath);
            // Each sticker adds a looping input ("-stream_loop -1 -i <copy>"), so a short GIF
            // repeats for the whole video. Input indexes follow ivlist order, starting at 1.
            for (int i = 0; i < ivlist.size(); i++) {
                stringBuilder.append(" -stream_loop -1 ");
                stringBuilder.append("-i ");
                stringBuilder.append(getgifPath(ivlist.get(i).getRawint()));

            }

            // With no stickers left, the command has no filter and only the inputs and output
            // settings remain.
            if (!ivlist.isEmpty()) {
                stringBuilder.append(" -filter_complex ");
            }


            StringBuilder filtercomplex = new StringBuilder();
            if (!ivlist.isEmpty()) {
                int size1 = ivlist.size();
                for (int n = 0; n < ivlist.size(); n++) {

                    // Sticker view coordinates are shifted by +70 in x and +50 in y before use as
                    // overlay positions. Example: a view at (100, 200) gives
                    // "overlay=170.0:250.0:shortest=1".
                    float Y = ivlist.get(n).getY() + 50;
                    float X = ivlist.get(n).getX() + 70;

                    // shortest=1 ends each overlay when its shorter input ends, so the looped GIFs
                    // stop with the main video.
                    filtercomplex.append("overlay=" + X + ":" + Y + ":" + "shortest=1");
                    // Overlays are joined with commas into one chain, with no comma after the
                    // last. Two stickers give "overlay=...,overlay=...".
                    if (n < size1 - 1) {
                        filtercomplex.append(",");
                    }
                }
            }


            stringBuilder.append(filtercomplex.toString());
            stringBuilder.append(" -c:a copy ");
            stringBuilder.append("-movflags +faststart ");
            stringBuilder.append("-y ");
            stringBuilder.append(savingpath);

            Log.d(TAG, "stringbuilder-->" + stringBuilder.toString());
            cmd = stringBuilder.toString().split(" ");
        }

    }

    private InterstitialAd mInterstitialAd;

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Loads the next interstitial into mInterstitialAd. A failed load leaves it null, so the
        // ad gates fall through to the plain action.
        InterstitialAd.load(getApplicationContext(), getString(R.string.interstial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        playview.change(true, true);
        // Leaving the screen during an export closes the progress dialog and cancels FFmpeg. The
        // session callback then takes its cancel branch and releases saveclick.
        if (Constant.ffmpegsaving) {

            if (progressBar.isShowing()) {
                progressBar.cancel();

            }

            // The no-argument cancel applies to every running FFmpegKit session, not just this
            // export.
            FFmpegKit.cancel();
            Constant.ffmpegsaving = false;

        }
    }
}
