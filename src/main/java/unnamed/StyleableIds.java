/*
 * Fixed arrays of attribute resource ids, one array per named group.
 */
package unnamed;

public final class StyleableIds {

	/**
	 * Within every array the ids are in ascending order, and several ids appear in more than one
	 * array.
	 */
	public static final int[] PullRefreshAttrs = new int[] {
		16842948, 2130771980, 2130771982, 2130771984,
		2130771985, 2130771986, 2130771987, 2130771988
	};

	public static final int[] MatchStatusAttrs = new int[] {
		2130771980, 2130771981, 2130771982, 2130771983, 2130771989,
		2130771990
	};

	public static final int[] TabAttrs = new int[] {
		2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
		2130771973, 2130771974
	};

	public static final int[] SlidingAttrs = new int[] {
		16842901, 16842904, 2130771981, 2130771991, 2130771992, 2130771993,
		2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
		2130771999, 2130772000
	};

	public static final int[] ScrollAttrs = new int[] {
		2130771981, 2130772001, 2130772002, 2130772003
	};

	public static final int[] CheckAttrs = new int[] {
		2130771975, 2130771976, 2130771977, 2130771978, 2130771979
	};
}
