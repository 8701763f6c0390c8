/*
 * One page of the model list: a two-column grid fed by a JSON string passed in the arguments.
 * newInstance stores the string under "page_obj". initView creates the RecyclerView with an empty
 * list and its adapter. onViewCreated then parses the argument with Gson into a StyleListBean and
 * hands its list to the adapter.
 */
package com.lormetix.yuhuiai.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.adapter.ModelAdapter;
import com.lormetix.yuhuiai.bean.StyleListBean;
import com.lormetix.yuhuiai.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class ModelListFragment extends BaseLazyFragment {

    private RecyclerView rv;
    private ModelAdapter modelAdapter;

    private List<StyleListBean.ListBean> listBeans;

    @Override
    protected void initView(View rootView) {
        listBeans = new ArrayList<>();
        rv = rootView.findViewById(R.id.model_list);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(manager);
        modelAdapter = new ModelAdapter(getContext(), listBeans);
        rv.setAdapter(modelAdapter);


    }


    /**
     * The JSON is kept in the arguments bundle rather than in a field, so the page can be rebuilt
     * from it when the system recreates the fragment.
     */
    public static ModelListFragment newInstance(String jsonData) {
        ModelListFragment modelListFragment = new ModelListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("page_obj", jsonData);
        modelListFragment.setArguments(bundle);
        return modelListFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already run initView, so modelAdapter exists when the parsed list is
        // set here.
        String data = (String) Utils.getSerializable(getArguments(), "page_obj");
        StyleListBean styleListBean = new Gson().fromJson(data, StyleListBean.class);
        listBeans = styleListBean.getList();
        modelAdapter.setData(listBeans);
        Log.d("数据==",new Gson().toJson(listBeans));



    }



    @Override
    protected int getLayout() {
        return R.layout.fragment_model_list;
    }

    @Override
    protected String getLogTag() {
        return "";
    }

    @Override
    protected void lazyLoadData() {

    }
}
