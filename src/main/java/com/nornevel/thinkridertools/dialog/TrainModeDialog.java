/*
 * Asks the user to confirm putting the power meter into its transport (ship) mode, in a dialog
 * fragment on the dialog_train_mode layout, whose title and description texts come from the
 * layout. newInstance stores the callback. The confirm button calls it and closes the dialog;
 * cancel only closes it.
 */
package com.nornevel.thinkridertools.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import com.nornevel.thinkridertools.databinding.DialogTrainModeBinding;

public class TrainModeDialog extends DialogFragment {

    private DialogTrainModeBinding binding;

    /**
     * Called with 1 on confirm; it may be null, in which case confirm only dismisses.
     */
    private Consumer<Integer> listener;

    public static TrainModeDialog newInstance(Consumer<Integer> listener) {
        TrainModeDialog dialog = new TrainModeDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogTrainModeBinding.inflate(inflater, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.accept(1);
            }
            dismiss();
        });
        binding.btnCancel.setOnClickListener(v -> {
            dismiss();
        });
    }
}
