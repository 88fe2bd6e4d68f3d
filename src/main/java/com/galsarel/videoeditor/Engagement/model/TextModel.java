package com.galsarel.videoeditor.Engagement.model;

/**
 * What FFmpeg's drawtext needs of one text: font file, text, colour, size and shadow.
 */
public class TextModel {
    public final String textpath;
    public final String data;
    public final String tcolor;
    public final int tsize;
    public final String tscolor;
    public final int tsx;
    public final int tsy;

    public TextModel(String textpath, String data, String tcolor, int tsize, String tscolor, int tsx, int tsy) {
        this.textpath = textpath;
        this.data = data;
        this.tcolor = tcolor;
        this.tsize = tsize;
        this.tscolor = tscolor;
        this.tsx = tsx;
        this.tsy = tsy;
    }
}
