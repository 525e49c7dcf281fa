package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceDataComesFromTheDevice() throws Exception {
        // no telephony id here: the id falls back to the UUID, which is stable
        assertEquals(DeviceIds.Companion.getDeviceUuid(), DeviceIds.Companion.getDeviceId2());
        UUID uuid = UUID.fromString(DeviceIds.Companion.getDeviceUuid());
        assertEquals(0, uuid.getLeastSignificantBits() & 0xffffffffL);

        assertEquals(app.getResources().getDisplayMetrics().widthPixels, DeviceInfo2.INSTANCE.getScreenWidth(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, DeviceInfo2.INSTANCE.getScreenHeight(app));
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
        assertEquals(Long.parseLong(memTotal) * 1024, DeviceInfo2.INSTANCE.getTotalRAM());
        float free = DeviceInfo2.INSTANCE.getAvailableMemoryPercent(app);
        assertTrue(free >= 0 && free <= 100);
        assertEquals(android.os.Build.VERSION.RELEASE, DeviceInfo2.INSTANCE.getSystemVersion());
        assertEquals(android.os.Build.BRAND, DeviceInfo2.INSTANCE.getDeviceName());
    }

    @Test
    public void emulatorAndRootChecks() {
        ShadowBuild.setModel("Pixel");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setDevice("oriole");
        ShadowBuild.setTags("release-keys");
        assertFalse(DeviceInfo2.INSTANCE.isEmulator());
        assertFalse(DeviceInfo2.INSTANCE.isRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(DeviceInfo2.INSTANCE.isRooted());
        // on an emulator the test-keys tag alone is not root
        ShadowBuild.setModel("Android SDK built for x86");
        assertTrue(DeviceInfo2.INSTANCE.isEmulator());
        assertFalse(DeviceInfo2.INSTANCE.isRooted());
        ShadowBuild.setModel("Pixel");
        ShadowBuild.setDevice("generic_x86");
        assertTrue(DeviceInfo2.INSTANCE.isEmulator());
    }

    @Test
    public void batteryLevelIsAPercentOfTheScale() {
        assertEquals(-1, DeviceInfo2.INSTANCE.getBatteryLevel(app));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertEquals(25, DeviceInfo2.INSTANCE.getBatteryLevel(app));
    }

    @Test
    public void carrierNameByOperatorCode() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        String[][] cases = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"460021", ""}, {"460011", "中国联通"},
                {"46003", "中国电信"}, {"46020", ""}};
        for (String[] c : cases) {
            shadowOf(tm).setNetworkOperator(c[0]);
            assertEquals(c[0], c[1], DeviceInfo2.INSTANCE.getCarrierName(app));
        }
        assertEquals("", DeviceInfo2.INSTANCE.getCarrierName(null));
    }

    @Test
    public void numbersInText() {
        assertEquals(12, NumberParser.parseLeadingInt("第12集 3"));
        assertEquals(0, NumberParser.parseLeadingInt("预告"));
        assertEquals(123, NumberParser.parseDigits("第1集2-3"));
        assertEquals(2024, NumberParser.parseDigits("2024"));
        assertEquals(0, NumberParser.parseDigits("预告"));
    }
}
