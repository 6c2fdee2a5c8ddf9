/*
 * Builds one Room database for the whole app, seeded from the bundled database asset, and declares
 * every entity, view and the WordBank converter it uses. getDatabase creates it lazily under a
 * lock, and callers then get the four DAOs from that shared instance. The 1→2 and 2→3 migrations
 * are registered. If a version change has no migration path, Room drops and recreates the tables
 * instead of failing.
 */
package uz.usoft.waiodictionary.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import uz.usoft.waiodictionary.db.entity.*
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.models.WordBankConverter
import uz.usoft.waiodictionary.db.entity.RemoteKey
import uz.usoft.waiodictionary.db.entity.TimeLine
import uz.usoft.waiodictionary.db.entity.Word
import uz.usoft.waiodictionary.models.Data

@Database(
    entities = [Data::class, RemoteKey::class, Word::class, TimeLine::class, WordsUz::class, Collocation::class,
        Culture::class, Difference::class, Grammar::class, Metaphor::class, Thesaurus::class, Phrases::class,
        PhrasesTranslate::class, PhrasesExample::class, ParentPhrases::class, ParentPhrasesTranslate::class,
        ParentPhrasesExample::class, Parents::class, WordClass::class, WordBank::class, WordFts::class],
    views = [WordWithPhrasesView::class, WordWithPhrasesUzView::class, WordUzView::class], version = 3, exportSchema = false
)
@TypeConverters(WordBankConverter::class)

public abstract class AppDatabase: RoomDatabase(){

    abstract fun catalogueDao(): CatalogueDao
    abstract fun remoteKeyDao(): RemoteKeyDao
    abstract fun wordDao(): WordDao
    abstract fun wordBankDao(): WordBankDao

    companion object {

        /**
         * Volatile makes an instance written inside the synchronized block visible to other
         * threads doing the unlocked check below.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        @JvmField
        val MIGRATION_1_2 = Migration1To2()
        val MIGRATION_2_3 = Migration2To3()

        public fun getDatabase(context: Context): AppDatabase {
            // Fast path: once built, the instance is returned without taking the lock.
            if (INSTANCE != null) return INSTANCE!!
            synchronized(this) {
                // Checked again under the lock, because two threads can both pass the first check
                // before either one builds the database.
                if (INSTANCE != null) return INSTANCE!!
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "waoi_diactionary"
                ).allowMainThreadQueries().createFromAsset("database/waoi_diactionary")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .build()


                return INSTANCE!!
            }
        }
    }
}
