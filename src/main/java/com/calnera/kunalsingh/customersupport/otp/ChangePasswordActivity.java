/*
 * Screen with new-password and confirm-password fields and a done button. Tapping done opens
 * MainActivity and clears the task with finishAffinity, so back cannot return to this screen.
 * onCreate binds the views before it attaches listeners, because setListeners uses the button that
 * bindViews assigns.
 */
package com.calnera.kunalsingh.customersupport.otp;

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
import com.calnera.eicher.eCatalouge.fragment_drawer.MainActivity;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private HiTechButton doneButton;
    private HiTechEditText newPasswordField, confirmPasswordField;

    private void bindViews() {
        newPasswordField = findViewById(R.id.edtTextNewPassword);
        confirmPasswordField = findViewById(R.id.edtTextConfNewPassword);
        doneButton = findViewById(R.id.btnDone);
    }

    private void setListeners() {
        doneButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone) {
            startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
            // Clearing the task removes the earlier login screens from the back stack.
            ChangePasswordActivity.this.finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_screen);
        Toolbar toolbar = findViewById(R.id.header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Set Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        setListeners();
    }
}
