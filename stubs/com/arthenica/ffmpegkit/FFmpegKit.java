// Stand-in for FFmpegKit, which no registry here serves: it hands the same argument list to the
// machine's ffmpeg (Debian's package) in a background process.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKit {

    private static final Set<FFmpegSession> running = ConcurrentHashMap.newKeySet();

    /**
     * Starts ffmpeg with these arguments and returns at once; the callback gets the session, with
     * its return code, when ffmpeg exits.
     */
    public static FFmpegSession executeWithArgumentsAsync(String[] arguments, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession();
        Thread thread = new Thread(() -> {
            int code;
            String output = "";
            try {
                List<String> command = new ArrayList<>();
                command.add("ffmpeg");
                command.addAll(List.of(arguments));
                ProcessBuilder builder = new ProcessBuilder(command)
                        .redirectErrorStream(true)
                        .redirectInput(new File("/dev/null"));
                session.process = builder.start();
                running.add(session);
                try (InputStream in = session.process.getInputStream()) {
                    output = new String(in.readAllBytes());
                }
                code = session.process.waitFor();
            } catch (Exception e) {
                output = e.toString();
                code = 1;
            } finally {
                running.remove(session);
            }
            session.returnCode = new ReturnCode(session.cancelled ? ReturnCode.CANCEL : code);
            if (!session.returnCode.isValueSuccess() && !session.cancelled) {
                System.err.println("ffmpeg failed: " + String.join(" ", arguments) + "\n" + output);
            }
            completeCallback.apply(session);
        }, "ffmpeg-session");
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** Stops every running session; each then reports the cancel return code. */
    public static void cancel() {
        for (FFmpegSession session : running) {
            session.cancelled = true;
            session.process.destroy();
        }
    }
}
