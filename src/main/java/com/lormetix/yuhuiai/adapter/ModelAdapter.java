/*
 * Shows a list of style entries, each as a logo image and a title from StyleListBean.ListBean, and
 * opens PicDetailsActivity for the tapped entry. getItemCount and onBindViewHolder read the list
 * passed to the constructor or to setData directly. The context must be an Activity: the
 * constructor casts it, and the click handler starts the detail screen through it.
 */
package com.lormetix.yuhuiai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.activity.PicDetailsActivity;
import com.lormetix.yuhuiai.bean.StyleListBean;
import com.lormetix.yuhuiai.common.ImageUtil;

import java.util.List;

public class ModelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StyleListBean.ListBean> mList;
    private int selectedItem;
    private Activity activity;

    public ModelAdapter(Context context, List<StyleListBean.ListBean> mList) {
        this.context = context;
        this.mList = mList;
        // This cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_model, parent, false));
    }

    /**
     * Replaces the backing list without notifying RecyclerView, so the caller must call a notify
     * method afterwards or rows keep a stale count and stale data.
     */
    public void setData(List<StyleListBean.ListBean> list) {
        this.mList = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // Serialises the whole list to JSON on every bind, so the cost grows with the list size
        // for each row bound.
        Log.d("youshuju", new Gson().toJson(mList));
        if (!mList.isEmpty()) {
            ImageUtil.loadImage(context, viewHolder.imageView, mList.get(position).getLogo());
            viewHolder.txtType.setText(mList.get(position).getTitle());
            // The position is captured when the row is bound. The detail screen receives that
            // entry's intro as "describe", its logo as "imgUrl" and the fixed value "1" as
            // "titleName".
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicDetailsActivity.class);
                    intent.putExtra("describe", mList.get(position).getIntro());
                    intent.putExtra("imgUrl", mList.get(position).getLogo());
                    intent.putExtra("titleName", "1");
                    activity.startActivity(intent);
                }
            });

        }



    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txtType;
        private RelativeLayout rlBg;
        private View click_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.model_img);
            txtType = itemView.findViewById(R.id.txt_type);

        }
    }
}
