/*
 * Gathers device facts for an Android app: a device ID built from hashed phone, Android and MAC
 * identifiers, network and Wi-Fi state, storage paths, CPU word size, ADB state and a stored
 * location. getUUID drives the private helpers getSubscriberId, getMachineID and getMacAddress;
 * getMacAddress falls back to getMacAddressLinux, which reads files through loadFileAsString.
 * isLibc64 relies on readELFHeadrIndentArray in the same way. All methods are static and share no
 * state apart from the LOGENABLE switch, so they can be called in any order. Many failures are
 * caught and turned into a default value rather than thrown.
 */
package com.game.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Private and never assigned in this class, so every log call guarded by it is skipped.
     */
    private static boolean LOGENABLE = false;

    /**
     * 获取UUID
     */
    public static String getUUID(final Application application) {
        // An empty result only ever means a null application, since every other path ends in a
        // 32-digit hex string.
        if (application == null) return "";

        String subscriberId = getSubscriberId(application);
        int subscriberIdHash;
        // This holds the hash of getSubscriberId's result; null or a missing permission gives 0.
        subscriberIdHash = subscriberId != null ? subscriberId.hashCode() : 0;
        String machineID = getMachineID(application);
        int machineIdHash = machineID != null ? machineID.hashCode() : 0;
        // getMacAddress never returns null because it falls back to a fixed text, so this hash is
        // taken from that text when no address is found.
        String macAddress = getMacAddress(application);
        int macAddressHash = macAddress != null ? macAddress.hashCode() : 0;
        // The first argument becomes the high 64 bits of the UUID and the second the low 64 bits.
        // For example, with machineIdHash 1 and macAddressHash 2, the low half is
        // 0x0000000100000002. The same inputs always give the same ID.
        UUID uuid = new UUID(subscriberIdHash, (((long) machineIdHash) << 32) | (macAddressHash & 0xffffffffL));
        String encodeStr = uuid.toString();

        if (null == encodeStr || encodeStr.equals("")) {
            encodeStr = UUID.randomUUID().toString();
        }

        // UUID.toString gives 36 lowercase characters in five hyphenated groups; removing the four
        // hyphens leaves a 32-digit hex ID.
        String uuidString = encodeStr.replace("-", "");
        return uuidString;
    }

    /**
     * Returns true only when the active network is Wi-Fi or Ethernet. A mobile-data connection, no
     * active network, or a null ConnectivityManager all give false.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            List<Integer> allowNetworkTypes = new ArrayList<Integer>();
            allowNetworkTypes.add(ConnectivityManager.TYPE_WIFI);
            try {
                // TYPE_ETHERNET is read by reflection. If the field does not exist, the
                // NoSuchFieldException is ignored and only Wi-Fi counts; an access failure is
                // rethrown as an unchecked exception.
                Field field = ConnectivityManager.class
                        .getDeclaredField("TYPE_ETHERNET");

                int fieldInt = field.getInt(null);
                allowNetworkTypes.add(fieldInt);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }

            if (networkInfo != null
                    && allowNetworkTypes.contains(networkInfo.getType()))
                return true;
        }
        return false;
    }

    public static String getHostIpAddress(Application application) {
        WifiManager wifiManager = (WifiManager) application
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return (ipAddress & 0xff) + "." + (ipAddress >>> 8 & 0xff) + "."
                + (ipAddress >>> 16 & 0xff) + "." + (ipAddress >>> 24 & 0xff);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getStringDate() {
        Date currentTime = new Date();
        // A new formatter is built on each call. The pattern gives 14 digits, year through second,
        // with no separators, in the default time zone, so results sort in time order within one
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 获取sd卡的目外存储
     */
    public static String getSDCardDocPath(Activity activity) {
        String apPackagePath = "";
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        File file = activity.getExternalFilesDir(null);
        if (file != null) {
            apPackagePath = file.getPath();
        } else {
            apPackagePath = activity.getFilesDir().getAbsolutePath();
        }
        return apPackagePath;
    }

    /**
     * Builds a UUID whose high 64 bits come from the ANDROID_ID hash and whose low 64 bits pack
     * the device ID and SIM serial hashes, then returns its 36-character text.
     */
    private static String getMachineID(final Application application) {
        String uniqueId = "";
        // Without READ_PHONE_STATE, or where the phone refuses its IDs to the app, this returns "",
        // which getUUID hashes to 0.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // Concatenating with "" turns a null ID into the text "null", so the hashCode
                // calls below never run on null.
                String tmDevice = "" + tm.getDeviceId();
                String tmSerial = "" + tm.getSimSerialNumber();
                String androidId = "" + android.provider.Settings.Secure.getString(application.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                UUID deviceUuid = new UUID(androidId.hashCode(),
                        ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
                uniqueId = deviceUuid.toString();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return uniqueId;
    }

    private static String getSubscriberId(final Application application) {
        // Without READ_PHONE_STATE, or when a SecurityException is thrown, this returns "" rather
        // than the subscriber ID.
        if (ActivityCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mTm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = "";
            try {
                subscriberId = mTm.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return subscriberId;
        }
        return "";
    }

    /**
     * Tries the MAC from the Wi-Fi manager first, then the sysfs files. Any address found is
     * returned with its colons changed to hyphens. If both fail, the fixed text at the end is
     * returned; it is the same on every such device, so it adds nothing to the ID's uniqueness.
     */
    private static String getMacAddress(Application application) {
        WifiManager wifi = (WifiManager) application
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        if (null != macAddress && !"".equals(macAddress)) return macAddress.replace(":", "-");
        macAddress = getMacAddressLinux();
        if (null != macAddress && !"".equals(macAddress)){
            return macAddress.replace(":", "-");
        }
        return "11-22-33-44-55";
    }

    private static String getMacAddressLinux() {
        String address = null;
        try {
            // The file text is uppercased and cut to 17 characters, the length of a
            // colon-separated six-byte MAC. wlan0 is read only when eth0 gives no such address:
            // a missing or unreadable file, or a shorter text, leaves address null.
            address = loadFileAsString("/sys/class/net/eth0/address")
                    .toUpperCase().substring(0, 17);
        } catch (IOException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        try {
            if (address == null || address.equals("")) {
                address = loadFileAsString("/sys/class/net/wlan0/address")
                        .toUpperCase().substring(0, 17);
            }
        } catch (IOException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Can be null when both files fail; getMacAddress checks for null before using the result.
        return address;
    }

    /**
     * Reads the whole file in 1024-character chunks and returns it unchanged, including any
     * trailing newline. This is why callers cut the result with substring.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }


    private static final String CPU_ARCHITECTURE_KEY_64 = "ro.product.cpu.abilist64";
    private static final String PROC_CPU_INFO_PATH = "/proc/cpuinfo";
    private static final String SYSTEM_LIB_C_PATH = "/system/lib/libc.so";
    private static final String SYSTEM_LIB_C_PATH_64 = "/system/lib64/libc.so";
    /**
     * Index of the class byte within the 16-byte ELF e_ident block. That byte is 1 for 32-bit
     * objects and 2 for 64-bit objects.
     */
    private static final int EI_CLASS = 4;
    private static final int ELFCLASS32 = 1;
    private static final int ELFCLASS64 = 2;

    public static final String CPU_ARCHITECTURE_TYPE_64 = "64";
    public static final String CPU_ARCHITECTURE_TYPE_32 = "32";

    /**
     * 检查/proc/cpuinfo首行是否为64位CPU信息
     * @return true,64位cpu; false,32位cpu
     */
    public static boolean isCPUInfo64(){
        // Only the first line of /proc/cpuinfo is examined. A missing file, an empty first line,
        // or any read error leaves the result false.
        boolean is64 = false;

        File f = new File(PROC_CPU_INFO_PATH);

        if (!f.exists()) return false;

        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(f);
            reader = new BufferedReader(new InputStreamReader(inputStream), 512);

            String line = reader.readLine();
            if (null != line && line.length() > 0){
                // Locale.US keeps the lowercasing independent of the device language.
                String clowcasetext = line.toLowerCase(Locale.US);
                // This is a substring test, so a first line containing "AArch64" matches once
                // lowercased.
                if (clowcasetext.contains("arch64")) {
                    is64 = true;
                    if (LOGENABLE) {
                        Log.d("TAG", PROC_CPU_INFO_PATH + " contains is arch64");
                    }
                }else {
                    if (LOGENABLE) {
                        Log.d("TAG", PROC_CPU_INFO_PATH + " is not arch64");
                    }
                }

            }
        } catch (Throwable e) {
            if (LOGENABLE) {
                Log.d("TAG", "read " + PROC_CPU_INFO_PATH + " error = " + e.toString());
            }
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return is64;

    }

    /**
     * 检测libc.so的ELF头 e_indent[EI_CLASS] 的值（单字节）
     1 表示32位
     2 表示64位
     */
    public static boolean isLibc64(){
        // /system/lib/libc.so is checked first. The lib64 copy is read only when the first file
        // does not show a 64-bit class. If neither file gives a full 64-bit header, the result
        // stays false.
        boolean is64 = false;
        File  f = new File(SYSTEM_LIB_C_PATH);
        if (f.exists()){
            byte[] elf_header_indent_bytes = readELFHeadrIndentArray(f);
            // readELFHeadrIndentArray returns null for a short read or an error; this check stops
            // the index from being applied to null.
            if ((null != elf_header_indent_bytes) && (elf_header_indent_bytes[EI_CLASS] == ELFCLASS64)){
                is64 = true;
                if (LOGENABLE) {
                    Log.d("TAG", SYSTEM_LIB_C_PATH + " is 64bit");
                }
            }
        }

        if (!is64){
            File f64 = new File(SYSTEM_LIB_C_PATH_64);
            if (f64.exists()){
                byte[] elf_header_indent_bytes = readELFHeadrIndentArray(f64);
                if ((null != elf_header_indent_bytes) && (elf_header_indent_bytes[EI_CLASS] == ELFCLASS64)){
                    is64 = true;
                    if (LOGENABLE) {
                        Log.d("TAG", SYSTEM_LIB_C_PATH_64 + " is 64bit");
                    }
                }
            }

        }

        return is64;
    }

    private static byte[] readELFHeadrIndentArray(File f) {
        // Returns the first 16 bytes of the file. It returns null for a null or missing file, for
        // any error, or when its single read call returns fewer than 16 bytes.
        byte[] elf_header_indent = null;

        if (null != f) {
            if (f.exists()) {
                FileInputStream ins = null;

                try {
                    ins = new FileInputStream(f);

                    // 16 is the size of the ELF e_ident block, so index EI_CLASS (4) is always
                    // within range of a non-null result.
                    elf_header_indent = new byte[16];

                    final int readCount = ins.read(elf_header_indent, 0, 16);
                    if (readCount != 16) {
                        if (LOGENABLE) {
                            Log.e("readELFHeadrIndentArray", "Error: e_indent lenght should be 16, but actual is " + readCount);
                        }
                        elf_header_indent = null;
                    }

                } catch (Throwable e) {
                    elf_header_indent = null;
                    if (LOGENABLE) {
                        Log.e("readELFHeadrIndentArray", "Error:" + e.toString());
                    }
                } finally {
                    if (null != ins) {
                        try {
                            ins.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        return elf_header_indent;
    }

    /**
     * 生成插件回调JSON字符串
     */
    public static String getPluginJsonCallBack(int code, String msg, String pluginName) {
        // The + "" on msg and pluginName stores a null argument as the text "null" instead of
        // dropping the key. For example, code 0, msg null and pluginName "pay" gives code 0, msg
        // "null" and pluginName "pay".
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg + "");
            json.put("pluginName", pluginName + "");
        } catch (JSONException  e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String getPackageName(Context context) {
        // Looks up this app's own PackageInfo and returns its package name; a
        // NameNotFoundException leaves the empty string.
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            name = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 随机的nonce
     */
    public static byte[] getRequestNonce(String url_path) {
        SecureRandom random = new SecureRandom();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The result is 24 random bytes followed by the path's bytes in the default charset, so
        // "/api" gives a 28-byte array. A null path throws NullPointerException.
        byte[] bytes_random = new byte[24];
        random.nextBytes(bytes_random);
        try {
            byteArrayOutputStream.write(bytes_random);
            byteArrayOutputStream.write(url_path.getBytes());
        } catch (IOException e) {
            // The stream writes only to memory, but write(byte[]) is declared to throw
            // IOException, which is why this branch is needed.
            return null;
        }
        return byteArrayOutputStream.toByteArray();
    }

    public static String isADBEnable(Context context){
        // A missing ADB setting reads as 0, which counts as disabled.
        Boolean isAdbEnabled = android.provider.Settings.Secure.getInt(
                context.getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0) > 0;

        // The codes run opposite to the method name: "0" when ADB is enabled and "1" when it is
        // off.
        if(isAdbEnabled){
            return "0";
        }
        return  "1";
    }

    public static boolean checkLocationIsOk(Context context){
        boolean isOk = true;
        // Each value is read with "" as its default. The check passes only when all three stored
        // strings are non-empty, so a key that was never saved makes it fail.
        String lat = (String) SPUtils.get(context, "latitude", "");
        String lng = (String) SPUtils.get(context, "longitude", "");
        String time = (String) SPUtils.get(context, "locationTime", "");
        if (("").equals(lat) || ("").equals(lng) || ("").equals(time)){
            isOk = false;
        }
        return isOk;
    }

}
