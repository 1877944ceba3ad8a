package dev.calnotia.chelaile.app.module.busPay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.core.BaseActivity;
import dev.calnotia.chelaile.core.R;

/**
 * The outcome of a bus pay step: a payment made, or (with EXTRA_STATUS) the opening of the pay code,
 * 1 with its success text, any other status with its error message.
 */
public class BusPayResultActivity extends BaseActivity {

    public static final String EXTRA_STATUS = "chelaile.buspay.status";
    public static final String EXTRA_SUCCESS_DOC = "chelaile.buspay.success_doc";
    public static final String EXTRA_ERR_MSG = "chelaile.buspay.err_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_bus_pay_result);
        setSelfTitle(R.string.cll_bus_pay_result_title);
        TextView result = ViewUtils.findView(this, R.id.cll_bus_pay_result);
        TextView doc = ViewUtils.findView(this, R.id.cll_bus_pay_result_doc);
        Intent intent = getIntent();
        if (!intent.hasExtra(EXTRA_STATUS)) {
            result.setText(R.string.cll_bus_pay_paid);
        } else if (intent.getIntExtra(EXTRA_STATUS, 0) == 1) {
            result.setText(R.string.cll_bus_pay_open_success);
            doc.setText(intent.getStringExtra(EXTRA_SUCCESS_DOC));
        } else {
            result.setText(R.string.cll_bus_pay_open_failed);
            doc.setText(intent.getStringExtra(EXTRA_ERR_MSG));
        }
    }
}
