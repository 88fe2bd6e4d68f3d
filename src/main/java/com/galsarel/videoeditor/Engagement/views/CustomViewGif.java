package com.galsarel.videoeditor.Engagement.views;

import android.content.Context;

/**
 * A GIF over the video: the same image, close control and raw resource as a sticker.
 */
public class CustomViewGif extends CustomView {

    public CustomViewGif(Context context) {
        super(context);
    }
}
