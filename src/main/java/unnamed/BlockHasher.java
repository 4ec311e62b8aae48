/*
 * Collects bytes in a small little-endian buffer and folds each complete 16-byte block into two
 * 64-bit lanes. update fills the buffer, drainBlocks hands whole blocks to mixBlock, and large
 * inputs go to mixBlock directly. The buffer, both lanes and totalLength are shared, mutable
 * state, so bytes must reach one instance in order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BlockHasher {
    /**
     * Capacity 23 fits the largest possible leftover (15 bytes) plus up to 8 more, so the put in
     * update's fitting branch cannot overflow.
     */
    public final ByteBuffer buffer = ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN);
    public final int blockSize = 16;
    public final int chunkSize = 16;
    public long state1 = 0;
    public long state2 = 0;
    public int totalLength = 0;

    public final void drainBlocks() {
        // flip switches the buffer to reading, and compact then moves the tail of under 16 bytes
        // to the front and returns to writing.
        this.buffer.flip();
        while (this.buffer.remaining() >= this.chunkSize) {
            mixBlock(this.buffer);
        }
        this.buffer.compact();
    }

    // Mixes one 16-byte little-endian block into the two 64-bit state lanes.
    public final void mixBlock(ByteBuffer block) {
        long k1 = block.getLong();
        long k2 = block.getLong();
        this.state1 ^= Long.rotateLeft((-8663945395140668459L) * k1, 31) * 5545529020109919103L;
        this.state1 = ((Long.rotateLeft(this.state1, 27) + this.state2) * 5) + 1390208809;
        this.state2 ^= Long.rotateLeft(5545529020109919103L * k2, 33) * (-8663945395140668459L);
        this.state2 = ((Long.rotateLeft(this.state2, 31) + this.state1) * 5) + 944331445;
        // Counts only bytes mixed as whole blocks; bytes still waiting in the buffer are not
        // included.
        this.totalLength += this.blockSize;
    }

    // Buffers the input; whole blocks are mixed in as soon as enough bytes are available.
    public final BlockHasher update(byte[] bytes) {
        ByteBuffer input = ByteBuffer.wrap(bytes, 0, bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        if (input.remaining() <= this.buffer.remaining()) {
            this.buffer.put(input);
            // Fewer than 8 free slots means position is at least 16, so a full block is ready.
            if (this.buffer.remaining() < 8) {
                drainBlocks();
            }
            return this;
        }
        // Position is at most 15 here, so missing is 1 to 16; e.g. with 10 buffered bytes and 20
        // input bytes, 6 bytes complete a block and the 14 left over go back into the buffer.
        int missing = this.blockSize - this.buffer.position();
        int i = 0;
        while (i < missing) {
            this.buffer.put(input.get());
            i++;
        }
        drainBlocks();
        while (input.remaining() >= this.chunkSize) {
            mixBlock(input);
        }
        // The remainder is under 16 bytes, so it always fits.
        this.buffer.put(input);
        return this;
    }
}
