/*
 * A background step, then a completion step, for runTask.
 */
package callback;

public interface TaskCallback {
    void doInBackground(boolean isPro);

    void onComplete();
}
