// Stand-in for the colour picker library, which no registry serves: a dialog of seek bars that
// sets a colour and hands it to the listener registered for the dialog id.
package com.onegravity.colorpicker;

public interface ColorPickerListener {
    void onColorChanged(int color);

    void onDialogClosing();
}
