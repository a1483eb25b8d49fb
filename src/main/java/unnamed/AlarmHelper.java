/*
 * Keeps a process-wide list of alarms, each built from an id, a time string and info text. The
 * list is stored by Java serialization in alarms.ser in the app's files directory, and each alarm
 * is scheduled through AlarmManager as an RTC_WAKEUP broadcast to AlarmReceiver. The single
 * instance loads the file once and drops entries whose time has passed. After that, setAlarm,
 * cancelAlarm and rescheduleAlarms edit the list in memory and write the whole list back. Each
 * broadcast PendingIntent uses the alarm id as its request code and carries the id as the "id"
 * extra, so setting the same id again replaces the earlier system alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brivovia.bsh.R;
import com.brivovia.bsh.alarm.AlarmReceiver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("ConstantConditions")
public class AlarmHelper
{
    /**
     * Never null after construction, because loadAlarms puts an empty list here when the file is
     * missing or unreadable.
     */
    SerializableList<Alarm> alarms;
    private static AlarmHelper instance = null;

    private AlarmHelper(Context context) {
        loadAlarms(context);
    }

    /**
     * The context is used only on the first call, to load the file; later calls return the same
     * instance and ignore their argument.
     */
    public static AlarmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmHelper(context);
        }
        return instance;
    }

    /**
     * Overwrites the file with the whole current list. Write errors are printed and swallowed, so
     * callers get no signal, and the in-memory list keeps its changes.
     */
    private void saveAlarms(Context context) {
        try {
            ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(context.getFilesDir() + "/alarms.ser"));
            stream.writeObject(alarms);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any read failure, including no file on first run or a class mismatch, is printed and leaves
     * alarms null until the finally block replaces it with an empty list.
     */
    private void loadAlarms(Context context) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(context.getFilesDir() + "/alarms.ser");
            ObjectInputStream ois = new ObjectInputStream(in);
            alarms = (SerializableList<Alarm>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            if (alarms == null) {
                alarms = new SerializableList<Alarm>();
            }
            // drop alarms whose time has already passed
            for (int i = 0; i < alarms.size(); i++) {
                // Pruning changes only memory here; the file keeps the past entries until the next
                // save.
                Date date = DateUtil.parseDate(alarms.get(i).time);
                Date now = new Date();
                if (date.compareTo(now) < 0) {
                    alarms.remove(i);
                    // Steps back so the element that shifted into slot i is also checked.
                    i--;
                }
            }
        }
    }

    /**
     * Removes every entry with this id, duplicates included, and saves even when nothing matched.
     * Only the list and the file change here; the system alarm itself is not touched.
     */
    public void cancelAlarm(Context context, boolean showAnswer, int id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).id == id) {
                alarms.remove(i);
                i--;
            }
        }
        saveAlarms(context);
        if (showAnswer) {
            AppUtils.showToast(context, R.string.cancel_alarm_done);
        }
    }

    /**
     * Linear scan over the in-memory list; the file is not read.
     */
    public boolean hasAlarm(int id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).id == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when the time lies in the past, after showing a dialog if asked;
     * otherwise it returns true. The first entry with a matching id decides the case. If that
     * entry has the same time (case-insensitive match), only the toast is repeated, with no
     * rescheduling or saving. A new id, or an existing id with another time, schedules the
     * broadcast and then appends and saves the entry.
     */
    @SuppressWarnings("unchecked")
    public boolean setAlarm(Context context, boolean showAnswer, int id, String time, String info) {
        // -2: no alarm with this id, -1: same id with another time, 0: same id and time
        int status = -2;
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).id == id) {
                status = -1;
                if (alarms.get(i).time.equalsIgnoreCase(time)) {
                    status = 0;
                }
                break;
            }
        }
        if (status == 0) {
            if (showAnswer) {
                AppUtils.showToast(context, context.getString(R.string.set_alarm_done, 5));
            }
        } else {
            // Same id with another time: the old entry is dropped so it is not stored twice.
            if (status != -2) {
                cancelAlarm(context, false, id);
            }
            // The trigger is built up from now rather than set to the alarm time directly: whole
            // hours first, then the remaining minutes, less a 5-minute lead.
            Calendar calendar = Calendar.getInstance();
            Date alarmDate = DateUtil.parseDate(time);
            Date now = new Date();
            if (alarmDate.compareTo(now) < 0) {
                if (showAnswer) {
                    CustomDialog.showDialog(context,
                                            R.string.time_error,
                                            0,
                                            R.string.time_error_tip,
                                            R.string.set_time,
                                            new SetTimeClickListener(this, context),
                                            R.string.giveup,
                                            null);
                }
                return false;
            }
            calendar.setTime(now);
            // alarmDate is moved back by the counted hours so that the minute count below covers
            // only the remainder. Example: for an alarm at 12:30 with now at 10:00, if
            // hoursBetween yields 2, calendar reaches 12:00 and alarmDate becomes 10:30; if
            // minutesBetween then yields 30, the trigger lands at 12:25.
            int diff = (int) DateUtil.hoursBetween(alarmDate, now);
            if (diff > 0) {
                calendar.add(Calendar.HOUR, diff);
                alarmDate.setTime(alarmDate.getTime() - diff * 60L * 60 * 1000);
            }
            diff = (int) DateUtil.minutesBetween(alarmDate, now);
            // The 5-minute lead applies also when no whole minutes are left.
            if (diff >= 0) {
                calendar.add(Calendar.MINUTE, diff - 5);
                alarmDate.setTime(alarmDate.getTime() - diff * 60 * 1000);
            }

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("id", id);
            // Request code id with flags 0 returns any matching existing PendingIntent, so
            // AlarmManager.set replaces an earlier alarm for this id.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            if (showAnswer) {
                AppUtils.showToast(context, context.getString(R.string.set_alarm_done, 5));
            }
            // The entry is stored only after scheduling, with the caller's original time string,
            // which later loads and reschedules parse again.
            Alarm alarm = new Alarm(id, time, info);
            alarms.add(alarm);
            saveAlarms(context);
        }
        return true;
    }

    /**
     * Returns the first entry with this id, or null when none matches.
     */
    public Alarm getAlarm(int id) {
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i).id == id) {
                return alarms.get(i);
            }
        }
        return null;
    }

    /**
     * Each future alarm is set again to fire 5 minutes before its time, as setAlarm sets it. Past
     * ones are dropped, and the file is saved only if something was dropped.
     */
    public void rescheduleAlarms(Context context) {
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        boolean changed = false;
        for (int i = 0; i < alarms.size(); i++) {
            Date date = DateUtil.parseDate(alarms.get(i).time);
            // An alarm exactly at now counts as past and is removed. A future one is set directly
            // to its parsed time minus 5 minutes.
            if (date.compareTo(now) > 0) {
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, -5);
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("id", alarms.get(i).id);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                                         alarms.get(i).id,
                                                                         intent, 0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                // Removing shifts later entries left, so the index steps back to avoid skipping
                // one.
                alarms.remove(i);
                i--;
                changed = true;
            }
        }
        if (changed) {
            saveAlarms(context);
        }
    }
}
