/*
 * Collects device facts from Android system services, Build fields and /proc/meminfo, exposed as
 * stateless members of a singleton. Memory readings go through readFileValue, which parses "key:
 * value" lines. totalRAM converts that value's unit suffix to bytes, and getAvailableMemoryPercent
 * divides ActivityManager's free memory by it. isRooted consults isEmulator and skips the
 * test-keys and su checks on emulators. Several methods report an unavailable value as -1 or an
 * empty string instead of throwing.
 */
package app.device

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.regex.Pattern

/**
 * 获取设备信息
 */
object DeviceInfo2 {

    private const val CMCC_ISP = "46000"
    private const val CMCC2_ISP = "46002"
    private const val CU_ISP = "46001"
    private const val CT_ISP = "46003"

    /**
     * Matches a colon together with any whitespace around it. It is used with limit 2, so only the
     * first colon separates key from value.
     */
    private val SPLIT_PATTERN = Pattern.compile("\\s*:\\s*")

    /**
     * 系统版本
     */
    val systemVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 屏幕宽
     */
    fun getScreenWidth(application: Application): Int {
        return application.resources.displayMetrics.widthPixels
    }

    /**
     * 屏幕高
     */
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun getDensity(application: Application): Float {
        return application.resources.displayMetrics.density
    }

    /**
     * 总内存
     */
    val totalRAM : Long get(){
        val meminfo = File("/proc/meminfo");
        var totalRam=readFileValue(meminfo,"MemTotal")!!;
        if (android.text.TextUtils.isEmpty(totalRam)) {
            return 0
        }
        // Uppercasing lets the kernel's "kB" suffix match "KB". For example, "3809180 kB" becomes
        // 3809180 * 1024 = 3900600320 bytes.
        totalRam = totalRam.toUpperCase()
        when {
            totalRam.endsWith("KB") -> {
                totalRam = totalRam.split("KB").toTypedArray()[0].trim { it <= ' ' }
                return totalRam.toLong() * 1024
            }
            totalRam.endsWith("MB") -> {
                totalRam = totalRam.split("MB").toTypedArray()[0].trim { it <= ' ' }
                return totalRam.toLong() * 1024 * 1024
            }
            totalRam.endsWith("GB") -> {
                totalRam = totalRam.split("GB").toTypedArray()[0].trim { it <= ' ' }
                return totalRam.toLong() * 1024 * 1024 * 1024
            }
            else -> {
            }
        }
        // -1 marks a value whose unit is not KB, MB or GB, while an empty value returns 0 above.
        return -1
    }

    private fun getAvailableMemory(context: Context): Long { // 获取android当前可用内存大小
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed MemoryInfo in place rather than returning a new one.
        am.getMemoryInfo(mi)
        // mi.availMem; 当前系统的可用内存
        return mi.availMem
    }

    /**
     *  判断是否 root：检查 test-keys 标记以及 su 相关文件是否存在.
     *
     */
    val isRooted: Boolean
        get() {
            val isEmulator = isEmulator
            val buildTags = Build.TAGS
            // The test-keys tag counts as rooted only on a build not detected as an emulator.
            if (!isEmulator && buildTags != null && buildTags.contains("test-keys")) {
                return true
            }
            // The Superuser.apk check runs on emulators too, but the su binary check runs only on
            // non-emulators.
            var file = File("system/app/Superuser.apk")
            if (file.exists()) {
                return true
            } else {
                // 非模拟器
                if (!isEmulator) {
                    file = File("/system/xbin/su")
                    return file.exists()
                }
            }
            return false
        }

    /**
     *  判断是否是模拟器
     *
     */
    val isEmulator: Boolean
        get() {
            // Each check is a case-insensitive substring test, and any single match reports an
            // emulator. For example, a model containing "SDK" is enough.
            if (!android.text.TextUtils.isEmpty(Build.MODEL)) {
                if (Build.MODEL.toLowerCase().contains("sdk")) {
                    return true
                }
            }
            if (!android.text.TextUtils.isEmpty(Build.MANUFACTURER)) {
                if (Build.MANUFACTURER.toLowerCase().contains("unknown")) {
                    return true
                }
            }
            if (!android.text.TextUtils.isEmpty(Build.DEVICE)) {
                if (Build.DEVICE.toLowerCase().contains("generic")) {
                    return true
                }
            }
            return false
        }

    /**
     * 返回可用内存占比.
     *
     */
    fun getAvailableMemoryPercent(context: Context): Float {
        val totalMen = totalRAM
        val freeMen = getAvailableMemory(context)
        // Example: 4,000,000,000 bytes total and 1,000,000,000 free gives 100,000,000,000 /
        // 4,000,000,000 = 25.0. The multiply by 100 happens in Long before the Float conversion.
        return if (totalMen < 0) -1f else (freeMen * 100).toFloat() / totalMen
    }

    /**
     * Returns the text after the first colon of the first line whose key equals filter exactly. It
     * returns null if the file is missing, no line matches or reading throws.
     */
    private fun readFileValue(file: File, filter: String): String? {
        return if (!file.exists()) {
            null
        } else {
            var bf: BufferedReader? = null
            var result: String? = null
            return try {
                bf = BufferedReader(FileReader(file), 1024)
                var line: String? = null
                while (bf.readLine().also {line=it} != null) {
                    // For a line like "MemTotal:    3809180 kB" this yields ["MemTotal", "3809180
                    // kB"].
                    val values = SPLIT_PATTERN.split(line, 2)
                    if (values.size > 1 && values[0] == filter) {
                        result = values[1]
                        break
                    }
                }
                result
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } finally {
                // Runs on every exit path, including the break on a match and exceptions, so the
                // reader is always closed once opened.
                bf?.close()
            }
        }
    }
    /**
     * 电池等级
     */
    fun getBatteryLevel(context: Context): Int {
        // Registering a null receiver for the sticky battery intent returns the last broadcast
        // without subscribing to future ones.
        val batteryBroadcast = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?: return -1
        val level = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryBroadcast.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (scale != -1) {
            // Integer percentage: level 45 of scale 100 gives 45, and level 1 of scale 3 gives 33
            // after truncation.
            return level * 100 / scale
        }
        return -1
    }

    /**
     * 获取运营商名字
     */
    fun getCarrierName(context: Context?): String {
        if (context == null) {
            return ""
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator = tm.networkOperator
        if (operator != null) {
            // The first two constants need an exact match, while the other two match as prefixes
            // of the operator string.
            if (operator == CMCC_ISP || operator == CMCC2_ISP) {
                return "中国移动"
            } else if (operator.startsWith(CU_ISP)) {
                return "中国联通"
            } else if (operator.startsWith(CT_ISP)) {
                return "中国电信"
            }
        }
        // An empty string covers a null context, a null operator and any code not listed above.
        return ""
    }

    /**
     * 设备品牌
     */
    val deviceName: String
        get() = Build.BRAND
}
