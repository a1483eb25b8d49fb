package unnamed;

import android.view.View;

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
        // Type 1 opens a web page and type 2 plays a video; other types do nothing. The headline
        // must be set.
        if(fragment.headline.type == 1)
            AppUtils.openWebOrBrowser(fragment.context, fragment.headline.title, fragment.headline.url);
        else
        if(fragment.headline.type == 2)
            AppUtils.playVideo(fragment.context, fragment.headline.title, fragment.headline.url);
    }
}
