/*
 * Pager adapter over a fixed copy of the given fragments, with optional titles that fall back to
 * the page index as text ("0", "1", ...).
 */
package app.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    public ArrayList<T> fragments;
    public FragmentManager fragmentManager;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<T> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.fragments = new ArrayList<>();
        this.fragments.addAll(fragments);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Exceptions raised while destroying a page are printed and swallowed.
        try {
            fragmentManager.beginTransaction().remove((Fragment) object);
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is set it needs an entry for every position, or get throws
        // IndexOutOfBoundsException.
        if (titles != null) {
            return titles.get(position);
        }
        return position + "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping existing
        // ones.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
