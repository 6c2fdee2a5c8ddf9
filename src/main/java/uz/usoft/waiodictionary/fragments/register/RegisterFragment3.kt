/*
 * This is the third registration step. It shows the tariffs passed as a JSON argument as radio
 * buttons, and on the register tap it calls the view model's subscribe with the chosen tariff id.
 * The click handler and the subscribe observer share the progress dialog and the preferences set
 * up in onViewCreated, along with the captured selected id. On a successful subscription it
 * serializes the response and the chosen tariff and navigates to payment.
 */
package uz.usoft.waiodictionary.fragments.register

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.koin.androidx.viewmodel.ext.android.viewModel
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.activity.MainActivity
import uz.usoft.waiodictionary.models.Tarif
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.SnackBar
import uz.usoft.waiodictionary.viewmodels.MainViewModel

class RegisterFragment3 : Fragment() {
   private lateinit var dialog: Dialog
   private val mainViewModel : MainViewModel by viewModel()

   private lateinit var pref: AppPreference

   // Navigates only when the current destination knows the action
   fun navigate(destination: NavDirections): Unit? {
      val controller = findNavController()
      return controller.currentDestination?.getAction(destination.actionId)?.let { controller.navigate(destination) }
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      // Inflate the layout for this fragment
      return inflater.inflate(R.layout.fragment_register_3, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val args = arguments

      // The dialog, preferences, buttons and click listener are all set up only when arguments
      // exist. With null arguments, the lateinit fields stay unset and the screen shows no
      // tariffs.
      args?.let {
         dialog = Dialog(requireContext())
         dialog.setContentView(R.layout.progress_dialog)
         dialog.setCancelable(false)
         pref = AppPreference(requireContext())

         var expiry_tariff = RegisterFragment3Args.fromBundle(args).expiryTariff
         val gson = Gson()
         var tarifList = RegisterFragment3Args.fromBundle(args).tarifList

         val type = object : TypeToken<List<Tarif>>() {}.type

         // If the generated args give a blank list, the code reads the raw "tarifList" and
         // "expiry_tariff" keys directly from the same bundle.
         if(tarifList.isNullOrBlank()){
            tarifList = args.getString("tarifList")
            expiry_tariff = args.getInt("expiry_tariff")
         }

         // The parsed list drives both the radio buttons and the lookup made on the register tap.
         val tarifs: List<Tarif>  = gson.fromJson(tarifList, type)

         val phone = RegisterFragment3Args.fromBundle(args).phone

         val token = RegisterFragment3Args.fromBundle(args).token

         val group: RadioGroup = view.findViewById(R.id.rGroupPrices) as RadioGroup

         var selectedTarif = 0

         var count = 0
         for (item in tarifs) {

            val radioButton = RadioButton(getContext());
            // The button id equals the tariff id, so checkedRadioButtonId and the listener's
            // checkedId are tariff ids. For example, checking tariff 7 sets selectedTarif to 7,
            // and the lookup at the tap then matches it.
            radioButton.id = item.id
            if (pref.getString("lang", "en") == "en") {
               radioButton.text = item.name.en
            } else {
               radioButton.text = item.name.uz
            }
            radioButton.typeface = ResourcesCompat.getFont(requireContext(), R.font.montserrat_medium)
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            val params = RadioGroup.LayoutParams(
               RadioGroup.LayoutParams.WRAP_CONTENT,
               RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // A 4 dp bottom margin is converted to pixels: at a density of 2.0 this gives 8 px.
            params.setMargins(0, 0, 0, pxFromDp(requireContext(), 4F).toInt())
            radioButton.layoutParams = params
            // The pre-increment makes count equal 1 only for the first item, so only the first
            // tariff starts checked.
            radioButton.isChecked = ++count == 1
            radioButton.setTextColor(Color.WHITE)
            radioButton.setHighlightColor(Color.WHITE)
            group.addView(radioButton)

            // After each addition the checked id is still the first tariff's, so the default
            // selection is the first tariff. Each loop pass replaces the listener with an
            // equivalent one.
            selectedTarif = group.checkedRadioButtonId
            group.setOnCheckedChangeListener { group, checkedId ->
               // checkedId is the RadioButton selected
               selectedTarif = checkedId
            }

         }

         val btnRegister : MaterialButton = view.findViewById(R.id.btnRegister)
         btnRegister.setOnClickListener {
            dialog.show()

            // A token already stored is kept; the token from the arguments is written only when
            // the stored one is null or blank.
            val storedToken = pref.getString("token", "")
            if(storedToken.isNullOrBlank()){
               pref.putString("token", token)}

            // The lookup matches on the id stored from the radio group, which is the tariff id.
            val tarif = tarifs.find { it.id == selectedTarif }

            val price = tarif?.price

            val plan = if (pref.getString("lang", "en") == "en") {
               tarif?.name?.en
            } else {
               tarif?.name?.uz
            }

            subscribe(selectedTarif, view, tarif!!) }



         // An expiry_tariff of 1 resets "error_code" in preferences to 0.
         if (expiry_tariff == 1){
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("title", "title")
            intent.putExtra("body", "body")
            pref.putInt("error_code", 0)
         }
      }
   }

   /**
    * This requests a free trial with the value 1. Each observed value is acted on through
    * contentIfNotHandled, which skips it when that returns null.
    */
   private fun startFreeTrial(phone:String, token: String, view: View){
      mainViewModel.freeTrial(1)

      mainViewModel.freeTrial.observe(viewLifecycleOwner){
         it.contentIfNotHandled?.let {
            when(it){
               is Resource.Loading -> {}
               is Resource.Success -> {
                  // Only a true status stores the token, phone, "error_code" 0 and "tariff" 0, and
                  // shows the toast.
                  if(it.data.status){
                     pref.putString("token", token)
                     pref.putString("phone", phone)
                     pref.putInt("error_code", 0)
                     pref.putInt("tariff", 0)

                     Toast.makeText(context, resources.getString(R.string.free_trial_started), Toast.LENGTH_SHORT).show()

                     val intent = Intent(activity, MainActivity::class.java)
                     intent.putExtra("title", "title")
                     intent.putExtra("body", "body")
                  }
               }
               is Resource.GenericError -> {
                  showSnackbar(this@RegisterFragment3, it.errorResponse.message)
               }
               is Resource.Error -> {
                  showSnackbar(this@RegisterFragment3, it.exception.message.toString())

               }
            }
         }
      }
   }

    /**
     * Pixels equal dp times the screen density, e.g. 4 dp at density 3.0 gives 12 px.
     */
    fun pxFromDp(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

   private fun subscribe(id: Int, view: View, selectedTarif: Tarif){
      mainViewModel.subscribe(id)

      // The observer is bound to viewLifecycleOwner, so it stops receiving once the fragment's
      // view is destroyed.
      mainViewModel.subscribe.observe(viewLifecycleOwner){
         it.contentIfNotHandled?.let {
            when(it){
               is Resource.Loading -> {}
               is Resource.Success -> {
                  // Every outcome except Loading dismisses the dialog opened by the register tap.
                  dialog.dismiss()

                  if(it.data.status) {
                     val gson2 = Gson()
                     // The response and the selected tariff become JSON strings, because they
                     // travel to the payment step as navigation arguments.
                     val responseData = gson2.toJson(it.data)
                     val tarifData = gson2.toJson(selectedTarif)

                     // "tariff" becomes 1 after a paid subscription, whereas the free-trial path
                     // writes 0.
                     pref.putInt("tariff", 1)
                     navigate(RegisterFragment3Directions.toPaymentRegister(responseData, tarifData))
                  } else {
                     // A false status keeps the user on this screen and shows a generic error bar
                     // on the fragment's view.
                     val string = getString(R.string.error_ocurred)
                     SnackBar.showBar(view, string)
                  }

               }
               is Resource.GenericError -> {
                  dialog.dismiss()
                  showSnackbar(this@RegisterFragment3, it.errorResponse.message)
               }
               is Resource.Error -> {
                  dialog.dismiss()
                  showSnackbar(this@RegisterFragment3, it.exception.message.toString())

               }
            }
         }
      }
   }
}
