/*
 * Bundles a type and mutable search text with an optional lang defaulting to null.
 */
package uz.usoft.waiodictionary.models

data class ResultBody(
    val type:String,
    val lang:String?=null,
    var search: String
)
