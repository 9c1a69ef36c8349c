/*
 * Holds app-wide constants in static fields; strAppFolder is computed once, when the class loads,
 * from the external storage root plus a slash and app_name.
 */
package videoplayer.xvideoplayer;

import android.os.Environment;

public class Glob {



    public static int appID = 679;
    public static String app_name = "XX Video Player";
    public static String app_link = "https://play.google.com/store/apps/details?id=videoplayer.xvideoplayer&hl=en";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String GSM_link = "http://store.example/service/storeGCM/example_app";

    public static String strAppFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + app_name;


    public static String privacy_link = "http://privacy.example/";
}
