/*
 * A sticker or GIF placed over the video. It is a frame holding a square image and a close
 * control. Callers fill the image and wire the close control through the getters. The raw resource
 * id that the export overlays is stored alongside.
 */
package com.galsarel.videoeditor.Engagement.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galsarel.videoeditor.Engagement.R;

/**
 * A sticker over the video: its image, a close control, and the raw resource that the export
 * overlays.
 */
public class CustomView extends FrameLayout {

    private final ImageView imgPhoto;
    private final View btnClose;
    /**
     * 0 until setRawint is called.
     */
    private int rawint;

    public CustomView(Context context) {
        super(context);
        // 100 dp as pixels: at density 3.0 the image is 300 x 300 px. FIT_XY stretches the
        // drawable to that square.
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        imgPhoto = new ImageView(context);
        imgPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imgPhoto, new LayoutParams(size, size));
        // Inflated without attaching, then added after the image, so it is drawn above it.
        btnClose = LayoutInflater.from(context).inflate(R.layout.close_button, this, false);
        addView(btnClose);
    }

    public ImageView getImgPhoto() {
        return imgPhoto;
    }

    public View getBtnClose() {
        return btnClose;
    }

    public void setRawint(int rawint) {
        this.rawint = rawint;
    }

    public int getRawint() {
        return rawint;
    }
}
