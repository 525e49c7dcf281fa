package app.device

import java.util.Locale

/**
 * The device's country and language, from the default locale.
 */
object DeviceInfo {
    val country: String
        get() = Locale.getDefault().country

    val language: String
        get() = Locale.getDefault().language
}
