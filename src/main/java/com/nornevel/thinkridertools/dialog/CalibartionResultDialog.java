/*
 * Shows the outcome of a power calibration in a dialog fragment with a result message and two
 * buttons. newInstance stores the callback and result type. onCreateView inflates the layout and
 * makes the window transparent and untitled, and onViewCreated picks the texts and wires the
 * buttons. The retry button reports the result type to the callback before closing, while the
 * dismiss button only closes.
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

import com.nornevel.thinkridertools.R;
import com.nornevel.thinkridertools.databinding.DialogCalibrationResultBinding;

public class CalibartionResultDialog extends DialogFragment {
    private  DialogCalibrationResultBinding binding;
    private int resultType; // 1成功  其他失败

    /**
     * Called with resultType when the retry button is pressed; it may be null, in which case the
     * button only dismisses.
     */
    private Consumer<Integer> listener;

    public static CalibartionResultDialog newInstance(Consumer<Integer> listener, int resultType) {
        CalibartionResultDialog dialog = new CalibartionResultDialog();
        dialog.listener = listener;
        // Kept in the arguments, so a dialog that the fragment manager recreates shows the
        // same result.
        Bundle args = new Bundle();
        args.putInt("resultType", resultType);
        dialog.setArguments(args);
        return dialog;
    }

    public CalibartionResultDialog() {
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         binding = DialogCalibrationResultBinding.inflate(inflater, container, false);
        
        // getDialog is null when the fragment is not shown as a dialog, and the window changes are
        // skipped in that case.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
           
        }
        return binding.getRoot();
    }
    

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultType = requireArguments().getInt("resultType");
        // The value 1 selects the success message and the again label; any other value, such as 0
        // or 2, gives the failure message and the retry label.
        String resultString = getString(resultType == 1 ? R.string.STR_ID_POWER_CALIB_SUCCESS : R.string.STR_ID_POWER_CALIB_FAILE);
        String retryString = getString(resultType == 1 ? R.string.common_again : R.string.common_retry);

        binding.tvResult.setText(resultString);
        binding.btnRetry.setText(retryString);

        // resultType goes to the listener unchanged, so the caller can tell a repeat after success
        // from a retry after failure.
        binding.btnRetry.setOnClickListener(v -> {

            if (listener != null) {
                listener.accept(resultType);
            }
            dismiss();
        });
        binding.btnDismiss.setOnClickListener(v -> {
            dismiss();
        });

    }
}
