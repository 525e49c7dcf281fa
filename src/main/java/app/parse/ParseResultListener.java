package app.parse;

import java.util.Map;

/** Hears a parse: its progress, the media url with the index of the line that gave it and its headers, or that every line failed. */
public interface ParseResultListener {
    void onProgress(String message);

    void onSuccess(String url, int index, Map<String, String> headers);

    void onError();
}
