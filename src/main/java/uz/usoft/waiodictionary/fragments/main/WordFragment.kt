/*
 * Shows one dictionary entry fetched through MainViewModel and builds the whole screen in code by
 * inflating row layouts into parentLayout. onViewCreated reads the navigation arguments, shows a
 * progress dialog and calls openWord(id, ...). The observer in that method renders the main entry
 * as number 1 and each parent entry as 2, 3 and so on, using the two row-building openWord
 * overloads; those overloads pass phrases to openPhrases, which then calls openParentPhrase. Each
 * row carries a WordBank record, which goes to the host activity through SetLinkClicked when the
 * user taps the add button. The twelve isExpanded flags are fields shared by every collapsible
 * section of the same kind on the page, and the incrementer field with duplicateCounter limits the
 * scroll to a searched translation to one per fragment.
 */
package uz.usoft.waiodictionary.fragments.main

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.xeoh.android.texthighlighter.TextHighlighter

import java.util.Date
import java.util.Locale

import org.koin.androidx.viewmodel.ext.android.viewModel

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.api.serverUrl
import uz.usoft.waiodictionary.db.entity.ParentPhrasesWithAll
import uz.usoft.waiodictionary.db.entity.ParentsWithAll
import uz.usoft.waiodictionary.db.entity.PhrasesWithAll
import uz.usoft.waiodictionary.db.entity.WordHelper
import uz.usoft.waiodictionary.db.entity.WordMapper
import uz.usoft.waiodictionary.fragments.base.FragmentWithAd
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.network.exceptions.showSnackbar
import uz.usoft.waiodictionary.network.utils.Resource
import uz.usoft.waiodictionary.utils.AppPreference
import uz.usoft.waiodictionary.utils.CustomScrollView
import uz.usoft.waiodictionary.utils.SnackBar
import uz.usoft.waiodictionary.viewmodels.MainViewModel
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel

/**
 * The host activity must implement SetLinkClicked, which onAttach enforces. All rows are built
 * inside a LiveData observer callback on the main thread, using the inflater field, and are
 * appended to parentLayout in the order they are built.
 */
class WordFragment : FragmentWithAd() {

    /**
     * Helpers that keep no state, called from the row builders and the phrase builders to turn
     * HTML into text and to scroll a row into view.
     */
    companion object {
        /**
         * Parses an HTML string into styled text. Most callers call toString() on the result,
         * which keeps only the characters and drops the styling, and then clean up the line breaks
         * that the HTML conversion produces from block tags.
         */
        fun fromHtml(source: String): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24 (N) and newer take the mode flag explicitly; legacy mode matches the
                // behavior of the single-argument call used on older releases.
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(source)
            }
        }

        /**
         * Scrolls the scroll view vertically so the given view ends up near its top.
         * getDeepChildOffset accumulates the view's offset inside the scroll view into a Point,
         * and only its y is used; x is summed but ignored. The view must already be laid out,
         * because a view's left and top are zero before its first layout pass.
         */
        fun scrollToView(scrollViewParent: NestedScrollView, view: View) {
            // Starts at (0, 0) because getDeepChildOffset adds to the point rather than
            // overwriting it.
            val childOffset = Point()
            // The walk starts at the view itself, with its parent passed separately so that each
            // step can cast it to a ViewGroup.
            getDeepChildOffset(scrollViewParent, view.parent, view, childOffset)
            scrollViewParent.smoothScrollTo(0, childOffset.y)
        }

        // Sums the offsets of the child up to the scroll view, keeping a 50px margin per level
        fun getDeepChildOffset(
            mainParent: ViewGroup,
            parent: ViewParent,
            child: View,
            accumulatedOffset: Point
        ) {
            // The cast throws ClassCastException if the walk reaches the top of the window without
            // meeting mainParent, so the view must be a descendant of the scroll view it is
            // scrolled in.
            val parentGroup = parent as ViewGroup
            accumulatedOffset.x += child.left
            // Each level subtracts 50 from its top. Example: a row with top 120 inside a
            // LinearLayout at top 300, which sits directly in the scroll view, gives 120 - 50 =
            // 70, then 70 + 300 - 50 = 320, so the scroll target is y = 320 px.
            accumulatedOffset.y += child.top - 50

            // Stops after adding the offset of the scroll view's direct child, so the scroll
            // view's own position is never included.
            if (parentGroup == mainParent) {
                return
            }

            // Moves one level up, with the current parent as the new child; the recursion depth
            // equals the number of ViewGroups between the view and the scroll view.
            getDeepChildOffset(mainParent, parentGroup.parent, parentGroup, accumulatedOffset)
        }
    }

    /**
     * Kind of lookup from the navigation arguments, compared with "word", "phrase" and "phrases"
     * to decide which text is highlighted and whether the phrases section starts open. It is
     * lateinit, so onViewCreated must set it before any row is built; otherwise reading it throws.
     */
    private lateinit var type: String
    /**
     * Taken in onViewCreated from the system layout inflater service. Every row, section and item
     * in this class is inflated through it with a null root.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * The vertical container that receives the header row and all translation rows, in the order
     * they are built.
     */
    private lateinit var parentLayout: LinearLayout
    /**
     * Created lazily by Koin's viewModel() delegate. It starts the word request and exposes the
     * getWord stream that openWord observes.
     */
    private val mainViewModel: MainViewModel by viewModel()
    /**
     * Read for font_size, which sets the text size, and for mode, which decides whether
     * translations or phrase titles are highlighted.
     */
    private lateinit var pref: AppPreference
    /**
     * Progress dialog shown while the entry loads. It stays null if there was no context in
     * onViewCreated, and every use goes through ?. for that reason.
     */
    private var dialog: Dialog? = null
    /**
     * Base text size in sp for every row: 10 plus the stored font_size, or 15 when nothing is
     * stored. Header words use this value plus 3.
     */
    private var textSize: Float = 0F
    /**
     * The host activity, kept from onAttach to onDetach. Every call goes through ?., so calls made
     * after detach are skipped.
     */
    private var linkClicked: SetLinkClicked? = null
    /**
     * Number of parent entries in the last successful result, stored only when the result has
     * parents.
     */
    private var wordLength: Int = 0
    /**
     * Bumped once before each row-building call and never reset. During the first result it
     * therefore equals the number being rendered (1, then 2, 3 and so on). The translation
     * highlighting scrolls only when this value and the row's number match.
     */
    private var incrementer = 0
    private var isExpanded = true
    private var isExpandedA = true
    private var isExpandedB = true
    private var isExpandedC = true
    private var isExpandedD = true
    private var isExpandedE = true
    private var isExpandedF = true
    private var isExpandedG = true
    private var isExpandedH = true
    private var isExpandedI = true
    private var isExpandedJ = true
    private var isExpandedK = true
    /**
     * Obtained in onViewCreated from a ViewModelProvider scoped to this fragment. Its wordBankList
     * is observed only when an add-to-bank button is tapped.
     */
    private lateinit var wordBankViewModel: WordBankViewModel

    /**
     * Searched word from the arguments. openPhrases compares it, ignoring case, with phrase titles
     * for phrase lookups and dereferences it with !! there, so it must be non-null in that case.
     */
    private var word_name: String? = null
    /**
     * Searched translation from the arguments. When it is non-blank it selects which translation
     * to highlight; openPhrases and openParentPhrase dereference it with !! for phrase lookups.
     */
    private var word_name_uz: String? = null
    /**
     * Engine created in onViewCreated and shut down in onDestroy; null before creation.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Counts how many times a matching translation in a word row has reached the scroll step. The
     * scroll is posted only when the count goes from 0 to 1, so word rows cause at most one scroll
     * per fragment instance.
     */
    private var duplicateCounter = 0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching the view; the fragment machinery adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_word, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Building a dialog needs a context. If the fragment has none at this point, dialog stays
        // null and every later show and dismiss is skipped.
        context?.let {
            dialog = Dialog(it)
        }
        pref = AppPreference(requireContext())
        // Example: a stored font_size of 8 gives 18 sp body text and 21 sp header words.
        textSize = 10 + pref.getFloat("font_size", 5f)
        // Scoped to this fragment, so the word bank view model lives as long as the fragment, not
        // as long as the activity.
        wordBankViewModel = ViewModelProvider(this).get(WordBankViewModel::class.java)
        dialog?.setContentView(R.layout.progress_dialog)
        // Clearing the dim flag and using a transparent background leave only the progress layout
        // visible over the content, with nothing darkened behind it.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.transparent_bg)
        // All later inflation uses this inflater taken from the system service, not the parameter
        // passed to onCreateView.
        inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        parentLayout = view.findViewById(R.id.parentLinaerLayout)
        // The init listener reaches the engine through the field with a safe call, so setLanguage
        // is skipped if the field has not been assigned yet when the callback runs.
        textToSpeech = TextToSpeech(context) { status: Int ->
            if (status == TextToSpeech.SUCCESS) {
                // Asks for English speech. A missing-data or unsupported result is only logged, so
                // a later speak call can fail and then start the TTS data check when the volume
                // icon is tapped.
                val result: Int? = textToSpeech?.setLanguage(Locale.ENGLISH)

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.i("TTS", "Language not supported")
                } else {
                    Log.i("TTS", "success")
                }
                Log.i("TTS", "success")
            } else {
                // Initialization failures are only logged. The engine object stays assigned, and
                // speak results on tap decide whether the data check is started.
                Log.i("TTS", "Initialization failed")
            }
            Log.i("TTS", "success")
        }
        // Everything from here depends on the navigation arguments. Without them type stays unset,
        // no request is made and the progress dialog is never shown.
        arguments?.let {
            // Each fromBundle call parses the same bundle again. wordId selects the entry to load.
            val id = WordFragmentArgs.fromBundle(it).wordId
            word_name = WordFragmentArgs.fromBundle(it).wordName
            word_name_uz = WordFragmentArgs.fromBundle(it).wordUz
            // Must be assigned before openWord is called, because the row builders read it when
            // the result arrives.
            type = WordFragmentArgs.fromBundle(it).type
            // Shown before the request so it covers the whole load. It is dismissed after a
            // translation row is added, on any error, and in onDestroyView.
            dialog?.show()
            // The catalog flag from the arguments is passed as the second argument of getWord.
            openWord(id, WordFragmentArgs.fromBundle(it).isCatalog)

            Log.d("phraseType", "$type")
            Log.d("phraseType", "$word_name")
            Log.d("phraseType", "$word_name_uz")
            // The same view id is later looked up as a NestedScrollView for scrollToView. Turning
            // smooth scrolling on lets smoothScrollTo animate instead of jumping.
            getView()?.findViewById<CustomScrollView>(R.id.wordScrollView)?.isSmoothScrollingEnabled = true
        }
    }

    /**
     * Requests the entry and renders it when it arrives. It registers an observer on the getWord
     * stream tied to the view's lifecycle and appends rows to parentLayout for each success result
     * it handles.
     */
    private fun openWord(id: Int, type: String?) {
        // Starts the load; the result comes back through the getWord stream observed on the next
        // line.
        mainViewModel.getWord(id, type)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the callback stops being invoked for a view that no longer exists.
        mainViewModel.getWord.observe(viewLifecycleOwner, { word ->
            when (val data = word.contentIfNotHandled) {
                is Resource.Success -> {
                    // status true means wordWithAll carries the entry; false means the server
                    // returned an error payload with a code and a message.
                    when (data.data.status) {
                        true -> {
                            // wordWithAll must be non-null when status is true, or !! throws. The
                            // mapper turns the server object into the WordHelper that the row
                            // builder reads.
                            val wordEntity = WordMapper.mapWordDtoToWord(data.data.wordWithAll!!)
                            /*word nechta borligini  hisoblash uchun yordamchi degikchi bor*/
                            if (!data.data.wordWithAll.parentsWithAll.isNullOrEmpty()) {
                                // With parents, numbering is on: the main word is entry 1 and the
                                // parents follow. Example with three parents: the field
                                // incrementer goes 1, 2, 3, 4 while the rows are numbered 1, 2, 3,
                                // 4, so each row sees its own number in the field.
                                wordLength = data.data.wordWithAll.parentsWithAll.size
                                // The field is bumped before the main-word call, so it equals 1
                                // when that row is compared during the first result.
                                incrementer++
                                openWord(wordEntity, 1, true)
                                // This local counter shadows the field. It numbers the parents
                                // from 2, while this.incrementer is advanced in step just before
                                // each call.
                                var incrementer = 2
                                data.data.wordWithAll.parentsWithAll.forEach {
                                    // Bumped before the call so the field equals the number being
                                    // rendered when the row builder compares them.
                                    this.incrementer++
                                    openWord(it, incrementer, true)
                                    incrementer++
                                }
                            } else {
                                // Without parents the single entry is rendered with numbering off.
                                // No "1)" label appears, and its word bank number is 0.
                                incrementer++
                                openWord(wordEntity, 1, false)
                            }
                            // Runs only after every entry row for this result has been added.
                            embedAdView(parentLayout)
                        }
                        false -> {
                            // The error code is handled first, then the progress dialog is
                            // dismissed. The snackbar shows the server message, or the generic
                            // error string when the message is null.
                            handleErrorCode(data.data.error)
                            dialog?.dismiss()
                            // Skipped when the view is already gone.
                            view?.let { view ->
                                SnackBar.showBar(
                                    view,
                                    data.data.message ?: getString(R.string.error_ocurred)
                                )
                            }
                        }
                    }
                }
                is Resource.Error -> {
                    // Resource.Error carries an exception. Its message goes into a snackbar, which
                    // shows the text "null" when the exception has no message, because the string
                    // template renders null that way.
                    Log.d("wordEntity", " error")
                    dialog?.dismiss()
                    showSnackbar(this, "${data.exception.message}")
                }
                is Resource.GenericError -> {
                    // GenericError carries a parsed error response whose message is shown as it
                    // is.
                    Log.d("wordEntity", "generic error")
                    dialog?.dismiss()
                    showSnackbar(this, data.errorResponse.message)
                }
                else -> {
                }
            }
        })


    }

    /**
     * Builds the rows for the main entry. The header row is added only for number 1, and the
     * translation row with all its sections is added on every call. Nothing is added when word is
     * null, when its word is null, or when its word is the text "null".
     */
    private fun openWord(word: WordHelper?, incrementer: Int, isVisible: Boolean) {
        // Only entry 1 gets a header row; parent entries sit under the main word's header.
        if (word != null && word.word != null && incrementer == 1) {
            // The text "null" is treated the same as a missing word.
            if (word.word != "null") {
                // Inflated with a null root, so the XML root's layout params are not applied;
                // parentLayout.addView gives the row default ones.
                val wordRow = inflater.inflate(R.layout.row_word, null)

                val header = wordRow.findViewById<TextView>(R.id.word_row_word)
                header.text = word.word
                // Header words are 3 sp larger than the rest, for example 18 sp at the default
                // font size.
                header.textSize = textSize + 3
                // Tells the host which word is on screen. The !! relies on the null check that
                // encloses this block.
                linkClicked?.setWord(word.word!!)

                val image = wordRow.findViewById<ImageView>(R.id.wordImage)
                val zoomImage = wordRow.findViewById<ImageView>(R.id.zoomImage)
                // 96 dp converted to pixels by the px extension, set before loading so the image
                // slot has a fixed size whether or not the load succeeds.
                image.layoutParams.height = 96.px
                image.layoutParams.width = 96.px
                // Loads the entry image by its path. On success the image and the zoom icon become
                // visible; on error nothing changes, and both keep their inflated visibility.
                Picasso.get()
                    .load(serverUrl("http://api.dictionary.example/${word.image}"))
                    .into(image, object : Callback {
                        override fun onSuccess() {
                            image.visibility = View.VISIBLE
                            zoomImage.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception?) {

                        }
                    })
                // Tapping the image opens the full-size picture dialog; nothing happens when the
                // entry has no image path.
                image.setOnClickListener {
                    word.image?.let { imagePath ->
                        showPictureWord(imagePath)
                    }
                }

                // Speaks the header word. QUEUE_FLUSH drops anything still being spoken before
                // starting.
                val volume = wordRow.findViewById<ImageView>(R.id.word_row_volume)
                volume.setOnClickListener {
                    // Only when speak does not report SUCCESS does the TTS data check activity
                    // start. A null engine does nothing.
                    val speech = textToSpeech?.speak(word.word, TextToSpeech.QUEUE_FLUSH, null)
                    if (speech != null) {
                        if (speech != TextToSpeech.SUCCESS) {
                            val checkIntent = Intent()
                            checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                            startActivityForResult(checkIntent, 0)
                        }
                    }
                }

                // Star level selects the large star icon: 0 hides it, and 1 to 3 pick the three
                // drawables. Any other value throws IllegalArgumentException, which stops the rest
                // of this row from being built; a null star counts as 0.
                val star = wordRow.findViewById<ImageView>(R.id.word_row_star)
                when (word.star ?: 0) {
                    0 -> {
                        star.visibility = View.GONE
                    }
                    1 -> star.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.star_low))
                    2 -> star.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_half
                        )
                    )
                    3 -> star.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.start_full
                        )
                    )
                    else -> throw IllegalArgumentException("Invalid type of image")
                }

                // The word class text is set only when it is present and not "null". Otherwise the
                // TextView keeps its layout text and size.
                val wordClass = wordRow.findViewById<TextView>(R.id.word_row_class)
                word.wordClass?.let { word_class ->
                    if (word_class.word_class != null) {
                        if (word_class.word_class != "null") {
                            wordClass.text = word_class.word_class
                            wordClass.textSize = textSize
                        }
                    }
                }

                // Under the header it shows word_class_body, with the same null and "null" rules.
                // Parent entries show this body in their translation row instead.
                val wordBody = wordRow.findViewById<TextView>(R.id.word_row_body)
                Log.i("lajsbdv", ":${word.word_class_body}")
                if (word.word_class_body != null) {
                    if (word.word_class_body != "null") {
                        wordBody.text = word.word_class_body
                        wordBody.textSize = textSize
                    }
                }

                // The header is added before the translation row built below, so it always sits
                // above it.
                parentLayout.addView(wordRow)
            }
        }

        // From here on the translation row is built for every entry number, including 1.
        if (word != null && word.word != null) {
            if (word.word != "null") {
                val translation = inflater.inflate(R.layout.row_translation, null)

                // Record handed to the host when the user adds this entry to the word bank.
                // translation and example are filled in further down; the click listener captures
                // this same object, so those values are already set by the time a tap happens.
                val wordBank = WordBank()
                wordBank.id = word.id!!
                wordBank.word = word.word
                // number holds the entry number when numbering is on and 0 otherwise, for example
                // 0 for a word without parents.
                if (isVisible) {
                    wordBank.number = incrementer
                } else {
                    wordBank.number = 0
                }

                val wordBankButton = translation.findViewById<ImageView>(R.id.addToBank)
                // Each tap observes the word bank list. When list.contains reports the record as
                // absent, which depends on WordBank's equals, the button plays the scale
                // animation, created_at is stamped and the record goes to the host's animateWord.
                wordBankButton.setOnClickListener {
                    wordBankViewModel.wordBankList.observe(viewLifecycleOwner) { list ->
                        if (!list.contains(wordBank)) {
                            wordBankButton.startAnimation(
                                AnimationUtils.loadAnimation(
                                    context,
                                    R.anim.scale
                                )
                            )
                            wordBank.created_at = Date()
                            linkClicked?.animateWord(wordBankButton, wordBank)
                        }
                    }
                }

                // The views below are all taken from the inflated translation row, and their
                // visibility is set from the entry's data.
                val wordTranslation =
                    translation.findViewById<TextView>(R.id.wordTranslation)
                val classesCombined =
                    translation.findViewById<TextView>(R.id.wordTranslationClass)
                val classesImage =
                    translation.findViewById<ImageView>(R.id.wordTranslationStar)
                val number =
                    translation.findViewById<TextView>(R.id.wordMeaningNumber)
                val linkToOther =
                    translation.findViewById<TextView>(R.id.wordLinkToOther)
                val wordTranslationLayout =
                    translation.findViewById<FlexboxLayout>(R.id.wordTranslationLayout)

                // Small star icons for the translation row follow the same levels as the header: 0
                // hides the icon, and values outside 0 to 3 throw.
                when (word.star ?: 0) {
                    0 -> {
                        classesImage.visibility = View.GONE
                    }
                    1 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_low_small
                        )
                    )
                    2 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_half_small
                        )
                    )
                    3 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_full_small
                        )
                    )
                    else -> throw IllegalArgumentException("Invalid type of image")
                }

                // Picks the class label source: word_class_body_meaning first, then
                // word_class_body only for numbers above 1, because entry 1 already shows that
                // body in its header. Otherwise the label is hidden.
                if (word.word_class_body_meaning != null && word.word_class_body_meaning != "null") {
                    classesCombined.visibility = View.VISIBLE
                    classesCombined.text = word.word_class_body_meaning
                    classesCombined.textSize = textSize

                    Log.d("word_class_body_meaning", "${word.word_class_body_meaning}")
                } else if (word.word_class_body != null && incrementer > 1) {
                    classesCombined.visibility = View.VISIBLE
                    classesCombined.text = word.word_class_body
                    classesCombined.textSize = textSize
                } else {
                    classesCombined.visibility = View.GONE
                }

                // The link row is shown only for a non-empty link_word that is not "null". Its
                // text comes from the link_to format string, and a tap opens the search screen for
                // that word.
                if (word.link_word != "null") {
                    if (!word.link_word.isNullOrEmpty()) {
                        val text = String.format(Locale.getDefault(), getString(R.string.link_to), word.link_word)
                        Log.d("linkWord", "linkWord ${word.link_word}")
                        linkToOther.text = text
                        linkToOther.textSize = textSize
                        linkToOther.setOnClickListener {
                            // The !! relies on the non-empty check above; link_word is read again
                            // at tap time.
                            navigate(WordFragmentDirections.toSearchFragment(word.link_word!!))
                        }
                    } else {
                        linkToOther.visibility = View.GONE
                    }
                } else {
                    linkToOther.visibility = View.GONE
                }

                // Translations are joined with ", ", so [x, y] becomes "x, y", and the same string
                // becomes the record's translation. Each item's word must be non-null, or !!
                // throws.
                val translationList = arrayListOf<String>()
                if (!word.words_uz.isNullOrEmpty()) {
                    wordBankButton.visibility = View.VISIBLE
                    wordTranslation.visibility = View.VISIBLE
                    word.words_uz.forEach { wordDto ->
                        translationList.add(wordDto.word!!)
                    }
                    val translationText =  TextUtils.join(", ", translationList)
                    wordTranslation.text = translationText
                    wordTranslation.textSize = textSize
                    wordBank.translation = translationText

                    Log.d("translationText", "words_uz $translationText")

                } else {
                    // Without translations there is nothing to add to the word bank, so the add
                    // button is hidden together with the text.
                    wordBankButton.visibility = View.GONE
                    wordTranslation.visibility = View.GONE
                }

                // Writes a label such as "2)" for entry 2. With numbering off the TextView keeps
                // its layout text.
                if (isVisible) {
                    number.text = "$incrementer)"
                    number.textSize = textSize
                }

                // NOWRAP only when the star, the class label and the link are all not visible. If
                // any of them shows, WRAP lets the flex row break onto a new line.
                if (classesImage.visibility != View.VISIBLE && classesCombined.visibility != View.VISIBLE) {
                    if (linkToOther.visibility != View.VISIBLE) {
                        wordTranslationLayout.flexWrap = FlexWrap.NOWRAP
                    } else {
                        wordTranslationLayout.flexWrap = FlexWrap.WRAP
                    }
                } else {
                    wordTranslationLayout.flexWrap = FlexWrap.WRAP
                }

                // Highlight the searched translation and scroll to it only once
                if (!word_name_uz.isNullOrBlank()) {
                    // mode defaults to 1, so translation highlighting runs only when mode has been
                    // stored as 0. In mode 1 the phrase titles are highlighted instead, in
                    // openPhrases.
                    if (pref.getInt("mode",1) == 0) {
                        // Only word lookups highlight translations here; phrase lookups are
                        // handled inside the phrase blocks.
                        if (type == "word") {
                            // First a case-insensitive substring test over the joined text, then
                            // an exact case-insensitive match against each single translation
                            // below. For example, searching "x" matches the item "X" but not the
                            // item "xy".
                            if (wordTranslation.text.toString().contains(word_name_uz!!, true)) {
                                if (!word.words_uz.isNullOrEmpty()) {
                                    word.words_uz.forEach { eachWord ->
                                        if (eachWord.word.equals(word_name_uz, true)) {
                                            // Highlight style: a fixed background color with bold
                                            // black text, applied to the joined translation
                                            // TextView.
                                            val color = Color.parseColor("#FDF67D")
                                            val highlighter = TextHighlighter()
                                                .setBackgroundColor(color)
                                                .setForegroundColor(Color.BLACK)
                                                .setBold(true)
                                                .addTarget(wordTranslation)
                                            // The matcher passed here decides which parts of the
                                            // text get marked.
                                            word_name_uz?.let { searchedWord ->
                                                highlighter.highlight(searchedWord, TranslationListMatcher())
                                            }

                                            // This check holds only while the first result
                                            // renders, because the field keeps growing on any
                                            // later pass. duplicateCounter then lets only the
                                            // first matching translation schedule the scroll, even
                                            // when several items match.
                                            if (this.incrementer == incrementer) {
                                                duplicateCounter++
                                                if (duplicateCounter == 1) {
                                                    // Posting delays the scroll until the current
                                                    // main-thread work has finished, giving the rows
                                                    // just added a chance to be laid out so their
                                                    // offsets are not zero. The !! throws if the view is
                                                    // gone when the post runs.
                                                    Handler().post(Runnable {
                                                        scrollToView(getView()?.findViewById<NestedScrollView>(R.id.wordScrollView)!!,wordTranslation)
                                                    })
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Container for this entry's optional sections, filled in this order: example,
                // examples, synonyms, antonyms, grammar, difference, collocations, thesaurus,
                // metaphor, culture, more examples, phrases.
                val extenderlayout = translation.findViewById<LinearLayout>(R.id.exdendedlayout)

                //------------------------------------EXAMPLE--------------------------------------
                if (!word.example.isNullOrEmpty() && word.example != "null") {
                    // A single example is shown only when it is non-empty and not "null".
                    val exampleLayout = inflater.inflate(R.layout.example_layout, null)
                    val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                    // All line breaks are removed, so a multi-line example shows as one line; the
                    // same cleaned text becomes the record's example.
                    example.text = word.example!!.replace("\n", "")
                    example.textSize = textSize
                    extenderlayout.addView(example)
                    wordBank.example = word.example!!.replace("\n", "")
                }
                //------------------------------------EXAMPLES=============================================
                if (!word.examples.isNullOrEmpty() && word.examples != "null") {
                    val examplesLayout = inflater.inflate(R.layout.example_layout, null)
                    val examples = examplesLayout.findViewById<TextView>(R.id.exampleText)
                    // HTML to plain text, then the first newline is removed and double newlines
                    // are collapsed. Example: "\nA\n\nB" becomes "A\nB".
                    examples.text = fromHtml(word.examples!!).toString().replaceFirst("\n","").replace("\n\n", "\n")
                    examples.textSize = textSize
                    extenderlayout.addView(examples)
                }
                //------------------------------------SYNONYMS=============================================
                if (!word.synonyms.isNullOrEmpty() && word.synonyms != "null") {
                    // Synonyms use the expandable text layout, where tapping the header itself
                    // shows or hides the text below it.
                    val translateExtander = inflater.inflate(R.layout.translation_extandable, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandText)
                    titleExtanderTitle.text = getString(R.string.synonyms)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayout)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIcon)
                    val bottomTextExtender = translateExtander.findViewById<TextView>(R.id.bottomExpandText)
                    // Plain text of the HTML, trimmed of leading and trailing whitespace and
                    // newlines before it is shown.
                    val text = fromHtml(word.synonyms!!).toString()
                    bottomTextExtender.text = text.trim()
                    bottomTextExtender.textSize = textSize

                    linearLayoutExtender.setOnClickListener {
                        // isExpanded is read at tap time and shared with every other synonyms
                        // header on the page, so a tap follows the flag's last value rather than
                        // this header's own state.
                        if (isExpanded) {
                            bottomTextExtender.visibility = View.VISIBLE
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                            isExpanded = false
                        } else {
                            bottomTextExtender.visibility = View.GONE
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpanded = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------ANTHONIMS===================
                if (!word.anthonims.isNullOrEmpty() && word.anthonims != "null") {
                    // Antonyms use the same expandable text layout and the same toggle as
                    // synonyms, driven by isExpandedA.
                    val translateExtander =
                        inflater.inflate(R.layout.translation_extandable, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandText)
                    titleExtanderTitle.text = getString(R.string.anthonims)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayout)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIcon)
                    val bottomTextExtender =
                        translateExtander.findViewById<TextView>(R.id.bottomExpandText)
                    val text = fromHtml(word.anthonims!!).toString()
                    bottomTextExtender.text = text.trim()
                    bottomTextExtender.textSize = textSize

                    linearLayoutExtender.setOnClickListener {
                        if (isExpandedA) {
                            bottomTextExtender.visibility = View.VISIBLE
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedA = false
                        } else {
                            bottomTextExtender.visibility = View.GONE
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedA = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //---------------------------------GRAMMAR========================================
                if (!word.grammar.isNullOrEmpty()) {
                    // Grammar, difference, collocations, thesaurus, metaphor, culture, more
                    // examples and phrases all use collocation_layout: a title bar that toggles a
                    // container filled with one child per item.
                    val translateExtander =
                        inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.grammar)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Each grammar item's body is HTML and must be non-null, or !! throws.
                    word.grammar!!.forEach { eachWord ->
                        val grammarLayout = inflater.inflate(R.layout.grammar_word_item, null)
                        val commonWordText =
                            grammarLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(grammarLayout)
                    }
                    // A tap on the title flips isExpandedE and the container's visibility; while
                    // the section is open the icon is turned 90 degrees and the title uses the
                    // half-rounded background.
                    extenderTitle.setOnClickListener {
                        if (isExpandedE) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedE = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedE = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------DIFFERENCE=======================================
                if (!word.difference.isNullOrEmpty()) {
                    // Difference items show their word as a title with their HTML body below it,
                    // driven by isExpandedB.
                    val translateExtander =
                        inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.difference)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Each difference item's body must be non-null; its word may be null and then
                    // leaves the title empty.
                    word.difference!!.forEach { eachWord ->
                        val collocationLayout = inflater.inflate(R.layout.collocation_item, null)
                        val title = collocationLayout.findViewById<TextView>(R.id.collocation_title)
                        val body = collocationLayout.findViewById<TextView>(R.id.collocation_body)
                        title.text = eachWord.word
                        title.textSize = textSize
                        body.text = fromHtml(eachWord.body!!)
                        body.textSize = textSize
                        linearLayoutExtender.addView(collocationLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedB) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedB = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedB = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------COLLOCATIONS=====================================
                if (!word.collocation.isNullOrEmpty()) {
                    // Collocation items hide the title and show only the HTML body, driven by
                    // isExpandedC.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.collocations)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Each collocation body must be non-null, or !! throws.
                    word.collocation!!.forEach { eachWord ->
                        val collocationLayout = inflater.inflate(R.layout.collocation_item, null)
                        val title = collocationLayout.findViewById<TextView>(R.id.collocation_title)
                        title.visibility = View.GONE
                        val body = collocationLayout.findViewById<TextView>(R.id.collocation_body)
                        body.text = fromHtml(eachWord.body!!)
                        body.textSize = textSize
                        linearLayoutExtender.addView(collocationLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedC) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedC = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedC = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //--------------------THESAURUS=======================================
                if (!word.thesaurus.isNullOrEmpty()) {
                    // Thesaurus section, toggled with isExpandedH.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.thesaurus)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Thesaurus items tolerate a null body: the TextView keeps its layout text and
                    // size instead of throwing.
                    word.thesaurus!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        if (eachWord.body!=null){
                            commonWordText.text = fromHtml(eachWord.body!!)
                            commonWordText.textSize = textSize
                        }
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedH) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedH = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedH = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------METAPHOR============================================
                if (!word.metaphor.isNullOrEmpty()) {
                    // Metaphor section, toggled with isExpandedF.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.metaphor)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Each metaphor body must be non-null.
                    word.metaphor!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedF) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedF = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedF = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //--------------------------CULTURE====================================
                if (!word.culture.isNullOrEmpty()) {
                    // Culture section, toggled with isExpandedD.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.culture)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Each culture body must be non-null.
                    word.culture!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedD) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedD = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedD = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //----------------------------------MORE EXAMPLES=============================
                if (!word.more_examples.isNullOrEmpty() && word.more_examples != "null") {
                    // More examples go into a collapsible section as one TextView, shown only when
                    // the text is non-empty and not "null", and toggled with isExpandedI.
                    val exampleExtendable = inflater.inflate(R.layout.collocation_layout, null)
                    val exampleExtendableTitle = exampleExtendable.findViewById<TextView>(R.id.translateExpandTextC)
                    exampleExtendableTitle.setText(R.string.more_example)
                    exampleExtendableTitle.textSize = textSize

                    val linearLayoutExtender = exampleExtendable.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = exampleExtendable.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = exampleExtendable.findViewById<ImageView>(R.id.translateExpandIconC)

                    val exampleLayout = inflater.inflate(R.layout.word_example_layout, null)
                    val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                    // Double newlines from the HTML conversion are collapsed, so "A\n\nB" becomes
                    // "A\nB"; unlike the single example, single line breaks stay.
                    example.text = fromHtml(word.more_examples!!).toString().replace("\n\n", "\n")
                    example.textSize = textSize
                    linearLayoutExtender.addView(example)

                    extenderTitle.setOnClickListener {
                        if (isExpandedI) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedI = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedI = true
                        }
                    }
                    extenderlayout.addView(exampleExtendable)
                }
                //---------------------------WORD PHRASES=====================================
                if (!word.phrases.isNullOrEmpty()) {
                    // The phrases section holds one block per phrase, each followed by the blocks
                    // of its parent phrases.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.phrases)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    // Phrases are added into this container in list order.
                    word.phrases!!.forEach { phrases ->
                        openPhrases(phrases, linearLayoutExtender)
                    }

                    // For phrase lookups the section starts open. isExpandedG is set to false so
                    // that the first tap closes it instead of opening it again.
                    if (this.type=="phrase" || this.type=="phrases") {
                        extenderIcon.rotation = 90f
                        linearLayoutExtender.visibility = View.VISIBLE
                        extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                        isExpandedG = false
                    }

                    extenderTitle.setOnClickListener {
                        if (isExpandedG) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedG = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedG = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                // Added after all its sections, so the row appears complete in parentLayout.
                parentLayout.addView(translation)
                // Dismissed after each translation row. Dismissing a dialog that is already
                // dismissed has no effect, so later rows do not need to check.
                dialog?.dismiss()
            }
        }
    }

    /**
     * Builds the rows for a parent entry, mirroring the WordHelper overload but reading texts from
     * parent.parents and lists from parent itself. A null parent throws at the first !!. As in the
     * other overload, the header part runs only for number 1.
     */
    private fun openWord(parent: ParentsWithAll?, incrementer: Int, isVisible: Boolean) {
        if (parent!!.parents != null && parent.parents.word != null && incrementer == 1) {
            // Case-sensitive comparison with ignoreCase false, so only the exact text "null" is
            // skipped.
            if (!parent.parents.word.equals("null", ignoreCase = false)) {
                val wordRow = inflater.inflate(R.layout.row_word, null)

                val header = wordRow.findViewById<TextView>(R.id.word_row_word)
                header.text = parent.parents.word
                // Header words are 3 sp larger than the base size.
                header.textSize = textSize + 3
                linkClicked?.setWord(parent.parents.word!!)

                val image = wordRow.findViewById<ImageView>(R.id.wordImage)
                val zoomImage = wordRow.findViewById<ImageView>(R.id.zoomImage)
                image.layoutParams.height = 96.px
                image.layoutParams.width = 96.px
                // Same image handling as the main entry: visible only after a successful load.
                Picasso.get()
                    .load(serverUrl("http://api.dictionary.example/${parent.parents.image}"))
                    .into(image, object : Callback {
                        override fun onSuccess() {
                            image.visibility = View.VISIBLE
                            zoomImage.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception?) {

                        }
                    })
                image.setOnClickListener {
                    parent.parents.image?.let { imagePath ->
                        showPictureWord(imagePath)
                    }
                }

                val volume = wordRow.findViewById<ImageView>(R.id.word_row_volume)
                // Same speech flow as the main header: a result other than SUCCESS starts the TTS
                // data check.
                volume.setOnClickListener {
                    val speech = textToSpeech?.speak(parent.parents.word, TextToSpeech.QUEUE_FLUSH, null)
                    if (speech != null) {
                        if (speech != TextToSpeech.SUCCESS) {
                            val checkIntent = Intent()
                            checkIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                            startActivityForResult(checkIntent, 0)
                        }
                    }
                }

                val star = wordRow.findViewById<ImageView>(R.id.word_row_star)
                // star is converted with toInt() before the 0 to 3 mapping; null counts as 0, and
                // other values throw.
                when (parent.parents.star?.toInt() ?: 0) {
                    0 -> {
                        star.visibility = View.GONE
                    }
                    1 -> star.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.star_low))
                    2 -> star.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_half
                        )
                    )
                    3 -> star.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.start_full
                        )
                    )
                    else -> throw IllegalArgumentException("Invalid type of image")
                }

                val wordClass = wordRow.findViewById<TextView>(R.id.word_row_class)
                parent.parents.word_class?.let { word_class ->
                    if (word_class.word_class != null) {
                        if (word_class.word_class != "null") {
                            wordClass.text = word_class.word_class
                            wordClass.textSize = textSize
                        }
                    }
                }

                val wordBody = wordRow.findViewById<TextView>(R.id.word_row_body)
                // word_class_body is set first and may then be replaced by body below.
                if (parent.parents.word_class_body != null) {
                    if (parent.parents.word_class_body != "null") {
                        wordBody.text = parent.parents.word_class_body
                        wordBody.textSize = textSize
                    }
                }

                // When body is present, its HTML replaces the word_class_body text set just above.
                parent.parents.body?.let { body ->
                    wordBody.text = HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    wordBody.textSize = textSize
                }

                parentLayout.addView(wordRow)
            }
        }

        if (parent.parents != null && parent.parents.word != null) {
            if (parent.parents.word != "null") {
                val translation = inflater.inflate(R.layout.row_translation, null)

                val wordBank = WordBank()
                // The parent id is converted to Long for the record, and !! requires it to be
                // non-null.
                wordBank.id = parent.parents.id!!.toLong()
                wordBank.word = parent.parents.word
                if (isVisible) {
                    wordBank.number = incrementer
                } else {
                    wordBank.number = 0
                }

                val wordBankButton = translation.findViewById<ImageView>(R.id.addToBank)
                // Same add-to-bank flow as the main entry, with this parent's record.
                wordBankButton.setOnClickListener {
                    wordBankViewModel.wordBankList.observe(viewLifecycleOwner) { list ->
                        if (!list.contains(wordBank)) {
                            wordBankButton.startAnimation(
                                AnimationUtils.loadAnimation(
                                    context,
                                    R.anim.scale
                                )
                            )
                            wordBank.created_at = Date()
                            linkClicked?.animateWord(wordBankButton, wordBank)
                        }
                    }
                }

                val wordTranslation =
                    translation.findViewById<TextView>(R.id.wordTranslation)
                val classesCombined =
                    translation.findViewById<TextView>(R.id.wordTranslationClass)
                val classesImage =
                    translation.findViewById<ImageView>(R.id.wordTranslationStar)
                val number =
                    translation.findViewById<TextView>(R.id.wordMeaningNumber)
                val linkToOther =
                    translation.findViewById<TextView>(R.id.wordLinkToOther)
                val wordTranslationLayout =
                    translation.findViewById<FlexboxLayout>(R.id.wordTranslationLayout)

                // Small star icons with the same conversion and the same exception for values
                // outside 0 to 3.
                when (parent.parents.star?.toInt() ?: 0) {
                    0 -> {
                        classesImage.visibility = View.GONE
                    }
                    1 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_low_small
                        )
                    )
                    2 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_half_small
                        )
                    )
                    3 -> classesImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.star_full_small
                        )
                    )
                    else -> throw IllegalArgumentException("Invalid type of image")
                }

                // Same class label rule as the main entry: the meaning first, then the body only
                // for numbers above 1.
                if (parent.parents.word_class_body_meaning != null && parent.parents.word_class_body_meaning != "null") {
                    classesCombined.visibility = View.VISIBLE
                    classesCombined.text = parent.parents.word_class_body_meaning
                    classesCombined.textSize = textSize

                    Log.d("word_class_body_meaning", "${parent.parents.word_class_body_meaning}")
                } else if (parent.parents.word_class_body != null && incrementer > 1) {
                    classesCombined.visibility = View.VISIBLE
                    classesCombined.text = parent.parents.word_class_body
                    classesCombined.textSize = textSize
                } else {
                    classesCombined.visibility = View.GONE
                }

                // Same link rule as the main entry: shown only for a non-empty link_word that is
                // not "null".
                if (parent.parents.link_word != "null") {
                    if (!parent.parents.link_word.isNullOrEmpty()) {
                        val text = String.format(Locale.getDefault(), getString(R.string.link_to), parent.parents.link_word)
                        Log.d("linkWord", "linkWord ${parent.parents.link_word}")
                        linkToOther.text = text
                        linkToOther.textSize = textSize
                        linkToOther.setOnClickListener {
                            navigate(WordFragmentDirections.toSearchFragment(parent.parents.link_word!!))
                            // The parent rows also clear the fragment's arguments after
                            // navigating; the main entry's link does not.
                            arguments?.clear()
                        }
                    } else {
                        linkToOther.visibility = View.GONE
                    }
                } else {
                    linkToOther.visibility = View.GONE
                }

                val translationList = arrayListOf<String>()
                // Translations come from parent.wordsUz, joined with ", " in the same way and
                // stored as the record's translation.
                if (!parent.wordsUz.isNullOrEmpty()) {
                    wordBankButton.visibility = View.VISIBLE
                    wordTranslation.visibility = View.VISIBLE
                    parent.wordsUz.forEach { wordDto ->
                        translationList.add(wordDto.word!!)
                    }
                    val translationText =  TextUtils.join(", ", translationList)
                    wordTranslation.text = translationText
                    wordTranslation.textSize = textSize
                    wordBank.translation = translationText

                    Log.d("translationText", "words_uz $translationText")

                } else {
                    wordBankButton.visibility = View.GONE
                    wordTranslation.visibility = View.GONE
                }

                // With numbering on, the label shows this parent's number, for example "3)".
                if (isVisible) {
                    number.text = "$incrementer)"
                    number.textSize = textSize
                }

                // Same wrap rule: NOWRAP only when the star, class label and link are all not
                // visible.
                if (classesImage.visibility != View.VISIBLE && classesCombined.visibility != View.VISIBLE) {
                    if (linkToOther.visibility != View.VISIBLE) {
                        wordTranslationLayout.flexWrap = FlexWrap.NOWRAP
                    } else {
                        wordTranslationLayout.flexWrap = FlexWrap.WRAP
                    }
                } else {
                    wordTranslationLayout.flexWrap = FlexWrap.WRAP
                }

                // Highlight the searched translation and scroll to it only once
                if (!word_name_uz.isNullOrBlank()) {
                    // Same conditions as for the main entry: mode stored as 0, type "word", then a
                    // substring test and an exact match per item.
                    if (pref.getInt("mode",1) == 0) {
                        if (type == "word") {
                            if (wordTranslation.text.toString().contains(word_name_uz!!, true)) {
                                if (!parent.wordsUz.isNullOrEmpty()) {
                                    parent.wordsUz.forEach { eachWord ->
                                        if (eachWord.word.equals(word_name_uz, true)) {
                                            val color = Color.parseColor("#FDF67D")
                                            val highlighter = TextHighlighter()
                                                .setBackgroundColor(color)
                                                .setForegroundColor(Color.BLACK)
                                                .setBold(true)
                                                .addTarget(wordTranslation)
                                            word_name_uz?.let { searchedWord ->
                                                highlighter.highlight(searchedWord, TranslationListMatcher())
                                            }

                                            // Same once-only scroll gate as the main entry, using
                                            // the same field and the same counter, so a match in
                                            // the main entry prevents a second scroll from a
                                            // parent.
                                            if (this.incrementer == incrementer) {
                                                duplicateCounter++
                                                if (duplicateCounter == 1) {
                                                    Handler().post(Runnable {
                                                        scrollToView(getView()?.findViewById<NestedScrollView>(R.id.wordScrollView)!!,wordTranslation)
                                                    })
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //------------------------------------EXAMPLE--------------------------------------
                val extenderlayout = translation.findViewById<LinearLayout>(R.id.exdendedlayout)

                // Sections follow the same order and rules as the main entry, taking texts from
                // parent.parents and lists from parent.
                if (!parent.parents.example.isNullOrEmpty() && parent.parents.example != "null") {
                    val exampleLayout = inflater.inflate(R.layout.example_layout, null)
                    val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                    example.text = parent.parents.example!!.replace("\n", "")
                    example.textSize = textSize
                    extenderlayout.addView(example)
                    wordBank.example = parent.parents.example!!.replace("\n", "")
                }
                //------------------------------------EXAMPLES=============================================
                if (!parent.parents.examples.isNullOrEmpty() && parent.parents.examples != "null") {
                    val examplesLayout = inflater.inflate(R.layout.example_layout, null)
                    val examples = examplesLayout.findViewById<TextView>(R.id.exampleText)
                    // Same cleanup as the main entry: the first newline is removed and double
                    // newlines are collapsed.
                    examples.text = fromHtml(parent.parents.examples!!).toString().replaceFirst("\n","").replace("\n\n", "\n")
                    examples.textSize = textSize
                    extenderlayout.addView(examples)
                }
                //------------------------------------SYNONYMS=============================================
                if (!parent.parents.synonyms.isNullOrEmpty() && parent.parents.synonyms != "null") {
                    // Synonyms for a parent entry, using the same expandable text layout.
                    val translateExtander =
                        inflater.inflate(R.layout.translation_extandable, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandText)
                    titleExtanderTitle.text = getString(R.string.synonyms)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayout)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIcon)
                    val bottomTextExtender =
                        translateExtander.findViewById<TextView>(R.id.bottomExpandText)

                    val text = fromHtml(parent.parents.synonyms!!).toString()
                    bottomTextExtender.text = text.trim()
                    bottomTextExtender.textSize = textSize

                    linearLayoutExtender.setOnClickListener {
                        // Shares isExpanded with the main entry's synonyms headers.
                        if (isExpanded) {
                            bottomTextExtender.visibility = View.VISIBLE
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                            isExpanded = false
                        } else {
                            bottomTextExtender.visibility = View.GONE
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpanded = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------ANTHONIMS===================
                if (!parent.parents.anthonims.isNullOrEmpty() && parent.parents.anthonims != "null") {
                    // Antonyms for a parent entry, toggled with isExpandedA, which is shared with
                    // the main entry.
                    Log.d("anthonims", "${parent.parents.anthonims}")
                    val translateExtander =
                        inflater.inflate(R.layout.translation_extandable, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandText)
                    titleExtanderTitle.text = getString(R.string.anthonims)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayout)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIcon)
                    val bottomTextExtender =
                        translateExtander.findViewById<TextView>(R.id.bottomExpandText)
                    val text = fromHtml(parent.parents.anthonims!!).toString()
                    bottomTextExtender.text = text.trim()
                    bottomTextExtender.textSize = textSize

                    linearLayoutExtender.setOnClickListener {
                        if (isExpandedA) {
                            bottomTextExtender.visibility = View.VISIBLE
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedA = false
                        } else {
                            bottomTextExtender.visibility = View.GONE
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedA = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //---------------------------------GRAMMAR========================================
                if (!parent.grammar.isNullOrEmpty()) {
                    // Grammar for a parent entry; each body must be non-null. The section is
                    // toggled with isExpandedE.
                    val translateExtander =
                        inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.grammar)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.grammar!!.forEach { eachWord ->
                        val grammarLayout = inflater.inflate(R.layout.grammar_word_item, null)
                        val commonWordText =
                            grammarLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(grammarLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedE) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedE = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedE = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------DIFFERENCE=======================================
                if (!parent.difference.isNullOrEmpty()) {
                    // Difference items for a parent entry show a title and a body, toggled with
                    // isExpandedB.
                    val translateExtander =
                        inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle =
                        translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.difference)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender =
                        translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle =
                        translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon =
                        translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.difference.forEach { eachWord ->
                        val collocationLayout = inflater.inflate(R.layout.collocation_item, null)
                        val title = collocationLayout.findViewById<TextView>(R.id.collocation_title)
                        val body = collocationLayout.findViewById<TextView>(R.id.collocation_body)
                        title.text = eachWord.word
                        title.textSize = textSize
                        // Each difference body must be non-null, or !! throws.
                        body.text = fromHtml(eachWord.body!!)
                        body.textSize = textSize
                        linearLayoutExtender.addView(collocationLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedB) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedB = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedB = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------COLLOCATIONS=====================================
                if (!parent.collocation.isNullOrEmpty()) {
                    // Collocations for a parent entry with the title hidden, toggled with
                    // isExpandedC.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.collocations)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.collocation!!.forEach { eachWord ->
                        val collocationLayout = inflater.inflate(R.layout.collocation_item, null)
                        val title = collocationLayout.findViewById<TextView>(R.id.collocation_title)
                        title.visibility = View.GONE
                        val body = collocationLayout.findViewById<TextView>(R.id.collocation_body)
                        body.text = fromHtml(eachWord.body!!)
                        body.textSize = textSize
                        linearLayoutExtender.addView(collocationLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedC) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedC = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedC = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //--------------------THESAURUS=======================================
                if (!parent.thesaurus.isNullOrEmpty()) {
                    // Thesaurus for a parent entry; null bodies are tolerated, and the section is
                    // toggled with isExpandedH.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.thesaurus)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.thesaurus!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        if (eachWord.body!=null){
                            commonWordText.text = fromHtml(eachWord.body!!)
                            commonWordText.textSize = textSize
                        }
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedH) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedH = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedH = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //-----------------------------------METAPHOR============================================
                if (!parent.metaphor.isNullOrEmpty()) {
                    // Metaphor for a parent entry; bodies must be non-null, and the section is
                    // toggled with isExpandedF.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.metaphor)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.metaphor!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedF) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedF = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedF = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //--------------------------CULTURE====================================
                if (!parent.culture.isNullOrEmpty()) {
                    // Culture for a parent entry; bodies must be non-null, and the section is
                    // toggled with isExpandedD.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.culture)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.culture!!.forEach { eachWord ->
                        val commonWordLayout = inflater.inflate(R.layout.common_word_item, null)
                        val commonWordText = commonWordLayout.findViewById<TextView>(R.id.commonText)
                        commonWordText.text = fromHtml(eachWord.body!!)
                        commonWordText.textSize = textSize
                        linearLayoutExtender.addView(commonWordLayout)
                    }
                    extenderTitle.setOnClickListener {
                        if (isExpandedD) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedD = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedD = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                //----------------------------------MORE EXAMPLES=============================
                if (!parent.parents.more_examples.isNullOrEmpty() && parent.parents.more_examples != "null") {
                    // More examples for a parent entry, collapsed into one TextView and toggled
                    // with isExpandedI.
                    val exampleExtendable = inflater.inflate(R.layout.collocation_layout, null)
                    val exampleExtendableTitle = exampleExtendable.findViewById<TextView>(R.id.translateExpandTextC)
                    exampleExtendableTitle.setText(R.string.more_example)
                    exampleExtendableTitle.textSize = textSize

                    val linearLayoutExtender = exampleExtendable.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = exampleExtendable.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = exampleExtendable.findViewById<ImageView>(R.id.translateExpandIconC)

                    val exampleLayout = inflater.inflate(R.layout.word_example_layout, null)
                    val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                    // Double newlines are collapsed after the HTML conversion, as in the main
                    // entry.
                    example.text = fromHtml(parent.parents.more_examples!!).toString().replace("\n\n", "\n")
                    example.textSize = textSize
                    linearLayoutExtender.addView(example)

                    extenderTitle.setOnClickListener {
                        if (isExpandedI) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedI = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedI = true
                        }
                    }
                    extenderlayout.addView(exampleExtendable)
                }
                //---------------------------WORD PHRASES=====================================
                if (!parent.phrasesWithAll.isNullOrEmpty()) {
                    // The parent's phrases come from phrasesWithAll, each passed to openPhrases.
                    val translateExtander = inflater.inflate(R.layout.collocation_layout, null)
                    val titleExtanderTitle = translateExtander.findViewById<TextView>(R.id.translateExpandTextC)
                    titleExtanderTitle.text = getString(R.string.phrases)
                    titleExtanderTitle.textSize = textSize

                    val linearLayoutExtender = translateExtander.findViewById<LinearLayout>(R.id.bottomExpandLinear)
                    val extenderTitle = translateExtander.findViewById<RelativeLayout>(R.id.extenderlayoutC)
                    val extenderIcon = translateExtander.findViewById<ImageView>(R.id.translateExpandIconC)

                    parent.phrasesWithAll!!.forEach { phrases ->
                        openPhrases(phrases, linearLayoutExtender)
                    }

                    // For phrase lookups this section also starts open and sets the shared
                    // isExpandedG to false.
                    if (this.type=="phrase" || this.type=="phrases") {
                        extenderIcon.rotation = 90f
                        linearLayoutExtender.visibility = View.VISIBLE
                        extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                        isExpandedG = false
                    }

                    extenderTitle.setOnClickListener {
                        if (isExpandedG) {
                            extenderIcon.rotation = 90f
                            linearLayoutExtender.visibility = View.VISIBLE
                            extenderTitle.setBackgroundResource(R.drawable.half_rounded)
                            isExpandedG = false
                        } else {
                            extenderIcon.rotation = 0f
                            linearLayoutExtender.visibility = View.GONE
                            extenderTitle.setBackgroundResource(R.drawable.main_bg_rounded)
                            isExpandedG = true
                        }
                    }
                    extenderlayout.addView(translateExtander)
                }
                // Appended after the sections. Dismissing an already dismissed dialog has no
                // effect.
                parentLayout.addView(translation)
                dialog?.dismiss()
            }
        }
    }

    /**
     * Stops any speech and releases the engine when the fragment itself is destroyed, not merely
     * its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        // stop comes before shutdown so any utterance in progress is cut off first.
        textToSpeech?.stop()
        textToSpeech?.shutdown()
    }

    /**
     * Builds one phrase block into the given container: a title, a translation row with its own
     * word bank record, optional synonyms and examples, then one extra block per parent phrase,
     * numbered from 2.
     */
    private fun openPhrases(phrases: PhrasesWithAll, linearLayoutExtender: LinearLayout) {
        val phraseLayout = inflater.inflate(R.layout.phrases_item, null)

        val title = phraseLayout.findViewById<TextView>(R.id.phrase_title)
        // The title is the phrase text; it is also what the highlight test below compares.
        title.text = phrases.phrases.p_word
        title.textSize = textSize

        // For phrase lookups in mode 1, which is the default, a title equal to the searched word
        // (ignoring case) is highlighted and scrolled to. word_name must be non-null here.
        if (type == "phrase" || type =="phrases") {
            if (pref.getInt("mode",1) == 1) {
                if (title.text.toString().equals(word_name!!, true)) {
                    val color = Color.parseColor("#FDF67D")
                    val highlighter = TextHighlighter()
                        .setBackgroundColor(color)
                        .setForegroundColor(Color.BLACK)
                        .setBold(true)
                        .addTarget(title)
                    // BASE_MATCHER marks the searched word inside the title.
                    highlighter.highlight(this.word_name, TextHighlighter.BASE_MATCHER)
                    // Deferred like the word-row scroll so the title has a chance to be laid out.
                    // If the view is gone by then, the null check skips the scroll.
                    Handler().post {
                        Log.d("phraseTitle","here 2")
                        val scrollView = view?.findViewById<View>(R.id.wordScrollView)
                        if (scrollView != null) {
                            scrollToView(scrollView as NestedScrollView, title)
                        }
                    }
                }
            }
        }

        val wordBank = WordBank()
        // The phrase id must be non-null and is converted to Long for the record.
        wordBank.id = phrases.phrases.p_id!!.toLong()
        wordBank.word = phrases.phrases.p_word
        // Number 1 marks a phrase that has parent phrases; 0 marks one that stands alone.
        if (!phrases.parentPhrasesWithAll.isNullOrEmpty()) {
            wordBank.number = 1
        } else {
            wordBank.number = 0
        }



        // The translation row is inflated even when there are no translations; it is added to the
        // block only when at least one exists.
        val phraseTranslation = inflater.inflate(R.layout.row_phrases_translation, null)
        val wordBankImageHolder =
            phraseTranslation.findViewById<ImageView>(R.id.phraseAddToBank)
        // Same add-to-bank flow as the word rows, using this phrase's record.
        wordBankImageHolder.setOnClickListener {
            wordBankViewModel.wordBankList.observe(viewLifecycleOwner) { list ->
                if (!list.contains(wordBank)) {
                    wordBankImageHolder.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.scale
                        )
                    )
                    wordBank.created_at = Date()
                    linkClicked?.animateWord(wordBankImageHolder, wordBank)
                }
            }
        }

        val translation = phraseTranslation.findViewById<TextView>(R.id.phraseTranslation)
        val classesCombined = phraseTranslation.findViewById<TextView>(R.id.phraseTranslationClass)
        val classesImage = phraseTranslation.findViewById<ImageView>(R.id.phraseTranslationStar)
        val number = phraseTranslation.findViewById<TextView>(R.id.phraseMeaningNumber)

        // p_star must be 0 to 3: 0 hides the icon, while null or any other value throws
        // IllegalArgumentException.
        when (phrases.phrases.p_star) {
            1 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_low_small
                )
            )
            2 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_half_small
                )
            )
            3 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_full_small
                )
            )
            0 -> classesImage.visibility = View.GONE
            else -> throw IllegalArgumentException("Invalid type of image")
        }

        // The comment label is hidden for empty or "null" text.
        if (phrases.phrases.p_word_class_comment.isNullOrEmpty() || phrases.phrases.p_word_class_comment == "null") {
            classesCombined.visibility = View.GONE
        } else {
            classesCombined.text = phrases.phrases.p_word_class_comment
            classesCombined.textSize = textSize
        }

        // "1)" appears only when parent phrases follow, because they are numbered 2), 3) and so
        // on.
        if (!phrases.parentPhrasesWithAll.isNullOrEmpty()) {
            number.text = "1)"
            number.textSize = textSize
            number.visibility = View.VISIBLE
        } else {
            number.visibility = View.GONE
        }

        val phraseTranslateLayout =
            phraseLayout.findViewById<LinearLayout>(R.id.phrasesTranslateLayout)
        val phraseExamleLayout =
            phraseLayout.findViewById<LinearLayout>(R.id.phrasesExampleLayout)
        val translationList = arrayListOf<String>()
        // The translation row is added only when there is at least one translation, so a phrase
        // without translations shows no add button. Each translation and its word must be
        // non-null.
        if (!phrases.phrasesTranslate.isNullOrEmpty()) {
            translationList.clear()
            phrases.phrasesTranslate.forEach {
                translationList.add(it!!.word!!)
            }
            val translationText = TextUtils.join(", ", translationList)
            translation.text = translationText
            translation.textSize = textSize
            wordBank.translation = translationText
            // Highlights the searched translation when mode is not 1, the title equals word_name
            // and the joined translations contain word_name_uz. Both names must be non-null here.
            if (type == "phrase" || type =="phrases") {
                val title = title.text.toString()
                if (title.equals(word_name!!, true)) {
                    val uzAdapter = translation.text.toString()
                    if (uzAdapter.contains(word_name_uz!!, true)) {
                        if (pref.getInt("mode", 1) != 1) {
                            val color = Color.parseColor("#FDF67D")
                            val highlighter = TextHighlighter()
                                .setBackgroundColor(color)
                                .setForegroundColor(Color.BLACK)
                                .setBold(true)
                                .addTarget(translation)
                            highlighter.highlight(this.word_name_uz, TextHighlighter.BASE_MATCHER)
                            // The !! throws if the view is gone when the post runs.
                            Handler().post {
                                scrollToView(view?.findViewById<NestedScrollView>(R.id.wordScrollView)!!, translation)
                            }
                        }
                    }
                }
            }

            phraseTranslateLayout.addView(phraseTranslation)
        }

        val phraseSynonymsTranslate =
            phraseLayout.findViewById<ViewGroup>(R.id.phrases_synomims_view)
        // The phrase synonyms view is made visible and toggled with isExpandedJ, which is shared
        // by every phrase on the page.
        if (!phrases.phrases.p_synonyms.isNullOrEmpty() && phrases.phrases.p_synonyms != "null") {
            phraseSynonymsTranslate.visibility = View.VISIBLE
            val linearLayoutExtender =
                phraseSynonymsTranslate.findViewById<RelativeLayout>(R.id.extenderlayout)
            val exandedText =
                phraseSynonymsTranslate.findViewById<TextView>(R.id.translateExpandText)
            exandedText.text = getString(R.string.synonyms)
            exandedText.textSize = textSize
            val exandedIcon =
                phraseSynonymsTranslate.findViewById<ImageView>(R.id.translateExpandIcon)
            val exandedBottomMessage =
                phraseSynonymsTranslate.findViewById<TextView>(R.id.bottomExpandText)
            // Plain text of the HTML, trimmed before it is shown.
            exandedBottomMessage.text = fromHtml(phrases.phrases.p_synonyms!!).toString().trim()
            exandedBottomMessage.textSize = textSize

            linearLayoutExtender.setOnClickListener {
                if (isExpandedJ) {
                    exandedBottomMessage.visibility = View.VISIBLE
                    exandedIcon.rotation = 90f
                    linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                    isExpandedJ = false
                } else {
                    exandedBottomMessage.visibility = View.GONE
                    exandedIcon.rotation = 0f
                    linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                    isExpandedJ = true
                }
            }
        } else {
            // Looked up with ?., so nothing happens if the block has no view with that id.
            phraseLayout.findViewById<RelativeLayout>(R.id.phrasesSynomimsLayout)?.visibility = View.GONE
        }

        if (phrases.phrasesExample?.isNotEmpty() == true) {
            // The first example becomes the record's example, and its value must be non-null.
            // Every example is then added below the translation.
            wordBank.example = phrases.phrasesExample!![0].value!!
            phrases.phrasesExample?.forEach {
                val exampleLayout = inflater.inflate(R.layout.word_example_layout, null)
                val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                example.text = it.value
                example.textSize = textSize
                phraseExamleLayout.addView(example)

                Log.d("insideParentPhrase", "here openphrase ${it.value}")
            }
        }

        // The phrase block is added before its parents so that the numbering reads top to bottom.
        linearLayoutExtender.addView(phraseLayout)

        if (!phrases.parentPhrasesWithAll.isNullOrEmpty()) {
            // Starts at 1 and is bumped before each call, so two parent phrases are numbered 2 and
            // 3.
            var incrementer = 1
            phrases.parentPhrasesWithAll.forEach { parent ->
                incrementer++
                openParentPhrase(
                    parent,
                    incrementer,
                    linearLayoutExtender,
                    phrases.phrases.p_word!!,
                    title
                )
            }
        }
    }

    /**
     * Builds the block for one parent phrase under its main phrase. The title is hidden, the
     * number is always shown, and the word bank record carries the main phrase's text with this
     * parent's id and number.
     */
    private fun openParentPhrase(
        phrases: ParentPhrasesWithAll,
        incrementer: Int,
        linearLayoutExtender: LinearLayout,
        word: String,
        titleView: TextView
    ) {
        Log.d("examplesList","here  1")
        val phraseLayout = inflater.inflate(R.layout.phrases_item, null)

        val title = phraseLayout.findViewById<TextView>(R.id.phrase_title)
        // The title is set but hidden, so the main phrase title above serves for every parent
        // block; a null word becomes an empty title.
        title.text = phrases.parentPhrases.word?:""
        title.textSize = textSize
        title.visibility = View.GONE

        val wordBank = WordBank()
        // The parent id must be non-null and is converted to Long.
        wordBank.id = phrases.parentPhrases.id!!.toLong()
        // The record uses the main phrase text passed in, because this block has no visible title.
        wordBank.word = word
        wordBank.number = incrementer



        val phraseTranslation = inflater.inflate(R.layout.row_phrases_translation, null)
        val wordBankImageHolder =
            phraseTranslation.findViewById<ImageView>(R.id.phraseAddToBank)
        // Same add-to-bank flow as the phrase rows, using this parent's record.
        wordBankImageHolder.setOnClickListener {
            wordBankViewModel.wordBankList.observe(viewLifecycleOwner) { list ->
                if (!list.contains(wordBank)) {
                    wordBankImageHolder.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.scale
                        )
                    )
                    wordBank.created_at = Date()
                    linkClicked?.animateWord(wordBankImageHolder, wordBank)
                }
            }
        }

        val translation = phraseTranslation.findViewById<TextView>(R.id.phraseTranslation)
        val classesCombined = phraseTranslation.findViewById<TextView>(R.id.phraseTranslationClass)
        val classesImage = phraseTranslation.findViewById<ImageView>(R.id.phraseTranslationStar)
        val number = phraseTranslation.findViewById<TextView>(R.id.phraseMeaningNumber)

        // Same 0 to 3 star rule: null or any other value throws.
        when (phrases.parentPhrases.star) {
            1 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_low_small
                )
            )
            2 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_half_small
                )
            )
            3 -> classesImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.star_full_small
                )
            )
            0 -> classesImage.visibility = View.GONE
            else -> throw IllegalArgumentException("Invalid type of image")
        }

        // The comment label is hidden for empty or "null" text.
        if (phrases.parentPhrases.word_class_comment.isNullOrEmpty() || phrases.parentPhrases.word_class_comment== "null") {
            classesCombined.visibility = View.GONE
        } else {
            classesCombined.text = phrases.parentPhrases.word_class_comment
            classesCombined.textSize = textSize
        }

        // Always numbered, for example "3)" for the second parent phrase.
        number.text = "$incrementer)"
        number.textSize = textSize

        val phraseTranslateLayout =
            phraseLayout.findViewById<LinearLayout>(R.id.phrasesTranslateLayout)
        val phraseExamleLayout =
            phraseLayout.findViewById<LinearLayout>(R.id.phrasesExampleLayout)
        val translationList = arrayListOf<String>()
        Log.d("examplesList","here 2")
        // Translations are joined with ", " and stored as the record's translation. Each item and
        // its word must be non-null.
        if (!phrases.parentPhrasesTranslate.isNullOrEmpty()) {
            phrases.parentPhrasesTranslate.forEach {
                translationList.add(it!!.word!!)
            }

            val translationText =  TextUtils.join(", ", translationList)
            translation.text = translationText
            translation.textSize = textSize
            wordBank.translation = translationText

            // Only the type "phrase" is checked here, together with mode not being 1. word_name_uz
            // must be non-null.
            if (type=="phrase") {
                val uzAdapter=translation.text.toString()
                if (uzAdapter.contains(word_name_uz!!,true)) {
                    if (pref.getInt("mode",1)!=1) {
                        val color = Color.parseColor("#FDF67D")
                        val highlighter = TextHighlighter()
                            .setBackgroundColor(color)
                            .setForegroundColor(Color.BLACK)
                            .setBold(true)
                            .addTarget(translation)
                        highlighter.highlight(this.word_name_uz, TextHighlighter.BASE_MATCHER)
                        // Posted so the row has a chance to be laid out first; the !! throws if
                        // the view is gone.
                        Handler().post {
                            scrollToView(view?.findViewById<NestedScrollView>(R.id.wordScrollView)!!, translation)
                        }
                    }
                }
            }

            phraseTranslateLayout.addView(phraseTranslation)
        }

        // When there are no synonyms, the view keeps its inflated visibility.
        val phraseSynonymsTranslate =
            phraseLayout.findViewById<ViewGroup>(R.id.phrases_synomims_view)
        if (!phrases.parentPhrases.synonyms.isNullOrEmpty() && phrases.parentPhrases.synonyms != "null") {
            phraseSynonymsTranslate.visibility = View.VISIBLE
            val linearLayoutExtender =
                phraseSynonymsTranslate.findViewById<RelativeLayout>(R.id.extenderlayout)
            val exandedText =
                phraseSynonymsTranslate.findViewById<TextView>(R.id.translateExpandText)
            exandedText.text = getString(R.string.synonyms)
            exandedText.textSize = textSize
            val exandedIcon =
                phraseSynonymsTranslate.findViewById<ImageView>(R.id.translateExpandIcon)
            val exandedBottomMessage =
                phraseSynonymsTranslate.findViewById<TextView>(R.id.bottomExpandText)
            exandedBottomMessage.text = fromHtml(phrases.parentPhrases.synonyms!!).toString().trim()
            exandedBottomMessage.textSize = textSize

            // Toggles with isExpandedK, which is shared by every parent phrase on the page.
            linearLayoutExtender.setOnClickListener {
                if (isExpandedK) {
                    exandedBottomMessage.visibility = View.VISIBLE
                    exandedIcon.rotation = 90f
                    linearLayoutExtender.setBackgroundResource(R.drawable.half_rounded)
                    isExpandedK = false
                } else {
                    exandedBottomMessage.visibility = View.GONE
                    exandedIcon.rotation = 0f
                    linearLayoutExtender.setBackgroundResource(R.drawable.main_bg_rounded)
                    isExpandedK = true
                }
            }
        }
        val tempPhraseExample = phrases.phrasesExample
        // phrasesExample must be non-null. An empty list is allowed and simply adds no examples.
        val tempPhraseExampleSize = tempPhraseExample!!.size
        Log.d("fffff","here $tempPhraseExampleSize")
        if (phrases.phrasesExample?.isNotEmpty() == true) {
            // The first example becomes the record's example, and its value must be non-null.
            wordBank.example = phrases.phrasesExample!![0].value!!
            phrases.phrasesExample?.forEach {
                val exampleLayout = inflater.inflate(R.layout.word_example_layout, null)
                val example = exampleLayout.findViewById<TextView>(R.id.exampleText)
                example.text = it.value
                example.textSize = textSize
                phraseExamleLayout.addView(example)

                Log.d("fffff","here ${it.value}")
            }
        }

        // Appended after the previous block, so parent phrases follow their main phrase in order.
        linearLayoutExtender.addView(phraseLayout)
    }

    /**
     * Shows the entry image in a dialog sized to the screen width. The dialog appears only after
     * the image has loaded, so a failed load only logs the path and never shows it.
     */
    private fun showPictureWord(image: String) {
        val pictureDialog = Dialog(requireContext(), R.style.MyAlertDialogTheme)
        val picture = R.layout.picture_layout
        pictureDialog.setContentView(picture)
        // Reads the display metrics through the window service; only the width is used below.
        val wm = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val wordPicture = pictureDialog.findViewById<ImageView>(R.id.wordPicture)
        // The image height is set to the screen width; for example, a 1080 px wide screen gives a
        // 1080 px tall image slot.
        wordPicture.layoutParams.height = width / 1
        val close = pictureDialog.findViewById<ImageView>(R.id.imageClose)
        // NO_CACHE skips the memory cache lookup and NO_STORE keeps the result out of it, so each
        // opening loads the image again.
        Picasso.get()
            .load(serverUrl("http://api.dictionary.example/$image"))
            .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
            .into(wordPicture, object : Callback{
                // The dialog is shown only after the image is in place.
                override fun onSuccess() {
                    pictureDialog.show()
                }

                override fun onError(e: Exception?) {
                    Log.d("showPictureWord", image)
                }
            })
        // The close icon dismisses the dialog.
        close.setOnClickListener {
            pictureDialog.dismiss()
        }
    }

    /**
     * Converts dp to pixels with the system density and truncates toward zero. Example: 96 at
     * density 2.75 gives 264.
     */
    val Int.px: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()


    /**
     * The host must implement SetLinkClicked; otherwise attaching throws a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SetLinkClicked) {
            linkClicked = context
        } else {
            throw RuntimeException("$context must implement linkClicked")
        }
    }

    /**
     * Calls from this fragment to its host: animateWord when a record is added to the word bank,
     * and setWord when a header word is built.
     */
    interface SetLinkClicked {
        fun animateWord(wordBankImageHolder: View, wordBank: WordBank)
        fun setLink(link: String)
        fun setWord(word: String)
    }

    /**
     * Drops the host reference so that later ?. calls are skipped.
     */
    override fun onDetach() {
        super.onDetach()
        linkClicked = null
    }

    /**
     * Runs the action once, on the next global layout of this view: the listener removes itself
     * before calling it.
     */
    fun View.waitForLayout(yourAction: () -> Unit) {
        val vto = viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                when {
                    // API 16 and newer use removeOnGlobalLayoutListener; older releases only have
                    // removeGlobalOnLayoutListener.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> vto.removeOnGlobalLayoutListener(
                        this
                    )
                    else -> viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                // Called after removal, so a layout triggered by the action does not run it again.
                yourAction()
            }
        })
    }


    /**
     * Dismisses the progress dialog so that it does not outlive the view it covers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
    }
}
