/*
 * Shows the payment screen for a subscription chosen earlier. It decodes two JSON strings from its
 * navigation arguments with Gson, one into a Subscribe and one into a Tarif, then fills in the
 * tariff name and the billing id. The Payme and Click buttons open the subscription's links in a
 * browser. The Paynet button moves to the payment status screen with the billing id and the raw
 * tariff JSON. All of this runs only when arguments are present, and pref is assigned only in that
 * branch.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.models.Tarif
import uz.usoft.waiodictionary.utils.AppPreference

class PaymentFragment : Fragment() {

    /**
     * Set only inside the arguments branch of onViewCreated, so reading it before that point, or
     * when there are no arguments, throws.
     */
    private lateinit var pref: AppPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    /**
     * Navigates only if the current destination defines the action. Otherwise it does nothing,
     * where NavController.navigate would throw, for example after a second tap once the screen has
     * already left.
     */
    fun navigate(destination: NavDirections) = findNavController()
        .run { currentDestination?.getAction(destination.actionId)?.let { navigate(destination) } }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            pref = AppPreference(requireContext())
            val gson = Gson()
            val orderID =
                PaymentFragmentArgs.fromBundle(arguments).subscribe
            // The subscribe argument holds JSON, not a plain order id, and Gson maps its fields
            // onto Subscribe.
            val subscribe = gson.fromJson(orderID, Subscribe::class.java)
            val selectedTariff =
                PaymentFragmentArgs.fromBundle(arguments).selectedTariff
            val tarif = gson.fromJson(selectedTariff, Tarif::class.java)
            // Only a stored "en" shows the English name, and any other value shows the Uzbek one;
            // with nothing stored, the "en" default picks English.
            if (pref.getString("lang", "en") == "en") {
                requireView().findViewById<TextView>(R.id.selectedPriceText).text = tarif.name.en
            } else {
                requireView().findViewById<TextView>(R.id.selectedPriceText).text = tarif.name.uz
            }
            Log.i("jhqfvqewgfv", "" + subscribe)

            // A missing billing_id becomes 0, so the label shows "0" and the status screen
            // receives 0.
            val billingId = subscribe.billing_id ?: 0L
            val tariffId = subscribe.tariff_id
            val paymeLink = subscribe.payme
            val clickLink = subscribe.click

            requireView().findViewById<TextView>(R.id.textHolderID).text = billingId.toString()
            requireView().findViewById<MaterialButton>(R.id.paymeBtn)
                .setOnClickListener {
                    // The link gets a trailing slash before it is parsed, and a null link is
                    // written into the string as the text "null".
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${paymeLink}/"))
                    activity?.startActivity(browserIntent)
                }
            requireView().findViewById<MaterialButton>(R.id.clickBtn)
                .setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${clickLink}/"))
                    activity?.startActivity(browserIntent)
                }
            requireView().findViewById<MaterialButton>(R.id.paynetBtn)
                .setOnClickListener {
                    // Passes the undecoded selectedTariff JSON, so the status screen receives the
                    // same string this screen was given.
                    navigate(
                        PaymentFragmentDirections.actionPaymentFragmentToPaymentStatusMFragment(
                            billingId,
                            selectedTariff
                        )
                    )
                }

        }
    }

}
