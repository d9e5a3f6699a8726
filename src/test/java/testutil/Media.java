package testutil;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The system's ffmpeg and ffprobe, with which tests make their inputs and read the tools' outputs.
 */
public final class Media {

    /** Runs "ffmpeg -v error -y" with the arguments; fails unless it exits 0; returns its standard output. */
    public static byte[] ffmpeg(String... args) throws Exception {
        // "-y" overwrites existing outputs instead of prompting. That matters here because stdin
        // is closed, so a prompt could never be answered.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        return run(command);
    }

    /** ffprobe's values of the entries (e.g. "format=duration"), one line per stream, trimmed. */
    public static String probe(String file, String entries) throws Exception {
        // csv=p=0 drops the section name, so each line holds only the values, e.g. "12.500000" for
        // format=duration.
        return new String(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file))).trim();
    }

    private static byte[] run(List<String> command) throws Exception {
        // stderr goes straight to the test console, so only stdout is captured and no stderr pipe
        // can fill up and stall the tool.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing stdin gives the tool end of input at once.
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            // stdout is drained before waitFor. Waiting first could hang once the output pipe
            // buffer is full.
            in.transferTo(out);
        }
        assertEquals(command.toString(), 0, process.waitFor());
        return out.toByteArray();
    }
}
