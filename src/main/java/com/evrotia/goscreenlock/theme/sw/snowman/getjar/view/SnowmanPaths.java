package com.evrotia.goscreenlock.theme.sw.snowman.getjar.view;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class SnowmanPaths {
    public static final String basePath;
    public static final String customBgPath;
    public static final Uri customBgUri;
    public static final String customGausePath;
    public static final Uri customGauseUri;
    public static final String customRandomDir;
    public static final String customRandomUrl;

    public static final Uri golockBgUri;
    public static final String golockDefaultPath;
    public static final Uri golockDefaultUri;
    public static final String golockGausePath;
    public static final Uri golockGauseUri;

    static {
        // The storage directory is known even while it is not mounted, so the paths stay right
        // once it is.
        basePath = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "GoLocker" + File.separator
                + "snowman" + File.separator;
        // golockBgUri has no matching plain path field.
        golockBgUri = Uri.parse("file://" + basePath + "golockbg.png");
        customBgPath = basePath + "custombg.png";
        customBgUri = Uri.parse("file://" + customBgPath);
        customRandomUrl = "file://" + basePath + "custom_random/bg_in_list/";
        customRandomDir = basePath + "custom_random/bg_in_list/";
        customGausePath = basePath + "custom_gause_bg.png";
        customGauseUri = Uri.parse("file://" + customGausePath);
        golockGausePath = basePath + "golock_gause_bg.png";
        golockGauseUri = Uri.parse("file://" + golockGausePath);
        golockDefaultPath = basePath + "golock_default_bg517.png";
        golockDefaultUri = Uri.parse("file://" + golockDefaultPath);
    }

    /**
     * Returns the external storage directory as a string while media is mounted, otherwise null,
     * so callers must handle null.
     */
    public static String getStorageRoot() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment
                .getExternalStorageDirectory().toString() : null;
    }
}
