/*
 * Like ResultBody without lang: just a type and mutable search text.
 */
package uz.usoft.waiodictionary.models

data class ResultBodyT(
    val type:String,
    var search: String
)
