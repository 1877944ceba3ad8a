/*
 * A card showing the first operate info of a bound sale, with a button to request another offer
 * and a button to buy. "next" hands the current sale to its listener, and buying hands over the
 * sale's first operate info. bind must run before the title shows and before buying does anything.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.sdk.query.api.LineSaleEntity;
import dev.calnotia.chelaile.sdk.query.api.OperateInfo;

/** Line detail card with a ticket or pass on sale; "next" shows another offer, "buy" opens it. */
public class LineDetailSale extends LinearLayout {
    private final TextView titleView;
    private final TextView nextView;
    private final TextView buyView;
    /**
     * Null until bind is called; the buy button does nothing while it is null.
     */
    private LineSaleEntity lineSale;
    private NextClickListener nextClickListener;
    private BuyClickListener buyClickListener;

    public LineDetailSale(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        nextView = new TextView(context);
        buyView = new TextView(context);
        nextView.setText("\u6362\u4e00\u4e2a");
        buyView.setText("\u53bb\u8d2d\u4e70");
        addView(titleView);
        addView(nextView);
        addView(buyView);
        nextView.setOnClickListener(v -> {
            if (nextClickListener != null) {
                // Passes the current sale even when it is still null, so the listener must accept
                // null.
                nextClickListener.onNextClick(lineSale);
            }
        });
        buyView.setOnClickListener(v -> {
            if (buyClickListener != null && lineSale != null) {
                // Always the first operate info, the same one whose title is shown.
                buyClickListener.onBuyClick(lineSale.getOperateInfos().get(0));
            }
        });
    }

    public void bind(LineSaleEntity lineSale) {
        this.lineSale = lineSale;
        // Needs a non-null sale with at least one operate info; get(0) on an empty list throws
        // IndexOutOfBoundsException.
        titleView.setText(lineSale.getOperateInfos().get(0).getTitle());
    }

    public void setNextClickListener(NextClickListener nextClickListener) {
        this.nextClickListener = nextClickListener;
    }

    public void setBuyClickListener(BuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public interface NextClickListener {
        void onNextClick(LineSaleEntity lineSale);
    }

    public interface BuyClickListener {
        void onBuyClick(OperateInfo info);
    }
}
