package unnamed;

import com.brivovia.bsh.news.NewsActivity;

public class NoOpRefreshListener implements LoadCallback
{
    final NewsActivity activity;

    public NoOpRefreshListener(NewsActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoad()
    {
    }

}
