/*
 * Runs a flip-card self-test over the word bank. Each list the view model emits is shuffled into
 * wordBankListOriginal, and setupGame fills both sides of the card for the current index. The
 * correct and wrong buttons record that entry in one of two lists and advance index. They then
 * either load the next card with a slide animation or, after the last card, call gotoFinishTest.
 * gotoFinishTest sends both lists as JSON to the finish screen and resets the lists and index. An
 * English TextToSpeech engine reads the front word aloud and is shut down with the view.
 */
package uz.usoft.waiodictionary.fragments.bottom.bank

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.gson.Gson

import java.util.Locale

import uz.usoft.waiodictionary.R
import uz.usoft.waiodictionary.models.WordBank
import uz.usoft.waiodictionary.viewmodels.WordBankViewModel
import uz.usoft.waiodictionary.views.AnimationFactory

class ExerciseFragment : Fragment() {

    private lateinit var textTestNum: TextView
    private lateinit var wordBankViewModel : WordBankViewModel
    private lateinit var wordMeaningText : TextView
    private lateinit var wordText : TextView
    private lateinit var exampleTxt : TextView
    private lateinit var exampleEx2 : TextView
    /**
     * Entries the user marked as known or not known, in answer order; both lists are serialised
     * and cleared by gotoFinishTest.
     */
    private val wordBankCorrect = mutableListOf<WordBank>()
    private val wordBankInCorrect = mutableListOf<WordBank>()
    private var whichSide = false
    /**
     * A shuffled copy of the latest observed list; index points into it, and each emission
     * replaces its contents.
     */
    private val wordBankListOriginal = mutableListOf<WordBank>()
    private var textToSpeech: TextToSpeech? = null
    private var index = 0
    /**
     * Set to the list size by setupGame, so it stays 0 until a non-empty list has been shown.
     */
    private var testSize = 0
    private val gson = Gson()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_exercise, container, false)
    }
    // Navigates only if the current destination has the requested action
    fun navigate(destination: NavDirections): Unit? = findNavController().run {
        currentDestination?.getAction(destination.actionId)?.run { navigate(destination) }
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         wordBankViewModel = ViewModelProvider(this)[WordBankViewModel::class.java]
        context?.let {
            // The init callback uses the field assigned here; when the language is missing or
            // unsupported, the only effect is a log line.
            textToSpeech = TextToSpeech(it) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    val result = textToSpeech?.setLanguage(Locale.ENGLISH)
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.i("TTS", "Language not supported")
                    } else {
                        Log.i("TTS", "success")
                    }
                    Log.i("TTS", "success")
                } else {
                    Log.i("TTS", "Initialization failed")
                }
                Log.i("TTS", "success")
            }
        }
        val flipView = view.findViewById<ViewFlipper>(R.id.flipView)
        val cardBack = view.findViewById<ConstraintLayout>(R.id.cardBack)
        val cardFront = view.findViewById<ConstraintLayout>(R.id.cardFront)
        val volumeCard = cardFront.findViewById<ImageView>(R.id.volumeCard)
        wordText = cardFront.findViewById<TextView>(R.id.wordCard)
        exampleTxt = view.findViewById<TextView>(R.id.exampleEx1)
        wordMeaningText = cardBack.findViewById<TextView>(R.id.textWordMening)
        exampleEx2 = cardBack.findViewById<TextView>(R.id.exampleEx2)
         textTestNum = view.findViewById<TextView>(R.id.textTestNum)
        volumeCard.setOnClickListener {
            // Speaks the front word, dropping anything still queued; textToSpeech is null only if
            // context was null in onViewCreated. On ERROR, it opens the engine's data-check
            // screen.
            val speechStatus = textToSpeech!!.speak(wordText.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
            if (speechStatus == TextToSpeech.ERROR) {
                val installIntent = Intent()
                installIntent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                startActivityForResult(installIntent, 0)
            }
        }
            // Any touch-down flips the card; returning true consumes every event, so the rest of
            // each gesture also comes to this listener.
            flipView.setOnTouchListener { _, event ->
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        AnimationFactory.flipTransition(
                            flipView,
                            AnimationFactory.FlipDirection.RIGHT_LEFT
                        )
                    }
                    else -> {}
                }
                true
            }
        getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.setOnClickListener {
            gotoFinishTest()
        }
        // The finish button starts disabled and half transparent, and the first answer enables it.
        getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.isEnabled = false
        getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.alpha = 0.5f
        view.findViewById<Button>(R.id.continueTestBtn).setOnClickListener {
            AnimationFactory.flipTransition(flipView, AnimationFactory.FlipDirection.RIGHT_LEFT)
        }
        val correctBtn = view.findViewById<MaterialButton>(R.id.correctBtn)
        val wrongBtn = view.findViewById<MaterialButton>(R.id.wrongBtn)


        correctBtn.setOnClickListener {
            // Ignores clicks while no list has arrived, since then index 0 is not below size 0.
            if (index >= wordBankListOriginal.size) return@setOnClickListener
            wordBankCorrect.add(wordBankListOriginal[index])
            index++
            if (index < testSize){
                // Example: with 5 cards, answering the fifth makes index 5, so setupGame is
                // skipped and gotoFinishTest runs, which resets index to 0.
                setupGame(index)
            }
            if (index < testSize) {
                // The card slides out to the left by its own width, then back in from the right,
                // while AnimationFactory flips it.
                val slideOut = ObjectAnimator.ofFloat(flipView, View.TRANSLATION_X, 0f, -flipView.width.toFloat())
                val slideIn = ObjectAnimator.ofFloat(flipView, View.TRANSLATION_X, flipView.width.toFloat(), 0f)

                val animatorSet = AnimatorSet()
                animatorSet.playSequentially(slideOut, slideIn)
                AnimationFactory.flipTransition(flipView, AnimationFactory.FlipDirection.RIGHT_LEFT)
                animatorSet.start()
            }else{
                gotoFinishTest()
            }
            // Runs after every answer, including the one that triggered navigation.
            getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.isEnabled = true
            getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.alpha = 1f
        }
        wrongBtn.setOnClickListener {
            // Same flow as the correct button, except the entry goes into wordBankInCorrect.
            if (index >= wordBankListOriginal.size) return@setOnClickListener
            wordBankInCorrect.add(wordBankListOriginal[index])
            index++
            if (index < testSize){
                setupGame(index)
            }
            if (index < testSize) {
                val slideOut = ObjectAnimator.ofFloat(flipView, View.TRANSLATION_X, 0f, -flipView.width.toFloat())
                val slideIn = ObjectAnimator.ofFloat(flipView, View.TRANSLATION_X, flipView.width.toFloat(), 0f)

                val animatorSet = AnimatorSet()
                animatorSet.playSequentially(slideOut, slideIn)
                AnimationFactory.flipTransition(flipView, AnimationFactory.FlipDirection.RIGHT_LEFT)
                animatorSet.start()
            }else{
                gotoFinishTest()
            }
            getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.isEnabled = true
            getView()?.findViewById<ExtendedFloatingActionButton>(R.id.fabEndTextEx1)?.alpha = 1f
        }
        // Each emission reshuffles and redraws at the current index without resetting it, so
        // mid-test the next card comes from the new order; answers already recorded are kept.
        wordBankViewModel.wordBankList.observe(viewLifecycleOwner){wordBankList ->
         wordBankListOriginal.clear()
            wordBankListOriginal.addAll(wordBankList.shuffled())
            setupGame(index)
        }
    }
    /**
     * Does nothing on an empty list; otherwise index must be below the size. When number is above
     * 0, the back shows "number.translation", so 2 and "run" give "2.run". The counter is 1-based,
     * so index 0 of 5 shows "1 / 5".
     */
    private fun setupGame(index: Int) {
        if (wordBankListOriginal.isNotEmpty()){
            wordText.text = wordBankListOriginal[index].word
            if (wordBankListOriginal[index].number > 0) {
                wordMeaningText.text = wordBankListOriginal[index].number.toString() + "." + wordBankListOriginal[index].translation
            } else {
                wordMeaningText.text = wordBankListOriginal[index].translation
            }
            exampleTxt.text = wordBankListOriginal[index].example

            // Both sides show the same example text.
            exampleEx2.text = wordBankListOriginal[index].example
            testSize = wordBankListOriginal.size
            textTestNum.text = (index+1).toString() + " / " + wordBankListOriginal.size
        }
    }
    override fun onDestroyView() {
        // Frees the engine together with the view; onViewCreated builds a new one.
        textToSpeech?.shutdown()
        super.onDestroyView()
    }
    /**
     * Gson writes each list as a JSON array, so an empty list becomes "[]". The reset after
     * navigate makes a later round start at index 0 with empty lists.
     */
    private fun gotoFinishTest() {
        val correctWordListString = gson.toJson(wordBankCorrect)
        val inCorrectWordListString = gson.toJson(wordBankInCorrect)
        navigate(ExerciseFragmentDirections.toFinishTest(correctAnswers = correctWordListString, wrongAnswers = inCorrectWordListString))
        wordBankCorrect.clear()
        wordBankInCorrect.clear()
        index = 0
    }



    // Converts dp to pixels
    val Int.px get() = (this * Resources.getSystem().displayMetrics.density).toInt()
}
