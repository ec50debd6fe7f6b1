package app.download.model;

/**
 * One file to download; savePath is the task's directory once the task exists.
 */
public class DownloadInfo {
    public String name;
    public String url;
    public String savePath;
}
