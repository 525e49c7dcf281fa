/*
 * Adds device and app identity headers to every request passing through the OkHttp chain, then
 * forwards the rebuilt request: device name, a per-install device id, app version code, OS
 * release, country, language and a fixed source value.
 */
package app.device;

import android.os.Build;

import cn.dorrivio.vod.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderInterceptor implements Interceptor {
    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("device", DeviceInfo2.INSTANCE.getDeviceName());
        String deviceId = AppUtils.getUUID(App.getInstance());
        // Each checkExpressionValueIsNotNull throws if its value is null, so a missing device id
        // or OS release fails the request instead of sending an empty header.
        Intrinsics.checkExpressionValueIsNotNull(deviceId, "AppUtils.getUUID(App.getInstance())");
        // addHeader appends rather than replaces, so a request that already carries one of these
        // header names ends up with both values.
        builder = builder.addHeader("device-id", deviceId);
        builder = builder.addHeader("v-app", String.valueOf(AppUtils.getVersionCode(App.getInstance())));
        String release = Build.VERSION.RELEASE;
        Intrinsics.checkExpressionValueIsNotNull(release, "android.os.Build.VERSION.RELEASE");
        builder = builder.addHeader("v-sys", release);
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        builder = builder.addHeader("country", deviceInfo.getCountry());
        builder = builder.addHeader("device-lang", deviceInfo.getLanguage()).addHeader("source", "vodclient");

        return chain.proceed(builder.build());
    }
}
