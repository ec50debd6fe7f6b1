package com.galbevel.lib_alphabet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.word.WordUrlBean;
import com.galbevel.lib_res.EmptyView;
import com.galbevel.lib_res.widget.CommonTitle;

import app.base.AudioPlayer;
import app.model.NumDateItem;
import app.util.AppHolder;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/** The alphabet, knowledge, number/date and summary screens as the home screen's routes open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlphabetScreensTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHolder.context = AppHolder.application = app;
        // the device plays any clip it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        AudioPlayer.getInstance().stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends android.app.Activity> T open(Class<T> type, android.os.Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The generated route classes, as ARouter's init finds them in the app's dex on a device. */
    public static void routes() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : new String[]{"Root$$app", "Root$$arouterapi", "Providers$$app", "Providers$$arouterapi"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + name);
        }
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
        // init runs once per process; each test has its own application
        java.lang.reflect.Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void letterTapPlaysItsClipAndASecondTapStopsIt() throws Exception {
        AlphabetActivity activity = open(AlphabetActivity.class, null);
        RecyclerView grid = activity.findViewById(R.id.aa_recycler);
        assertEquals(26, grid.getAdapter().getItemCount());
        View rowB = grid.findViewHolderForAdapterPosition(1).itemView;
        TextView phonetic = rowB.findViewById(R.id.ial_tv_phonetic);
        assertEquals("[biː]", phonetic.getText().toString());

        rowB.performClick();
        waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        assertEquals("B.mp3", AudioPlayer.currentPath);
        TextView playing = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ial_tv_phonetic);
        assertEquals(activity.getColor(R.color.public_mainColor), playing.getCurrentTextColor());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioPlayer.getInstance().isPlaybackActive());
        TextView idle = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ial_tv_phonetic);
        assertEquals(activity.getColor(R.color.public_contentBlackColor2), idle.getCurrentTextColor());
    }

    @Test
    public void knowledgeListShowsTheTopicsAndATapOpensThatTopic() throws Exception {
        routes();
        EnKnowledgeActivity activity = open(EnKnowledgeActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.aek_recycler);
        assertEquals(12, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("名词", ((TextView) row.findViewById(R.id.ier_tv_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("position", -1));
    }

    @Test
    public void numberAndDateRowsGetTheirAudioAndPlayIt() throws Exception {
        NumDateTableActivity activity = open(NumDateTableActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.andt_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("日期", pager.getAdapter().getPageTitle(1));
        NumTableFragment numbers = (NumTableFragment) activity.fragments.get(0);
        waitFor(() -> numbers.words.get(1).alias != null);
        assertEquals(EmptyView.STATE_HIDE, numbers.emptyView.getCurrentState());
        assertNull(numbers.words.get(0).alias);
        assertEquals("http://static.example/word/audio/en/a%20hundred.mp3", numbers.words.get(31).alias);

        RecyclerView table = numbers.getView().findViewById(R.id.fnd_recycler);
        table.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> AudioPlayer.getInstance().isPlaybackActive());
        assertEquals(numbers.words.get(1).alias, AudioPlayer.currentPath);

        // a row without audio does nothing
        numbers.words.get(2).alias = null;
        table.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(numbers.words.get(1).alias, AudioPlayer.currentPath);
    }

    @Test
    public void audioIsMatchedByWordAndAFailureOrEmptyAnswerLeavesNone() throws Exception {
        NumDateTableActivity activity = open(NumDateTableActivity.class, null);
        pagerTo(activity, 1);
        DateTableFragment dates = (DateTableFragment) activity.fragments.get(1);
        waitFor(() -> dates.items.get(1).alias != null);
        assertEquals(58, dates.items.size());

        dates.onSuccess(new BaseResponse<>(200, Arrays.asList(new WordUrlBean(1, "spring", "http://static.example/s.mp3"),
                new WordUrlBean(2, "monday", "http://static.example/m.mp3"), new WordUrlBean(3, "summer", null)), "success"));
        assertEquals("http://static.example/s.mp3", dates.items.get(1).alias);
        assertNull(dates.items.get(2).alias);
        assertNull(dates.items.get(6).alias);

        dates.onFailure(new RuntimeException("offline"));
        assertEquals(EmptyView.STATE_HIDE, dates.emptyView.getCurrentState());

        // an empty answer shows the network-error panel; its retry loads the same rows again
        dates.onSuccess(new BaseResponse<>(200, Collections.<WordUrlBean>emptyList(), "success"));
        assertEquals(EmptyView.STATE_NETWORK_ERROR, dates.emptyView.getCurrentState());
        dates.emptyView.refreshButton.performClick();
        waitFor(() -> dates.emptyView.getCurrentState() == EmptyView.STATE_HIDE);
        assertEquals(58, dates.items.size());
        assertEquals(new NumDateItem(0, "the thirty-first", "ðə ˈθɜːti fɜːst", "31st"), dates.items.get(57));
        assertEquals(1, ((RecyclerView) dates.getView().findViewById(R.id.fnd_recycler)).getItemDecorationCount());
    }

    static void pagerTo(NumDateTableActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.andt_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void summaryTableShowsItsTitleAndImage() {
        SummarizedTableActivity activity = open(SummarizedTableActivity.class, null);
        CommonTitle title = activity.findViewById(R.id.ast_title);
        assertEquals("词类表", ((TextView) title.findViewById(com.galbevel.lib_res.R.id.tl_tv_back)).getText().toString());
        ImageView image = activity.findViewById(R.id.ast_iv_content);
        assertNotNull(image.getDrawable());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 528 / 360, image.getLayoutParams().height);
    }
}
