// Stands in for the IJK player (tv.danmaku.ijk.media.player); IjkMediaPlayer hands a source of
// this type on to android.media.MediaPlayer as a MediaDataSource.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/** Media bytes served by the app: readAt returns the count read, or -1 at the end. */
public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
