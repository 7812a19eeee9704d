package textsupport

import android.widget.TextView

/** Text helpers bound to one TextView. */
class TextViewAdapter(@JvmField val view: TextView)
