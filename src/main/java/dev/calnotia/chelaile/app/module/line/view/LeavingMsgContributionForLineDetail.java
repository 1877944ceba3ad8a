/*
 * Builds one thank-you line naming at most the first two message owners and giving the total
 * number of owners.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import dev.calnotia.chelaile.sdk.query.api.LineMsgOwner;

import java.util.List;

/**
 * "感谢 A、B 等 N 位乘客的留言" under the line card: the users who left messages on the line.
 */
public class LeavingMsgContributionForLineDetail extends AppCompatTextView {

    public LeavingMsgContributionForLineDetail(Context context) {
        this(context, null);
    }

    public LeavingMsgContributionForLineDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContributors(List<LineMsgOwner> owners) {
        StringBuilder names = new StringBuilder();
        // Stops after two names however long the list is; the second name is prefixed with "、".
        for (int i = 0; i < owners.size() && i < 2; i++) {
            names.append(i == 0 ? "" : "、").append(owners.get(i).getNickname());
        }
        // The count is the full list size, e.g. owners A, B, C, D, E show "感谢 A、B 等 5 位乘客的留言", and
        // one owner A shows "感谢 A 等 1 位乘客的留言".
        setText("感谢 " + names + " 等 " + owners.size() + " 位乘客的留言");
    }
}
