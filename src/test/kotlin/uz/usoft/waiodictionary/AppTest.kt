package uz.usoft.waiodictionary

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.repository.MainRepository

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @After
    fun tearDown() = resetAppState()

    @Test
    fun appStartsKoinAndOpensThePrepackagedDictionary() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val koin = GlobalContext.get()
        val word = runBlocking { koin.get<AppDatabase>().wordDao().getWord1(1) }
        assertEquals("book", word.word?.word)
        assertTrue(word.wordsUz!!.isNotEmpty())
        assertTrue(koin.get<MainRepository>().appDatabase === koin.get<AppDatabase>())
    }
}
