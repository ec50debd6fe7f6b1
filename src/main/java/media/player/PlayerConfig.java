/*
 * Holds player construction options; the cache flag defaults to false.
 */
package media.player;

public class PlayerConfig {

    public boolean cacheEnabled;

    public PlayerConfig() {
    }
}
