package unnamed;

/**
 * Told by MatchListAdapter when the list's last row (later days) or first row (earlier days) is
 * shown while loading in that direction is enabled.
 */
public interface DayLoadListener {

	void loadNextDays();

	void loadPreviousDays();
}
