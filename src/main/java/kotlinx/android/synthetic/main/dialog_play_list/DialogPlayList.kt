package kotlinx.android.synthetic.main.dialog_play_list

import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import cn.dorrivio.vod.R

/** The view of layout dialog_play_list that PlaySourceDialog uses, as the Kotlin Android Extensions gave it. */
val Dialog.rvSelectWorks: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rvSelectWorks)!!
