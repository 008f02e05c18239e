/*
 * Decides whether the app is running in a cloned or secondary-user space by combining several
 * independent probes into one boolean. check() reads the data directory from the activity's
 * ApplicationInfo and passes it to the path-based probes. It also adds a uid-based probe and
 * returns true as soon as any probe reports true. The /proc descriptor probe runs only on API 26
 * and later; on older devices it counts as false.
 */
package com.game.pay;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.game.cocos2dx.AppActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DoubleCheckUtil {

    private final String TAG = DoubleCheckUtil.class.getSimpleName();
    private AppActivity activity;

    public DoubleCheckUtil(AppActivity activity) {
        this.activity = activity;
    }

    //判断两空间 方式1
    boolean isDoubleOpenApp(String appDataDir) {
        // Appending ".." makes the File refer to the parent of the data directory, and the result
        // is whether this process can read that parent.
        String appDataOneDir = appDataDir + File.separator + "..";
        final File streamFile = new File(appDataOneDir);
        return streamFile.canRead();
    }

    //判断两空间 方式2
    @RequiresApi(api = Build.VERSION_CODES.O)
    boolean isDoubleOpenAppEx(String appDataDir) {
        //通过 fd读取
        FileOutputStream fileOutputStream = null;
        try {
            String appDataOneDir = appDataDir + File.separator + "wei_think";
            // Creates or truncates a file named wei_think in the data directory, so that a real
            // open descriptor exists whose kernel path can be looked up.
            fileOutputStream = new FileOutputStream(appDataOneDir);

            FileDescriptor fd = fileOutputStream.getFD();
            // Reads the private int field of FileDescriptor by reflection. A missing field or
            // denied access throws, and the catch then returns true.
            Field field = fd.getClass().getDeclaredField("descriptor");
            field.setAccessible(true);
            int fdValue = (int) field.get(fd);

            String procFdResult = String.format("/proc/self/fd/%d", fdValue);
            Path sLink = Paths.get(procFdResult);
            // Resolving /proc/self/fd/N gives the path the kernel actually opened, which can
            // differ from the appDataDir string passed in.
            Path tFile = Files.readSymbolicLink(sLink);

            String strResult = tFile.toFile().getAbsolutePath();
            //判断路径最后的name是否wei_think
            if (!strResult.substring(strResult.lastIndexOf(File.separator)).equals(File.separator + "wei_think"))
                return true;
            // Swaps the file name for ".." so the parent of the resolved directory is probed the
            // same way as in method 1; for example, /x/y/wei_think becomes /x/y/.. before canRead
            // is checked.
            String s = strResult.replace("wei_think", "..");
            Log.d(TAG, "wei_think_isD: " + s);
            final File streamFile = new File(s);
            return streamFile.canRead();


        } catch (Exception e) {
            e.printStackTrace();
            //抓异常 主动算两空间
            return true;
        } finally {
            try {
                // Closing in finally releases the descriptor on every path, including the early
                // return and the catch.
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    //判断两空间 方式3
    boolean isSysDoubleApp() {
        int uid = Process.myUid();
        // The user id is the uid divided by 100000. For example, uid 1010123 gives user 10, while
        // any uid below 100000 gives user 0, the owner.
        int userId = uid / 100000;
        int OWNER_USER_ID = 0;
        return userId != OWNER_USER_ID;

    }


    public boolean check() {
        boolean res1 = isSysDoubleApp();
        boolean res2 = AppActivity.isDoubleOpenApp(activity.getApplicationInfo().dataDir);
        boolean res3 = isDoubleOpenApp(activity.getApplicationInfo().dataDir);
        boolean res4 = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            res4 = isDoubleOpenAppEx(activity.getApplicationInfo().dataDir);

        return res1 || res2 || res3 || res4;
    }
}
