package com.galsarel.videoeditor.Engagement.utils;

import android.net.Uri;

/**
 * State shared by the screens: the working video, the results of each editor and the click guards.
 */
public class Constant {
    // The working video: every editor reads it and replaces it with its output.
    public static Uri textVideo;
    public static Uri savedVideo;
    public static Uri textactivityURI;
    public static Uri stickeractivityURI;
    public static Uri gifactivityURI;
    public static Uri slowactivityURI;
    public static Uri fastactivityURI;
    // Prefix of the saved file's name; a timestamp and ".mp4" follow it.
    public static String filename = "VideoEditor_";
    // Background music for slow and fast motion; nothing sets it, so it stays null.
    public static String myMusicFile;
    // 1 opens the editor's dialog as soon as the editor starts.
    public static int popup;
    public static boolean fpcreated;
    public static boolean textclick;
    public static boolean stickerclick;
    public static boolean gifclick;
    public static boolean slowclick;
    public static boolean fastclick;
    public static boolean reverseclick;
    public static boolean SaveClick;
    public static boolean saveclick;
    public static boolean shareback;
    public static boolean ffmpegsaving;
    // true while the text dialog may be opened; the dialog sets it back to true when it closes.
    public static boolean textdialog = true;
    public static boolean stickerdialog;
    public static boolean gifdialog;
}
