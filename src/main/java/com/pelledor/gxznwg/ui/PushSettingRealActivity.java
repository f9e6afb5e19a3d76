/*
 * Shows and edits the signed-in user's live-weather alert push settings. There are six threshold
 * and on/off pairs: temperature below and above, humidity below and above, rain above and
 * visibility below. A separate rain time goes with them. onCreate binds the views, asks PushSet
 * for the saved settings and then attaches the listeners. The load callback splits each
 * "value,flag" string into a cached threshold and a cached flag, then writes them into the boxes
 * and switches. After that, each switch change or accepted edit rebuilds all seven parameters from
 * the cached fields through setMax and sends the whole set with setPushLive. For that reason,
 * every listener must update its own cache field before it sends.
 */
package com.pelledor.gxznwg.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.blankj.utilcode.util.LogUtils;
import com.syvaNix.netutils.NetUtils;
import com.pelledor.gxznwg.R;
import com.pelledor.gxznwg.base.BaseActivity;
import com.pelledor.gxznwg.base.BaseSharedPreferences;
import com.pelledor.gxznwg.component.xtqapi.PushSet;
import com.pelledor.gxznwg.utils.MyToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushSettingRealActivity extends BaseActivity {
    /**
     * One switch per alert; its listener turns the checked state into the flag string "1" or "0"
     * for that alert.
     */
    private Switch tem_lessthan_switch;
    private Switch tem_greaterthan_switch;
    private Switch hum_lessthan_switch;
    private Switch hum_greaterthan_switch;
    private Switch rain_greaterthan_switch;
    private Switch visibility_lessthan_switch;
    /**
     * One threshold box per switch, plus ed_rain_time, which has no switch and whose text is sent
     * on its own.
     */
    private EditText ed_tem_lessthan;
    private EditText ed_tem_greaterthan;
    private EditText ed_hum_lessthan;
    private EditText ed_hum_greaterthan;
    private EditText ed_rain_greaterthan;
    private EditText ed_visibility_lessthan;
    private EditText ed_rain_time;
    /**
     * Cached thresholds, the first half of each "value,flag" pair sent to the server; they hold a
     * single space until the load or a watcher replaces them.
     */
    private String tem_less_velue = " ";
    private String tem_greater_velue = " ";
    private String hum_less_velue = " ";
    private String hum_greater_velue = " ";
    private String rain_greater_velue = " ";
    private String visibility_less_velue = " ";
    /**
     * Rain time is sent as it stands and is never joined with a flag.
     */
    private String rain_time_vulue = "";

    /**
     * Cached flags, the second half of each pair, where "1" means on; each stays "0" until the
     * load or its switch changes it.
     */
    private String tem_lessthan = "0";
    private String tem_greaterthan = "0";
    private String hum_lessthan = "0";
    private String hum_greaterthan = "0";
    private String rain_greaterthan = "0";
    private String visibility_lessthan = "0";

    /**
     * Set once the saved settings have been read. Until then nothing is sent, so defaults never
     * replace the saved values.
     */
    private boolean loaded = false;

    /**
     * Order matters here: init must fill the view fields before Listener attaches to them and
     * before the load callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_real_setting);
        // context is the field inherited from BaseActivity; both PushSet calls pass it.
        context = this;
        init(0);
        getSetPushLive();
        Listener();

    }

    /**
     * Requests the saved settings for the user id held in the stored user info, then caches them
     * and fills the screen from the callback.
     */
    private void getSetPushLive() {
        PushSet.getPushLive(context, BaseSharedPreferences.getInstance(context).getUserInfo().userId, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                // Each alert arrives as one "threshold,flag" string, so "-10,1" splits into
                // tem_less_velue "-10" and tem_lessthan "1"; every one of these strings needs a
                // comma, because index 1 is read.
                JSONObject data = jsonObject.getJSONObject("data");

                // All thirteen fields are cached before any view is touched, so a send triggered
                // while filling the views carries the loaded values even for alerts not yet shown.
                tem_less_velue = data.getString("tem_lessthan").split(",")[0];
                tem_lessthan = data.getString("tem_lessthan").split(",")[1];
                tem_greater_velue = data.getString("tem_greaterthan").split(",")[0];
                tem_greaterthan = data.getString("tem_greaterthan").split(",")[1];
                hum_less_velue = data.getString("hum_lessthan").split(",")[0];
                hum_lessthan = data.getString("hum_lessthan").split(",")[1];
                hum_greater_velue = data.getString("hum_greaterthan").split(",")[0];
                hum_greaterthan = data.getString("hum_greaterthan").split(",")[1];
                rain_greater_velue = data.getString("rain_greaterthan").split(",")[0];
                rain_greaterthan = data.getString("rain_greaterthan").split(",")[1];
                rain_time_vulue = data.getString("rain_time");
                visibility_less_velue = data.getString("visibility_lessthan").split(",")[0];
                visibility_lessthan = data.getString("visibility_lessthan").split(",")[1];
                // loaded becomes true before the views are filled, so the setText and setChecked
                // calls below run their listeners with sending already allowed.
                loaded = true;

                // initViewData is reused for all six alerts in the same order as the fields above;
                // only the arguments change.
                initViewData(tem_less_velue, tem_lessthan, ed_tem_lessthan, tem_lessthan_switch);
                initViewData(tem_greater_velue, tem_greaterthan, ed_tem_greaterthan, tem_greaterthan_switch);
                initViewData(hum_less_velue, hum_lessthan, ed_hum_lessthan, hum_lessthan_switch);
                initViewData(hum_greater_velue, hum_greaterthan, ed_hum_greaterthan, hum_greaterthan_switch);
                initViewData(rain_greater_velue, rain_greaterthan, ed_rain_greaterthan, rain_greaterthan_switch);
                initViewData(visibility_less_velue, visibility_lessthan, ed_visibility_lessthan, visibility_lessthan_switch);
                // The rain time is written last, straight into its box, because it has no switch.
                ed_rain_time.setText(rain_time_vulue);
            }

            // Nothing needs to happen when the request starts, so this hook is left empty.
            @Override
            public void init() {

            }

            // After a failed load the boxes stay empty, every switch keeps its default state,
            // and nothing is sent.
            @Override
            public void error(int code, String message) {

            }
        });
    }

    /**
     * Puts the threshold text in the box and checks the switch only when the flag is exactly "1";
     * "0", or any other value, leaves it unchecked. The parameter names come from the temperature
     * alerts, but the method serves all six.
     */
    private void initViewData(String tem_greater_velue, String tem_greaterthan, EditText ed_tem_less, Switch tem_less_switch) {
        ed_tem_less.setText(tem_greater_velue);
        if ("1".equals(tem_greaterthan)) {
            tem_less_switch.setChecked(true);
        } else {
            tem_less_switch.setChecked(false);
        }
    }


    /**
     * Sets up the inherited title bar and looks up every view by id; the view fields stay null
     * until this runs, so it has to come before Listener and before the load callback.
     */
    @Override
    protected void init(int flag) {
        super.init(flag);
        mEaseTitleBar.setTitle("实况告警推送设置");
        mEaseTitleBar.setLeftLayoutVisibility(View.VISIBLE);
        tem_lessthan_switch = findViewById(R.id.tem_lessthan_switch);
        tem_greaterthan_switch = findViewById(R.id.tem_greaterthan_switch);
        hum_lessthan_switch = findViewById(R.id.hum_lessthan_switch);
        hum_greaterthan_switch = findViewById(R.id.hum_greaterthan_switch);
        rain_greaterthan_switch = findViewById(R.id.rain_greaterthan_switch);
        visibility_lessthan_switch = findViewById(R.id.visibility_lessthan_switch);
        ed_tem_lessthan = findViewById(R.id.ed_tem_lessthan);
        ed_tem_greaterthan = findViewById(R.id.ed_tem_greaterthan);
        ed_hum_lessthan = findViewById(R.id.ed_hum_lessthan);
        ed_hum_greaterthan = findViewById(R.id.ed_hum_greaterthan);
        ed_rain_greaterthan = findViewById(R.id.ed_rain_greaterthan);
        ed_rain_time = findViewById(R.id.ed_rain_time);
        ed_visibility_lessthan = findViewById(R.id.ed_visibility_lessthan);
    }

    /**
     * Joins a threshold and a flag into the pair format that getSetPushLive splits, for example
     * setMax("35", "1") gives "35,1".
     */
    private String setMax(String s1, String s2) {
        return s1 + "," + s2;
    }

    /**
     * Every switch listener and text watcher updates its own cached field and then calls
     * setPushLive with all seven values, so settings the user did not touch are resent from the
     * cache each time.
     */
    private void Listener() {
        tem_lessthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value sent is the last one the box accepted.
                if (isChecked) {
                    // The flag is set before the send so the new pair carries the new state; the
                    // temperature switches use the cached threshold and do not re-read the box.
                    tem_lessthan = "1";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    tem_lessthan = "0";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }

            }
        });
        tem_greaterthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Same pattern as the lower-temperature switch: the cached threshold is paired
                    // with the new flag, for example "35,1" when checked and "35,0" when not.
                    tem_greaterthan = "1";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    tem_greaterthan = "0";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
        hum_lessthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The humidity and rain switches re-read their box into the cache before sending.
                // The temperature and visibility switches do not, and rely on what their watchers
                // have cached.
                if (isChecked) {
                    hum_lessthan = "1";
                    hum_less_velue = ed_hum_lessthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    hum_lessthan = "0";
                    hum_less_velue = ed_hum_lessthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
        hum_greaterthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    hum_greaterthan = "1";
                    hum_greater_velue = ed_hum_greaterthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    hum_greaterthan = "0";
                    hum_greater_velue = ed_hum_greaterthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
        rain_greaterthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The rain switch sends whatever text the box holds at that moment, with no
                    // range check.
                    rain_greaterthan = "1";
                    rain_greater_velue = ed_rain_greaterthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    rain_greaterthan = "0";
                    rain_greater_velue = ed_rain_greaterthan.getText().toString();
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
        visibility_lessthan_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Like the temperature switches, the visibility switch pairs the new flag with
                    // the threshold its watcher last cached.
                    visibility_lessthan = "1";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                } else {
                    visibility_lessthan = "0";
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });

        // The text watchers do their work in afterTextChanged; the other two callbacks are
        // required by the interface and left empty.
        ed_tem_lessthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is updated only for partial input or a value within range. A value
                // refused below is neither sent nor cached.
                String value = ed_tem_lessthan.getText().toString();
                // An empty box or a lone minus sign is cached without parsing or sending, which
                // lets a negative number be typed one character at a time: "-" is only cached, and
                // then "-5" is sent.
                if ("".equals(value)|| "-".equals(value)) {
                    tem_less_velue = value;
                    return;
                }
                // The accepted range is -50 to 30 inclusive. Typing "31" shows the upper-limit
                // toast and keeps the previous cached value, while "-50" is cached and sent.
                if (Integer.parseInt(value) > 30) {
                    MyToastUtils.showShort("已超出设置范围（上限为：30℃）");
                } else if (Integer.parseInt(value) < -50) {
                    MyToastUtils.showShort("已超出设置范围（下限为：-50℃）");
                } else {
                    tem_less_velue = value;
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
        ed_tem_greaterthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = ed_tem_greaterthan.getText().toString();
                // This uses the same partial-input rule as the lower-temperature box: an empty box
                // or "-" is cached and nothing is sent.
                if ("".equals(value)|| "-".equals(value)) {
                    tem_greater_velue = value;
                    return;
                }
                // The only bound here is a lower one of 30. Values of 30 or more are sent and
                // cached, and anything below only shows a toast.
                if (Integer.parseInt(value) < 30) {
                    MyToastUtils.showShort("已超出设置范围（下限限为：30℃）");
                } else {
                    // Typing 35 passes through "3" first, which only shows the toast; the second
                    // keystroke gives "35", which is cached here and sent.
                    tem_greater_velue = value;
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });

        ed_hum_lessthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The humidity boxes have no range check. The text is cached before the empty
                // test, so clearing the box leaves an empty threshold in the cache, and any later
                // send from another control carries it.
                hum_less_velue = ed_hum_lessthan.getText().toString();
                if ("".equals(hum_less_velue)) {
                    return;
                }
                setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
            }
        });

        ed_hum_greaterthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This works the same as the lower-humidity box: it caches first, returns on empty
                // and otherwise sends the full set.
                hum_greater_velue = ed_hum_greaterthan.getText().toString();
                if ("".equals(hum_greater_velue)) {
                    return;
                }
                setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
            }
        });

        ed_rain_greaterthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rain box follows the humidity pattern: any non-empty text is cached and
                // sent, and empty text is cached but not sent.
                rain_greater_velue = ed_rain_greaterthan.getText().toString();
                if ("".equals(rain_greater_velue)) {
                    return;
                }
                setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
            }
        });

        ed_rain_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rain time is cached on every change and sent whenever the box is not empty.
                rain_time_vulue = ed_rain_time.getText().toString();
                if ("".equals(rain_time_vulue)) {
                    return;
                }
                setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
            }
        });

        ed_visibility_lessthan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = ed_visibility_lessthan.getText().toString();
                // An empty visibility box is cached and nothing is sent, the same as the
                // temperature boxes.
                if ("".equals(value)) {
                    visibility_less_velue = value;
                    return;
                }
                // Only an upper bound of 10000 applies: "10000" is cached and sent, while "10001"
                // shows the toast and keeps the previous cached value.
                if (Integer.parseInt(value) > 10000) {
                    MyToastUtils.showShort("已超出设置范围（上限为：10km）");
                } else {
                    visibility_less_velue = value;
                    setPushLive(setMax(tem_less_velue, tem_lessthan), setMax(tem_greater_velue, tem_greaterthan), setMax(hum_less_velue, hum_lessthan), setMax(hum_greater_velue, hum_greaterthan), setMax(rain_greater_velue, rain_greaterthan), rain_time_vulue, setMax(visibility_less_velue, visibility_lessthan));
                }
            }
        });
    }

    /**
     * Only calls through to BaseActivity; the activity holds nothing else that needs releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameters share names with the flag fields and hide them inside this method; here they
     * hold the joined "value,flag" pairs and the rain time, in the order PushSet.setPushLive takes
     * them.
     */
    private void setPushLive(String tem_lessthan, String tem_greaterthan, String hum_lessthan, String hum_greaterthan, String rain_greaterthan, String rain_time, String visibility_lessthan) {
        if (!loaded) {
            return;
        }
        // Each call sends one independent request with the full set; no request is retried or
        // queued.
        PushSet.setPushLive(context, tem_lessthan, tem_greaterthan, hum_lessthan, hum_greaterthan, rain_greaterthan, rain_time, visibility_lessthan, new NetUtils.onNetCallBack() {
            @Override
            public void finish(JSONObject jsonObject) throws JSONException {
                // A successful save only logs the response; the screen already shows the values
                // that were sent.
                LogUtils.e(jsonObject.toString());

            }

            @Override
            public void init() {

            }

            // A failed save shows a toast, and the screen keeps showing the values the user entered.
            @Override
            public void error(int code, String message) {
                // Every failed request shows its own toast, and the cached fields keep the values
                // that failed to save.
                MyToastUtils.showShort("保存失败");
            }
        });
    }
}
