// Stand-in for MobileFFmpeg 4.4's ExecuteCallback (the library is not served): see FFmpeg.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
