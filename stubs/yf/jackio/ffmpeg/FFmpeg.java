// Stand-in for the yf.jackio ffmpeg library (not served by any registry): runs the system's
// ffmpeg program (Debian package "ffmpeg") with exactly the given arguments on a worker thread,
// with its standard input closed and its error output merged, and reports to the handler on the
// main thread: onStart, onProgress per output line, onSuccess/onFailure by exit status, onFinish.
package yf.jackio.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * True when an executable ffmpeg is on the PATH.
     */
    public boolean isSupported() {
        // This stub only searches PATH (or /usr/bin when PATH is unset), while the library checks
        // the device CPU for its bundled binary.
        String path = System.getenv("PATH");
        for (String dir : (path == null ? "/usr/bin" : path).split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(String[] cmd, final FFcommandExecuteResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(cmd));
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String progress = line;
                    output.append(line).append('\n');
                    main.post(() -> handler.onProgress(progress));
                }
                success = process.waitFor() == 0;
            } catch (Exception e) {
                output.append(e);
                success = false;
            }
            final String message = output.toString();
            if (success) {
                main.post(() -> handler.onSuccess(message));
            } else {
                main.post(() -> handler.onFailure(message));
            }
            main.post(handler::onFinish);
        }, "ffmpeg").start();
    }
}
