package com.pelverix.android;

/**
 * This class encapsulates parameters that affect Nextpeer's default behavior. 
 * Nextpeer has some default values than can be overridden by setting the appropriate parameters
 * on the NextpeerSettings object.
 * <p>
 * @category Configuration
 */
public final class NextpeerSettings {

	/**********************************************
	 * Members
	 **********************************************/	
	/**
	 * Determines whether the application should continue showing the system status bar or 
	 * hide it.
	 */
	public boolean shouldShowStatusBar = false;
	/**
	 * Position [TOP | BOTTOM | TOP_LEFT | BOTTOM_LEFT | TOP_RIGHT | BOTTOM_RIGHT | RIGHT | LEFT] of in-game notification 
	 */
	public NextpeerRankingDisplayPosition inGameNotificationPosition = NextpeerRankingDisplayPosition.TOP;
	/**
	 * Style [SOLO | LIST] of in-game notification
	 */
	public NextpeerRankingDisplayStyle inGameNotificationStyle = NextpeerRankingDisplayStyle.LIST;
	/**
	 * Alignment [HORIZONTAL | VERTICAL] of in-game notification
	 */
	public NextpeerRankingDisplayAlignment inGameNotificationAlignment = NextpeerRankingDisplayAlignment.HORIZONTAL;

	/**********************************************
	 * Nested Data Definition
	 **********************************************/	
	/**
	 * Display position of the in-game notification.
	 */
	public static enum NextpeerRankingDisplayPosition {
		/**
		 * TOP is the default for inGameNotificationPosition. Reordering these constants changes
		 * ordinal() and values() order.
		 */
		TOP,
		BOTTOM,
		TOP_LEFT,
		BOTTOM_LEFT,
		TOP_RIGHT,
		BOTTOM_RIGHT,
		RIGHT,
		LEFT,
	};

	/**
	 * Display style of the in-game notification.
	 */
	public static enum NextpeerRankingDisplayStyle {
		/**
		 * LIST is the default style, so SOLO has to be set explicitly.
		 */
		LIST,
		SOLO,
	};

	/**
	 * Display alignment of the in-game notification.
	 */
	public static enum NextpeerRankingDisplayAlignment {
		/**
		 * HORIZONTAL is the default alignment.
		 */
		HORIZONTAL,
		VERTICAL,
	};
}
