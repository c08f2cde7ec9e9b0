/*
 * Feedback form. Inputs are a radio-button choice, a spinner filled from the feedback_option array
 * and free text. On submit they are packed into a GoalRecord, sent as JSON through
 * FeedbackApi.submit, and a toast reports the result. canClickSubmit blocks repeat submits while a
 * request is pending and is reset only on failure. The live chat button opens ChatWindowActivity
 * with LiveChatConfig's bundle and closes this screen.
 */
package guard.uis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.livechatinc.inappchat.ChatWindowActivity;
import com.soldevex.odvpn.R;

import app.callback.FetchCallback;

import soldevex.od.base.BaseActivity;

import app.api.FeedbackApi;

import app.data.GoalRecord;

import app.menu.PageTracker;

import app.util.LiveChatConfig;
import app.util.ToastUtil;

import helper.ActivityHelper;

public class FbA extends BaseActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private EditText etOpinion;
    private Spinner spinner;
    private TextView tvSubmit, tvLiveChat;

    /**
     * Cleared when a submit starts; set again only in onFailure, because success closes the
     * screen.
     */
    private boolean canClickSubmit = true;

    private void initView() {
        radioGroup = findViewById(R.id.radioGroup);
        etOpinion = findViewById(R.id.etOpinion);
        spinner = findViewById(R.id.spinner);
        tvSubmit = findViewById(R.id.tvSubmit);
        tvLiveChat = findViewById(R.id.tvLiveChat);

        spinnerInit();
        tvSubmit.setOnClickListener(this);
        tvLiveChat.setOnClickListener(this);

        new PageTracker(this).track();;
    }

    private void spinnerInit() {
        // The same item layout is used for the closed spinner and its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_fba);
        adapter.addAll(getResources().getStringArray(R.array.feedback_option));
        adapter.setDropDownViewResource(R.layout.item_spinner_fba);
        spinner.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FbA.class);
        context.startActivity(intent);
    }

    private void submitAction() {
        canClickSubmit = false;
        // A radio button must be checked: with none, the checked id is -1 and rb is null.
        RadioButton rb = findViewById(radioGroup.getCheckedRadioButtonId());
        String opinion = rb.getText().toString();

        String[] s = getResources().getStringArray(R.array.feedback_option);

        // Indexes the same array that filled the adapter, so a spinner position maps to the text
        // shown at that position.
        String status = s[spinner.getSelectedItemPosition()];

        GoalRecord record = new GoalRecord();
        record.goal = opinion;
        record.status = status;
        record.description = etOpinion.getText().toString();
        String json = record.toJson();

        // Callbacks report only success or failure; on success the screen closes through
        // onBackPressed, so its exit animation also runs.
        FeedbackApi.submit(json, new FetchCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(FbA.this, getResources().getString(R.string.toast_feedback_success));
                onBackPressed();
            }

            @Override
            public void onFailure() {
                canClickSubmit = true;
                ToastUtil.show(FbA.this, getResources().getString(R.string.toast_feedback_fail));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_null, R.anim.bottom_out);
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void overridePendingTransition() {
        overridePendingTransition(R.anim.top_in, R.anim.anim_null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSubmit) {
            // Taps while a request is pending are ignored.
            if (canClickSubmit) submitAction();
        }

        if (view.getId() == R.id.tvLiveChat) {
            Intent intent = new Intent(this, ChatWindowActivity.class);
            intent.putExtras(LiveChatConfig.getInstance().toBundle());
            startActivity(intent);
            // The feedback screen is closed once chat opens, so returning from chat does not land
            // back on this form.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectTheme();
        setContentView(R.layout.activity_fba);
        initView();
        ActivityHelper.setupWindow(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
