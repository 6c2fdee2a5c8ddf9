/*
 * Status flag and nullable Tarif list, matched by plain property names.
 */
package uz.usoft.waiodictionary.models

data class TariffsList(
    val status :Boolean  ,
    val tariffs :List<Tarif>?

)
