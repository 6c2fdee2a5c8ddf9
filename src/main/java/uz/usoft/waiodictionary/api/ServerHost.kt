package uz.usoft.waiodictionary.api

/**
 * The hosts the app talks to. When the system property `waio.server` is set (for example
 * `http://127.0.0.1:8080`), a URL on one of them goes to that server instead, with its path and
 * query kept; unset, every URL stays as the code gives it.
 */
private val APP_HOSTS = setOf(
    "api.dictionary.example", "service.lexicon.example", "pay.lexicon.example",
    "api.wordbook.example", "api.dictionary-service.example"
)

fun serverUrl(url: String): String {
    val server = System.getProperty("waio.server")?.trimEnd('/') ?: return url
    val match = Regex("^https?://([^/]+)").find(url) ?: return url
    return if (match.groupValues[1] in APP_HOSTS) server + url.substring(match.range.last + 1) else url
}
