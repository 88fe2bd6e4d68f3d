package com.galsarel.videoeditor.Engagement.model;

/**
 * One item of the sticker or GIF picker. Of its position, label and two ids, the picker needs only
 * the drawable it shows.
 */
public class newMovie1 {
    private final int drawableId;

    public newMovie1(int position, String name, int drawableId, int id2) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
