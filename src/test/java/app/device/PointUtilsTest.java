package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dorrivio.vod.Backend;
import stub.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PointUtilsTest {

    @Test
    public void everyReportArrivesWithItsIdTextAndHeaders() throws Exception {
        BackendServer server = Backend.start();
        int before = Files.readAllLines(server.logFile().toPath()).size();
        PointUtils points = PointUtils.Companion.getInstance();
        points.reportType(901);
        points.reportTitle("PU", 2);
        points.reportVod("PU", "S", "E1", 3);
        points.reportPlaybackType(904);
        points.reportSeries("PU", "S", "E2");
        points.reportError("PU", "500", "m", 5);
        points.reportYoutubeError("PU", "404", "m", 6);
        points.reportSearch("PU one");
        points.reportFavorite("PU", "S", "E3");

        // only this test's events: other tests' reports may arrive meanwhile
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 100 && lines.size() < 9; i++) {
            Thread.sleep(100);
            lines = Files.readAllLines(server.logFile().toPath());
            lines = lines.subList(before, lines.size());
            lines.removeIf(line -> !line.matches(".*(PU|\\\\\"9\\d\\d\\\\\").*"));
        }
        assertEquals(9, lines.size());
        List<String> ids = new ArrayList<>();
        for (String line : lines) {
            JsonObject event = new Gson().fromJson(line, JsonObject.class);
            JsonObject fields = event.getAsJsonObject("fields");
            ids.add(fields.get("eventid").getAsString());
            JsonObject headers = event.getAsJsonObject("headers");
            for (String name : new String[]{"device", "device-id", "v-app", "v-sys", "country", "device-lang"}) {
                assertTrue(name, headers.has(name));
            }
            assertEquals(DeviceIds.Companion.getDeviceUuid(), headers.get("device-id").getAsString());
            assertEquals("1", headers.get("v-app").getAsString());
            assertEquals("vodclient", headers.get("source").getAsString());
            if (fields.get("eventid").getAsString().equals("2")) {
                assertEquals("{\"keyword\":\"PU one\"}", fields.get("txt").getAsString());
            }
        }
        ids.sort(null);
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "9", "9"), ids);
    }
}
