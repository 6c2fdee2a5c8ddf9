package uz.usoft.waiodictionary.fragments.side

import androidx.fragment.app.Fragment
import uz.usoft.waiodictionary.R

/** The drawer's Abbreviations page: the abbreviations the dictionary uses. */
class AbbreviationsFragment : Fragment(R.layout.fragment_abbreviations)
