package com.evrotia.goscreenlock.theme.sw.snowman.getjar.switcher.handler;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * FlashTorchSurface is a SurfaceView that uses a Camera managed by itself to
 * produce LED-generated flash torch.
 */
class FlashTorchSurface extends SurfaceView implements SurfaceHolder.Callback {

  private SurfaceHolder holder = null;
  private Camera camera = null;
  /**
   * Records a start request made before the surface exists, so surfaceCreated can replay it.
   */
  private boolean torchRequested = false;

  public FlashTorchSurface(Context context) {
    super(context);
    setupHolder();
  }

  public FlashTorchSurface(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupHolder();
  }

  public FlashTorchSurface(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setupHolder();
  }

  /**
   * 开启闪光灯
   * @return 成功: true, 失败: false, Camera busy ..
   */
  public final boolean startTorch() {
    boolean success = true;

    if (holder == null) {
      // We have no holder yet, so we cannot start the image producer yet
      torchRequested = true;
    } else {
      try {
        // Obtaining a Camera
        camera = Camera.open();
        // Binding it to the SurfaceView's Surface
        camera.setPreviewDisplay(holder);
      } catch (Exception e) {
        // Could not set up the Camera, abort obtaining and return
        if (camera != null) {
          // Released here so a later open() is not refused while this instance still holds the
          // camera.
          camera.release();
          camera = null;
        }
        success = false;
        return success;
      }

      try {
        // Setting up the Camera but producing no image. This is done to
        // accquire the Camera lock and to enable
        // 'Torch' mode.
        camera.startPreview();
        Parameters params = camera.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);

      } catch (RuntimeException e) {
        // Couldn't set 'Torch' mode.
        e.printStackTrace();
        // Stopping and releasing the Camera
        stopTorch();
        success = false;
      }
    }

    return success;
  }

  /**
   * Releasing the Camera station
   */
  public final void stopTorch() {
    torchRequested = false;
    if (holder != null && camera != null) {
      try {
        Parameters params = camera.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
        camera.stopPreview();
        camera.release();
        camera = null;
      } catch (RuntimeException e) {
        e.printStackTrace();
        camera.stopPreview();
        camera.release();
        camera = null;
      }
    }
  }

  /**
   * Set up the SurfaceHolder for our SurfaceView
   */
  private void setupHolder() {
    SurfaceHolder surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    // Push buffers are the surface type the camera preview needs on older platforms.
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // No need to do anything
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    this.holder = holder;
    if (torchRequested) {
      torchRequested = false;
      startTorch();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

}
