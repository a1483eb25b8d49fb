/*
 * Keeps one registry of open activities, keyed by string, on the object returned by
 * AppUtils.getApp, and the static helpers route to that instance. Activities join and leave
 * through addActivity and removeActivity. exitApp finishes every activity in the registry, empties
 * the map, then ends the process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ActivityCollector
{
    /**
     * A key that is put twice keeps only the latest activity. Hashtable throws on a null key or
     * value.
     */
    private Map activities = new Hashtable();

    public static void exitApp(Context context)
    {
        AppUtils.getApp(context).activityCollector.finishAllAndKill();
    }

    public static void addActivity(Context context, String key, Activity activity)
    {
        AppUtils.getApp(context).activityCollector.putActivity(key, activity);
    }

    public static void removeActivity(Context context, String key, Activity activity)
    {
        AppUtils.getApp(context).activityCollector.dropActivity(key, activity);
    }

    /**
     * Finishes each activity, clears the map, then kills this process, in that order.
     */
    public void finishAllAndKill()
    {
        Iterator it = activities.entrySet().iterator();
        do
        {
            if(!it.hasNext())
                break;
            java.util.Map.Entry entry = (java.util.Map.Entry)it.next();
            Activity activity = (Activity)entry.getValue();
            activity.finish();
        } while(true);
        activities.clear();
        // Nothing after this call runs, because it kills the app's own process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void putActivity(String key, Activity activity)
    {
        activities.put(key, activity);
    }

    public void dropActivity(String key, Activity activity)
    {
        activities.remove(key);
    }
}
