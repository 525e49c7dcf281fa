/* Stand-in for the m3u8 downloader's task info type (m3u8.download.core.model.entity.TaskInfo), which is not served: only the name M3u8ItemBinder's listener uses. */
package m3u8.download.core.model.entity;

public class TaskInfo {
}
