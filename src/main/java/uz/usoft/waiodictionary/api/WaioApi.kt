/*
 * Declares coroutine versions of the ApiService endpoints plus catalogue paging, speaking, tariff
 * and word-download calls. Every relative path starts with api/, so it pairs with a base address
 * at the server root. Methods returning Response hand non-2xx replies back for an isSuccessful
 * check. The three methods returning Paging directly throw HttpException on such replies instead.
 * Two methods use absolute URLs, which override the base address.
 */
package uz.usoft.waiodictionary.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.usoft.waiodictionary.models.FirebaseRequest
import uz.usoft.waiodictionary.models.Paging
import uz.usoft.waiodictionary.models.ResultBody
import uz.usoft.waiodictionary.models.Search
import uz.usoft.waiodictionary.models.SearchUz
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.models.SubscribeGet
import uz.usoft.waiodictionary.models.TariffsList
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.models.WordResponse
import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.models.login.Free
import uz.usoft.waiodictionary.models.login.PhoneRequest
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.models.word.WordView

interface WaioApi {
    @FormUrlEncoded
    @POST("api/auth/login")
    suspend fun login(
        @Field("phone") phone: String
    ): Response<PhoneRequest>

    /**
     * The verify_code and phone_id values are sent as form fields together with the phone.
     */
    @FormUrlEncoded
    @POST("api/auth/verify")
    suspend fun verify(
        @Field("phone") phone: String,
        @Field("verify_code") code: String,
        @Field("phone_id") phone_id: String
    ): Response<Verify>

    @FormUrlEncoded
    @POST("api/auth/firebase")
    suspend fun applyFirebaseID(@Field("token") token: String): Response<FirebaseRequest>

    @GET("api/lenta")
    suspend fun getTimeLine(): Response<TimeLine>

    @GET("api/subscribe/check")
    suspend fun subscribeCheck(): Response<SubscribeCheck>

    @GET("api/subscribe")
    suspend fun subscribeGet(): Response<SubscribeGet>

    /**
     * freeTrial and subscribe post to the same path and differ only in the model Gson builds from
     * the reply.
     */
    @POST("api/subscribe/set/{id}")
    suspend fun freeTrial(@Path("id") id: Int): Response<Free>

    @POST("api/search")
    suspend fun search(@Body resultBody: ResultBody): Response<Search>

    /**
     * Posts to the same search endpoint as search, but maps the body and reply to the database
     * entity classes instead of the network models.
     */
    @POST("api/search")
    suspend fun searchEntity(@Body resultBody: uz.usoft.waiodictionary.db.entity.Search.ResultBody): Response<uz.usoft.waiodictionary.db.entity.Search>

    @POST("api/search")
    suspend fun searchUz(@Body resultBody: ResultBody): Response<SearchUz>

    /**
     * When type is null, Retrofit leaves the catalog query parameter out of the URL.
     */
    @GET("api/word/view/{id}")
    suspend fun getWord(@Path("id") id: Int, @Query("catalog") type: String? = null): Response<WordView>

    @POST("api/subscribe/set/{id}")
    suspend fun subscribe(@Path("id") id: Int): Response<Subscribe>

    /**
     * Returning Paging directly makes a non-2xx reply throw HttpException. getCatalogueInsideResponse
     * returns Response so the caller checks isSuccessful instead.
     */
    @GET("api/catalogue/{catalogue}")
    suspend fun getCatalogueInside(@Path("catalogue") catalogue: String, @Query("page") page: Int): Paging

    /**
     * Sends the same request as getCatalogueInside, wrapped in Response.
     */
    @GET("api/catalogue/{catalogue}")
    suspend fun getCatalogueInsideResponse(@Path("catalogue") catalogue: String, @Query("page") page: Int): Response<Paging>


    @GET("api/catalogue/{catalogue}/view/{id}")
    suspend fun getCatalogueView(@Path("catalogue") catalogue: String, @Path("id") id: Int): Response<CatalogueView>

    /**
     * Like getCatalogueInside, the two speaking list calls return Paging directly, so a non-2xx
     * reply throws HttpException.
     */
    @GET("api/catalogue/speaking/{catalogue}")
    suspend fun getSpeakingSub(@Path("catalogue") catalogue: String, @Query("page") page: Int): Paging

    @GET("api/catalogue/speaking/{catalogue}/words")
    suspend fun getSubSpeakingSub(@Path("catalogue") catalogue: String, @Query("page") page: Int): Paging

    @GET("api/catalogue/speaking/word/view/{id}")
    suspend fun getSpeakingView(@Path("id") id: Int): Response<CatalogueView>

    @GET("api/subscribe/tariffs")
    suspend fun getTariffs(): Response<TariffsList>

    /**
     * The absolute URL replaces the base address for this call only. getWordsPaths sends the
     * identical request and parses the reply into the same WordResponse.
     */
    @GET("https://service.lexicon.example/api/download/words")
    suspend fun getWordsVersion(): Response<WordResponse>

    @GET("https://service.lexicon.example/api/download/words")
    suspend fun getWordsPaths(): Response<WordResponse>


}
