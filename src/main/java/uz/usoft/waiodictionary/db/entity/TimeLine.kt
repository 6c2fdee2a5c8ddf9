package uz.usoft.waiodictionary.db.entity

/** The timeLine table (created by Migration1To2) is the entity TimeLineEntity. */
typealias TimeLine = TimeLineEntity
