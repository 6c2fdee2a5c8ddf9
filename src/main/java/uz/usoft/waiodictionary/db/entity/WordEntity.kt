/*
 * Holds one record as a nullable Int id plus twenty-three nullable String fields, with no logic of
 * its own.
 */
package uz.usoft.waiodictionary.db.entity

/**
 * Because every field is a constructor var, generated equals, hashCode and copy cover all of them,
 * and any field may be null.
 */
data class WordEntity(var id:Int?,var word:String?,var star:String?,var body:String?,var synonyms:String?,var anthonims:String?, var comment:String?,
                      var example:String?,var link_word:String?,var examples:String?,var more_examples:String?,var word_class:String?,var word_class_body:String?,var word_class_body_meaning:String?,var image:String?,
                        var words_uz:String?,var collocation:String?,var culture:String?,var difference:String?,var grammar:String?,var metaphor:String?,var thesaurus:String?,var phrases: String?,var parents: String?)
