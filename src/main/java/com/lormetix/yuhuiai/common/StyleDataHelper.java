/*
 * Builds a fixed list of style choices in which each StyleBean holds two styles side by side, each
 * with an image resource, a Chinese title and an angle-bracketed type name. Every call returns a
 * new list of five beans, ten styles in all, so callers may change it without affecting later
 * calls.
 */
package com.lormetix.yuhuiai.common;

import com.lormetix.yuhuiai.R;
import com.lormetix.yuhuiai.bean.StyleBean;

import java.util.ArrayList;
import java.util.List;

public class StyleDataHelper {

    /**
     * The order of the beans and of the first and second slot in each fixes where each style
     * appears. The very first slot is the "<auto>" entry titled "不限定", so the no-limit choice
     * always comes first.
     */
    public static List<StyleBean> getStyleData() {
        List<StyleBean> list = new ArrayList<>();
        StyleBean styleBean = new StyleBean();
        styleBean.setImg(R.mipmap.no_limit);
        styleBean.setTitle("不限定");
        styleBean.setTypeName("<auto>");
        styleBean.setImg2(R.mipmap.sheying);
        styleBean.setTypeName2("<photography>");
        styleBean.setTitle2("摄影");
        list.add(styleBean);

        StyleBean styleBean1 = new StyleBean();
        styleBean1.setImg(R.mipmap.renxiang);
        styleBean1.setTypeName("<portrait>");
        styleBean1.setTitle("人像写真");
        styleBean1.setImg2(R.mipmap.katong);
        styleBean1.setTypeName2("<3d cartoon>");
        styleBean1.setTitle2("3D卡通");
        list.add(styleBean1);

        StyleBean styleBean2 = new StyleBean();
        styleBean2.setImg(R.mipmap.donghua);
        styleBean2.setTypeName("<anime>");
        styleBean2.setTitle("动画");
        styleBean2.setImg2(R.mipmap.youhua);
        styleBean2.setTypeName2("<oil painting>");
        styleBean2.setTitle2("油画");
        list.add(styleBean2);


        StyleBean styleBean3 = new StyleBean();
        styleBean3.setImg(R.mipmap.shuicai);
        styleBean3.setTypeName("<watercolor>");
        styleBean3.setTitle("水彩");
        styleBean3.setImg2(R.mipmap.sumiao);
        styleBean3.setTypeName2("<sketch>");
        styleBean3.setTitle2("素描");
        list.add(styleBean3);


        StyleBean styleBean4 = new StyleBean();
        styleBean4.setImg(R.mipmap.zhongguohua);
        styleBean4.setTypeName("<chinese painting>");
        styleBean4.setTitle("中国画");
        styleBean4.setImg2(R.mipmap.chahua);
        styleBean4.setTypeName2("<flat illustration>");
        styleBean4.setTitle2("扁平插画");
        list.add(styleBean4);
        return list;
    }
}
