/*
 * Shows a full-height dialog pinned to the right edge that lists play sources, highlights the one
 * at playSourceIndex, and passes a newly tapped source back to the hosting NewPlayActivity. The
 * adapter reads playSourceIndex each time it binds a row, so the click handler updates that index
 * before it calls notifyDataSetChanged and dismisses. The context must be a NewPlayActivity,
 * because the cast made at construction fails otherwise.
 */
package app.play.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import cn.dorrivio.av.DensityUtil
import cn.dorrivio.vod.R
import cn.dorrivio.vod.bean.PlayFromBean
import cn.dorrivio.vod.ui.play.NewPlayActivity

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.dialog_play_list.*

import java.lang.ref.WeakReference

class PlaySourceDialog(
    context: Context, var playSourceIndex: Int, val playList: List<PlayFromBean>,
    view: View
) : Dialog(context, R.style.PlayListDialogStyle) {

    ///播放页面
    private var playActivity: WeakReference<NewPlayActivity> = WeakReference(context as NewPlayActivity)

    private var spanCount = 4
    private val selectionAdapter by lazy {
        SourceAdapter(playList).apply {
            setOnItemClickListener { adapter, view1, position ->
                val bean = adapter.getItem(position) as PlayFromBean
                // Tapping the source that is already selected does nothing, so the dialog stays
                // open and the activity is not notified.
                if (playSourceIndex != position) {
                    playSourceIndex = position
                    // If the weakly held activity has been collected, the call is skipped, but the
                    // index and highlight still change.
                    playActivity.get()?.setPlaySource(bean, position, view1)
                    notifyDataSetChanged()
                    dismiss()
                }
            }
        }
    }

    init {
        // Setting the layout here, before onCreate runs, lets onCreate find rvSelectWorks.
        setContentView(R.layout.dialog_play_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.apply {
            val attributes = window!!.attributes
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.RIGHT
            this.attributes = attributes
        }
        setCanceledOnTouchOutside(true)

        //设置起始边距
        val layoutParams = rvSelectWorks.layoutParams as RelativeLayout.LayoutParams
        // Moves the list 81 dp in from the start edge, converted to pixels for the screen density.
        layoutParams.marginStart = DensityUtil.dp2px(context, 81f)
        rvSelectWorks.layoutParams = layoutParams

        rvSelectWorks.layoutManager = LinearLayoutManager(context)
        rvSelectWorks.adapter = selectionAdapter
    }

    inner class SourceAdapter(data: List<PlayFromBean>) :
        BaseQuickAdapter<PlayFromBean, BaseViewHolder>(R.layout.item_dialog_play_source, data) {
        override fun convert(helper: BaseViewHolder, item: PlayFromBean) {
            // The shared playSourceIndex decides which single row gets the theme colour.
            if (helper.layoutPosition == playSourceIndex) {
                helper.setTextColor(R.id.tv, ColorUtils.getColor(R.color.theme_color))
            } else {
                helper.setTextColor(R.id.tv, ColorUtils.getColor(cn.dorrivio.av.R.color.white))
            }
            // The last url is treated as the latest update, so show "A" with a last url named "12"
            // gives "A(更新至12)".
            if (!item.urls.isNullOrEmpty()) {
                try {
                    helper.setText(
                        R.id.tv,
                        "${item.player_info.show}(更新至${item.urls[item.urls.size - 1].name})"
                    )
                } catch (e: Exception) {
                    // If building the longer label throws, the row falls back to the plain show
                    // name.
                    helper.setText(R.id.tv, item.player_info.show)
                }
            } else {
                helper.setText(R.id.tv, item.player_info.show)
            }
        }
    }
}
