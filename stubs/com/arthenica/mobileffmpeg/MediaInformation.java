// Stand-in for MobileFFmpeg 4.4's MediaInformation (the library is not served): see FFprobe.
package com.arthenica.mobileffmpeg;

public class MediaInformation {
    private final String duration;

    MediaInformation(String duration) {
        this.duration = duration;
    }

    /** The duration in seconds, as ffprobe prints it; null when the file cannot be read. */
    public String getDuration() {
        return this.duration;
    }
}
