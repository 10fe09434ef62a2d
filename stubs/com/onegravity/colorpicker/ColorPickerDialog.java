// Stand-in for the colour picker library, which no registry serves: a dialog of seek bars that
// sets a colour and hands it to the listener registered for the dialog id.
package com.onegravity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog {
    private static int lastId = 0;
    private final int id = ++lastId;
    private final AlertDialog dialog;
    private int color;

    /**
     * One seek bar each for red, green and blue, and alpha when showAlpha, starting from
     * initialColor, above a swatch of the colour being set.
     */
    public ColorPickerDialog(Context context, int initialColor, boolean showAlpha) {
        color = initialColor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        int[] shifts = showAlpha ? new int[]{16, 8, 0, 24} : new int[]{16, 8, 0};
        int[] tints = {Color.RED, Color.GREEN, Color.BLUE, Color.GRAY};
        for (int i = 0; i < shifts.length; i++) {
            final int shift = shifts[i];
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >>> shift) & 0xFF);
            bar.setProgressTintList(ColorStateList.valueOf(tints[i]));
            bar.setThumbTintList(ColorStateList.valueOf(tints[i]));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                    color = (color & ~(0xFF << shift)) | (value << shift);
                    swatch.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Pick a colour")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ColorPickerListener listener = SetColorPickerListenerEvent.getListener(id);
                        if (listener != null) {
                            listener.onColorChanged(color);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        ColorPickerListener listener = SetColorPickerListenerEvent.getListener(id);
                        if (listener != null) {
                            listener.onDialogClosing();
                        }
                    }
                })
                .create();
    }

    /**
     * Shows the dialog and returns its id, under which its listener is registered.
     */
    public int show() {
        dialog.show();
        return id;
    }
}
