/*
 * Shows one phonetic practice page built from a serialized entity, an item id and a name, which
 * newInstance packs into the arguments bundle. All the work happens in initArguments. The entity's
 * type decides which of two practice views is visible, and that view is then filled. Type 3 also
 * shows a description whose bracketed parts get the phonetic font span. initViews and initData do
 * nothing, and initArguments reaches the layout's views through synthetic properties, so it
 * depends on running after the view is inflated.
 */
package com.galbevel.lib_phonetic

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.view.View
import android.widget.TextView
import app.common.util.PhoneticUtils
import com.galbevel.lib_phonetic.R.layout as LayoutIds
import com.galbevel.lib_common.BaseFragment
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity
import com.galbevel.lib_phonetic.widget.PhoneticExamplePractiseView
import com.galbevel.lib_phonetic.widget.PhoneticPractiseView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_phonetic_practise.*

class PhoneticPractiseFragment : BaseFragment() {
    // Filled in initArguments from the keys "data", "id" and "name", the same keys newInstance
    // writes.
    var entity: PhoneticPractiseEntity? = null
    var itemId: Int? = 0
    var name: String? = null

    override fun getLayoutId(): Int = LayoutIds.fragment_phonetic_practise

    override fun initArguments() {
        entity = arguments?.getSerializable("data") as PhoneticPractiseEntity
        itemId = arguments?.getInt("id")
        name = arguments?.getString("name")

        // Any type other than 1, null included, shows the example list view; only type 1 shows the
        // single phonetic view.
        if (entity?.type == null || entity?.type != 1) {
            (fpp_phonetic_practise as PhoneticPractiseView).visibility = View.GONE
            (fpp_example_practise as PhoneticExamplePractiseView).visibility = View.VISIBLE

            (fpp_example_practise as PhoneticExamplePractiseView).run {
                val list = entity?.data?.list
                // A null type can reach this branch, so the display type falls back to 0.
                val practiseTypeValue = entity!!.type ?: 0
                // With no list the example view keeps whatever it held; otherwise its examples are
                // replaced wholesale and the adapter is told to redraw.
                if (list != null) {
                    displayType = practiseTypeValue
                    examples.clear()
                    examples.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            }
        } else {
            (fpp_phonetic_practise as PhoneticPractiseView).visibility = View.VISIBLE
            (fpp_example_practise as PhoneticExamplePractiseView).visibility = View.GONE

            (fpp_phonetic_practise as PhoneticPractiseView).run {
                val phoneticId = itemId!!
                val practiseEntity = entity!!
                val phoneticName = name
                // The audio URL, the recording path and the bundled asset image/<id>.png all come
                // from the same item id.
                playAndRecordView.setAudioUrl(PhoneticUtils.getAudioUrl(phoneticId))
                playAndRecordView.setRecordPath(PhoneticUtils.getRecordPath(context, phoneticId))
                Glide.with(this).load("file:///android_asset/image/" + phoneticId + ".png").into(image)
                // Missing descriptions become empty strings before formatting.
                subDesc.text = formatPhonetic(practiseEntity.data?.subDesc.orEmpty())
                desc.text = formatPhonetic(practiseEntity.data?.desc.orEmpty())
                val builder = SpannableStringBuilder()
                builder.append("[")
                // start is taken after the opening bracket so the span covers only the name; e.g.
                // name "æ" gives "[æ]" with the span on index 1 to 2.
                val start = builder.length
                builder.append(phoneticName)
                builder.setSpan(PhoneticUtils.createPhoneticSpan(), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("]")
                content.text = builder
            }
        }

        // The description view is shown only for type 3 with a non-empty description; every other
        // case hides it.
        if (entity!!.type != null && entity!!.type == 3 && !TextUtils.isEmpty(entity!!.data?.desc)) {
            (fpp_tv_desc as TextView).visibility = View.VISIBLE

            (fpp_tv_desc as TextView).run {
                val desc = entity!!.data!!.desc!!
                val builder = SpannableStringBuilder()
                builder.append(desc)
                // end keeps the index of the last closing bracket, so each search for "[" resumes
                // from there. For "a [b] c [d]" the first pass spans "b" (3 to 4) and the second
                // spans "d" (9 to 10), after which no "[" remains.
                var end = 0
                while (desc.indexOf("[", end) >= 0) {
                    val start = desc.indexOf("[", end)
                    if (start < 0) {
                        break
                    }
                    end = desc.indexOf("]", start)
                    // A "[" with no later "]" gives -1 here, which stops the loop and leaves that
                    // tail unstyled.
                    if (end < start) {
                        break
                    }

                    val font: MetricAffectingSpan = PhoneticUtils.createPhoneticSpan()
                    builder.setSpan(font, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = builder
            }
        } else {
            (fpp_tv_desc as TextView).visibility = View.GONE
        }
    }

    override fun initViews() {

    }

    override fun initData() {

    }

    companion object {
        /**
         * Stores the three values under the keys that initArguments reads back.
         */
        fun newInstance(data: PhoneticPractiseEntity, itemId: Int, name: String): PhoneticPractiseFragment {
            val fragment = PhoneticPractiseFragment()
            val args = Bundle()
            args.putSerializable("data", data)
            args.putInt("id", itemId)
            args.putString("name", name)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
