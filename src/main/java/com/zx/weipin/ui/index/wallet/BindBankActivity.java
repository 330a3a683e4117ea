/*
 * Collects the holder name, identity number, phone, card number, bank and bank province and city,
 * and submits them to bind a bank card. On open, loadBankInfo fetches saved data and fillBankInfo
 * fills the form; when a card is already bound it also sets bankId and bankAddressCode. The bank
 * comes from a picker dialog that maps the chosen name to bankId. Province and city come from
 * AddressActivity, whose result onActivityResult turns into bankAddressCode. As the user types, a
 * watcher groups the card digits in fours with spaces. validateAndSubmit checks the fields in
 * order and strips those spaces, then submitBindCard sends them and finishes with RESULT_OK when
 * the server reports success.
 */
package com.zx.weipin.ui.index.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.bean.ApplicationInfo;
import com.zx.weipin.bean.BindBankBean;
import com.zx.weipin.bean.common.CommonInfoBean;
import com.zx.weipin.bean.db.CityAddressCommonBean;
import com.zx.weipin.network.HttpManager;
import com.zx.weipin.network.ProgressTask;
import com.zx.weipin.ui.base.BaseActivity;
import com.zx.weipin.ui.city.AddressActivity;
import com.zx.weipin.util.AppUtil;
import com.zx.weipin.util.StringUtil;
import com.zx.weipin.util.city.CityNameResolver;
import com.zx.weipin.util.dialog.CityPickDialogUtil;
import com.zx.weipin.widget.carpicker.BankCardPicker;
import com.zx.weipin.widget.dialog.LayoutDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 */
public class BindBankActivity extends BaseActivity implements View.OnClickListener {

    private TextView openBankText, submitText, openCityText;
    private EditText holderNameEdit, phoneEdit, cardNumberEdit, idCardEdit;
    private BankCardPicker cardTypePicker;
    private LayoutDialog bankPickerDialog;
    /**
     * Bank-name-to-code map taken from the picker on each confirm. bankId is looked up in it by
     * the chosen name.
     */
    private Map<String, String> bankCodeMap = new HashMap<>();

    /**
     * validateAndSubmit fills these just before submitBindCard sends them. bankId is the
     * exception: the picker or fillBankInfo sets it.
     */
    private String holderName, bankId, bankCardNumber, billId, idNumber;
    /**
     * Province code and city code joined by "-". fillBankInfo sets it for a bound card, or
     * onActivityResult sets it after the address screen. It is required before submitting.
     */
    private String bankAddressCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank);
        setNavigation(0, this, getString(R.string.bank_card), "", null);
        initViews();
        loadBankInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        idCardEdit = (EditText) findViewById(R.id.iCardET);
        openBankText = (TextView) findViewById(R.id.openBankTV);
        cardNumberEdit = (EditText) findViewById(R.id.nameBankNumET);
        holderNameEdit = (EditText) findViewById(R.id.nameBankNameET);
        phoneEdit = (EditText) findViewById(R.id.phoneNumberNameET);
        openCityText = (TextView) findViewById(R.id.openCityTV);
        submitText = (TextView) findViewById(R.id.submitTV);
        openCityText.setOnClickListener(this);
        openBankText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        addCardNumberWatcher();
    }

    /**
     * Holder name, identity number and phone are always copied in. The card number, bank, place,
     * bankId, bankAddressCode and the "编辑资料" button label are set only when the response marks the
     * card as bound with "Y".
     */
    private void fillBankInfo(BindBankBean.BindBankContentBean content) {

        if ("Y".equals(content.getIsBindBankCard())) {
            submitText.setText("编辑资料");
            cardNumberEdit.setText(content.getBankCardNum());
            openBankText.setText(content.getBankName());
            openCityText.setText(content.getBankProvinceName() + " " + content.getBankCityName());
            bankId = content.getBankId();
            // Uses the same "province-city" shape that onActivityResult builds, so a bound card
            // that is left unchanged passes the address check.
            bankAddressCode = content.getBankProvinceId() + "-" + content.getBankCityId();
        }
        holderNameEdit.setText(content.getCardholderName());
        idCardEdit.setText(content.getIdentityNum());
        phoneEdit.setText(content.getBillId());
    }

    /**
     * Wires the bank dialog's buttons. Cancel only dismisses the dialog. Confirm shows the
     * selected bank name and sets bankId from the picker's map.
     */
    private void initBankPicker(final LayoutDialog dialog) {
        View contentView = dialog.getContentView();
        TextView cancleText = (TextView) contentView.findViewById(R.id.canelTV);
        TextView confirmText = (TextView) contentView.findViewById(R.id.confirmTV);
        TextView titleText = (TextView) contentView.findViewById(R.id.titleTV);
        titleText.setText("选择开户银行");
        cardTypePicker = (BankCardPicker) contentView.findViewById(R.id.cardTypePicker);

        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String bankname = cardTypePicker.getCity_string();
                bankCodeMap = cardTypePicker.getMapValue();
                openBankText.setText(bankname);
                // bankId becomes null when the shown name is not a key of the map.
                bankId = bankCodeMap.get(bankname);
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns without sending:
     * holder name, identity number, phone (present, then format), card number, bank, then province
     * and city.
     */
    private void validateAndSubmit() {
        holderName = holderNameEdit.getText().toString().trim();
        if (StringUtil.isBlank(holderName)) {
            AppUtil.showToast("请输入持卡人姓名");
            return;
        }
        idNumber = idCardEdit.getText().toString().trim();
        if (StringUtil.isBlank(idNumber)) {
            AppUtil.showToast("请输入身份号码");
            return;
        }
        billId = phoneEdit.getText().toString().trim();
        if (StringUtil.isBlank(billId)) {
            AppUtil.showToast(getString(R.string.phone_number_nametips));
            return;
        } else if (!StringUtil.isPhoneNumber(billId)) {
            AppUtil.showToast("请输入正确的手机号码");
            return;
        }
        bankCardNumber = cardNumberEdit.getText().toString().trim();
        // Removes the group spaces the card-number watcher inserts, so "1234 5678" is sent as
        // "12345678".
        bankCardNumber = bankCardNumber.replaceAll(" ", "");
        if (StringUtil.isBlank(bankCardNumber)) {
            AppUtil.showToast(getString(R.string.name_bank_tips));
            return;
        }
        // bankId and bankAddressCode are not typed in. They come from the pickers or from the
        // saved card.
        if (StringUtil.isBlank(bankId)) {
            AppUtil.showToast(getString(R.string.open_bank_tips));
            return;
        }
        if (StringUtil.isBlank(bankAddressCode)) {
            AppUtil.showToast("请选择省市");
            return;
        }
        submitBindCard();
    }

    /**
     * Sends the collected fields with inCode 100075. The request result fills commonInfoBean, and
     * exceptions are only printed, leaving it null.
     */
    private void submitBindCard() {
        new ProgressTask(this) {
            private CommonInfoBean commonInfoBean;

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();
                content.put("cardholderName", holderName);
                content.put("bankCardNum", bankCardNumber);
                content.put("bankId", bankId);
                content.put("billId", billId);
                content.put("identityNum", idNumber);
                content.put("bankProvinceIdAndCityId", bankAddressCode);

                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100075");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    commonInfoBean = HttpManager.request(BindBankActivity.this, params, CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }

            @Override
            public void onPostExecute() {
                // On status 200 with flag "Y", the app-wide bound-card flag is set and cached,
                // RESULT_OK goes back to the caller and the screen closes. A flag other than "Y"
                // toasts a failure and keeps the form open. Status 403 and 505 end without a
                // toast. 501 shows the server's message, and any other status shows the
                // server-error toast.
                if (commonInfoBean != null) {
                    if (commonInfoBean.getStatus() == 200) {
                        if (commonInfoBean.getContent() != null) {
                            if ("Y".equals(commonInfoBean.getContent().getFlag())) {
                                AppUtil.showToast("绑定成功");
                                ApplicationInfo.getInstance().setIsBindCard("Y");
                                ApplicationInfo.getInstance().cacheInfo();
                                Intent returnIntent = new Intent();
                                BindBankActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                                BindBankActivity.this.finish();
                            } else {
                                AppUtil.showToast("绑定失败");
                            }
                        }
                    } else if (commonInfoBean.getStatus() == 403 || commonInfoBean.getStatus() == 505) {
                    } else if (commonInfoBean.getStatus() == 501) {
                        AppUtil.showToast(commonInfoBean.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    // A null bean gives the server-busy toast here. The form stays as it was.
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    /**
     * Fetches saved binding data with inCode 100082 and an empty content map. A 200 answer with
     * content goes to fillBankInfo. Other statuses and a null bean are handled the same way as in
     * submitBindCard, minus the success path.
     */
    private void loadBankInfo() {
        new ProgressTask(this) {
            private BindBankBean bindBankBean;

            @Override
            public void doInBackground() {
                Map<String, Object> content = new HashMap<>();
                Map<String, Object> params = new HashMap<>();
                params.put("inCode", "100082");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    bindBankBean = HttpManager.request(BindBankActivity.this, params, BindBankBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getMessage() {
                return "";
            }

            @Override
            public void onPostExecute() {
                if (bindBankBean != null) {
                    if (bindBankBean.getStatus() == 200) {
                        if (bindBankBean.getContent() != null) {
                            fillBankInfo(bindBankBean.getContent());
                        }
                    } else if (bindBankBean.getStatus() == 403 || bindBankBean.getStatus() == 505) {
                    } else if (bindBankBean.getStatus() == 501) {
                        AppUtil.showToast(bindBankBean.getMessage());
                    } else {
                        AppUtil.showToastRes(R.string.server_error);
                    }
                } else {
                    AppUtil.showToastRes(R.string.server_busy);
                }
            }
        }.execute();
    }

    /**
     * Reformats the card number into groups of four digits separated by single spaces while the
     * user types, and keeps the cursor next to the same digit.
     */
    private void addCardNumberWatcher() {
        cardNumberEdit.addTextChangedListener(new TextWatcher() {

            char[] chars;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            boolean isDobleFlag = false;
            int location = 0;// 记录光标的位置
            // Holds the new text copied in onTextChanged. afterTextChanged then rebuilds it with
            // spaces.
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit. It is compared with the spaces after
            // reformatting to decide how far the cursor moves.
            private int lastSpace = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = cardNumberEdit.getText().toString().trim();
                onTextLength = s.length();
                buffer.append(s.toString());
                // Marks the edit for reformatting when the length changed and is above 3.
                // isChanged is still true while afterTextChanged calls setText, so the nested call
                // takes the else branch and resets it. The nested afterTextChanged then does
                // nothing, which stops the reformat from repeating itself.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                    if (!StringUtil.isBlank(s1)) {
                        cardNumberEdit.setTextColor(Color.BLACK);
                    }
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs first for each edit: it records the old length, empties the buffer and
                // counts the spaces already present.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                lastSpace = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        lastSpace++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = cardNumberEdit.getSelectionEnd();
                    int index = 0;
                    // Strips every space. index advances only when nothing was deleted, so a run
                    // of spaces is removed completely.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // Positions 4, 9, 14 and 19 include the spaces already inserted, so each gap
                    // follows four digits and the loop bound grows with each insert: "123456789"
                    // becomes "1234 5678 9".
                    int nowSpace = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');
                            nowSpace++;
                        }
                    }
                    // Moves the cursor right by the number of new spaces. Typing a fifth digit
                    // after "1234" puts the cursor at 5, and the added space moves it to 6. Fewer
                    // spaces, as after a deletion, leave it where it was.
                    if (nowSpace > lastSpace) {
                        location += (nowSpace - lastSpace);
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0);
                    String str = buffer.toString();
                    // 23 characters means 19 digits plus 4 spaces. Longer text is cut to that
                    // length, and the cursor stays inside the text.
                    if (str.length() > 23) {
                        str = str.substring(0, 23);
                    }
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    // This setText re-enters the watcher. The isChanged check in onTextChanged
                    // makes that nested pass a no-op.
                    cardNumberEdit.setText(str);
                    Editable etable = cardNumberEdit.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    /**
     * Handles only request code 111, the address screen opened from openCityTV, and only with
     * RESULT_OK. Other results leave bankAddressCode unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 111:
                    bankAddressCode = "";
                    CityAddressCommonBean cityAddressBean = (CityAddressCommonBean) data
                            .getSerializableExtra("resultAddressBean");
                    String resultAddressText = data.getStringExtra("resultAddressText");
                    String provinceName, cityName;
                    provinceName = cityAddressBean.getProvinceText();
                    cityName = cityAddressBean.getCityText();
                    CityNameResolver resolver = new CityNameResolver();
                    String pcCode = resolver.getProvinceName(provinceName);
                    String ccCode = resolver.getCityId(cityName);
                    openCityText.setText(provinceName + " " + cityName);
                    // The value from getProvinceName and the value from getCityId are joined by
                    // "-". This is the same shape fillBankInfo builds from saved ids.
                    bankAddressCode = pcCode + "-" + ccCode;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openBankTV:
                // A new dialog and picker are built each time the bank field is tapped, and
                // confirm replaces bankCodeMap with that picker's map.
                bankPickerDialog = CityPickDialogUtil.showCityPickDialog(this, R.layout.card_type_pick_dialog);
                initBankPicker(bankPickerDialog);
                break;
            case R.id.submitTV:
                validateAndSubmit();
                break;
            case R.id.openCityTV:
                // The extras configure the address screen. Its result comes back through
                // onActivityResult under code 111.
                Intent intent1 = new Intent(this, AddressActivity.class);
                intent1.putExtra("isNoCountyAddress", true);
                intent1.putExtra("cityNecessary", true);
                intent1.putExtra("countyNecessary", false);
                intent1.putExtra("netCommonAddress", false);
                intent1.putExtra("noCommonAddress", true);
                intent1.putExtra("isSecondaryDestination", false);
                intent1.putExtra("bind", true);
                startActivityForResult(intent1, 111);
                break;
            case R.id.leftLL:
                finish();
                break;
        }
    }
}
