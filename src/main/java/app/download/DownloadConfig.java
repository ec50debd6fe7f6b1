package app.download;

import java.io.File;

/**
 * Settings of a download: the folder the task directories are made in.
 */
public class DownloadConfig {
    public File saveDir;
}
