/*
 * Error record whose defaults are "Error", false and zeros; jsonResponse is marked transient, so
 * serializers leave it out.
 */
package uz.usoft.waiodictionary.network.pojo

import org.json.JSONObject

data class ErrorResponse(
    var message:String="Error",
    var result:Boolean=false,
    var statusCode:Int=0,
    var code:Int=0,
    @kotlin.jvm.Transient
    var jsonResponse: JSONObject = JSONObject()
)
