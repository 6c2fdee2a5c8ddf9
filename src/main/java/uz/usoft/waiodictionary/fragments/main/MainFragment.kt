/*
 * Shows the daily home screen: on view creation it asks MainViewModel for a timeline, and one
 * observer turns each Resource it delivers into UI state. On Success the timeline is mapped and
 * stored through WordBankViewModel and written as JSON to AppPreference. It is also bound into the
 * word, grammar, thesaurus, metaphor, collocation, difference and picture views, and its ids and
 * texts are kept in fields. Click listeners registered in onViewCreated read those fields later,
 * so each stays idle until a Success has filled the values it checks. Pull-to-refresh repeats the
 * request through the same observer, and the progress dialog is dismissed on Success,
 * GenericError, Error and in onPause.
 */
package uz.usoft.waiodictionary.fragments.main

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.App
import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.api.serverUrl
import uz.usoft.waiodictionary.databinding.FragmentMainBinding
import uz.usoft.waiodictionary.db.entity.WordEntityMapper
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.models.TimeLine
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.network.utils.isNetworkAvailable
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.PrefManager
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel
import uz.usoft.waiodictionary.views.RoundRectCornerImageView

class MainFragment : FragmentWithAd() {
    private val mainViewModel by viewModel<MainViewModel>()
    private lateinit var wordBankViewModel: WordBankViewModel
    private var bannerImage: ImageView? = null
    var binding: FragmentMainBinding? = null
    /**
     * Built and configured in onViewCreated; onPause checks isInitialized before touching it
     * because this is lateinit.
     */
    private lateinit var dialog: Dialog
    private lateinit var slide_down: Animation
    /**
     * Link of the most recent ad from a qualifying Success; the banner click opens it, and while
     * it is null the click does nothing.
     */
    private var imageUrl: String? = null
    private lateinit var pref: AppPreference
    /**
     * Text of the word of the day, passed as both string arguments when navigating to the word
     * screen.
     */
    private var word: String? = null

    /**
     * Ids and texts cached from the latest successful timeline. All stay null until then, and each
     * click listener below requires its id and, where present, its text to be non-null before it
     * shows an ad and navigates.
     */
    private var mostCommonWordId: Int? = null
    private var pictureOfDayId: Int? = null
    private var differendOfDay: Int? = null
    private var grammarID: Int? = null
    private var grammarText: String? = null
    private var thesaurusID: Int? = null
    private var thesaurusText: String? = null
    private var metaphorID: Int? = null
    private var metaphorText: String? = null
    private var collocationID: Int? = null
    private var collocationText: String? = null
    private var differendOfDayText: String? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept nullable, so every later access goes through safe calls and silently skips when
        // binding is null.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val context: Context = requireContext()


        dialog = Dialog(context)

        // Hidden until a Success finds a network and a profileState of -1 or 0.
        binding?.bannerImg?.visibility = View.GONE

        pref = AppPreference(requireContext())

        dialog.setContentView(R.layout.progress_dialog)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawableResource(R.drawable.transparent_bg)
        // Not cancelable, so the overlay closes only through the dismiss calls in the observer and
        // in onPause.
        dialog.setCancelable(false)

        // Taken from the activity's ViewModelProvider rather than Koin, so this instance is shared
        // with other fragments of the same activity.
        wordBankViewModel = ViewModelProvider(requireActivity()).get(WordBankViewModel::class.java)

        //get screen width
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        // Fills outMetrics with the display size in pixels; only widthPixels is used below.
        display.getMetrics(outMetrics)

        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels

        val rectangleImage = requireView().findViewById<RoundRectCornerImageView>(R.id.imageOfDay)

        val layoutParams: ViewGroup.LayoutParams = rectangleImage.layoutParams
        // Sets the picture's height to the full screen width, so a 1080 px wide display gives a
        // 1080 px tall image. The change lands before the first layout pass.
        layoutParams.height = (width / 1)

        bannerImage?.findViewById<ImageView>(R.id.banner_img)

        // The request is issued before the observer is attached; LiveData hands its current value
        // to a newly active observer, so an early result still reaches it.
        mainViewModel.getTimeLine()

        // Needs the view to exist, because it looks up the SwipeRefreshLayout through requireView.
        refreshApp()

        slide_down = AnimationUtils.loadAnimation(
            requireContext(),
            R.anim.slide_down
        )

        // Observe the timeline
        mainViewModel.getTimeLine.observe(viewLifecycleOwner, Observer { response ->
            response.contentIfNotHandled?.let { response ->
                if (response is Resource.Loading) {
                    // The refresh spinner is shown for Loading only when PrefManager reports the
                    // database as saved; otherwise Loading changes nothing on screen.
                    val isDbSaved = PrefManager.isDbSaved(requireContext())
                    if (isDbSaved) {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                            true
                    }
                } else if (response is Resource.Success) {
                    dialog.dismiss()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        false

                    // A Success is expected to carry data; a null here throws.
                    val data = response.data!!
                    val timeLineEntity = WordEntityMapper.mapTimeLineToTimeLineEntity(data)
                    // The timeline is stored before its status is checked, so it is saved even
                    // when the server reports a failure.
                    wordBankViewModel.insertTimeLine(timeLineEntity)
                    Log.d("timeLine", timeLineEntity.toString())

                    // Only an explicit false status counts as failure and goes to handleErrorCode
                    // with data.error; a null status is treated like success and the views are
                    // filled.
                    if (data.status != null && !data.status)
                        handleErrorCode(data.error)
                    else {
                        Log.i("wejfhvwef", "hey" + data.word?.words_en?.word)
                        view.findViewById<TextView>(R.id.wordOfDayTxt)?.text =
                            data.word?.words_en?.word
                        binding?.grammarText?.text = data.grammar?.wordenn?.word
                        view.findViewById<TextView>(R.id.thesaurus_text)?.text =
                            data.thesaurus?.worden?.word
                        view.findViewById<TextView>(R.id.collocation_text)?.text =
                            data.collocation?.worden?.word
                        view.findViewById<TextView>(R.id.metaphor_text)?.text =
                            data.metaphor?.worden?.word
                        word = data.word?.words_en?.word

                        // set image of the day
                        val image = data.image

                        Log.i("skajdbvsdb", ":${image?.image}")
                        // The spinner over the picture is hidden by either Picasso callback. On
                        // failure the internet_error drawable replaces the image.
                        binding?.progressImage?.visibility = View.VISIBLE
                        val imageOfDayUrl = serverUrl("https://api.wordbook.example/" + image?.image)

                        binding?.imageOfDay?.let {
                            Picasso
                                .get()
                                .load(imageOfDayUrl)
                                .error(R.drawable.internet_error)
                                .into(it, object : Callback {
                                    override fun onSuccess() {
                                        binding?.progressImage?.visibility = View.GONE
                                    }

                                    override fun onError(e: Exception?) {
                                        binding?.progressImage?.visibility = View.GONE
                                    }
                                })
                        }

                        Log.i("askdhbvsdb", ":${data.ad}")
                        // The banner is shown only when a network is available and
                        // App.profileState is -1 or 0; otherwise it stays GONE and imageUrl keeps
                        // its previous value.
                        if (isNetworkAvailable(requireActivity()) && (App.profileState == -1 || App.profileState == 0)) {
                            binding?.bannerImg?.visibility = View.VISIBLE

                            if (binding?.bannerImg != null) {
                                val imageadddd = data.ad

                                imageadddd?.let {
                                    // The file suffix picks the loader: a name ending in .gif goes
                                    // through Glide's asGif so it animates, and anything else
                                    // loads as a still image. The ad's image must be non-null
                                    // here.
                                    if (it.image!!.endsWith(".gif")) {
                                        Glide.with(context)
                                            .asGif()
                                            .load(serverUrl("https://api.wordbook.example/" + imageadddd.image))
                                            .into(
                                                requireView().findViewById<ImageView>(R.id.bannerImg)
                                            )
                                    } else {
                                        Glide
                                            .with(context)
                                            .load(serverUrl("https://api.wordbook.example/" + imageadddd.image))
                                            .into(
                                                requireView().findViewById<ImageView>(R.id.bannerImg)
                                            )
                                    }
                                }
                                // Stored even when data.ad is null, which clears the link and
                                // makes the banner click a no-op.
                                imageUrl = imageadddd?.link
                            }
                        }


                        val difference = data.difference
                        // A missing difference becomes an empty string, so makeSpan then sets
                        // empty text.
                        val inupt = difference?.word ?: ""
                        makeSpan(inupt)

                        mostCommonWordId =
                            data.word?.words_en?.id

                        pictureOfDayId =
                            image?.id

                        differendOfDay = difference?.id

                        val id = data.grammar?.id

                        Log.i("lsdjvsdv", ":${id}")

                        grammarID =
                            data.grammar?.id
                        grammarText =
                            data.grammar?.wordenn?.word

                        thesaurusID = data.thesaurus?.id
                        thesaurusText = data.thesaurus?.worden?.word
                        metaphorID = data.metaphor?.id
                        metaphorText = data.metaphor?.worden?.word
                        collocationID = data.collocation?.id
                        collocationText = data.collocation?.worden?.word
                        differendOfDayText = difference?.word
                        // Runs only on the success branch, after the fields are filled, so the
                        // stored JSON matches what is on screen.
                        savePrefs(data)
                        // The ad view is added only after a successful timeline, not on errors or
                        // Loading.
                        embedAdView(
                            requireView().findViewById<LinearLayout>(R.id.scroll_view_container),
                            4
                        )
                    }


                } else if (response is Resource.GenericError) {
                    // A GenericError stops the spinner, closes the dialog and shows the server's
                    // error message in a snackbar.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        false
                    dialog.dismiss()
                    showSnackbar(this, response.errorResponse.message)
                } else if (response is Resource.Error) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing =
                        false
                    dialog.dismiss()
                    // Any other Error does the same cleanup and shows the exception's message.
                    showSnackbar(
                        this,
                        response.exception.message.toString()
                    )
                }
            }
        })


        // Needs only pictureOfDayId and uses the one-argument toWordFragment, unlike the
        // word-of-the-day click.
        requireView().findViewById<RoundRectCornerImageView>(R.id.imageOfDay).setOnClickListener {
            pictureOfDayId?.let { pictureId ->
                showInterstitialAd()
                navigate(
                    MainFragmentDirections.toWordFragment(
                        pictureId
                    )
                )
            }
        }

        // Opens the ad link with an ACTION_VIEW intent through openWeb.
        requireView().findViewById<ImageView>(R.id.bannerImg).setOnClickListener {
            imageUrl?.let {
                openWeb(it)
            }

        }


        requireView().findViewById<TextView>(R.id.wordOfDayTxt).setOnClickListener {
            mostCommonWordId?.let { id ->
                word?.let {
                    showInterstitialAd()
                    // The same word text is passed for both string arguments, along with the
                    // "word" tag.
                    navigate(MainFragmentDirections.toWordFragment(id, it, it, "word"))
                }
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.grammar_container).setOnClickListener {
            grammarID?.let { id ->
                grammarText?.let {
                    showInterstitialAd()
                    // Each category card uses the same catalogue destination and differs only in
                    // the tag string: grammar, thesaurus, metaphoras, collocation or differences.
                    navigate(MainFragmentDirections.toCatalogueFragment3(id, "grammar", it))

                }
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.thesaurus_container).setOnClickListener {
            thesaurusID?.let { id ->
                thesaurusText?.let {
                    showInterstitialAd()
                    navigate(MainFragmentDirections.toCatalogueFragment3(id, "thesaurus", it))
                }
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.metaphor_container).setOnClickListener {
            metaphorID?.let { id ->
                metaphorText?.let {
                    showInterstitialAd()
                    navigate(MainFragmentDirections.toCatalogueFragment3(id, "metaphoras", it))
                }
            }
        }

        requireView().findViewById<MaterialCardView>(R.id.collocation_container)
            .setOnClickListener {
                collocationID?.let { id ->
                    collocationText?.let {
                        showInterstitialAd()
                        navigate(
                            MainFragmentDirections.toCatalogueFragment3(
                                id,
                                "collocation",
                                it
                            )
                        )
                    }
                }
            }

        // The difference tap needs both differendOfDay and differendOfDayText. Both come from the
        // same difference object, so they are null together when it is missing.
        requireView().findViewById<TextView>(R.id.differenceOfDay).setOnClickListener {
            differendOfDay?.let { id ->
                differendOfDayText?.let {
                    showInterstitialAd()
                    navigate(MainFragmentDirections.toCatalogueFragment3(id, "differences", it))
                }
            }
        }
    }

    /**
     * Serializes the whole TimeLine with Gson under the "timeline" key, overwriting the previous
     * snapshot on every successful load.
     */
    private fun savePrefs(timeLine: TimeLine) {
        val gson = Gson()
        val json = gson.toJson(timeLine)
        pref.putString("timeline", json)
    }

    private fun getPrefs(): TimeLine? {
        val timeLine = pref.getString("timeline", "")!!
        val gson = Gson()
        return if (timeLine.isNullOrEmpty()) null else gson.fromJson(timeLine, TimeLine::class.java)
    }

    // Bold text around " or ", italic for the separator itself
    private fun makeSpan(s: String) {
        val strSpan = SpannableString(s)
        // For "affect or effect" the index is 6: bold covers 0 to 6 ("affect"), italic covers 6 to
        // 9 (" or"), and bold covers 9 to 16 (" effect"). The trailing space of the separator
        // falls in the last bold span.
        val index = s.indexOf(" or ")
        // Styling is applied only when the separator appears after the first character. With no
        // separator, a separator at position 0, or an empty string, the text is set unstyled.
        if (index > 0) {
            strSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                index,
                0
            )
            strSpan.setSpan(
                StyleSpan(Typeface.ITALIC),
                index,
                index + 3,
                0
            )
            strSpan.setSpan(
                StyleSpan(Typeface.BOLD),
                index + 3,
                strSpan.length,
                0
            )
        }
        // Uses the nullable view, so a call after the view is gone sets nothing instead of
        // throwing.
        view?.findViewById<TextView>(R.id.differenceOfDay)?.text = strSpan

    }


    /**
     * Binds pull-to-refresh to a fresh timeline request; the result arrives through the observer
     * set up in onViewCreated.
     */
    private fun refreshApp() {
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener {
            // The gesture's spinner is cleared at once. The Loading branch turns it back on only
            // when the database is already saved.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            mainViewModel.getTimeLine()
        }
    }

    private fun openWeb(url: String = "") {
        // Hands the parsed URI to whichever activity handles ACTION_VIEW for it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }


    override fun onPause() {
        super.onPause()
        // Guards the lateinit dialog so onPause cannot touch it before onViewCreated has assigned
        // it.
        if (this::dialog.isInitialized)
            dialog.dismiss()
    }


    /**
     * Divides the value by the system display density and truncates it: 300 at density 2.0 gives
     * 150, and at 2.75 gives 109. The system resources are used, so no fragment context is needed.
     */
    val Int.dp: Int
        get() = (this / Resources.getSystem().displayMetrics.density).toInt()
}
