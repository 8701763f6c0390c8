/*
 * Shows chat-style messages, placing each MessageBean on the left or the right according to its
 * type. getItemViewType maps the message type to a view type, and onCreateViewHolder uses it to
 * choose item_left or item_right. onBindViewHolder casts the holder using the same mapping, so the
 * two must stay in step.
 */
package com.lormetix.yuhuiai.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.yuhuiai.R;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter  {

    private Context mContext;
    private List<MessageBean> mStrList;
    private int selectedItem;

     private  Boolean isFirst = true;

    public TestAdapter(Context context, List<MessageBean> list) {//3、紧接着，有个待参数的构造函数，这个构造函数也是用来初始化操作的，后面就可以直接调用了
        mContext = context;
        mStrList = list;
    }

    /**
     * Type 1 means a left bubble; every other value is treated as right.
     */
    public static int MESSAGE_LEFT = 1, MESSAGE_RIGHT = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { //2、adapter中必须重写的三个方法之一：onCreateViewHolder，与view相关的在这里操作，如果有xml文件就在这里找到
        // Any view type other than MESSAGE_LEFT gets the right-hand layout.
        if (viewType == MESSAGE_LEFT) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_left, parent, false));
        } else {
            return new RightViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_right, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {  //逻辑方面的在这里操作

        // RecyclerView passes a holder created for this same view type, so the cast matches the
        // class chosen in onCreateViewHolder.
        if (this.getItemViewType(position) == MESSAGE_LEFT) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.strName.setText(mStrList.get(position).getMsg());
        } else {
            final RightViewHolder viewHolder = (RightViewHolder) holder;
            viewHolder.strName.setText(mStrList.get(position).getMsg());
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: a message with type 1 gives MESSAGE_LEFT, while types 2, 0 or -1 all give
        // MESSAGE_RIGHT.
        if (mStrList.get(position).getType() == MESSAGE_LEFT) {
            return MESSAGE_LEFT;
        } else {
            return MESSAGE_RIGHT;
        }
    }


    @Override
    public int getItemCount() {  //1、adapter中必须重写的三个方法之一：getItemCount   返回recyclerView中的list的size，return一个mList.size();
        return mStrList.size();
    }

    /**
     * Holder for left bubbles; only strName is looked up, from tv_left.
     */
    class ViewHolder extends RecyclerView.ViewHolder { //4、最后一个adapter中必须写的：viewHolder类，将原始的mList中的元素啊再与里面View相关的组件绑定

        private TextView strName;
        private RelativeLayout rlBg;
        private ImageView strImg;
        private ImageView play_img;

        public ViewHolder(View itemView) {
            super(itemView);
            strName = itemView.findViewById(R.id.tv_left);
        }
    }

    /**
     * Holder for right bubbles, with its text taken from tv_right.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {

        private TextView strName;

        public RightViewHolder(View itemView) {
            super(itemView);
            strName = itemView.findViewById(R.id.tv_right);
        }
    }


}
