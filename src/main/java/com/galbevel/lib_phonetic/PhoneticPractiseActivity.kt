/*
 * Shows a phonetic practice as a swipeable series of pages, one fragment per practice entity, with
 * a Next button that leads on to an exam screen. initData reads the intent extras and tries the
 * cached entity list on an IO thread. bindEntities builds the pages from that list; when no list
 * is found, it asks the presenter for a network load, whose answer arrives in onPractiseLoaded.
 * Both paths open on the first entity matching the chosen practice type and call
 * updateCurrentPage. That method marks the entity studied, writes the list back to the cache, and
 * restyles the navigation, title and progress. An EmptyView covers the screen until pages exist
 * and retries the network load when tapped.
 */
package com.galbevel.lib_phonetic

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.TabPagerAdapter
import app.storage.ObjectCache
import app.storage.ObjectSaver
import app.util.AppHolder
import app.res.KnowledgeDialogHelper as KnowledgeDialog
import app.practice.contract.PractisePresenter
import app.practice.contract.PractiseView
import app.practice.presenter.PractisePresenterImpl
import app.practice.ui.PraticeTypeBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galbevel.lib_net.entity.BaseResponse
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity
import com.galbevel.lib_res.EmptyView
import com.galbevel.lib_res.widget.CommonTitle
import app.common.util.PhoneticUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_phonetic_practise.*
import java.io.Serializable

@Route(path = "/phonetic/PhoneticPractiseActivity")
class PhoneticPractiseActivity : BaseActivity(), PractiseView {

    private var adapter: TabPagerAdapter<Fragment>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var practiseType: PraticeTypeBean? = null
    /**
     * Defaults to 1, the same default initData uses for the "id" extra. The value keys the cache,
     * is passed to loadPractise and is forwarded to the exam screen.
     */
    private var practiseId = 1
    /**
     * Pager page i shows entities[i], because exactly one fragment is added per entity, in list
     * order.
     */
    private var entities: List<PhoneticPractiseEntity>? = null
    private var emptyView: EmptyView? = null
    private var presenter: PractisePresenter? = null
    private var practiseName: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_phonetic_practise
    }

    /**
     * Builds the presenter with this activity as its view and calls setPresenter on the
     * presenter's practiseView. Until setPresenter runs, presenter is null and every
     * presenter?.loadPractise call is skipped.
     */
    override fun beforeViews() {
        val practisePresenter = PractisePresenterImpl(this)
        practisePresenter.practiseView.setPresenter(practisePresenter)
    }

    override fun initViews() {
        app_ct_title.setBackImageResource(R.drawable.ic_close)
        app_ct_title.setDividerHidden(true)
        app_ct_title.customShareClickEvent = true
        app_ct_title.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onBackClick() {
                finish()
            }

            override fun onShareClick() {
                // Opens the knowledge dialog for the entity on the current page. It needs entities
                // loaded, and that entity's data and knowledge non-null.
                KnowledgeDialog(this@PhoneticPractiseActivity, entities!![app_view_pager.currentItem].data!!.knowledge!!)
            }
        })
        app_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateCurrentPage(position)
            }

        })

        // Direction 0 moves forward, or leaves for the exam on the last page; direction 1 moves
        // back.
        app_tv_next.setOnClickListener(NavClickListener(0, this))
        app_tv_last.setOnClickListener(NavClickListener(1, this))

        // The overlay sits on the content root and starts in the loading state. A tap goes
        // straight to the network load, not to the cache.
        emptyView = EmptyView(this)
        emptyView!!.setEmptyViewClickListener(object : EmptyView.OnEmptyViewClickListener {
            override fun onEmptyViewClick(view: View?) {
                emptyView?.setState(EmptyView.STATE_LOADING)
                presenter?.loadPractise(practiseId)
            }
        })
        emptyView?.setState(EmptyView.STATE_LOADING)
        emptyView?.attachTo(findViewById(android.R.id.content))

    }

    /**
     * A page seen for the first time gets studied = true, and the whole list is stored under the
     * same key initData reads. The memory entry is replaced at once, while the disk write runs on
     * a new thread, so a reopened screen sees the progress.
     */
    private fun updateCurrentPage(position: Int) {
        if (!entities!![position]?.studied!!) {
            entities!![position]?.studied = true
            // Keep the updated list in memory and write it to storage in the background
            val cache = ObjectCache.getInstance()
            val key = PhoneticUtils.practiseCacheKey(AppHolder.getContext(), practiseId)
            val list = entities as Serializable
            cache.memory[key] = list
            Thread(ObjectSaver(cache, list, key)).start()
        }
        // The back button exists only from the second page on.
        if (position == 0) {
            app_tv_last.visibility = View.GONE
        } else {
            app_tv_last.visibility = View.VISIBLE
        }
        // On the last page, Next is restyled as the blue quiz entry button. Its click then
        // finishes this screen and opens the exam, as NavClickListener shows.
        if (position == entities!!.size - 1) {
            app_tv_next.text = "进入测验"
            app_tv_next.setTextColor(
                resources.getColor(
                    R.color.public_contentWhiteColor1
                )
            )
            app_tv_next.setBackgroundResource(R.drawable.common_blue_button_bg)
        } else {
            app_tv_next.text = "下一步"
            app_tv_next.setTextColor(resources.getColor(R.color.public_mainColor))
            app_tv_next.setBackgroundResource(R.drawable.common_blue_white_button_bg)
        }
        // The title follows the entity type: types 1 and 2 share one title, and any other type
        // (such as 4) leaves the current title as it is.
        if (entities!![position]?.type == 1 || entities!![position]?.type == 2) {
            app_ct_title.setTitleText("发音练习")
        } else if (entities!![position]?.type == 3) {
            app_ct_title.setTitleText("对应发音字母练习")
        } else if (entities!![position]?.type == 5) {
            app_ct_title.setTitleText("短语与词组练习")
        } else if (entities!![position]?.type == 6) {
            app_ct_title.setTitleText("句子练习")
        } else if (entities!![position]?.type == 7) {
            app_ct_title.setTitleText("绕口令练习")
        }
        // The progress is one-based. For example, currentItem 2 in a list of 10 shows "3/10".
        app_tv_progress.text = "${app_view_pager.currentItem + 1}/${entities!!.size}"
    }

    override fun setPresenter(presenter: PractisePresenter) {
        this.presenter = presenter
    }

    override fun initData() {
        fragments = ArrayList<Fragment>()
        // The "data" extra must be a PraticeTypeBean, or the cast throws. The "name" extra must be
        // present for the later practiseName!! when fragments are built.
        practiseType = intent.getSerializableExtra("data") as PraticeTypeBean
        practiseId = intent.getIntExtra("id", 1)
        practiseName = intent.getStringExtra("name")
        app_ct_title.setTitleText(practiseType?.title)
        // Kept in disposables, so a screen closed before the read ends hears nothing of it.
        disposables.add(Observable.create<Serializable> {
            // If the cache returns null, RxJava 2 turns the null onNext into an error. The error
            // handler below then calls bindEntities(null), which falls back to the network.
            it.onNext(ObjectCache.getInstance().load(PhoneticUtils.practiseCacheKey(AppHolder.getContext(), practiseId)))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::bindEntities, {
                bindEntities(null)
            }, {}))
    }

    /**
     * Any List counts as cached data and is cast unchecked to the entity list. Anything else,
     * including null, goes to the presenter.
     */
    private fun bindEntities(data: Serializable?) {
        if (data is List<*>) {
            entities = data as List<PhoneticPractiseEntity>
            for (entity in entities!!) {
                fragments?.add(PhoneticPractiseFragment.newInstance(entity, practiseId, practiseName!!))
            }
            adapter = TabPagerAdapter(supportFragmentManager, fragments)
            app_view_pager.adapter = adapter
            // The starting page is the first entity whose type matches the practice type. The
            // mapping is 1→1 or 2, 2→3, 3→5, 4→6 and 5→7; with no match the page stays 0. Example:
            // practice type 3 with entity types [1,1,3,5,5] starts at index 3.
            var position = 0
            for (i in entities!!.indices) {
                if (practiseType!!.type == 1) {
                    if (entities!![i].type == 1 || entities!![i].type == 2) {
                        position = i
                        break
                    }
                } else if (practiseType!!.type == 2) {
                    if (entities!![i].type == 3) {
                        position = i
                        break
                    }
                } else if (practiseType!!.type == 3) {
                    if (entities!![i].type == 5) {
                        position = i
                        break
                    }
                } else if (practiseType!!.type == 4) {
                    if (entities!![i].type == 6) {
                        position = i
                        break
                    }
                } else if (practiseType!!.type == 5) {
                    if (entities!![i].type == 7) {
                        position = i
                        break
                    }
                }
            }
            app_tv_progress.text = "${practiseType!!.type}/5"
            app_view_pager.setCurrentItem(position, false)
            // Called directly, so the first page is marked and labelled even when setCurrentItem
            // does not change the page.
            updateCurrentPage(position)
            // Pages now exist, so the overlay goes away.
            emptyView?.setState(EmptyView.STATE_HIDE)
        } else {
            presenter?.loadPractise(practiseId)
        }
    }


    /**
     * Receives the network answer and builds the pages as bindEntities does. Nothing is cached
     * here; the list reaches the cache only when updateCurrentPage marks a page studied.
     */
    override fun onPractiseLoaded(result: BaseResponse<out List<PhoneticPractiseEntity>>) {
        entities = result.data
        // A response without a list has no page to show, so the empty view tells of no data.
        if (entities.isNullOrEmpty()) {
            emptyView?.setState(EmptyView.STATE_NO_DATA)
            return
        }
        if (entities != null) {
            for (entity in entities!!) {
                fragments?.add(PhoneticPractiseFragment.newInstance(entity, practiseId, practiseName!!))
            }
        }
        adapter = TabPagerAdapter(supportFragmentManager, fragments)
        app_view_pager.adapter = adapter
        // Uses the same practice-type to entity-type mapping as bindEntities.
        var position = 0
        for (i in entities!!.indices) {
            if (practiseType!!.type == 1) {
                if (entities!![i].type == 1 || entities!![i].type == 2) {
                    position = i
                    break
                }
            } else if (practiseType!!.type == 2) {
                if (entities!![i].type == 3) {
                    position = i
                    break
                }
            } else if (practiseType!!.type == 3) {
                if (entities!![i].type == 5) {
                    position = i
                    break
                }
            } else if (practiseType!!.type == 4) {
                if (entities!![i].type == 6) {
                    position = i
                    break
                }
            } else if (practiseType!!.type == 5) {
                if (entities!![i].type == 7) {
                    position = i
                    break
                }
            }
        }
        app_tv_progress.text = "${practiseType!!.type}/5"
        app_view_pager.setCurrentItem(position, false)
        updateCurrentPage(position)
        emptyView?.setState(EmptyView.STATE_HIDE)
    }

    override fun onPractiseError(throwable: Throwable?) {
        // The overlay shows a network error, and tapping it calls loadPractise again.
        emptyView?.setState(EmptyView.STATE_NETWORK_ERROR)
    }

    /**
     * Holds the activity to reach its pager, entities and practiseId. The direction value picks
     * the behaviour.
     */
    private class NavClickListener internal constructor(
        // 0 -> Next, 1 -> Last
        private val direction: Int,
        private val activity: PhoneticPractiseActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (direction) {
                // On the last page, Next finishes this activity and opens the exam route with
                // practiseId as "id".
                0 -> if (activity.app_view_pager.currentItem < activity.entities!!.size - 1) {
                    activity.app_view_pager.setCurrentItem(activity.app_view_pager.currentItem + 1)
                } else {
                    activity.finish()
                    ARouter.getInstance().build("/phonetic/PhoneticExamActivity")
                        .withInt("id", activity.practiseId)
                        .navigation()
                }
                // Back on the first page does nothing, and the button is hidden there anyway.
                1 -> if (activity.app_view_pager.currentItem > 0) {
                    activity.app_view_pager.setCurrentItem(activity.app_view_pager.currentItem - 1)
                }
                else -> throw NullPointerException()
            }
        }

    }


}
