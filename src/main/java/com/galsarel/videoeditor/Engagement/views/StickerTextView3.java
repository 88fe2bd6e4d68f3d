package com.galsarel.videoeditor.Engagement.views;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The text itself, drawn with the colour, font, shader and shadow picked in the text dialog.
 */
public class StickerTextView3 extends StickerViewText3 {

    private final TextView textView;

    public StickerTextView3(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(24);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        // Room for the delete control at the top end.
        textView.setPadding(pad, 2 * pad, 2 * pad, pad);
        addView(textView, 0);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }

    public void setFontFace(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setShader(Shader shader) {
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        textView.setShadowLayer(radius, dx, dy, color);
    }
}
