package dev.calnotia.chelaile.app.module.transit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.transit.helper.TransitIntentHelper;

/** Taxi ride from the line page: one tap orders a ride and hands its order id back. */
public class CarShareActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView order = new TextView(this);
        order.setText("\u53eb\u8f66");
        order.setOnClickListener(v -> {
            Intent data = new Intent();
            TransitIntentHelper.putShareOrder(data, String.valueOf(System.currentTimeMillis()));
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(order);
    }
}
