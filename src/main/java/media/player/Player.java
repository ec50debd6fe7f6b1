/*
 * Declares the listener callbacks a player reports through: state changes such as start, source,
 * progress, volume and url, errors with a code and text, and completed preparation.
 */
package media.player;

public interface Player {
    interface StateListener {
        void onStart(Player player);

        void onSourceSet(Player player, String url);

        void onProgress(Player player, int duration, long position);

        void onVolumeChanged(Player player, float volume);

        void onUrlChanged(Player player, String url);
    }

    interface ErrorListener {
        void onError(Player player, int code, String error);
    }


    interface PreparedListener {
        void onPrepared(Player player);
    }
}
