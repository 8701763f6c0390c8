/*
 * Supplies one ModelListFragment per ModelListBean to a ViewPager2. prepare stores the list and
 * fills fragments with one null slot per entry. createFragment serializes the entry at its
 * position to JSON for the new page and records that page in its slot. getFragmentByIndex and
 * getCurFragment read these slots, which stay null until the pager creates the page.
 */
package com.lormetix.yuhuiai.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.gson.Gson;
import com.lormetix.yuhuiai.bean.ModelListBean;
import com.lormetix.yuhuiai.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapter extends FragmentStateAdapter {

    private static final String TAG = "MainFragmentAdapter";
    public final ArrayList<Fragment> fragments;

    private FragmentActivity activity;
    private List<ModelListBean> modelListBeanList;
    private int immerColor;

    public MainFragmentAdapter(@NonNull FragmentActivity activity){
        super(activity);
        this.activity = activity;
        fragments = new ArrayList<>();
    }

    /**
     * Must run before the adapter is used: getItemCount returns 0 until a list is stored, and
     * createFragment writes into the slots made here. A null list keeps the previous state.
     */
    public void prepare(@NonNull List<ModelListBean> modelListBeanList){
        if (null == modelListBeanList){
            return;
        }

        this.modelListBeanList = modelListBeanList;

        fragments.clear();

        for (int i=0; i<modelListBeanList.size(); i++){
            fragments.add(null);
        }
    }

    @Nullable
    public Fragment getFragmentByIndex(int index) {
        // Returns null only when there are no slots; with slots present, an index outside them
        // throws from ArrayList.get.
        if(null == fragments || fragments.size() == 0) return null;

        return fragments.get(index);
    }

    public Fragment getCurFragment(int currentItem) {
        return Utils.getListElement(fragments, currentItem);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = ModelListFragment.newInstance(new Gson().toJson(modelListBeanList.get(position)));

        collectFragment(fragment, position);

        return fragment;
    }

    @Override
    public int getItemCount() {
        return null == modelListBeanList ? 0 : modelListBeanList.size();
    }

    private void collectFragment(@NonNull Fragment fragment, int position) {
        // The newest fragment created for a position is kept, so a page the pager creates again
        // replaces the destroyed one.
        fragments.set(position, fragment);
    }
}
