/*
 * A feedback form screen that enables its submit button only when the content is non-empty, and
 * sends the content plus the contact text to a FeedbackApi presenter. The presenter arrives
 * through setPresenter after beforeViews builds a FeedbackApiImpl around this activity. A commit
 * tap reads both inputs and calls submitFeedback, and the outcome comes back through showResult or
 * showError. Child views are found through findCachedViewById, which keeps them in viewCache.
 */
package com.galbevel.lib_setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_res.widget.CommonTitle;

import app.base.BaseActivity;
import app.feedback.DrawableRes;
import app.feedback.FeedbackApi;
import app.feedback.FeedbackApiImpl;
import app.feedback.FeedbackView;
import app.feedback.ViewIds;

import java.util.HashMap;

@Route(
        path = "/setting/FeedbackActivity"
)
public final class FeedbackActivity extends BaseActivity implements FeedbackView {
    public HashMap viewCache;
    /**
     * Null until setPresenter runs; a commit tap while it is null does nothing.
     */
    public FeedbackApi presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void beforeViews() {
        // The impl is handed to its own feedbackView's setPresenter. With this activity as that
        // view, presenter is filled in.
        FeedbackApiImpl feedbackApi = new FeedbackApiImpl(this);
        feedbackApi.feedbackView.setPresenter(feedbackApi);
    }

    @Override
    public void afterViews() {
        ((EditText) this.findCachedViewById(ViewIds.af_et_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                FeedbackActivity activity = FeedbackActivity.this;
                boolean hasContent;
                EditText contentView = (EditText) activity.findCachedViewById(ViewIds.af_et_content);
                if ((contentView != null ? contentView.getText() : null) != null) {
                    EditText content = (EditText) activity.findCachedViewById(ViewIds.af_et_content);
                    Editable contentText = content.getText();
                    hasContent = contentText.toString().length() > 0;
                } else {
                    hasContent = false;
                }

                if (hasContent) {
                    TextView commitView = (TextView) activity.findCachedViewById(ViewIds.af_tv_commit);
                    if (commitView != null) {
                        commitView.setClickable(true);
                    }

                    commitView = (TextView) activity.findCachedViewById(ViewIds.af_tv_commit);
                    if (commitView != null) {
                        commitView.setBackgroundDrawable(activity.getResources().getDrawable(DrawableRes.common_blue_button_bg, activity.getTheme()));
                    }
                } else {
                    TextView commitView = (TextView) activity.findCachedViewById(ViewIds.af_tv_commit);
                    if (commitView != null) {
                        commitView.setClickable(false);
                    }

                    commitView = (TextView) activity.findCachedViewById(ViewIds.af_tv_commit);
                    if (commitView != null) {
                        commitView.setBackgroundDrawable(activity.getResources().getDrawable(DrawableRes.common_gray_button_bg, activity.getTheme()));
                    }
                }

            }
        });
        ((TextView) this.findCachedViewById(ViewIds.af_tv_commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackApi feedbackApi = FeedbackActivity.this.presenter;
                if (feedbackApi != null) {
                    EditText input = (EditText) FeedbackActivity.this.findCachedViewById(ViewIds.af_et_content);
                    Editable inputText = input.getText();
                    String content = inputText.toString();
                    input = (EditText) FeedbackActivity.this.findCachedViewById(ViewIds.af_et_contact);
                    inputText = input.getText();
                    feedbackApi.submitFeedback(content, inputText.toString());
                }
            }
        });
        // setOnClickListener makes a view clickable, so the button is disabled only after the
        // listener is attached. It stays off until onTextChanged sees content.
        TextView commitView = (TextView) this.findCachedViewById(ViewIds.af_tv_commit);
        if (commitView != null) {
            commitView.setClickable(false);
        }
        ((CommonTitle) this.findCachedViewById(ViewIds.af_title)).setTitleText("意见反馈");
        ((CommonTitle) this.findCachedViewById(ViewIds.af_title)).setScrollProgress(0);
        ((CommonTitle) this.findCachedViewById(ViewIds.af_title)).setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onShareClick() {
            }

            @Override
            public void onBackClick() {
                FeedbackActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setPresenter(FeedbackApi presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResult(BaseResponse<String> result) {
        Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show();
        EditText input = (EditText) this.findCachedViewById(ViewIds.af_et_contact);
        if (input != null) {
            input.setText("");
        }

        input = (EditText) this.findCachedViewById(ViewIds.af_et_contact);
        if (input != null) {
            input.clearFocus();
        }

        input = (EditText) this.findCachedViewById(ViewIds.af_et_content);
        if (input != null) {
            input.setText("");
        }

        input = (EditText) this.findCachedViewById(ViewIds.af_et_content);
        if (input != null) {
            input.clearFocus();
        }

    }

    @Override
    public void showError(Throwable error) {
        Toast.makeText(this, "反馈失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same lazy lookup cache as in CommonTitle: a null result reads back as a miss and is searched
     * again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        Object cached = this.viewCache.get(id);
        View view = (View) cached;
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
