/*
 * Builds rewinders for one of three data kinds chosen by kind. Kind 0 wraps a ByteBuffer in a
 * BufferRewinder, kind 1 wraps the data in a PassThroughRewinder, and any other value wraps a
 * ParcelFileDescriptor in Glide's rewinder. getDataClass reports the class that build casts the
 * data to for kind 0 and for the file-descriptor kinds.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.nio.ByteBuffer;

public final class DataSourceConverter implements RewinderFactory {
    /**
     * Drives both methods; every value other than 0 and 1, including negatives, takes the
     * file-descriptor branch.
     */
    public final int kind;

    public DataSourceConverter(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.RewinderFactory
    public final Class getDataClass() {
        switch (kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override // unnamed.RewinderFactory
    public final Rewinder build(Object data) {
        // The data must match the kind's type, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                BufferRewinder rewinder = new BufferRewinder();
                rewinder.buffer = (ByteBuffer) data;
                return rewinder;
            case 1:
                return new PassThroughRewinder(data);
            default:
                return new ParcelFileDescriptorRewinder((ParcelFileDescriptor) data);
        }
    }
}
