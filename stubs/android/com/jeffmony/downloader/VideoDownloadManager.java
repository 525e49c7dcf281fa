/*
 * Stand-in for the video downloader (com.jeffmony.downloader), which is not served here.
 * mDownloadReplace: url parts that a download replaces (key by value) before it fetches the url.
 */
package com.jeffmony.downloader;

import java.util.LinkedHashMap;
import java.util.Map;

public class VideoDownloadManager {
    private static VideoDownloadManager instance;

    public Map<String, String> mDownloadReplace = new LinkedHashMap<>();

    public static synchronized VideoDownloadManager getInstance() {
        if (instance == null) {
            instance = new VideoDownloadManager();
        }
        return instance;
    }
}
