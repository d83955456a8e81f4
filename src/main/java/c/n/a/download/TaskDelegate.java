package c.n.a.download;

/**
 * The type of TaskDispatcher.delegate; the dispatcher casts it to DownloadHttpClient.
 */
public interface TaskDelegate {
}
