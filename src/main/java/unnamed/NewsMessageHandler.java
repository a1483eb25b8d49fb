/*
 * Applies the outcome of news loads to NewsActivity on the thread that owns this handler, chosen
 * by the message code the load posts. Each handled code clears the loading flag. One code merges
 * the loader's new page into the list and updates paging and the footer, while the others show an
 * error dialog or toast and may close the screen on the first load. Messages that arrive once the
 * activity is finishing are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivovia.bsh.R;
import com.brivovia.bsh.news.NewsActivity;

import java.util.ArrayList;
import java.util.Date;

public class NewsMessageHandler extends Handler
{
    final NewsActivity activity;

    public NewsMessageHandler(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            // The error dialog is built once with a retry listener, and later errors show that
            // same dialog again.
            case 1000:
                activity.isLoading = false;
                activity.refreshImage.clearAnimation();
                if (activity.errorDialog == null) {
                    NewsDialogListener listener = new NewsDialogListener(activity);
                    activity.errorDialog = NetErrorDialog.showNetError(activity, listener);
                } else {
                    activity.errorDialog.show();
                }
                break;
            case 1009: {
                activity.isLoading = false;
                ArrayList historyList = activity.loader.getNewsList();
                Date refreshDate = activity.loader.getNewsServerTime();
                // A page shorter than pageSize ends paging: with pageSize 20, 12 items set
                // hasMorePages false and remove the more footer, while 20 items keep it. The list
                // is taken to hold one other footer, so a count above one means the more view is
                // attached.
                if (historyList.size() < activity.pageSize) {
                    activity.hasMorePages = false;
                    // 如果获取的数据小于每页显示新闻量，则不用再加载了，将加载更多的项去掉。
                    if (activity.listView.getFooterViewsCount() > 1) {
                        activity.listView.removeFooterView(activity.moreView);
                    }
                } else {
                    activity.hasMorePages = true;
                    Logger.debug("bsh", activity.listView.getFooterViewsCount() + "");
                    // 如果获取的数据大于每页显示新闻量，则说明可以继续加载更多，添加加载更多的项。
                    if (activity.listView.getFooterViewsCount() < 2) {
                        activity.listView.addFooterView(activity.moreView);
                    }
                }
                activity.progressBar.setVisibility(View.GONE); // Hide the
                                                        // Progress Bar
                if (activity.page == 0) {
                    activity.newsList.clear();
                }
                activity.newsList.addAll(historyList);
                // The bottom progress view is hidden only once, after the first successful load.
                if (activity.firstLoad) {
                    activity.findViewById(R.id.progress_bottom).setVisibility(View.GONE);
                    activity.firstLoad = false;
                }
                activity.adapter.setRefreshDate(refreshDate);
                activity.adapter.notifyDataSetChanged();
                activity.pullListView.onRefreshComplete();
                activity.refreshImage.clearAnimation();
                break;
            }
            case 1010:
                activity.isLoading = false;
                activity.refreshImage.clearAnimation();
                AppUtils.showToast(activity, "\u83b7\u53d6\u6eda\u52a8\u65b0\u95fb\u51fa\u9519\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
                // The screen closes only if nothing has loaded yet; otherwise the toast alone
                // reports the error.
                if (activity.firstLoad) {
                    activity.finish();
                }
                break;
            case 1013: { // 加载错误
                activity.isLoading = false;
                activity.refreshImage.clearAnimation();

                // Paging stops and the more footer is removed; only on the first load does it also
                // show the toast and close the screen.
                activity.hasMorePages = false;
                if (activity.listView.getFooterViewsCount() > 1) {
                    activity.listView.removeFooterView(activity.moreView);
                }

                if (activity.firstLoad) {
                    AppUtils.showToast(activity, "\u83b7\u53d6\u6eda\u52a8\u65b0\u95fb\u51fa\u9519\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
                    activity.finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
