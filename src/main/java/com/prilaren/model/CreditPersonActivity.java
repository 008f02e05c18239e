/*
 * Hosts the KYC screen. On creation it checks that Api.HOST was set through KYC.init and that the
 * launching intent carries a userId. It then inflates activity_credite_person through data binding
 * and hands the binding to a KycControl. Finally it sizes the top bar view to the status bar
 * height.
 */
package com.prilaren.model;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.prilaren.model.databinding.ActivityCreditePersonBinding;
import com.prilaren.model.network.Api;
import com.prilaren.model.utils.ContextHolder;
import com.prilaren.model.viewControl.KycControl;

public class CreditPersonActivity extends AppCompatActivity {
    KycControl viewCtrl;
    String userId = "null";
    String deviceId = "null";
    private ActivityCreditePersonBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextHolder.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Fails before any layout is built if KYC.init was never called; an empty host counts the
        // same as a null one.
        if (TextUtils.isEmpty(Api.HOST))
            throw new RuntimeException("please set api host first! call KYC.init()");
        // Only the presence of the extra is checked, so an extra stored as null still passes and
        // userId becomes null; deviceId is optional and is null when absent.
        if (!getIntent().hasExtra("userId"))
            throw new RuntimeException("UserId must be not null!");
        this.userId = getIntent().getStringExtra("userId");
        this.deviceId = getIntent().getStringExtra("deviceId");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_credite_person);
        viewCtrl = new KycControl(this, userId, deviceId, binding);
        binding.setViewCtrl(viewCtrl);
        // With a translucent status bar the content draws beneath it, so the bar view is given the
        // status bar's height to keep the rest of the layout below it.
        ViewGroup.LayoutParams lp = binding.bar.getLayoutParams();
        lp.height = getStatusBarHeight();
        binding.bar.setLayoutParams(lp);
    }

    /**
     * Looks up the platform dimension status_bar_height by name; if it is not found the result
     * stays 0 and the bar gets zero height.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
