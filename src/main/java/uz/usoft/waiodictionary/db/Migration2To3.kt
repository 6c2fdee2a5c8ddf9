/*
 * Brings a version 2 database to version 3 in one pass. It drops the old word table, then runs a
 * fixed list of DDL statements that create the version 3 tables and indexes, an FTS4 index over
 * word with the triggers that keep it current, and three views. Room calls migrate when it opens a
 * version 2 file and then checks the resulting schema against what it expects for version 3, so
 * every statement here has to match that schema exactly. timeLine, and any table this list does
 * not name, are left as they were.
 */
package uz.usoft.waiodictionary.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Version 3 splits the one-row-per-word `word` table of version 2 into the normalized tables (the
 * word files fill them again); timeLine keeps its version 2 shape. The statements are Room's schema
 * for AppDatabase version 3.
 */
class Migration2To3: Migration(2,3){
    /**
     * Statements run in the order written. If any execSQL throws, the exception leaves migrate and
     * the upgrade does not complete.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Dropping first is what lets the new word shape take effect: the later CREATE TABLE IF
        // NOT EXISTS `word` would otherwise find the version 2 table and skip, keeping its old
        // columns. It also means word starts empty, so the FTS index created below has no existing
        // rows that would need indexing.
        database.execSQL("DROP TABLE IF EXISTS `word`")
        // execSQL takes a single statement, hence one list entry per table, index, trigger and
        // view. word_fts uses content=`word`, so it stores only the index and reads its text from
        // word. The two BEFORE triggers remove a row's old entry by docid = rowid, and the two
        // AFTER triggers add the new one, so inserts, updates and deletes on word stay searchable.
        // The triggers name word, so they must come after its CREATE TABLE. The three view
        // statements repeat the @DatabaseView queries word for word, because Room's check compares
        // view SQL as text.
        listOf(
            "CREATE TABLE IF NOT EXISTS `data` (`tableId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `category` TEXT, `value` TEXT, `key` TEXT, `update_at` TEXT, `image_id` INTEGER, `is_id` INTEGER, `is_word` TEXT)",
            "CREATE TABLE IF NOT EXISTS `remote_keys` (`category_id` TEXT NOT NULL, `nextKey` INTEGER, PRIMARY KEY(`category_id`))",
            "CREATE TABLE IF NOT EXISTS `word` (`id` INTEGER, `word` TEXT, `star` TEXT, `body` TEXT, `synonyms` TEXT, `anthonims` TEXT, `comment` TEXT, `example` TEXT, `link_word` TEXT, `examples` TEXT, `more_examples` TEXT, `word_class_body` TEXT, `word_class_body_meaning` TEXT, `image` TEXT, `word_classid` INTEGER, `word_classword_id` INTEGER, `word_classword_class` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `WordsUz` (`id` INTEGER, `word_id` INTEGER, `word` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Collocation` (`id` INTEGER, `word_id` INTEGER, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Culture` (`id` INTEGER, `word_id` INTEGER, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Difference` (`id` INTEGER, `word_id` INTEGER, `word` TEXT, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Grammar` (`id` INTEGER, `word_id` INTEGER, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Metaphor` (`id` INTEGER, `word_id` INTEGER, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Thesaurus` (`id` INTEGER, `word_id` INTEGER, `body` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `phrases` (`p_id` INTEGER, `p_word_id` INTEGER, `p_word` TEXT, `p_star` INTEGER, `p_synonyms` TEXT, `p_word_class_comment` TEXT, `p_parent_phrase` INTEGER, PRIMARY KEY(`p_id`))",
            "CREATE INDEX IF NOT EXISTS `index_phrases_p_word_id` ON `phrases` (`p_word_id`)",
            "CREATE INDEX IF NOT EXISTS `index_phrases_p_parent_phrase` ON `phrases` (`p_parent_phrase`)",
            "CREATE TABLE IF NOT EXISTS `phrases_translate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `t_phrase_word` TEXT, `t_phrase` INTEGER)",
            "CREATE INDEX IF NOT EXISTS `index_phrases_translate_t_phrase` ON `phrases_translate` (`t_phrase`)",
            "CREATE TABLE IF NOT EXISTS `phrases_example` (`p_example_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p_example_word` TEXT, `p_example_phrase` INTEGER)",
            "CREATE INDEX IF NOT EXISTS `index_phrases_example_p_example_phrase` ON `phrases_example` (`p_example_phrase`)",
            "CREATE TABLE IF NOT EXISTS `ParentPhrases` (`id` INTEGER, `phrase_id` INTEGER, `word` TEXT, `star` INTEGER, `synonyms` TEXT, `word_class_comment` TEXT, `parent_phrase` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `parent_phrases_translate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT, `phrase_id` INTEGER, `parent_phrase_id` INTEGER, FOREIGN KEY(`phrase_id`) REFERENCES `ParentPhrases`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `parent_phrases_example` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT, `phrase_id` INTEGER, FOREIGN KEY(`phrase_id`) REFERENCES `ParentPhrases`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS `parents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `word_id` INTEGER, `word` TEXT, `star` TEXT, `body` TEXT, `synonyms` TEXT, `anthonims` TEXT, `comment` TEXT, `example` TEXT, `link_word` TEXT, `examples` TEXT, `more_examples` TEXT, `word_class_body` TEXT, `word_class_body_meaning` TEXT, `image` TEXT, `word_classid` INTEGER, `word_classword_id` INTEGER, `word_classword_class` TEXT)",
            "CREATE TABLE IF NOT EXISTS `word_class` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `word_id` INTEGER, `word_class` TEXT, FOREIGN KEY(`word_id`) REFERENCES `word`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )",
            "CREATE TABLE IF NOT EXISTS `wordBank` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT, `translation` TEXT NOT NULL, `number` INTEGER NOT NULL, `example` TEXT NOT NULL, `created_at` INTEGER)",
            "CREATE VIRTUAL TABLE IF NOT EXISTS `word_fts` USING FTS4(`id` INTEGER, `word` TEXT, content=`word`)",
            "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_word_fts_BEFORE_UPDATE BEFORE UPDATE ON `word` BEGIN DELETE FROM `word_fts` WHERE `docid`=OLD.`rowid`; END",
            "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_word_fts_BEFORE_DELETE BEFORE DELETE ON `word` BEGIN DELETE FROM `word_fts` WHERE `docid`=OLD.`rowid`; END",
            "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_word_fts_AFTER_UPDATE AFTER UPDATE ON `word` BEGIN INSERT INTO `word_fts`(`docid`, `id`, `word`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`word`); END",
            "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_word_fts_AFTER_INSERT AFTER INSERT ON `word` BEGIN INSERT INTO `word_fts`(`docid`, `id`, `word`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`word`); END",
            "CREATE VIEW `word_with_phrases` AS SELECT word.id, word_classid, word_classword_id, word_classword_class, p_word, p_word AS phrase FROM phrases JOIN word ON word.id = p_word_id",
            "CREATE VIEW `word_with_phrases_uz` AS SELECT word.id, p_word AS word_class, p_star, t_phrase_word AS word, t_phrase_word AS phrase FROM phrases_translate JOIN phrases ON p_id = t_phrase JOIN word ON word.id = p_word_id",
            "CREATE VIEW `word_uz` AS SELECT word.id, word.word AS word_class, word.star, WordsUz.word, WordsUz.word AS word_uz FROM WordsUz JOIN word ON word.id = WordsUz.word_id",
        ).forEach { database.execSQL(it) }
    }
}
