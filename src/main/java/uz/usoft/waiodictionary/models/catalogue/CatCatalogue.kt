/*
 * Bundles cat_name with a Context and an Activity in one value.
 */
package uz.usoft.waiodictionary.models.catalogue

import android.app.Activity
import android.content.Context

data class CatCatalogue(
    val cat_name: String,
    val context: Context,
    val activity: Activity
)
