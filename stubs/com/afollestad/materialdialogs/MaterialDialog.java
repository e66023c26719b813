// Stand-in for material-dialogs 0.9.6.0's MaterialDialog (it needs the old support library):
// builds an android.app.AlertDialog with the given texts.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Wraps an android.app.AlertDialog: the Builder collects texts and callbacks, and show() builds
 * and shows the dialog, wiring both button listeners to the MaterialDialog it returns.
 */
public class MaterialDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final AlertDialog dialog;

    private MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        this.dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private EditText input;
        private InputCallback inputCallback;
        private int inputMin;
        private int inputMax;
        private MaterialDialog materialDialog;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder title(int titleRes) {
            this.builder.setTitle(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            this.builder.setMessage(contentRes);
            return this;
        }

        /**
         * The colour is ignored in this stub, unlike material-dialogs, which applies it to the
         * title text.
         */
        public Builder titleColor(int color) {
            return this;
        }

        /**
         * Likewise ignored here, while material-dialogs applies it to the content text.
         */
        public Builder contentColor(int color) {
            return this;
        }

        public Builder positiveText(int positiveRes) {
            this.positiveText = this.context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            this.negativeText = this.context.getText(negativeRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** The positive button stays disabled while the input's length is outside min..max. */
        public Builder inputRangeRes(int min, int max, int errorColorRes) {
            // The error colour is ignored in this stub, unlike material-dialogs, which uses it to
            // mark input whose length is out of range.
            this.inputMin = min;
            this.inputMax = max;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.input = new EditText(this.context);
            this.input.setHint(hint);
            this.input.setText(prefill);
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            if (this.input != null) {
                this.builder.setView(this.input);
                if (this.positiveText == null) {
                    this.positiveText = this.context.getText(android.R.string.ok);
                }
            }
            if (this.positiveText != null) {
                this.builder.setPositiveButton(this.positiveText, (d, w) -> {
                    if (this.inputCallback != null) {
                        this.inputCallback.onInput(this.materialDialog, this.input.getText());
                    }
                    if (this.onPositive != null) {
                        this.onPositive.onClick(this.materialDialog, DialogAction.POSITIVE);
                    }
                });
            }
            if (this.negativeText != null) {
                this.builder.setNegativeButton(this.negativeText, (d, w) -> {
                    if (this.onNegative != null) {
                        this.onNegative.onClick(this.materialDialog, DialogAction.NEGATIVE);
                    }
                });
            }
            AlertDialog alertDialog = this.builder.show();
            this.materialDialog = new MaterialDialog(alertDialog);
            if (this.input != null && this.inputMax > 0) {
                this.input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setEnabled(s.length() >= inputMin && s.length() <= inputMax);
                    }
                });
            }
            return this.materialDialog;
        }
    }
}
