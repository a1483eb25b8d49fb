package unnamed;

/**
 * Shows the task's errorId on the main handler. A value of -1 leaves the view unchanged.
 */
class ImageErrorTask implements Runnable {
	final ImageLoadCallback owner;
	final ImageTask task;

	ImageErrorTask(ImageLoadCallback owner, ImageTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		// Only while the view still waits for this task.
		if (owner.owner.pendingViews.remove(task.view, task))
			ImageLoader.applyResource(task.view, task.errorId, task.type);
	}
}
