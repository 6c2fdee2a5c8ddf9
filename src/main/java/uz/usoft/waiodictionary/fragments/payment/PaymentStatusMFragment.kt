/*
 * Shows the order id and the selected tariff's name on the fragment_payment_status_m layout. It
 * reads its arguments through PaymentStatusMFragmentArgs, where the order id is a Long. The tariff
 * arrives as JSON, Gson maps it to Tarif, and the "lang" value from AppPreference picks which name
 * is shown.
 */
package uz.usoft.waiodictionary.fragments.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.Tarif
import uz.usoft.waiodictionary.utils.AppPreference

class PaymentStatusMFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_payment_status_m, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null) {
            // fromBundle runs once for each value, and each call checks both keys and throws if
            // either is absent.
            val orderId = PaymentStatusMFragmentArgs.fromBundle(args).orderId
            val selected_tarif = PaymentStatusMFragmentArgs.fromBundle(args).selectedTarif

            // The Long id is shown as its decimal text; for example, 1234L appears as "1234".
            requireView().findViewById<TextView>(R.id.textHolderID).text = orderId.toString()

            val gson = Gson()
            val appref=AppPreference(requireContext())

            // Gson maps the JSON string onto Tarif, and the branch below reads its name.en or
            // name.uz.
            val tarif = gson.fromJson(selected_tarif, Tarif::class.java)
            // An unset "lang" counts as "en" and shows name.en; any other value shows name.uz.
            if (appref.getString("lang", "en")=="en") {
                requireView().findViewById<TextView>(R.id.textSelectedTarif).text = tarif.name.en
            } else requireView().findViewById<TextView>(R.id.textSelectedTarif).text = tarif.name.uz
        }
    }
}
