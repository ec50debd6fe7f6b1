/*
 * Tests the practise pages, the exam and its answer details by building their activities from the
 * intents the app uses, with data from the stub server or seeded in ObjectCache's memory. Data
 * seeded under PhoneticUtils' cache keys for an id feeds the screen opened with that id, which is
 * why setUp empties the memory cache. exam() builds exam entities whose right answers are 1-based
 * and whose picks are 0-based indexes into four choices. choose(), openExam() and next() drive the
 * exam and read the activity it starts next; waitFor comes from PractiseTabTest.
 */
package com.galbevel.lib_phonetic.practise;

import static com.galbevel.lib_phonetic.practise.PractiseTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamAnswer;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamQuestion;
import com.galbevel.lib_net.entity.phonetic.PhoneticExampleBean;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseBean;
import com.galbevel.lib_net.entity.phonetic.PhoneticPractiseEntity;
import com.galbevel.lib_phonetic.ExamActivity;
import com.galbevel.lib_phonetic.ExamResultActivity;
import com.galbevel.lib_phonetic.PhoneticPractiseActivity;
import com.galbevel.lib_phonetic.PhoneticPractiseFragment;
import com.galbevel.lib_phonetic.R;
import com.galbevel.lib_phonetic.widget.PhoneticExamResultView;
import com.galbevel.lib_phonetic.widget.SlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.util.PhoneticUtils;
import app.practice.ui.PraticeTypeBean;
import app.storage.ObjectCache;
import com.galbevel.phonogram.ShadowApkDexFile;
import stubserver.StubServer;

/** Practise pages, the exam with its result, and the answer details, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PractiseExamTest {
    /**
     * The application context used for cache keys and intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ShadowApkDexFile.initRouter();
        // Lists seeded in memory by one test would otherwise feed screens opened with the same id
        // in the next one.
        ObjectCache.getInstance().memory.clear();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The symbols in brackets that the text shows in the phonetic font, in order. */
    private static void assertMarked(View view, String... symbols) {
        Spanned text = (Spanned) ((TextView) view).getText();
        TypefaceSpan[] spans = text.getSpans(0, text.length(), TypefaceSpan.class);
        // The span count must equal the number of expected symbols, so an extra or missing mark
        // fails.
        assertEquals(symbols.length, spans.length);
        for (int i = 0; i < spans.length; i++) {
            assertEquals(symbols[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
        }
    }

    /** The view of the practise page that shows the first entity of this type. */
    private static View page(PhoneticPractiseActivity activity, Integer type) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Objects.equals lets a page whose entity has no type be found by passing null.
            if (f instanceof PhoneticPractiseFragment && java.util.Objects.equals(((PhoneticPractiseFragment) f).getEntity().getType(), type)) return f.getView();
        }
        throw new AssertionError("no page of type " + type);
    }

    private static PhoneticExamEntity exam(int type, int[] right, Integer... mine) {
        ArrayList<Integer> rights = new ArrayList<>();
        for (int r : right) rights.add(r);
        // Four choices, "a" to "d"; the right answers are 1-based positions among them.
        PhoneticExamAnswer answer = new PhoneticExamAnswer(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), rights);
        // Without picks the answer stays unset, which the scoring test reads as not answered.
        if (mine.length > 0) answer.setMyAnswer(new ArrayList<>(Arrays.asList(mine)));
        // Every question shows the same symbol and audio; only type and answers differ.
        return new PhoneticExamEntity(type, new PhoneticExamQuestion("[iː]", "http://static.example/a.mp3"), answer);
    }

    @Test
    public void practisePagesLoadFromTheServerMarkStudiedAndSaveTheList() throws Exception {
        Intent intent = new Intent(context, PhoneticPractiseActivity.class)
                .putExtra("data", new PraticeTypeBean("短语与词组练习", 3)).putExtra("id", 1).putExtra("name", "iː");
        PhoneticPractiseActivity activity = Robolectric.buildActivity(PhoneticPractiseActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.app_view_pager);
        // The pages arrive from the server, so the test waits for the adapter.
        waitFor(() -> pager.getAdapter() != null);
        // symbol 1's own set has types 1,2,3,5,6,7 (others get five pages): the phrase page (type 5) is the fourth
        assertEquals(3, pager.getCurrentItem());
        // The counter is the current item plus one over the page count: item 3 of 6 reads "4/6".
        assertEquals("4/6", text(activity, R.id.app_tv_progress));
        // the letters page's note: "字母 e、ee、ea、ie 常读作 [iː]"
        assertMarked(page(activity, 3).findViewById(R.id.fpp_tv_desc), "iː");
        activity.findViewById(R.id.app_tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/6", text(activity, R.id.app_tv_progress));
        String key = PhoneticUtils.practiseCacheKey(context, 1);
        // The list is written to a file at the cache key in the background.
        waitFor(() -> new File(key).exists());
        // Gives the write time to finish after the file first appears.
        Thread.sleep(200);
        // Emptying memory makes the load below read the saved file.
        ObjectCache.getInstance().memory.clear();
        List<PhoneticPractiseEntity> saved = (List<PhoneticPractiseEntity>) ObjectCache.getInstance().load(key);
        // Index 3 is the page opened first, saved as studied; the first page was not visited.
        assertTrue(saved.get(3).getStudied());
        assertFalse(saved.get(0).getStudied());

        // the title icon shows the page's knowledge
        activity.findViewById(R.id.tl_iv_share).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dk_iv_image));
        // type 1: the symbol card, its name in the phonetic font
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[iː]", text(activity, R.id.vpp_tv_content));
        // Index 5 is the last page.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绕口令练习", ((TextView) activity.findViewById(R.id.tl_tv_back)).getText().toString());
        // On the last page the next button reads "进入测验" and opens the exam.
        assertEquals("进入测验", text(activity, R.id.app_tv_next));
        activity.findViewById(R.id.app_tv_next).performClick();
        Intent exam = next();
        assertEquals(ExamActivity.class.getName(), exam.getComponent().getClassName());
        // The exam gets the same symbol id as the practise pages.
        assertEquals(1, exam.getIntExtra("id", 0));
    }

    @Test
    public void practisePagesBearAMissingTypeOrDataAndMarkEachBracketedSymbol() throws Exception {
        // A word with "#" around the letters to mark and no audio.
        PhoneticExampleBean word = new PhoneticExampleBean("s#ee#", "siː", "看见", null);
        ArrayList<PhoneticPractiseEntity> list = new ArrayList<>(Arrays.asList(
                new PhoneticPractiseEntity(1, "发音练习", new PhoneticPractiseBean("比 [ɪ] 长", "同 [iː] 与 [i] 比", null, null)),
                new PhoneticPractiseEntity(null, "练习", new PhoneticPractiseBean(null, null, new ArrayList<>(Arrays.asList(word)), null)),
                new PhoneticPractiseEntity(3, "字母", null), new PhoneticPractiseEntity(1, "发音练习", null)));
        ObjectCache.getInstance().memory.put(PhoneticUtils.practiseCacheKey(context, 200), list);
        Intent intent = new Intent(context, PhoneticPractiseActivity.class)
                .putExtra("data", new PraticeTypeBean("发音练习", 1)).putExtra("id", 200).putExtra("name", "iː");
        PhoneticPractiseActivity activity = Robolectric.buildActivity(PhoneticPractiseActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.app_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertMarked(page(activity, 1).findViewById(R.id.vpp_tv_sub_desc), "ɪ");
        // Each bracketed symbol gets its own span, in order.
        assertMarked(page(activity, 1).findViewById(R.id.vpp_tv_desc), "iː", "i");
        RecyclerView examples = page(activity, null).findViewById(R.id.fpp_example_practise);
        // The page with no type still shows its one example word.
        assertEquals(1, examples.getAdapter().getItemCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The type 3 entity has no data, so its description is hidden.
        assertEquals(View.GONE, page(activity, 3).findViewById(R.id.fpp_tv_desc).getVisibility());
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Four seeded entities give four pages.
        assertEquals("4/4", text(activity, R.id.app_tv_progress));

        // an answer without its list, from the practise or the exam server: the no-data panel
        activity.onPractiseLoaded(new BaseResponse<>(400, null, "phonetic_id required"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_no_data_root).getVisibility());
        // Seeded so the exam opens before it is given the failed answer.
        ObjectCache.getInstance().memory.put(PhoneticUtils.examCacheKey(context, 200), new ArrayList<>(Arrays.asList(exam(2, new int[]{1}))));
        ExamActivity exam = openExam(200);
        exam.onExamLoaded(new BaseResponse<>(400, null, "phonetic_id required"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.empty_no_data_root).getVisibility());
    }

    private Intent next() {
        // Takes the next intent the application recorded as started, removing it from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ExamActivity openExam(int id) throws Exception {
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class, new Intent().putExtra("id", id)).setup().visible().get();
        // Entities load asynchronously; the idle afterwards lets the first page show.
        waitFor(() -> activity.getEntities() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void choose(ExamActivity activity, int... choices) {
        ViewPager pager = activity.findViewById(R.id.ape_view_pager);
        // Choices are looked up on the page the pager currently shows.
        RecyclerView list = activity.getFragments().get(pager.getCurrentItem()).getView().findViewById(R.id.vpe_recycler_choices);
        for (int choice : choices) {
            // Picks are 0-based child positions in the choice list.
            list.getChildAt(choice).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void examScoresSavesTheResultAndRetakes() throws Exception {
        ExamActivity activity = openExam(1);
        assertEquals("1/3", text(activity, R.id.ape_tv_progress));
        choose(activity, 1, 0);                // single choice: the last pick counts (right: 1)
        activity.findViewById(R.id.ape_tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.ape_view_pager);
        // "下列单词中 ea 读 [iː] 的是"
        assertMarked(activity.getFragments().get(pager.getCurrentItem()).getView().findViewById(R.id.vpe_tv_phonetic_title), "iː");
        choose(activity, 0);                   // wrong (right: 2)
        activity.findViewById(R.id.ape_tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity, 0);
        assertEquals("下一题", text(activity, R.id.ape_tv_next)); // multiple choice needs two picks
        choose(activity, 2);                   // right: 1 and 3
        assertEquals("提交测验", text(activity, R.id.ape_tv_next));
        activity.findViewById(R.id.ape_tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ape_ll_result).getVisibility());
        // Two of three right is 66.7%, shown truncated as 66%.
        assertEquals("你的答对率是66%", text(activity, R.id.ape_tv_right));
        assertEquals("2", text(activity, R.id.ape_tv_right_count));
        assertEquals("1", text(activity, R.id.ape_tv_error_count));
        RecyclerView grid = activity.findViewById(R.id.ape_recycler);
        // One grid cell per question.
        assertEquals(3, grid.getAdapter().getItemCount());
        // "details" and a grid cell open the answers
        activity.findViewById(R.id.ape_tv_detail).performClick();
        Intent details = next();
        assertEquals(ExamResultActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the same entity list as the "data" extra.
        assertEquals(activity.getEntities(), details.getSerializableExtra("data"));
        grid.getChildAt(2).performClick();
        // A grid cell passes its own index as the position.
        assertEquals(2, next().getIntExtra("position", 0));

        // reopening shows the saved result; retake starts again
        ExamActivity again = openExam(1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ape_ll_result).getVisibility());
        again.findViewById(R.id.ape_tv_resume).performClick();
        waitFor(() -> again.findViewById(R.id.ape_ll_exam).getVisibility() == View.VISIBLE);
        // Retaking clears the answers: the first question reads as unanswered again.
        assertFalse(again.getEntities().get(0).isAnswered());
    }

    @Test
    public void rateBandsPickPictureAndText() throws Exception {
        // Each pair is right answers over total questions: 5/10, 6/10, 8/9 and 9/10.
        int[][] cases = {{5, 10}, {6, 10}, {8, 9}, {9, 10}};
        String[] texts = {"先学懂", "哎哟", "哎哟", "哇"};
        for (int c = 0; c < cases.length; c++) {
            ArrayList<PhoneticExamEntity> list = new ArrayList<>();
            // Pick 0 matches the 1-based right answer 1, so the first cases[c][0] questions are
            // right and the rest wrong.
            for (int i = 0; i < cases[c][1]; i++) list.add(exam(2, new int[]{1}, i < cases[c][0] ? 0 : 1));
            ObjectCache.getInstance().memory.put(PhoneticUtils.examCacheKey(context, 100 + c), list);
            ExamActivity activity = openExam(100 + c);
            // 50% gets one text, 60% and about 88.9% share another, and 90% gets a third; the
            // assertion message shows the text on failure.
            assertTrue(text(activity, R.id.ape_tv_right_desc), text(activity, R.id.ape_tv_right_desc).startsWith(texts[c]));
        }
    }

    @Test
    public void scoringOfSingleAndMultipleChoice() {
        // Pick 1 is the second choice, matching right answer 2.
        assertTrue(exam(2, new int[]{2}, 1).getA().isAnswerRight());
        assertFalse(exam(2, new int[]{2}, 0).getA().isAnswerRight());
        // Picks 2 and 0 match right answers 3 and 1 in any order.
        assertTrue(exam(3, new int[]{1, 3}, 2, 0).getA().isAnswerRight());
        assertFalse(exam(3, new int[]{1, 3}, 0).getA().isAnswerRight());
        // A wrong second pick fails, as does a third pick beyond the right set.
        assertFalse(exam(3, new int[]{1, 3}, 0, 1).getA().isAnswerRight());
        assertFalse(exam(3, new int[]{1, 3}, 0, 2, 1).getA().isAnswerRight());
        // One pick on a multiple-choice question does not count as answered.
        assertFalse(exam(3, new int[]{1, 3}, 0).isAnswered());
        assertTrue(exam(2, new int[]{1}, 0).isAnswered());
        // No picks at all means unanswered.
        assertFalse(exam(2, new int[]{1}).isAnswered());
    }

    @Test
    public void resultScreenColoursTabsAndShowsBothAnswers() {
        // The first entity is answered right, the second wrong with picks A and B.
        ArrayList<PhoneticExamEntity> list = new ArrayList<>(Arrays.asList(exam(2, new int[]{1}, 0), exam(3, new int[]{1, 3}, 0, 1)));
        Intent intent = new Intent().putExtra("data", list).putExtra("position", 1);
        ExamResultActivity activity = Robolectric.buildActivity(ExamResultActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SlidingTabStrip tabs = activity.findViewById(R.id.aer_tab);
        assertEquals(SlidingTabStrip.RIGHT_COLOR, ((TextView) tabs.tabsContainer.getChildAt(0)).getCurrentTextColor());
        assertEquals(SlidingTabStrip.ERROR_COLOR, ((TextView) tabs.tabsContainer.getChildAt(1)).getCurrentTextColor());
        // The position extra opens the second question.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.aer_view_pager)).getCurrentItem());
        View page = activity.getFragments().get(1).getView();
        // Right answers 1 and 3 show as A and C; picks 0 and 1 show as A and B.
        assertEquals("正确答案: A、C", ((TextView) page.findViewById(R.id.vper_tv_right_answer)).getText().toString());
        assertEquals("你的答案: A、B", ((TextView) page.findViewById(R.id.vper_tv_my_answer)).getText().toString());
        assertMarked(page.findViewById(R.id.vpe_tv_phonetic_title), "iː");
        // shown anew with every choice right: each row shows its state icon again
        ((PhoneticExamResultView) page.findViewById(R.id.fpe_exam_result_view)).setupData(exam(3, new int[]{1, 2, 3, 4}, 0, 1, 2, 3));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView choices = page.findViewById(R.id.vpe_recycler_choices);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, choices.getChildAt(i).findViewById(R.id.iec_iv_state).getVisibility());
        }
    }
}
