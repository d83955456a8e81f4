/*
 * Serves a media file opened as an AssetFileDescriptor to ijkplayer as an in-memory data source.
 * getSize reads the whole descriptor stream into cachedData once and reports the descriptor's
 * length, and readAt copies slices out of that array. getSize therefore has to be called before
 * readAt. close drops both the descriptor and the cache.
 */
package player.ijk;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class DataSourceAdapter implements IMediaDataSource {
    public AssetFileDescriptor descriptor;

    public DataSourceAdapter(AssetFileDescriptor abFile) {
        this.descriptor = abFile;
    }

    @Override
    public void close() throws IOException {
        if (descriptor != null) {
            descriptor.close();
        }
        descriptor = null;
        cachedData = null;
    }

    public byte[] cachedData;
    @Override
    public long getSize() throws IOException {
        // The reported size is the descriptor's length, not cachedData.length.
        final long length = descriptor.getLength();
        // Only the first call reads the stream, in 1024-byte chunks until read returns -1. Later
        // calls reuse the array.
        if (cachedData == null) {
            InputStream inputStream = descriptor.createInputStream();
            final ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] tmp = new byte[1024];
            while (true) {
                final int read = inputStream.read(tmp);
                if (read == -1) {
                    break;
                }
                output.write(tmp, 0, read);
            }
            cachedData = output.toByteArray();
        }
        return length;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // Returns -1 when position is at or past the end of the cached data.
        if (position >= cachedData.length) {
            return -1;
        }

        // Clamps the copy at the end of data. With 100 cached bytes, position 90 and size 20, size
        // becomes 10 and 10 is returned.
        if (position + size >= cachedData.length) {
            size = (int) (cachedData.length - position);
            if (size > buffer.length) {
                size = buffer.length;
            }
        }

        System.arraycopy(cachedData, (int)position, buffer, offset, size);
        return size;
    }
}
