/*
 * Koin module that registers the database and three DAOs it provides as singletons, then builds
 * MainRepository from them.
 */
package uz.usoft.waiodictionary.di

import org.koin.dsl.module
import uz.usoft.waiodictionary.db.AppDatabase
import uz.usoft.waiodictionary.repository.MainRepository

val appModule = module {
    single { AppDatabase.getDatabase(get()) }
    single { AppDatabase.getDatabase(get()).catalogueDao() }
    single { AppDatabase.getDatabase(get()).remoteKeyDao() }
    single { AppDatabase.getDatabase(get()).wordDao() }
    // Koin fills each get() by matching MainRepository's constructor parameter types.
    single { MainRepository(get(),get(),get()) }
}
