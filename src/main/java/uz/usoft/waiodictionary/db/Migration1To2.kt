/*
 * Moves the schema from version 1 to 2 by creating the word and timeLine tables. Each has an
 * INTEGER id primary key and nullable TEXT columns, including list-like fields such as synonyms
 * and phrases. AppDatabase registers it as MIGRATION_1_2. Room validates the migrated tables
 * against the Word and TimeLine entities, so the column names and types here must match those
 * classes.
 */
package uz.usoft.waiodictionary.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2: Migration(1,2){
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an existing word table and its rows untouched, and it does not add
        // columns missing from such a table.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `word` (" +
                    "`id` INTEGER," +
                    " `word` TEXT," +
                    " `star` TEXT," +
                    " `body` TEXT," +
                    " `synonyms` TEXT," +
                    " `anthonims` TEXT," +
                    " `comment` TEXT," +
                    " `example` TEXT," +
                    " `link_word` TEXT," +
                    " `examples` TEXT," +
                    " `more_examples` TEXT," +
                    " `word_class` TEXT," +
                    " `word_class_body` TEXT," +
                    " `word_class_body_meaning` TEXT," +
                    " `image` TEXT," +
                    " `words_uz` TEXT," +
                    " `collocation` TEXT," +
                    " `culture` TEXT," +
                    " `difference` TEXT," +
                    " `grammar` TEXT," +
                    " `metaphor` TEXT," +
                    " `thesaurus` TEXT," +
                    " `phrases` TEXT," +
                    " `parents` TEXT," +
                    " PRIMARY KEY(`id`))"


        )

        // timeLine keeps a subset of word's columns plus status and error.
        database.execSQL("CREATE TABLE IF NOT EXISTS `timeLine` (" +
                "`id` INTEGER," +
                " `word` TEXT," +
                " `image` TEXT," +
                " `difference` TEXT," +
                " `grammar` TEXT," +
                " `thesaurus` TEXT," +
                " `collocation` TEXT," +
                " `metaphor` TEXT," +
                " `status` TEXT," +
                " `error` TEXT," +
                " PRIMARY KEY(`id`))")
    }

}
