package uz.usoft.waiodictionary.db.entity

/**
 * Pairs a catalogue id with the next page key; nextKey may be null, so readers must handle its
 * absence.
 */
data class RemoteKey (
    val catalogueId: String,
    val nextKey: Int?
)
