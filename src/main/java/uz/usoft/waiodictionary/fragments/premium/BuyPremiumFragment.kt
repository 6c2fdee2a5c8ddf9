/*
 * Shows the premium purchase screen. Tariffs are requested from MainViewModel when the fragment is
 * created. Once the view exists, the fragment observes the response and builds one radio button
 * per tariff. A stored token decides where the purchase button leads. With no token, it launches
 * RegisterActivity through MainActivity's launcher; otherwise, it replaces this screen with the
 * profile destination. A missing network only shows a toast; the tariff request is made either
 * way.
 */
package uz.usoft.waiodictionary.fragments.premium

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.activity.RegisterActivity
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.isNetworkAvailable
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.getColorFromAttr
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class BuyPremiumFragment : Fragment() {
    private val mainViewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling this in onCreate makes one request per fragment instance, not one per view
        // recreation. The result reaches the observer registered in onViewCreated.
        mainViewModel.getTariffs()
    }

    // Navigates only if the current destination has the requested action
    fun navigate(destination: NavDirections) = with(findNavController()) {
        // getAction returns null when the current destination lacks the action, so the navigate
        // call is skipped instead of throwing.
        currentDestination?.getAction(destination.actionId)?.run { navigate(destination) }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_buy_premium, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = AppPreference(requireContext())
        requireView().findViewById<TextView>(R.id.haveAccount).setOnClickListener {
            val intent= Intent(requireContext(), RegisterActivity::class.java)
            // This link passes false for buyPremium, while the purchase button below passes true.
            // That is the only difference between the two launches.
            intent.putExtra("buyPremium", false)
            MainActivity.openAuthActivityCustom.launch(intent)

        }
        requireView().findViewById<MaterialButton>(R.id.ok_3_btn).setOnClickListener {
            // The empty default makes a missing token and an empty stored token both count as
            // signed out.
            if (prefs.getString("token", "") == "") {
                val intent = Intent(requireContext(), RegisterActivity::class.java)
                intent.putExtra("buyPremium", true)
                MainActivity.openAuthActivityCustom.launch(intent)
            }
            else{

                // Popping first takes this screen off the back stack, so going back from the
                // profile does not return here.
                findNavController().popBackStack()
                findNavController().navigate(R.id.profileFragment, bundleOf(Pair("buyPremium", true)))

            }
        }
        // The link is shown only under the same signed-out test used by the purchase button.
        requireView().findViewById<View>(R.id.haveAccount).visibility = if (prefs.getString("token", "") == "" ) View.VISIBLE else View.GONE
        if (!isNetworkAvailable(requireContext())){
            Toast.makeText(requireContext(), resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
        // Only non-null content from the event is handled, and only the Success branch acts on it.
        mainViewModel.getTariffsResponse.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { tariffListResponse ->
                when (tariffListResponse) {
                    is Resource.GenericError -> {

                    }
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        // Buttons are enabled and tariffs listed only when the response status is
                        // true.
                        if (tariffListResponse.data.status){
                            requireView().findViewById<TextView>(R.id.haveAccount).isEnabled  = true
                            requireView().findViewById<MaterialButton>(R.id.ok_3_btn).isEnabled  = true
                            val rdop = view.findViewById<RadioGroup>(R.id.rGroupPricesBuyPremium).apply {  }
                            var rdbSelectedId = 0
                            var selectedPosition = 1
                            // A null tariffs list is treated as empty, so no buttons are added.
                            for ((i, tariff) in (tariffListResponse.data.tariffs ?: arrayListOf()).withIndex()) {
                                val rdb = RadioButton(context).apply {
                                    // The tariff id becomes the view id, so checkedRadioButtonId
                                    // and rdbSelectedId hold tariff ids, not list positions.
                                    id = tariff.id
                                    // A missing lang preference defaults to en and shows the
                                    // English name. Any other stored value shows the Uzbek name.
                                    if (prefs.getString("lang", "en") == "en") {
                                        text = tariff.name.en
                                    }
                                    else {
                                        text = tariff.name.uz
                                    }
                                    typeface = ResourcesCompat.getFont(
                                        requireContext(),
                                        R.font.montserrat_medium
                                    )
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                                    layoutParams = RadioGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        // Bottom margin of 4dp. At density 2.0 this is 8 px; toInt
                                        // truncates any fraction.
                                        setMargins(
                                            0,
                                            0,
                                            0,
                                            pxFromDp(requireContext(), 4f).toInt()
                                        )
                                    }
                                    // selectedPosition is 1 and i starts at 0, so only the first
                                    // tariff starts checked.
                                    isChecked = i + 1 == selectedPosition
                                    setTextColor(getColorFromAttr(R.attr.black_color))
                                    highlightColor = getColorFromAttr(R.attr.black_color)
                                    buttonTintList = ColorStateList.valueOf(getColorFromAttr(R.attr.black_color))

                                }
                                rdop.addView(rdb)
                                // After the first button is added, this holds that tariff's id.
                                // Later buttons are unchecked and leave it unchanged.
                                rdbSelectedId = rdop.checkedRadioButtonId
                                // The listener is replaced on every pass, so one listener remains.
                                // It stores the newly checked id, which RadioGroup reports as -1
                                // when the selection is cleared.
                                rdop.setOnCheckedChangeListener { p0, p1 ->
                                    rdbSelectedId = p1
                                }
                            }
                        }

                    }
                    is Resource.Error -> {

                    }
                }
            }
        }
    }
    fun pxFromDp(context: Context, dp: Float): Float {
        // Multiplies by the display density, for example 4dp at density 2.75 gives 11 px.
        return dp * context.resources.displayMetrics.density
    }

}
