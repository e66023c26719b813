/*
 * Shared static settings: folder and file names for the app's storage, intent extra and activity
 * keys, the website address, ad unit ids, the package names of social apps and the export video
 * resolution.
 */
package com.BelreFen.Clips.VideoMaker;

public class AppConstants {
    // ============ folder =============
    public static String folderRoot = "/ClipsVideoMaker";
    /**
     * Folder names start with a slash so they can be appended straight onto a parent path, and a
     * leading dot marks a hidden folder.
     */
    public static String imagesFolder = "/.Images";
    public static String tempImagesFolder = "/.ImagesTMP";
    public static String framesFolder = "/.Frames";
    public static String tempVideoFolder = "/.VideoTMP";
    public static String effectsFolder = "/.Effects";
    public static String myVideosFolder = "/MyVideos";

    public static String inputListFile = ".in.txt";

    public static String imageFileName = "IMG.png";
    /**
     * Extra key under which VideoMakerActivity hands the saved video's path to
     * PreviewVideoActivity.
     */
    public static String extraNewPath = "path_new";
    public static String extraMergeListPath = "path_list_merge_video";

    public static String mergeActivityKey = "mergectivity";

    public static String websiteUrl = "https://videoapps.example/";

    // ======================= ads =======================
    public static String adUnitFirst = "YOUR_AD_UNIT_ID_1";
    public static String adUnitSecond = "YOUR_AD_UNIT_ID_2";
    public static String adUnitThird = "YOUR_AD_UNIT_ID_3";
    public static String adUnitFourth = "YOUR_AD_UNIT_ID_4";

    // ================= package name ====================
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String youtubePackage = "com.google.android.youtube";

    //======================= resolution of exported video ==============
    static int outputResolution = 720;
}
