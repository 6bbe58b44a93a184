/*
 * A dialog fragment telling the user there is no internet; newInstance gives a fresh fragment to
 * show, and OK, which has no listener, just dismisses it.
 */
package com.velvibex.free;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Says that the device has no internet connection.
 */
public class NoConnection extends DialogFragment {
    public static NoConnection newInstance() {
        return new NoConnection();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("No Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .create();
    }
}
