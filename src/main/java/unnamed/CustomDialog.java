/*
 * A themed dialog whose static helpers fill a DialogBuilder from resource ids or strings, let it
 * inflate and bind the layout, and optionally show the result. Each instance owns a Handler on
 * itself and a DialogLayoutAdjuster, and show posts that adjuster after the window appears.
 * handleMessage returns false, so the handler handles no messages itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class CustomDialog extends Dialog implements Handler.Callback {
	/**
	 * Kept in a field so DialogLayoutAdjuster can read screen height and density through it.
	 */
	Context context;

	Handler handler = new Handler(this);

	private Runnable layoutAdjuster = new DialogLayoutAdjuster(this);

	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static CustomDialog showDialog(Context context, int titleId,
			int iconType, int messageId, int postiveTextId,
			DialogInterface.OnClickListener postiveListener,
			int negativeTextId,
			DialogInterface.OnClickListener negativeListener) {
		CustomDialog dialog = createDialog(context, titleId, iconType,
				messageId, postiveTextId, postiveListener, negativeTextId,
				negativeListener);
		dialog.show();
		return dialog;
	}

	public static CustomDialog showDialog(Context context, String title,
			int iconType, String message, String postiveText,
			DialogInterface.OnClickListener postiveListener,
			String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		CustomDialog dialog = createDialog(context, title, iconType, message,
				postiveText, postiveListener, negativeText, negativeListener);
		dialog.show();
		return dialog;
	}

	/**
	 * Both buttons are always set on this path, and a null listener is replaced by a
	 * DismissClickListener inside DialogBuilder.
	 */
	public static CustomDialog createDialog(Context context, int titleId,
			int iconType, int messageId, int postiveTextId,
			DialogInterface.OnClickListener postiveListener,
			int negativeTextId,
			DialogInterface.OnClickListener negativeListener) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitleRes(titleId).setIconType(iconType)
				.setMessageRes(messageId);
		builder.setPositiveButton(postiveTextId, postiveListener);
		builder.setNegativeButton(negativeTextId, negativeListener);
		return builder.create();
	}

	public static CustomDialog createDialog(Context context, String title,
			int iconType, String message, String postiveText,
			DialogInterface.OnClickListener postiveListener,
			String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(title).setIconType(iconType).setMessage(message);

		// A null label leaves that button unset, so apply hides it; with both labels null the
		// whole button row is hidden.
		if (postiveText != null)
			builder.setPositiveButton(postiveText, postiveListener);
		if (negativeText != null)
			builder.setNegativeButton(negativeText, negativeListener);
		return builder.create();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void show() {
		super.show();
		// Posting defers the adjuster to a later message on this thread instead of running it
		// here, after the new window has had a chance to be laid out and measured.
		handler.post(layoutAdjuster);
	}
}
