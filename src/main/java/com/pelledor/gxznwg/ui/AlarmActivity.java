package com.pelledor.gxznwg.ui;

import com.pelledor.gxznwg.base.BaseActivity;

/**
 * @description 预警信息
 **/
public class AlarmActivity extends BaseActivity {

}
