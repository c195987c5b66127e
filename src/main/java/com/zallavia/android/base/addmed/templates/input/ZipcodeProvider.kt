/*
 * Supplies the US zip code list read from a bundled CSV asset.
 */
package com.zallavia.android.base.addmed.templates.input

import android.content.Context

import com.zallavia.android.base.addmed.utils.AssetsUtils
import com.zallavia.android.maestrolink.MyApplication

interface ZipcodeProvider {
    val usZipList: List<String>?

    class Impl(val context: Context) : ZipcodeProvider {
        // Each read loads the asset again through MyApplication.sContext, so callers that need it
        // often should keep the result.
        override val usZipList: List<String>?
            get() {
                return AssetsUtils.loadFromAsset(MyApplication.sContext, "us_postal_codes_onlyzip.csv")
            }

    }
}
