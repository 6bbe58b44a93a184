/*
 * Holds the dialog fragment that reports why the VPN can't start. showWithMessage puts the string
 * resource id in the fragment's arguments and shows the fragment under the tag "Dialog";
 * onCreateDialog reads that id back as the message, under the vpn_not_supported title.
 */
package com.velvibex.free;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class VpnProfileControlActivity {
    /**
     * Tells the user that the VPN can't be started, with the message given.
     */
    public static class VpnNotSupportedError extends DialogFragment {
        private static final String ERROR_MESSAGE_ID = "error_message_id";

        public static void showWithMessage(AppCompatActivity activity, int messageId) {
            Bundle bundle = new Bundle();
            // The id goes in the arguments rather than a field, because the framework rebuilds a
            // shown DialogFragment from its arguments after the activity is recreated.
            bundle.putInt(ERROR_MESSAGE_ID, messageId);
            VpnNotSupportedError dialog = new VpnNotSupportedError();
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), "Dialog");
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.vpn_not_supported)
                    .setMessage(getArguments().getInt(ERROR_MESSAGE_ID))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
