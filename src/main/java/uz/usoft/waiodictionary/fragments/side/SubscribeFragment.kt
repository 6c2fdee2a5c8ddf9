/*
 * Shows the user's subscription status and, when the returned tariff_id is 1 or null, a list of
 * plans to choose from. onViewCreated asks MainViewModel to load subscription info and observes
 * subscribeGet; a success fills in the expiry and tariff texts, and errors show a snackbar. Each
 * plan row's button calls subscribe, which requests that tariff and observes the subscribe
 * LiveData. On success it serializes the response and the chosen Tarif to JSON, stores tariff=1
 * and opens the payment screen with both strings.
 */
package uz.usoft.waiodictionary.fragments.side

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.Tarif
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class SubscribeFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so the observers and click handlers that read it must only run
     * after that point.
     */
    private lateinit var pref: AppPreference
    /**
     * Koin's delegate resolves the view model lazily, on first access.
     */
    private val mainViewModel: MainViewModel by viewModel()

    // Navigates only when the current destination knows the action
    fun navigate(destination: NavDirections): Unit? = with(findNavController()) {
        // When the current destination has no such action, for example after navigation has
        // already left this screen, nothing happens and null is returned instead of NavController
        // throwing.
        currentDestination?.getAction(destination.actionId)?.let { navigate(destination) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_subscribe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pref = AppPreference(requireContext())
        pref.getInt("tariff",0)
        mainViewModel.subscribeGet()
        // Tied to viewLifecycleOwner, so updates stop once this view is destroyed.
        mainViewModel.subscribeGet.observe(viewLifecycleOwner, {
            // A null content matches no typed branch and falls to else, so nothing happens.
            when (val result = it.contentIfNotHandled) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    val success = result.data
                    // With status false the screen is left unchanged.
                    if (success.status) {
                        view?.findViewById<TextView>(R.id.deadlineSubscribeDate)?.text = success.expiryDate
                        view?.findViewById<TextView>(R.id.deadlineSubscribeDuration)?.text = success.user_tariff

                        // Plans are offered only when tariff_id is 1 or null; any other id hides
                        // the prompt and the list.
                        if (success.tariff_id == 1 || success.tariff_id == null) {
                            requireView().findViewById<View>(R.id.subscribePlanChooseTxt).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.subscribePlanList).visibility = View.VISIBLE

                            val inflater = LayoutInflater.from(context)
                            Log.d("CCC", "${success.tarifList}")
                            success.tarifList?.forEach { selectedTarif ->
                                val planView: View = inflater.inflate(R.layout.subscribe_plan_item, null)
                                val planText: TextView = planView.findViewById(R.id.subscribePlanText)
                                val popupBtn: MaterialButton = planView.findViewById(R.id.subscribePlanBtn)

                                // Exactly "en" shows the English name; any other stored value
                                // shows the uz name.
                                val mLang = pref.getString("lang", "en")
                                if (mLang == "en") {
                                    planText.text = selectedTarif.name.en
                                } else {
                                    planText.text = selectedTarif.name.uz
                                }

                                popupBtn.setOnClickListener {
                                    val mLang = pref.getString("lang", "en")
                                    if (mLang == "en") {
                                        // The row's own tariff id and Tarif are captured by this
                                        // lambda, so each button subscribes to its own plan.
                                        subscribe(selectedTarif.id, view, selectedTarif)
                                    } else {
                                        subscribe(selectedTarif.id, view, selectedTarif)
                                    }
                                }

                                // Rows are appended in the order tarifList returns them.
                                requireView().findViewById<LinearLayout>(R.id.subscribePlanList).addView(planView)
                            }
                        } else {
                            requireView().findViewById<View>(R.id.subscribePlanChooseTxt).visibility = View.GONE
                            requireView().findViewById<View>(R.id.subscribePlanList).visibility = View.GONE
                        }
                    }
                }
                is Resource.GenericError -> {
                    showSnackbar(result.errorResponse.message)
                }
                is Resource.Error -> {
                    // The template turns a null exception message into the text "null".
                    showSnackbar("${result.exception.message}")
                }
                else -> {}
            }
        })
    }

    /**
     * Starts a subscription request for tarifId and observes the result; only a response with
     * status true leads on to payment.
     */
    private fun subscribe(tarifId: Int, view: View, selectedTarif: Tarif) {
        mainViewModel.subscribe(tarifId)
        mainViewModel.subscribe.observe(viewLifecycleOwner, {
            when (val result = it.contentIfNotHandled) {
                is Resource.Loading -> {
                }
                is Resource.Success -> {
                    val success = result.data
                    if (success.status) {
                        val gson = Gson()
                        // Both objects travel to the payment screen as JSON strings because the
                        // action's arguments are strings.
                        val subscribeString: String = gson.toJson(success)
                        val selectedTarifString: String = gson.toJson(selectedTarif)
                        pref.putInt("tariff",1)
                        // Goes through navigate, so a missing action on the current destination is
                        // ignored rather than crashing.
                        navigate(
                            SubscribeFragmentDirections.toPaymentFragment(
                                subscribeString,selectedTarifString
                            )
                        )

                    }
                }
                is Resource.GenericError -> {
                    showSnackbar(result.errorResponse.message)
                }
                is Resource.Error -> {
                    showSnackbar("${result.exception.message}")
                }
                else -> {}
            }
        })
    }
}
