/*
 * Makes sure a WallMe folder with favorite and download subfolders exists, then returns the WallMe
 * folder's absolute path. From Android Q onward the base is the app's own downloads directory, and
 * before Q it is the shared external storage root.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class WallpaperStorage {

    public static String getStorageDirectory(Context context) {

        // From Q on, this uses the app-specific external directory, which the system removes when
        // the app is uninstalled.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            File downdir=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File parent=new File(downdir.getAbsolutePath()+"/WallMe");
            if(!parent.exists())
                parent.mkdirs();
            File dir = new File(downdir.getAbsolutePath()+"/WallMe/WallMe_Favorite");
            if(!dir.exists())
                dir.mkdirs();
            dir = new File(downdir.getAbsolutePath()+"/WallMe/WallMe_Download");
            if(!dir.exists())
                dir.mkdirs();
            // Only the parent path is returned; the two subfolders are created as a side effect.
            return parent.getAbsolutePath();
        }
        else{
            File sdcard= Environment.getExternalStorageDirectory();
            File parent=new File(sdcard.getAbsolutePath()+"/WallMe");
            if(!parent.exists())
                parent.mkdirs();
            File dir = new File(sdcard.getAbsolutePath()+"/WallMe/WallMe_Favorite");
            if(!dir.exists())
                dir.mkdirs();
            dir = new File(sdcard.getAbsolutePath()+"/WallMe/WallMe_Download");
            if(!dir.exists())
                dir.mkdirs();
            return parent.getAbsolutePath();
        }
    }

}
