package uz.usoft.waiodictionary.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 splits the one-row-per-word `word` table of version 2 into the normalized tables; the
 * old word rows are dropped (the word files fill them again), timeLine is kept as it is.
 */
class Migration2To3: Migration(2,3){
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `word`")
    }
}
