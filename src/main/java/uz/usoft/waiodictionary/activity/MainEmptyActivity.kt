/*
 * Forwards straight to MainActivity and finishes inside onCreate, so this screen leaves no
 * back-stack entry and its layout shows only briefly.
 */
package uz.usoft.waiodictionary.activity

import android.content.Intent
import android.os.Bundle

import uz.usoft.waiodictionary.R

class MainEmptyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_empty)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
