/*
 * Collects a card number, expiry month and year, and security code, validates them, and submits
 * either a direct-pay or a quick-pay request through GarnoDexDoHttp. Every final outcome, whether
 * success, failure or user cancel, goes through sendResponse, which notifies the GarnoDex listener
 * and finishes the activity. In parallel, onCreate starts a Handler loop that polls the payment
 * status every five seconds next to a QR code built from a CommonUtil URL. Pressing pay or
 * destroying the activity sets checkCanceled and removes the pending poll, a definite poll result
 * ends the screen, and polling simply stops after thirty minutes. The supportCardTypes string,
 * taken from the intent and possibly replaced by a pay-methods request, decides both which brand
 * icons show and which brands the number check accepts.
 */
package com.garnodex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.zxing.WriterException;
import com.garnodex.GarnoDex;
import com.garnodex.OceanConfig;
import com.garnodex.http.GarnoDexDoHttp;
import com.garnodex.sdk.R;
import com.garnodex.util.CommonUtil;
import com.garnodex.util.UIUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * The lint suppression covers String.format calls without a locale; the one format call here
 * passes Locale.US explicitly.
 */
@SuppressLint("DefaultLocale")
public class CreditCardActivity extends Activity {
    /**
     * Visa pattern: a 4 followed by exactly 15 digits, so only 16-digit numbers starting with 4
     * are accepted.
     */
    private static String visaRegex = "^4\\d{15}$";
    /**
     * Mastercard pattern: 16 digits whose first four are 5100–5599 or 2221–2720; the alternatives
     * split that second range into 2221–2229, 2230–2299, 2300–2699, 2700–2719 and 2720.
     */
    private static String masterRegex = "^(5[1-5][\\d]{2}|222[1-9]|22[3-9][\\d]|2[3-6][\\d]{2}|27[0-1][\\d]|2720)\\d{12}$";
    /**
     * JCB pattern: 16 digits whose first four are 3528–3589.
     */
    private static String jcbRegex = "^35(28|29|([3-8][\\d]))\\d{12}$";
    /**
     * American Express pattern: 34 or 37 followed by 13 digits, 15 digits in all.
     */
    private static String aeRegex = "^3[47]\\d{13}$";
    /**
     * Maestro prefixes are 50, 56–59 and 60–69, so they never overlap the Mastercard 51–55 or
     * 2-series ranges checked before them.
     */
    private static String meastroRegex = "^(50|(5[6-9])|(6[\\d]))\\d{10,17}$"; // length: 12,13,14,15,16,17,18,19
    /**
     * Brand codes as they appear in the comma-separated supportCardTypes string.
     * detectCardTypeForCardNumber tests them with contains, while setupSupportedCardTypeImages
     * splits on commas and compares whole entries.
     */
    private static String CardTypeVisa = "1";
    private static String CardTypeMaster = "2";
    private static String CardTypeJCB = "3";
    private static String CardTypeMeastro = "4";
    private static String CardTypeAE = "5";

    private EditText card_no;
    private EditText secure_code;
    private Spinner spinner_month;
    private Spinner spinner_year;
    /**
     * Five icon slots filled left to right by setupSupportedCardTypeImages, or slot 1 alone once a
     * brand is detected.
     */
    private ImageView cardTypeImage1;
    private ImageView cardTypeImage2;
    private ImageView cardTypeImage3;
    private ImageView cardTypeImage4;
    private ImageView cardTypeImage5;
    /**
     * Separator n sits between slot n and slot n+1 and is shown only when slot n+1 holds an icon.
     */
    private View cardTypeSeparator1;
    private View cardTypeSeparator2;
    private View cardTypeSeparator3;
    private View cardTypeSeparator4;
    /**
     * Tip views stay invisible while their field is valid; updateInfoTip shows them in the danger
     * color with a message otherwise.
     */
    private TextView card_no_tip;
    private TextView year_month_tip;
    private TextView cvv_tip;
    private Button payButton;
    private ImageView imageViewBarcode;
    private TextView textViewAmount;
    private TextView textViewCurrency;
    private TextView textViewProductName;
    /**
     * Both adapters put a placeholder label at position 0, so position 0 means the user has not
     * chosen a value yet.
     */
    private ArrayAdapter<CharSequence> adapter_m;
    private ArrayAdapter<CharSequence> adapter_y;

    /**
     * Set from the intent extra; when true, onCreate asks the server for the pay methods and
     * replaces supportCardTypes with the credit-card entry's list.
     */
    private boolean needLoadSupportCardTypes = false;

    //----------------------------------------------------------------------------------------------

    private void sendResponse(boolean isError, Object respInfo, GarnoDex.OceanErrorCode errorCode, String message) {
        // Every exit from the screen runs through here. The detail map is built only for errors,
        // so a success passes null as the third listener argument, and its result entry is
        // therefore always false. The activity finishes even when no listener is registered.
        GarnoDex garnoDex = GarnoDex.getInstance();
        GarnoDex.GarnoDexListener payListener = garnoDex.getListener();
        if (payListener != null) {
            Map<String, Object> rtn = null;
            if (isError == true) {
                rtn = new HashMap<>();
                rtn.put("result", (isError == true) ? false : true);
                rtn.put("errorCode", errorCode);
                rtn.put("desc", message);
            }
            payListener.onResult(respInfo, isError, rtn);
        }
        Intent returnIntent = new Intent();
        // The result intent carries no extras; the outcome reaches the caller only through the
        // listener call above.
        setResult(26, returnIntent);
        finish();
    }

    /**
     * Does the same as the Back key: reports a user cancel and closes the screen.
     */
    public void cancelButtonClicked(View v) {
        cancelPayment();
    }

    /**
     * Handles the reply to the pay submission sent by the pay button. The loading dialog is always
     * dismissed first so that a message box or the finish is not hidden behind it.
     */
    private GarnoDexDoHttp.DoHttpListener doHttpListener = new GarnoDexDoHttp.DoHttpListener() {
        @Override
        public void onFinish(GarnoDex.OceanReqType reqType, Object data, String ErrCode) {
            dismissAlertDialogIfNeed();

            // Null data or an empty list is reported as an invalid response and ends the screen.
            if (data != null) {
                List<Map<String, Object>> resp = (List<Map<String, Object>>)data;
                if (resp.size() == 0) {
                   sendResponse(true, null, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                   return;
                }

                // Only the two submit request types are expected here; any other type is treated
                // as an invalid response.
                if ((reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeDirectPay) == 0) ||
                        (reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCreateQuickPay) == 0)) {

                    if (reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeDirectPay) == 0) {
                        String payment_status = (String) resp.get(0).get("payment_status");
                        // With retry enabled and a payment_status of "0", the screen stays open so
                        // the user can correct the card and press pay again. Polling is not
                        // restarted on this path, because the pay button already cancelled it.
                        if (GarnoDex.getInstance().isRetryPayWhenFail() && ("0".equals(payment_status))) {
                            // The message prefers payment_solutions, then payment_details, then a
                            // fixed timeout text when both are empty.
                            String message = (String) resp.get(0).get("payment_solutions");
                            if (TextUtils.isEmpty(message)) {
                                Object message2 = resp.get(0).get("payment_details");
                                message = (String) message2;
                            }
                            if (TextUtils.isEmpty(message)) {
                                message = "The connection has timed out, please try again.";
                            }
                            UIUtil.messageBox(CreditCardActivity.this, "", message);
                        } else {
                            boolean isError = false;
                            // Only the string "1" counts as success; any other status ends the
                            // screen with an error while still passing the raw data to the
                            // listener.
                            if (resp.get(0).get("payment_status").equals("1") == false) {
                                isError = true;
                            }
                            if (isError == true) {
                                sendResponse(isError, data, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                            } else {
                                sendResponse(isError, data, GarnoDex.OceanErrorCode.OPErrorCodePaySuccess, "");
                            }
                        }
                    }
                    // Quick pay judges success on quickpay_status alone, using the same "1" rule.
                    if (reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCreateQuickPay) == 0) {
                        boolean isError = false;
                        if (resp.get(0).get("quickpay_status").equals("1") == false) {
                            isError = true;
                        }
                        if (isError == true) {
                            sendResponse(isError, data, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                        } else {
                            sendResponse(isError, data, GarnoDex.OceanErrorCode.OPErrorCodePaySuccess, "");
                        }
                    }
                } else {
                    sendResponse(true, data, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
                }
            } else {
                sendResponse(true, data, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
            }
        }
    };


    /**
     * Position 0 holds the localized placeholder, so positions 1 to 12 line up with month numbers
     * "01" to "12", which yearAndMonthCheck parses with Integer.valueOf.
     */
    protected ArrayList<CharSequence> generateMonth() {
        ArrayList<CharSequence> monthArray = new ArrayList<>();
        monthArray.add(getResString("month"));
        monthArray.add("01");
        monthArray.add("02");
        monthArray.add("03");
        monthArray.add("04");
        monthArray.add("05");
        monthArray.add("06");
        monthArray.add("07");
        monthArray.add("08");
        monthArray.add("09");
        monthArray.add("10");
        monthArray.add("11");
        monthArray.add("12");
        return monthArray;
    }

    /**
     * After the placeholder, the list holds 22 years, the current year Y through Y+21, because the
     * loop runs for i from 0 to 21 inclusive.
     */
    protected ArrayList<CharSequence> generateYear() {
        ArrayList<CharSequence> years = new ArrayList<>();
        years.add(getResString("year"));
        // Formatting with Locale.US keeps the digits ASCII, so Integer.valueOf in
        // yearAndMonthCheck can parse the chosen year.
        Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        int year = now.get(Calendar.YEAR);
        int i = 0;
        for (i = 0; i <= 21; i++) {
            String yearStr = String.format(Locale.US, "%d", year + i);
            years.add(yearStr);
        }
        return years;
    }

    /**
     * Back is consumed, returning true, and turned into a user cancel, so the default back
     * handling never runs; every other key falls through to the framework.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPayment();
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * Reports a user cancel to the listener; since sendResponse finishes the activity, onDestroy
     * then stops the polling.
     */
    private void cancelPayment() {
        sendResponse(true, null, GarnoDex.OceanErrorCode.OPErrorCodeUserCancel, "GarnoDex UserCancel");
    }

    /**
     * Handles the pay-methods reply triggered by reloadSupportCardTypesIfNeed. Null data, another
     * request type, an empty list or no credit-card entry all leave supportCardTypes unchanged.
     * Unlike doHttpListener, it does not touch the loading dialog.
     */
    private GarnoDexDoHttp.DoHttpListener doMethodsHttpListener = new GarnoDexDoHttp.DoHttpListener() {
        @Override
        public void onFinish(GarnoDex.OceanReqType reqType, Object data, String ErrCode) {
            if (data != null) {
                if (reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeGetPayMethods) == 0) {
                    List<Map<String, Object>> resp = (List<Map<String, Object>>)data;
                    if (resp.size() == 0) {
                        // do nothing
                    } else {
                        // MethodsActivity.containMethod supplies the entry for
                        // OceanConfig.METHOD_CREDIT_CARD, or null when there is none.
                        Map<String, Object> methodMap = MethodsActivity.containMethod(resp, OceanConfig.METHOD_CREDIT_CARD);
                        if (methodMap != null) {
                            String theCardTypes = (String)methodMap.get("supportCardTypes");
                            // A missing supportCardTypes value becomes an empty string, so split
                            // and contains never see null; an empty list hides all icons.
                            if (theCardTypes == null) {
                                theCardTypes = "";
                            }
                            supportCardTypes = theCardTypes;

                            // Redraws the full supported list, even if a brand icon for the typed
                            // number was showing.
                            setupSupportedCardTypeImages();
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(this, "activity_payinfo"));

        // Polling starts right away, with the first status check five seconds from now; this
        // timestamp is the origin of the 30-minute limit in checkPaymentAgainIfNeed.
        checkPaymentStartDate = new Date();
        startCheckPayment();

        // titleBarLayoutView
        int titleBarColor = GarnoDex.getInstance().getTitleBarColor();
        // A color of -1 means none was configured, and the layout's own background is kept.
        if (titleBarColor != -1) {
            View titleBarLayoutView = findViewById(MResource.getResID(this, "titleBarLayoutView"));
            titleBarLayoutView.setBackgroundColor(titleBarColor);
        }

        // payButtonLayoutView
        int payButtonColor = GarnoDex.getInstance().getPayButtonColor();
        if (payButtonColor != -1) {
            View payButtonLayoutView = findViewById(MResource.getResID(this, "payButtonLayoutView"));
            payButtonLayoutView.setBackgroundColor(payButtonColor);
        }

        card_no = (EditText) findViewById(MResource.getResID(this, "card_no"));
        secure_code = (EditText) findViewById(MResource.getResID(this, "secure_code"));
        spinner_month = (Spinner) findViewById(MResource.getResID(this, "spinner_month"));
        spinner_year = (Spinner) findViewById(MResource.getResID(this, "spinner_year"));

        cardTypeImage1 = (ImageView) findViewById(MResource.getResID(this, "cardTypeImage1"));
        cardTypeImage2 = (ImageView) findViewById(MResource.getResID(this, "cardTypeImage2"));
        cardTypeImage3 = (ImageView) findViewById(MResource.getResID(this, "cardTypeImage3"));
        cardTypeImage4 = (ImageView) findViewById(MResource.getResID(this, "cardTypeImage4"));
        cardTypeImage5 = (ImageView) findViewById(MResource.getResID(this, "cardTypeImage5"));

        cardTypeSeparator1 = findViewById(MResource.getResID(this, "cardTypeSeparator1"));
        cardTypeSeparator2 = findViewById(MResource.getResID(this, "cardTypeSeparator2"));
        cardTypeSeparator3 = findViewById(MResource.getResID(this, "cardTypeSeparator3"));
        cardTypeSeparator4 = findViewById(MResource.getResID(this, "cardTypeSeparator4"));

        card_no_tip = (TextView) findViewById(MResource.getResID(this, "card_no_tip"));
        year_month_tip = (TextView) findViewById(MResource.getResID(this, "year_month_tip"));
        cvv_tip = (TextView) findViewById(MResource.getResID(this, "cvv_tip"));
        payButton = (Button) findViewById(MResource.getResID(this, "payButton"));

        // A null button name keeps the label from the layout.
        String payButtonTitle = GarnoDex.getInstance().getReqInfoValue("pay_button_name");
        if (payButtonTitle != null) {
            payButton.setText(payButtonTitle);
        }

        secure_code.setTypeface(card_no.getTypeface());
        imageViewBarcode = (ImageView) findViewById(MResource.getResID(this, "imageViewBarcode"));
        textViewAmount = (TextView) findViewById(MResource.getResID(this, "textViewAmount"));
        textViewCurrency = (TextView) findViewById(MResource.getResID(this, "textViewCurrency"));
        textViewProductName = (TextView) findViewById(MResource.getResID(this, "textViewProductName"));

        textViewAmount.setText(GarnoDex.getInstance().getReqInfoValue("order_amount"));
        textViewCurrency.setText(GarnoDex.getInstance().getReqInfoValue("order_currency"));
        textViewProductName.setText(GarnoDex.getInstance().getReqInfoValue("productName"));

        // read "supportCardTypes" from intent
        Intent intent = getIntent();
        // supportCardTypes must be non-null before setupSupportedCardTypeImages and
        // detectCardTypeForCardNumber use it, hence the empty-string default below.
        supportCardTypes = intent.getStringExtra("supportCardTypes");
        needLoadSupportCardTypes = intent.getBooleanExtra("needLoadSupportCardTypes", false);
        if (supportCardTypes == null) {
            supportCardTypes = "";
        }
        // The reload is asynchronous; icons are drawn from the intent value further down and drawn
        // again when doMethodsHttpListener receives its reply.
        reloadSupportCardTypesIfNeed();

        // The QR code is built once, using the quick-pay or web-pay URL according to the mode at
        // creation time.
        createQuickPayBarCode();

        // months
        ArrayList<CharSequence> seqMonth = generateMonth();
        // Both spinners use the same item layout, and updateSpinnerColor casts the selected view
        // to TextView, so that layout's root must be a TextView.
        adapter_m = new ArrayAdapter<CharSequence>(this, MResource.getLayoutID(this, "op_spinner_item"), seqMonth);
        ArrayList<CharSequence> seqYear = generateYear();
        adapter_y = new ArrayAdapter<CharSequence>(this, MResource.getLayoutID(this, "op_spinner_item"), seqYear);

        spinner_month.setAdapter(adapter_m);
        spinner_year.setAdapter(adapter_y);

        spinner_month.setVisibility(View.VISIBLE);
        spinner_year.setVisibility(View.VISIBLE);
        // make both spinners focusable
        spinner_month.setFocusable(true);
        // Focusability in touch mode lets a tap on a spinner move focus away from card_no or
        // secure_code, which runs their validation on focus loss and lets the spinner focus
        // listeners hide the keyboard.
        spinner_month.setFocusableInTouchMode(true);
        spinner_year.setFocusable(true);
        spinner_year.setFocusableInTouchMode(true);

        // limit the dropdown popup height
        try {
            // Reaches Spinner's private mPopup field by reflection and caps both dropdown heights
            // at 330 pixels when the field holds a ListPopupWindow. A missing field, a dialog-mode
            // popup or access refusal lands in the empty catch, and the default height is kept.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            android.widget.ListPopupWindow popupWindow1 = (android.widget.ListPopupWindow) popup.get(spinner_month);
            android.widget.ListPopupWindow popupWindow2 = (android.widget.ListPopupWindow) popup.get(spinner_year);
            popupWindow1.setHeight(330); //设置高度
            popupWindow2.setHeight(330);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }

        // update month color
        updateSpinnerColor(spinner_month);
        // update year color
        updateSpinnerColor(spinner_year);

        // The pay flow starts only when all three checks pass; otherwise their tips remain visible
        // and nothing is sent.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkParam()) {
                    // Polling is stopped before submitting, both by the flag that makes
                    // checkPaymentHttpListener ignore in-flight replies and by removing the queued
                    // runnable, so a poll result cannot call sendResponse alongside the pay reply.
                    checkCanceled = true;
                    checkPaymentHandler.removeCallbacks(checkPaymentRunnable);

                    // The non-cancelable dialog blocks further taps until doHttpListener dismisses
                    // it.
                    showPayAlertDialog();

                    GarnoDexDoHttp http = new GarnoDexDoHttp(doHttpListener);
                    // The request type follows the quick-pay setting, and doHttpListener branches
                    // on the same two types.
                    if (GarnoDex.getInstance().isQuickPay() == true) {
                        http.reqType = GarnoDex.OceanReqType.OceanReqTypeCreateQuickPay;
                    } else {
                        http.reqType = GarnoDex.OceanReqType.OceanReqTypeDirectPay;
                    }
                    http.doHttp(CreditCardActivity.this);
                }
            }
        });

        GarnoDex pay = GarnoDex.getInstance();
        String order_amount = pay.getReqInfoValue("order_amount");
        String order_currency = pay.getReqInfoValue("order_currency");
        String amountString = order_amount + " " + order_currency;

        // First icon pass from the intent value; a pending pay-methods reply may redraw it later.
        setupSupportedCardTypeImages();

        // Every edit reformats the number into groups of four; see reformatCardNumber.
        card_no.addTextChangedListener(cardFormatWatcher);

        // Gaining focus hides any stale tip and losing it validates. In both cases the icons
        // switch between the single detected brand and the full supported list, so detection
        // updates on focus change rather than on each keystroke.
        card_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateInfoTip(true, card_no_tip, "");
                } else {
                    checkCardNo();
                }

                updateCardTypeAfterCardNumberChanged();
            }
        });

        // A month choice is validated only once a year is chosen too; otherwise the tip is hidden,
        // so picking the month first does not show a missing-year error.
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // update month color
                updateSpinnerColor(spinner_month);

                // Position 0 is the placeholder, so a nonzero position means a real year is
                // selected.
                if (spinner_year.getSelectedItemPosition() != 0) { // Selected Year
                    checkMonthYear();
                } else { // Not selected Year
                    updateInfoTip(true, year_month_tip, "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the month listener: validation waits until both spinners hold real values.
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // update year color
                updateSpinnerColor(spinner_year);

                if (spinner_month.getSelectedItemPosition() != 0) { // Selected Month
                    checkMonthYear();
                } else { // Not selected Month
                    updateInfoTip(true, year_month_tip, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinners take no typed input, so focusing one closes any soft keyboard left open by
        // the text fields.
        spinner_month.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard();
                }
            }
        });

        spinner_year.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard();
                }
            }
        });

        // Validation happens on focus loss, and the expected CVV length depends on the card number
        // typed so far.
        secure_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateInfoTip(true, cvv_tip, "");
                } else {
                    // Uses the digits-only form, so the spaces added by reformatCardNumber do not
                    // affect the 34/37 prefix test.
                    String card_no_text = getCardNoDigits();
                    checkSecureCVV(card_no_text);
                }
            }
        });
    }

    /**
     * Posts performClick on the given view 200 ms later through a new Handler on the calling
     * thread's looper.
     */
    private void simulateClick(final View view) {
        // click the view after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.performClick();
            }
        }, 200);
    }

    /**
     * Grays the placeholder at position 0 and shows real choices in black. getSelectedView is null
     * until the spinner has laid out its item, in which case nothing changes, which is why the
     * item listeners call this again on every selection.
     */
    private void updateSpinnerColor(Spinner spinner) {
        TextView monthTextView = (TextView)spinner.getSelectedView();
        if (monthTextView != null) {
            if (spinner.getSelectedItemPosition() == 0) {
                monthTextView.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "op_black50PercentColor")));
            } else {
                monthTextView.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "op_black")));
            }
        }
    }

    /**
     * Uses the focused view's window token; with nothing focused, the keyboard is left as it is.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the QR image from the mode-specific URL and overlays a logo when one is available.
     */
    private void createQuickPayBarCode() {
        HttpUrl url = null;
        if (GarnoDex.getInstance().isQuickPay() == true) {
            url = CommonUtil.createTVQuickPayURL();
        } else {
            url = CommonUtil.createTVBarcodeWebPayURL();

        }
        try {
            // A WriterException from encoding is swallowed by the empty catch below, leaving the
            // barcode view without an image.
            Bitmap qrCodeBitmap = CommonUtil.TextToImageEncode(url.toString());

            // A logo supplied through GarnoDex takes precedence over the bundled op_qr_code_logo
            // drawable.
            Bitmap logoBitmap = GarnoDex.getInstance().getBarcodeLogoBitmap();
            if (logoBitmap == null) {
                logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.op_qr_code_logo);
            }
            if (logoBitmap != null) {
                Bitmap qrCodeWithLogoBitmap = CommonUtil.mergeBitmaps(qrCodeBitmap, logoBitmap);
                imageViewBarcode.setImageBitmap(qrCodeWithLogoBitmap);
            } else {
                imageViewBarcode.setImageBitmap(qrCodeBitmap);
            }
        } catch (WriterException e) {
        }
    }

    /**
     * Only sends the request when the intent asked for it; the reply is handled by
     * doMethodsHttpListener.
     */
    private void reloadSupportCardTypesIfNeed() {
        if (needLoadSupportCardTypes == true) {
            GarnoDexDoHttp http = new GarnoDexDoHttp(doMethodsHttpListener);
            http.reqType = GarnoDex.OceanReqType.OceanReqTypeGetPayMethods;
            http.doHttp(this);
        }
    }

    /**
     * Only onTextChanged acts. reformatCardNumber itself calls setText, so it detaches this
     * watcher around that call to avoid re-entering itself.
     */
    private TextWatcher cardFormatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            reformatCardNumber();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Rebuilds the field as digits in groups of four, separated by spaces. In a right-to-left
     * layout the text is left exactly as typed.
     */
    private void reformatCardNumber() {
        if (isRightToLeftLayout() == false) {
            int step = 4;
            char separator = ' ';

            // Non-digits, including earlier separators, are stripped first, so each pass formats
            // from scratch.
            String digits = getCardNoDigits();
            StringBuilder stringBuilder = new StringBuilder(digits);
            // One space per full group of four, minus one when the length is an exact multiple of
            // four, so no trailing space appears. With 10 digits that is 10/4 = 2 spaces ("1234
            // 5678 90"); with 16 digits it is 4 - 1 = 3. With 0 digits it is -1, and the loop does
            // not run.
            int numOfSeparator = digits.length() / step;
            if (digits.length() % 4 == 0) {
                numOfSeparator--;
            }
            for (int i = 0; i < numOfSeparator; i++) {
                // Offset (i + 1) * 4 + i skips the spaces already inserted: i = 0 gives index 4, i
                // = 1 gives 9, i = 2 gives 14.
                stringBuilder.insert((i + 1) * step + i, separator);
            }

            // Without detaching, setText would fire onTextChanged again and recurse without end.
            card_no.removeTextChangedListener(cardFormatWatcher);

            card_no.setText(stringBuilder.toString());
            // The cursor always jumps to the end, even after an edit in the middle of the number.
            card_no.setSelection(card_no.getText().length());

            card_no.addTextChangedListener(cardFormatWatcher);
        }
    }

    /**
     * Reads the is_right_to_left boolean resource, which can differ per locale resource folder.
     */
    private boolean isRightToLeftLayout() {
        int resId = MResource.getIdByName(CreditCardActivity.this, "bool", "is_right_to_left");
        boolean rtl = getResources().getBoolean(resId);
        return rtl;
    }
    /**
     * check card number using Luhn algorithm(mod10)
     */
    public static boolean luhnCheck(String str) {
        // An empty string is rejected outright. Every character must be a digit, since
        // Integer.parseInt throws NumberFormatException otherwise; callers pass only the output of
        // getCardNoDigits.
        boolean isValidate = false;
        if (!str.isEmpty()) {
            int lsum = 0;
            int tsum = 0;
            boolean odd = false;
            for (int i = str.length() - 1; i >= 0; i--) {
                int t = Integer.parseInt(str.substring(i, i + 1));
                // Starting from the rightmost digit, every second digit is doubled, and a doubled
                // value of 10 to 18 is replaced by its digit sum through 1 + value % 10. For "59",
                // 9 is kept and 5 doubles to 10, giving 1 + 0 = 1; the total is 10, so it passes.
                lsum = odd ? (t * 2 > 9 ? (1 + (t * 2) % 10) : t * 2) : t;
                tsum += lsum;
                odd = odd ? false : true;
            }
            isValidate = tsum % 10 == 0 ? true : false;
        }
        return isValidate;
    }

    // Same year but no passed month is OK.
    public boolean yearAndMonthCheck(String year, String month) {
        // Both strings must be numeric; checkMonthYear makes sure the placeholder entries never
        // reach here. "03" parses to 3.
        int iYear = Integer.valueOf(year);
        int iMonth = Integer.valueOf(month);

        Calendar now = Calendar.getInstance(TimeZone.getDefault(), Locale.US);
        int nowYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence + 1. If it is now March of year Y, then (Y, "03")
        // and (Y + 1, "01") pass and (Y, "02") fails.
        int nowMonth = now.get(Calendar.MONTH) + 1;

        return (iYear > nowYear || (iYear == nowYear && iMonth >= nowMonth));
    }

    /**
     * Fills the icon slots in the order of supportCardTypes.
     */
    private void setupSupportedCardTypeImages() {
        ImageView[] imageViewArray = {cardTypeImage1, cardTypeImage2, cardTypeImage3, cardTypeImage4, cardTypeImage5};

        int theIndex = 0;
        // Entries are compared without trimming. For "1,3,9,5", entry 9 is skipped, slots 1–3 show
        // Visa, JCB and AE, slots 4 and 5 are hidden, and separators 1 and 2 are shown. An empty
        // string splits into one empty entry, so every icon is hidden.
        String[] typesArray = supportCardTypes.split(",");
        for (int i = 0; i < typesArray.length; i++) {
            String type = typesArray[i];
            if (isValidCardType(type)) {
                // Valid entries beyond the fifth are dropped, and a repeated code fills two slots.
                if (theIndex < imageViewArray.length) {
                    ImageView image = imageViewArray[theIndex];
                    image.setVisibility(View.VISIBLE);
                    image.setImageResource(getCardImageResource(type));
                    theIndex++;
                }
            }
        }
        // INVISIBLE rather than GONE keeps each slot's space, so the row does not shift.
        for (int i = theIndex; i < imageViewArray.length; i++) {
            ImageView image = imageViewArray[i];
            image.setVisibility(View.INVISIBLE);
        }

        // Separators follow the count of filled slots, so a single icon shows no separator.
        cardTypeSeparator1.setVisibility((theIndex > 1) ? View.VISIBLE : View.INVISIBLE);
        cardTypeSeparator2.setVisibility((theIndex > 2) ? View.VISIBLE : View.INVISIBLE);
        cardTypeSeparator3.setVisibility((theIndex > 3) ? View.VISIBLE : View.INVISIBLE);
        cardTypeSeparator4.setVisibility((theIndex > 4) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A number matching a supported brand shows only that brand in slot 1, with every other icon
     * and separator hidden; any other number, including an empty one, restores the full supported
     * list.
     */
    private void updateCardTypeAfterCardNumberChanged() {
        String cardNo = getCardNoDigits();
        String cardType = detectCardTypeForCardNumber(cardNo);

        if (cardType != null) {
            cardTypeImage1.setVisibility(View.VISIBLE);
            cardTypeImage1.setImageResource(getCardImageResource(cardType));

            cardTypeImage2.setVisibility(View.INVISIBLE);
            cardTypeImage3.setVisibility(View.INVISIBLE);
            cardTypeImage4.setVisibility(View.INVISIBLE);
            cardTypeImage5.setVisibility(View.INVISIBLE);

            cardTypeSeparator1.setVisibility(View.INVISIBLE);
            cardTypeSeparator2.setVisibility(View.INVISIBLE);
            cardTypeSeparator3.setVisibility(View.INVISIBLE);
            cardTypeSeparator4.setVisibility(View.INVISIBLE);
        } else {
            setupSupportedCardTypeImages();
        }
    }

    /**
     * Accepts only the five exact codes, so " 2" with a leading space is rejected.
     */
    private boolean isValidCardType(String type) {
        return (type.equals(CardTypeVisa) || type.equals(CardTypeMaster) || type.equals(CardTypeMeastro)
                || type.equals(CardTypeJCB) || type.equals(CardTypeAE));
    }

    /**
     * The map is rebuilt on each call. An unknown code falls back to the op_visa drawable,
     * although callers pass only codes already accepted by isValidCardType or
     * detectCardTypeForCardNumber.
     */
    private int getCardImageResource(String type) {
        Map<String, String> imageMap = new HashMap<String, String>();
        imageMap.put(CardTypeVisa, "op_visa");
        imageMap.put(CardTypeMaster, "op_mastercard");
        imageMap.put(CardTypeJCB, "op_jcb");
        imageMap.put(CardTypeMeastro, "op_maestro");
        imageMap.put(CardTypeAE, "op_ae");
        String imageName = imageMap.get(type);
        // Fallback for codes missing from the map.
        if (imageName == null) {
            return MResource.getIdByName(this, "drawable", "op_visa");
        }
        return MResource.getIdByName(this, "drawable", imageName);
    }

    /**
     * Comma-separated brand codes; onCreate and doMethodsHttpListener both replace null with an
     * empty string.
     */
    private String supportCardTypes;
    /**
     * Returns the first brand, in the order Visa, Mastercard, JCB, Maestro, AE, that is listed in
     * supportCardTypes and whose pattern matches; otherwise null, including for an empty number.
     */
    private String detectCardTypeForCardNumber(String cardNumber) {
        String cardType = null;
        if (!cardNumber.isEmpty()) {
            String supportCardTypes = this.supportCardTypes;
            // A 15-digit number starting with 37 is reported as AE when supportCardTypes is "1,5",
            // but as null when it is "1,2", so checkCardNo then marks a Luhn-valid number as
            // incorrect.
            if (supportCardTypes.contains(CardTypeVisa) && stringMatchRegex(cardNumber, visaRegex)) {
                cardType = CardTypeVisa;
            }
            else if (supportCardTypes.contains(CardTypeMaster) && stringMatchRegex(cardNumber, masterRegex)) {
                cardType = CardTypeMaster;
            }
            else if (supportCardTypes.contains(CardTypeJCB) && stringMatchRegex(cardNumber, jcbRegex)) {
                cardType = CardTypeJCB;
            }
            else if (supportCardTypes.contains(CardTypeMeastro) && stringMatchRegex(cardNumber, meastroRegex)) {
                cardType = CardTypeMeastro;
            }
            else if (supportCardTypes.contains(CardTypeAE) && stringMatchRegex(cardNumber, aeRegex)) {
                cardType = CardTypeAE;
            }
        }
        return cardType;
    }

    private boolean checkCardNumber(String cardNumber) {
        String cardType = detectCardTypeForCardNumber(cardNumber);
        return (cardType != null);
    }

    /**
     * Compiles the pattern on every call. Since each pattern is anchored with ^ and $, find
     * succeeds only when the whole string matches.
     */
    private boolean stringMatchRegex(String string, String regex) {
        Pattern p = Pattern.compile(regex);
        Matcher match = p.matcher(string);
        // For example, the Visa pattern does not match a 17-digit number starting with 4, because
        // $ rejects the extra digit.
        return match.find();
    }

    /**
     * When isOK is true the view is hidden and the message is ignored, so the message that callers
     * pass on success never appears.
     */
    private void updateInfoTip(boolean isOK, TextView tipTextView, String tipMessage) {
        if (isOK) {
            tipTextView.setVisibility(View.INVISIBLE);
        } else {
            tipTextView.setTextColor(getResources().getColor(MResource.getIdByName(this, "color", "op_dangerColor")));
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(tipMessage);
        }
    }

    /**
     * Returns only the digits of the field, e.g. "4111 1111" gives "41111111"; the trim has no
     * further effect once every non-digit is removed.
     */
    private String getCardNoDigits() {
        String cardNoText = card_no.getText().toString();
        String card_no_text = cardNoText.trim();
        // This strips the spaces added by reformatCardNumber and any other non-digit, so every
        // check sees plain digits.
        card_no_text = card_no_text.replaceAll("[^\\d]", "");
        return card_no_text;
    }

    /**
     * Shows the empty-number message, the incorrect-number message, or hides the tip, and returns
     * whether the number is valid.
     */
    private boolean checkCardNo() {
        boolean cardNoValid = false;
        String card_no_text = getCardNoDigits();
        if (card_no_text.isEmpty()) {
            updateInfoTip(false, card_no_tip, getResString("card_number_empty"));
        } else {
            // Both tests must pass: the Luhn checksum and a match for a brand the merchant
            // supports.
            if (luhnCheck(card_no_text) == true && checkCardNumber(card_no_text) == true) {
                cardNoValid = true;
            }
            if (cardNoValid == false) {
                updateInfoTip(false, card_no_tip, getResString("card_number_incorrect"));
            } else {
                updateInfoTip(true, card_no_tip, getResString("card_number_incorrect"));
            }
        }
        return cardNoValid;
    }

    /**
     * Positions rather than values are checked first, because position 0 holds the placeholder
     * text, which cannot be parsed as a number.
     */
    private boolean checkMonthYear() {
        boolean monthYearOK = false;
        int monthPos = spinner_month.getSelectedItemPosition();
        int yearPos = spinner_year.getSelectedItemPosition();

        if (monthPos == 0 || yearPos == 0) {
            // The month is reported first, so with both unset the user sees the missing-month
            // message.
            String tipMessage = (monthPos == 0) ? getResString("card_month_empty") : getResString("card_year_empty");
            updateInfoTip(false, year_month_tip, tipMessage);
        }
        else {
            monthYearOK = yearAndMonthCheck(spinner_year.getSelectedItem().toString(), spinner_month.getSelectedItem().toString());
            if (monthYearOK == false) {
                updateInfoTip(false, year_month_tip, getResString("card_year_month_incorrect"));
            } else {
                updateInfoTip(true, year_month_tip, getResString("card_year_month_incorrect"));
            }
        }
        return monthYearOK;
    }


    /**
     * Checks only the length of the trimmed code, not its characters.
     */
    private boolean checkSecureCVV(String card_no_text) {
        boolean cvvOK = false;
        String secure_code_text = secure_code.getText().toString().trim();
        if (secure_code_text.isEmpty()) {
            updateInfoTip(false, cvv_tip, getResString("card_security_code_empty"));
        } else {
            // Cards starting with 34 or 37, the AE prefixes, expect four characters and all others
            // three, whether or not AE is in supportCardTypes. An empty card number therefore
            // expects three.
            int expectedCvvLength = 3;
            // For example, a card number starting with 371 together with the code "123" fails,
            // because four characters are expected.
            if (card_no_text.startsWith("34") || card_no_text.startsWith("37")) {
                expectedCvvLength = 4;
            }

            if (secure_code_text.length() == expectedCvvLength) {
                cvvOK = true;
            }
            if (cvvOK == false) {
                updateInfoTip(false, cvv_tip, getResString("card_security_code_incorrect"));
            } else {
                updateInfoTip(true, cvv_tip, getResString("card_security_code_incorrect"));
            }
        }
        return cvvOK;
    }

    /**
     * Runs all three checks without short-circuiting, so every tip is updated in one tap, and
     * stores the card data only when all of them pass.
     */
    private boolean checkParam() {
        String card_no_text = getCardNoDigits();
        String secure_code_text = secure_code.getText().toString().trim();

        // Each check both returns a result and updates its own tip view.
        boolean cardNoValid = checkCardNo();
        boolean monthYearOK = checkMonthYear();
        boolean cvvOK = checkSecureCVV(card_no_text);

        boolean allOK = false;
        if (cardNoValid && monthYearOK && cvvOK) {
            allOK = true;

            // The values are stored in GarnoDex request info before the submit request is sent.
            // Month and year are stored as displayed, e.g. "03" and the four-digit year.
            GarnoDex pay = GarnoDex.getInstance();
            pay.setReqInfoValue("card_number", card_no_text);
            pay.setReqInfoValue("card_secureCode", secure_code_text);
            pay.setReqInfoValue("card_month", spinner_month.getSelectedItem().toString());
            pay.setReqInfoValue("card_year", spinner_year.getSelectedItem().toString());
        }
        return allOK;
    }

    /**
     * Looks up a string resource by name through MResource.
     */
    private String getResString(String resString) {
        return this.getString(MResource.getStringID(this, resString));
    }

    //------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onStop() {
        // The loading dialog is closed when the activity leaves the screen; the request keeps
        // running, and its listener still ends the flow.
        super.onStop();
        dismissAlertDialogIfNeed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissAlertDialogIfNeed();
    }

    @Override
    protected void onDestroy() {
        // Also runs after sendResponse calls finish.
        super.onDestroy();
        // Same two-step stop as the pay button: the flag drops any poll reply already in flight,
        // and removeCallbacks drops the queued run.
        checkCanceled = true;
        checkPaymentHandler.removeCallbacks(checkPaymentRunnable);
        dismissAlertDialogIfNeed();
    }

    /**
     * The single loading dialog shown while a pay submission is in flight.
     */
    private AlertDialog payAlertDialog;
    /**
     * Shows a non-cancelable dialog with a loading image while the submit request runs.
     */
    private void showPayAlertDialog() {
        // Any earlier dialog is closed first, so at most one is showing.
        dismissAlertDialogIfNeed();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.op_custom_alert_dialog, null);
        dialogBuilder.setView(dialogView);
        // Not cancelable, so Back or an outside tap cannot dismiss it; only
        // dismissAlertDialogIfNeed closes it.
        dialogBuilder.setCancelable(false);

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.imageViewLoading);
        // A loading URI from GarnoDex takes precedence over the bundled op_custom_loading
        // drawable; Glide loads it into the image view.
        Uri loadingUri = GarnoDex.getInstance().getLoadingUri();
        if (loadingUri == null) {
            loadingUri = UIUtil.getUriToResource(CreditCardActivity.this, R.drawable.op_custom_loading);
        }
        if (loadingUri != null) {
            Glide.with(this).load(loadingUri).into(new DrawableImageViewTarget(imageView));
        }

        payAlertDialog = dialogBuilder.create();
        payAlertDialog.show();
    }

    /**
     * Dismisses the dialog and clears the field only when it is showing. A dialog that exists but
     * is not showing keeps its reference until showPayAlertDialog replaces it.
     */
    private void dismissAlertDialogIfNeed() {
        if (payAlertDialog != null) {
            if (payAlertDialog.isShowing()) {
                payAlertDialog.dismiss();
                // Clearing the reference here prevents a second dismiss on later calls from
                // onPause, onStop or onDestroy.
                payAlertDialog = null;
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------
    private boolean checkCanceled = false;
    /**
     * Reset in onCreate; the 30-minute polling limit is measured from that moment.
     */
    private Date checkPaymentStartDate = new Date();
    /**
     * Delay in milliseconds between the end of one status check and the next, so the cycle time
     * also includes the request time.
     */
    private final long checkInterval = 5000;
    /**
     * Created during field initialization, so it posts to the looper of the thread that builds the
     * activity.
     */
    private Handler checkPaymentHandler = new Handler();
    /**
     * Each run sends one status request; rescheduling happens only from checkPaymentAgainIfNeed
     * after the reply is handled.
     */
    private Runnable checkPaymentRunnable = new Runnable() {
        @Override
        public void run() {
            checkPaymentResult();
        }
    };

    /**
     * Queues the first check five seconds ahead.
     */
    private void startCheckPayment() {
        checkPaymentHandler.postDelayed(checkPaymentRunnable, checkInterval);
    }

    /**
     * Schedules the next check unless polling was cancelled or the time limit has passed.
     */
    private void checkPaymentAgainIfNeed() {
        if (checkCanceled == false) {
            boolean timeout = false;
            Date now = new Date();
            // 30 * 60 * 1000 = 1,800,000 ms, i.e. 30 minutes. After that no further run is queued,
            // and the screen waits for the user.
            if ((now.getTime() - checkPaymentStartDate.getTime()) > 30 * 60 * 1000) {
                timeout = true;
            }

            if (timeout == true) {
                checkPaymentTimeout();
            } else {
                checkPaymentHandler.postDelayed(checkPaymentRunnable, checkInterval);
            }
        }
    }

    /**
     * Chooses the quick-pay or direct-pay status request to match the mode;
     * checkPaymentHttpListener receives the reply.
     */
    private void checkPaymentResult() {
        GarnoDexDoHttp http = new GarnoDexDoHttp(checkPaymentHttpListener);
        // The mode is read on each poll, so it follows any change to GarnoDex.isQuickPay.
        if (GarnoDex.getInstance().isQuickPay() == true) {
            http.reqType = GarnoDex.OceanReqType.OceanReqTypeCheckQuickPay;
        } else {
            http.reqType = GarnoDex.OceanReqType.OceanReqTypeCheckDirectPay;
        }
        http.doHttp(this);
    }

    /**
     * Called once the limit passes; it schedules nothing, so polling ends and the screen stays
     * open.
     */
    private void checkPaymentTimeout() {
        // do nothing, just waiting for user's action.
    }

    /**
     * Keeps polling after null data, an empty list or an unexpected request type; only a definite
     * success or failure ends the screen.
     */
    private GarnoDexDoHttp.DoHttpListener checkPaymentHttpListener = new GarnoDexDoHttp.DoHttpListener() {
        @Override
        public void onFinish(GarnoDex.OceanReqType reqType, Object data, String ErrCode) {
            // A reply arriving after the pay button or onDestroy set the flag is ignored, so it
            // cannot call sendResponse.
            if (checkCanceled == true) {
                return;
            }
            // Null data is treated as a temporary miss, and the check is retried.
            if (data == null) {
                checkPaymentAgainIfNeed();
            } else if ((reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCheckDirectPay) == 0) ||
                    (reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypeCheckQuickPay) == 0)) {
                List<Map<String, Object>> resp = (List<Map<String, Object>>)data;
                if (resp.size() == 0) {
                    checkPaymentAgainIfNeed();
                } else {
                    processCheckResult(resp);
                }
            } else {
                checkPaymentAgainIfNeed();
            }
        }
    };

    /**
     * Reads the first entry only and sorts it into success, failure or still pending.
     */
    private void processCheckResult(List<Map<String, Object>> resp) {
        boolean isSuccess = false;
        boolean isFailure = false;

        Map<String, Object> result = resp.get(0);
        String payment_details = "";
        boolean isQuickPay = GarnoDex.getInstance().isQuickPay();
        // Quick pay is judged by quickpay_status alone; direct pay uses payment_results and also
        // reads payment_details.
        Object payment_results = null;
        if (isQuickPay == true) {
            payment_results = result.get("quickpay_status");
        } else {
            payment_results = result.get("payment_results");
            payment_details = (String)result.get("payment_details");
        }
        // "1".equals yields false for null or non-string values, so a missing status counts as
        // pending.
        isSuccess = "1".equals(payment_results);

        if (isQuickPay == true) {
            isFailure = "0".equals(payment_results);
        } else {
            // For direct pay, a payment_results of "0" with the details "50000:Unpaid transaction"
            // is still pending, "0" with any other details is a failure, and "1" is a success.
            isFailure = (("0".equals(payment_results)) && (!"50000:Unpaid transaction".equals(payment_details)));
        }

        if (isSuccess == true) {
            checkPaymentSuccess(resp);
        } else if (isFailure == true){
            checkPaymentFailure(resp);
        } else {
            checkPaymentAgainIfNeed();
        }
    }

    /**
     * A confirmed payment is reported as success with the raw reply, ending the screen.
     */
    private void checkPaymentSuccess(List<Map<String, Object>> resp) {
        sendResponse(false, resp, GarnoDex.OceanErrorCode.OPErrorCodePaySuccess, "");
    }

    /**
     * A definite failure ends the screen with the generic error code and the raw reply.
     */
    private void checkPaymentFailure(List<Map<String, Object>> resp) {
        sendResponse(true, resp, GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, "GarnoDex Error");
    }
}
