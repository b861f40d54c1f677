// Stand-in for ijkplayer IjkTimedText (not available): a subtitle text of the stream (the stand-in player has none).
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private IjkTimedText() {
    }
}
