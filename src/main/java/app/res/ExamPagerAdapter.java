/*
 * Supplies the pages of an exam pager. The base adapter holds the fragments, and this class keeps
 * one exam entity per page so the tab strip can ask whether each page's answer was right. Each tab
 * is labelled with its one-based page number, so position 0 shows "1".
 */
package app.res;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.TabPagerAdapter;

import com.galbevel.lib_net.entity.phonetic.PhoneticExamAnswer;
import com.galbevel.lib_net.entity.phonetic.PhoneticExamEntity;
import com.galbevel.lib_phonetic.widget.SlidingTabStrip;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ExamPagerAdapter extends TabPagerAdapter<Fragment> implements SlidingTabStrip.AnswerChecker {
    public ArrayList<PhoneticExamEntity> datas;

    @Override
    public boolean isCorrect(int position) {
        // A position past the end of datas throws IndexOutOfBoundsException. An entity whose getA
        // returns null makes checkNotNull throw a NullPointerException.
        PhoneticExamAnswer answer = datas.get(position).getA();
        Intrinsics.checkNotNull(answer);
        return answer.isAnswerRight();
    }

    public ExamPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<PhoneticExamEntity> datas) {
        super(fm, fragments);
        Intrinsics.checkNotNullParameter(fm, "fm");
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        Intrinsics.checkNotNullParameter(datas, "datas");

        this.datas = datas;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(position + 1);
    }
}
