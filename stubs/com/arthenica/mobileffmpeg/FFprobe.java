// Stand-in for MobileFFmpeg 4.4's FFprobe (the library is not served): runs Debian's ffprobe program.
package com.arthenica.mobileffmpeg;

public class FFprobe {
    public static MediaInformation getMediaInformation(String path) {
        int returnCode = FFmpeg.run("ffprobe", "-v error -show_entries format=duration -of csv=p=0 \"" + path + "\"");
        return new MediaInformation(returnCode == 0 ? Config.lastCommandOutput.trim() : null);
    }
}
