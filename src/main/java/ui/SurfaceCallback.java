/*
 * Surface callback whose three methods do nothing, so creating, resizing or destroying the surface
 * triggers no action.
 */
package ui;

import android.view.SurfaceHolder;

// The radio's video surface: the stream is audio, so nothing is drawn on it
public class SurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
