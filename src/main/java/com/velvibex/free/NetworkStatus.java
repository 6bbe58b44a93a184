package com.velvibex.free;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown on the first connection. It is not cancelable: its button closes it and the server list.
 */
public class NetworkStatus extends DialogFragment {
    public static NetworkStatus newInstance() {
        return new NetworkStatus();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Connecting")
                .setMessage("Your connection is being set up. It may take a few seconds on a slow network.")
                .setPositiveButton("OK", (dialog, which) -> requireActivity().finish())
                .create();
    }
}
