package com.calnera.eicher.eCatalouge.otp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calnera.eicher.eCatalouge.R;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechButton;
import com.calnera.kunalsingh.customersupport.common_ui.HiTechEditText;
import com.calnera.kunalsingh.customersupport.otp.SmsListener;
import com.calnera.kunalsingh.customersupport.otp.SmsReceiver;

public class ReceiveOTPScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private HiTechButton verifyButton;
    private HiTechEditText otpField;

    private void bindViews() {
        verifyButton = findViewById(R.id.btnVerify);
        otpField = findViewById(R.id.edtOTP);


        SmsReceiver.setListener(new SmsListener() {
            @Override
            public void onSmsReceived(String messageBody) {
                otpField.setText(messageBody);
            }
        });

    }

    private void setClickListeners() {
        verifyButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnVerify) {
            startActivity(new Intent(ReceiveOTPScreenActivity.this, ChangePasswordActivity.class));
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_screen);

        Toolbar toolbar = findViewById(R.id.header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Verify");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bindViews();
        setClickListeners();
    }
}
