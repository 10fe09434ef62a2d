// Stand-in for the colour picker library, which no registry serves: a dialog of seek bars that
// sets a colour and hands it to the listener registered for the dialog id.
package com.onegravity.colorpicker;

import android.util.SparseArray;

public class SetColorPickerListenerEvent {
    private static final SparseArray<ColorPickerListener> listeners = new SparseArray<>();

    /**
     * The listener that hears the dialog with this id from now on.
     */
    public static void setListener(int dialogId, ColorPickerListener listener) {
        listeners.put(dialogId, listener);
    }

    static ColorPickerListener getListener(int dialogId) {
        return listeners.get(dialogId);
    }
}
