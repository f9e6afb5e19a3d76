/*
 * Collects the old, new and confirmation passwords, checks them locally, and only then submits the
 * change through User.changePasswords with a network callback. On success the stored user info is
 * overwritten with a fresh User, the login screen is started, and this activity is finished before
 * ActivityCollector.finishAll(3) is called. On failure the server's "message" field, or the
 * network error string, is shown as a toast.
 */
package com.pelledor.gxznwg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.utils.ActivityCollector;
import com.pelledor.gxznwg.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private EditText oldPwd,newPwd,checkPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        //键盘不会遮挡输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        context=this;
        // init(0) must follow setContentView, because init looks up the three input fields in that
        // layout.
        init(0);
    }

    @Override
    protected void init(int isTop) {
        super.init(isTop);
        oldPwd=(EditText)findViewById(R.id.pwd_old);
        newPwd=(EditText)findViewById(R.id.pwd_new);
        checkPwd=(EditText)findViewById(R.id.pwd_check);
    }

    public void change(View view){
        // The empty check runs first, so a blank field never reaches the comparisons; a
        // new/confirm mismatch is then reported before a new password equal to the old one.
        if(oldPwd.getText().length()==0||newPwd.getText().length()==0||checkPwd.getText().length()==0){
            MyToastUtils.showShort("请把信息补全！");
        }else{
            if(!newPwd.getText().toString().equals(checkPwd.getText().toString())){
                MyToastUtils.showShort("新密码与确认密码不一致！");
            }else if(newPwd.getText().toString().equals(oldPwd.getText().toString())){
                MyToastUtils.showShort("新密码与旧密码一致！");
            }else {
                // The request is sent only when all three fields are filled, new equals confirm,
                // and new differs from old.
                User.changePasswords(context, oldPwd.getText().toString(), newPwd.getText().toString(), new NetUtils.onNetCallBack() {
                    @Override
                    public void finish(JSONObject jsonObject) throws JSONException {
                        // The overload taking the response object decides success; the request
                        // overload above only sends.
                        if(User.changePasswords(jsonObject)){
                            MyToastUtils.showShort("密码修改成功，请用新密码重新登录");
                            //清除sharedPre里携带的user信息
                            User user =new User();
                            BaseSharedPreferences.getInstance(context).saveUserInfo(user);
                            startActivity(new Intent(context, LoginActivity.class));
                            ChangePasswordActivity.this.finish();
                            // This runs after this activity's own finish(), so the login activity
                            // started just above is the one left to show.
                            ActivityCollector.finishAll(3);
                        }else {
                            // getString throws JSONException when "message" is absent, which is
                            // why finish declares that exception.
                            MyToastUtils.showShort(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void error(int i, String s) {
                        MyToastUtils.showShort(s);
                    }

                    // No progress indicator is shown while the request runs.
                    @Override
                    public void init() {

                    }
                });
            }
        }
    }
}
