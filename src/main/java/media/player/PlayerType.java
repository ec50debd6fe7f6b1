/*
 * Lists the playback engines that PlayerWrapper can be asked to build.
 */
package media.player;

public enum PlayerType {
    MEDIA_PLAYER,
    EXO_PLAYER,
    IJK_PLAYER,
}
