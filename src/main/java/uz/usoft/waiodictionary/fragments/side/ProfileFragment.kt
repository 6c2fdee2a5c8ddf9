/*
 * Shows the user's profile. It formats the stored phone number, then loads subscription data
 * through MainViewModel and reacts to three LiveData streams in a fixed chain. A successful
 * subscribeGet stores the first offered tariff and only then fires subscribeCheck. That check
 * reports the expiry state to MainActivity and, if the fragment was opened with buyPremium, starts
 * subscribe automatically. A successful subscribe, whether started there or by the tariffs button,
 * passes the response and the tariff as JSON to the payment screen. tarif, tarifId and buyPremium
 * are the state these observers share.
 */
package uz.usoft.waiodictionary.fragments.side

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.google.gson.Gson

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.fragments.base.BaseFragment
import uz.usoft.waiodictionary.models.Subscribe
import uz.usoft.waiodictionary.models.SubscribeCheck
import uz.usoft.waiodictionary.models.SubscribeGet
import uz.usoft.waiodictionary.models.Tarif
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class ProfileFragment : BaseFragment() {
    private val mainViewModel by viewModel<MainViewModel>()
    private lateinit var pref: AppPreference
    /**
     * -1 means no tariff has been loaded yet, and both purchase paths check for it before calling
     * subscribe.
     */
    private var tarifId: Int = -1
    /**
     * Set from the "buyPremium" argument. When true, the first non-expired subscription check
     * starts a purchase and then resets it.
     */
    private var buyPremium: Boolean = false
    private var tarif: Tarif? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            buyPremium = it.getBoolean("buyPremium", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile, container, false)

    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val numberTxt = view.findViewById<TextView>(R.id.myNumberTxt)
        pref = AppPreference(requireContext())

        // The stored number must hold at least 12 characters. It is split 3-2-3-2-2, so
        // 998901234567 is shown as +998 90 123 45 67.
        val number = pref.getString("phone", "")!!
        if (number.isNotEmpty()) {
            // Extract parts
            val part1 = number.substring(0, 3)
            val part2 = number.substring(3, 5)
            val part3 = number.substring(5, 8)
            val part4 = number.substring(8, 10)
            val part5 = number.substring(10, 12)

            val finalNumb =
                "$part1 $part2 $part3 $part4 $part5"
            numberTxt.text = "+$finalNumb"
        }

        //Subscribe info
        mainViewModel.subscribeGet()
        mainViewModel.subscribeGet.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { get ->

                when (get) {
                    is Resource.Success -> {
                        if (get.data.status) {
                            this.view?.findViewById<TextView>(R.id.deadlineProfileDuration)?.text =
                                get.data.user_tariff
                            // The tariffs button is visible only when tariff_id is 1 or null, and
                            // hidden for any other value.
                            this.view?.findViewById<View>(R.id.subscriptionTarifsBtn)!!.visibility =
                                if (get.data.tariff_id == 1 || get.data.tariff_id == null
                                ) View.VISIBLE else View.GONE
                            // Only the first entry of tarifList is used. A null list leaves
                            // tarifId at -1 and tarif null, which blocks both purchase paths.
                            tarifId = get.data.tarifList?.get(0)?.id ?: -1
                            tarif = get.data.tarifList?.get(0)
                            // The check is chained here so that tarif and tarifId are already set
                            // when the check observer may start an automatic purchase.
                            mainViewModel.subscribeCheck()
                        } else handleErrorCode(get.data.error)
                    }
                    is Resource.GenericError -> showSnackbar(
                        this,
                        get.errorResponse.message
                    )
                    is Resource.Error ->
                        showSnackbar(
                            this,
                            get.exception.message.toString()
                        )
                    else -> {}
                }
            }
        }

        //Subscribe check
        mainViewModel.subscribeCheck.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { check ->
                when (check) {
                    is Resource.Success -> {
                        if (check.data.status) {
                            // The comparison with false is explicit, so a null expiry_status falls
                            // through to the else branch and reports state 1.
                            if (check.data.expiry_status == false) {
                                Log.i("skjhgerh", "false:")
                                (requireActivity() as MainActivity).onProfileStateChanged(-1)
                                if (tarif != null && tarifId != -1 && buyPremium) {
                                    // Cleared before subscribing so a later check result cannot
                                    // start a second purchase.
                                    buyPremium = false
                                    mainViewModel.subscribe(tarifId)
                                }
                            } else {
                                Log.i("skjhgerh", "true:")
                                (requireActivity() as MainActivity).onProfileStateChanged(1)
                            }
                        }
                    }

                    is Resource.GenericError -> showSnackbar(
                        this,
                        check.errorResponse.message
                    )

                    is Resource.Error -> showSnackbar(
                        this,
                        check.exception.message.toString()
                    )

                    else -> {}
                }
            }
        }
        //Sub buy
        mainViewModel.subscribe.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { buy ->
                when (buy) {
                    is Resource.Success -> {
                        if (buy.data.status) {
                            Log.i("askdhbvsdbv", ":business")
                            val gson = Gson()
                            // The response and the tariff travel as JSON strings because the
                            // payment action takes only string arguments.
                            val subJson = gson.toJson(buy.data)
                            val tarifJson = gson.toJson(tarif)
                            pref.putInt("tariff", 1)
                            navigate(
                                ProfileFragmentDirections.actionProfileFragmentToPaymentFragment(
                                    subJson,
                                    tarifJson
                                )
                            )
                        }
                    }

                    is Resource.GenericError -> showSnackbar(
                        this,
                        buy.errorResponse.message
                    )

                    is Resource.Error -> showSnackbar(
                        this,
                        buy.exception.message.toString()
                    )

                    else -> {}
                }
            }
        }

        view.findViewById<MaterialButton>(R.id.subscriptionTarifsBtn).setOnClickListener {
            // The same guard as the automatic purchase, but without the buyPremium flag.
            if (tarif != null && tarifId != -1) {
                mainViewModel.subscribe(tarifId)
            }
        }
    }
}
