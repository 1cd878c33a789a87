/*
 * Adapts Android's SurfaceHolder.Callback to a listener that also learns which stream the surface
 * belongs to. Each create, change and destroy event is passed straight to the SurfaceViewCallBack
 * given to the constructor, along with the id stored by setValues. The id is a plain field read
 * when each event arrives, so setValues should run before the surface is created; until then,
 * events carry 0.
 */
package cn.obvolor.butelopensdk.constconfig;

import android.view.SurfaceHolder;

public class ExtendSurfaceHolderCallBack implements SurfaceHolder.Callback {
	/**
	 * Used without a null check, so a null listener makes every event throw NullPointerException.
	 */
	SurfaceViewCallBack mSurfaceViewCallBack = null;
	private int streamId;

	public interface SurfaceViewCallBack {
		public void onSurfaceViewCreated(SurfaceHolder holder, int streamId);

		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height, int streamId);

		public void onSurfaceDestroyed(SurfaceHolder holder, int streamId);
	}

	/**
	 * 
	 * @param surfaceViewCallBack
	 *            callback
	 */
	public ExtendSurfaceHolderCallBack(SurfaceViewCallBack surfaceViewCallBack) {
		this.mSurfaceViewCallBack = surfaceViewCallBack;
	}
	
	public void setValues(int streamId)
	{
		this.streamId = streamId;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceViewCallBack.onSurfaceViewCreated(holder, this.streamId);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceViewCallBack.onSurfaceChanged(holder, format, width, height,
				this.streamId);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceViewCallBack.onSurfaceDestroyed(holder, this.streamId);

	}
	

}
