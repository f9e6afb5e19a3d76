/*
 * Registration screen with a name field, a password field and a repeat field. register checks that
 * both passwords are non-empty and equal, then sends the name and password through User.register.
 * The response's "status" decides whether the screen closes, and its "message" is shown as a toast
 * either way.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.component.xtqapi.User;
import com.pelledor.gxznwg.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private EditText name;
    private EditText pwd;
    private EditText pwdr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The context is set before register can run, since register passes it to User.register.
        context = this;
        init(0);
    }

    @Override
    protected void init(int content) {
        super.init(content);
        name = (EditText) findViewById(R.id.register_nick);
        pwd = (EditText) findViewById(R.id.register_pwd);
        pwdr = (EditText) findViewById(R.id.register_pwdr);
    }

    /**
     * [注册页面注册按钮响应函数,接口逻辑：调用接口、返回值message作为提示显示、返回为true时销毁当前页面]
     */
    public void register(View view) {
        final String username = name.getText().toString();
        String pwd = this.pwd.getText().toString();
        String pwdr = this.pwdr.getText().toString();
        // The empty check comes first, so two empty and equal passwords never reach the request.
        // The name itself is not checked.
        if (pwd.equals("") || pwdr.equals("")) {
            MyToastUtils.showShort("密码不能为空");
        } else if (pwd.equals(pwdr)) {
            // pwdr is sent; at this point it equals pwd.
            User.register(context, username, pwdr, new NetUtils.onNetCallBack() {
                @Override
                public void init() {

                }

                @Override
                public void finish(JSONObject result) throws JSONException {
                    if (result.getBoolean("status")) {
                        MyToastUtils.showShort(result.getString("message"));
                        RegisterActivity.this.finish();
                    } else {
                        MyToastUtils.showShort(result.getString("message"));
                    }
                }

                @Override
                public void error(int errorCode, String msg) {

                }
            });
        } else if (pwd != pwdr) {
            // This branch runs whenever the two passwords are non-empty and not equal.
            MyToastUtils.showShort("两次密码不一致，请重新输入");
        }
    }


}
