package uz.usoft.waiodictionary.fragments.side

import androidx.fragment.app.Fragment
import uz.usoft.waiodictionary.R

/** The drawer's About page. */
class AboutFragment : Fragment(R.layout.fragment_about)
