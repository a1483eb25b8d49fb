package unnamed;

import java.io.Serializable;

/**
 * One match reminder kept by AlarmHelper: the match id, the match time text and the message shown
 * when it fires. Serializable, since the list is saved with object streams.
 */
public class Alarm implements Serializable {
	public int id;
	public String time;
	public String tip;

	public Alarm(int id, String time, String tip) {
		this.id = id;
		this.time = time;
		this.tip = tip;
	}
}
