/*
 * Builds a bottom tab bar from a list of Nav items, one RadioButton per item, inside the
 * RadioGroup with id tab from the inflated layout. setBottomData stores the list and calls init,
 * which rebuilds every button and maps each button's view id to its list position;
 * setBackgroundColor also calls init, so navList must be set first. When a tab is checked, the
 * listener turns the checked id back into a position, moves the bound ViewPager to that page and
 * notifies the OnBottomListener. setupWithViewPager and setOnBottomListener only store references,
 * so they can be called before or after the data.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.model.Nav;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 底部导航类 绑定ViewPager方式
 */
public class BottomNavigation extends RadioGroup {

    /**
     * Source of the tabs; only init reads it, so a new list takes effect through setBottomData.
     */
    private List<Nav> navList;

    private int backgroundColor;

    public ViewPager getVpMainPage() {
        return vpMainPage;
    }

    public List<Nav> getNavList() {
        return navList;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Map<Integer, Integer> getRadioPositionMap() {
        return radioPositionMap;
    }


    private Context mContext;
    RadioGroup radioGroup;
    /**
     * Keys are the ids RadioGroup assigns to added children that have none, values are positions
     * in navList; a new map is built on each init.
     */
    Map<Integer, Integer> radioPositionMap;

    OnBottomListener onBottomListener;

    private NoScrollViewPager vpMainPage;   //主页的ViewPager
    /**
     * Holds a color resource id, not an ARGB value, because init passes it to
     * getResources().getColor; a change shows only after the next init.
     */
    int checkColor  = R.color.white;

    public BottomNavigation(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * 普通布局中使用，精简使用，直接引导layout标签使用，快速导航搭建
     * 当然也可以写程序自己搭配View
     * @param context
     * @param attrs
     */
    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflates the layout that supplies the tab RadioGroup init looks up; the one-argument
        // constructor inflates nothing.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this);
    }


    /**
     * 初始化视图
     */
    private synchronized void init(){
        // Clearing the group first lets init run repeatedly without piling up duplicate tabs.
        radioGroup = (RadioGroup) findViewById(R.id.tab);
        radioGroup.removeAllViews();
        radioPositionMap = new HashMap<>();
        radioGroup.setBackgroundColor(backgroundColor);
        for (int i = 0; i < navList.size(); i++) {
            RadioButton rdbtnTab = new RadioButton(mContext);
            rdbtnTab.setText(navList.get(i).getTitle());
            rdbtnTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.x40));
            rdbtnTab.setTextColor(Color.WHITE);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, 0, 0, 0);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.x5);
            rdbtnTab.setPadding(0, (int) getResources().getDimension(R.dimen.x25), 0, 0);
            rdbtnTab.setLayoutParams(params);
            rdbtnTab.setGravity(Gravity.CENTER);
            rdbtnTab.setButtonDrawable(null);
            //颜色
            int[] colors = new int[] {getResources().getColor(checkColor), getResources().getColor(R.color.white)};
            //状态对应
            int[][] states = new int[2][];
            // ColorStateList takes the first matching state set, so a checked button uses
            // checkColor and any other enabled one white.
            states[0] = new int[] {android.R.attr.state_checked,};
            //都不满足
            states[1] = new int[] { android.R.attr.state_enabled,};
            //获取selector
            ColorStateList colorList = new ColorStateList(states, colors);
            rdbtnTab.setTextColor(colorList);
            //修改背景状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rdbtnTab.setBackground(getResources().getDrawable(R.drawable.btn_press));
            }
            //获取创建Drawable对象
            Drawable drawable = getResources().getDrawable(navList.get(i).getImage());
            //设置该图片的宽高，setBounds要在setCompoundDrawables之前
            drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x64), (int) getResources().getDimension(R.dimen.x64));
            // Places the icon above the title text.
            rdbtnTab.setCompoundDrawables(null, drawable, null, null);

            radioGroup.addView(rdbtnTab);
            // Reading the id after addView picks up the id RadioGroup generated for the button,
            // keeping map keys unique per tab.
            radioPositionMap.put(radioGroup.getChildAt(i).getId(), i);
        }
        // Requires at least one Nav entry, since an empty list leaves no child 0. On the first
        // build no listener is attached yet, so this check is silent; on a rebuild the listener
        // from the previous init is still set and reports position 0 to the ViewPager and
        // OnBottomListener.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (vpMainPage != null) {
                    // The checked id maps back to its list index, e.g. the third tab's id gives 2
                    // and the pager shows page 2.
                    vpMainPage.setCurrentItem(radioPositionMap.get(checkedId));
                }
                if(onBottomListener!=null) {
                    onBottomListener.checked(radioPositionMap.get(checkedId), checkedId);
                }
            }
        });

    }



    /**
     * 绑定ViewPager初始化
     *
     * @param viewPager
     */
    public synchronized void setupWithViewPager(NoScrollViewPager viewPager) {
        // Only stores the pager; later tab changes drive it, and the current selection is not
        // pushed to it here.
        this.vpMainPage = viewPager;
    }

    public void setPressColor(int color){
        checkColor = color;
    }

    /**
     * 填入bottom数据
     *
     * @param navList
     */
    public void setBottomData(List<Nav> navList) {
        this.navList = navList;
        init();
    }

    /**
     * @param position radiobutton 的下标
     */
    public void setCheck(int position){
        // position must lie within the built tabs, otherwise getChildAt yields null; checking
        // fires the listener, which also moves the pager.
        radioGroup.check(radioGroup.getChildAt(position).getId());
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color is applied to the inner tab group, not this view, by init, which rebuilds all
        // tabs and needs navList already set.
        this.backgroundColor = color;
        init();
    }

    public interface OnBottomListener{
        /**
         * position is the index in navList, viewId the checked button's id.
         */
        void checked(int position, int viewId);
    }



    public void setOnBottomListener(OnBottomListener onBottomListener){
        this.onBottomListener = onBottomListener;
    }
}
