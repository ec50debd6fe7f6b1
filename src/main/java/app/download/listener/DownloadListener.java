package app.download.listener;

public interface DownloadListener {
    void onStop();

    // bytes received in the last second
    void onSpeedChanged(float speed);
}
