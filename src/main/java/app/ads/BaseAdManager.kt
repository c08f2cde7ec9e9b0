/*
 * Holds the context, ad unit id and shared AdStateTracker that each ad manager reads through
 * getters.
 */
package app.ads

import android.content.Context
import adsupport.AdStateTracker

abstract class BaseAdManager(private val context: Context, private val unitId: String) {
    private val tracker: AdStateTracker = AdStateTracker.getInstance(context)

    fun getContext(): Context = context

    fun getUnitId(): String = unitId

    fun getTracker(): AdStateTracker = tracker
}
