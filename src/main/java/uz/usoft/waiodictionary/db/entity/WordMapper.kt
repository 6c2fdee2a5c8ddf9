/*
 * Flattens nested WordDto trees into flat lists of rows, and builds search results and a word view
 * from those rows. Each wordDtoTo* function walks one branch of the tree (the word, its parents,
 * phrases and parent_phrases) and links every produced row to its owner by copying the owner's id
 * into word_id, phrase_id or parent_phrase_id. The mapWordDto*Search* functions turn joined rows
 * into Result or SearchsUz.Result items. They keep only rows whose text starts with the search
 * string, ignoring case. Some of them skip repeats through a local excursion list, and some add 10
 * to the star of an exact match. mapWordDtoToWord fills a WordHelper, replacing missing text with
 * defaults.
 */
package uz.usoft.waiodictionary.db.entity

import android.util.Log
import uz.usoft.waiodictionary.db.entity.Search.Result
import uz.usoft.waiodictionary.models.dto.WordDto

/**
 * Holds no fields, so each function depends only on its arguments and on the lists it creates
 * itself.
 */
object WordMapper {
    /**
     * Returns one Word per DTO, in the same order and count. Nested lists such as words_uz,
     * phrases and parents are left out here; the other wordDtoTo* functions turn them into rows of
     * their own. A WordClass is built even when the DTO's word_class is null, and it then holds a
     * null id and class but still carries the word's id.
     */
    fun wordDtoToWordList(wordDtoList: List<WordDto>): List<Word> {
        return wordDtoList.map {
            // Inside WordClass, id comes from the word's class, while word_id is filled with
            // the word's own id.
            Word(
                it.id,
                it.word,
                it.star,
                it.body,
                it.synonyms,
                it.anthonims,
                it.comment,
                it.example,
                it.link_word,
                it.examples,
                it.more_examples,
                word_class = WordClass(id = it.word_class?.id, word_id = it.id, it.word_class?.word_class),
                it.word_class_body,
                it.word_class_body_meaning,
                it.image
            )
        }
    }

    /**
     * Each words_uz item becomes one row whose word_id is the owning DTO's id. A DTO with a null
     * words_uz maps to null and is dropped by filterNotNull, and flatten joins the rest in input
     * order. For example, DTO 5 with two items and DTO 6 with null give two rows, both with
     * word_id 5.
     */
    fun wordDtoToWordsUz(wordDtoList: List<WordDto>): List<WordsUz> {
        return wordDtoList.map { dto ->
            dto.words_uz?.map {
                WordsUz(
                    id = it.id,
                    word_id = dto.id,
                    word = it.word
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern as wordDtoToWordsUz for the collocation list: the item id and body
     * are kept, word_id is the top-level word's id, and words without collocations add nothing.
     */
    fun wordDtoToCollocation(wordDtoList: List<WordDto>): List<Collocation> {
        return wordDtoList.map { dto ->
            dto.collocation?.map {
                Collocation(
                    id = it.id,
                    word_id = dto.id,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern for the culture list. Each item keeps its own id and body and takes
     * the top-level DTO's id as word_id.
     */
    fun wordDtoToCulture(wordDtoList: List<WordDto>): List<Culture> {
        return wordDtoList.map { dto ->
            dto.culture?.map {
                Culture(
                    id = it.id,
                    word_id = dto.id,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern for the difference list. Word and body are both copied along with
     * the item id.
     */
    fun wordDtoToDifference(wordDtoList: List<WordDto>): List<Difference> {
        return wordDtoList.map { dto ->
            dto.difference?.map {
                Difference(
                    id = it.id,
                    word_id = dto.id,
                    word = it.word,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern for the grammar list, keeping the item id and body.
     */
    fun wordDtoToGrammar(wordDtoList: List<WordDto>): List<Grammar> {
        return wordDtoList.map { dto ->
            dto.grammar?.map {
                Grammar(
                    id = it.id,
                    word_id = dto.id,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern for the metaphor list, keeping the item id and body.
     */
    fun wordDtoToMetaphor(wordDtoList: List<WordDto>): List<Metaphor> {
        return wordDtoList.map { dto ->
            dto.metaphor?.map {
                Metaphor(
                    id = it.id,
                    word_id = dto.id,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Follows the same pattern for the thesaurus list, keeping the item id and body.
     */
    fun wordDtoToThesaurus(wordDtoList: List<WordDto>): List<Thesaurus> {
        return wordDtoList.map { dto ->
            dto.thesaurus?.map {
                Thesaurus(
                    id = it.id,
                    word_id = dto.id,
                    body = it.body
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Builds Phrases rows with p_-prefixed fields. p_word_id is the top-level word's id, and
     * word_class_comment is passed by position between p_synonyms and p_parent_phrase. A phrase's
     * own translate, examples and parent_phrases are handled by the functions below.
     */
    fun wordDtoToPhrases(wordDtoList: List<WordDto>): List<Phrases> {
        return wordDtoList.map { dto ->
            dto.phrases?.map {
                Phrases(
                    p_id = it.id,
                    p_word_id = dto.id,
                    p_word = it.word,
                    p_star = it.star,
                    p_synonyms = it.synonyms,
                    it.word_class_comment,
                    p_parent_phrase = it.parent_phrase
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Goes two levels down, word then phrase then translate, and gives every row the id 0L instead
     * of a DTO id. phrase_id is read from the translate item itself. mapNotNull drops phrases with
     * a null translate, and the outer filterNotNull drops words with null phrases.
     */
    fun wordDtoToPhraseTranslate(wordDtoList: List<WordDto>): List<PhrasesTranslate> {
        return wordDtoList.map { dto ->
            dto.phrases?.mapNotNull { dto ->
                Log.i("akshebdav", "1:" + dto.translate)
                dto.translate?.map {
                    Log.i("akshebdav", "2:" + it.word)
                    PhrasesTranslate(
                        0L,
                        word = it.word,
                        phrase_id = it.phrase_id
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * The inner dto shadows the word DTO, so phrase_id is the id of the phrase that owns the
     * example. Rows get the fixed id 0L.
     */
    fun wordDtoToPhraseExample(wordDtoList: List<WordDto>): List<PhrasesExample> {
        return wordDtoList.map { dto ->
            dto.phrases?.mapNotNull { dto ->
                dto.examples?.map {
                    PhrasesExample(
                        0L,
                        value = it.value,
                        phrase_id = dto.id
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Covers word, then phrases, then parent_phrases. Phrases with a null parent_phrases list are
     * dropped by mapNotNull, and words with null phrases are dropped by the outer filterNotNull.
     */
    fun wordDtoToParentPhrases(wordDtoList: List<WordDto>): List<ParentPhrases> {
        return wordDtoList.map { dto ->
            dto.phrases?.mapNotNull { dto ->
                dto.parent_phrases?.map {
                    // phrase_id links each parent phrase to the phrase it is nested under (the
                    // shadowing dto), not to the top-level word.
                    ParentPhrases(
                        id = it.id,
                        phrase_id = dto.id,
                        it.word,
                        star = it.star,
                        synonyms = it.synonyms,
                        it.word_class_comment,
                        parent_phrase = it.parent_phrase
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Three nested lambdas each rename their element to dto, so at the innermost map dto is the
     * parent phrase. A null list at any level drops that branch, and each row gets the fixed id
     * 0L.
     */
    fun wordDtoToParentPhrasesTranslate(wordDtoList: List<WordDto>): List<ParentPhrasesTranslate> {
        return wordDtoList.map { dto ->
            dto.phrases?.mapNotNull { dto ->
                dto.parent_phrases?.mapNotNull { dto ->
                    dto.translate?.map {
                        // Two links are stored: phrase_id comes from the translate item, and
                        // parent_phrase_id from the enclosing parent phrase.
                        ParentPhrasesTranslate(
                            0L,
                            word = it.word,
                            phrase_id = it.phrase_id,
                            parent_phrase_id = dto.id
                        )
                    }
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * At the innermost level dto is the parent phrase, so phrase_id here holds the parent phrase's
     * id, not the id of the phrase above it. Rows get the fixed id 0L.
     */
    fun wordDtoToParentPhrasesExample(wordDtoList: List<WordDto>): List<ParentPhrasesExample> {
        return wordDtoList.map { dto ->
            dto.phrases?.mapNotNull { dto ->
                dto.parent_phrases?.mapNotNull { dto ->
                    dto.examples?.map {
                        ParentPhrasesExample(
                            0L,
                            value = it.value,
                            phrase_id = dto.id
                        )
                    }
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }


    /**
     * Produces one Parents row for each entry in every word's parents list, copying the same word
     * fields that wordDtoToWordList copies for a Word. Words with a null parents list contribute
     * nothing.
     */
    fun wordDtoToParents(wordDtoList: List<WordDto>): List<Parents> {
        return wordDtoList.map { dto ->
            dto.parents?.map {
                // Parents rows hang off the top-level word through word_id. In WordClass,
                // word_id is the parent's own id, mirroring the Word mapping.
                Parents(
                    id = it.id,
                    word_id = dto.id,
                    word = it.word,
                    star = it.star,
                    body = it.body,
                    synonyms = it.synonyms,
                    anthonims = it.anthonims,
                    comment = it.comment,
                    example = it.example,
                    link_word = it.link_word,
                    examples = it.examples,
                    more_examples = it.more_examples,
                    word_class = WordClass(id = it.word_class?.id, word_id = it.id, it.word_class?.word_class),
                    word_class_body = it.word_class_body,
                    word_class_body_meaning = it.word_class_body_meaning,
                    image = it.image
                )
            }
        }.filterNotNull().flatten()
    }

    /**
     * Returns the same WordsUz type as wordDtoToWordsUz, so both outputs can be combined. Here
     * word_id is the parent's id, because the inner dto shadows the top-level word.
     */
    fun wordDtoToWordsUzParent(wordDtoList: List<WordDto>): List<WordsUz> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.words_uz?.map {
                    WordsUz(
                        id = it.id,
                        word_id = dto.id,
                        word = it.word
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Collocation rows for parents: word_id is the parent's id, and a null parents list or a null
     * collocation list drops that branch.
     */
    fun wordDtoToCollocationParent(wordDtoList: List<WordDto>): List<Collocation> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.collocation?.map {
                    Collocation(
                        id = it.id,
                        word_id = dto.id,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Culture rows for parents, linked by word_id to the parent rather than to the top-level word.
     */
    fun wordDtoToCultureParent(wordDtoList: List<WordDto>): List<Culture> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.culture?.map {
                    Culture(
                        id = it.id,
                        word_id = dto.id,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Difference rows for parents, keeping word and body and linking word_id to the parent.
     */
    fun wordDtoToDifferenceParent(wordDtoList: List<WordDto>): List<Difference> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.difference?.map {
                    Difference(
                        id = it.id,
                        word_id = dto.id,
                        word = it.word,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Grammar rows for parents, linking word_id to the parent.
     */
    fun wordDtoToGrammarParent(wordDtoList: List<WordDto>): List<Grammar> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.grammar?.map {
                    Grammar(
                        id = it.id,
                        word_id = dto.id,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Metaphor rows for parents, linking word_id to the parent.
     */
    fun wordDtoToMetaphorParent(wordDtoList: List<WordDto>): List<Metaphor> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.metaphor?.map {
                    Metaphor(
                        id = it.id,
                        word_id = dto.id,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Thesaurus rows for parents, linking word_id to the parent.
     */
    fun wordDtoToThesaurusParent(wordDtoList: List<WordDto>): List<Thesaurus> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.thesaurus?.map {
                    Thesaurus(
                        id = it.id,
                        word_id = dto.id,
                        body = it.body
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Phrases of each parent: p_word_id is the parent's id, so these rows hang off the parent and
     * not the top-level word.
     */
    fun wordDtoToPhrasesParent(wordDtoList: List<WordDto>): List<Phrases> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.map {
                    Phrases(
                        p_id = it.id,
                        p_word_id = dto.id,
                        p_word = it.word,
                        p_star = it.star,
                        p_synonyms = it.synonyms,
                        it.word_class_comment,
                        p_parent_phrase = it.parent_phrase
                    )
                }
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Unlike wordDtoToPhraseTranslate, phrase_id here comes from the enclosing phrase (dto.id),
     * not from the translate item. Rows get the fixed id 0L.
     */
    fun wordDtoToPhraseTranslateParent(wordDtoList: List<WordDto>): List<PhrasesTranslate> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.mapNotNull { dto ->
                    Log.i(
                        "akjdbsvww",
                        "1:" + dto.translate
                    )
                    dto.translate?.map {
                        Log.i(
                            "akjdbsvww",
                            "2:" + it.word
                        )
                        PhrasesTranslate(
                            0L,
                            word = it.word,
                            phrase_id = dto.id
                        )
                    }
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * phrase_id is the id of the phrase under the parent that owns each example. A null list at
     * any of the three levels drops that branch.
     */
    fun wordDtoToPhraseExampleParent(wordDtoList: List<WordDto>): List<PhrasesExample> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.mapNotNull { dto ->
                    dto.examples?.map {
                        PhrasesExample(
                            0L,
                            value = it.value,
                            phrase_id = dto.id
                        )
                    }
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Walks word, then parents, then phrases, then parent_phrases. A null list at any level adds
     * nothing, and the order of the input is kept.
     */
    fun wordDtoToParentPhrasesParent(wordDtoList: List<WordDto>): List<ParentPhrases> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.mapNotNull { dto ->
                    dto.parent_phrases?.map {
                        // phrase_id points to the phrase that sits under a parent, three levels
                        // below the top-level word.
                        ParentPhrases(
                            id = it.id,
                            phrase_id = dto.id,
                            word = it.word,
                            star = it.star,
                            synonyms = it.synonyms,
                            word_class_comment = it.word_class_comment,
                            parent_phrase = it.parent_phrase
                        )
                    }
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Four levels of shadowed dto. The translate item supplies phrase_id, and parent_phrase_id
     * comes from the innermost parent phrase. Rows get the fixed id 0L.
     */
    fun wordDtoToParentPhrasesTranslateParent(wordDtoList: List<WordDto>): List<ParentPhrasesTranslate> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.mapNotNull { dto ->
                    dto.parent_phrases?.mapNotNull { dto ->
                        dto.translate?.map {
                            // parent_phrase_id is the innermost parent phrase, reached through
                            // word, then parent, then phrase.
                            ParentPhrasesTranslate(
                                0L,
                                word = it.word,
                                phrase_id = it.phrase_id,
                                parent_phrase_id = dto.id,
                            )
                        }
                    }?.flatten()
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * At the innermost level dto is the parent phrase under a parent's phrase, and its id becomes
     * phrase_id. Each row gets the fixed id 0L.
     */
    fun wordDtoToParentPhrasesExampleParent(wordDtoList: List<WordDto>): List<ParentPhrasesExample> {
        return wordDtoList.map { dto ->
            dto.parents?.mapNotNull { dto ->
                dto.phrases?.mapNotNull { dto ->
                    dto.parent_phrases?.mapNotNull { dto ->
                        dto.examples?.map {
                            ParentPhrasesExample(
                                0L,
                                value = it.value,
                                phrase_id = dto.id
                            )
                        }
                    }?.flatten()
                }?.flatten()
            }?.flatten()
        }.filterNotNull().flatten()
    }

    /**
     * Every word is mapped in input order, all with the same type. There is no filtering or
     * deduplication.
     */
    fun mapWordEntityListToWordDtoList(wordList: List<Word>, type: String): ArrayList<Result> {
        val search = arrayListOf<Result>()
        wordList.forEach {
            search.add(
                mapWordDtoToSearchResult(
                    word = it,
                    type,
                )
            )
        }
        return search
    }

    /**
     * id, word and word_class must all be non-null. The !! operators throw a NullPointerException
     * otherwise, and that aborts the whole list in mapWordEntityListToWordDtoList.
     */
    fun mapWordDtoToSearchResult(word: Word, type: String): Result =
        Result(
            id = word.id!!,
            word = word.word!!,
            wordClass = word.word_class!!,
            type = type,
        )

    /**
     * Adds one Result per row, with no filtering or deduplication. Rows that fail the prefix test
     * still appear, with empty word text.
     */
    fun mapWordDtoListToSearchPhrase(
        wordWithPhrases: List<WordAndPhrases>,
        type: String,
        search: String
    ): ArrayList<Result> {
        val searchList = arrayListOf<Result>()
        wordWithPhrases.forEach {
            searchList.add(
                mapWordDtoToSearchResultForPhrase(
                    wordWithPhrases = it,
                    type,
                    search
                )
            )
        }
        return searchList
    }

    fun mapWordDtoToSearchResultForPhrase(
        wordWithPhrases: WordAndPhrases,
        type: String,
        search: String
    ): Result {
        // Keeps p_word only if it starts with search, ignoring case, and its first character
        // equals search's first character as is, uppercased or lowercased. Otherwise the text is
        // empty. search must not be empty, because search[0] is read once the prefix test passes.
        // Example: p_word "Apple" with search "ap" passes startsWith; 'A' and its uppercase differ
        // from 'a', but its lowercase matches, so the text is "Apple".
        val text = when {
            wordWithPhrases.p_word!!.startsWith(search, true) -> {
                when {
                    wordWithPhrases.p_word!![0] == search[0] -> wordWithPhrases.p_word.toString()
                    Character.toUpperCase(wordWithPhrases.p_word!![0]) == search[0] -> wordWithPhrases.p_word.toString()
                    Character.toLowerCase(wordWithPhrases.p_word!![0]) == search[0] -> wordWithPhrases.p_word.toString()
                    else -> ""
                }
            }
            else -> ""
        }
        // The id comes from the row whatever the text is. WordClass is rebuilt from the row's id
        // and its word_classword_id and word_classword_class columns.
        return Result(
            id = wordWithPhrases.id!!,
            word = text,
            wordClass = WordClass(
                wordWithPhrases.id,
                wordWithPhrases.word_classword_id,
                wordWithPhrases.word_classword_class
            ),
            type = type,
        )
    }

    /**
     * Returns only results with non-empty words, skipping a p_word that an earlier row has already
     * listed. excursion grows as results are added, so the first row that carries a given p_word
     * wins.
     */
    fun mapWordDtoListToSearchParentPhrase(
        wordWithParents: List<WordAndParentsAndPhrases>,
        type: String,
        search: String
    ): ArrayList<Result> {
        val searchList = arrayListOf<Result>()
        // Holds the word strings already listed. Matching is exact and case-sensitive, so "Apple"
        // does not exclude "apple".
        val excursion = arrayListOf<String>()
        wordWithParents.forEach {
            mapWordDtoToSearchResultFroParentPhrase(
                wordWithParents = it,
                type,
                search,
                excursion
            ).forEach { form ->
                if(form.word.isNotEmpty()) {
                    searchList.add(form)
                    excursion.add(form.word)
                    mapWordDtoToSearchResultFroParentPhraseList(
                        wordWithParents = it,
                        type,
                        search,
                        excursion
                    ).forEach { word ->
                        excursion.add(word.word)
                        searchList.add(word)
                    }
                }

            }
        }
        return searchList
    }

    /**
     * Returns either nothing or one Result. A row is kept when p_word starts with search, ignoring
     * case, and is not already in exclude. p_word and id must be non-null, or !! throws.
     */
    fun mapWordDtoToSearchResultFroParentPhrase(
        wordWithParents: WordAndParentsAndPhrases,
        type: String,
        search: String,
        exclude: List<String>,
    ): ArrayList<Result> {
        val searchList = arrayListOf<Result>()
        if (wordWithParents.p_word!!.startsWith(search, true) &&!(exclude.contains(wordWithParents.p_word)) )
            searchList.add(
                Result(
                    id = wordWithParents.id!!,
                    word = wordWithParents.p_word.toString(),
                    wordClass = WordClass(
                        wordWithParents.id,
                        wordWithParents.word_classword_id,
                        wordWithParents.word_classword_class
                    ),
                    type = type,
                )
            )
        return searchList
    }

    /**
     * Applies the same test and builds the same Result as mapWordDtoToSearchResultFroParentPhrase.
     * Only the declared exclude and return types differ.
     */
    fun mapWordDtoToSearchResultFroParentPhraseList(
        wordWithParents: WordAndParentsAndPhrases,
        type: String,
        search: String,
        exclude: ArrayList<String>,
    ): List<Result> {
        val searchList = arrayListOf<Result>()
        if (wordWithParents.p_word!!.startsWith(search, true) &&!(exclude.contains(wordWithParents.p_word)) )
            searchList.add(
                Result(
                    id = wordWithParents.id!!,
                    word = wordWithParents.p_word.toString(),
                    wordClass = WordClass(
                        wordWithParents.id,
                        wordWithParents.word_classword_id,
                        wordWithParents.word_classword_class
                    ),
                    type = type,
                )
            )
        return searchList
    }

    /**
     * Deduplicates by comparing whole SearchsUz.Result objects through their equals, not by word
     * text alone. Each accepted item joins excursion before the next row is checked.
     */
    fun mapWordDtoListToSearchUz(
        wordDtoList: List<WordAndWordsUz>,
        type: String,
        search: String
    ):ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        val  excursion = arrayListOf<SearchsUz.Result>()
        wordDtoList.forEach {
            mapWordDtoToSearchResultUz(
                wordDto = it,
                type,
                search,
                excursion
            ).forEach { item->
                result.add(item)
                excursion.add(item)
            }
        }
        return result
    }

    fun mapWordDtoToSearchResultUz(
        wordDto: WordAndWordsUz,
        type: String,
        search: String,
        exclude: List<SearchsUz.Result>,
    ): ArrayList<SearchsUz.Result> {
        val result =arrayListOf<SearchsUz.Result>()
        // The prefix test ignores case, and the first character must also equal search's first
        // character as is, uppercased or lowercased. search must be non-empty for search[0].
        if (wordDto.word!!.startsWith(search, true)&&(wordDto.word[0]==search[0]||Character.toUpperCase(wordDto.word[0])==search[0]||Character.toLowerCase(wordDto.word[0])==search[0])){
            val searchUz = SearchsUz.Result(
                id = wordDto.id!!,
                word = wordDto.word.toString(),
                wordClass = wordDto.word_class,
                type = type,
            )
            // An exact, case-sensitive match adds 10 to the star. Examples: star 3 with word equal
            // to search gives 13; the same word under a longer search gives 3; a null star gives
            // 10 on an exact match and 0 otherwise.
            searchUz.star = if (searchUz.word==search)wordDto.star?.toInt()?.plus(10)?:10 else (wordDto.star?.toInt())?:0
            // The star is set before the contains check, so the comparison sees the final star
            // value.
            if (!exclude.contains(searchUz)) result.add(searchUz)
        }
        return result
    }

    /**
     * Follows the same flow as mapWordDtoListToSearchUz for rows joined through parents: a result
     * is added only if an equal one was not already produced by an earlier row.
     */
    fun mapWordDtoListToSearchParentUz(
        wordDtoList: List<WordsAndParentsAndWordsUz>,
        type: String,
        search: String
    ): ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        val excursion = arrayListOf<SearchsUz.Result>()
        wordDtoList.forEach {
            mapWordDtoToSearchResultParentUz(
                wordDto = it,
                type,
                search,
                excursion
            ).forEach { item ->
                result.add(item)
                excursion.add(item)
            }
        }
        return result
    }

    fun mapWordDtoToSearchResultParentUz(
        wordDto: WordsAndParentsAndWordsUz,
        type: String,
        search: String,
        exclude: List<SearchsUz.Result>
    ): ArrayList<SearchsUz.Result>{
        val result =arrayListOf<SearchsUz.Result>()
        if (wordDto.word!!.startsWith(search, true)&&(wordDto.word[0]==search[0]||Character.toUpperCase(wordDto.word[0])==search[0]||Character.toLowerCase(wordDto.word[0])==search[0])){
            val searchUz = SearchsUz.Result(
                id = wordDto.id!!,
                word = wordDto.word.toString(),
                wordClass = wordDto.word_class,
                type = type,
            )
            // Unlike the non-parent variant, star is read with !!, so a matching row with a null
            // star throws instead of defaulting. An exact match still adds 10, for example 4
            // becomes 14.
            searchUz.star = if (searchUz.word==search) wordDto.star!!.toInt().plus(10) else wordDto.star!!.toInt()
            if (!exclude.contains(searchUz)) result.add(searchUz)
        }
        return result
    }

    /**
     * Adds one SearchsUz.Result per row without deduplication. Rows whose word fails the prefix
     * test keep empty text and star 0.
     */
    fun mapWordDtoListToSearchPhrasesUz(
        wordDtoList: List<WordAndPhrasesAndTranslate>,
        type: String,
        search: String
    ):ArrayList<SearchsUz.Result> {
        val dtoList = arrayListOf<SearchsUz.Result>()
        wordDtoList.forEach {
            dtoList.add(
                mapWordDtoToSearchUzResultForPhrase(
                    wordDto = it,
                    type,
                    search
                )
            )
        }
        return dtoList
    }

    fun mapWordDtoToSearchUzResultForPhrase(
        wordDto: WordAndPhrasesAndTranslate,
        type: String,
        search: String
    ):SearchsUz.Result {
        // Uses the same first-character rule as mapWordDtoToSearchResultForPhrase. A non-empty
        // search is required for search[0].
        val text = when{
            wordDto.word!!.startsWith(search, true)->{
                when{
                    wordDto.word[0]==search[0]->{
                        wordDto.word.toString()
                    }
                    Character.toUpperCase(wordDto.word[0])==search[0]->{
                        wordDto.word.toString()
                    }
                    Character.toLowerCase(wordDto.word[0])==search[0]->{
                        wordDto.word.toString()
                    }
                        else -> ""
                }
            }
            else -> ""
        }

        // The phrase star only counts when the word matched the search
        val star = if (text.isEmpty()) 0 else wordDto.p_star!!
        val result = SearchsUz.Result(
            id = wordDto.id!!,
            word = text,
            wordClass = wordDto.word_class,
            type = type,
        )
        // Since search is non-empty, empty text never equals it, so unmatched rows stay at 0.
        // Example: p_star 2 with word equal to search gives 12.
        result.star = if (result.word==search) star + 10 else star
        return result
    }

    /**
     * Deduplicates by Result equality through excursion, as mapWordDtoListToSearchUz does, over
     * rows joined through parents, phrases and translations.
     */
    fun mapWordDtoListToSearchUzParentPhrase(
        wordDtoList: List<WordAndParentsAndPhrasesAndTranslate>,
        type: String,
        search: String
    ): ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        val excursion = arrayListOf<SearchsUz.Result>()
        wordDtoList.forEach {
            mapWordDtoToSearchResultParentTranslate(
                wordDto = it,
                type,
                search,
                excursion
            ).forEach { item ->
                result.add(item)
                excursion.add(item)
            }
        }
        return result
    }

    fun mapWordDtoToSearchResultParentTranslate(
        wordDto: WordAndParentsAndPhrasesAndTranslate,
        type: String,
        search: String,
        exclude: List<SearchsUz.Result>,
    ): ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        // Only the case-insensitive prefix test is applied here, without the extra first-character
        // check used by the Uz word mappers.
        if (wordDto.word!!.startsWith(search, true)) {
            val searchUz = SearchsUz.Result(
                id = wordDto.id!!,
                word = wordDto.word.toString(),
                wordClass = wordDto.word_class,
                type = type,
            )
            Log.i("asjkdbvv", ":"+wordDto.word_class.toString())
            // The score comes from p_star: an exact match adds 10. Examples: p_star 5 gives 15 on
            // an exact match and 5 otherwise; a null p_star gives 10 or 0.
            searchUz.star =
                if (searchUz.word == search) wordDto.p_star?.times(1)?.plus(10) ?: 10 else (wordDto.p_star?.times(
                    1
                )) ?: 0
            if (!exclude.contains(searchUz)) result.add(searchUz)
        }
        return result
    }

    /**
     * Unlike the other Uz list mappers, repeats are tracked by word text, so two rows with the
     * same word but different ids yield one result.
     */
    fun mapWordDtoListToSearchUzParentPhraseTranslate(
        wordDtoList: List<WordAndParentsAndPhrasesParentPhrasesAndTranslate>,
        type: String,
        search: String
    ): ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        // Each listed word joins this list, so a later row with the same word is skipped.
        val excursion = arrayListOf<String>()
        wordDtoList.forEach {
            mapWordDtoToSearchResultParentPhraseTranslate(
                wordDto = it,
                type,
                search,
                excursion
            ).forEach { item ->
                result.add(item)
                excursion.add(item.word)
            }
        }
        return result
    }

    fun mapWordDtoToSearchResultParentPhraseTranslate(
        wordDto: WordAndParentsAndPhrasesParentPhrasesAndTranslate,
        type: String,
        search: String,
        exclude: List<String>,
    ): ArrayList<SearchsUz.Result> {
        val result = arrayListOf<SearchsUz.Result>()
        // Words are skipped only when they appear in exclude, which holds the words of earlier
        // rows.
        if (wordDto.word!!.startsWith(search, true) &&!(exclude.contains(wordDto.word))) {
            val searchUz = SearchsUz.Result(
                id = wordDto.id!!,
                word = wordDto.word.toString(),
                wordClass = wordDto.word_class,
                type = type,
            )
            // star must be non-null for a matching row. An exact, case-sensitive match adds 10,
            // for example 7 becomes 17.
            searchUz.star =
                if (searchUz.word == search) wordDto.star!! + 10 else wordDto.star!!
            result.add(searchUz)
        }
        return result
    }

    /**
     * Null fields fall back to "" or 0, so the UI gets non-null text. id stays null when the word
     * is missing. wordClass and image stay nullable.
     */
    fun mapWordDtoToWord(wordWithAll: WordWithAll): WordHelper {
        // star is turned into an Int and id into a Long. The related lists (wordsUz, collocation,
        // phrasesWithAll and so on) are passed on as they are from wordWithAll, without any
        // mapping here.
        return WordHelper(
            id = wordWithAll.word?.id?.toLong(),
            word = wordWithAll.word?.word ?: "",
            star = wordWithAll.word?.star?.toInt() ?: 0,
            synonyms = wordWithAll.word?.synonyms ?: "",
            anthonims = wordWithAll.word?.anthonims ?: "",
            example = wordWithAll.word?.example ?: "",
            link_word = wordWithAll.word?.link_word ?: "",
            examples = wordWithAll.word?.examples ?: "",
            more_examples = wordWithAll.word?.more_examples ?: "",
            wordClass = wordWithAll.word?.word_class,
            word_class_body = wordWithAll.word?.word_class_body ?: "",
            word_class_body_meaning = wordWithAll.word?.word_class_body_meaning ?: "",
            image = wordWithAll.word?.image,
            words_uz = wordWithAll.wordsUz,
            collocation = wordWithAll.collocation,
            culture = wordWithAll.culture,
            difference = wordWithAll.difference,
            grammar = wordWithAll.grammar,
            metaphor = wordWithAll.metaphor,
            thesaurus = wordWithAll.thesaurus,
            phrases = wordWithAll.phrasesWithAll
        )
    }
}
