/*
 * Declares the callback-style Retrofit endpoints served by the instances from ApiClient, with Gson
 * turning each reply body into the named model. Each method returns a Call that does nothing until
 * the caller executes or enqueues it. Paths are relative with no leading slash, so under
 * getInstance they resolve beneath its base address that ends in api/.
 */
package uz.usoft.waiodictionary.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import uz.usoft.waiodictionary.models.FirebaseRequest
import uz.usoft.waiodictionary.models.ResultBody
import uz.usoft.waiodictionary.models.Search
import uz.usoft.waiodictionary.models.SearchUz
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.models.SubscribeGet
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.models.catalogue.CatalogueParent
import uz.usoft.waiodictionary.models.catalogue.CatalogueView
import uz.usoft.waiodictionary.models.login.Free
import uz.usoft.waiodictionary.models.login.PhoneRequest
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.models.word.WordView

interface ApiService {

    /**
     * FormUrlEncoded sends the Field values as a form body, and Retrofit requires at least one
     * Field on such a method.
     */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Field("phone") phone: String
    ): Call<PhoneRequest>

    @FormUrlEncoded
    @POST("auth/verify")
    fun verify(
        @Field("phone") phone: String,
        @Field("verify_code") code: String,
        @Field("phone_id") phone_id: String
    ): Call<Verify>

    @FormUrlEncoded
    @POST("auth/firebase")
    fun applyFirebaseID(@Field("token") token: String): Call<FirebaseRequest>

    @GET("lenta")
    fun getTimeLine(): Call<TimeLine>

    @GET("subscribe/check")
    fun subscribeCheck(): Call<SubscribeCheck>

    @GET("subscribe")
    fun subscribeGet(): Call<SubscribeGet>

    /**
     * Same path and verb as subscribe; the two differ only in the model the reply is parsed into.
     */
    @POST("subscribe/set/{id}")
    fun freeTrial(@Path("id") id: Int): Call<Free>

    @POST("search")
    fun search(@Body resultBody: ResultBody): Call<Search>

    /**
     * Sends the same request as search, but the reply is parsed into SearchUz.
     */
    @POST("search")
    fun searchUz(@Body resultBody: ResultBody): Call<SearchUz>

    @GET("word/view/{id}")
    fun getWord(@Path("id") id: Int): Call<WordView>

    @POST("subscribe/set/{id}")
    fun subscribe(@Path("id") id: Int): Call<Subscribe>

    /**
     * page is a non-null Int, so it is always added as a query parameter.
     */
    @GET("catalogue/{catalogue}")
    fun getCatalogueInside(@Path("catalogue") catalogue: String, @Query("page") page: Int): Call<CatalogueParent>

    @GET("catalogue/{catalogue}/view/{id}")
    fun getCatalogueView(@Path("catalogue") catalogue: String, @Path("id") id: Int): Call<CatalogueView>


}
