/*
 * Captures the generic type List<WordDto> so Gson can deserialize JSON arrays into a typed list of
 * words.
 */
package uz.usoft.waiodictionary.activity

import com.google.gson.reflect.TypeToken

import uz.usoft.waiodictionary.models.dto.WordDto

internal class WordDtoListTypeToken : TypeToken<List<WordDto>>()
