package unnamed;

import android.view.View;

import com.brivovia.bsh.data.HeadLineInfo;

//头版头条页面Item点击事件
class HeadLineClickListener implements View.OnClickListener
{
    final HeadLineImageFragment fragment;

    HeadLineClickListener(HeadLineImageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Logger.debug("bsh", "HeadLineOnclick 2");
        // A news headline opens a web page and a video one plays; other types do nothing. The headline
        // must be set.
        if(fragment.headline.type == HeadLineInfo.HEADLINE_TYPE_NEWS)
            AppUtils.openWebOrBrowser(fragment.context, fragment.headline.title, fragment.headline.url);
        else
        if(fragment.headline.type == HeadLineInfo.HEADLINE_TYPE_VIDEO)
            AppUtils.playVideo(fragment.context, fragment.headline.title, fragment.headline.url);
    }
}
