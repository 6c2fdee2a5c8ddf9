/*
 * Shows the payment screen reached during registration. It reads its two JSON arguments, decodes
 * them with Gson, and shows the tariff name in the saved language along with the billing id. The
 * Payme and Click buttons open the subscription's links in a browser. The Paynet button moves to
 * the registration payment status screen. Compared with PaymentFragment, it differs in its layout,
 * its button ids, and its destination, and it passes the billing id narrowed to Int. Nothing is
 * set up when the fragment has no arguments.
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

class PaymentRegisterFragment : Fragment() {

    /**
     * Assigned only when arguments exist, so it stays uninitialized otherwise.
     */
    private lateinit var pref: AppPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_payment_register, container, false)
    }
    /**
     * Ignores the request unless the current destination owns the action, which avoids the
     * exception NavController.navigate throws for an unknown action.
     */
    fun navigate(destination: NavDirections) = findNavController()
        .run { currentDestination?.getAction(destination.actionId)?.let { navigate(destination) } }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            pref = AppPreference(requireContext())
            // fromBundle is called twice on the same bundle, and each call rebuilds the whole
            // argument object.
            val selectedTariff =
                PaymentRegisterFragmentArgs.fromBundle(arguments).selectedTariff
            val gson = Gson()
            val orderID =
                PaymentRegisterFragmentArgs.fromBundle(arguments).subscribe
            // Gson maps the subscribe JSON onto Subscribe; billing_id may come out null, which the
            // fallback below handles.
            val subscribe = gson.fromJson(orderID, Subscribe::class.java)
           val tarif =gson.fromJson(selectedTariff,Tarif::class.java)
            // Only "en", including the default when nothing is stored, selects the English name;
            // every other stored value shows the Uzbek one.
            if (pref.getString("lang", "en") == "en") {
                requireView().findViewById<TextView>(R.id.selectedPriceText).text = tarif.name.en
            } else {
                requireView().findViewById<TextView>(R.id.selectedPriceText).text = tarif.name.uz
            }
            Log.i("jhqfvqewgfv", "" + subscribe)

            // A null billing_id falls back to 0, which is both displayed and sent on to the status
            // screen.
            val billingId = subscribe.billing_id ?: 0L
            val tariffId = subscribe.tariff_id
            val paymeLink = subscribe.payme
            val clickLink = subscribe.click

            requireView().findViewById<TextView>(R.id.textHolderID).text = billingId.toString()
            requireView().findViewById<MaterialButton>(R.id.materialButtonPayme)
                .setOnClickListener {
                    // A slash is appended before parsing, and a null link becomes the literal text
                    // "null".
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${paymeLink}/"))
                    activity?.startActivity(browserIntent)
                }
            requireView().findViewById<MaterialButton>(R.id.materialButtonClick)
                .setOnClickListener {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("${clickLink}/"))
                    activity?.startActivity(browserIntent)
                }
            requireView().findViewById<MaterialButton>(R.id.materialButtonPaynet)
                .setOnClickListener {
                    // The billing id goes out as an Int, truncated from the Long by toInt, and the
                    // tariff goes out as the JSON string it arrived as.
                    navigate(
                        PaymentRegisterFragmentDirections.actionPaymentRegisterFragmentToPaymentStatusFragment(
                            billingId.toInt(),
                            selectedTariff
                        )
                    )
                }

        }
    }

}
