/*
 * Declares four no-argument callbacks for start, stop, cancel and retry events.
 */
package unnamed;

public interface ActionCallback
{
    public void onStart();

    public void onStop();

    public void onCancel();

    public void onRetry();
}
