// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player), which is not served on
// Maven Central: the hook that loads the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
