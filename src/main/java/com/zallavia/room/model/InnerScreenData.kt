package com.zallavia.room.model

/**
 * Encapsulates all data required to render an inner screen.
 *
 * It holds the header, content, bottom actions, and the analytics
 * data specific to the inner screen.
 *
 * @property header The header model for the screen.
 * @property isiModel An optional ISI model.
 * @property stickyContent An optional list of sticky models.
 * @property list The main content of the screen, as a list of generic Models.
 * @property bottomCta An optional model for a Call-to-Action button at the bottom.
 * @property screenCategory The category of the inner screen.
 * @property screenContentTitle The content title of the inner screen.
 * @property screenTimestamp The timestamp of the inner screen.
 */
data class InnerScreenData(
	private val screenJsonKey: String,
	private val screenKey: String,
	private val screenType: String,
	var header: HeaderModel,
	var isiModel: IsiModel? = null,
	var stickyContent: List<Model>?,
	var list: List<Model>,
	var bottomCta: CtaButtonAndTitleModel? = null,
	val screenCategory: String?,
	val screenContentTitle: String?,
	val screenTimestamp: Long
) : ScreenData(
	screenJsonKey,
	screenKey,
	screenType,
	screenCategory,
	screenContentTitle,
	screenTimestamp
) {
	/**
	 * Sticky content, the header and the screen fields are not checked, so a screen that has only
	 * sticky items still counts as empty. A non-null ISI model or bottom CTA keeps the screen
	 * non-empty even when the main list has no items.
	 */
	val isEmpty: Boolean
		/**
		 * Checks if the screen content is effectively empty.
		 * An inner screen is considered empty if it has no main list items, no bottom CTA and no ISI model.
		 *
		 * @return `true` if the screen has no content to display, `false` otherwise.
		 */
		get() = list.isEmpty() && bottomCta == null && isiModel == null
}
