/*
 * Finishes an expand or collapse animation of a match row. It clears the in-progress flag on the
 * match so the row can be toggled again, and hides the triangle marker once the row has collapsed.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CommonMatchInfo;

class ExpandAnimationListener implements Animation.AnimationListener {
	final MatchListAdapter adapter;
	
    ExpandAnimationListener(MatchListAdapter adapter,CommonMatchInfo matchInfo, View matchItem) {
		this.adapter = adapter;
        this.matchInfo = matchInfo;
        this.matchItem = matchItem;
    }

    final CommonMatchInfo matchInfo;
    final View matchItem;

    @Override
    public void onAnimationEnd(Animation animation) {
        matchInfo.mExpending = false;
        // The toggle listener shows the triangle as soon as expanding starts, so only a collapse
        // hides it, after the detail area has animated away.
        if (!matchInfo.mIsExpended) {
            matchItem.findViewById(R.id.triangle).setVisibility(View.GONE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
