package kr.co.sysavan.ssgamelib;

/**
 * Receives an SSDownloadTask's status and progress on the main thread.
 */
public interface IOnDownloadTaskReceiver {
	void OnDownloadTaskStatus(SSDownloadTask task, String key, SSDownloadTask.DownloadStatus status, long downloadedSize, long totalSize);
}
