/*
 * Collects written bytes in memory in a list of growing arrays instead of in one array that is
 * copied each time it grows. currentChunk is the array being filled, bytesBeforeCurrent counts the
 * bytes held in earlier chunks, and count is the total, so count minus bytesBeforeCurrent is the
 * write position inside currentChunk. Both write methods fill the current chunk and call
 * allocateChunk when it is full, while toByteArray and toString join the chunks into one array.
 * Writes and reads lock on the instance.
 */
package com.melmemex.sdk_oversea.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ChunkedByteStream extends OutputStream {
    private static final byte[] EMPTY_BYTES = new byte[0];
    private final List<byte[]> chunks = new ArrayList<>();
    private int currentIndex;
    private byte[] currentChunk;
    private int count;
    private int bytesBeforeCurrent;

    public ChunkedByteStream() {
        synchronized(this) {
            this.allocateChunk(1024);
        }
    }

    private void allocateChunk(int length) {
        if (this.currentIndex < this.chunks.size() - 1) {
            this.bytesBeforeCurrent += this.currentChunk.length;
            ++this.currentIndex;
            this.currentChunk = this.chunks.get(this.currentIndex);
        } else {
            if (this.currentChunk == null) {
                this.bytesBeforeCurrent = 0;
            } else {
                // Each new chunk is at least double the size of the last one, or larger if the
                // requested total needs it: with a full first chunk of 1024, writing byte 1025
                // asks for 1025 and gets max(2048, 1025 - 0) = 2048; filling that chunk too at
                // count 3072 then asks for 3073 and gets max(4096, 3073 - 1024) = 4096.
                length = Math.max(this.currentChunk.length << 1, length - this.bytesBeforeCurrent);
                this.bytesBeforeCurrent += this.currentChunk.length;
            }

            ++this.currentIndex;
            this.currentChunk = new byte[length];
            this.chunks.add(this.currentChunk);
        }

    }

    public final byte[] toByteArray() {
        synchronized(this) {
            byte[] target;
            int index;
            // An empty stream returns one shared zero-length array instead of allocating a new
            // one.
            if (this.count == 0) {
                target = EMPTY_BYTES;
            } else {
                target = new byte[this.count];
                index = 0;
                int remaining = this.count;

                for (byte[] chunk : this.chunks) {
                    // Chunks are filled in order, so copying each one up to the remaining total
                    // rebuilds the bytes; the last chunk used is usually only partly filled.
                    int length = Math.min(chunk.length, remaining);
                    System.arraycopy(chunk, 0, target, index, length);
                    index += length;
                    remaining -= length;
                    if (remaining == 0) {
                        break;
                    }
                }
            }

            return target;
        }
    }

    /**
     * Closing does nothing, so writes still work afterwards.
     */
    public final void close() throws IOException {
    }

    public final String toString() {
        // The bytes are decoded with the platform default charset.
        return new String(this.toByteArray());
    }

    public final void write(int oneByte) {
        synchronized(this) {
            int offset = this.count - this.bytesBeforeCurrent;
            if (offset == this.currentChunk.length) {
                this.allocateChunk(this.count + 1);
                offset = 0;
            }

            this.currentChunk[offset] = (byte)oneByte;
            ++this.count;
        }
    }

    public final void write(byte[] buffer, int offset, int length) {
        // The offset + length < 0 test catches the int overflow that the other checks would miss.
        if (offset < 0 || offset > buffer.length || length < 0 || offset + length > buffer.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        } else if (length != 0) {
            synchronized(this) {
                int newCount = this.count + length;
                int remaining = length;

                // Only the first pass starts partway into a chunk; after allocateChunk each pass
                // starts at 0. Example: with count 1000 in the 1024-byte first chunk, writing 100
                // bytes copies 24, allocates with newCount 1100 (getting 2048), then copies the
                // other 76.
                for(int inCurrent = this.count - this.bytesBeforeCurrent; remaining > 0; inCurrent = 0) {
                    int writable = Math.min(remaining, this.currentChunk.length - inCurrent);
                    System.arraycopy(buffer, offset + length - remaining, this.currentChunk, inCurrent, writable);
                    remaining -= writable;
                    if (remaining > 0) {
                        this.allocateChunk(newCount);
                    }
                }

                // count is raised only after all bytes are copied, since positions inside the loop
                // come from inCurrent rather than from count.
                this.count = newCount;
            }
        }
    }
}
