package app.device;

import android.os.Build;

import cn.dorrivio.vod.App;

import java.io.IOException;

import m.m2.t.i0;

public final class HeaderInterceptor implements p.w {
    @Override
    @r.d.a.d_2
    public p.f0 a(@r.d.a.d_2 p.w.a chain) throws IOException {
        i0.q(chain, "chain");
        p.d0.a builder = chain.request().n()
                .a("device", DeviceInfo2.INSTANCE.getBrand());
        String deviceId = AppUtils.getUUID(App.getInstance());
        i0.h(deviceId, "AppUtils.getUUID(App.getInstance())");
        builder = builder.a("device-id", deviceId);
        builder = builder.a("v-app", String.valueOf(AppUtils.getVersionCode(App.getInstance())));
        String release = Build.VERSION.RELEASE;
        i0.h(release, "android.os.Build.VERSION.RELEASE");
        builder = builder.a("v-sys", release);
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        builder = builder.a("country", deviceInfo.getCountry());
        builder = builder.a("device-lang", deviceInfo.getLanguage()).a("source", "vodclient");

        return chain.c(builder.b());
    }
}
