/*
 * Lets the user redeem points as a mobile recharge. On creation it prefills the phone number and
 * loads the operator and circle lists on a background thread into two spinners. Pressing next
 * looks up the operator and circle for the entered number, preselects them and reveals the
 * recharge controls; tapping the phone field hides those controls again. Redeeming checks the
 * selected codes, then sends a recharge request whose callback shows a success or failure dialog.
 * Network calls run on plain threads and post their results back through runOnUiThread, and one
 * progress dialog covers both the lookup and the recharge.
 */
package com.ixlerel.whatsappcleaner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlerel.whatsappcleaner.R;
import com.ixlerel.whatsappcleaner.api.WhatsappCleanerAPIServices;
import com.ixlerel.whatsappcleaner.model.AppTracker;
import com.ixlerel.whatsappcleaner.model.CircleAndOperator;
import com.ixlerel.whatsappcleaner.model.Circles;
import com.ixlerel.whatsappcleaner.model.Operators;
import com.ixlerel.whatsappcleaner.model.RedeemServerMessage;
import com.ixlerel.whatsappcleaner.model.UserOperatorAndCircle;
import com.ixlerel.whatsappcleaner.util.Utils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.SocketTimeoutException;

import retrofit.Callback;
import retrofit.Converter;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * <h1>RedeemPointActivity.java<h1/>
 * <strong>Purpose: </strong>Activity for recharge points and select operator and circle of the user
 */
public class RedeemPointActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener , RadioGroup.OnCheckedChangeListener {
    /**
     * These are null until ButterKnife.bind runs in onCreate, so no method here may touch them
     * earlier.
     */
    @Bind(R.id.phone_number) EditText phoneNumber;
    @Bind(R.id.radio_grop) RadioGroup radioGroup;
    @Bind(R.id.circle_container) View circleContainer;
    @Bind(R.id.operator_container) View operatorContainer;
    @Bind(R.id.redeem_point) View redeempoint;
    @Bind(R.id.next) View nextButton;

    @Bind(R.id.operator_value) Spinner operatorSelect;
    @Bind(R.id.circle_value) Spinner circleSelect;

    /**
     * Built from the server lists once getOperatorAndCircle returns. notifyUIForChange reads them
     * back through the spinners and treats a missing adapter as a failed lookup.
     */
    private ArrayAdapter<Operators> operatorAdapter;
    private ArrayAdapter<Circles> circleAdapter;
    /**
     * One progress dialog is shared by the number lookup and the recharge request. Each result
     * path dismisses it, and onBackPressed ignores back while it is showing.
     */
    private ProgressDialog dialog;
    /**
     * Both codes start at -1. They are set either by a spinner selection or by the number lookup,
     * and RedeemPoints rejects a value of 0.
     */
    private int selectedOperatorCode = -1;
    private int selectedCircleCode= -1;
    /**
     * Holds the checked radio button's text. It is compared exactly against "Prepaid" and
     * "Postpaid" and sent lowercased, as "prepaid", with the recharge.
     */
    private String selectedType = "Prepaid";
    /**
     * Set just before a recharge starts and cleared in both callback paths, so further taps on
     * redeem are ignored while a request is out.
     */
    private boolean isResponsePending = false;


    /**
     * Tapping the phone field hides the operator, circle and redeem controls and shows next again,
     * so an edited number has to be looked up again.
     */
    @OnClick (R.id.phone_number) void resetRecharge () {
        resetRechargeView();
    }

    /**
     * Prepaid needs both an operator code and a circle code other than 0. Postpaid checks only the
     * operator, because its circle field is hidden. When the check fails, the pending flag stays
     * false so the user can correct the choice and retry.
     */
    @OnClick (R.id.redeem_point) void RedeemPoints () {
        if(!isResponsePending){
            AppTracker.btnClicked("Redeem points clicked");
            if (selectedType.equals("Prepaid") && (selectedOperatorCode == 0 || selectedCircleCode ==0)) {
                Utils.createAlertDialog(RedeemPointActivity.this, getString(R.string.recharge_operator_zero_error));
                return;
            } else if (selectedType.equals("Postpaid") && selectedOperatorCode == 0) {
                Utils.createAlertDialog(RedeemPointActivity.this, getString(R.string.recharge_operator_zero_error));
                return;
            }
            isResponsePending = true;
            recharge();
        }

    }

    /**
     * The country code is stripped before the lookup. The dialog shown here is dismissed in
     * notifyUIForChange on both success and failure.
     */
    @OnClick (R.id.next) void next() {
        hideKeyBoard();
        String number = getNumberWithoutCountryCode(phoneNumber.getText().toString());
        dialog.show();
        getUserOperatorData(number);

    }


    @Override
    public void onCreate (Bundle savedInstancewState) {
        super.onCreate(savedInstancewState);
        setContentView(R.layout.activity_redeem);
        ButterKnife.bind(this);
        AppTracker.screen("Redeem screen");
        // Both spinners share this activity as their listener, and onItemSelected tells them apart
        // by view ID.
        operatorSelect.setOnItemSelectedListener(this);
        circleSelect.setOnItemSelectedListener(this);
        isResponsePending = false;
        radioGroup.setOnCheckedChangeListener(this);
        dialog = new ProgressDialog(RedeemPointActivity.this);
        dialog.setMessage(getString(R.string.wait_progress));
        String phonenumber = Utils.getNumber(RedeemPointActivity.this);
        // The lists load asynchronously, so the number is prefilled before they arrive. A saved
        // number only fills the field; the lookup still waits for next.
        getOperatorAndCircle();
        if (phonenumber != null) {
            phoneNumber.setText(phonenumber);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's label becomes selectedType. Circle visibility changes only while
        // next is hidden, which means after a successful lookup has shown the recharge controls.
        // Before that, the toggle just records the type for setUpRechargeView to use.
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        selectedType = rb.getText().toString();
        if (selectedType.equals("Postpaid") && nextButton.getVisibility() != View.VISIBLE) {
            circleContainer.setVisibility(View.GONE);
            AppTracker.btnClicked("postpaid clicked");
        } else if (nextButton.getVisibility() != View.VISIBLE) {
            circleContainer.setVisibility(View.VISIBLE);
            AppTracker.btnClicked("prepaid clicked");
        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the progress dialog is visible, so the screen stays open during
        // a lookup or recharge.
        if(dialog == null || !dialog.isShowing()){
            super.onBackPressed();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // The selected item's code replaces the current one. This is how a user overrides the
        // codes that the number lookup filled in.
        if(spinner.getId() == R.id.operator_value)
        {
            AppTracker.btnClicked("Operator clicked");
            Operators selectedOperator = (Operators) parent.getItemAtPosition(position);
            selectedOperatorCode = selectedOperator.getOperatorCode();
        }
        else if(spinner.getId() == R.id.circle_value)
        {
            AppTracker.btnClicked("Circle clicked");
            Circles selectedCircle = (Circles)parent.getItemAtPosition(position);
            selectedCircleCode = selectedCircle.getCircleCode();
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The finally block reports even after an IOException and passes null in that case. notifyUI
     * then leaves the spinners empty, and every later lookup ends in the invalid-number alert.
     */
    private void getOperatorAndCircle() {
        new Thread(new Runnable() {
            CircleAndOperator res = null;

            @Override
            public void run() {
                try {
                    res = WhatsappCleanerAPIServices.getInstance().getCircleAndOparator();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    notifyUI(res);
                }
            }

        }).start();

    }

    /**
     * On the UI thread, builds the two adapters with the platform's simple spinner layouts and
     * installs them. A null result changes nothing.
     */
    private void notifyUI(final CircleAndOperator circleAndOperator) {
        if (this != null) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if (circleAndOperator != null) {
                                      operatorAdapter = new ArrayAdapter<Operators>(RedeemPointActivity.this, android.R.layout.simple_spinner_item, circleAndOperator.getOperators());
                                      operatorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                      circleAdapter = new ArrayAdapter<Circles>(RedeemPointActivity.this, android.R.layout.simple_spinner_item, circleAndOperator.getCircles());
                                      circleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                      operatorSelect.setAdapter(operatorAdapter);
                                      circleSelect.setAdapter(circleAdapter);

                                  }
                              }
                          }
            );
        }

    }

    /**
     * Sends the number together with the stored user ID. The finally block hands either the result
     * or null, after an IOException, to notifyUIForChange.
     */
    private void getUserOperatorData(final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserOperatorAndCircle userOperatorAndCircle = null;
                try {
                    userOperatorAndCircle = WhatsappCleanerAPIServices.getInstance().getUserOperatorAndCircle(number, Utils.getUserId(RedeemPointActivity.this));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    notifyUIForChange(userOperatorAndCircle);

                }

            }

        }).start();
    }

    private void notifyUIForChange(final UserOperatorAndCircle userOperatorAndCircle) {

        if (this != null) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  // This branch needs a lookup result and both lists already
                                  // loaded. Otherwise, including when the lists never arrived, the
                                  // dialog closes and the invalid-number alert is shown.
                                  if (userOperatorAndCircle != null && operatorSelect.getAdapter() != null && circleSelect.getAdapter() != null) {
                                      // The codes come straight from the lookup, so redeem can go
                                      // ahead without the user touching either spinner.
                                      selectedCircleCode = userOperatorAndCircle.getOperatorCircle();
                                      selectedOperatorCode = userOperatorAndCircle.getOperatorCode();
                                      ArrayAdapter<Operators> operatorsArrayAdapter = (ArrayAdapter<Operators>) operatorSelect.getAdapter();
                                      // Operators are matched by name and the first match wins. If
                                      // none matches, the spinner keeps its current item, while
                                      // selectedOperatorCode still holds the lookup's code.
                                      for (int i = 0; i < operatorsArrayAdapter.getCount(); ++i) {
                                          Operators operators = operatorsArrayAdapter.getItem(i);
                                          if (operators.getOperatorName().equals(userOperatorAndCircle.getOperatorName())) {
                                              operatorSelect.setSelection(i);
                                              break;
                                          }
                                      }
                                      ArrayAdapter<Circles> circlesArrayAdapter = (ArrayAdapter<Circles>) circleSelect.getAdapter();
                                      // Circles are matched by code against getOperatorCircle, the
                                      // same value stored in selectedCircleCode above.
                                      for (int i = 0; i < circlesArrayAdapter.getCount(); ++i) {
                                          Circles circles = circlesArrayAdapter.getItem(i);
                                          if (circles.getCircleCode() == userOperatorAndCircle.getOperatorCircle()) {
                                              circleSelect.setSelection(i);
                                              break;
                                          }

                                      }
                                      dialog.dismiss();
                                      setUpRechargeView();

                                  } else {
                                      dialog.dismiss();
                                      Utils.createAlertDialog(RedeemPointActivity.this, getString(R.string.invalid_phone_number));
                                  }
                              }
                          }
            );
        }

    }

    /**
     * The number is read on the UI thread before the thread starts. The thread then sends the user
     * ID, "0", the number, both codes as strings and the lowercased type, and results come back
     * through the callback.
     */
    private void  recharge () {

        try {
            final String phonenumber = getNumberWithoutCountryCode(phoneNumber.getText().toString());
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WhatsappCleanerAPIServices.getInstance().recharge(Utils.getUserId(RedeemPointActivity.this), "0", phonenumber, String.valueOf(selectedOperatorCode), String.valueOf(selectedCircleCode), selectedType.toLowerCase(), new Callback<RedeemServerMessage>() {
                        @Override
                        public void onResponse(Response<RedeemServerMessage> response, Retrofit retrofitClient) {
                            isResponsePending = false;
                            // Any status of 400 or more counts as a failure. A 403 with a body
                            // shows the server's message, and any other error code shows the
                            // timeout text, so a 500, for example, shows recharge_timeout. A 200
                            // shows the success dialog.
                            if (response != null && response.code() >= 400) {
                                if (response.code() == 403 && response.errorBody() != null) {
                                    AppTracker.btnClicked("Forbidden");
                                    try {
                                        // A 403 body is parsed with the same converter used for
                                        // successful responses, so the server's message can be
                                        // shown. If parsing throws, the plain failure is shown.
                                        Converter<ResponseBody, RedeemServerMessage> errorConverter = retrofitClient.responseConverter(RedeemServerMessage.class, new Annotation[0]);
                                        RedeemServerMessage error = errorConverter.convert(response.errorBody());
                                        rechargeFailed(error.message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        rechargeFailed(getString(R.string.recharge_failed));
                                    }


                                } else {
                                    rechargeFailed(getString(R.string.recharge_timeout));

                                }
                            } else if (response != null && response.code() == 200) {
                                rechargeSuccess();
                            }

                        }


                        @Override
                        public void onFailure(Throwable t) {
                            // A SocketTimeoutException gets the timeout text and any other
                            // throwable gets the generic failure text. Either way the flag is
                            // cleared so redeem can be pressed again.
                            isResponsePending = false;
                            if (t instanceof SocketTimeoutException) {
                                rechargeFailed(getString(R.string.recharge_timeout));
                            } else {
                                rechargeFailed(getString(R.string.recharge_failed));
                            }
                        }
                    });
                }

            }).start();

        } catch (Exception e) {
            // Covers exceptions thrown while reading the number, showing the dialog or starting
            // the thread, before any request exists.
            Toast.makeText(RedeemPointActivity.this, R.string.recharge_input_field_error, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called from the recharge callback, so its UI work is posted to the UI thread. The dialog is
     * not cancelable, so back and taps outside leave it open, and its share button passes the
     * share message to the Utils share helper.
     */
    public void rechargeSuccess() {
        AppTracker.btnClicked("Recharge successful popup screen");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        RedeemPointActivity.this)
                        .setMessage(R.string.recharge_success)
                        .setTitle(R.string.app_name)
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setPositiveButton(R.string.share,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        Utils.shareLinkOnWhatsApp(RedeemPointActivity.this, getString(R.string.recharge_success_share_message));
                                    }
                                }
                        );
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });
    }


    /**
     * Posts the dialog dismissal and an alert with the given text. Callers pass either the
     * server's message or a string resource.
     */
    private void rechargeFailed(final String message) {
        if (this != null){
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  dialog.dismiss();
                                  Utils.createAlertDialog(RedeemPointActivity.this, message);
                              }
                          }
            );
        }

    }

    private String getNumberWithoutCountryCode(String phoneNumber) {

        // Drops the first three characters when the number starts with '+' and is longer than
        // three characters. For example, "+919876543210" becomes "9876543210", while "+91" and
        // "9876543210" come back unchanged.
        return (phoneNumber.length() > 3 && phoneNumber.charAt(0) == '+') ? phoneNumber.substring(3, phoneNumber.length()):phoneNumber;
    }

    /**
     * The circle is shown only for Prepaid, which matches RedeemPoints checking the circle only
     * for Prepaid. Hiding next is also the signal onCheckedChanged uses to start toggling the
     * circle.
     */
    private  void setUpRechargeView() {

        if (selectedType.equals("Prepaid")) {
            circleContainer.setVisibility(View.VISIBLE);
        }
        operatorContainer.setVisibility(View.VISIBLE);
        redeempoint.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Reverses setUpRechargeView and brings back the state before the lookup, with only next
     * visible.
     */
    private void resetRechargeView() {
        circleContainer.setVisibility(View.GONE);
        operatorContainer.setVisibility(View.GONE);
        redeempoint.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private void hideKeyBoard() {
        // Hides the soft keyboard using the window token of the view that currently has focus.
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
