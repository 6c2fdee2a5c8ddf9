/*
 * Stand-in for the app's backend, whose hosts are unreachable here: a small local HTTP server (JDK HttpServer +
 * Gson) serving, with path and query as the real hosts have them, every endpoint the app calls. Answers come from
 * the data files in stubs/data (or the directory in system property stub.data): pages are sliced from the lists,
 * items looked up by id, one-time codes, tokens and orders made per request. Billing always answers unpaid; only
 * test code can make a session paid, by adding its token to paidTokens.
 * Run: mvn -o -B -q compile exec:java -Dexec.mainClass=stubs.server.StubServerKt -Dexec.arguments=8080
 * Tests: val server = StubServer.start(port = 0) ... server.url ... server.stop()
 */
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

class StubServer private constructor(port: Int, private val dataDir: File) {

    class HttpError(val code: Int, message: String) : Exception(message)

    private class Order(val id: Long, val token: String, val tariff: JsonObject)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val executor = Executors.newCachedThreadPool()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    private val catalogue = readJson("catalogue.json").asJsonObject
    private val settings = readJson("server.json").asJsonObject
    private val tariffs = settings.getAsJsonArray("tariffs")
    private val codes = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val pushTokens = ConcurrentHashMap<String, String>()
    private val orders = ConcurrentHashMap<Long, Order>()
    private val nextBillingId = AtomicLong(System.currentTimeMillis() % 1000000 * 10)
    private val placeholder: ByteArray by lazy { placeholderPng() }
    private val logLines = Collections.synchronizedList(mutableListOf<String>())

    val url = "http://127.0.0.1:${server.address.port}/"
    val log: List<String> get() = synchronized(logLines) { logLines.toList() }
    val paidTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = executor
        server.start()
        log("stub server at $url (data ${dataDir.absolutePath})")
    }

    fun stop() {
        server.stop(0)
        executor.shutdown()
    }

    private fun log(line: String) {
        println(line)
        logLines.add(line)
    }

    private fun readJson(name: String): JsonElement = File(dataDir, name).reader(Charsets.UTF_8).use { JsonParser().parse(it) }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trimStart('/').split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") }
        val query = parseForm(exchange.requestURI.rawQuery ?: "")
        val form = parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        var code = 200
        try {
            val reply = route(exchange.requestMethod, path, query, form, exchange.requestHeaders.getFirst("token"), exchange.requestHeaders.getFirst("lang"))
            when (reply) {
                is ByteArray -> send(exchange, 200, if (path.endsWith(".json")) "application/json" else "image/png", reply)
                is String -> send(exchange, 200, "text/html; charset=utf-8", reply.toByteArray())
                else -> send(exchange, 200, "application/json", gson.toJson(reply).toByteArray())
            }
        } catch (e: HttpError) {
            code = e.code
            send(exchange, code, "application/json", gson.toJson(mapOf("status" to false, "message" to e.message)).toByteArray())
        } catch (e: Exception) {
            code = 500
            send(exchange, code, "application/json", gson.toJson(mapOf("message" to e.toString())).toByteArray())
        }
        log("${exchange.requestMethod} /$path${exchange.requestURI.rawQuery?.let { "?$it" } ?: ""} -> $code")
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun route(method: String, path: String, query: Map<String, String>, form: Map<String, String>, token: String?, lang: String?): Any {
        val p = path.split('/')
        if (method == "POST" && path == "api/auth/login") return login(form["phone"])
        if (method == "POST" && path == "api/auth/verify") return verify(form["phone"], form["verify_code"])
        if (token != null && !sessions.containsKey(token)) throw HttpError(401, "Unauthenticated: unknown token")
        if (method == "GET" && path == "") return "<html><body><p>Stand-in server for the dictionary app.</p></body></html>"
        if (method == "GET" && path == "api/lenta") return lenta()
        if (method == "GET" && path == "api/subscribe/tariffs") return mapOf("status" to true, "tariffs" to tariffs)
        if (method == "GET" && path == "api/download/words") return settings.getAsJsonObject("download")
        if (method == "GET" && p[0] == "files") return downloadFile(path)
        if (method == "GET" && p[0] == "pay" && p.size == 2) return payPage(p[1], query["order"])
        if (method == "GET" && p[0] == "api" && p.getOrNull(1) == "catalogue") return catalogue(p.drop(2), query["page"])
        if (method == "GET" && Regex("(?i).+\\.(png|jpe?g|gif)").matches(path)) return placeholder
        if (p[0] == "api" && token == null) throw HttpError(401, "Unauthenticated: no token")
        if (method == "POST" && path == "api/auth/firebase") return firebase(token!!, form["token"])
        if (method == "GET" && path == "api/subscribe/check") return subscribeCheck(token!!)
        if (method == "GET" && path == "api/subscribe") return subscribeGet(token!!, lang)
        if (method == "POST" && p.size == 4 && path.startsWith("api/subscribe/set/")) return subscribeSet(token!!, p[3])
        throw HttpError(404, "No route for $method /$path")
    }

    private fun login(phone: String?): Any {
        if (phone.isNullOrBlank()) throw HttpError(422, "The phone field is required.")
        val code = (10000 + random.nextInt(90000)).toString()
        codes[phone] = code
        log("code for $phone: $code")
        return mapOf("status" to true, "message" to "Code sent to $phone")
    }

    private fun verify(phone: String?, code: String?): Any {
        if (phone == null || code == null || codes[phone] != code) {
            throw HttpError(422, "Invalid verification code")
        }
        codes.remove(phone)
        val token = ByteArray(20).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        sessions[token] = phone
        log("session for $phone: $token")
        return mapOf("status" to true, "token" to token, "expiry_tariff" to 0, "tariffs" to tariffs)
    }

    private fun firebase(token: String, pushToken: String?): Any {
        if (pushToken.isNullOrBlank()) throw HttpError(422, "The token field is required.")
        pushTokens[token] = pushToken
        return mapOf("status" to true)
    }

    private fun lenta(): Any {
        val ads = settings.getAsJsonArray("ads")
        val ad = ads[random.nextInt(ads.size())].asJsonObject.deepCopy()
        ad.addProperty("link", url + ad.get("link").asString)
        return mapOf("status" to true, "error" to 0, "ad" to ad)
    }

    private fun tariff(id: Int) = tariffs.map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }

    private fun userTariff(token: String): JsonObject? =
        if (token in paidTokens) orders.values.filter { it.token == token }.maxByOrNull { it.id }?.tariff ?: tariffs.last().asJsonObject
        else tariff(settings.get("free_tariff").asInt)

    private fun expiryDate(token: String) =
        if (token in paidTokens) LocalDate.now().plusDays(userTariff(token)!!.get("days").asLong).toString() else null

    private fun subscribeCheck(token: String): Any =
        mapOf("status" to true, "expiry_date" to expiryDate(token), "expiry_status" to (token in paidTokens))

    private fun subscribeGet(token: String, lang: String?): Any {
        val t = userTariff(token)!!
        return mapOf("status" to true, "user_tariff" to t.getAsJsonObject("name").get(if (lang == "en") "en" else "uz").asString,
            "expiry_date" to expiryDate(token), "tariffs" to tariffs, "tariff_id" to t.get("id").asInt,
            "expiry_tariff" to if (token in paidTokens) t.get("days").asInt else 0)
    }

    private fun subscribeSet(token: String, id: String): Any {
        val t = id.toIntOrNull()?.let { tariff(it) } ?: throw HttpError(404, "No tariff $id")
        val order = Order(nextBillingId.incrementAndGet(), token, t)
        orders[order.id] = order
        log("order ${order.id} for ${sessions[token]}: tariff ${t.get("id")}, ${t.get("price")} UZS, unpaid")
        return mapOf("status" to true, "billing_id" to order.id, "tariff_id" to t.get("id").asInt, "message" to "Order ${order.id} awaits payment",
            "payme" to "${url}pay/payme?order=${order.id}", "click" to "${url}pay/click?order=${order.id}")
    }

    private fun payPage(system: String, orderId: String?): Any {
        val order = orderId?.trimEnd('/')?.toLongOrNull()?.let { orders[it] } ?: throw HttpError(404, "No order $orderId")
        return "<html><body><h3>$system: order ${order.id}</h3><p>${order.tariff.getAsJsonObject("name").get("en").asString}, " +
            "${order.tariff.get("price")} UZS.</p><p>Status: not paid (this stand-in takes no payments).</p></body></html>"
    }

    private fun downloadFile(path: String): Any {
        val listed = settings.getAsJsonObject("download").getAsJsonArray("files").any { it.asJsonObject.get("path").asString == path }
        val file = File(dataDir, path.substringAfterLast('/'))
        if (!listed || !file.isFile) throw HttpError(404, "No file $path")
        return file.readBytes()
    }

    private fun findById(list: JsonArray?, id: String) = list?.map { it.asJsonObject }?.firstOrNull { it.get("id").asString == id }

    private fun catalogue(p: List<String>, page: String?): Any {
        val speaking = catalogue.getAsJsonArray("speaking")
        return when {
            p.size == 1 && p[0] == "speaking" -> page(speaking, page) { mapOf("id" to it.get("id"), "title" to it.get("title")) }
            p.size == 1 && p[0] != "collocation" && catalogue.has(p[0]) -> page(catalogue.getAsJsonArray(p[0]), page) {
                if (p[0] == "differences") mapOf("id" to it.get("id"), "word" to it.get("word"))
                else mapOf("id" to it.get("id"), "worden" to mapOf("id" to it.get("id"), "word" to it.get("word")))
            }
            p.size == 3 && p[1] == "view" && p[0] != "speaking" && catalogue.has(p[0]) -> {
                val item = findById(catalogue.getAsJsonArray(p[0]), p[2]) ?: throw HttpError(404, "No ${p[0]} entry ${p[2]}")
                val listKey = mapOf("grammar" to "grammars", "thesaurus" to "thesauruses", "differences" to "difference",
                    "metaphoras" to "metaphors", "culture" to "cultures", "collocation" to "collocations").getValue(p[0])
                mapOf("id" to item.get("id"), "word" to item.get("word"), "body" to item.get("body"), "status" to true,
                    listKey to (item.getAsJsonArray("parts") ?: listOf(mapOf("id" to item.get("id"), "body" to item.get("body")))))
            }
            p.size == 4 && p[0] == "speaking" && p[1] == "word" && p[2] == "view" -> {
                val word = speaking.flatMap { it.asJsonObject.getAsJsonArray("topics") }.flatMap { it.asJsonObject.getAsJsonArray("words") }
                    .firstOrNull { it.asJsonObject.get("id").asString == p[3] }?.asJsonObject ?: throw HttpError(404, "No speaking word ${p[3]}")
                mapOf("id" to word.get("id"), "word" to word.get("word"), "body" to word.get("body"), "status" to true)
            }
            p.size == 2 && p[0] == "speaking" -> {
                val topics = findById(speaking, p[1])?.getAsJsonArray("topics") ?: throw HttpError(404, "No speaking category ${p[1]}")
                page(topics, page) { mapOf("id" to it.get("id"), "title" to it.get("title")) }
            }
            p.size == 3 && p[0] == "speaking" && p[2] == "words" -> {
                val topic = speaking.flatMap { it.asJsonObject.getAsJsonArray("topics") }.firstOrNull { it.asJsonObject.get("id").asString == p[1] }
                    ?: throw HttpError(404, "No speaking topic ${p[1]}")
                page(topic.asJsonObject.getAsJsonArray("words"), page) { mapOf("id" to it.get("id"), "word" to it.get("word")) }
            }
            else -> throw HttpError(404, "No catalogue ${p.joinToString("/")}")
        }
    }

    private fun page(list: JsonArray, page: String?, item: (JsonObject) -> Any): Any {
        val perPage = 15
        val current = maxOf(1, page?.toIntOrNull() ?: 1)
        val last = maxOf(1, (list.size() + perPage - 1) / perPage)
        val data = list.drop((current - 1) * perPage).take(perPage).map { item(it.asJsonObject) }
        return mapOf("current_page" to current, "last_page" to last, "per_page" to perPage, "total" to list.size(), "data" to data)
    }

    private fun placeholderPng(): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x9E, 0xB7, 0xD9); fillRect(0, 0, 64, 64); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        fun start(port: Int = 0, dataDir: File = File(System.getProperty("stub.data") ?: "stubs/data")) = StubServer(port, dataDir)
    }
}

fun main(args: Array<String>) {
    val server = StubServer.start(args.firstOrNull()?.toInt() ?: 8080)
    println(server.url)
}
