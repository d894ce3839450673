/*
 * Lets the user pick one of three levels in a dialog fragment and reports the choice on confirm.
 * newInstance stores the callback, and the starting level in the arguments. onViewCreated takes
 * that level into currentType, shows its marker and wires the three rows, and each row click
 * updates currentType and redraws the markers. Only the confirm button passes currentType to the
 * callback; cancel closes the dialog and drops the choice.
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

import com.nornevel.thinkridertools.databinding.DialogGearLeveBinding;

public class GearLeveDialog extends DialogFragment {

    private DialogGearLeveBinding binding;
    /**
     * Level shown and reported, where 1 is the low row, 2 the medium row and 3 the high row. It
     * starts as the value given to newInstance.
     */
    private int currentType;

    private Consumer<Integer> listener;

    public static GearLeveDialog newInstance(Consumer<Integer> listener, int currentType) {
        GearLeveDialog dialog = new GearLeveDialog();
        dialog.listener = listener;
        // Kept in the arguments, so a dialog that the fragment manager recreates starts at the
        // same level.
        Bundle args = new Bundle();
        args.putInt("currentType", currentType);
        dialog.setArguments(args);
        return dialog;
    }

    public GearLeveDialog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogGearLeveBinding.inflate(inflater, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }
        return binding.getRoot();
    }

    /**
     * Shows exactly one marker for 1, 2 or 3 and hides the other two. Any other value changes
     * nothing, so with 0 on the first call the markers keep the visibility set in the layout.
     */
    private void setupView(int type) {
        if (type == 1) {
            binding.ivLow.setVisibility(View.VISIBLE);
            binding.ivMedium.setVisibility(View.GONE);
            binding.ivHeight.setVisibility(View.GONE);
        } else if (type == 2) {
            binding.ivLow.setVisibility(View.GONE);
            binding.ivMedium.setVisibility(View.VISIBLE);
            binding.ivHeight.setVisibility(View.GONE);
        }else if (type == 3) {
            binding.ivLow.setVisibility(View.GONE);
            binding.ivMedium.setVisibility(View.GONE);
            binding.ivHeight.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentType = requireArguments().getInt("currentType");
        setupView(currentType);


        binding.llLow.setOnClickListener(v -> {
            currentType = 1;
            setupView(1);
        });
        binding.llMedium.setOnClickListener(v -> {
            currentType = 2;
            setupView(2);
        });
        binding.llHeight.setOnClickListener(v -> {
            currentType = 3;
            setupView(3);
        });

        // Sends the last row clicked, or the starting level if no row was clicked, and then
        // closes.
        binding.btnConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.accept(currentType);
            }
            dismiss();
        });
        binding.btnCancel.setOnClickListener(v -> {
            dismiss();
        });

    }
}
