/*
 * Holds one suggestion entry: an id and word plus an optional linked id, class and type. Every
 * setter is private, so values are set only through the constructors.
 */
package uz.usoft.waiodictionary.models

class AutoSuggest {
    var id: Int = 0
        private set
    var word: String = ""
        private set
    var worden_id: Int = 0
        private set
    var word_class: String? = null
        private set
    var type: String? = null
        private set

    /**
     * Each constructor sets only what it takes, and the rest keep their defaults: worden_id 0,
     * word_class and type null.
     */
    constructor(id: Int, word: String) {
        this.id = id
        this.word = word
    }

    constructor(id: Int, word: String, worden_id: Int) {
        this.id = id
        this.word = word
        this.worden_id = worden_id
    }

    constructor(id: Int, word: String, word_class: String?) {
        this.id = id
        this.word = word
        this.word_class = word_class
    }

    constructor(id: Int, word: String, word_class: String?, type: String?) {
        this.id = id
        this.word = word
        this.word_class = word_class
        this.type = type
    }

    /**
     * Pads the word with one space on each side, so "cat" gives " cat ".
     */
    override fun toString(): String {
        return " $word "
    }
}
