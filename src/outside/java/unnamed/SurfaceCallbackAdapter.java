/*
 * Forwards surface and frame-size callbacks to a RecorderHost: a new surface goes to setSurface,
 * and a new size is stored in frameSize.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceCallbackAdapter implements SurfaceAvailableListener, SizeChangedListener {
   public final RecorderHost owner;

   @Override
   public void onSurfaceAvailable(Surface surface) {
      this.owner.setSurface(surface);
   }

   @Override
   public void onSizeChanged(FrameSize size) {
      this.owner.frameSize = size;
   }

   public SurfaceCallbackAdapter(RecorderHost owner) {
      this.owner = owner;
   }
}
