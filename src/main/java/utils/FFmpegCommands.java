package utils;

/**
 * FFmpeg command strings; arguments are split on spaces, so a path with spaces comes quoted. Each
 * command overwrites its output.
 */
public class FFmpegCommands {
    private static String fitSquare(int resolution, String eval) {
        return "scale=" + resolution + ":" + resolution + ":force_original_aspect_ratio=decrease" + eval
                + ",pad=" + resolution + ":" + resolution + ":-1:-1" + eval;
    }

    /** The one image, durationScale seconds long. */
    public static String singleImageVideo(String imagePath, String outputPath, float durationScale, int resolution) {
        return "-y -loop 1 -i " + imagePath + " -t " + durationScale + " -vf " + fitSquare(resolution, "")
                + ",format=yuv420p -r 25 -c:v libx264 -preset ultrafast " + outputPath;
    }

    /**
     * Each image of the pattern durationScale seconds long, blending into the next during its last
     * blendSeconds. -reinit_filter 0 keeps one filter graph for images of different sizes.
     */
    public static String slideshowVideo(float durationScale, float blendSeconds, String imagePattern, String outputPath, int resolution) {
        int interpStart = (int) (255 * (1 - blendSeconds / durationScale));
        return "-y -reinit_filter 0 -framerate 1/" + durationScale + " -i " + imagePattern + " -vf "
                + fitSquare(resolution, ":eval=frame") + ",framerate=fps=25:interp_start=" + interpStart
                + ":interp_end=255:scene=100,format=yuv420p -c:v libx264 -preset ultrafast " + outputPath;
    }

    /** The song looped until the video ends. */
    public static String mergeShortAudio(String videoPath, String audioPath, String outputPath) {
        return "-y -i " + videoPath + " -stream_loop -1 -i " + audioPath + " -map 0:v -map 1:a -c:v copy -c:a aac -shortest " + outputPath;
    }

    /** The song cut where the video ends. */
    public static String mergeLongAudio(String videoPath, String audioPath, String outputPath) {
        return "-y -i " + videoPath + " -i " + audioPath + " -map 0:v -map 1:a -c:v copy -c:a aac -shortest " + outputPath;
    }

    /** The PNG scaled to the video's size and laid over it; the audio is kept. */
    public static String addBorder(String videoPath, String borderPath, String outputPath) {
        return "-y -i " + videoPath + " -i " + borderPath + " -filter_complex [1:v][0:v]scale2ref[b][v];[v][b]overlay"
                + " -c:v libx264 -preset ultrafast -c:a copy " + outputPath;
    }
}
