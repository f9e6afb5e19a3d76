/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.pelledor.gxznwg.ui;

import com.pelledor.gxznwg.base.BaseActivity;

public class UserCenterActivity extends BaseActivity {
}
