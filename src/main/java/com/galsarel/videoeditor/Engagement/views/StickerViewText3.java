/*
 * A text over the video that the user drags, taps or deletes. Touches are handled in screen
 * coordinates. The first touch asks the listener to select the view if it isn't in edit. Movement
 * past the touch slop drags it, and a touch that never passes the slop ends as a tap. The delete
 * control removes the view from its parent, then notifies the listener. The drawtext values live
 * in a TextModel set by setTextModel. Every getter reads that model, so each throws
 * NullPointerException until setTextModel has run.
 */
package com.galsarel.videoeditor.Engagement.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.galsarel.videoeditor.Engagement.R;
import com.galsarel.videoeditor.Engagement.model.TextModel;

/**
 * A text over the video: it is dragged with a finger, a tap edits it, and its delete control
 * removes it. It keeps the values that the export hands to FFmpeg's drawtext.
 */
public class StickerViewText3 extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 stickerView);

        void onClick(StickerViewText3 stickerView);

        void onTop(StickerViewText3 stickerView);
    }

    private final View deleteView;
    /**
     * Optional: each callback is checked for null before use.
     */
    private OperationListener operationListener;
    private TextModel textModel;
    private float offsetX, offsetY, downRawX, downRawY;
    private boolean moved;

    public StickerViewText3(Context context) {
        super(context);
        // Added as a child. StickerTextView3 inserts its text at index 0, so this control is drawn
        // over the text.
        deleteView = LayoutInflater.from(context).inflate(R.layout.close_button, this, false);
        addView(deleteView);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerViewText3.this);
                // By this point the view is already off screen, and the parent must have been a
                // ViewGroup.
                if (operationListener != null) {
                    operationListener.onDeleteClick();
                }
            }
        });
    }

    public void setControlsVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden control takes no layout space.
        deleteView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setTextModel(String textpath, String data, String tcolor, int tsize, String tscolor, int tsx, int tsy, StickerViewText3 view) {
        // Each call replaces the whole model, and the view argument is not kept.
        textModel = new TextModel(textpath, data, tcolor, tsize, tscolor, tsx, tsy);
    }

    public String getTextpath() {
        return textModel.textpath;
    }

    public String getData() {
        return textModel.data;
    }

    public int getTsize() {
        return textModel.tsize;
    }

    public String getTcolor() {
        return textModel.tcolor;
    }

    public String getTscolor() {
        return textModel.tscolor;
    }

    public int getTsx() {
        return textModel.tsx;
    }

    public int getTsy() {
        return textModel.tsy;
    }

    /**
     * A touch selects the text when it is not in edit; a drag moves it, and a touch that ends
     * where it began is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isInEdit() && operationListener != null) {
                    operationListener.onEdit(this);
                }
                // The gap between the view and the finger, held through the drag. With the view at
                // x = 100 and the finger at rawX = 250, the offset is -150, so a finger at 300
                // puts the view at 150. Raw coordinates are used because event-local ones shift as
                // the view itself moves.
                offsetX = getX() - event.getRawX();
                offsetY = getY() - event.getRawY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                moved = false;
                // Consuming DOWN is what makes MOVE and UP arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8 px, a 5 px jitter is no drag. Once past it, moved stays true
                // until the next DOWN, so later small moves still drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop) {
                    moved = true;
                }
                if (moved) {
                    setX(event.getRawX() + offsetX);
                    setY(event.getRawY() + offsetY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap only if the finger never passed the slop.
                if (!moved && operationListener != null) {
                    operationListener.onClick(this);
                }
                return true;
            default:
                // Other actions, such as CANCEL, get the default handling, and moved keeps its
                // value until the next DOWN.
                return super.onTouchEvent(event);
        }
    }
}
