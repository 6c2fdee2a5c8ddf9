/*
 * Three plain states, DONE, LOADING and ERROR, carrying no data.
 */
package uz.usoft.waiodictionary.models

enum class State { DONE, LOADING,ERROR }
