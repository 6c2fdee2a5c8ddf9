/*
 * Runs the code-verification step of registration: it shows the number the code went to, checks
 * the entered code, then registers the device's Firebase token before returning the result to the
 * hosting activity. A click on OK leads to verify(), which sends the phone, code and ANDROID_ID
 * through MainViewModel. When the response has a true status, the token and phone are saved in
 * AppPreference and the Firebase token is fetched and passed to addDeviceToFireBase(). When that
 * request succeeds, the activity result is set and the activity finishes. One non-cancelable
 * progress dialog is shared by every step and is dismissed on each error or false status.
 */
package uz.usoft.waiodictionary.fragments.register

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.mukesh.OtpView
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.RegisterActivity
import uz.usoft.waiodictionary.models.login.Verify
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class RegisterFragment2 : Fragment() {
    private val mainViewModel: MainViewModel  by viewModel()
    private lateinit var pref: AppPreference
    private lateinit var dialog: Dialog

    // Navigates only when the action exists on the current destination; returns null otherwise
    fun navigate(destination: NavDirections) = findNavController().run {
        currentDestination?.getAction(destination.actionId)?.let { navigate(destination) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-cancelable, so the user cannot leave the spinner while a request is pending.
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)

        pref = AppPreference(requireContext())

        arguments?.let {
            val phone = RegisterFragment2Args.fromBundle(it).phone
            val okBtn = view.findViewById<MaterialButton>(R.id.ok_2_btn)
            val codeSentText = view.findViewById<TextView>(R.id.code_sent_text)

            // The phone must have at least 12 characters or substring throws; for example,
            // "998901234567" becomes "998 90 123 45 67" and is shown as "+998 90 123 45 67".
            val formattedNumber = "${phone.substring(0, 3)} " +
                    "${phone.substring(3, 5)} " +
                    "${phone.substring(5, 8)} " +
                    "${phone.substring(8, 10)} " +
                    phone.substring(10, 12)
            val text = String.format(getString(R.string.code_sent_to), "+$formattedNumber")
            codeSentText.text= text

            val otpView = view.findViewById<OtpView>(R.id.codeEditText)
            otpView.setOtpCompletionListener {}
            okBtn.setOnClickListener {
                dialog.show()
                // The dialog is shown first and dismissed again here, so codes shorter than 5
                // characters never reach the server.
                if (otpView.text!!.length < 5) {
                    otpView.requestFocus()
                    otpView.error = getString(R.string.error_code_entered)
                    dialog.dismiss()
                } else {
                    // ANDROID_ID is sent as the device identifier with the phone and code.
                    val deviceID = Settings.Secure.getString(
                        requireActivity().contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                    verify(phone, otpView.text.toString(), deviceID, view)
                }
            }
        }
    }

    private fun verify(phone: String, code: String, android_id: String, view: View) {
        mainViewModel.verify(phone, code, android_id)
        // The observer is tied to the view lifecycle, so callbacks stop once the view is
        // destroyed.
        mainViewModel.verify.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is Resource.Loading -> {
                        Log.i("asljdnv", "loading")
                    }
                    is Resource.Success -> {
                        Log.i("asljdnv", "success")
                        // A false status is not treated as an error: no snackbar is shown, and the
                        // dialog is only dismissed below.
                        if (it.data.status) {
                            pref.putString("token", it.data.token)
                            pref.putString("phone", phone)
                            // The subscription flag is reset to -1 on each successful
                            // verification.
                            pref.putInt("is_subscription_active", -1)
                            FirebaseInstanceId.getInstance().instanceId
                            // The dialog stays visible across this asynchronous lookup, and
                            // addDeviceToFireBase keeps it open until the device request ends.
                            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { result ->
                                addDeviceToFireBase(it.data, result!!.token, view, phone)

                            }
                        }
                        if (!it.data.status) dialog.dismiss()
                    }
                    is Resource.GenericError -> {
                        Log.i("asljdnv", "gen error")
                        dialog.dismiss()
                        showSnackbar(it.errorResponse.message)
                    }
                    is Resource.Error -> {
                        Log.i("asljdnv", "error")
                        dialog.dismiss()
                        showSnackbar(it.exception.message.toString())
                    }
                }
            }
        })
    }



    private fun addDeviceToFireBase(verify: Verify, fToken: String, view: View, phone: String) {
        Log.i("asjdlbesdb", "parent0")
        // The request is started before observing, and results come back through the
        // applyFirebaseID LiveData.
        mainViewModel.applyFirebaseID(fToken)
        // The dialog blocks input while the Firebase ID is applied and is dismissed when the
        // request ends.
        dialog.show()
        Log.i("asjdlbesdb", "parent")
        mainViewModel.applyFirebaseID.observe(viewLifecycleOwner, Observer { event ->
            event.getContentIfNotHandled()?.let {
                when (it) {
                    is Resource.Loading -> {
                        Log.i("asjdlbesdb", "loading")
                    }
                    is Resource.Success -> {
                        Log.i("asjdlbesdb", "success")
                        dialog.dismiss()
                        val intent = Intent()
                        // The token from verification, not from the Firebase request, is returned
                        // to the caller.
                        intent.putExtra("access_token", verify.token)
                        intent.putExtra("buyPremium", (requireActivity() as RegisterActivity).buyPremium)
                        // RESULT_OK with the access token and RegisterActivity's buyPremium value
                        // goes back to the activity that started registration.
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                        // navigate() does nothing when the current destination has no toRegister3
                        // action; tariffs are passed as a JSON string because the argument is
                        // text.
                        navigate(RegisterFragment2Directions.toRegister3(
                            verify.expiry_tariff,
                            phone,
                            Gson().toJson(verify.tariffs),
                            verify.token
                        ))
                    }
                    is Resource.GenericError -> {
                        Log.i("asjdlbesdb", "gen error")
                        dialog.dismiss()
                        showSnackbar(it.errorResponse.message)
                    }
                    is Resource.Error -> {
                        Log.i("asjdlbesdb", "error")
                        dialog.dismiss()
                        showSnackbar(it.exception.message.toString())
                    }
                }
            }
        })
    }
}
