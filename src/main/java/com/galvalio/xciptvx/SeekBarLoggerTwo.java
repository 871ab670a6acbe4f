/*
 * A SeekBar listener that only writes debug log lines; it keeps no state and changes nothing on
 * the bar.
 */
package com.galvalio.xciptvx;

import android.util.Log;
import android.widget.SeekBar;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

// Logs SeekBar progress changes and the end of a touch
public final class SeekBarLoggerTwo implements SeekBar.OnSeekBarChangeListener {

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Tag and message are fixed, so every progress step logs the same line whatever progress
        // or fromUser hold.
        Log.d(
                NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(NativeBridge.decrypt(new byte[]{}), NativeBridge.decrypt(new byte[]{}));
    }
}
