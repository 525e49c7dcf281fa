/* Stand-in for the m3u8 downloader's task type (m3u8.download.core.DownloadTask), which is not served: only the name M3u8ItemBinder's listener uses. */
package m3u8.download.core;

public class DownloadTask {
}
