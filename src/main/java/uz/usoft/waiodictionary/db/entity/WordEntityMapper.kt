/*
 * Converts dictionary words and timeline data between network DTOs, stored entities, display
 * models and search results. Entities keep each nested section as JSON text written with Gson and
 * read back through the TypeToken fields of the companion object, so the write and read sides must
 * agree on shapes. Display mapping expands a word's phrases through parallel flat lists that later
 * passes index by position. Search helpers keep entries whose text starts with the query ignoring
 * case and add 10 to the star score on an exact match. List wrappers pass a growing exclude list
 * from one word to the next, and the counters i and k are shared companion state.
 */
package uz.usoft.waiodictionary.db.entity

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import uz.usoft.waiodictionary.models.LentaModel
import uz.usoft.waiodictionary.models.Search
import uz.usoft.waiodictionary.models.SearchUz
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.models.catalogue.CatalagueCat
import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.models.dto.CollocationDto
import uz.usoft.waiodictionary.models.dto.CollocationTimeLine
import uz.usoft.waiodictionary.models.dto.DifferenceDto
import uz.usoft.waiodictionary.models.dto.DifferenceTimeLine
import uz.usoft.waiodictionary.models.dto.GrammarTimeLine
import uz.usoft.waiodictionary.models.dto.ImageTimeLine
import uz.usoft.waiodictionary.models.dto.MetaphorTimeLine
import uz.usoft.waiodictionary.models.dto.PhrasesDto
import uz.usoft.waiodictionary.models.dto.ThesaurusTimeLine
import uz.usoft.waiodictionary.models.dto.TimeLineDto
import uz.usoft.waiodictionary.models.dto.WordClassDto
import uz.usoft.waiodictionary.models.dto.WordDto
import uz.usoft.waiodictionary.models.dto.WordEn
import uz.usoft.waiodictionary.models.dto.WordTimeLine
import uz.usoft.waiodictionary.models.dto.WordsUzDto
import uz.usoft.waiodictionary.models.word.Collacation
import uz.usoft.waiodictionary.models.word.Culture
import uz.usoft.waiodictionary.models.word.Difference
import uz.usoft.waiodictionary.models.word.Grammar
import uz.usoft.waiodictionary.models.word.Metaphor
import uz.usoft.waiodictionary.models.word.ParentPhrases
import uz.usoft.waiodictionary.models.word.Phrases
import uz.usoft.waiodictionary.models.word.Thesaurus
import uz.usoft.waiodictionary.models.word.TranslatePhrase
import uz.usoft.waiodictionary.models.word.Word
import uz.usoft.waiodictionary.models.word.WordClass
import uz.usoft.waiodictionary.models.word.Words_uz

/**
 * Has no instance state: all members live in the companion object, so callers reach them through
 * the class name, and the counters i and k are shared by every caller.
 */
class WordEntityMapper {

    /**
     * The Type fields declared near the end of this object are set when the companion is
     * initialized, which finishes before any of its methods can run, so methods written above them
     * can still use them.
     */
    companion object {

        /**
         * Builds one WordEntity per DTO in input order, and an empty list yields an empty list. A
         * fresh Gson is created for each element.
         */
        fun mapWordDtoListToWordEntityList(wordList: List<WordDto>) = wordList.map {
            val gson = Gson()
            // Each nested section becomes JSON text that mapWordEntityToWordDto parses back with
            // the matching Type field, so changing a section's DTO type means changing both sides.
            // Gson writes a null section as the text null rather than leaving the column null.
            val wordClass = gson.toJson(it.word_class)
            val wordsUz = gson.toJson(it.words_uz)
            val collocation = gson.toJson(it.collocation)
            val culture = gson.toJson(it.culture)
            val difference = gson.toJson(it.difference)
            val grammar = gson.toJson(it.grammar)
            val metaphor = gson.toJson(it.metaphor)
            val thesaurus = gson.toJson(it.thesaurus)
            val phrases = gson.toJson(it.phrases)
            val parents = gson.toJson(it.parents)
            // Scalar fields pass through toString(), so a null DTO value is stored as the four
            // letters null and comes back as that text, not as null; a null star, for example, is
            // saved as "null".
            WordEntity(
                id = it.id,
                word = it.word.toString(),
                star = it.star.toString(),
                body = it.body.toString(),
                synonyms = it.synonyms.toString(),
                anthonims = it.anthonims.toString(),
                comment = it.comment.toString(),
                example = it.example.toString(),
                link_word = it.link_word.toString(),
                examples = it.examples.toString(),
                more_examples = it.more_examples.toString(),
                word_class = wordClass,
                word_class_body = it.word_class_body.toString(),
                word_class_body_meaning = it.word_class_body_meaning.toString(),
                image = it.image.toString(),
                words_uz = wordsUz,
                collocation = collocation,
                culture = culture,
                difference = difference,
                grammar = grammar,
                metaphor = metaphor,
                thesaurus = thesaurus,
                phrases = phrases,
                parents = parents
            )
        }

        /**
         * Each timeline section is stored as JSON, and status and error are stored as text. The id
         * is 0L whatever the input, so the entity never carries an id taken from the TimeLine.
         * timeLineEntityToTimeLineDto reads these columns back.
         */
        fun mapTimeLineToTimeLineEntity(timeLine: TimeLine): TimeLineEntity {
            val gson = Gson()
            return TimeLineEntity(
                id = 0L,
                word = gson.toJson(timeLine.word),
                image = gson.toJson(timeLine.image),
                difference = gson.toJson(timeLine.difference),
                grammar = gson.toJson(timeLine.grammar),
                thesaurus = gson.toJson(timeLine.thesaurus),
                collocation = gson.toJson(timeLine.collocation),
                metaphor = gson.toJson(timeLine.metaphor),
                status = timeLine.status.toString(),
                error = timeLine.error.toString()
            )
        }

        /**
         * Accepts a null entity, in which case every section except word keeps its default object
         * and the id is null. status and error in the result are always true and 0, so the values
         * stored by mapTimeLineToTimeLineEntity are not read back here.
         */
        fun timeLineEntityToTimeLineDto(timeLineEntity: TimeLineEntity?): TimeLineDto {
            val gson = Gson()
            // word gets no default. A null entity or column reaches Gson as null, and Gson returns
            // null for null input, so the DTO's word may be null while the other sections start
            // from objects.
            val wordTimeLIne =
                gson.fromJson<WordTimeLine>(timeLineEntity?.word, object : TypeToken<WordTimeLine>() {}.type)

            // The default object is kept only when the column itself is null. Any stored text,
            // including the JSON null that Gson writes for a null section, is handed to Gson.
            var imageTimeLine = ImageTimeLine()
            if (timeLineEntity?.image != null) {
                imageTimeLine = gson.fromJson(
                    timeLineEntity.image,
                    object : TypeToken<ImageTimeLine>() {}.type
                )
            }

            var differenceTimeLine = DifferenceTimeLine()
            if (timeLineEntity?.difference != null) {
                differenceTimeLine = gson.fromJson(
                    timeLineEntity.difference,
                    object : TypeToken<DifferenceTimeLine>() {}.type
                )
            }

            var grammarTimeLine = GrammarTimeLine()
            if (timeLineEntity?.grammar != null) {
                grammarTimeLine = gson.fromJson(
                    timeLineEntity.grammar,
                    object : TypeToken<GrammarTimeLine>() {}.type
                )
            }

            var thesaurusTimeLine = ThesaurusTimeLine()
            if (timeLineEntity?.thesaurus != null) {
                thesaurusTimeLine = gson.fromJson(
                    timeLineEntity.thesaurus,
                    object : TypeToken<ThesaurusTimeLine>() {}.type
                )
            }

            var collocationTimeLine = CollocationTimeLine()
            if (timeLineEntity?.collocation != null) {
                collocationTimeLine = gson.fromJson(
                    timeLineEntity.collocation,
                    object : TypeToken<CollocationTimeLine>() {}.type
                )
            }

            var metaphorTimeLine = MetaphorTimeLine()
            if (timeLineEntity?.metaphor != null) {
                metaphorTimeLine = gson.fromJson(
                    timeLineEntity.metaphor,
                    object : TypeToken<MetaphorTimeLine>() {}.type
                )
            }

            // The Long id is narrowed with toInt(), which keeps only the low 32 bits: 5L gives 5,
            // and 4294967301L also gives 5.
            return TimeLineDto(
                timeLineEntity?.id?.toInt(),
                word = wordTimeLIne,
                image = imageTimeLine,
                difference = differenceTimeLine,
                grammar = grammarTimeLine,
                thesaurus = thesaurusTimeLine,
                collocation = collocationTimeLine,
                metaphor = metaphorTimeLine,
                status = true,
                error = 0
            )
        }

        /**
         * Throws NullPointerException unless image, difference, grammar and thesaurus are present
         * with non-null ids. grammar.wordenn, thesaurus.worden, collocation.worden and
         * metaphor.worden must also be non-null, so collocation and metaphor themselves must be
         * present. words_en is left null when the word's wordEn or its id is null.
         */
        fun timeLineDtoToTimeLine(timeLineDto: TimeLineDto): TimeLine {
            // Copies each section's id and one text field into the display TimeLine. Text goes
            // through toString(), so a null text turns into "null", while status and error pass
            // through unchanged.
            return TimeLine(
                word = TimeLine.Word(
                    count = timeLineDto.word?.count,
                    words_en_id = timeLineDto.word?.word_en_id,
                    words_en = if (timeLineDto.word?.wordEn != null) {
                        // The nested checks mean that only a present wordEn with a non-null id
                        // yields a Word_en. For example, wordEn(id = 5, word = null) gives
                        // Word_en(5, "null"), and wordEn(id = null) gives null.
                        if (timeLineDto.word.wordEn?.id != null) {
                            TimeLine.Word.Word_en(
                                id = timeLineDto.word.wordEn!!.id!!,
                                word = timeLineDto.word.wordEn!!.word.toString()
                            )
                        } else null
                    } else null
                ),
                image = TimeLine.Image(
                    id = timeLineDto.image?.id!!,
                    image = timeLineDto.image.image.toString()
                ),
                difference = TimeLine.Difference(
                    id = timeLineDto.difference?.id!!,
                    word = timeLineDto.difference.word.toString()
                ),
                grammar = TimeLine.Grammar(
                    id = timeLineDto.grammar?.id!!,
                    wordenn = uz.usoft.waiodictionary.models.WordEn(
                        id = if (timeLineDto.grammar.wordenn != null) {
                            // When wordenn is present, its id must also be non-null or this !!
                            // throws. Its word may be null and becomes "null".
                            timeLineDto.grammar.wordenn!!.id!!
                        } else null,
                        word = timeLineDto.grammar.wordenn!!.word.toString()
                    )
                ),
                thesaurus = LentaModel(
                    id = timeLineDto.thesaurus?.id!!,
                    worden = uz.usoft.waiodictionary.models.WordEn(
                        id = if (timeLineDto.thesaurus.worden != null) {
                            // Same rule for thesaurus: a present worden needs a non-null id, and a
                            // null worden text becomes "null".
                            timeLineDto.thesaurus.worden!!.id!!
                        } else null,
                        word = timeLineDto.thesaurus.worden!!.word.toString()
                    )
                ),
                collocation = LentaModel(
                    id = timeLineDto.collocation?.id,
                    worden = uz.usoft.waiodictionary.models.WordEn(
                        id = if (timeLineDto.collocation?.worden != null) {
                            // collocation is reached with safe calls, so its own id may be null.
                            // Its worden and that worden's id still have to be present.
                            timeLineDto.collocation.worden!!.id!!
                        } else null,
                        word = timeLineDto.collocation?.worden!!.word.toString()
                    )
                ),
                metaphor = LentaModel(
                    id = timeLineDto.metaphor?.id,
                    worden = uz.usoft.waiodictionary.models.WordEn(
                        id = if (timeLineDto.metaphor?.worden != null) {
                            // Same rule as for collocation: metaphor's id may be null, but
                            // metaphor, its worden and that worden's id must be present.
                            timeLineDto.metaphor.worden!!.id!!
                        } else null,
                        word = timeLineDto.metaphor?.worden!!.word.toString()
                    )
                ),
                status = timeLineDto.status,
                error = timeLineDto.error
            )
        }

        /**
         * Reverses mapWordDtoListToWordEntityList for one row. Each JSON column that is null
         * becomes an empty list or an empty WordClassDto, scalar text columns are copied
         * unchanged, and a null id becomes 0.
         */
        fun mapWordEntityToWordDto(wordEntity: WordEntity): WordDto {
            val gson = Gson()
            val wordClass: WordClassDto = if (wordEntity.word_class != null) {
                // word_class holds a single JSON object, so it is parsed with wordClassDtoType,
                // while the other sections use list types.
                gson.fromJson(wordEntity.word_class.toString(), wordClassDtoType)
            } else {
                WordClassDto()
            }

            val wordUz: List<WordsUzDto> = if (wordEntity.words_uz != null) {
                gson.fromJson(wordEntity.words_uz.toString(), wordListUzClassType)
            } else {
                arrayListOf()
            }

            var collocationList: List<CollocationDto> = arrayListOf()
            if (wordEntity.collocation != null) {
                collocationList = gson.fromJson(wordEntity.collocation.toString(), collocationClassType)
            }

            // culture, grammar, metaphor and thesaurus reuse collocationClassType, so their stored
            // JSON must fit the CollocationDto shape. difference and phrases have their own types.
            var cultureList: List<CollocationDto> = arrayListOf()
            if (wordEntity.culture != null) {
                cultureList = gson.fromJson(wordEntity.culture.toString(), collocationClassType)
            }

            var differenceList: List<DifferenceDto> = arrayListOf()
            if (wordEntity.difference != null) {
                differenceList = gson.fromJson(wordEntity.difference.toString(), differenceListType)
            }

            var grammarList: List<CollocationDto> = arrayListOf()
            if (wordEntity.grammar != null) {
                grammarList = gson.fromJson(wordEntity.grammar.toString(), collocationClassType)
            }

            var metaphorList: List<CollocationDto> = arrayListOf()
            if (wordEntity.metaphor != null) {
                metaphorList = gson.fromJson(wordEntity.metaphor.toString(), collocationClassType)
            }

            var thesaurusList: List<CollocationDto> = arrayListOf()
            if (wordEntity.thesaurus != null) {
                thesaurusList = gson.fromJson(wordEntity.thesaurus.toString(), collocationClassType)
            }

            var phrasesList: List<PhrasesDto> = arrayListOf()
            if (wordEntity.phrases != null) {
                phrasesList = gson.fromJson(wordEntity.phrases.toString(), phrasesListType)
            }

            var parentsList: List<WordDto> = arrayListOf()
            if (wordEntity.parents != null) {
                // parents parses straight into full WordDto objects from the stored JSON. These do
                // not pass through this method, so their nested fields are exactly what that JSON
                // holds, with no defaults filled in.
                parentsList = gson.fromJson(wordEntity.parents.toString(), wordDtoType)
            }

            // Scalars are copied as stored, so text that the entity mapper wrote as "null" comes
            // back here as the string "null".
            return WordDto(
                id = wordEntity.id ?: 0,
                word = wordEntity.word,
                star = wordEntity.star,
                body = wordEntity.body,
                synonyms = wordEntity.synonyms,
                anthonims = wordEntity.anthonims,
                comment = wordEntity.comment,
                example = wordEntity.example,
                link_word = wordEntity.link_word,
                examples = wordEntity.examples,
                more_examples = wordEntity.more_examples,
                word_class = wordClass,
                word_class_body = wordEntity.word_class_body,
                word_class_body_meaning = wordEntity.word_class_body_meaning,
                image = wordEntity.image,
                words_uz = wordUz,
                collocation = collocationList,
                culture = cultureList,
                difference = differenceList,
                grammar = grammarList,
                metaphor = metaphorList,
                thesaurus = thesaurusList,
                phrases = phrasesList,
                parents = parentsList
            )
        }

        /**
         * Maps each entity through mapWordEntityToWordDto in order, and each call makes its own
         * Gson.
         */
        fun mapWordEntityListToWordDtoList(wordEntityList: List<WordEntity>) =
            wordEntityList.map {
                mapWordEntityToWordDto(it)
            }


        /**
         * Every grammar, thesaurus, metaphor, collocation, culture and difference entry needs a
         * non-null id. All of these except grammar and difference also need a non-null body; a
         * null grammar body becomes the text "null". The view's id and error are fixed at 0, and its
         * status is true.
         */
        fun mapWordDtoToCatalogueView(wordDto: WordDto): CatalogueView {
            // Each section keeps its entries in order. A null section list leaves its catalogue
            // list empty, just as an empty one does.
            val grammarList = arrayListOf<CatalagueCat>()
            wordDto.grammar?.let {
                it.forEach { collocationDto ->
                    grammarList.add(
                        CatalagueCat(
                            id = collocationDto.id!!, body = collocationDto.body.toString()
                        )
                    )
                }
            }

            val thesaurusList = arrayListOf<CatalagueCat>()
            wordDto.thesaurus?.let {
                it.forEach { collocationDto ->
                    thesaurusList.add(
                        CatalagueCat(
                            id = collocationDto.id!!, body = collocationDto.body!!
                        )
                    )
                }
            }

            val metaphorList = arrayListOf<CatalagueCat>()
            wordDto.metaphor?.let {
                it.forEach { collocationDto ->
                    metaphorList.add(
                        CatalagueCat(
                            id = collocationDto.id!!, body = collocationDto.body!!
                        )
                    )
                }
            }

            val collocationsList = arrayListOf<CatalagueCat>()
            wordDto.collocation?.let {
                it.forEach { collocationDto ->
                    collocationsList.add(
                        CatalagueCat(
                            id = collocationDto.id!!, body = collocationDto.body!!
                        )
                    )
                }
            }

            val cultureList = arrayListOf<CatalagueCat>()
            wordDto.culture?.let {
                it.forEach { collocationDto ->
                    cultureList.add(
                        CatalagueCat(
                            id = collocationDto.id!!, body = collocationDto.body!!
                        )
                    )
                }
            }

            // The difference body is passed as is, without toString(), so a null body stays null
            // instead of becoming "null".
            val differenceList = arrayListOf<CatalagueCat>()
            wordDto.difference?.let {
                it.forEach { differences ->
                    differenceList.add(
                        CatalagueCat(id = differences.id!!, body = differences.body)
                    )
                }
            }

            return CatalogueView(
                id = 0,
                word = wordDto.word,
                grammars = grammarList,
                difference = differenceList,
                thesauruses = thesaurusList,
                metaphors = metaphorList,
                collocations = collocationsList,
                cultures = cultureList,
                status = true,
                error = 0
            )

        }

        /**
         * Builds the display Word for a single DTO, turning most nulls into empty text or 0.
         * Phrases are assembled in passes: flat lists of parent-phrase translations and examples,
         * then per-phrase examples and translations, then parent phrases by a running counter,
         * then phrases by index. phrases must be non-null, every phrase needs non-null examples,
         * translate and parent_phrases, and every parent phrase needs non-null translate and
         * examples; otherwise a NullPointerException is thrown.
         */
        fun mapWordDtoToWord(wordDto: WordDto): Word {
            // Raises the shared counter i on each call. Inside the phrases loop further down, the
            // loop variable i hides this field.
            i++
            val wordClassWord = WordClass(
                id = wordDto.word_class?.id ?: 0, word_class = wordDto.word_class?.word_class ?: ""
            )

            val wordUzList = arrayListOf<Words_uz>()
            wordDto.words_uz?.let {
                it.forEach { wordUz ->
                    wordUzList.add(
                        Words_uz(
                            id = wordUz.id ?: 0, word = wordUz.word ?: ""
                        )
                    )
                }
            }

            // Collocation ids are not copied: every Collacation gets an empty id and keeps only
            // the body.
            val collocationList = arrayListOf<Collacation>()
            wordDto.collocation?.let {
                it.forEach { collocation ->
                    collocationList.add(
                        Collacation(
                            id = "", body = collocation.body ?: ""
                        )
                    )
                }
            }

            val cultureList = arrayListOf<Culture>()
            wordDto.culture?.let {
                it.forEach { culture ->
                    cultureList.add(
                        Culture(
                            body = culture.body ?: ""
                        )
                    )
                }
            }

            val differenceList = arrayListOf<Difference>()
            wordDto.difference?.let {
                it.forEach { difference ->
                    differenceList.add(
                        Difference(word = difference.word ?: "", body = difference.body ?: "")
                    )
                }
            }

            val grammarList = arrayListOf<Grammar>()
            wordDto.grammar?.let {
                it.forEach { grammar ->
                    grammarList.add(
                        Grammar(body = grammar.body ?: "")
                    )
                }
            }

            val metaphorList = arrayListOf<Metaphor>()

            wordDto.metaphor?.let {
                it.forEach { metaphor ->
                    metaphorList.add(
                        Metaphor(body = metaphor.body ?: "")
                    )
                }
            }
            // Besides words_uz, thesaurus is the only section here that keeps the DTO id, using 0
            // when it is null.
            val thesaurusList = arrayListOf<Thesaurus>()
            wordDto.thesaurus?.let {
                it.forEach { thesaurus ->
                    thesaurusList.add(
                        Thesaurus(
                            id = thesaurus.id ?: 0, body = thesaurus.body ?: ""
                        )
                    )
                }
            }

            val examplesList = arrayListOf<uz.usoft.waiodictionary.models.word.Examples>()
            // Collects the examples of every phrase into one flat list in phrase order. Each
            // phrase's examples must be non-null.
            wordDto.phrases?.let {
                it.forEach { phrasesDto ->
                    phrasesDto.examples!!.forEach { examples ->
                        examplesList.add(
                            uz.usoft.waiodictionary.models.word.Examples(
                                value = examples.value ?: ""
                            )
                        )
                    }
                }
            }

            // Holds one entry per parent phrase across all phrases, in visiting order, each entry
            // being that parent phrase's translations. If phrase 0 has two parent phrases and
            // phrase 1 has one, entries 0 and 1 belong to phrase 0 and entry 2 to phrase 1. The
            // Parent Phrases pass reads them with the same count n.
            val phrasesTranslateParentList = arrayListOf<List<TranslatePhrase>>()
            wordDto.phrases!!.forEach { phrasesDto ->
                phrasesDto.parent_phrases!!.forEach { parentPhrasesDto ->
                    val parentTranslate = arrayListOf<TranslatePhrase>()
                    // Parent-phrase translations require a non-null phrase_id, while the direct
                    // phrase translations in the Translate pass fall back to 0.
                    parentPhrasesDto.translate!!.forEach { translate ->
                        parentTranslate.add(
                            TranslatePhrase(
                                word = translate.word.toString(), phrase_id = translate.phrase_id!!
                            )
                        )
                    }
                    phrasesTranslateParentList.add(parentTranslate)
                }
            }

            //parent AddExample
            val parentAddPhrasesExampleList = arrayListOf<List<uz.usoft.waiodictionary.models.word.Examples>>()
            // Built in the same visiting order as phrasesTranslateParentList, so index n picks a
            // parent phrase's examples and translations from both lists. The inner examplesList is
            // a new local that hides the outer one.
            wordDto.phrases!!.forEach { phrasesDto ->
                phrasesDto.parent_phrases!!.forEach { parentPhrasesDto ->
                    val examplesList = arrayListOf<uz.usoft.waiodictionary.models.word.Examples>()
                    parentPhrasesDto.examples!!.forEach { translate ->
                        examplesList.add(
                            uz.usoft.waiodictionary.models.word.Examples(
                                value = translate.value.toString()
                            )
                        )
                    }
                    parentAddPhrasesExampleList.add(examplesList)
                }
            }


            //Example
            val addPhraseExampleList =
                arrayListOf<List<uz.usoft.waiodictionary.models.word.Examples>>()
            // Holds one entry per phrase, so index i in the Phrases pass matches phrase i.
            wordDto.phrases!!.forEach { phrasesDto ->
                val phrasesExample = arrayListOf<uz.usoft.waiodictionary.models.word.Examples>()
                phrasesDto.examples!!.forEach { phrases ->
                    phrasesExample.add(
                        uz.usoft.waiodictionary.models.word.Examples(
                            value = phrases.value.toString()
                        )
                    )
                }
                addPhraseExampleList.add(phrasesExample)
            }

            //Translate
            val translatePhrasesList = arrayListOf<List<TranslatePhrase>>()
            // Also holds one entry per phrase, in the same order as addPhraseExampleList.
            wordDto.phrases!!.forEach { phrasesDto ->
                val phrasesTranslate = arrayListOf<TranslatePhrase>()
                phrasesDto.translate!!.forEach { phrases ->
                    phrasesTranslate.add(
                        TranslatePhrase(
                            word = phrases.word.toString(), phrase_id = phrases.phrase_id ?: 0
                        )
                    )
                }
                translatePhrasesList.add(phrasesTranslate)
            }


            //Parent Phrases
            val phrasesParentList = arrayListOf<List<ParentPhrases>>()
            // n counts parent phrases over all phrases and is never reset per phrase. Continuing
            // the example above, phrase 1's only parent phrase reads entry 2.
            var n = 0
            wordDto.phrases!!.forEach { phrasesDto ->
                val parentPhrasesList = arrayListOf<ParentPhrases>()
                // Nullable parent-phrase fields fall back to 0 or empty text, except word, which
                // goes through toString() and becomes "null".
                if (phrasesDto.parent_phrases!!.size > 0) for (j in 0 until phrasesDto.parent_phrases!!.size) {
                    parentPhrasesList.add(
                        ParentPhrases(
                            id = phrasesDto.parent_phrases!![j].id?.toLong() ?: 0,
                            word = phrasesDto.parent_phrases!![j].word.toString(),
                            star = phrasesDto.parent_phrases!![j].star ?: 0,
                            examples = parentAddPhrasesExampleList[n],
                            synonyms = phrasesDto.parent_phrases!![j].synonyms ?: "",
                            word_class_comment = phrasesDto.parent_phrases!![j].word_class_comment ?: "",
                            parent_phrase = phrasesDto.parent_phrases!![j].parent_phrase?.toInt() ?: 0,
                            translate = phrasesTranslateParentList[n]
                        )
                    )
                    n++
                }
                Log.i("parentPhrases", phrasesDto.parent_phrases!!.size.toString())
                // An empty parent list still adds an empty entry, which keeps phrasesParentList at
                // one entry per phrase for the Phrases pass.
                phrasesParentList.add(parentPhrasesList)
            }


            //Phrases
            val phrasesList = arrayListOf<Phrases>()
            // Indices into translatePhrasesList, addPhraseExampleList and phrasesParentList line
            // up with i because each list was filled once per phrase in this order. Here i is the
            // loop variable, not the companion field.
            if (wordDto.phrases?.size!! > 0) for (i in 0 until wordDto.phrases?.size!!) {
                phrasesList.add(
                    Phrases(
                        id = wordDto.phrases!![i].id?.toLong() ?: 0,
                        word = wordDto.phrases!![i].word.toString(),
                        translate = translatePhrasesList[i],
                        star = wordDto.phrases!![i].star ?: 0,
                        examples = addPhraseExampleList[i],
                        synonyms = wordDto.phrases!![i].synonyms ?: "",
                        word_class_comment = wordDto.phrases!![i].word_class_comment ?: "",
                        parent_phrase = wordDto.phrases!![i].parent_phrase ?: 0,
                        parent_phrases = phrasesParentList[i]
                    )
                )
            }
            // word is always null, so listOfNotNull(word) gives every mapped Word an empty parents
            // list.
            val word: Word? = null
            // star is text parsed with toInt(), so it must be numeric when present: stored text
            // such as "null" throws NumberFormatException, while a null star gives 0. id,
            // word_class_body_meaning and image are passed on without defaults.
            val mappedWord = Word(
                id = wordDto.id?.toLong(),
                word = wordDto.word ?: "",
                star = wordDto.star?.toInt() ?: 0,
                synonyms = wordDto.synonyms ?: "",
                anthonims = wordDto.anthonims ?: "",
                example = wordDto.example ?: "",
                link_word = wordDto.link_word ?: "",
                examples = wordDto.examples ?: "",
                more_examples = wordDto.more_examples ?: "",
                word_class = wordClassWord,
                word_class_body = wordDto.word_class_body ?: "",
                word_class_body_meaning = wordDto.word_class_body_meaning,
                image = wordDto.image,
                words_uz = wordUzList,
                collocation = collocationList,
                culture = cultureList,
                difference = differenceList,
                grammar = grammarList,
                metaphor = metaphorList,
                thesaurus = thesaurusList,
                phrases = phrasesList,
                parents = listOfNotNull(word)

            )
            Log.d("wordword", mappedWord.toString())
            return mappedWord
        }

        /**
         * Maps each DTO on its own through mapWordDtoToWord, so each Word carries only its own
         * sections and every element must meet that method's non-null rules. It also raises i once
         * per element.
         */
        fun mapWordDtoListToWordListParents(wordDtoList: List<WordDto>) =
            wordDtoList.map { mapWordDtoToWord(it) }

        /**
         * Returns one Word per DTO, but every section list below is built once over all DTOs and
         * the same list is given to each Word. For example, with two words holding 1 and 2
         * collocations, both Words get all 3. Nullable values pass through without defaults, and
         * an empty input returns an empty list.
         */
        fun mapWordDtoListToWordList(wordDtoList: List<WordDto>): List<Word> {
            val wordList = arrayListOf<Word>()
            // k++ sits inside the string template, so k is raised on every call, because the
            // message is built before Log.d runs.
            Log.d("where", "i am here ${k++}")
            var wordClassWord = WordClass()

            // the word class of the last item is shared by every mapped word
            var wordClassId = 0
            var wordClassName = ""
            wordDtoList.forEach {
                // The !! calls require every DTO to have a word_class with a non-null id, even
                // though only the last pair is kept.
                wordClassId = it.word_class?.id!!
                wordClassName = it.word_class!!.word_class.toString()
            }
            // With an empty input the loop never runs, and the shared class has id 0 and an empty
            // name.
            wordClassWord = WordClass(
                id = wordClassId, word_class = wordClassName
            )

            val wordUzList = arrayListOf<Words_uz>()
            // A null section is skipped, but every words_uz entry that is present, and later every
            // thesaurus entry, needs a non-null id.
            wordDtoList.forEach {
                it.words_uz?.let {
                    it.forEach { wordUz ->
                        wordUzList.add(
                            Words_uz(
                                id = wordUz.id!!, word = wordUz.word.toString()
                            )
                        )
                    }
                }
            }

            // Collacation id and body go through toString(), so a null id is stored as "null".
            // mapWordDtoToWord, by contrast, leaves ids empty.
            val collocationList = arrayListOf<Collacation>()
            wordDtoList.forEach {
                it.collocation?.let {
                    it.forEach { collocation ->
                        collocationList.add(
                            Collacation(
                                id = collocation.id.toString(), body = collocation.body.toString()
                            )
                        )
                    }
                }
            }


            val cultureList = arrayListOf<Culture>()
            wordDtoList.forEach {
                it.culture?.let {
                    it.forEach { culture ->
                        cultureList.add(
                            Culture(
                                body = culture.body.toString()
                            )
                        )
                    }
                }
            }
            val differenceList = arrayListOf<Difference>()

            wordDtoList.forEach {
                it.difference?.let {
                    it.forEach { difference ->
                        differenceList.add(
                            Difference(
                                word = difference.word.toString(), body = difference.body.toString()
                            )
                        )
                    }
                }
            }
            val grammarList = arrayListOf<Grammar>()
            wordDtoList.forEach {
                it.grammar?.let {
                    it.forEach { grammar ->
                        grammarList.add(
                            Grammar(body = grammar.body.toString())
                        )
                    }
                }
            }

            val metaphorList = arrayListOf<Metaphor>()

            wordDtoList.forEach {
                it.metaphor?.let {
                    it.forEach { metaphor ->
                        metaphorList.add(
                            Metaphor(body = metaphor.body.toString())
                        )
                    }
                }
            }
            val thesaurusList = arrayListOf<Thesaurus>()
            wordDtoList.forEach {
                it.thesaurus?.let {
                    it.forEach { thesaurus ->
                        thesaurusList.add(
                            Thesaurus(
                                id = thesaurus.id!!, body = thesaurus.body.toString()
                            )
                        )
                    }
                }
            }


            // Holds one entry per parent phrase across all words. A parent phrase with null
            // examples still adds an empty entry, so this list keeps the same length and order as
            // phrasesTranslateParentList, which the Parent Phrases pass indexes with n.
            val examplesList = arrayListOf<List<uz.usoft.waiodictionary.models.word.Examples>>()
            wordDtoList.forEach {
                it.phrases?.forEach { phraseDto ->
                    phraseDto.parent_phrases?.forEach { parentFrazes ->
                        val examplesListPhrase =
                            arrayListOf<uz.usoft.waiodictionary.models.word.Examples>()
                        parentFrazes.examples?.forEach {
                            examplesListPhrase.add(
                                uz.usoft.waiodictionary.models.word.Examples(
                                    value = it.value.toString()
                                )
                            )
                        }
                        examplesList.add(examplesListPhrase)
                    }
                }
            }


            // Null phrases or parent_phrases are skipped, and a null translate still adds an empty
            // entry. Each translation that is present needs a non-null phrase_id.
            val phrasesTranslateParentList = arrayListOf<List<TranslatePhrase>>()
            wordDtoList.forEach {
                it.phrases?.forEach { phrasesDto ->
                    phrasesDto.parent_phrases?.forEach { parentPhrasesDto ->
                        val parentTranslate = arrayListOf<TranslatePhrase>()
                        parentPhrasesDto.translate?.forEach { translate ->
                            parentTranslate.add(
                                TranslatePhrase(
                                    word = translate.word.toString(),
                                    phrase_id = translate.phrase_id!!
                                )
                            )
                        }
                        phrasesTranslateParentList.add(parentTranslate)
                    }
                }
            }

            //Example
            val addPhraseExampleList = arrayListOf<List<uz.usoft.waiodictionary.models.word.Examples>>()
            // Holds one entry per phrase across all words, in order. Null examples give an empty
            // entry, so the count stays equal to translatePhrasesList.
            wordDtoList.forEach {
                it.phrases?.let {
                    it.forEach { phrasesDto ->
                        val phrasesExample = arrayListOf<uz.usoft.waiodictionary.models.word.Examples>()
                        phrasesDto.examples?.forEach { phrases ->
                            phrasesExample.add(
                                uz.usoft.waiodictionary.models.word.Examples(
                                    value = phrases.value.toString()
                                )
                            )
                        }
                        addPhraseExampleList.add(phrasesExample)
                    }
                }
            }

            //Translate
            val translatePhrasesList = arrayListOf<List<TranslatePhrase>>()
            // phrase_id must be non-null here, whereas mapWordDtoToWord's Translate pass falls
            // back to 0.
            wordDtoList.forEach {
                it.phrases?.let {
                    it.forEach { phrasesDto ->
                        val phrasesTranslate = arrayListOf<TranslatePhrase>()
                        phrasesDto.translate?.forEach { phrases ->
                            phrasesTranslate.add(
                                TranslatePhrase(
                                    word = phrases.word.toString(), phrase_id = phrases.phrase_id!!
                                )
                            )
                        }
                        translatePhrasesList.add(phrasesTranslate)
                    }
                }
            }

            //Parent Phrases
            val phrasesParentList = arrayListOf<List<ParentPhrases>>()
            // n walks the flat lists examplesList and phrasesTranslateParentList across all words,
            // as in mapWordDtoToWord.
            var n = 0
            wordDtoList.forEach {
                it.phrases?.let {
                    it.forEach { phrasesDto ->
                        val parentPhrasesList = arrayListOf<ParentPhrases>()
                        // Each phrase must have a non-null parent_phrases list at this point,
                        // because its size is read with !!.
                        if (phrasesDto.parent_phrases?.size!! > 0) for (j in 0 until phrasesDto.parent_phrases!!.size) {
                            parentPhrasesList.add(
                                ParentPhrases(
                                    id = phrasesDto.parent_phrases!![j].id?.toLong(),
                                    word = phrasesDto.parent_phrases!![j].word,
                                    star = phrasesDto.parent_phrases!![j].star,
                                    examples = examplesList[n],
                                    synonyms = phrasesDto.parent_phrases!![j].synonyms,
                                    word_class_comment = phrasesDto.parent_phrases!![j].word_class_comment,
                                    parent_phrase = phrasesDto.parent_phrases!![j].parent_phrase?.toInt(),
                                    translate = phrasesTranslateParentList[n]
                                )
                            )
                            n++
                        }
                        // Adds one entry per phrase, including empty ones, so that phraseIndex in
                        // the Phrases pass finds the right entry.
                        phrasesParentList.add(parentPhrasesList)
                    }
                }
            }


            //Phrases
            val phrasesList = arrayListOf<Phrases>()

            // phrases must be non-null for every word here. The flat lists hold one entry per
            // phrase of all words, so the phrase's place in phrasesList picks its own entries.
            wordDtoList.forEach { wordDto ->
                if (wordDto.phrases?.size!! > 0) for (i in 0 until wordDto.phrases!!.size) {
                    // For example, with word A holding two phrases and word B holding one, B's
                    // phrase gets phraseIndex 2 and reads entry 2 of each flat list.
                    val phraseIndex = phrasesList.size
                    phrasesList.add(
                        Phrases(
                            id = wordDto.phrases!![i].id?.toLong(),
                            word = wordDto.phrases!![i].word,
                            translate = translatePhrasesList[phraseIndex],
                            star = wordDto.phrases!![i].star,
                            examples = addPhraseExampleList[phraseIndex],
                            synonyms = wordDto.phrases!![i].synonyms,
                            word_class_comment = wordDto.phrases!![i].word_class_comment,
                            parent_phrase = wordDto.phrases!![i].parent_phrase,
                            parent_phrases = phrasesParentList[phraseIndex]
                        )
                    )
                }
            }

            // Each Word keeps its own id, text and scalar fields, with star parsed from text by
            // toInt(). The word class and all section lists are the shared ones built above.
            wordDtoList.forEach {
                wordList.add(
                    Word(
                        id = it.id?.toLong(),
                        word = it.word,
                        star = it.star?.toInt(),
                        synonyms = it.synonyms,
                        anthonims = it.anthonims,
                        example = it.example,
                        link_word = it.link_word,
                        examples = it.examples,
                        more_examples = it.more_examples,
                        word_class = wordClassWord,
                        word_class_body = it.word_class_body,
                        word_class_body_meaning = it.word_class_body_meaning,
                        image = it.image,
                        words_uz = wordUzList,
                        collocation = collocationList,
                        culture = cultureList,
                        difference = differenceList,
                        grammar = grammarList,
                        metaphor = metaphorList,
                        thesaurus = thesaurusList,
                        phrases = phrasesList
                    )
                )
            }
            return wordList
        }

        //WORD LIST
        val wordDtoType: Type = object : TypeToken<List<WordDto>?>() {}.type

        //WORD CLASS
        val wordClassDtoType: Type = object : TypeToken<WordClassDto?>() {}.type

        //WORDS UZ
        val wordListUzClassType: Type = object : TypeToken<List<WordsUzDto>?>() {}.type

        //COLLOCATION
        val collocationClassType: Type = object : TypeToken<List<CollocationDto>?>() {}.type

        //DIFFERENCE
        val differenceListType: Type = object : TypeToken<List<DifferenceDto>?>() {}.type

        //PHRASES
        val phrasesListType: Type = object : TypeToken<List<PhrasesDto>?>() {}.type

        //TIME LINE ENTITY
        val wordEnTimeLine: Type = object : TypeToken<WordEn>() {}.type
        /**
         * The property names a Type value. In type positions such as TypeToken<WordTimeLine>, the
         * name still means the class, because Kotlin keeps type names and property names apart.
         */
        val WordTimeLine: Type = object : TypeToken<WordTimeLine>() {}.type
        val imageTimeLine: Type = object : TypeToken<ImageTimeLine>() {}.type
        val differenceTimeLine: Type = object : TypeToken<DifferenceTimeLine>() {}.type
        val grammarTimeLine: Type = object : TypeToken<GrammarTimeLine>() {}.type
        val thesaurusTimeLine: Type = object : TypeToken<ThesaurusTimeLine>() {}.type
        val collocationTimeLine: Type = object : TypeToken<CollocationTimeLine>() {}.type
        val metaphorTimeLine: Type = object : TypeToken<MetaphorTimeLine>() {}.type

        /**
         * Companion-level counters shared by every caller and never reset here: mapWordDtoToWord
         * raises i, and mapWordDtoListToWordList raises k.
         */
        var i = 0
        var k = 0


        /**
         * Wraps a single word in a Search that holds a one-element result list. word_class, its
         * id, the DTO id and word must all be non-null, or !! throws.
         */
        fun mapWordDtoToSearch(wordDto: WordDto, type: String): Search {
            val wordClass = WordClass(
                id = wordDto.word_class?.id!!, word_class = wordDto.word_class!!.word_class
            )

            val result = Search.Result(
                id = wordDto.id!!, word = wordDto.word!!, wordClass = wordClass, type = type
            )

            val listResult = arrayListOf<Search.Result>()
            listResult.add(result)

            return Search(false, listResult, 0)
        }

        /**
         * Works like mapWordDtoToSearch but for SearchUz, whose result carries the word class name
         * as text instead of a WordClass. word_class itself must be present.
         */
        fun mapWordDtoToSearchUz(wordDto: WordDto, type: String): SearchUz {

            val searchUz = SearchUz.Result(
                id = wordDto.id!!,
                word = wordDto.word!!,
                wordClass = wordDto.word_class!!.word_class,
                type = type
            )
            val listResultUz = arrayListOf<SearchUz.Result>()
            listResultUz.add(searchUz)

            return SearchUz(false, listResultUz, 0)


        }

        /**
         * Returns one result per Uzbek translation of the word that starts with search, with the
         * translation as word and the English word in the wordClass slot. words_uz and each
         * translation's word must be non-null. Results equal to an entry of exclude are dropped,
         * which lets mapWordDtoListToSearchUz skip results already produced by earlier words.
         */
        fun mapWordDtoToSearchResultUz(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: List<SearchUz.Result>
        ): ArrayList<SearchUz.Result> {
            Log.d("wordDto", "$wordDto")
            val arrayList = arrayListOf<SearchUz.Result>()
            var text = ""
            // Every branch of the test below needs the case-insensitive prefix match plus the
            // translation's first letter equal to search[0] as is, upper-cased or lower-cased;
            // search "ki" with "Kitob" passes through the lower-cased branch. An empty search
            // passes the prefix test and then throws on search[0].
            wordDto.words_uz!!.forEach { wordsUzDto ->
                if (wordsUzDto.word!!.startsWith(search, true) && wordsUzDto.word!![0] == search[0] || wordsUzDto.word!!.startsWith(
                        search, true
                    ) && wordsUzDto.word!![0].uppercaseChar() == search[0] || wordsUzDto.word!!.startsWith(
                        search, true
                    ) && wordsUzDto.word!![0].lowercaseChar() == search[0]
                ) {
                    text = wordsUzDto.word.toString()

                    val searchTemp = SearchUz.Result(
                        id = wordDto.id!!,
                        word = text,
                        wordClass = wordDto.word,
                        type = type,
                    )
                    // The exact-match bonus compares case-sensitively. With star "3" and search
                    // "kitob", the translation "kitob" scores 13 and "Kitob" scores 3, and a null
                    // star gives 10 or 0.
                    if (searchTemp.word == search) searchTemp.star = if (wordDto.star != null) wordDto.star!!.toInt()+10
                    else 10
                    else searchTemp.star = if (wordDto.star != null) wordDto.star!!.toInt()
                    else 0
                    if (!exclude.contains(searchTemp)) {
                        arrayList.add(searchTemp)
                    }
                } else {
                    Log.d(" ", "$text")
                }
            }
            return arrayList
        }

        /**
         * Searches the Uzbek translations of every parent word instead of the word's own, using
         * the same first-letter and prefix test. Results carry the outer word's id and word, while
         * the score comes from the parent's star. parents, each parent's words_uz and each
         * translation's word must be non-null.
         */
        fun mapWordDtoToSearchResultParentUz(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: List<SearchUz.Result>
        ): ArrayList<SearchUz.Result> {
            Log.d("wordDto", "$wordDto")
            val arrayList = arrayListOf<SearchUz.Result>()
            var text = ""
            wordDto.parents!!.forEach { parent ->
                Log.d("uzWord", "$text")
                parent.words_uz!!.forEach { parentUz ->
                    Log.d("uzWord", "parent ${parentUz.word}")
                    if (parentUz.word!!.startsWith(
                            search, true
                        ) && parentUz.word!![0] == search[0] || parentUz.word!!.startsWith(
                            search, true
                        ) && parentUz.word!![0].uppercaseChar() == search[0] || parentUz.word!!.startsWith(
                            search, true
                        ) && parentUz.word!![0].lowercaseChar() == search[0]
                    ) {
                        text = parentUz.word.toString()

                        // The parent's star must be non-null numeric text. An exact case-sensitive
                        // match adds 10, so star "4" with a translation equal to search gives 14.
                        var star = parent.star!!.toInt()
                        val searchTemp = SearchUz.Result(
                            id = wordDto.id!!,
                            word = text,
                            wordClass = wordDto.word,
                            type = type,
                        )
                        if (searchTemp.word == search) star += 10
                        searchTemp.star = star
                        if (!exclude.contains(searchTemp)) {
                            arrayList.add(searchTemp)
                        }
                    } else {
                        Log.d("worddddnotfound ", "$text")
                    }
                }
            }
            return arrayList
        }


        /**
         * Looks through the translations of every phrase of every parent word and keeps those that
         * start with search ignoring case. There is no first-letter check here, so an empty search
         * keeps every translation. The phrase text goes in the wordClass slot, and the score is
         * the phrase's star, 0 when null, plus 10 on an exact match.
         */
        fun mapWordDtoToSearchResultParentTranslate(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: List<SearchUz.Result>

        ): ArrayList<SearchUz.Result> {
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = wordDto.word_class?.word_class
                )
            }
            Log.d("exclude ", "phrase  $exclude")
            val arrayListSearch = arrayListOf<SearchUz.Result>()
            wordDto.parents!!.forEach { parentDtoList ->
                for (i in 0 until parentDtoList.phrases!!.size) {
                    parentDtoList.phrases!![i].translate!!.forEach {
                        if (it.word!!.startsWith(search, true)) {
                            val word = it.word.toString()
                            val phrase = parentDtoList.phrases!![i].word.toString()
                            Log.d("jalolFunction", "jalolFunction ${word} ")

                            val searchTemp = SearchUz.Result(
                                id = wordDto.id!!,
                                word = word,
                                wordClass = phrase,
                                type = type,
                            )
                            // For a phrase with star 2, a translation equal to search scores 12,
                            // and any other match scores 2.
                            if (searchTemp.word == search) searchTemp.star =
                                10.plus(parentDtoList.phrases!![i].star ?: 0)
                            else searchTemp.star = parentDtoList.phrases!![i].star ?: 0

                            if (!exclude.contains(searchTemp)) arrayListSearch.add(searchTemp)
                        }
                    }
                }

            }
            return arrayListSearch
        }


        /**
         * Makes the same walk one level deeper: the translations of each parent phrase of each
         * phrase of each parent word. exclude holds plain words, so a translation is skipped when
         * its text was returned for an earlier word. Nothing is added to exclude within one call,
         * so repeats inside one word are kept.
         */
        fun mapWordDtoToSearchResultParentPhraseTranslate(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: List<String>

        ): ArrayList<SearchUz.Result> {
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = wordDto.word_class?.word_class
                )
            }
            Log.d("exclude ", "phrase  $exclude")
            val arrayListSearch = arrayListOf<SearchUz.Result>()
            wordDto.parents!!.forEach { parentDtoList ->
                for (i in 0 until parentDtoList.phrases!!.size) {
                    parentDtoList.phrases!![i].parent_phrases!!.forEach { translate ->
                        translate.translate!!.forEach {
                            if (it.word!!.startsWith(search, true) && exclude.contains(it.word.toString()) == false) {
                                // translate here is the parent phrase entry, and its star must be
                                // non-null once one of its translations matches. The exact-match
                                // bonus turns star 1 into 11.
                                var star = translate.star!!
                                val word = it.word.toString()
                                // wordClass gets the outer phrase's text, not the parent phrase's.
                                val phrase = parentDtoList.phrases!![i].word.toString()
                                Log.d(
                                    "parent_phrases", "translate ${translate.word} "
                                )

                                val searchTemp = SearchUz.Result(
                                    id = wordDto.id!!,
                                    word = word,
                                    wordClass = phrase,
                                    type = type,
                                )


                                if (searchTemp.word == search) star += 10
                                searchTemp.star = star



                                arrayListSearch.add(searchTemp)
                            }
                        }
                    }
                }

            }

            return arrayListSearch
        }

        /**
         * Builds a single result from the word's own phrases. phrases, each translate list and
         * each visited translation word must be non-null, and a matching phrase needs a non-null
         * star. An empty search passes the prefix test and then throws on search[0] whenever a
         * translation exists.
         */
        fun mapWordDtoToSearchUzResultForPhrase(
            wordDto: WordDto, type: String, search: String

        ): SearchUz.Result {
            var star = 0
            var word = ""
            var phrase = ""
            // Every phrase and translation is visited, and when several translations match, the
            // last one sets word, phrase and star. With no match, word and phrase stay empty, star
            // stays 0, and the result is still returned.
            wordDto.phrases!!.forEach { phraseDto ->
                phraseDto.translate!!.forEach { translate ->
                    if (translate.word!!.startsWith(search, true) && translate.word!![0] == search[0] ||
                        translate.word!!.startsWith(search, true) && translate.word!![0].uppercaseChar() == search[0] || translate.word!!.startsWith(
                            search, true
                        ) && translate.word!![0].lowercaseChar() == search[0]) {
                        word = translate.word.toString()
                        phrase = phraseDto.word.toString()
                        star = phraseDto.star!!
                        Log.d("phraseUz ", "word $word")
                    }
                }
            }
            val result = SearchUz.Result(
                id = wordDto.id!!,
                word = word,
                wordClass = phrase,
                type = type,

                )
            // The bonus depends only on the last match: if it equals search exactly and its phrase
            // has star 2, the score is 12.
            if (result.word == search) result.star = 10 + star
            else result.star = star
            return result
        }

        /**
         * Returns each phrase of each parent word that starts with search ignoring case and whose
         * text is not in exclude. parents and each parent's phrases must be non-null, and a
         * matching phrase needs a non-null star. wordClass keeps the word class id with an empty
         * name, or is null when the class or its id is null. This method does not add the phrases
         * it returns to exclude; the caller does that.
         */
        fun mapWordDtoToSearchResultFroParentPhrase(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: List<String>
        ): ArrayList<Search.Result> {
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = ""
                )
            }
            Log.d("exclude phrases", "phrase  $exclude")
            val list = arrayListOf<Search.Result>()
            wordDto.parents!!.forEach { parentDtoList ->
                for (i in 0 until parentDtoList.phrases!!.size) {
                    if (parentDtoList.phrases!![i].word!!.startsWith(search, true) && !exclude.contains(parentDtoList.phrases!![i].word!!)) {
                        val phrase = parentDtoList.phrases!![i].word.toString()
                        val star = parentDtoList.phrases!![i].star!!.toInt()
                        Log.d("jalolFunction", "jalolFunction $phrase ")
                        val result = Search.Result(
                            id = wordDto.id!!,
                            word = phrase,
                            wordClass = wordClass,
                            type = type,

                            )

                        list.add(result)
                    }
                }
            }

            return list
        }

        /**
         * Looks only at parent words whose first phrase starts with search and is not excluded.
         * For those, it returns every phrase that is not excluded, has the same first letter as
         * search after title-casing both, and starts with search ignoring case. exclude is read
         * but never changed here.
         */
        fun mapWordDtoToSearchResultFroParentPhraseList(
            wordDto: WordDto,
            type: String,
            search: String,
            exclude: ArrayList<String>
        ): List<Search.Result> {
            wordDto.parents?.forEach {
            }
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = ""
                )
            }
            Log.d("exclude ", "phrase  $exclude")

            val list = arrayListOf<Search.Result>()
            wordDto.parents!!.forEach { parentDtoList ->

                if (parentDtoList.phrases!!.isNotEmpty()) {

                    if (parentDtoList.phrases!![0].word!!.startsWith(
                            search, true
                        ) && !exclude.contains(parentDtoList.phrases!![0].word!!)
                    ) {

                        parentDtoList.phrases!!.forEach { x ->
                            if (!exclude.contains(x.word) && x.word!![0].titlecaseChar() == search[0].titlecaseChar() && x.word!!.startsWith(
                                    search, true
                                )
                            ) {
                                Log.d("jalolFunction", "FarruhFunction ${x.word}")
                                val phrase = Search.Result(
                                    id = wordDto.id!!,
                                    word = x.word.toString(),
                                    wordClass = wordClass,
                                    type = type,
                                )
                                list.add(phrase)
                            }
                        }
                    }
                }
            }

            return list
        }

        /**
         * Builds a result from the word itself. wordClass is null when word_class or its id is
         * null, while id and word must be present.
         */
        fun mapWordDtoToSearchResult(wordDto: WordDto, type: String): Search.Result {
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = wordDto.word_class?.word_class
                )
            }
            return Search.Result(
                id = wordDto.id!!, word = wordDto.word!!, wordClass = wordClass, type = type
            )
        }

        /**
         * When no phrase matches, the result still comes back with an empty word. phrases must be
         * non-null, and so must each phrase word that is checked before the first match.
         */
        fun mapWordDtoToSearchResultForPhrase(
            wordDto: WordDto, type: String, search: String
        ): Search.Result {
            var phraseSearch = ""
            val wordClass = wordDto.word_class?.id?.let {
                WordClass(
                    id = it, word_class = wordDto.word_class?.word_class
                )
            }
            // the first matching phrase wins
            for (phrase in wordDto.phrases!!) {
                Log.d("phraseWord ", "word ${phrase.word}")
                if (phrase.word!!.startsWith(search, true) && phrase.word!![0] == search[0] || phrase.word!!.startsWith(
                        search, true
                    ) && phrase.word!![0].uppercaseChar() == search[0] || phrase.word!!.startsWith(
                        search, true
                    ) && phrase.word!![0].lowercaseChar() == search[0]
                ) {
                    phraseSearch = phrase.word.toString()
                    Log.d("phraseWord ", "phrase $phraseSearch")
                    break
                }
            }

            return Search.Result(
                id = wordDto.id!!, word = phraseSearch, wordClass = wordClass, type = type
            )
        }

        /**
         * The cast holds because the standard library's map collects into an ArrayList. Each
         * element goes through mapWordDtoToSearchResult, so every DTO needs an id and a word.
         */
        fun mapWordDtoListToSearch(wordDtoList: List<WordDto>, type: String): ArrayList<Search.Result> =
            wordDtoList.map {
                mapWordDtoToSearchResult(it, type)
            } as ArrayList<Search.Result>

        /**
         * Produces one result per word, including words with no matching phrase, whose result has
         * an empty word.
         */
        fun mapWordDtoListToSearchPhrase(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<Search.Result> = wordDtoList.map {
            mapWordDtoToSearchResultForPhrase(it, type, search)
        } as ArrayList<Search.Result>

        /**
         * Walks the words in order with one exclude list of phrase texts shared across them, so a
         * text returned for an earlier word is not returned again for a later one.
         */
        fun mapWordDtoListToSearchParentPhrase(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<Search.Result> {
            val listing = arrayListOf<Search.Result>()

            //exclude parentPhrases based on parent word
            val exclude: ArrayList<String> = arrayListOf()
            wordDtoList.forEach { wordDto ->
                Search.Result(id = 0, word = "", wordClass = null, type = "")

                mapWordDtoToSearchResultFroParentPhrase(wordDto, type, search, exclude).forEach {
                    Log.d("jalolFunctionReturned", it.word.toString())
                    // exclude is checked again here because the List call below can add texts
                    // while this loop runs, so a phrase it added is skipped when its turn comes.
                    if (it.word.isNotEmpty() && !exclude.contains(it.word)) {
                        listing.add(it)
                        exclude.add(it.word)
                        // After each new phrase, the List call adds further phrases from parent
                        // words whose first phrase matches and is still not excluded. Each of
                        // those is recorded in exclude as it is added.
                        mapWordDtoToSearchResultFroParentPhraseList(
                            wordDto, type, search, exclude
                        ).forEach { parentList ->
                            exclude.add(parentList.word)
                            listing.add(parentList)
                        }
                    }
                }
            }

            return listing
        }

        /**
         * Collects parent-phrase translation results word by word. Each result joins
         * arrayForExclude, so an equal result from a later word is dropped.
         */
        fun mapWordDtoListToSearchUzParentPhrase(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<SearchUz.Result> {
            val searchUzParent = ArrayList<SearchUz.Result>()
            val arrayForExclude = ArrayList<SearchUz.Result>()
            wordDtoList.forEach { wordDto ->
                mapWordDtoToSearchResultParentTranslate(wordDto, type, search, arrayForExclude).forEach { result ->
                    searchUzParent.add(result)
                    arrayForExclude.add(result)

                }
                Log.d("arrayForExclude", "parent phrase $arrayForExclude")
            }
            return searchUzParent
        }

        /**
         * Follows the same pattern with plain words: each returned translation text is excluded
         * for the later words.
         */
        fun mapWordDtoListToSearchUzParentPhraseTranslate(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<SearchUz.Result> {
            val searchUzParent = ArrayList<SearchUz.Result>()
            val arrayForExclude = ArrayList<String>()
            wordDtoList.forEach {
                 mapWordDtoToSearchResultParentPhraseTranslate(it, type, search, arrayForExclude).forEach {result->
                     searchUzParent.add(result)
                     arrayForExclude.add(result.word)
                 }
            }
            return searchUzParent
        }


        /**
         * Collects the Uzbek translation matches of each word, skipping results equal to those of
         * earlier words.
         */
        fun mapWordDtoListToSearchUz(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<SearchUz.Result> {
            val searchUz = ArrayList<SearchUz.Result>()
            val arrayForExclude = ArrayList<SearchUz.Result>()
            wordDtoList.forEach {
                mapWordDtoToSearchResultUz(it, type, search, arrayForExclude)
                    .forEach {
                        searchUz.add(it)
                        arrayForExclude.add(it)
                    }
            }
            return searchUz
        }

        /**
         * Does the same for the Uzbek translations of parent words, passing earlier results as
         * exclude for later words.
         */
        fun mapWordDtoListToSearchParentUz(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<SearchUz.Result> {
            val searchUzParent = ArrayList<SearchUz.Result>()
            val arrayForExclude = ArrayList<SearchUz.Result>()
            wordDtoList.forEach {
                mapWordDtoToSearchResultParentUz(it, type, search, arrayForExclude)
                    .forEach {
                        searchUzParent.add(it)
                        arrayForExclude.add(it)
                    }
            }
            return searchUzParent
        }


        /**
         * Produces one result per word, even when nothing matches, and the cast relies on map
         * building an ArrayList.
         */
        fun mapWordDtoListToSearchPhrasesUz(
            wordDtoList: List<WordDto>, type: String, search: String
        ): ArrayList<SearchUz.Result> =
            wordDtoList.map { mapWordDtoToSearchUzResultForPhrase(it, type, search) } as ArrayList<SearchUz.Result>

        /**
         * Builds a display TimeLine from a single DTO. image is null when the DTO has none, and
         * difference takes the last entry. grammar must be non-null and supplies its last entry's
         * id and body to both the Grammar and one LentaModel. status is true and error is 1,
         * unlike timeLineEntityToTimeLineDto, which sets error to 0.
         */
        fun mapWordEntityToTimeLine(wordDto: WordDto): TimeLine {
            val wordText = wordDto.word
            // words_en uses the DTO's own id and word and is null when word is null.
            val word = TimeLine.Word(
                words_en = if (wordText != null) {
                    TimeLine.Word.Word_en(
                        id = wordDto.id,
                        word = wordText
                    )
                } else null
            )

            val imageText = wordDto.image
            val image = if (imageText != null) TimeLine.Image(
                id = wordDto.id, image = imageText
            )
            else null

            // the last difference and grammar entries win
            var differenceId = 0
            var differenceWord = ""
            // An empty or null difference list leaves id 0 and an empty word. Each entry's id must
            // be non-null.
            if (wordDto.difference != null) wordDto.difference!!.forEach { differences ->
                differenceId = differences.id!!
                differenceWord = differences.word.toString()
            }
            val difference = TimeLine.Difference(id = differenceId, word = differenceWord)

            var grammarId = 0
            var grammarBody = ""
            // Grammar ids 4 then 9 leave grammarId at 9 with the body of entry 9. An empty list
            // keeps id 0 and an empty body.
            wordDto.grammar!!.forEach { grammarDto ->
                grammarId = grammarDto.id!!
                grammarBody = grammarDto.body.toString()
            }
            // The Grammar takes the word's own id, while its wordenn carries the last grammar
            // entry's id and body.
            val grammar = TimeLine.Grammar(
                id = wordDto.id,
                wordenn = uz.usoft.waiodictionary.models.WordEn(id = grammarId, word = grammarBody)
            )

            // The same LentaModel object, built from grammar's last entry, fills thesaurus,
            // collocation and metaphor below, so those three sections always share one id and one
            // text.
            val lenta = LentaModel(
                id = wordDto.id,
                worden = uz.usoft.waiodictionary.models.WordEn(id = grammarId, word = grammarBody)
            )

            return TimeLine(
                word = word,
                image = image,
                difference = difference,
                grammar = grammar,
                thesaurus = lenta,
                collocation = lenta,
                metaphor = lenta,
                status = true,
                error = 1
            )
        }

    }

}
