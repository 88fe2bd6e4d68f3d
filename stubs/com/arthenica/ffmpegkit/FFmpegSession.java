// Stand-in for FFmpegKit's session: one run of the machine's ffmpeg (see FFmpegKit).
package com.arthenica.ffmpegkit;

public class FFmpegSession {

    volatile Process process;
    volatile boolean cancelled;
    volatile ReturnCode returnCode;

    /** The exit of ffmpeg; null while it runs. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
