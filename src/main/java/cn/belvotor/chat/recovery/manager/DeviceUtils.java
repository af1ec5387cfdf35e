/*
 * Static device helpers that check and request storage access, read hardware details from /proc
 * files and hidden system properties, label storage and memory sizes, detect HarmonyOS, build
 * shared Glide image options and format membership prices into two TextViews. The methods are
 * independent and share no state. Those that need a Context take it from
 * AppContextHolder.getApplication(). Most readers turn failures into null, a default value or
 * "0GB" rather than throwing.
 */
package cn.belvotor.chat.recovery.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * @description 请求文件管理权限
     */
    public static void requestAllFilesAccess(Activity activity) {
        // On API 30 and above, all-files access is a special settings screen rather than a runtime
        // permission. The first intent targets this app's own page, and if starting it throws, the
        // generic screen is opened instead. Every branch uses request code 1002, so the caller's
        // result handler should match on that code.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", AppContextHolder.getApplication().getPackageName())));
                activity.startActivityForResult(intent, 1002);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivityForResult(intent, 1002);
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }
    }

    public static boolean hasStoragePermission() {
        // This must mirror the branches in requestAllFilesAccess. On API 30 and above only the
        // all-files manager grant counts. Below that, both the read and the write runtime
        // permissions must be granted.
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        } else {
            final boolean isHasReadPermission = ContextCompat.checkSelfPermission(AppContextHolder.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            final boolean isHasWritePermission = ContextCompat.checkSelfPermission(AppContextHolder.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            return isHasReadPermission && isHasWritePermission;
        }
    }

    /**
     * @description 从文件中读取硬件信息
     */
    public static String getCpuHardware() {
        // Returns the text after the first colon of the first line containing "Hardware", with any
        // leading space kept. Returns null if no such line exists or the file cannot be read.
        String hardware = null;
        try {
            FileReader reader = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(reader);
            String line = br.readLine();
            while (line != null) {
                if (line.contains("Hardware")) {
                    hardware = line.split(":")[1];
                    break;
                }
                line = br.readLine();
            }
            br.close();
        } catch (IOException ignored) {
        }
        return hardware;
    }

    public static String getPlatformVersion() {
        return DeviceUtils.getSystemProperty("hw_sc.build.platform.version", "");
    }

    /**
     * @description 通过反射调用的方式返回系统属性信息
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties is a hidden platform class, so its static get(String) is reached
            // through reflection. Passing the class as the receiver is accepted because the method
            // is static. Any failure and any empty value both yield defaultValue.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String value = (String) method.invoke(spClz, key);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * @description 获取磁盘信息
     */
    public static String getStorageSizeLabel() {
        final long[] CAPACITY_THRESHOLD = {
                2L * 1024L * 1024L * 1024L,
                4L * 1024L * 1024L * 1024L,
                8L * 1024L * 1024L * 1024L,
                16L * 1024L * 1024L * 1024L,
                32L * 1024L * 1024L * 1024L,
                64L * 1024L * 1024L * 1024L,
                128L * 1024L * 1024L * 1024L,
                256L * 1024L * 1024L * 1024L,
                512L * 1024L * 1024L * 1024L,
                1024L * 1024L * 1024L * 1024L,
                2048L * 1024L * 1024L * 1024L
        };
        final String[] LABELS = {"2GB", "4GB", "8GB", "16GB", "32GB", "64GB", "128GB", "256GB", "512GB", "1024GB", "2048GB"};

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // The total size of the data partition, not the free space.
        long capacity = blockSize * totalBlocks;

        int i = 0;
        // Picks the first threshold that the capacity does not exceed. For example, 120 GB is
        // greater than 2 through 64 GB but not 128 GB, so i stops at 6 and the label is "128GB". A
        // partition of exactly 64 GB stays at "64GB".
        for (; i < CAPACITY_THRESHOLD.length && capacity > CAPACITY_THRESHOLD[i]; i++) {
            if (i == CAPACITY_THRESHOLD.length) i--;
        }
        return LABELS[i];
    }

    /**
     * @description 获取内存信息
     */
    public static String getMemorySizeLabel() {
        String str2 = null;
        try {
            FileReader mFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(mFileReader, 4096);
            // Only the first line of /proc/meminfo is read, which is MemTotal in kB, and its
            // second whitespace-separated token is taken as the number.
            str2 = localBufferedReader.readLine().split("\\s+")[1];
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // kB divided by 1024*1024 gives GB, which is then rounded up. For example, 3,800,000 kB is
        // about 3.62, so the label is "4GB". If the read failed, the result is "0GB".
        float result = (str2 != null) ? Float.valueOf(str2) / (1024 * 1024) : 0f;
        int temp = (int) Math.ceil(new Float(result));
        return temp + "GB";
    }

    /**
     * @description 获取全局统一的图片配置
     */
    public static RequestOptions getDefaultImageOptions() {
        final int default_header = cn.misatix.app.general.module.R.mipmap.def_header;
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // One default header drawable serves as the placeholder while loading, as the image when
        // the load fails, and as the image when the model is null.
        return options.placeholder(default_header).error(default_header).fallback(default_header);
    }

    /**
     * @description 是否是鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        boolean status = false;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method get = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            System.out.println("classLoader: " + classLoader);
            // The brand is compared with "harmony" only when BuildEx's loader has no parent. Any
            // reflection failure leaves the result false.
            if (null != classLoader && classLoader.getParent() == null) {
                status = "harmony".equals(get.invoke(buildExClass));
            }
        } catch (Exception e) {
        }
        return status;
    }

    // 设置产品价格显示
    public static void setPriceText(String priceAll, int validityDays, TextView tvPricePeriod, TextView tvPriceUnit) {
        // A validity of 3000 days or more is shown as the full price with the permanent-membership
        // unit instead of being divided.
        if (validityDays >= 3000) {
            tvPricePeriod.setText(priceAll);
            tvPriceUnit.setText("元 永久会员");
        } else {
            try {

                float priceAllF = Float.parseFloat(priceAll);
                // For example, "30" over 3 gives 10, shown as "10". Non-integer results are
                // rounded, and text containing ".0" falls back to the rounded integer.
                float tmp = priceAllF / validityDays;
                int intPrice = (int) tmp;
                if (tmp == intPrice) {
                    tvPricePeriod.setText(String.valueOf(intPrice));
                } else {
                    String price = String.valueOf(FloatMath.roundToOneDecimal(tmp));
                    if (price.contains(".0")) {
                        tvPricePeriod.setText(String.valueOf((int) Float.parseFloat(price)));
                    } else {
                        tvPricePeriod.setText(price);
                    }
                }
                tvPriceUnit.setText("元/月");
            } catch (Exception e) {
                tvPricePeriod.setText(priceAll);
                tvPriceUnit.setText("元/月");
            }
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
