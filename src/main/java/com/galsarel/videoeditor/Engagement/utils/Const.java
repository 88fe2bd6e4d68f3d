package com.galsarel.videoeditor.Engagement.utils;

import com.galsarel.videoeditor.Engagement.R;

/**
 * The ad counter, the editors' selection guards and the picked text style, sticker and GIF.
 */
public class Const {
    // Counts the user's actions; from the fifth on, a loaded interstitial is shown first.
    public static int Ad_Ctr;
    public static boolean fpselct;
    public static boolean textselect;
    public static boolean stickerselect;
    public static boolean gifselect;
    public static String lastoutputvideo;
    public static String lastfontpicked;
    public static String laststickerpicked;
    // Text colour and shadow colour as "#RRGGBB", as FFmpeg's drawtext reads them.
    public static String colorpicked = "#000000";
    public static String color = "#000000";
    public static int fontsize = 24;
    public static int shadowx;
    public static int shadowy;
    public static int fontpicked = R.raw.arial;
    public static int rawstickerint;
    public static int selectstickerint;
    public static int rawgifint;
    public static int selectgifint;
}
