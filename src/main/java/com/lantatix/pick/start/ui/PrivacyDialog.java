/*
 * A privacy consent dialog. Its text carries two blue, underline-free links that open
 * WebViewActivity with different page titles. Its two buttons dismiss it and then call the
 * optional PrivacyCallback. The builder-style methods return the dialog, so setup can be chained
 * after create, and showAlertStyle turns it into a single-button notice with a new button label.
 */
package com.lantatix.pick.start.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.lantatix.base.R;
import com.lantatix.base.base.BaseDialog;
import com.lantatix.base.utils.SystemUtils;
import com.lantatix.pick.webview.ui.WebViewActivity;

/**
 * 类名称：PrivacyDialog
 * 类描述：隐私政策弹窗
 */
public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private PrivacyCallback listener;

    public static PrivacyDialog create(Activity activity) {
        return new PrivacyDialog(activity);
    }

    public PrivacyDialog(Activity context) {
        // The content view is set before adjustDialogSize so that the size is applied to this
        // dialog's window.
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy_service);
        SystemUtils.adjustDialogSize(this);
    }

    @Override
    public void initViews() {
        TextView tvInfo = findViewById(R.id.dialog_provacy_text);

        // Span offsets count characters: 5 to 11 covers the first bracketed title with both
        // brackets, and 12 to 18 covers the second, which skips the joining character at index 11.
        String content = "阅读完整版《服务协议》及《隐私政策》";
        SpannableString spannableString = new SpannableString(content);
        // This span instance colours only the second title. The first title gets its own new
        // instance because setting the same span object again would move it to the new range.
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF")), 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundSpan, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "http://www.site.example/wycnl.html", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super drops the underline and also skips the default
                // link colour, so the foreground spans decide the colour.
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.loadUrl(getContext(), "http://www.site.example/wycnl.html", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(spannableString);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public PrivacyDialog showAlertStyle() {
        // Hides the cancel button, its divider line and the tips text by id, leaving the submit
        // button as the only action.
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_line).setVisibility(View.GONE);
        findViewById(R.id.dialog_provacy_tips).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_submit)).setText("确定");
        return this;
    }

    public PrivacyDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog withCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first and then notify the listener; with no listener set, a tap
        // only closes the dialog.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            if(listener!=null)
                listener.onCancel();
        } else if (id == R.id.btn_submit) {
            dismiss();
            if(listener!=null)
                listener.onConfirm();
        }
    }

    public PrivacyDialog setListener(PrivacyCallback callback) {
        this.listener = callback;
        return this;
    }

    /**
     * Both methods have empty bodies, so a caller overrides only the outcome it needs.
     */
    public abstract static class PrivacyCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
