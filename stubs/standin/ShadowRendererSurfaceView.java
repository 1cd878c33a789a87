/*
 * Stand-in for a device's SurfaceView renderer, which Robolectric lacks: its own SurfaceView holder has
 * no Surface and never calls its callbacks. This shadow's holder has a valid Surface while the view is
 * attached to a window, and calls its callbacks' surfaceCreated and surfaceChanged when the view is
 * attached and surfaceDestroyed when it is detached, as a device does.
 */
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(SurfaceView.class)
public class ShadowRendererSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView mView;

    private final RendererHolder mHolder = new RendererHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        // Unlike Android's SurfaceView, this skips the real onAttachedToWindow and runs the
        // callbacks at once, with the view's size at attach time, which may be zero before layout.
        mHolder.create(mView.getWidth(), mView.getHeight());
    }

    @Implementation
    protected void onDetachedFromWindow() {
        mHolder.destroy();
        reflector(SurfaceViewReflector.class, mView).onDetachedFromWindow();
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct
        void onDetachedFromWindow();
    }

    /** The holder of the view's surface. */
    public static class RendererHolder implements SurfaceHolder {
        private final List<Callback> mCallbacks = new ArrayList<>();
        private Surface mSurface = released(new Surface());
        private int mFormat = PixelFormat.OPAQUE;

        private static Surface released(Surface surface) {
            surface.release();
            return surface;
        }

        void create(int width, int height) {
            mSurface = new Surface(new SurfaceTexture(0));
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.surfaceCreated(this);
            }
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.surfaceChanged(this, mFormat, width, height);
            }
        }

        void destroy() {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.surfaceDestroyed(this);
            }
            released(mSurface);
        }

        @Override
        public void addCallback(Callback callback) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            // Always false here, while Android's holder reports true while a new surface's
            // callbacks run.
            return false;
        }

        @Override
        public void setType(int type) {
        }

        /**
         * Ignored here, while Android resizes the surface buffer.
         */
        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
            mFormat = format;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return mSurface.lockCanvas(null);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return mSurface.lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            mSurface.unlockCanvasAndPost(canvas);
        }

        @Override
        public Rect getSurfaceFrame() {
            // Always an empty Rect here, while Android's holder gives the surface's current size.
            return new Rect();
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    }
}
