/*
 * Returns a device identifier: the telephony device ID when it is readable and non-empty,
 * otherwise a UUID built from the Android ID.
 */
package app.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import cn.dorrivio.vod.App
import java.util.UUID

class DeviceIds {

    companion object {
        /**
         * 获取设备唯一ID
         */
        fun getDeviceId2(): String {
            try {
                val tm=App.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val deviceId=tm.deviceId
                return if(!TextUtils.isEmpty(deviceId)){
                    deviceId
                }else{
                    getDeviceUuid()
                }
            }catch (e:Exception){
                // Any failure while reading the telephony ID falls back to the Android-ID UUID.
                // One example is a SecurityException when phone-state permission is missing.
                return getDeviceUuid();
            }
        }

        private fun getAndroidId(): String {
            var aid=App.getApplication().getContentResolver().let {
                Settings.Secure.getString(it, Settings.Secure.ANDROID_ID)
            }
            // A null setting becomes an empty string, so callers never receive null.
            aid?.let {
                return it
            }
            return ""
        }

        fun getDeviceUuid(): String {
            val id = DeviceIds.getAndroidId()
            // Both UUID halves come from the same hash, so one Android ID always maps to the same
            // UUID string.
            return UUID(id.hashCode().toLong(), (id.hashCode().toLong() shl 32)).toString()
        }
    }
}
