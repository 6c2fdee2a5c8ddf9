/*
 * Takes a phone number, adds 998 in front of it and passes it to the view model's login call, with
 * a progress dialog that cannot be cancelled shown meanwhile. The click handler checks the input
 * and calls register. Register clears stored session values, starts the login and observes its
 * result. If the result succeeds and its status is true, the app moves to the second step with the
 * full number. Errors close the dialog and show a snackbar.
 */
package uz.usoft.waiodictionary.fragments.register

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.github.pinball83.maskededittext.MaskedEditText
import com.google.android.material.button.MaterialButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class RegisterFragment1 : Fragment() {

    private val mainViewModel by viewModel<MainViewModel>()
    /**
     * This is created in onViewCreated, so it exists before any click can show it. Every branch
     * except Loading dismisses it.
     */
    private lateinit var dialog : Dialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        val registerBtn : MaterialButton = view.findViewById(R.id.ok_1_btn)
        val maskedEditText : MaskedEditText = view.findViewById(R.id.maskedEditText)
        maskedEditText.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        registerBtn.setOnClickListener {
            try {
                dialog.show()
                // Input with fewer than nine unmasked digits gets an inline error and the dialog
                // closes again. Otherwise "123456789" becomes "998123456789", because the leading
                // empty string makes + join strings rather than add numbers.
                when {
                    (maskedEditText.unmaskedText!!.length < 9) -> {
                        maskedEditText.requestFocus()
                        maskedEditText.error = this.resources.getString(R.string.invalid_phone_nuber)
                        dialog.dismiss()
                    }
                    else -> {
                        register(
                            "" + 998 + maskedEditText.unmaskedText,
                            view
                        )
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun register(phone: String, view : View) {
        // Before each login attempt, the stored token and phone are cleared and error_code is set
        // to 2.
        context?.let { AppPreference(it).putString("token", "") }
        context?.let { AppPreference(it).putString("phone", "") }
        context?.let { it.let { AppPreference(it).putInt("error_code", 2) } }
        mainViewModel.login(phone)
        // Each click runs register again, so earlier observers are removed first and only one
        // observer remains. This stops a single result from navigating or showing snackbars more
        // than once.
        mainViewModel.login.removeObservers(viewLifecycleOwner)
        mainViewModel.login.observe(viewLifecycleOwner) {
            // Only a non-null value from getContentIfNotHandled is handled, and Loading leaves the
            // dialog showing.
            it.getContentIfNotHandled()?.let {registerState ->
                when (registerState) {
                    is Resource.Loading -> {

                    }
                    is Resource.Success -> {
                        dialog.dismiss()
                        // If status is false, the dialog closes and the screen stays as it is,
                        // with no message.
                        registerState.data.let { data ->
                            if (data.status) {
                                val direction =
                                    RegisterFragment1Directions.toRegister2(
                                        phone
                                    )
                                Navigation.findNavController(view).navigate(direction)
                            }
                        }
                    }
                    is Resource.GenericError -> {
                        dialog.dismiss()
                        showSnackbar(
                            registerState.errorResponse.message
                        )
                    }
                    is Resource.Error -> {
                        dialog.dismiss()
                        showSnackbar(
                            registerState.exception.message.toString()
                        )
                    }
                }
            }
        }
    }
}
