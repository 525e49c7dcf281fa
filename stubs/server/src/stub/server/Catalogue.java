/*
 * The backend stand-in's catalogue (stubs/server/data/catalogue.json): types with their parents, areas,
 * years, the download replacements and the films. The answers of the config and list endpoints are
 * computed from it.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Catalogue {
    static final String PICTURES = "http://www.media.example/pic/";
    private final JsonObject data;
    private final Gson gson = new Gson();

    Catalogue(Path file) throws IOException {
        data = gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), JsonObject.class);
    }

    List<JsonObject> films() {
        List<JsonObject> films = new ArrayList<>();
        for (JsonElement film : data.getAsJsonArray("films")) films.add(film.getAsJsonObject());
        return films;
    }

    JsonObject film(int id) {
        for (JsonObject film : films()) {
            if (film.get("vod_id").getAsInt() == id) return film;
        }
        return null;
    }

    /**
     * The size of a media file of the catalogue, -1 for a name it has not: one of its clips, or
     * VOD-EPISODE.mp4, an episode of a film, as long as one of the clips.
     */
    long mediaSize(String name) {
        JsonObject media = data.getAsJsonObject("media");
        if (media.has(name)) return media.get(name).getAsLong();
        java.util.regex.Matcher episode = java.util.regex.Pattern.compile("(\\d+)-(\\d+)\\.mp4").matcher(name);
        if (!episode.matches()) return -1;
        int vod = Integer.parseInt(episode.group(1)), number = Integer.parseInt(episode.group(2));
        if (film(vod) == null || number < 1 || number > episodes(vod)) return -1;
        List<String> clips = new ArrayList<>(media.keySet());
        return media.get(clips.get((vod + number) % clips.size())).getAsLong();
    }

    private static int episodes(int vod) {
        return 1 + vod % 4;
    }

    /**
     * A film's detail: its summary, its play sources (a page line whose episodes need parsing, and a
     * direct line of media urls) and its hot comments.
     */
    JsonObject detail(int id) {
        JsonObject film = film(id);
        if (film == null) return null;
        JsonObject vod = summary(film);
        JsonArray sources = new JsonArray();
        String[][] lines = {{"线路A", "http://www.media.example/play/%d-%d.html"}, {"直链", "http://www.media.example/media/%d-%d.mp4"}};
        for (String[] line : lines) {
            JsonArray urls = new JsonArray();
            for (int number = 1; number <= episodes(id); number++) {
                JsonObject episode = new JsonObject();
                episode.addProperty("name", "第" + number + "集");
                episode.addProperty("url", String.format(line[1], id, number));
                urls.add(episode);
            }
            JsonObject info = new JsonObject();
            info.addProperty("show", line[0]);
            JsonObject source = new JsonObject();
            source.add("player_info", info);
            source.add("urls", urls);
            sources.add(source);
        }
        vod.add("vod_play_list", sources);
        vod.add("hot_comments", data.get("comments"));
        return vod;
    }

    /**
     * What parse line LINE makes of an episode page url: the media url of the episode, when the line
     * serves the page's host; null when it can't.
     */
    String parse(String line, String page) {
        JsonArray hosts = data.getAsJsonObject("lines").getAsJsonArray(line);
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("http://([^/]+)/play/(\\d+-\\d+)\\.html").matcher(page);
        if (hosts == null || !matcher.matches() || !hosts.contains(new com.google.gson.JsonPrimitive(matcher.group(1)))) return null;
        String media = matcher.group(2) + ".mp4";
        return mediaSize(media) < 0 ? null : "http://www.media.example/media/" + media;
    }

    private int parentOf(int typeId) {
        for (JsonElement type : data.getAsJsonArray("types")) {
            if (type.getAsJsonObject().get("type_id").getAsInt() == typeId) return type.getAsJsonObject().get("type_pid").getAsInt();
        }
        return -1;
    }

    /** The config: the download replacements as JSON text and the one category with its extended types. */
    JsonObject config() {
        JsonArray extendTypes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            if (type.get("type_pid").getAsInt() != 0) continue;
            int id = type.get("type_id").getAsInt();
            JsonArray child = new JsonArray();
            child.add(option("全部", id));
            for (JsonElement sub : data.getAsJsonArray("types")) {
                JsonObject subType = sub.getAsJsonObject();
                if (subType.get("type_pid").getAsInt() == id) child.add(option(subType.get("type_name").getAsString(), subType.get("type_id").getAsInt()));
            }
            JsonObject extend = option(type.get("type_name").getAsString(), id);
            extend.add("child", child);
            extendTypes.add(extend);
        }
        JsonObject typeExtend = new JsonObject();
        typeExtend.add("types", extendTypes);
        typeExtend.addProperty("area", join(data.getAsJsonArray("areas")));
        typeExtend.addProperty("year", join(data.getAsJsonArray("years")));
        JsonObject category = new JsonObject();
        category.addProperty("type_id", 0);
        category.addProperty("type_name", data.get("category").getAsString());
        category.add("type_extend", typeExtend);
        JsonArray types = new JsonArray();
        types.add(category);
        JsonObject config = new JsonObject();
        config.addProperty("dl", gson.toJson(data.get("dl")));
        config.add("types", types);
        return config;
    }

    /**
     * One page of films: of the type or of its child types (0 or empty: all), of the area and year
     * (empty: any), whose name holds the keyword, sorted by hits, score or time, newest or most first.
     */
    JsonObject list(Map<String, String> query) {
        int type = number(query.get("type"), 0);
        String area = query.getOrDefault("area", "");
        String year = query.getOrDefault("year", "");
        String keyword = query.getOrDefault("wd", "");
        int page = Math.max(number(query.get("page"), 1), 1);
        int limit = Math.max(number(query.get("limit"), 20), 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject film : films()) {
            int filmType = film.get("type_id").getAsInt();
            if (type != 0 && filmType != type && parentOf(filmType) != type) continue;
            if (!area.isEmpty() && !area.equals(film.get("vod_area").getAsString())) continue;
            if (!year.isEmpty() && !year.equals(film.get("vod_year").getAsString())) continue;
            if (!film.get("vod_name").getAsString().contains(keyword)) continue;
            found.add(film);
        }
        String by = query.getOrDefault("by", "");
        if (by.equals("hits") || by.equals("score") || by.equals("time")) {
            found.sort(Comparator.comparingDouble((JsonObject film) -> film.get("vod_" + by).getAsDouble()).reversed());
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) list.add(summary(found.get(i)));
        JsonObject result = new JsonObject();
        result.addProperty("page", page);
        result.addProperty("total", found.size());
        result.add("list", list);
        return result;
    }

    JsonObject summary(JsonObject film) {
        JsonObject vod = new JsonObject();
        for (String key : new String[]{"vod_id", "type_id", "vod_name", "vod_remarks", "vod_score"}) vod.add(key, film.get(key));
        vod.addProperty("vod_pic", PICTURES + film.get("vod_id").getAsInt() + ".png");
        return vod;
    }

    private static JsonObject option(String title, int id) {
        JsonObject option = new JsonObject();
        option.addProperty("title", title);
        option.addProperty("id", id);
        return option;
    }

    private static String join(JsonArray values) {
        List<String> parts = new ArrayList<>();
        for (JsonElement value : values) parts.add(value.getAsString());
        return String.join(",", parts);
    }

    /** A whole number from a query value; the default when it is missing or empty. */
    static int number(String value, int fallback) {
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
