/*
 * Toggles a match row's detail area on click. It flips the expanded flag on the match data right
 * away, so getItemView lays out a recycled row correctly. It then starts a BottomMarginAnimation
 * on the detail view, and the supplied listener handles the animation's end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.brivovia.bsh.R;
import com.brivovia.bsh.data.CommonMatchInfo;

class ExpandToggleClickListener implements View.OnClickListener {
	final MatchListAdapter adapter;
	
    ExpandToggleClickListener(MatchListAdapter adapter,CommonMatchInfo matchInfo, View matchItem, View detailLayout, Animation.AnimationListener listener) {
		this.adapter = adapter;
        this.matchInfo = matchInfo;
        this.matchItem = matchItem;
        this.detailLayout = detailLayout;
        this.listener = listener;
    }

    final CommonMatchInfo matchInfo;
    final View matchItem;
    final View detailLayout;
    final Animation.AnimationListener listener;

    @Override
    public void onClick(View v) {
        // 说明在动画中，不能再操作
        if (matchInfo.mExpending) {
            return;
        }
        // Set before the animation starts and cleared by ExpandAnimationListener when it ends;
        // clicks in between are ignored.
        matchInfo.mExpending = true;
        matchInfo.mIsExpended = !matchInfo.mIsExpended;
        if (matchInfo.mIsExpended) {
            // Shown at once on expand; on collapse it stays visible until the animation ends.
            matchItem.findViewById(R.id.triangle).setVisibility(View.VISIBLE);
        }
        BottomMarginAnimation animation = new BottomMarginAnimation(
                detailLayout, 300);
        animation.setAnimationListener(listener);
        detailLayout.startAnimation(animation);
    }
}
