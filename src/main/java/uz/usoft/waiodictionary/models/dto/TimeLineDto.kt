/*
 * Groups a timeline item's sections, each defaulting to a fresh empty instance, plus a status
 * flag.
 */
package uz.usoft.waiodictionary.models.dto

/**
 * error has no default, so every constructor call must supply it, even as null.
 */
data class TimeLineDto(
    val id: Int? = 0,
    val word: WordTimeLine? = WordTimeLine(),
    val image: ImageTimeLine? = ImageTimeLine(),
    val difference: DifferenceTimeLine? = DifferenceTimeLine(),
    val grammar: GrammarTimeLine? = GrammarTimeLine(),
    val thesaurus: ThesaurusTimeLine? = ThesaurusTimeLine(),
    val collocation: CollocationTimeLine? = CollocationTimeLine(),
    val metaphor : MetaphorTimeLine? = MetaphorTimeLine(),
    val status: Boolean? = false,
    val error : Int?
)
