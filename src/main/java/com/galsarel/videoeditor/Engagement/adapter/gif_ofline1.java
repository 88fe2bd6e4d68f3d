package com.galsarel.videoeditor.Engagement.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The GIF picker's grid: the sticker grid, with each GIF shown animated by Glide.
 */
public class gif_ofline1 extends sts_ofline1 {

    public gif_ofline1(Context context, List<Object> items, List<NativeAd> ads) {
        super(context, items, ads);
    }

    @Override
    protected void showItem(ImageView imageView, int drawableId) {
        Glide.with(imageView).asGif().load(drawableId).into(imageView);
    }
}
