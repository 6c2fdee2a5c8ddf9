/*
 * Room table remote_keys stores one nullable nextKey per category_id, which is its primary key.
 */
package uz.usoft.waiodictionary.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "remote_keys")
data class RemoteKey (
    @PrimaryKey @ColumnInfo(name = "category_id") val catalogueId: String,
    val nextKey: Int?
)
