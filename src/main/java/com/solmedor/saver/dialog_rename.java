/*
 * Shows an alert whose text field holds the file's current name; on Rename it renames the file
 * inside its own folder and reloads the hosting saved files screen, which must be a recyclerview
 * activity.
 */
package com.solmedor.saver;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Asks for a saved file's new name, renames it in its folder and has the saved files list reload.
 */
public class dialog_rename extends DialogFragment {

    /**
     * The path travels in the fragment's arguments, which are kept when the dialog is recreated,
     * as on rotation.
     */
    static dialog_rename newInstance(String path) {
        dialog_rename dialog = new dialog_rename();
        Bundle args = new Bundle();
        args.putString("path", path);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final File file = new File(getArguments().getString("path"));
        final EditText name = new EditText(activity);
        name.setText(file.getName());
        return new AlertDialog.Builder(activity)
                .setTitle("Rename")
                .setView(name)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = name.getText().toString().trim();
                        // A blank or whitespace-only name is refused; the dialog still closes, as
                        // the positive button dismisses it.
                        if (newName.isEmpty()) {
                            Toast.makeText(activity, "Enter a name.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File renamed = new File(file.getParentFile(), newName);
                        // An existing file of the new name is never replaced; that or a failed
                        // renameTo shows the error, and the list is reloaded in both cases.
                        if (renamed.exists() || !file.renameTo(renamed)) {
                            Toast.makeText(activity, "Sorry we can't rename the file.", Toast.LENGTH_SHORT).show();
                        }
                        ((recyclerview) activity).loadFiles();
                    }
                })
                .create();
    }
}
