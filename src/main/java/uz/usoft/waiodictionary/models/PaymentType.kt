/*
 * Lists three payment options as constants; their order sets each ordinal.
 */
package uz.usoft.waiodictionary.models

enum class PaymentType {
    PAYME, CLICK, PAYNET
}
