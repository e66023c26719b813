/*
 * Builds each app folder path from the external storage root, AppConstants.folderRoot and a
 * subfolder name. It also wraps file copy and delete so that failures never reach the caller.
 */
package utils;

import android.os.Environment;
import android.util.Log;

import com.BelreFen.Clips.VideoMaker.AppConstants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The app's folders under external storage; each getter creates its folder.
 */
public class FileUtils {
    private static String getDir(String folder) {
        // Plain string concatenation, with no separator added between the parts.
        String path = Environment.getExternalStorageDirectory() + AppConstants.folderRoot + folder;
        prepareDir(path);
        return path;
    }

    public static String getTempImagesDir() {
        return getDir(AppConstants.tempImagesFolder);
    }

    public static String getTempVideoDir() {
        return getDir(AppConstants.tempVideoFolder);
    }

    public static String getMyVideosDir() {
        return getDir(AppConstants.myVideosFolder);
    }

    public static String getFramesDir() {
        return getDir(AppConstants.framesFolder);
    }

    public static String getEffectsDir() {
        return getDir(AppConstants.effectsFolder);
    }

    public static void prepareDir(String path) {
        // mkdirs also creates missing parents; its boolean result is ignored, so an existing
        // folder is not an error.
        new File(path).mkdirs();
    }

    public static void copyFile(String sourcePath, String targetPath) {
        try {
            // REPLACE_EXISTING overwrites the target; an IOException is only logged, so callers
            // get no failure signal.
            Files.copy(Paths.get(sourcePath), Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e("FileUtils", "copy failed: " + e);
        }
    }

    /** A null path is ignored. */
    public static void deleteFile(String path) {
        if (path != null) {
            // delete's result is ignored, so a missing file passes silently.
            new File(path).delete();
        }
    }
}
