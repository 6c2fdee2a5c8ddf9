/*
 * A catalogue entry pairing a numeric id with a name.
 */
package uz.usoft.waiodictionary.models.catalogue

data class Catalogue(
    val id: Int,
    val name: String
)
