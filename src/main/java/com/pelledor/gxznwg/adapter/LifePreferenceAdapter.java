/*
 * Supplies three-column cells to a dynamic grid, one per fastjson JSONObject whose hasSet, content
 * and id fields drive each cell. A cell shows a delete or add icon depending on hasSet, and a tap
 * on it sends the position, "delete" or "add", and the item's JSON text to the registered
 * listener. Two content names are respaced for display, and the displayed text then selects the
 * cell's icon. getAllItems returns the same list object given to the constructor.
 */
package com.pelledor.gxznwg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.component.listener.OnItemOptionClickListener;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

/**
 * 生活知识库适配器，继承自BaseDynamicGridAdapter。
 */
public class LifePreferenceAdapter extends BaseDynamicGridAdapter {  // 继承自BaseDynamicGridAdapter

    //item选项点击接口，目前用于添加和删除选项
    private OnItemOptionClickListener onItemOptionClickListener;

    private List<JSONObject> items;  // 用于保存适配器中的所有项数据

    /**
     * 构造函数，初始化上下文、数据列表以及列数。
     *
     * @param context 上下文
     * @param items   数据项的列表
     */
    public LifePreferenceAdapter(Context context, List<JSONObject> items) {
        super(context, items, 3);  // 使用父类构造函数，指定每行显示3列
        this.items = items;  // 将传入的items保存到本地变量
    }

    /**
     * 获取每个item的View，重载父类方法。
     *
     * @param position    数据项的位置
     * @param convertView 重用的View
     * @param parent      父容器
     * @return 返回每个item的View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 如果convertView为空，创建新的item布局
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_life_preference, null);
            holder = new ViewHolder(convertView);  // 创建ViewHolder
            convertView.setTag(holder);  // 将ViewHolder设置为View的标签
        } else {
            // The tag set when the view was created holds its holder, so reused cells skip
            // findViewById.
            holder = (ViewHolder) convertView.getTag();  // 如果convertView不为空，获取已存在的ViewHolder
        }

        // 获取当前位置的数据项
        final JSONObject jsonObject = ((JSONObject) getItem(position));
        String option = null;  // 选项的初始值为空
        // A missing hasSet reads as null and is treated as not set, giving the "add" option.
        if (jsonObject.getBoolean("hasSet") != null && jsonObject.getBoolean("hasSet")) {
            holder.imageViewOption.setImageResource(R.mipmap.ic_delete);  // 如果已设置，显示删除图标
            option = "delete";
        } else {
            holder.imageViewOption.setImageResource(R.mipmap.ic_add_2);  // 如果未设置，显示添加图标
            option = "add";
        }
        // Only views bound after the listener is registered get a click handler; views already
        // shown wait until they are rebound.
        if (onItemOptionClickListener != null) {
            final String finalOption = option;
            holder.imageViewOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item goes out as a JSON string built at click time, not as the object
                    // itself.
                    onItemOptionClickListener.onItemOptionClick(position, finalOption, jsonObject.toJSONString());  // 点击事件，传递位置、选项和数据
                }
            });
        }

        // 获取数据项的内容并格式化显示
        String content = jsonObject.getString("content");
        // getString returns null for a missing content key, and this equals call would then throw
        // a NullPointerException.
        if (content.equals("紫外线")) {
            // The respacing happens before the icon lookup, so the switch matches the spaced
            // forms, e.g. "紫外线" becomes "紫  外  线", which selects index_uv.
            content = "紫  外  线";  // 替换显示格式
        } else if (content.equals("舒适度")) {
            content = "舒  适  度";
        }
        Log.d("生活知识", "getView: " + content);
        holder.textViewTitle.setText(content);  // 设置文本显示
        // getIntValue yields 0 when id is absent, so such items are tagged 0.
        holder.textViewTitle.setTag(jsonObject.getIntValue("id"));  // 设置ID为标签
        // Content with no case in the lookup throws IllegalArgumentException out of getView, so
        // every item's content must be one of the listed names.
        holder.imageViewIcon.setImageResource(getIndexImageIdByContent(content));  // 根据内容设置图标


        return convertView;  // 返回当前的View
    }

    /**
     * 设置每个item选项点击时的回调逻辑。
     *
     * @param onItemOptionClickListener 点击监听器
     */
    public void setOnItemOptionClickListener(OnItemOptionClickListener onItemOptionClickListener) {
        this.onItemOptionClickListener = onItemOptionClickListener;
    }

    /**
     * 获取适配器中所有的数据项。
     *
     * @return 返回数据项的列表
     */
    public List<JSONObject> getAllItems() {
        return items;
    }

    /**
     * 根据数据项的内容返回相应的图标ID。
     *
     * @param content 数据项的内容
     * @return 返回图标的资源ID
     */
    private int getIndexImageIdByContent(String content) {
        Log.e("TAG", "getIndexImageIdByContent: " + content);
        // Several names share an icon, e.g. "穿衣指数" and "着装指数" both return index_chuanyi.
        switch (content) {
            case "穿衣指数":
            case "着装指数":
                return R.mipmap.index_chuanyi;  // 穿衣指数图标
            case "洗车指数":
                return R.mipmap.index_xiche;  // 洗车指数图标
            case "紫  外  线":
                return R.mipmap.index_uv;  // 紫外线指数图标
            case "人体舒适度":
            case "舒  适  度":
                return R.mipmap.index_shushidu;  // 舒适度图标
            case "感冒指数":
                return R.mipmap.index_ganmao;  // 感冒指数图标
            case "锻炼指数":
            case "锻炼":
                return R.mipmap.index_duanlian;  // 锻炼指数图标
            case "负离子指数":
                return R.mipmap.fulizi;  // 负离子指数图标
            case "中暑指数":
                return R.mipmap.index_zhongshu;  // 中暑指数图标
            case "旅游指数":
                return R.mipmap.index_lvyou;  // 旅游指数图标
            case "晾晒指数":
                return R.mipmap.index_liangshai;  // 晾晒指数图标
            case "城市火险":
            case "城市火险指数":
                return R.mipmap.huoxian;  // 火险指数图标
            default:
                throw new IllegalArgumentException("该类型没有对应的图标");  // 如果没有匹配的内容，抛出异常
        }
    }

    /**
     * ViewHolder类，用于复用网格中的item视图。
     */
    private class ViewHolder {
        ImageView imageViewOption;  // 删除或添加图标
        ImageView imageViewIcon;  // 内容图标
        TextView textViewTitle;  // 标题

        ViewHolder(View convertView) {
            imageViewOption = ((ImageView) convertView.findViewById(R.id.imageView_option));
            imageViewIcon = ((ImageView) convertView.findViewById(R.id.imageView_icon));
            textViewTitle = ((TextView) convertView.findViewById(R.id.textView_title));
        }
    }
}
