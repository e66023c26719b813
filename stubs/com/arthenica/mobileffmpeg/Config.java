// Stand-in for MobileFFmpeg 4.4's Config (the library is not served): keeps the last output.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    static volatile String lastCommandOutput = "";

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastCommandOutput);
    }
}
