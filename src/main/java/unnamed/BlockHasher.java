package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Streams bytes in 16-byte little-endian blocks; between calls fewer than 16 bytes stay buffered.
 */
public final class BlockHasher {
    /**
     * Room for 23 bytes: one whole block plus up to 7 left over.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
    public final int blockSize = 16;
    public final int chunkSize = 16;
    public long state1 = 0;
    public long state2 = 0;
    /**
     * Counts only mixed bytes, 16 per block; the buffered tail is not included.
     */
    public int totalLength = 0;

    public final void drainBlocks() {
        ByteBuffer byteBuffer = this.buffer;
        byteBuffer.flip();
        while (byteBuffer.remaining() >= this.chunkSize) {
            mixBlock(byteBuffer);
        }
        byteBuffer.compact();
    }

    // Mixes one 16-byte little-endian block into the two 64-bit state lanes.
    public final void mixBlock(ByteBuffer byteBufferDuplicate) {
        long j = byteBufferDuplicate.getLong();
        long j2 = byteBufferDuplicate.getLong();
        long jRotateLeft = Long.rotateLeft((-8663945395140668459L) * j, 31) * 5545529020109919103L;
        long jRotateLeft2 = this.state1 ^ jRotateLeft;
        this.state1 = jRotateLeft2;
        // The first lane reads state2 before it changes, and the second lane reads the new state1,
        // so these steps must stay in this order.
        this.state1 = ((Long.rotateLeft(jRotateLeft2, 27) + this.state2) * 5) + 1390208809;
        long jRotateLeft3 = Long.rotateLeft(5545529020109919103L * j2, 33) * (-8663945395140668459L);
        long jRotateLeft4 = this.state2 ^ jRotateLeft3;
        this.state2 = jRotateLeft4;
        this.state2 = ((Long.rotateLeft(jRotateLeft4, 31) + this.state1) * 5) + 944331445;
        this.totalLength += this.blockSize;
    }

    // Buffers the input; whole blocks are mixed in as soon as enough bytes are available.
    public final BlockHasher update(byte[] bArr) {
        ByteBuffer byteBufferOrder = ByteBuffer.wrap(bArr, 0, bArr.length).order(ByteOrder.LITTLE_ENDIAN);
        int iRemaining = byteBufferOrder.remaining();
        ByteBuffer byteBuffer = this.buffer;
        if (iRemaining <= byteBuffer.remaining()) {
            byteBuffer.put(byteBufferOrder);
            // Fewer than 8 free bytes means at least 16 are buffered, so exactly one block is
            // ready.
            if (byteBuffer.remaining() < 8) {
                drainBlocks();
            }
            return this;
        }
        // First completes the partial block. For example, with 10 buffered and 30 incoming bytes,
        // 6 are copied here, 16 are mixed below and 8 are kept.
        int iPosition = this.blockSize - byteBuffer.position();
        int i3 = 0;
        while (i3 < iPosition) {
            byteBuffer.put(byteBufferOrder.get());
            i3++;
        }
        drainBlocks();
        while (byteBufferOrder.remaining() >= this.chunkSize) {
            mixBlock(byteBufferOrder);
        }
        // Always fewer than 16 bytes, which fits the emptied buffer.
        byteBuffer.put(byteBufferOrder);
        return this;
    }
}
