/*
 * Gson item that pairs an id with a WordEn.
 */
package uz.usoft.waiodictionary.models

import com.google.gson.annotations.SerializedName

data class LentaModel(
	@SerializedName("id")
	val id: Int? = 0,
	@SerializedName("worden")
	val worden: WordEn? = WordEn()
) {

	/**
	 * Starts at -1, and Gson skips it because it is transient.
	 */
	@Transient
	var customWordId: Int = -1
}
