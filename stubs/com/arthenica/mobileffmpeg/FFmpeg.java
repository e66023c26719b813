// Stand-in for MobileFFmpeg 4.4's FFmpeg (the library is not served): runs Debian's ffmpeg program.
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {
    private static final AtomicLong executionIds = new AtomicLong();

    /**
     * Runs the command on a background thread and hands its exit code to the callback.
     */
    public static long executeAsync(final String command, final ExecuteCallback callback) {
        final long executionId = executionIds.incrementAndGet();
        new Thread(() -> callback.apply(executionId, run("ffmpeg", command))).start();
        return executionId;
    }

    /**
     * Splits on spaces, but a "double-quoted" part stays one argument, without its quotes.
     */
    static List<String> parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        for (char c : command.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                if (current.length() > 0) {
                    arguments.add(current.toString());
                    current.setLength(0);
                }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) {
            arguments.add(current.toString());
        }
        return arguments;
    }

    /**
     * Runs the program with the command's arguments, keeps its output for Config and returns its
     * exit code (1 when it cannot be started).
     */
    static int run(String program, String command) {
        List<String> arguments = parseArguments(command);
        arguments.add(0, program);
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            process.getInputStream().transferTo(output);
            int returnCode = process.waitFor();
            Config.lastCommandOutput = output.toString();
            return returnCode;
        } catch (Exception e) {
            Config.lastCommandOutput = e.toString();
            return 1;
        }
    }
}
