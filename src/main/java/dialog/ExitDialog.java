package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.BelreFen.Clips.VideoMaker.R;

/**
 * Asks whether to discard the video or save it before the editor closes. Each button calls the
 * listener and dismisses the dialog.
 */
public class ExitDialog extends AlertDialog {
    private ExitDialogListener listener;

    public ExitDialog(Context context) {
        super(context);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.discard), (dialog, which) -> this.listener.onDiscard());
        setButton(BUTTON_POSITIVE, context.getString(R.string.strSave), (dialog, which) -> this.listener.onSave());
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    /** A saved video is said to be saved already. */
    public void setSaved(boolean saved) {
        setMessage(getContext().getString(saved ? R.string.exit_saved : R.string.exit_not_saved));
    }
}
