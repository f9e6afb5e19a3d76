/*
 * Subclass of BottomNavigationViewEx that adds no behaviour; the attribute constructors call an
 * empty init hook, and the one-argument constructor skips it.
 */
package com.pelledor.gxznwg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public class MyBottomNavigationView extends BottomNavigationViewEx {


    public MyBottomNavigationView(Context context) {
        super(context);

    }

    public MyBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

    }
}
