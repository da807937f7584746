package talvitia.talvitia.utils;

import java.io.File;

import talvitia.talvitia.MyAppliction;

public class StorageUtils {
    /** The app-private folder the 96k downloads go to. */
    public static String get96kVideoPath() {
        File dir = new File(MyAppliction.getApplication().getFilesDir(), "96kVideo");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
