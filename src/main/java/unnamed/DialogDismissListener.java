/*
 * Dialog button listener that closes the dialog on any button press and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.brivovia.bsh.match.MatchListActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener{
	
	final MatchListActivity activity;
	
	public DialogDismissListener(MatchListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
