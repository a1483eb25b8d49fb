/*
 * Binder holding the AlarmService it was built with, in its package-visible service field.
 */
package unnamed;

import android.os.Binder;

import com.brivovia.bsh.alarm.AlarmService;

public class AlarmBinder extends Binder {

    final AlarmService service;

    public AlarmBinder(AlarmService service){
        this.service = service;
    }
}
