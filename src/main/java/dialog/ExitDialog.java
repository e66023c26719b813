package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.BelreFen.Clips.VideoMaker.R;

/**
 * Asks whether to discard the video or save it before the editor closes. Each button calls the
 * listener and dismisses the dialog.
 */
public class ExitDialog extends Dialog {
    private ExitDialogListener listener;
    private final TextView messageView;

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
        this.messageView = findViewById(R.id.tvExitMessage);
        findViewById(R.id.btnDiscard).setOnClickListener(v -> {
            this.listener.onDiscard();
            dismiss();
        });
        findViewById(R.id.btnSave).setOnClickListener(v -> {
            this.listener.onSave();
            dismiss();
        });
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    /** A saved video is said to be saved already. */
    public void setSaved(boolean saved) {
        this.messageView.setText(saved ? R.string.exit_saved : R.string.exit_not_saved);
    }
}
