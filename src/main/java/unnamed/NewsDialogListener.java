/*
 * Answers the news screen's network error dialog: retry asks the activity to load again; going
 * back closes the screen when no news has been shown and always stops the refresh icon's
 * animation.
 */
package unnamed;

import com.brivovia.bsh.news.NewsActivity;

public class NewsDialogListener implements NetErrorListener
{
    final NewsActivity activity;

    NewsDialogListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onRetry()
    {
        NewsActivity.requestLoad(activity);
    }

    @Override
    public void onGoBack()
    {
        // 如果是第一次获取新闻则，且获取失败了，则程序关闭。
        if ((activity.newsList==null)
                || (activity.newsList.size() == 0)) {
            activity.finish();
        }
        activity.refreshImage.clearAnimation();
    }
}
