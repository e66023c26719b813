/*
 * Receives the exit dialog's discard and save button choices.
 */
package dialog;

public interface ExitDialogListener {
    void onDiscard();

    void onSave();
}
