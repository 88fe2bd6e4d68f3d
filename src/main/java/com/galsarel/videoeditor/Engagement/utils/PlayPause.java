package com.galsarel.videoeditor.Engagement.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play/pause control over the video: a play sign while the video is paused, a pause sign
 * while it plays.
 */
public class PlayPause extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean paused;

    public PlayPause(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setBackgroundColor(0x80000000);
        change(false, false);
    }

    /**
     * Shows the play sign when paused is true and the pause sign when it is false. The sign is
     * redrawn at once, whatever animate says.
     */
    public void change(boolean paused, boolean animate) {
        this.paused = paused;
        setContentDescription(paused ? "Play" : "Pause");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        path.reset();
        if (paused) {
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
        } else {
            path.addRect(w * 0.25f, h * 0.2f, w * 0.43f, h * 0.8f, Path.Direction.CW);
            path.addRect(w * 0.57f, h * 0.2f, w * 0.75f, h * 0.8f, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }
}
