/*
 * Shows the referral-success layout and binds it with ButterKnife; the activity declares no bound
 * fields or handlers.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixlerel.whatsappcleaner.R;

public class ReferralSuccessfulActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referral_successful);
		ButterKnife.bind(this);
	}
}
