/*
 * Shows rows that each hold two selectable style cells and reports the chosen type to a
 * StyleTypeListener. The left cell uses img, title and typeName; the right cell uses img2, title2
 * and typeName2. The selection is kept as a row index in selectedItem plus a side in line, 1 for
 * left and 2 for right. A tap calls setItemSelected, which stores both values and rebinds every
 * row. onBindViewHolder then highlights one cell with its click_bg overlay and the e93b68 colour,
 * and greys the other cells with _3d3d3d.
 */
package com.lormetix.yuhuiai.adapter;

import android.content.Context;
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
import com.lormetix.yuhuiai.bean.StyleBean;
import com.lormetix.yuhuiai.common.ImageUtil;
import com.lormetix.yuhuiai.listener.StyleTypeListener;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<StyleBean> mList;

    /**
     * The listener may be null; a click then only moves the highlight.
     */
    public StyleAdapter(Context context, List<StyleBean> mList, StyleTypeListener typeListener) {
        this.context = context;
        this.mList = mList;
        this.styleTypeListener = typeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_style, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Serialises the whole list to JSON on every bind.
        Log.d("youshuju", new Gson().toJson(mList));

        if (!mList.isEmpty()) {
            ImageUtil.loadBitmap(context, mList.get(position).getImg(), viewHolder.imageView);
            ImageUtil.loadBitmap(context, mList.get(position).getImg2(), viewHolder.imageView2);
            viewHolder.txtType.setText(mList.get(position).getTitle());
            viewHolder.txtType2.setText(mList.get(position).getTitle2());
            // Example: after a tap on the right cell of row 3, selectedItem is 3 and line is 2.
            // Row 3 then shows click_bg2 and a coloured txtType2, while rows 0, 1, 2, 4 and onward
            // take the else branch.
            if (selectedItem == position) {
                // The other cell of the selected row is cleared, as in an unselected row.
                if (line == 1) {
                    viewHolder.click_bg.setVisibility(View.VISIBLE);
                    viewHolder.txtType.setTextColor(context.getResources().getColor(R.color.e93b68));
                    viewHolder.click_bg2.setVisibility(View.GONE);
                    viewHolder.txtType2.setTextColor(context.getResources().getColor(R.color._3d3d3d));
                } else if (line == 2) {
                    viewHolder.click_bg2.setVisibility(View.VISIBLE);
                    viewHolder.txtType2.setTextColor(context.getResources().getColor(R.color.e93b68));
                    viewHolder.click_bg.setVisibility(View.GONE);
                    viewHolder.txtType.setTextColor(context.getResources().getColor(R.color._3d3d3d));
                }
            } else {
                // Rows are recycled, so every unselected row must reset both overlays and both
                // text colours here, or a highlight bound earlier would show again.
                viewHolder.click_bg.setVisibility(View.GONE);
                viewHolder.click_bg2.setVisibility(View.GONE);
                viewHolder.txtType.setTextColor(context.getResources().getColor(R.color._3d3d3d));
                viewHolder.txtType2.setTextColor(context.getResources().getColor(R.color._3d3d3d));
            }


            // The position is captured at bind time. The left cell selects side 1 and sends
            // typeName.
            viewHolder.rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(position, 1);
                    if (styleTypeListener != null) {
                        styleTypeListener.setType(mList.get(position).getTypeName());

                    }
                }
            });
            // The right cell selects side 2 and sends typeName2.
            viewHolder.rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(position, 2);
                    if (styleTypeListener != null) {
                        styleTypeListener.setType(mList.get(position).getTypeName2());
                    }
                }
            });
        }

    }


    private int selectedItem = 0;
    private int line = 0;

    /**
     * notifyDataSetChanged rebinds every row, including the previously highlighted one, which may
     * be at another position and must have its overlay cleared. The type is expected to be 1 or 2.
     */
    public void setItemSelected(int position, int type) {
        selectedItem = position;
        line = type;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped cell's type name; may be null.
     */
    private StyleTypeListener styleTypeListener;


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up each cell's image, title, overlay and clickable container by id from item_style.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView txtType;
        private RelativeLayout rlBg;
        private ImageView imageView2;
        private TextView txtType2;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
        private View click_bg;
        private View click_bg2;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.model_img);
            txtType = itemView.findViewById(R.id.txt_type);
            imageView2 = itemView.findViewById(R.id.model_img2);
            txtType2 = itemView.findViewById(R.id.txt_type2);
            click_bg = itemView.findViewById(R.id.click_bg);
            click_bg2 = itemView.findViewById(R.id.click_bg2);
            rl1 = itemView.findViewById(R.id.rl1);
            rl2 = itemView.findViewById(R.id.rl2);
        }
    }
}
