/*
 * Splash screen that plays a Lottie animation. When the animation ends, it starts MainActivity and
 * finishes itself, so Back does not return here.
 */
package uz.usoft.waiodictionary.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.airbnb.lottie.LottieAnimationView

import uz.usoft.waiodictionary.R

class LauncherActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)
        val animation = findViewById<LottieAnimationView>(R.id.animationView)
        // Capping progress at 0.5 makes the animation end halfway through its timeline, and that
        // is when onAnimationEnd fires.
        animation.setMaxProgress(.5f)
        Log.i("aksdhvbdsv",":${animation.progress}")
        animation.playAnimation()
        animation.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                startActivity(Intent(this@LauncherActivity, MainActivity::class.java))
                // finish removes the splash screen from the back stack.
                finish()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })


    }
}
