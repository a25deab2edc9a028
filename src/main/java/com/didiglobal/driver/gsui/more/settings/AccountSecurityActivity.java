/*
 * Account security screen with password, phone and email entries, all routed through one click
 * handler by view id. Password calls ActivityLifecycle.attachContext, phone calls detachContext
 * and email calls LoginManager.updateEmail, the same actions AccountInfoActivity maps from menu
 * keys.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.os.Bundle;
import android.view.View;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.sdk.login.LoginManager;

public class AccountSecurityActivity extends RawActivity implements View.OnClickListener {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        initViews();
        
    }

    private void initViews(){
        // The title's click listener closes the screen.
        titleBar.setTitle(getString(R.string.account_security),
                                 new View.OnClickListener() {
                                     @Override
                                     public void onClick(View view) {
                                         AccountSecurityActivity.this.finish();
                                     }
                                 });
        findViewById(R.id.login_modified_password).setOnClickListener(this);
        findViewById(R.id.login_modified_phone_numb).setOnClickListener(this);

        View modifiedEmailView = findViewById(R.id.login_modified_email);
        // The email entry is hidden outside Brazil and gets the listener only there, so the email
        // case below can fire only in Brazil.
        if(!CountryUtils.isCountry("brazil")){
            modifiedEmailView.setVisibility(View.GONE);
        }else{
            modifiedEmailView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        // A view whose id matches no case does nothing.
        switch(view.getId()){

            case R.id.login_modified_password:
                ActivityLifecycle.getInstance().attachContext(this);
                break;
            case R.id.login_modified_phone_numb:
                ActivityLifecycle.getInstance().detachContext(this);
                break;
            case R.id.login_modified_email:
                LoginManager.getInstance().updateEmail(this);
                break;

        }

    }
}
