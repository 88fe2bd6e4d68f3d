package com.galsarel.videoeditor.Engagement.activities;

import com.galsarel.videoeditor.Engagement.utils.Constant;

import org.junit.Test;

import java.io.File;

/**
 * Starts the app in its host, Robolectric, on the video named by -Dvideo, as the README shows.
 * Its name keeps it out of the default test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        FPActivity screen = startApp(new File(System.getProperty("video"))).get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", working video: " + Constant.textVideo);
    }
}
