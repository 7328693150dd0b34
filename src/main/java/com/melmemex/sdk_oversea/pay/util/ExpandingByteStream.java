/*
 * Collects written bytes in a list of arrays, so growth never copies earlier data; toByteArray
 * joins them into one array. Every buffer before currentBuffer is full, and bufferOffset is their
 * total length. count is the number of bytes written, so count - bufferOffset is the write
 * position inside currentBuffer. Each state change runs under the instance lock.
 */
package com.melmemex.sdk_oversea.pay.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Output stream that keeps its data in a growing list of byte buffers.
 */
public final class ExpandingByteStream extends OutputStream {
	private static final byte[] EMPTY_ARRAY = new byte[0];
	private int index;
	private byte[] currentBuffer;
	private int bufferOffset;
	private int count;
	private final List<byte[]> buffers = new ArrayList<byte[]>();

	public ExpandingByteStream() {
		synchronized (this) {
			expand(1024);
		}
	}

	/**
	 * Switches to the next buffer, allocating a new one of at least {@code step} bytes when none is left.
	 */
	private void expand(int step) {
		if (index < buffers.size() - 1) {
			bufferOffset += currentBuffer.length;
			index++;
			currentBuffer = buffers.get(index);
		} else {
			if (null == currentBuffer) {
				bufferOffset = 0;
			} else {
				// The new buffer is double the current one, or larger when step - bufferOffset
				// exceeds that. The 1025th single-byte write calls expand(1025) with a full
				// 1024-byte buffer and gets max(2048, 1025) = 2048 bytes.
				step = Math.max(currentBuffer.length << 1, step - bufferOffset);
				bufferOffset += currentBuffer.length;
			}
			index++;
			currentBuffer = new byte[step];
			buffers.add(currentBuffer);
		}
	}

	public final byte[] toByteArray() {
		synchronized (this) {
			int remaining = this.count;
			if (remaining != 0) {
				byte[] newArray = new byte[remaining];
				int pos = 0;
				for (byte[] buf : buffers) {
					// Earlier full buffers are copied whole; the last one only up to count.
					int c = Math.min(buf.length, remaining);
					System.arraycopy(buf, 0, newArray, pos, c);
					pos += c;
					remaining -= c;
					if (remaining == 0) {
						break;
					}
				}
				return newArray;
			}
			return EMPTY_ARRAY;
		}
	}

	@Override
	public final void close() throws IOException {
		return;
	}

	@Override
	public final String toString() {
		// Decodes with the platform default charset.
		return new String(toByteArray());
	}

	@Override
	public final void write(int oneByte) {
		synchronized (this) {
			int inBufferPos = count - bufferOffset;
			if (inBufferPos == currentBuffer.length) {
				expand(count + 1);
				inBufferPos = 0;
			}
			currentBuffer[inBufferPos] = (byte) oneByte;
			count++;
		}
	}

	@Override
	public final void write(byte[] buffer, int offset, int len) {
		// The (offset + len) < 0 test catches int overflow of the sum.
		if (offset < 0 || offset > buffer.length || len < 0 || (offset + len) > buffer.length
				|| (offset + len) < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}
		synchronized (this) {
			int newCount = count + len;
			int remaining = len;
			int inBufferPos = count - bufferOffset;
			while (remaining > 0) {
				int copyLength = Math.min(remaining, currentBuffer.length - inBufferPos);
				System.arraycopy(buffer, offset + len - remaining, currentBuffer, inBufferPos, copyLength);
				remaining -= copyLength;
				if (remaining > 0) {
					// Writing 5000 bytes into a fresh stream copies 1024 of them, then
					// expand(5000) allocates max(2048, 5000 - 0) = 5000 bytes for the other 3976.
					expand(newCount);
					inBufferPos = 0;
				}
			}
			count = newCount;
		}
	}

}
