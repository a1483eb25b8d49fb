/*
 * A non-cancelable update prompt: setUpdateInfo puts version lines ahead of the change log,
 * buildButtons fills the dialog through a DialogBuilder with that log as a scrolling list, and
 * show displays it. Each button listener sets userChose before dismissing, so the dismiss listener
 * can tell a button press from any other dismissal and call onRetry only in that second case.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.UpdateInfo;

public class UpdateDialog extends CustomDialog {
	ActionCallback listener;
	boolean userChose = false;

	int updateType;
	String version;
	String[] changeLogs;

	DialogInterface.OnClickListener updateNowListener = new UpdateNowClickListener(
			this);
	DialogInterface.OnClickListener updateLaterListener = new UpdateLaterClickListener(
			this);
	DialogInterface.OnClickListener exitListener = new UpdateExitClickListener(
			this);
	DialogInterface.OnDismissListener dismissListener = new UpdateDismissListener(
			this);

	/**
	 * Creates the dialog with the CustomDialog style and runs setup on it, which also shows it.
	 */
	public static UpdateDialog showUpdate(Context context, String version,
			int updateType, String[] changeLogs, ActionCallback listener) {
		UpdateDialog dialog = new UpdateDialog(context, R.style.CustomDialog);
		return dialog.setup(context, dialog, version, updateType, changeLogs,
				listener);
	}

	/**
	 * Works on dialog, not this. Order matters: setUpdateInfo fills changeLogs, buildButtons
	 * reads it, and show comes last.
	 */
	public UpdateDialog setup(Context context, UpdateDialog dialog,
			String version, int updateType, String[] changeLogs,
			ActionCallback listener) {
		dialog.setListener(listener);
		dialog.setUpdateInfo(version, updateType, changeLogs);
		dialog.buildButtons();
		dialog.show();
		return dialog;

	}

	public void buildButtons() {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitleRes(R.string.update_dialog_title);
		builder.setIconType(0);
		// A null message makes apply use the change-log list as the content, since a message would
		// take precedence.
		builder.setMessage(null);
		builder.setItems(changeLogs);
		// A forced update offers only exit or update. Any other value also allows postponing.
		if (updateType == UpdateInfo.UPDATE_TYPE_FORCE) {
			builder.setNegativeButton(R.string.exit_app, exitListener);
			builder.setPositiveButton(R.string.update_now, updateNowListener);
		} else {
			builder.setNegativeButton(R.string.update_next_time,
					updateLaterListener);
			builder.setPositiveButton(R.string.update_now, updateNowListener);
		}
		// Fills this existing dialog instead of creating a new one.
		builder.apply(this);
		// 如果按手机返回键或点击周围空白位置，不关闭对话框
		setCancelable(false);
		setOnDismissListener(dismissListener);
	}

	public void setListener(ActionCallback listener) {
		this.listener = listener;
	}

	public void setUpdateInfo(String version, int updateType,
			String[] changeLogs) {
		this.version = version;
		this.updateType = updateType;
		// Two extra slots hold a header: slot 0 has the current and latest versions on two lines,
		// slot 1 the changes heading. Three log entries give an array of five. A null changeLogs
		// throws here.
		this.changeLogs = new String[changeLogs.length + 2];
		this.changeLogs[0] = context.getString(R.string.current_version,
				"2.1.0")
				+ "\n"
				+ context.getString(R.string.latest_version, this.version);
		this.changeLogs[1] = context.getString(R.string.update_changes);
		for (int i = 0; i < changeLogs.length; i++) {
			this.changeLogs[i + 2] = changeLogs[i];
		}
	}

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

}
