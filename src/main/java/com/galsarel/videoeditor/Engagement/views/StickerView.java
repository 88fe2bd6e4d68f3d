package com.galsarel.videoeditor.Engagement.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view placed over the video that the user can select: only one is in edit at a time.
 */
public class StickerView extends FrameLayout {

    private boolean inEdit;

    public StickerView(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isInEdit() {
        return inEdit;
    }
}
